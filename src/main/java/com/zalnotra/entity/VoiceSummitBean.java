package com.zalnotra.entity;

/** One student's answer of the voice-answer tool: the uploaded audio, its length and its text. */
public class VoiceSummitBean {
    private String id;
    private String nickName;
    private String audioUrl;
    private long duration;
    private String transContent;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAudioUrl() {
        return audioUrl;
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
