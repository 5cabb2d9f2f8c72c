/*
 * Gson reads the report list into result, one ResultBean per finished paper, with every field
 * named exactly as its snake_case JSON key, so no annotations are needed. The class only carries
 * values: scores, status and type codes and the end time pass on as received, with no checks or
 * conversion.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

/** A page of the student's finished papers. */
public class TestReportBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * id and paper_id are separate values; paper_name, paper_series and paper_volume hold
         * names as text.
         */
        private int id;
        private int paper_id;
        private String paper_name;
        private String paper_series;
        private String paper_volume;
        /**
         * Status and type are raw ints with no meaning given to their values in this class, and a
         * missing key leaves 0.
         */
        private int paper_status;
        private int paper_type;
        /**
         * Both scores are ints, so a JSON number with a fraction, such as 45.5, makes Gson fail
         * the whole parse rather than round it.
         */
        private int stu_score;
        private int total_score;
        /**
         * Kept as the server's string; no date parsing happens here.
         */
        private String end_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPaper_id() {
            return paper_id;
        }

        public void setPaper_id(int paper_id) {
            this.paper_id = paper_id;
        }

        public String getPaper_name() {
            return paper_name;
        }

        public void setPaper_name(String paper_name) {
            this.paper_name = paper_name;
        }

        public String getPaper_series() {
            return paper_series;
        }

        public void setPaper_series(String paper_series) {
            this.paper_series = paper_series;
        }

        public String getPaper_volume() {
            return paper_volume;
        }

        public void setPaper_volume(String paper_volume) {
            this.paper_volume = paper_volume;
        }

        public int getPaper_status() {
            return paper_status;
        }

        public void setPaper_status(int paper_status) {
            this.paper_status = paper_status;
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

        public int getTotal_score() {
            return total_score;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }
}
