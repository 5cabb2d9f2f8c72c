/*
 * Gson model of an answer result: an int correct, the correctAnswer text and a success flag.
 */
package com.zendavo.chinese.http.model;

public class AnswerBean {

    /**
     * Missing keys leave correct at 0, success false and correctAnswer null.
     */
    private int correct;
    private String correctAnswer;
    private boolean success;

    public int getCorrect() {
        return correct;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
