/*
 * Gson model with a url, an int notice_code and a notice_txt, each read from a JSON key spelled
 * exactly like its field.
 */
package com.zendavo.chinese.http.model;

public class AppUpgradeBean {
    /**
     * The fields have package access, so code in this package can read them without the getters.
     */
    String url;
    int notice_code;
    String notice_txt;

    public int getNotice_code() {
        return notice_code;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public String getUrl() {
        return url;
    }

    public void setNotice_code(int notice_code) {
        this.notice_code = notice_code;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
