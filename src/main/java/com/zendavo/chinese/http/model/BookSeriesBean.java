/*
 * Gson model for a response holding entry objects under bs and a total list; both element types
 * are static nested classes, so Gson can build them without an enclosing instance.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class BookSeriesBean {

    private List<ResultBean> bs;
    /**
     * total is a list of single-field objects, so reading total_num means taking an element; check
     * first that the list is neither null nor empty.
     */
    private List<TotalBean> total;

    public List<ResultBean> getBs() {
        return bs;
    }

    public void setBs(List<ResultBean> bs) {
        this.bs = bs;
    }

    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    public static class ResultBean {
        private int id;
        private String name;
        private String suitable;
        private String desc;
        private String poster;
        private int experience;

        /**
         * Gson can create entries through this no-argument constructor and then set the fields
         * from the JSON.
         */
        public ResultBean() {
        }

        /**
         * Arguments run id, name, suitable, desc, poster, experience; for example, passing 3 first
         * and 0 last gives getId() 3 and getExperience() 0.
         */
        public ResultBean(int id, String name, String suitable, String desc, String poster, int experience) {
            this.id = id;
            this.name = name;
            this.suitable = suitable;
            this.desc = desc;
            this.poster = poster;
            this.experience = experience;
        }

        public String getDesc() {
            return desc;
        }

        public int getExperience() {
            return experience;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPoster() {
            return poster;
        }

        public String getSuitable() {
            return suitable;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setExperience(int experience) {
            this.experience = experience;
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

        public void setSuitable(String suitable) {
            this.suitable = suitable;
        }
    }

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
