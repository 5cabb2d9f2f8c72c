/*
 * Models a response whose result is a list of Paper groups, each with a bsName and a list of
 * Review entries. Gson's @SerializedName maps snake_case keys such as bs_name and
 * last_stu_paper_id onto camelCase fields of Review. Paper's fields carry no annotation, so they
 * bind to keys spelled bsName and papers. There is no logic beyond getters, setters, two Review
 * constructors and toString.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewBean {

    /**
     * result stays null when its key is absent, so it must be checked before iterating.
     */
    private List<Paper> result;

    public List<Paper> getResult() {
        return result;
    }

    public void setResult(List<Paper> result) {
        this.result = result;
    }

    public static class Paper {

        private String bsName;
        private List<Review> papers;

        public String getBsName() {
            return bsName;
        }

        public void setBsName(String bsName) {
            this.bsName = bsName;
        }

        public List<Review> getPapers() {
            return papers;
        }

        public void setPapers(List<Review> papers) {
            this.papers = papers;
        }

        /**
         * Review carries an id and the int fields lock, lastStuPaperId and lastStuPaperStage, each
         * of which reads as 0 when its key is missing.
         */
        public static class Review {
            private int id;
            @SerializedName("bs_name")
            private String bsName;
            @SerializedName("bv_name")
            private String bvName;
            @SerializedName("bu_name")
            private String buName;
            @SerializedName("bv_poster")
            private String bvPoster;
            private int lock;
            @SerializedName("last_stu_paper_id")
            private int lastStuPaperId;
            @SerializedName("last_stu_paper_stage")
            private int lastStuPaperStage;

            /**
             * Gson uses this no-argument constructor when one is present, so any field absent from
             * the JSON keeps its Java default.
             */
            public Review() {
            }

            /**
             * Arguments are assigned one to one in declaration order, so the three ints after
             * bvPoster are lock, lastStuPaperId and lastStuPaperStage, in that order.
             */
            public Review(int id, String bsName, String bvName, String buName, String bvPoster, int lock, int lastStuPaperId, int lastStuPaperStage) {
                this.id = id;
                this.bsName = bsName;
                this.bvName = bvName;
                this.buName = buName;
                this.bvPoster = bvPoster;
                this.lock = lock;
                this.lastStuPaperId = lastStuPaperId;
                this.lastStuPaperStage = lastStuPaperStage;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getBsName() {
                return bsName;
            }

            public void setBsName(String bsName) {
                this.bsName = bsName;
            }

            public String getBvName() {
                return bvName;
            }

            public void setBvName(String bvName) {
                this.bvName = bvName;
            }

            public String getBuName() {
                return buName;
            }

            public void setBuName(String buName) {
                this.buName = buName;
            }

            public String getBvPoster() {
                return bvPoster;
            }

            public void setBvPoster(String bvPoster) {
                this.bvPoster = bvPoster;
            }

            public int getLock() {
                return lock;
            }

            public void setLock(int lock) {
                this.lock = lock;
            }

            public int getLastStuPaperId() {
                return lastStuPaperId;
            }

            public void setLastStuPaperId(int lastStuPaperId) {
                this.lastStuPaperId = lastStuPaperId;
            }

            public int getLastStuPaperStage() {
                return lastStuPaperStage;
            }

            public void setLastStuPaperStage(int lastStuPaperStage) {
                this.lastStuPaperStage = lastStuPaperStage;
            }

            @Override
            public String toString() {
                return "Review{" +
                        "id=" + id +
                        ", bsName='" + bsName + '\'' +
                        ", bvName='" + bvName + '\'' +
                        ", buName='" + buName + '\'' +
                        ", bvPoster='" + bvPoster + '\'' +
                        ", lock=" + lock +
                        ", lastStuPaperId=" + lastStuPaperId +
                        ", lastStuPaperStage=" + lastStuPaperStage +
                        '}';
            }
        }

    }


}
