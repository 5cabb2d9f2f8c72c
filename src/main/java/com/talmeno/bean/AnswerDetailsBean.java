/*
 * Holds one student's answer-statistics entry as plain mutable fields. The two-argument
 * constructor fills in only who the student is. Time, answer and correct stay at null, null and
 * false until their setters are called.
 */
package com.talmeno.bean;

/** One student's entry in the answer statistics: who, when, the letters chosen and whether they are right. */
public class AnswerDetailsBean {
    private String nickname;
    private String peerId;
    private String time;
    /**
     * All the chosen letters are kept in one string, in whatever format the caller sets; nothing
     * here parses or checks it.
     */
    private String answer;
    private boolean correct;

    public AnswerDetailsBean() {
    }

    /**
     * This gives a partial entry: time and answer remain null, so readers must allow for that
     * until they are set.
     */
    public AnswerDetailsBean(String nickname, String peerId) {
        this.nickname = nickname;
        this.peerId = peerId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
}
