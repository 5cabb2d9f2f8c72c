/*
 * Gson reads a list of student papers under report and a stats object with groups. Each
 * TestStuPaper keeps its id, score and start time as typed fields, while its paper object is read
 * into a map.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/** Report of one student paper; the paper itself stays an untyped map. */
public class TestReportDetailBean {
    private List<TestStuPaper> report;
    private Stats stats;

    public List<TestStuPaper> getReport() {
        return report;
    }

    public void setReport(List<TestStuPaper> report) {
        this.report = report;
    }

    public Stats getStats() {
        return stats;
    }

    public void setStats(Stats stats) {
        this.stats = stats;
    }

    public static class TestStuPaper {
        private int id;
        private int stu_score;
        /**
         * The start time stays a string as the server sends it.
         */
        @SerializedName("start_time")
        private String startTime;
        @SerializedName("Paper")
        private Map<String,Object> paperMap;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStu_score() {
            return stu_score;
        }

        public void setStu_score(int stu_score) {
            this.stu_score = stu_score;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public Map<String,Object> getPaperMap() {
            return paperMap;
        }

        public void setPaperMap(Map<String,Object> paperMap) {
            this.paperMap = paperMap;
        }
    }

    public static class Stats {
        private List<TestGroupBean> groups;

        public List<TestGroupBean> getGroups() {
            return groups;
        }

        public void setGroups(List<TestGroupBean> groups) {
            this.groups = groups;
        }
    }
}
