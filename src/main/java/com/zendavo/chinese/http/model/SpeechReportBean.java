/*
 * Combines a list of speech entries with one student record. The nested SpeechBean shadows the
 * top-level SpeechBean class of the same package, so within this class List<SpeechBean> means
 * SpeechReportBean.SpeechBean. Code elsewhere must name the type it wants explicitly to avoid
 * mixing the two. Accessors only read and write fields.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class SpeechReportBean {
    /**
     * Null until set. The getter returns the stored list object, so adding to it changes this
     * report.
     */
    public List<SpeechBean> speech;
    /**
     * Null until set, so reading the student's name on a fresh instance throws
     * NullPointerException.
     */
    public StudentBean student;

    public List<SpeechBean> getSpeech() {
        return speech;
    }

    public StudentBean getStudent() {
        return student;
    }

    public void setSpeech(List<SpeechBean> speech) {
        this.speech = speech;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    /**
     * Fields come in q_ and a_ groups, each int paired with a URL string: q_audio/q_audio_url,
     * q_poster/q_poster_url and a_audio/a_audio_url. Every field is set on its own, and there is
     * no a_poster.
     */
    public static class SpeechBean {
        public int cbs_id;
        public int q_audio;
        public int sort_no;
        public int a_audio;
        /**
         * sentence_id and cbs_id share names with fields in ReciteSentBean.StsBean, but the
         * classes are unrelated types. Moving data between them means copying each field.
         */
        public int sentence_id;
        public int id;
        public String q_poster_url;
        public String q_audio_url;
        public String a_audio_url;
        public String text;
        public int q_poster;

        public int getCbs_id() {
            return cbs_id;
        }

        public int getQ_audio() {
            return q_audio;
        }

        public int getSort_no() {
            return sort_no;
        }

        public int getA_audio() {
            return a_audio;
        }

        public int getSentence_id() {
            return sentence_id;
        }

        public int getId() {
            return id;
        }

        public String getQ_poster_url() {
            return q_poster_url;
        }

        public String getQ_audio_url() {
            return q_audio_url;
        }

        public String getA_audio_url() {
            return a_audio_url;
        }

        public String getText() {
            return text;
        }

        public int getQ_poster() {
            return q_poster;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public void setQ_audio(int q_audio) {
            this.q_audio = q_audio;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public void setA_audio(int a_audio) {
            this.a_audio = a_audio;
        }

        public void setSentence_id(int sentence_id) {
            this.sentence_id = sentence_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setQ_poster_url(String q_poster_url) {
            this.q_poster_url = q_poster_url;
        }

        public void setQ_audio_url(String q_audio_url) {
            this.q_audio_url = q_audio_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setQ_poster(int q_poster) {
            this.q_poster = q_poster;
        }
    }

    /**
     * head_img and name default to null and id to 0. Nothing checks that name is non-empty.
     */
    public static class StudentBean {
        public String head_img;
        public String name;
        public int id;

        public String getHead_img() {
            return head_img;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
