package com.zalnotra.entity;

/**
 * The languages the voice-answer tool turns answers into text in: the name shown in the picker
 * and the code sent as the recognition's input language. The tool opens on the second (Chinese).
 */
public enum VoiceLangEnum {
    english("English", "en"),
    chinese("Chinese", "zh");

    private final String desc;
    private final String lang;

    VoiceLangEnum(String desc, String lang) {
        this.desc = desc;
        this.lang = lang;
    }

    public String getDesc() {
        return desc;
    }

    public String getLang() {
        return lang;
    }
}
