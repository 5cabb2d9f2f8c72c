/*
 * Holds two lists, cps and result, each of plain mutable holders with public fields and getters
 * and setters. The classes only store data. No code here links an entry in one list to an entry in
 * the other, and the two lists may differ in length or be null. The getters hand back the stored
 * list reference, so edits through them change this object.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class ReciteCompBean {
    /**
     * Null until set, not an empty list, so iterating over getCps() without a check fails when
     * nothing was assigned.
     */
    public List<CpsBean> cps;
    public List<ResultBean> result;

    public List<CpsBean> getCps() {
        return cps;
    }

    public void setCps(List<CpsBean> cps) {
        this.cps = cps;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Four ints and one URL string; a_audio and a_audio_url are set independently. This is not the
     * same class as ReciteReportBean.CpsBean, which carries eleven fields.
     */
    public static class CpsBean {

        public int a_audio;
        public String a_audio_url;
        public int cbs_id;
        public int id;
        public int sentence_id;

        public int getA_audio() {
            return a_audio;
        }

        public void setA_audio(int a_audio) {
            this.a_audio = a_audio;
        }

        public String getA_audio_url() {
            return a_audio_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }

        public int getCbs_id() {
            return cbs_id;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSentence_id() {
            return sentence_id;
        }

        public void setSentence_id(int sentence_id) {
            this.sentence_id = sentence_id;
        }
    }

    /**
     * Also carries a_audio_url separately from audio_url; the two strings are stored independently
     * and either may be null.
     */
    public static class ResultBean {
        public String a_audio_url;
        public int audio;
        public String audio_url;
        public int book_id;
        public int id;
        /**
         * poster is an int stored beside poster_url and poster_title, and nothing here keeps the
         * three in step.
         */
        public int poster;
        public String poster_title;
        public String poster_url;
        /**
         * No sorting happens in this class; list order is whatever order was set.
         */
        public int sort_no;
        public String text;

        public String getA_audio_url() {
            return a_audio_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }

        public int getAudio() {
            return audio;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPoster() {
            return poster;
        }

        public void setPoster(int poster) {
            this.poster = poster;
        }

        public String getPoster_title() {
            return poster_title;
        }

        public void setPoster_title(String poster_title) {
            this.poster_title = poster_title;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
