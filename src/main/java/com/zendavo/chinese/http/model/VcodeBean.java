package com.zendavo.chinese.http.model;


/** Answer to a verification code request: the token that names the code sent to the phone. */
public class VcodeBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
