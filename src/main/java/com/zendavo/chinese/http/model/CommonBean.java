/*
 * Gson model pairing an int id with the tiku_url string, which the SerializedName mapping stores
 * in tikuUrl.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class CommonBean {

    private int id;
    @SerializedName("tiku_url")
    private String tikuUrl;

    public int getId() {
        return id;
    }

    public String getTikuUrl() {
        return tikuUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTikuUrl(String tikuUrl) {
        this.tikuUrl = tikuUrl;
    }
}
