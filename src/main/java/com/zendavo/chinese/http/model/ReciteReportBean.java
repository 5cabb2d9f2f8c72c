/*
 * Gathers a report into one object: a student record, a score record and three lists of
 * sentence-level entries. StudentBean, CbsBean, StsBean and CpsBean are nested here, while cos
 * reuses ReciteCosplayBean.ResultBean, so this file depends on that class's fields. Every holder
 * is mutable, with public fields and plain getters and setters, and nothing is computed, sorted or
 * checked. Lists come back by reference, and anything unset reads as null (objects, lists,
 * strings) or 0 (ints).
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class ReciteReportBean {

    /**
     * A single object that is null until set, so reading student.name needs a null check first.
     */
    public StudentBean student;
    public CbsBean cbs;
    /**
     * sts and cps hold different nested types; they are separate lists and nothing here relates
     * their entries.
     */
    public List<StsBean> sts;
    public List<CpsBean> cps;
    /**
     * Typed with ReciteCosplayBean.ResultBean rather than a local class, so adding or renaming a
     * field there also changes what this list carries.
     */
    public List<ReciteCosplayBean.ResultBean> cos;

    public StudentBean getStudent() {
        return student;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    public CbsBean getCbs() {
        return cbs;
    }

    public void setCbs(CbsBean cbs) {
        this.cbs = cbs;
    }

    public List<StsBean> getSts() {
        return sts;
    }

    public void setSts(List<StsBean> sts) {
        this.sts = sts;
    }

    public List<CpsBean> getCps() {
        return cps;
    }

    public void setCps(List<CpsBean> cps) {
        this.cps = cps;
    }

    public List<ReciteCosplayBean.ResultBean> getCos() {
        return cos;
    }

    public void setCos(List<ReciteCosplayBean.ResultBean> cos) {
        this.cos = cos;
    }

    /**
     * Three fields only; head_img is a string and, like name, is null until set.
     */
    public static class StudentBean {

        public int id;
        public String head_img;
        public String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same ten score ints as ReciteBean.CbsBean and AllSyllabusBean.CbsBean plus stu_id,
     * but it is a distinct class, so instances don't convert between them.
     */
    public static class CbsBean {

        public int book_id;
        public int book_score;
        public int compare_score;
        public int cosplay_score;
        public int id;
        public int punch_score;
        public int recite_score;
        public int sentence_score;
        public int speech_score;
        /**
         * Only this score holder has stu_id. It is stored apart from student.id, and nothing here
         * checks that the two agree.
         */
        public int stu_id;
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

        public int getStu_id() {
            return stu_id;
        }

        public void setStu_id(int stu_id) {
            this.stu_id = stu_id;
        }

        public int getTopic_score() {
            return topic_score;
        }

        public void setTopic_score(int topic_score) {
            this.topic_score = topic_score;
        }
    }

    /**
     * Sentence entry with pairs prefixed q_ and a_: q_audio and q_audio_url, q_poster and
     * q_poster_url, a_audio and a_audio_url. In each pair the int is stored independently of its
     * URL string.
     */
    public static class StsBean {

        public int id;
        public String q_poster_url;
        public int cbs_id;
        public String a_audio_url;
        public int q_poster;
        public String text;
        public String q_audio_url;
        public int q_audio;
        public int a_audio;
        /**
         * Stored only; entries keep the order of the list they came in.
         */
        public int sort_no;
        /**
         * sentence_id is kept apart from id; both are plain ints and neither is derived from the
         * other.
         */
        public int sentence_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getQ_poster_url() {
            return q_poster_url;
        }

        public void setQ_poster_url(String q_poster_url) {
            this.q_poster_url = q_poster_url;
        }

        public int getCbs_id() {
            return cbs_id;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public String getA_audio_url() {
            return a_audio_url;
        }

        public void setA_audio_url(String a_audio_url) {
            this.a_audio_url = a_audio_url;
        }

        public int getQ_poster() {
            return q_poster;
        }

        public void setQ_poster(int q_poster) {
            this.q_poster = q_poster;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getQ_audio_url() {
            return q_audio_url;
        }

        public void setQ_audio_url(String q_audio_url) {
            this.q_audio_url = q_audio_url;
        }

        public int getQ_audio() {
            return q_audio;
        }

        public void setQ_audio(int q_audio) {
            this.q_audio = q_audio;
        }

        public int getA_audio() {
            return a_audio;
        }

        public void setA_audio(int a_audio) {
            this.a_audio = a_audio;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public int getSentence_id() {
            return sentence_id;
        }

        public void setSentence_id(int sentence_id) {
            this.sentence_id = sentence_id;
        }
    }

    /**
     * Holds the same eleven fields as StsBean, declared in a different order, yet it is a separate
     * class, so code that treats sts and cps entries alike must handle each type or copy fields
     * across. It is also not ReciteCompBean.CpsBean, which has only five of these fields.
     */
    public static class CpsBean {

        public int a_audio;
        public String a_audio_url;
        /**
         * A plain int; nothing here ties it to the id of the cbs field above.
         */
        public int cbs_id;
        public int id;
        public int q_audio;
        public String q_audio_url;
        public int q_poster;
        public String q_poster_url;
        public int sentence_id;
        /**
         * No sorting here; ordering by sort_no is left to callers.
         */
        public int sort_no;
        public String text;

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

        public int getQ_audio() {
            return q_audio;
        }

        public void setQ_audio(int q_audio) {
            this.q_audio = q_audio;
        }

        public String getQ_audio_url() {
            return q_audio_url;
        }

        public void setQ_audio_url(String q_audio_url) {
            this.q_audio_url = q_audio_url;
        }

        public int getQ_poster() {
            return q_poster;
        }

        public void setQ_poster(int q_poster) {
            this.q_poster = q_poster;
        }

        public String getQ_poster_url() {
            return q_poster_url;
        }

        public void setQ_poster_url(String q_poster_url) {
            this.q_poster_url = q_poster_url;
        }

        public int getSentence_id() {
            return sentence_id;
        }

        public void setSentence_id(int sentence_id) {
            this.sentence_id = sentence_id;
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
