/*
 * Describes one paper item as Gson reads it: the item's type and passage text sit at the top, and
 * its questions come in the list under the JSON key _qd. Each question has its options as a single
 * selects string, answer and explain strings, and the student's answers as a list.
 * TestPaperDetailBean repeats these fields in flat form and reuses the StuAnswer type declared
 * here.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** One item of a paper group: a passage (describe, from, writer) with its questions. */
public class TestPaperItem {
    private int type;
    private String describe;
    private String from;
    private String writer;
    /**
     * Named _qd because Gson matches unannotated fields to JSON keys by field name; renaming the
     * field without adding a SerializedName would leave the list null.
     */
    private List<QuestionBean> _qd;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public List<QuestionBean> get_qd() {
        return _qd;
    }

    public void set_qd(List<QuestionBean> _qd) {
        this._qd = _qd;
    }

    public static class QuestionBean {
        private int id;
        private int no;
        private String question;
        private String order;
        /**
         * selects arrives as one string; the list forms further down are separate fields and stay
         * null unless the JSON has keys of their exact names or they are set in code.
         */
        private String selects;
        private String answer;
        private String explain;
        private int mcq;
        /**
         * The JSON key is stu_answer_list and the field is renamed through the annotation, so both
         * names have to be kept in step.
         */
        @SerializedName("stu_answer_list")
        private List<StuAnswer> stuAnswerList;
        /**
         * Same element type as the selectBeanList of TestPaperDetailBean, so a list can pass
         * between the two without conversion.
         */
        private List<TestPaperDetailBean.SelectBean> selectBeanList;
        private List<String> selectStringList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getNo() {
            return no;
        }

        public void setNo(int no) {
            this.no = no;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getOrder() {
            return order;
        }

        public void setOrder(String order) {
            this.order = order;
        }

        public String getSelects() {
            return selects;
        }

        public void setSelects(String selects) {
            this.selects = selects;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public int getMcq() {
            return mcq;
        }

        public void setMcq(int mcq) {
            this.mcq = mcq;
        }

        public List<StuAnswer> getStuAnswerList() {
            return stuAnswerList;
        }

        public void setStuAnswerList(List<StuAnswer> stuAnswerList) {
            this.stuAnswerList = stuAnswerList;
        }

        public List<TestPaperDetailBean.SelectBean> getSelectBeanList() {
            return selectBeanList;
        }

        public void setSelectBeanList(List<TestPaperDetailBean.SelectBean> selectBeanList) {
            this.selectBeanList = selectBeanList;
        }

        public List<String> getSelectStringList() {
            return selectStringList;
        }

        public void setSelectStringList(List<String> selectStringList) {
            this.selectStringList = selectStringList;
        }

        /**
         * Unannotated, so its keys are id, stu_answer and correct as spelled; correct is an int
         * and reads as 0 when the key is absent.
         */
        public static class StuAnswer {
            private int id;
            private String stu_answer;
            private int correct;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStu_answer() {
                return stu_answer;
            }

            public void setStu_answer(String stu_answer) {
                this.stu_answer = stu_answer;
            }

            public int getCorrect() {
                return correct;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }
        }
    }
}
