/*
 * Models two lists of TestStuPaper records, testStuPapers and report, which share one element type
 * so the same code can read either. Each record holds id, stage, last_no, stu_score, start and end
 * times and level as plain fields, while the nested object under the key Paper is kept untyped as
 * a map.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class TestDetailBean {

    /**
     * Both lists stay null if their keys are missing, and Gson binds them to keys spelled
     * testStuPapers and report.
     */
    private List<TestStuPaper> testStuPapers;
    private List<TestStuPaper> report;

    public List<TestStuPaper> getReport() {
        return report;
    }

    public void setReport(List<TestStuPaper> report) {
        this.report = report;
    }

    public List<TestStuPaper> getTestStuPapers() {
        return testStuPapers;
    }

    public void setTestStuPapers(List<TestStuPaper> testStuPapers) {
        this.testStuPapers = testStuPapers;
    }

    public static class TestStuPaper {
        private int id;
        private int stage;
        private int last_no;
        /**
         * stu_score is an int, while start_time, end_time and level stay Strings exactly as
         * received.
         */
        private int stu_score;
        private String start_time;
        private String end_time;
        private String level;
        /**
         * Holds the object under the key Paper as a map. With Gson's default settings, nested
         * objects arrive as maps and numbers as Double, so an id of 12 reads back as 12.0 and must
         * be converted before being used as an int.
         */
        @SerializedName("Paper")
        private Map<String,Object> paperMap;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public int getStu_score() {
            return stu_score;
        }

        public void setStu_score(int stu_score) {
            this.stu_score = stu_score;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getLast_no() {
            return last_no;
        }

        public void setLast_no(int last_no) {
            this.last_no = last_no;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public Map<String, Object> getPaperMap() {
            return paperMap;
        }

        public void setPaperMap(Map<String, Object> paperMap) {
            this.paperMap = paperMap;
        }
    }

}
