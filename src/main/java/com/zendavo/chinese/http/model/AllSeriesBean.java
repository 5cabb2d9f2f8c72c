/*
 * Holds a two-part result: a list of count records and a list of series entries, each a plain
 * mutable holder with public fields and matching getters and setters. Nothing is computed here.
 * The getters return the stored list references directly, so changes made through a returned list
 * show up in this object. Lists and strings read as null and ints as 0 until they are set.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class AllSeriesBean {

    /**
     * Kept as a list even though each TotalBean carries one number, so code reading the count must
     * pick an element, and an unset or empty list has none to pick.
     */
    public List<TotalBean> total;
    public List<ResultBean> result;

    /**
     * Accessors and the public fields reach the same storage, so a direct field write and a setter
     * call have the same effect.
     */
    public List<TotalBean> getTotal() {
        return total;
    }

    public void setTotal(List<TotalBean> total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Wraps a single int count; 0 is both the default and a possible real value, so the two can't
     * be told apart.
     */
    public static class TotalBean {

        public int total_num;

        public int getTotal_num() {
            return total_num;
        }

        public void setTotal_num(int total_num) {
            this.total_num = total_num;
        }
    }

    /**
     * One series entry whose values are stored as given, with no checks; an unset id reads as 0
     * and an unset title or URL as null.
     */
    public static class ResultBean {

        public int book_num;
        public String cover_url;
        public int publish;
        public String video_url;
        public int id;
        public String desc;
        public String title;
        public int level;

        public int getBook_num() {
            return book_num;
        }

        public void setBook_num(int book_num) {
            this.book_num = book_num;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public int getPublish() {
            return publish;
        }

        public void setPublish(int publish) {
            this.publish = publish;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }
}
