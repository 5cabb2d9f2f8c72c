/*
 * Holds two counters that Gson reads from the JSON keys "total_minute" and "total_num" into
 * camelCase fields; either one left out of the JSON stays 0.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class CourseStatisticsBean {

    @SerializedName("total_minute")
    private int totalMinute;
    @SerializedName("total_num")
    private int totalNum;

    public int getTotalMinute() {
        return totalMinute;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalMinute(int totalMinute) {
        this.totalMinute = totalMinute;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
