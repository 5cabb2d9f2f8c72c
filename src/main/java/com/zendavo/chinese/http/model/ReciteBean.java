/*
 * Wraps a single score record in one field with a plain getter and setter. The nested CbsBean has
 * the same ten int fields as AllSyllabusBean.CbsBean but is its own class. Moving values between
 * the two therefore means copying them field by field. Nothing is validated or computed; an unset
 * cbs reads as null and each unset score as 0.
 */
package com.zendavo.chinese.http.model;

public class ReciteBean {

    /**
     * Null until set through setCbs or a direct write, so reading a score through getCbs needs a
     * null check first.
     */
    public CbsBean cbs;

    public CbsBean getCbs() {
        return cbs;
    }

    public void setCbs(CbsBean cbs) {
        this.cbs = cbs;
    }

    /**
     * Every score field is a plain int with no range check, so negative or very large values are
     * stored as given.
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
