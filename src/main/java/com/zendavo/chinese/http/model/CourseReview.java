/*
 * Holds a list of Datebook entries, each with an id, a text value from the JSON key "review_last"
 * and a student id from "stu_id". Gson's SerializedName maps those keys onto camelCase fields,
 * while id maps by its own name.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CourseReview {

    private List<Datebook> datebooks;

    public List<Datebook> getDatebooks() {
        return datebooks;
    }

    public void setDatebooks(List<Datebook> datebooks) {
        this.datebooks = datebooks;
    }

    public static class Datebook {
        private int id;
        /**
         * Stored as raw text; nothing here parses or validates it.
         */
        @SerializedName("review_last")
        private String reviewLast;
        @SerializedName("stu_id")
        private int stuId;

        public int getId() {
            return id;
        }

        public String getReviewLast() {
            return reviewLast;
        }

        public int getStuId() {
            return stuId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setReviewLast(String reviewLast) {
            this.reviewLast = reviewLast;
        }

        public void setStuId(int stuId) {
            this.stuId = stuId;
        }
    }
}
