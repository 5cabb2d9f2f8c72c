/*
 * Holds four int values (endTime, seriesNum, startTime and topicTime) as public fields with
 * matching getters and setters. Nothing here checks that startTime comes before endTime, and each
 * value reads 0 until set.
 */
package com.zendavo.chinese.http.model;

public class TopicSeekBean {

    public int endTime;
    public int seriesNum;
    public int startTime;
    public int topicTime;

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getSeriesNum() {
        return seriesNum;
    }

    public void setSeriesNum(int seriesNum) {
        this.seriesNum = seriesNum;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getTopicTime() {
        return topicTime;
    }

    public void setTopicTime(int topicTime) {
        this.topicTime = topicTime;
    }
}
