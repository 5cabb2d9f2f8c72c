package com.zalnotra.tools.forms;


/** A questionnaire's number for this room and how many answered it. */
public class FormDataNumberBean {
    private String form_number;
    private String answer_num;

    public String getForm_number() {
        return form_number;
    }

    public void setForm_number(String form_number) {
        this.form_number = form_number;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }
}
