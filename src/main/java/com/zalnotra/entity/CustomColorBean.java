package com.zalnotra.entity;

/** A colour the user made in the custom colour picker; check marks the one in use. */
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

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
