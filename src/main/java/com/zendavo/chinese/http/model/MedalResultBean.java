/*
 * Wraps one MedalBean decoded from the medal key of a JSON object.
 */
package com.zendavo.chinese.http.model;

public class MedalResultBean {

    private MedalBean medal;

    public MedalBean getMedal() {
        return medal;
    }

    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }
}
