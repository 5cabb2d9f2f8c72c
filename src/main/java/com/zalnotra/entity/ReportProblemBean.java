/*
 * Serves two shapes with one class. A report choice has questionId, title and a child list of
 * further choices of the same type, which forms a tree. A student entry is built by the
 * four-argument constructor with peerId, nickName, check and thirdid. The no-argument constructor
 * leaves every field at its default, so a choice is filled through setters.
 */
package com.zalnotra.entity;

import java.util.ArrayList;

/** A problem-report choice with its sub-choices, or a student to report (peerId, nickName). */
public class ReportProblemBean {
    private String questionId;
    private String thirdid;
    private String title;
    private boolean check;
    /**
     * Null unless setChild is called, and a leaf choice may keep it null, so walk the tree with a
     * null check.
     */
    private ArrayList<ReportProblemBean> child;
    private String peerId;
    private String nickName;

    public ReportProblemBean() {
    }

    public ReportProblemBean(String peerId, String nickName, boolean check, String thirdid) {
        this.peerId = peerId;
        this.nickName = nickName;
        this.check = check;
        this.thirdid = thirdid;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getThirdid() {
        return thirdid;
    }

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public ArrayList<ReportProblemBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<ReportProblemBean> child) {
        this.child = child;
    }

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
