/*
 * Wraps one list of ResultBean records whose eight fields have the same names as those in
 * SentenceBean.ResultBean, declared in a different order as a separate type. SpeechReportBean
 * declares its own nested SpeechBean, so inside that class the name means the nested type, not
 * this one. Accessors read and write fields directly.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

/**
 * 口语的单元-课程-书目-目录
 */
public class SpeechBean {
    /**
     * Null until set. The getter returns the stored list itself rather than a copy.
     */
    public List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Values are stored exactly as given: ints default to 0 and strings to null.
     */
    public static class ResultBean {
        public int sort_no;
        public int audio;
        public int id;
        /**
         * audio_url and audio are separate fields, so changing one leaves the other untouched. The
         * same goes for poster_url and poster.
         */
        public String audio_url;
        public String text;
        public int book_id;
        public int poster;
        public String poster_url;

        public int getSort_no() {
            return sort_no;
        }

        public int getAudio() {
            return audio;
        }

        public int getId() {
            return id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getText() {
            return text;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getPoster() {
            return poster;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setPoster(int poster) {
            this.poster = poster;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }
    }
}
