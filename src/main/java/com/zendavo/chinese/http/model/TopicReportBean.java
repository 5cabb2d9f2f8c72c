/*
 * Holds one topic report as plain objects: a list of question entries and the student it belongs
 * to, as returned inside an HttpResult by TopicModel.getTopicReport. Each question entry (QasBean)
 * bundles its text, type, media ids and urls, resolution data, options and the student's own
 * answer (StuAnswerBean). Nothing here checks or derives any value. Every field is public and also
 * has a getter and setter pair, so both paths read and write the same value.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class TopicReportBean {

    /**
     * Null until set. setQas stores the given list reference itself, so later changes to that list
     * show through getQas.
     */
    public List<QasBean> qas;
    /**
     * Stays null unless set, so callers reading its name or head_img must check it first.
     */
    public StudentBean student;

    public List<QasBean> getQas() {
        return qas;
    }

    public void setQas(List<QasBean> qas) {
        this.qas = qas;
    }

    public StudentBean getStudent() {
        return student;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    /**
     * Identity of the student in the report: a numeric id plus name and head_img strings. id reads
     * 0 when never set.
     */
    public static class StudentBean {

        public String head_img;
        public int id;
        public String name;

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One question entry of the report. Int fields read 0 and object fields read null when never
     * set, so callers must handle both a 0 audio or poster and a null audio_url or poster_url.
     */
    public static class QasBean {

        public int audio;
        public String audio_url;
        public int id;
        public int poster;
        public String poster_url;
        public int qa_type;
        public String resolution;
        public String resolution_audio;
        public String resolution_url;
        /**
         * The student's answer to this entry. It is null unless set, so check it before reading
         * answer or right.
         */
        public StuAnswerBean stu_answer;
        public String text;
        public int topic_id;
        /**
         * Option entries of this question. setOptions stores the list as given, with no copy or
         * ordering applied.
         */
        public List<OptionsBean> options;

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

        public String getPoster_url() {
            return poster_url;
        }

        public void setPoster_url(String poster_url) {
            this.poster_url = poster_url;
        }

        public int getQa_type() {
            return qa_type;
        }

        public void setQa_type(int qa_type) {
            this.qa_type = qa_type;
        }

        public String getResolution() {
            return resolution;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public String getResolution_audio() {
            return resolution_audio;
        }

        public void setResolution_audio(String resolution_audio) {
            this.resolution_audio = resolution_audio;
        }

        public String getResolution_url() {
            return resolution_url;
        }

        public void setResolution_url(String resolution_url) {
            this.resolution_url = resolution_url;
        }

        public StuAnswerBean getStu_answer() {
            return stu_answer;
        }

        public void setStu_answer(StuAnswerBean stu_answer) {
            this.stu_answer = stu_answer;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(int topic_id) {
            this.topic_id = topic_id;
        }

        public List<OptionsBean> getOptions() {
            return options;
        }

        public void setOptions(List<OptionsBean> options) {
            this.options = options;
        }

        /**
         * Answer record of the student for one entry. Its int fields, right included, read 0 when
         * never set, so a 0 cannot be told apart from a missing value.
         */
        public static class StuAnswerBean {

            public int answer;
            public int id;
            public int qa_id;
            public int res_id;
            public String res_url;
            public int right;

            public int getAnswer() {
                return answer;
            }

            public void setAnswer(int answer) {
                this.answer = answer;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getQa_id() {
                return qa_id;
            }

            public void setQa_id(int qa_id) {
                this.qa_id = qa_id;
            }

            public int getRes_id() {
                return res_id;
            }

            public void setRes_id(int res_id) {
                this.res_id = res_id;
            }

            public String getRes_url() {
                return res_url;
            }

            public void setRes_url(String res_url) {
                this.res_url = res_url;
            }

            public int getRight() {
                return right;
            }

            public void setRight(int right) {
                this.right = right;
            }
        }
    }
}
