/*
 * Holds one option record as public fields with plain getters and setters and no logic; ints
 * default to 0 and strings to null until set.
 */
package com.zendavo.chinese.http.model;

public class OptionsBean {

    /**
     * audio and audio_url, and picture and picture_url, are set independently, so an int can be
     * nonzero while its URL is null.
     */
    public int audio;
    public String audio_url;
    public int id;
    public int picture;
    public String picture_url;
    /**
     * qa_id is stored apart from id, and neither is derived from the other.
     */
    public int qa_id;
    /**
     * Kept as an int rather than a boolean, so any value, not only 0 or 1, is stored and returned
     * as given.
     */
    public int right;
    /**
     * An ordering value only; this class does no sorting.
     */
    public int sort_no;
    public String text;

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public int getQa_id() {
        return qa_id;
    }

    public void setQa_id(int qa_id) {
        this.qa_id = qa_id;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getSort_no() {
        return sort_no;
    }

    public void setSort_no(int sort_no) {
        this.sort_no = sort_no;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
