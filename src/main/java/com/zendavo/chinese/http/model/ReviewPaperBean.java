/*
 * Models a response whose result is a list of TestStuPaper records, each with an id, lastNo,
 * stage, a list of QuestionBean answers under the key _qd, and a Paper under the key Paper. Each
 * QuestionBean wraps a PaperItem holding the question, answer and selects text, along with another
 * Paper reference. Both Paper fields use the nested TestStuPaper.Paper type, which holds a
 * BookUnit and a Book. Gson's @SerializedName binds the wire keys, fields without it bind to keys
 * spelled like the field, and every type consists only of getters and setters.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReviewPaperBean {

    /**
     * result is null when its key is absent.
     */
    private List<TestStuPaper> result;


    public List<TestStuPaper> getResult() {
        return result;
    }

    public void setResult(List<TestStuPaper> result) {
        this.result = result;
    }

    public static class TestStuPaper {
        private int id;
        @SerializedName("last_no")
        private int lastNo;
        /**
         * Only the key _qd fills this list; Gson ignores a key named questionBeans.
         */
        @SerializedName("_qd")
        private List<QuestionBean> questionBeans;
        private int stage;
        /**
         * The key must be the capitalized Paper; a lowercase paper key does not bind to this
         * field.
         */
        @SerializedName("Paper")
        private Paper paper;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLastNo() {
            return lastNo;
        }

        /**
         * The parameter is named last_no but writes lastNo, which Gson reads from the key last_no.
         */
        public void setLastNo(int last_no) {
            this.lastNo = last_no;
        }

        public List<QuestionBean> getQuestionBeans() {
            return questionBeans;
        }

        public void setQuestionBeans(List<QuestionBean> questionBeans) {
            this.questionBeans = questionBeans;
        }

        public int getStage() {
            return stage;
        }

        public void setStage(int stage) {
            this.stage = stage;
        }

        public Paper getPaper() {
            return paper;
        }

        public void setPaper(Paper paper) {
            this.paper = paper;
        }

        /**
         * One answered question. correct is an int, so a missing value reads as 0, while stuAnswer
         * and answerTime stay Strings as received.
         */
        public static class QuestionBean {

            private int id;
            private int no;
            /**
             * The key must be the capitalized PaperItem; the object stays null when that key is
             * absent.
             */
            @SerializedName("PaperItem")
            private PaperItem paperItem;
            private int correct;
            @SerializedName("stu_answer")
            private String stuAnswer;
            @SerializedName("answer_time")
            private String answerTime;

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

            public PaperItem getPaperItem() {
                return paperItem;
            }

            public void setPaperItem(PaperItem paperItem) {
                this.paperItem = paperItem;
            }

            public int getCorrect() {
                return correct;
            }

            public void setCorrect(int correct) {
                this.correct = correct;
            }

            public String getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(String stuAnswer) {
                this.stuAnswer = stuAnswer;
            }

            public String getAnswerTime() {
                return answerTime;
            }

            public void setAnswerTime(String answer_time) {
                this.answerTime = answer_time;
            }

            /**
             * Holds selects as a single String alongside two lists, selectBeanList and selectList.
             * Nothing in this class derives one from another, so each is filled only by its own
             * setter or by a key of the same name.
             */
            public static class PaperItem {

                private int id;
                private String answer;
                private String question;
                private String selects;
                /**
                 * Resolves to TestStuPaper.Paper, the nested class of the enclosing scope, so it
                 * has the same structure that TestStuPaper.getPaper() returns.
                 */
                @SerializedName("Paper")
                private Paper paper;
                private List<TestPaperDetailBean.SelectBean> selectBeanList;
                private List<String> selectList;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getAnswer() {
                    return answer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public String getQuestion() {
                    return question;
                }

                public void setQuestion(String question) {
                    this.question = question;
                }

                public String getSelects() {
                    return selects;
                }

                public void setSelects(String selects) {
                    this.selects = selects;
                }

                public Paper getPaper() {
                    return paper;
                }

                /**
                 * The parameter named Paper shadows the type name inside this method; here it is
                 * the value being assigned, not a class reference.
                 */
                public void setPaper(Paper Paper) {
                    this.paper = Paper;
                }

                public List<TestPaperDetailBean.SelectBean> getSelectBeanList() {
                    return selectBeanList;
                }

                public void setSelectBeanList(List<TestPaperDetailBean.SelectBean> selectBeanList) {
                    this.selectBeanList = selectBeanList;
                }

                public List<String> getSelectList() {
                    return selectList;
                }

                public void setSelectList(List<String> selectList) {
                    this.selectList = selectList;
                }

            }
        }


        /**
         * Paper is used by both TestStuPaper and PaperItem, so changing its fields changes both
         * parsed shapes at once.
         */
        public static class Paper {

            private int id;
            /**
             * The keys BookUnit and Book are capitalized on the wire, and each nested object stays
             * null when its key is absent.
             */
            @SerializedName("BookUnit")
            private BookUnit bookUnit;
            @SerializedName("Book")
            private Book book;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public BookUnit getBookUnit() {
                return bookUnit;
            }

            public void setBookUnit(BookUnit bookUnit) {
                this.bookUnit = bookUnit;
            }

            public Book getBook() {
                return book;
            }

            public void setBook(Book book) {
                this.book = book;
            }

            public static class BookUnit {

                private int id;
                private String title;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            public static class Book {

                private int id;
                private String name;
                /**
                 * Book exposes both name and bsName; bsName comes from the key bs_name, while name
                 * binds to a key spelled name.
                 */
                @SerializedName("bs_name")
                private String bsName;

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

                public String getBsName() {
                    return bsName;
                }

                public void setBsName(String bs_name) {
                    this.bsName = bs_name;
                }
            }

        }
    }


}
