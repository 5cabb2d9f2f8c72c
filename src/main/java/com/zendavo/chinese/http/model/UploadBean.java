package com.zendavo.chinese.http.model;


/** A stored upload: its id is what later submissions name; url serves it back. */
public class UploadBean {
    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
