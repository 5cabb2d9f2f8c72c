package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

/** Result of a password change or of one submitted answer: correct is 1 when the answer was right. */
public class SuccessBean {
    private boolean success;
    private int correct;
    @SerializedName("correct_answer")
    private String correctAnswer;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }
}
