/*
 * Wraps one list of records, each holding text, ids, a sort number and two int/URL pairs for audio
 * and poster. Accessors read and write the public fields directly, with no validation or copying.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class SentenceBean {
    /**
     * Null until set. The getter returns the stored list object itself, so changes made through it
     * show up in this bean.
     */
    public List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        public String text;
        public int audio;
        public int book_id;
        /**
         * sort_no is only stored, and nothing here sorts by it. The list keeps whatever order the
         * caller supplied.
         */
        public int sort_no;
        public int id;
        /**
         * audio and audio_url are independent fields, and nothing keeps them in step. A record
         * with audio 0 can still carry a non-null URL.
         */
        public String audio_url;
        public int poster;
        public String poster_url;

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
    }
}
