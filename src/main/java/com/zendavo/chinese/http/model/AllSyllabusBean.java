/*
 * Pairs one book record with one score record in a single object, each a nested mutable holder
 * with public fields and plain getters and setters. Values go in through setters or direct field
 * writes and come back unchanged, with no checks. The score holder has the same ten int fields as
 * ReciteBean.CbsBean, and ReciteReportBean.CbsBean has those plus stu_id. The three are still
 * separate classes, so one can't be passed where another is expected. Unset objects read as null
 * and unset ints as 0.
 */
package com.zendavo.chinese.http.model;

public class AllSyllabusBean {

    /**
     * A single object rather than a list; it is null until set, so callers that dereference books
     * need a null check first.
     */
    public BooksBean books;
    public CbsBean cbs;

    public BooksBean getBooks() {
        return books;
    }

    public void setBooks(BooksBean books) {
        this.books = books;
    }

    public CbsBean getCbs() {
        return cbs;
    }

    public void setCbs(CbsBean cbs) {
        this.cbs = cbs;
    }

    /**
     * Book record in which several media come as an int beside a URL string (audio and audio_url,
     * cover and cover_url, video and video_url). Each half of a pair is set on its own, so nothing
     * here keeps the two consistent.
     */
    public static class BooksBean {

        public int audio;
        public String audio_url;
        /**
         * Stored as given; no code checks it against the length of title.
         */
        public int char_length;
        public int cover;
        public String cover_url;
        public int cs_id;
        public int id;
        /**
         * A plain int. This class applies no ordering, so any sorting by it happens in the caller.
         */
        public int sort;
        public String title;
        public int video;
        public String video_url;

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

        public int getChar_length() {
            return char_length;
        }

        public void setChar_length(int char_length) {
            this.char_length = char_length;
        }

        public int getCover() {
            return cover;
        }

        public void setCover(int cover) {
            this.cover = cover;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public int getCs_id() {
            return cs_id;
        }

        public void setCs_id(int cs_id) {
            this.cs_id = cs_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVideo() {
            return video;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }
    }

    /**
     * Score record made of ten int fields. Every field defaults to 0, so an unset score and a real
     * zero score look the same.
     */
    public static class CbsBean {

        /**
         * book_id sits beside id as a distinct field, and neither is derived from the other here.
         */
        public int book_id;
        public int book_score;
        public int compare_score;
        public int cosplay_score;
        public int id;
        public int punch_score;
        public int recite_score;
        public int sentence_score;
        public int speech_score;
        public int topic_score;

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getBook_score() {
            return book_score;
        }

        public void setBook_score(int book_score) {
            this.book_score = book_score;
        }

        public int getCompare_score() {
            return compare_score;
        }

        public void setCompare_score(int compare_score) {
            this.compare_score = compare_score;
        }

        public int getCosplay_score() {
            return cosplay_score;
        }

        public void setCosplay_score(int cosplay_score) {
            this.cosplay_score = cosplay_score;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getPunch_score() {
            return punch_score;
        }

        public void setPunch_score(int punch_score) {
            this.punch_score = punch_score;
        }

        public int getRecite_score() {
            return recite_score;
        }

        public void setRecite_score(int recite_score) {
            this.recite_score = recite_score;
        }

        public int getSentence_score() {
            return sentence_score;
        }

        public void setSentence_score(int sentence_score) {
            this.sentence_score = sentence_score;
        }

        public int getSpeech_score() {
            return speech_score;
        }

        public void setSpeech_score(int speech_score) {
            this.speech_score = speech_score;
        }

        public int getTopic_score() {
            return topic_score;
        }

        public void setTopic_score(int topic_score) {
            this.topic_score = topic_score;
        }
    }
}
