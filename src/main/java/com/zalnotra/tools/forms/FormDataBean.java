/*
 * Holds a paged list of forms. The outer bean carries a result code, an item count, a page total,
 * a message and a list of DataDTO, and each DataDTO describes one form along with its QuestionDTO
 * list. Except for the outer bean's three int fields, every payload field is kept as a string, and
 * every accessor is a plain getter or setter with no checks. DataDTO also carries isSelected, a
 * client-side flag that no constructor sets, which both list adapters read and
 * FormDataAssociateView updates to track the highlighted row.
 */
package com.zalnotra.tools.forms;

import java.util.List;

public class FormDataBean {

    private int result;
    private int count;
    private int totalPage;
    private String message;
    /**
     * May be null, since nothing here replaces it with an empty list.
     */
    private List<DataDTO> data;

    /**
     * Stores the arguments as given, including the list reference.
     */
    public FormDataBean(int result, int count, int totalPage, String message, List<DataDTO> data) {
        this.result = result;
        this.count = count;
        this.totalPage = totalPage;
        this.message = message;
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * Represents one form record. FormDataAssociateAdapter shows title and question_num and reads
     * relation_status and isSelected for each row. FormDataAssociateView sends formid with its
     * link, unlink and preview requests, and type with its link request.
     */
    public static class DataDTO {

        private String companyid;
        private String type;
        private String title;
        private String create_time;
        /**
         * Kept as a string, which the adapter passes directly as a format argument.
         */
        private String question_num;
        private String belong_to_room;
        /**
         * The key that FormDataAssociateView sends with its link, unlink, form-number and review
         * requests.
         */
        private String formid;
        private String status;
        private String total_score;
        private String update_time;
        /**
         * The adapter compares this against "0" and "1", and FormDataAssociateView sets it to "0"
         * after a successful unlink. It must be non-null whenever the item is bound.
         */
        private String relation_status;
        private List<QuestionDTO> question;

        /**
         * Not among the constructor arguments, so it starts false. setCheckPosition leaves at most
         * one item in a list set to true.
         */
        private boolean isSelected;

        /**
         * Leaves every field null and isSelected false, for callers that fill the object through
         * its setters.
         */
        public DataDTO() {

        }

        /**
         * The parameter order differs from the field order: total_score and update_time come
         * before formid and status here. All of them are strings, so a call with these swapped
         * still compiles.
         */
        public DataDTO(String companyid, String type, String title, String create_time, String question_num, String belong_to_room, String total_score, String update_time, String formid, String status, String relation_status, List<QuestionDTO> question) {
            this.companyid = companyid;
            this.type = type;
            this.title = title;
            this.create_time = create_time;
            this.question_num = question_num;
            this.belong_to_room = belong_to_room;
            this.formid = formid;
            this.status = status;
            this.total_score = total_score;
            this.update_time = update_time;
            this.relation_status = relation_status;
            this.question = question;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Accessors for underscore fields keep the field name exactly after get or set, as in
         * getcreate_time, so callers must use these exact spellings.
         */
        public String getcreate_time() {
            return create_time;
        }

        public void setcreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getquestion_num() {
            return question_num;
        }

        public void setquestion_num(String question_num) {
            this.question_num = question_num;
        }

        public String getbelong_to_room() {
            return belong_to_room;
        }

        public void setbelong_to_room(String belong_to_room) {
            this.belong_to_room = belong_to_room;
        }

        public String getFormid() {
            return formid;
        }

        public void setFormid(String formid) {
            this.formid = formid;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String gettotal_score() {
            return total_score;
        }

        public void settotal_score(String total_score) {
            this.total_score = total_score;
        }

        public String getupdate_time() {
            return update_time;
        }

        public void setupdate_time(String update_time) {
            this.update_time = update_time;
        }

        /**
         * Returns the raw string. No mapping to a boolean happens here; the adapter does its own
         * comparison against "0" and "1".
         */
        public String getrelation_status() {
            return relation_status;
        }

        public void setrelation_status(String relation_status) {
            this.relation_status = relation_status;
        }

        public List<QuestionDTO> getQuestion() {
            return question;
        }

        public void setQuestion(List<QuestionDTO> question) {
            this.question = question;
        }

        /**
         * Client-side state only, toggled through setSelected by
         * FormDataAssociateView.setCheckPosition.
         */
        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Describes one question of a form, with all ten attributes kept as strings. It has only
         * the all-field constructor, with no no-argument form.
         */
        public static class QuestionDTO {

            private String maxlength;
            private String item_type;
            private String scored;
            private String extra;
            private String name;
            private String input_type;
            private String placeholder;
            private String baseQuestionId;
            private String is_default;
            private String required;

            /**
             * Takes ten positional string arguments in the same order as the fields, and stores
             * each one unchanged.
             */
            public QuestionDTO(String maxlength, String item_type, String scored, String extra, String name, String input_type, String placeholder, String baseQuestionId, String is_default, String required) {
                this.maxlength = maxlength;
                this.item_type = item_type;
                this.scored = scored;
                this.extra = extra;
                this.name = name;
                this.input_type = input_type;
                this.placeholder = placeholder;
                this.baseQuestionId = baseQuestionId;
                this.is_default = is_default;
                this.required = required;
            }

            public String getMaxlength() {
                return maxlength;
            }

            public void setMaxlength(String maxlength) {
                this.maxlength = maxlength;
            }

            public String getitem_type() {
                return item_type;
            }

            public void setitem_type(String item_type) {
                this.item_type = item_type;
            }

            public String getScored() {
                return scored;
            }

            public void setScored(String scored) {
                this.scored = scored;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getinput_type() {
                return input_type;
            }

            public void setinput_type(String input_type) {
                this.input_type = input_type;
            }

            public String getPlaceholder() {
                return placeholder;
            }

            public void setPlaceholder(String placeholder) {
                this.placeholder = placeholder;
            }

            public String getBaseQuestionId() {
                return baseQuestionId;
            }

            public void setBaseQuestionId(String baseQuestionId) {
                this.baseQuestionId = baseQuestionId;
            }

            public String getis_default() {
                return is_default;
            }

            public void setis_default(String is_default) {
                this.is_default = is_default;
            }

            public String getRequired() {
                return required;
            }

            public void setRequired(String required) {
                this.required = required;
            }

        }
    }
}
