/*
 * Holds the ids and flags for a review paper: did, paperId, the last student paper id and stage,
 * doWrong and lastWrongNumber. Gson's @SerializedName maps paperId to the key paper_id. Apart from
 * the two constructors, the class contains only getters and setters.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class ReviewPaperJsonBean {

    /**
     * did, doWrong and lastWrongNumber have no annotation, so Gson uses these exact names as keys,
     * and they default to 0 or false when absent.
     */
    private int did;
    @SerializedName("paper_id")
    private int paperId;
    @SerializedName("last_stu_paper_id")
    private int last_stu_paper_id;
    @SerializedName("last_stu_paper_stage")
    private int last_stu_paper_stage;
    private boolean doWrong;
    private int lastWrongNumber;

    public ReviewPaperJsonBean() {
    }

    /**
     * Arguments run in a different order from the fields, with the last paper id and stage first,
     * then did and paper_id. For example, new ReviewPaperJsonBean(7, 2, 40, 15, false, 0) sets
     * last_stu_paper_id to 7, last_stu_paper_stage to 2, did to 40 and paperId to 15.
     */
    public ReviewPaperJsonBean(int last_stu_paper_id, int last_stu_paper_stage, int did, int paper_id, boolean doWrong, int lastWrongNumber) {
        this.last_stu_paper_id = last_stu_paper_id;
        this.last_stu_paper_stage = last_stu_paper_stage;
        this.did = did;
        this.paperId = paper_id;
        this.doWrong = doWrong;
        this.lastWrongNumber = lastWrongNumber;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public boolean isDoWrong() {
        return doWrong;
    }

    public void setDoWrong(boolean doWrong) {
        this.doWrong = doWrong;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paper_id) {
        this.paperId = paper_id;
    }

    public int getLast_stu_paper_id() {
        return last_stu_paper_id;
    }

    public void setLast_stu_paper_id(int last_stu_paper_id) {
        this.last_stu_paper_id = last_stu_paper_id;
    }

    public int getLast_stu_paper_stage() {
        return last_stu_paper_stage;
    }

    public void setLast_stu_paper_stage(int last_stu_paper_stage) {
        this.last_stu_paper_stage = last_stu_paper_stage;
    }

    public int getLastWrongNumber() {
        return lastWrongNumber;
    }

    public void setLastWrongNumber(int lastWrongNumber) {
        this.lastWrongNumber = lastWrongNumber;
    }
}
