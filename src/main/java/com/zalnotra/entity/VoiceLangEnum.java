package com.zalnotra.entity;

/** The languages a voice answer can be recognised in: the label shown and the code sent with the answer. */
public enum VoiceLangEnum {
    CHINESE("中文", "zh"),
    ENGLISH("English", "en");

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
