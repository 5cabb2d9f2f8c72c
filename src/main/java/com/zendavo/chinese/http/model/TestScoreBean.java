/*
 * Gson reads a paper's result and the student's stats into the same ResultBean shape, and both
 * classes implement Serializable so the whole score can be written out as one object graph. Fields
 * that one part's JSON lacks stay 0 or null there.
 */
package com.zendavo.chinese.http.model;

import java.io.Serializable;
import java.util.List;

/** Score of a finished paper; stats holds the same shape for the student's totals. */
public class TestScoreBean implements Serializable {
    /**
     * Either part is null when its JSON key is missing, so check each before reading scores.
     */
    private ResultBean result;
    private ResultBean stats;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public ResultBean getStats() {
        return stats;
    }

    public void setStats(ResultBean stats) {
        this.stats = stats;
    }

    /**
     * Java serialization of this object succeeds only if TestGroupBean and MedalBean are
     * Serializable as well; otherwise writing throws NotSerializableException.
     */
    public static class ResultBean implements Serializable {
        private List<TestGroupBean> groups;
        private int paper_type;
        private int stu_score;
        /**
         * level is kept as a string; paper_conch and paper_add_num are ints named as their JSON
         * keys.
         */
        private String level;
        private int paper_conch;
        private int paper_add_num;
        private MedalBean medal;

        public List<TestGroupBean> getGroups() {
            return groups;
        }

        public void setGroups(List<TestGroupBean> groups) {
            this.groups = groups;
        }

        public int getPaper_type() {
            return paper_type;
        }

        public void setPaper_type(int paper_type) {
            this.paper_type = paper_type;
        }

        public int getStu_score() {
            return stu_score;
        }

        public void setStu_score(int stu_score) {
            this.stu_score = stu_score;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getPaper_conch() {
            return paper_conch;
        }

        public void setPaper_conch(int paper_conch) {
            this.paper_conch = paper_conch;
        }

        public int getPaper_add_num() {
            return paper_add_num;
        }

        public void setPaper_add_num(int paper_add_num) {
            this.paper_add_num = paper_add_num;
        }

        public MedalBean getMedal() {
            return medal;
        }

        public void setMedal(MedalBean medal) {
            this.medal = medal;
        }
    }
}
