/*
 * Carries four values from one response. Gson maps them with no annotations, so under default
 * naming each JSON key must equal the field name exactly: for example, a key "gt" fills gt. A
 * missing key leaves the strings null and success at 0.
 */
package com.zendavo.chinese.http.model;

public class JYTokenBean {
    private String challenge;
    private String gt;
    private int success;
    private String token;

    public String getChallenge() {
        return challenge;
    }

    public String getGt() {
        return gt;
    }

    public int getSuccess() {
        return success;
    }

    public String getToken() {
        return token;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
