/*
 * A mutable holder that pairs a text string with an int, both reached through public fields or
 * plain getters and setters.
 */
package com.zendavo.chinese.http.model;

public class MenuBean {
    public String content;
    public int icRes;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIcRes() {
        return icRes;
    }

    public void setIcRes(int icRes) {
        this.icRes = icRes;
    }
}
