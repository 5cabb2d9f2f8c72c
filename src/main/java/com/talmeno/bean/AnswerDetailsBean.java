package com.talmeno.bean;

/** One student's answer on the answer card: who, the letters chosen, when, and whether it is right. */
public class AnswerDetailsBean {
    private String peerId;
    private String nickname;
    private String answer;
    private String time;
    private boolean correct;

    public AnswerDetailsBean() {
    }

    public AnswerDetailsBean(String nickname, String peerId) {
        this.nickname = nickname;
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
