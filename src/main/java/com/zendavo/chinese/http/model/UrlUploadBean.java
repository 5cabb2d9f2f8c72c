package com.zendavo.chinese.http.model;


/** An address on the server, such as the avatar directory or an uploaded file. */
public class UrlUploadBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
