/*
 * Pairs a name with a qkey string, both null until set, and has no other logic.
 */
package com.zendavo.chinese.http.model;

public class TestGroupKeyBean {
    private String name;
    private String qkey;
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQkey() {
        return qkey;
    }

    public void setQkey(String qkey) {
        this.qkey = qkey;
    }

}
