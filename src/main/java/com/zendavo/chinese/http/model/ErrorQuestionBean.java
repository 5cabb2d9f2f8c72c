/*
 * Holds the server's list of wrongly answered questions as Gson reads it: each entry pairs the
 * question text at Qd.question with its unit title at BookUnit.title, and the volume name one
 * level further in at BookUnit.BookVolume.name.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Questions the student answered wrongly, with the unit they come from. */
public class ErrorQuestionBean {
    /**
     * Null when the answer has no result key; an empty JSON array gives an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * The keys BookUnit, Qd and BookVolume are capitalised in the JSON, hence the annotations;
         * the unannotated fields title, name and question match their JSON keys as spelled.
         */
        @SerializedName("BookUnit")
        private BookUnit bookUnit;
        @SerializedName("Qd")
        private Qd qd;

        public BookUnit getBookUnit() {
            return bookUnit;
        }

        public void setBookUnit(BookUnit bookUnit) {
            this.bookUnit = bookUnit;
        }

        public Qd getQd() {
            return qd;
        }

        public void setQd(Qd qd) {
            this.qd = qd;
        }

        /**
         * Any level of the chain can be absent, leaving that object null, so reading a volume name
         * needs a check at BookUnit and again at BookVolume.
         */
        public static class BookUnit {
            private String title;
            @SerializedName("BookVolume")
            private BookVolume bookVolume;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public BookVolume getBookVolume() {
                return bookVolume;
            }

            public void setBookVolume(BookVolume bookVolume) {
                this.bookVolume = bookVolume;
            }

            public static class BookVolume {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        public static class Qd {
            private String question;

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }
        }
    }
}
