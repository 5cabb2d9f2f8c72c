/*
 * Keeps one submitted voice answer as a mutable bean with no constructor arguments. The id, nick
 * name, audio address and transcribed text start null, and duration starts at 0, until they are
 * set.
 */
package com.zalnotra.entity;

import java.util.List;

/** A submitted voice answer: who, the uploaded file, its length and its speech-to-text. */
public class VoiceSummitBean {
    private String id;
    private String nickName;
    private String audioUrl;
    /**
     * Stored as a long whose unit this class does not fix, so use the same unit on every set and
     * read.
     */
    private long duration;
    private String transContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTransContent() {
        return transContent;
    }

    public void setTransContent(String transContent) {
        this.transContent = transContent;
    }
}
