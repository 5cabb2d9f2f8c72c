package com.talmeno.bean;

/** One option of the answer card: its letter (or the "ADD"/"DELETE" buttons) and whether it is ticked. */
public class AnswerBean {
    private String name;
    private boolean checked;

    public AnswerBean(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
