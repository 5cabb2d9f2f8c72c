/*
 * Decodes a three-level tree from JSON: a result list of ResultBean, each with chapters, and each
 * chapter with a list of Qd entries. Gson walks the nesting by the declared generic types, so
 * changing a List element type changes which class is built at that level. Only the qd field needs
 * @SerializedName, because its key starts with an underscore. Qd also holds seeAnswer, which Gson
 * fills only from a key of that exact name and which setSeeAnswer can change per entry.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReadingGuideBean {
    /**
     * Null if the result key is missing; an empty JSON array gives an empty list.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Each level is a static nested class, so Gson can create it without an enclosing instance.
     */
    public static class ResultBean {
        private List<Chapter> chapters;
        private int id;
        private String name;
        /**
         * A missing style key reads as 0.
         */
        private int style;

        public List<Chapter> getChapters() {
            return chapters;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStyle() {
            return style;
        }

        public void setChapters(List<Chapter> chapters) {
            this.chapters = chapters;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStyle(int style) {
            this.style = style;
        }

        public static class Chapter {

            private String describe;
            private int id;
            /**
             * The key _qd begins with an underscore and so could not match a field named qd on its
             * own; the annotation maps it.
             */
            @SerializedName("_qd")
            private List<Qd> qd;
            private String title;

            public String getDescribe() {
                return describe;
            }

            public int getId() {
                return id;
            }

            public List<Qd> getQd() {
                return qd;
            }

            public String getTitle() {
                return title;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setQd(List<Qd> qd) {
                this.qd = qd;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public static class Qd {
                private String answer;
                private String guide;
                private int id;
                /**
                 * no and id are separate ints, each set from its own key and 0 when that key is
                 * absent.
                 */
                private int no;
                private String question;
                /**
                 * Starts false for each parsed entry unless the JSON has a seeAnswer key.
                 */
                private boolean seeAnswer;

                public String getAnswer() {
                    return answer;
                }

                public String getGuide() {
                    return guide;
                }

                public int getId() {
                    return id;
                }

                public int getNo() {
                    return no;
                }

                public String getQuestion() {
                    return question;
                }

                public boolean isSeeAnswer() {
                    return seeAnswer;
                }

                public void setAnswer(String answer) {
                    this.answer = answer;
                }

                public void setGuide(String guide) {
                    this.guide = guide;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setNo(int no) {
                    this.no = no;
                }

                public void setQuestion(String question) {
                    this.question = question;
                }

                public void setSeeAnswer(boolean seeAnswer) {
                    this.seeAnswer = seeAnswer;
                }
            }
        }
    }
}
