/*
 * Decodes one book and its list of plans from a JSON object with Gson. Plan entries carry bs_id,
 * bv_id, finish_time and pagenum under renamed fields, plus finished, progress and task under
 * their own names; Book needs no annotations. Nothing here links a plan to the book, sorts the
 * list or checks values.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadingPlanBean {
    private Book book;
    private List<Plan> plans;

    public Book getBook() {
        return book;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    /**
     * Static nested type, so Gson can instantiate it directly; id stays 0 and the strings stay
     * null for missing keys.
     */
    public static class Book {
        private int id;
        private String name;
        private String poster;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }

    public static class Plan {
        @SerializedName("bs_id")
        private int bsId;
        @SerializedName("bv_id")
        private int bvId;
        @SerializedName("finish_time")
        private String finishTime;
        /**
         * finished is an int while finishTime is a String; the class neither ties them together
         * nor parses the time.
         */
        private int finished;
        private int id;
        /**
         * The JSON key is all lower case, pagenum, and the annotation maps it to the camelCase
         * field. It is kept as a String, so a numeric JSON value arrives as its text.
         */
        @SerializedName("pagenum")
        private String pageNum;
        /**
         * progress is also a String, so any number format it holds is left to the caller to
         * interpret.
         */
        private String progress;
        private String task;

        public int getBsId() {
            return bsId;
        }

        public int getBvId() {
            return bvId;
        }

        public String getFinishTime() {
            return finishTime;
        }

        public int getFinished() {
            return finished;
        }

        public int getId() {
            return id;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getProgress() {
            return progress;
        }

        public String getTask() {
            return task;
        }

        public void setBsId(int bsId) {
            this.bsId = bsId;
        }

        public void setBvId(int bvId) {
            this.bvId = bvId;
        }

        public void setFinishTime(String finishTime) {
            this.finishTime = finishTime;
        }

        public void setFinished(int finished) {
            this.finished = finished;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public void setTask(String task) {
            this.task = task;
        }
    }
}
