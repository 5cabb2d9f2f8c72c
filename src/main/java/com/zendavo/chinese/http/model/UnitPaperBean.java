/*
 * Maps the unit-paper answer through Gson: the JSON list under result fills unitPapers, and each
 * UnitPaper carries the last question number, the paper with its book name under
 * Paper.Book.book_name, and its questions. A question may hold the student's answer twice, as a
 * plain string under stu_answer and inside an object under StuAnswer, and the two are read
 * independently. selectList and selectBeanList have no annotation and are filled only from keys of
 * those exact names, else left null.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** A unit or group test: the student paper with its questions. */
public class UnitPaperBean {
    /**
     * The JSON key stays result while the Java name differs; Gson reads only through the
     * annotation, so changing either side alone leaves the list null.
     */
    @SerializedName("result")
    private List<UnitPaper> unitPapers;

    public List<UnitPaper> getUnitPapers() {
        return unitPapers;
    }

    public void setUnitPapers(List<UnitPaper> unitPapers) {
        this.unitPapers = unitPapers;
    }

    public static class UnitPaper {
        private int id;
        /**
         * Read from last_no; a missing key gives 0, which cannot be told apart from a real 0 here.
         */
        @SerializedName("last_no")
        private int lastNo;
        /**
         * Paper and Book are capitalised keys, and reaching the book name passes through paper and
         * book, each of which is null if its key is missing.
         */
        @SerializedName("Paper")
        private Paper paper;
        private List<QuestionBean> questions;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLastNo() {
            return lastNo;
        }

        public void setLastNo(int lastNo) {
            this.lastNo = lastNo;
        }

        public Paper getPaper() {
            return paper;
        }

        public void setPaper(Paper paper) {
            this.paper = paper;
        }

        public List<QuestionBean> getQuestions() {
            return questions;
        }

        public void setQuestions(List<QuestionBean> questions) {
            this.questions = questions;
        }

        public static class Paper {
            private int id;
            @SerializedName("Book")
            private Book book;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Book getBook() {
                return book;
            }

            public void setBook(Book book) {
                this.book = book;
            }

            public static class Book {
                @SerializedName("book_name")
                private String bookName;

                public String getBookName() {
                    return bookName;
                }

                public void setBookName(String bookName) {
                    this.bookName = bookName;
                }
            }
        }

        public static class QuestionBean {
            private int id;
            private String question;
            private String selects;
            /**
             * Gson matches keys case-sensitively, so stu_answer and StuAnswer are distinct; giving
             * both fields the same serialized name would make Gson reject the class for two fields
             * claiming one key.
             */
            @SerializedName("stu_answer")
            private String stuAnswer;
            @SerializedName("StuAnswer")
            private StuAnswer stuAnswerObj;
            /**
             * Neither list is annotated, so Gson fills them only from keys named selectList and
             * selectBeanList, while selects stays the raw string.
             */
            private List<String> selectList;
            private List<TestPaperDetailBean.SelectBean> selectBeanList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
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

            public String getStuAnswer() {
                return stuAnswer;
            }

            public void setStuAnswer(String stuAnswer) {
                this.stuAnswer = stuAnswer;
            }

            public StuAnswer getStuAnswerObj() {
                return stuAnswerObj;
            }

            public void setStuAnswerObj(StuAnswer stuAnswerObj) {
                this.stuAnswerObj = stuAnswerObj;
            }

            public List<String> getSelectList() {
                return selectList;
            }

            public void setSelectList(List<String> selectList) {
                this.selectList = selectList;
            }

            public List<TestPaperDetailBean.SelectBean> getSelectBeanList() {
                return selectBeanList;
            }

            public void setSelectBeanList(List<TestPaperDetailBean.SelectBean> selectBeanList) {
                this.selectBeanList = selectBeanList;
            }

            /**
             * Inside this object the answer text again sits under stu_answer and maps to a field
             * with the same Java name as the outer string.
             */
            public static class StuAnswer {
                private int id;
                @SerializedName("stu_answer")
                private String stuAnswer;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getStuAnswer() {
                    return stuAnswer;
                }

                public void setStuAnswer(String stuAnswer) {
                    this.stuAnswer = stuAnswer;
                }
            }
        }
    }
}
