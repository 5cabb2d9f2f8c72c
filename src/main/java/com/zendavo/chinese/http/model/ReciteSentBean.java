/*
 * Holds two lists of records, result and sts, whose elements are plain mutable holders with public
 * fields and matching getters and setters. Every setter stores its argument as given, and every
 * getter hands back the stored value, with no checks, copies or derived values. Unset reference
 * fields stay null and unset ints stay 0. No code here links the two lists, so any matching
 * between a result entry and an sts entry is left to the caller.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class ReciteSentBean {
    /**
     * Both lists start as null rather than empty and stay null until a setter or a direct field
     * write supplies one. Callers that iterate must check for null first.
     */
    public List<ResultBean> result;
    public List<StsBean> sts;

    public List<ResultBean> getResult() { return result;}
    public List<StsBean> getSts() { return sts;}

    public void setResult( List<ResultBean> result) { this.result = result;}
    public void setSts( List<StsBean> sts) { this.sts = sts;}

    /**
     * Each int here defaults to 0, so a missing value reads the same as an explicitly stored 0.
     */
    public static class StsBean {
        public int cbs_id;
        public int sentence_id;
        public int id;
        public int a_audio;

        public int getCbs_id() {
            return cbs_id;
        }

        public int getSentence_id() {
            return sentence_id;
        }

        public int getId() {
            return id;
        }

        public int getA_audio() {
            return a_audio;
        }

        /**
         * This is an ordinary instance field despite sitting below the getters, and its place in
         * the class body changes nothing.
         */
        public String a_audio_url;

        public String getA_audio_url() {
            return a_audio_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public void setSentence_id(int sentence_id) {
            this.sentence_id = sentence_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setA_audio(int a_audio) {
            this.a_audio = a_audio;
        }
    }

    /**
     * Has the same eight fields as SentenceBean.ResultBean plus a_audio_url. The two are separate
     * types, so converting a list of one into the other means copying field by field.
     */
    public static class ResultBean {
        public String text;
        public int audio;
        public int book_id;
        public int sort_no;
        public int id;
        /**
         * The int audio and the string audio_url are stored independently, so setting one never
         * updates the other. The same holds for poster and poster_url.
         */
        public String audio_url;
        public int poster;
        public String poster_url;
        public String a_audio_url;

        public String getText() {
            return text;
        }

        public int getAudio() {
            return audio;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getSort_no() {
            return sort_no;
        }

        public int getId() {
            return id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public int getPoster() {
            return poster;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public String getA_audio_url() {
            return a_audio_url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setPoster(int poster) {
            this.poster = poster;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }
    }
}
