/*
 * Holds a single int id, stuPaperId, which stays 0 until set.
 */
package com.zendavo.chinese.http.model;

public class ErrorQuestioningBean {

    private int stuPaperId;

    public int getStuPaperId() {
        return stuPaperId;
    }

    public void setStuPaperId(int stuPaperId) {
        this.stuPaperId = stuPaperId;
    }
}
