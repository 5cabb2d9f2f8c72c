/*
 * Carries one bu_id, a domain string and a list of book units, each unit holding its own bu_id,
 * name, title, book id, book name, poster and talk_url. It has only getters and setters. The outer
 * bu_id and the ids inside the list are separate values, and nothing here links them or checks
 * that one of the units matches.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class CourseWareBean {

    private int bu_id;
    /**
     * Kept as plain text; nothing here joins it with talk_url or book_poster.
     */
    private String domain;
    private List<BookUnitsBean> book_units;

    public List<BookUnitsBean> getBook_units() {
        return book_units;
    }

    public int getBu_id() {
        return bu_id;
    }

    public String getDomain() {
        return domain;
    }

    public void setBook_units(List<BookUnitsBean> book_units) {
        this.book_units = book_units;
    }

    public void setBu_id(int bu_id) {
        this.bu_id = bu_id;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Not the same type as CourseBookUnitsBean.BookUnitsBean despite the shared name. The book's
     * name and poster sit flat on the unit rather than in a nested object.
     */
    public static class BookUnitsBean {

        private int bu_id;
        private String bu_name;
        private String bu_title;
        private String book_name;
        private int book_id;
        private String book_poster;
        private String talk_url;

        public int getBook_id() {
            return book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public String getBook_poster() {
            return book_poster;
        }

        public int getBu_id() {
            return bu_id;
        }

        public String getBu_name() {
            return bu_name;
        }

        public String getBu_title() {
            return bu_title;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public void setBook_poster(String book_poster) {
            this.book_poster = book_poster;
        }

        public void setBu_id(int bu_id) {
            this.bu_id = bu_id;
        }

        public void setBu_name(String bu_name) {
            this.bu_name = bu_name;
        }

        public void setBu_title(String bu_title) {
            this.bu_title = bu_title;
        }

        public String getTalk_url() {
            return talk_url;
        }

        public void setTalk_url(String talk_url) {
            this.talk_url = talk_url;
        }

    }
}
