package com.zalnotra.entity;

/** A colour of the custom colour row of the paint tools. */
public class CustomColorBean {
    private int color;
    private boolean check;

    public CustomColorBean(int color, boolean check) {
        this.color = color;
        this.check = check;
    }

    public int getColor() {
        return color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
