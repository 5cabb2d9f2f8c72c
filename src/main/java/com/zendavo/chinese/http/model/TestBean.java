/*
 * Models a response with a result list of ResultBean entries, a total list of TotalBean counts,
 * and an aliossUrl string read from the key alioss_url. ResultBean fields keep snake_case names
 * such as bv_name and last_stu_paper_id, so Gson binds them by field name without annotations.
 * There is no logic beyond constructors, getters and setters.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestBean {

    private List<ResultBean> result;
    /**
     * total is a list even though each TotalBean carries a single total_num. Reading the count
     * means taking an element, for example getTotal().get(0).getTotal_num(), after checking that
     * the list is non-null and non-empty.
     */
    private List<TotalBean> total;

    /**
     * Only the key alioss_url fills aliossUrl; a key spelled aliossUrl does not bind.
     */
    @SerializedName("alioss_url")
    private String aliossUrl;

    public String getAliossUrl() {
        return aliossUrl;
    }

    public void setAliossUrl(String aliossUrl) {
        this.aliossUrl = aliossUrl;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    public static class ResultBean {

        private int id;
        private String bs_name;
        private String bv_name;
        private String bv_poster;
        private String bu_name;
        private int lock;
        private int last_stu_paper_id;
        private int last_stu_paper_stage;
        private int paper_type;

        /**
         * Gson uses this no-argument constructor when it builds entries; every field starts at
         * null or 0.
         */
        public ResultBean() {
        }

        /**
         * Sets only id and bv_name. The other Strings stay null, and lock, last_stu_paper_id,
         * last_stu_paper_stage and paper_type stay 0.
         */
        public ResultBean(int id, String bv_name) {
            this.id = id;
            this.bv_name = bv_name;
        }


        /**
         * Assigns all nine fields in declaration order; the four trailing ints are lock,
         * last_stu_paper_id, last_stu_paper_stage and paper_type.
         */
        public ResultBean(int id, String bs_name, String bv_name, String bv_poster, String bu_name, int lock, int last_stu_paper_id, int last_stu_paper_stage, int paper_type) {
            this.id = id;
            this.bs_name = bs_name;
            this.bv_name = bv_name;
            this.bv_poster = bv_poster;
            this.bu_name = bu_name;
            this.lock = lock;
            this.last_stu_paper_id = last_stu_paper_id;
            this.last_stu_paper_stage = last_stu_paper_stage;
            this.paper_type = paper_type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBs_name() {
            return bs_name;
        }

        public void setBs_name(String bs_name) {
            this.bs_name = bs_name;
        }

        public String getBv_name() {
            return bv_name;
        }

        public void setBv_name(String bv_name) {
            this.bv_name = bv_name;
        }

        public String getBv_poster() {
            return bv_poster;
        }

        public void setBv_poster(String bv_poster) {
            this.bv_poster = bv_poster;
        }

        public String getBu_name() {
            return bu_name;
        }

        public void setBu_name(String bu_name) {
            this.bu_name = bu_name;
        }

        public int getLock() {
            return lock;
        }

        public void setLock(int lock) {
            this.lock = lock;
        }

        public int getLast_stu_paper_id() {
            return last_stu_paper_id;
        }

        public void setLast_stu_paper_id(int last_stu_paper_id) {
            this.last_stu_paper_id = last_stu_paper_id;
        }

        public int getLast_stu_paper_stage() {
            return last_stu_paper_stage;
        }

        public void setLast_stu_paper_stage(int last_stu_paper_stage) {
            this.last_stu_paper_stage = last_stu_paper_stage;
        }

        public int getPaper_type() {
            return paper_type;
        }

        public void setPaper_type(int paper_type) {
            this.paper_type = paper_type;
        }
    }

    /**
     * Wraps a single int total_num, which reads as 0 when its key is absent.
     */
    public static class TotalBean {

        private int total_num;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }
    }

}
