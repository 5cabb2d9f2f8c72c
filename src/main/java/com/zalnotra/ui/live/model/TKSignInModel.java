package com.zalnotra.ui.live.model;

/** The InitSignIn message of a live room: the sign-in's id, its prompt and its time limit (ms). */
public class TKSignInModel {
    private long timer;
    private String prompt;
    private String signinid;

    public long getTimer() {
        return timer;
    }

    public void setTimer(long timer) {
        this.timer = timer;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getSigninid() {
        return signinid;
    }

    public void setSigninid(String signinid) {
        this.signinid = signinid;
    }
}
