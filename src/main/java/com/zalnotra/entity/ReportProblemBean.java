package com.zalnotra.entity;

import java.util.ArrayList;
import java.util.List;

/** A problem type of the report dialog (with its sub-types), or a student to report (questionId then holds the peer id). */
public class ReportProblemBean {
    private String questionId;
    private String title;
    private boolean check;
    private String thirdid;
    private ArrayList<ReportProblemBean> child;

    public ReportProblemBean() {
    }

    public ReportProblemBean(String questionId, String title, boolean check, String thirdid) {
        this.questionId = questionId;
        this.title = title;
        this.check = check;
        this.thirdid = thirdid;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    public void setThirdid(String thirdid) {
        this.thirdid = thirdid;
    }

    public ArrayList<ReportProblemBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<ReportProblemBean> child) {
        this.child = child;
    }
}
