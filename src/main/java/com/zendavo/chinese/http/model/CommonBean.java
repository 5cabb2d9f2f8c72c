package com.zendavo.chinese.http.model;

import b2.b_2;

/**
 * id reads 0 and tikuUrl null until they are set.
 */
public class CommonBean {

    private int id;
    @b_2("tiku_url")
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
