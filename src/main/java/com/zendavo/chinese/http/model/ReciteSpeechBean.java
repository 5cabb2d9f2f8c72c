/*
 * Mutable holder for a title, description, lock flag, icon id and score. Each accessor reads or
 * writes its public field directly with no checks, so the ints default to 0, the strings to null
 * and the flag to false.
 */
package com.zendavo.chinese.http.model;

public class ReciteSpeechBean {

    public String title;
    public String desc;
    public boolean isLocked;
    public int iconResId;
    public int score;

    public String getDesc() {
        return desc;
    }

    public int getIconResId() { return iconResId; }

    public int getScore() { return score; }

    public String getTitle() {
        return title;
    }

    /**
     * The getter shares the name isLocked with the field, which Java allows because methods and
     * fields live in separate namespaces. setLocked writes this same field.
     */
    public boolean isLocked() {
        return isLocked;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setScore(int score) { this.score = score; }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
