/*
 * Pairs one TopicsBean record with a list of QaBean entries. Its TopicsBean is its own nested
 * type, distinct from TopicBean.TopicsBean despite the shared name. It carries video, audio and
 * text fields in place of status, cst_id and ChineseBook. Each QaBean holds a list of OptionsBean
 * plus its own media, timing and type fields. Every accessor reads or writes a field directly,
 * without validation or copying.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class TopicQaBean {
    /**
     * A single record, not a list, despite the plural name. It is null until set.
     */
    public TopicsBean topics;
    /**
     * Null until set. getQa returns the stored list itself, so changes through it affect this
     * bean.
     */
    public List<QaBean> qa;

    public List<QaBean> getQa() {
        return qa;
    }

    public TopicsBean getTopics() {
        return topics;
    }

    public void setQa(List<QaBean> qa) {
        this.qa = qa;
    }

    public void setTopics(TopicsBean topics) {
        this.topics = topics;
    }

    /**
     * The int media fields (audio, video) and their URL strings are stored independently. Setting
     * video_url leaves video at whatever it was, 0 by default.
     */
    public static class TopicsBean {
        /**
         * sort_no is only stored. Nothing here orders anything by it.
         */
        public int sort_no;
        public int audio;
        public String title;
        public int book_id;
        public int id;
        public String video_url;
        public String audio_url;
        public int video;
        public String text;

        public int getSort_no() {
            return sort_no;
        }

        public int getAudio() {
            return audio;
        }

        public String getTitle() {
            return title;
        }

        public int getBook_id() {
            return book_id;
        }

        public int getId() {
            return id;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public int getVideo() {
            return video;
        }

        public String getText() {
            return text;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setVideo(int video) {
            this.video = video;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * All ints default to 0 and all strings and the options list to null. No field is derived from
     * another.
     */
    public static class QaBean {
        public int poster;
        public int audio;
        /**
         * answer_time and modal_time are plain ints with no unit or bound fixed by this code, so
         * negative values are stored as given.
         */
        public int answer_time;
        public String resolution_url;
        public String audio_url;
        /**
         * resolution is a string, resolution_audio an int and resolution_url a string. Each is set
         * separately, and nothing keeps them consistent.
         */
        public String resolution;
        public int book_id;
        /**
         * Null until set. getOptions returns this same list, so adding to it changes this QaBean.
         */
        public List<OptionsBean> options;
        /**
         * qa_type is an unrestricted int, and nothing here checks it against a set of values or
         * acts on it.
         */
        public int qa_type;
        public String text;
        /**
         * topic_id is not checked against the id of TopicQaBean.topics, so a mismatched value is
         * stored unchanged.
         */
        public int topic_id;
        public int modal_time;
        public int resolution_audio;
        public int id;
        public String poster_url;

        public int getPoster() {
            return poster;
        }

        public int getAudio() {
            return audio;
        }

        public int getAnswer_time() {
            return answer_time;
        }

        public String getResolution_url() {
            return resolution_url;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getResolution() {
            return resolution;
        }

        public int getBook_id() {
            return book_id;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public int getQa_type() {
            return qa_type;
        }

        public String getText() {
            return text;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public int getModal_time() {
            return modal_time;
        }

        public int getResolution_audio() {
            return resolution_audio;
        }

        public int getId() {
            return id;
        }

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster(int poster) {
            this.poster = poster;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public void setAnswer_time(int answer_time) {
            this.answer_time = answer_time;
        }

        public void setResolution_url(String resolution_url) {
            this.resolution_url = resolution_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        public void setQa_type(int qa_type) {
            this.qa_type = qa_type;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public void setModal_time(int modal_time) {
            this.modal_time = modal_time;
        }

        public void setResolution_audio(int resolution_audio) {
            this.resolution_audio = resolution_audio;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }
    }
}
