/*
 * Flattens a passage and one of its questions into a single row: type, describe, from and writer
 * carry the passage's values, and id through mcq plus the two option lists mirror the question's
 * fields. Only stuAnswer differs in shape, holding one answer where the question holds a list.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

/** One question of a test paper as shown, put together from a TestPaperItem and its QuestionBean. */
public class TestPaperDetailBean {
    private int id;
    /**
     * These four repeat the enclosing item's fields of the same names, so all questions taken from
     * one item hold the same passage values.
     */
    private int type;
    private int no;
    private String describe;
    private String from;
    private String writer;
    private String question;
    private String order;
    private String selects;
    private String answer;
    private String explain;
    private int mcq;
    /**
     * A single answer, while QuestionBean keeps stu_answer_list; its correct field is an int, like
     * the correct of SuccessBean.
     */
    private TestPaperItem.QuestionBean.StuAnswer stuAnswer;
    /**
     * Two forms of the options: each SelectBean pairs an option string with an answer string,
     * while selectStringList keeps plain strings, with the same types as the matching lists in
     * QuestionBean.
     */
    private List<SelectBean> selectBeanList;
    private List<String> selectStringList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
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

    public TestPaperItem.QuestionBean.StuAnswer getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(TestPaperItem.QuestionBean.StuAnswer stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public List<SelectBean> getSelectBeanList() {
        return selectBeanList;
    }

    public void setSelectBeanList(List<SelectBean> selectBeanList) {
        this.selectBeanList = selectBeanList;
    }

    public List<String> getSelectStringList() {
        return selectStringList;
    }

    public void setSelectStringList(List<String> selectStringList) {
        this.selectStringList = selectStringList;
    }

    /**
     * The same type also backs the option lists in TestPaperItem.QuestionBean and
     * UnitPaperBean.QuestionBean, so a change to its fields reaches all three.
     */
    public static class SelectBean {
        private String option;
        private String answer;

        public String getOption() {
            return option;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
