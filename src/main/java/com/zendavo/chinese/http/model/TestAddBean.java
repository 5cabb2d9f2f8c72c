package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

/** A started paper: id of the student paper, or the one left unfinished before. */
public class TestAddBean {
    private int id;
    @SerializedName("exist_stu_paper_id")
    private int existStuPaperId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getExistStuPaperId() {
        return existStuPaperId;
    }

    public void setExistStuPaperId(int existStuPaperId) {
        this.existStuPaperId = existStuPaperId;
    }
}
