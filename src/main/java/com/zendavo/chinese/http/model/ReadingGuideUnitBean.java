/*
 * Decodes a list of units under the result key. Each ReadingGuideUnit takes bu_id, bu_name and
 * bv_poster through annotations and title through its own field name. The getters and setters only
 * copy fields, and an absent list stays null.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadingGuideUnitBean {
    private List<ReadingGuideUnit> result;

    public List<ReadingGuideUnit> getResult() {
        return result;
    }

    public void setResult(List<ReadingGuideUnit> result) {
        this.result = result;
    }

    public static class ReadingGuideUnit {
        /**
         * An int, so a missing or null bu_id reads as 0.
         */
        @SerializedName("bu_id")
        private int buId;
        @SerializedName("bu_name")
        private String buName;
        @SerializedName("bv_poster")
        private String bvPoster;
        private String title;

        public int getBuId() {
            return buId;
        }

        public String getBuName() {
            return buName;
        }

        public String getBvPoster() {
            return bvPoster;
        }

        public String getTitle() {
            return title;
        }

        public void setBuId(int buId) {
            this.buId = buId;
        }

        public void setBuName(String buName) {
            this.buName = buName;
        }

        public void setBvPoster(String bvPoster) {
            this.bvPoster = bvPoster;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
