/*
 * Gson model with three separate MedalBean objects under the keys honor2, honor3 and honor4, plus
 * pic_base_url mapped onto picBaseUrl.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class AchievementBean {
    /**
     * Each honor field stays null when its key is absent from the JSON, so callers check each one
     * separately before reading it.
     */
    private MedalBean honor2;
    private MedalBean honor3;
    private MedalBean honor4;
    @SerializedName("pic_base_url")
    private String picBaseUrl;

    public MedalBean getHonor2() {
        return honor2;
    }

    public MedalBean getHonor3() {
        return honor3;
    }

    public MedalBean getHonor4() {
        return honor4;
    }

    public String getPicBaseUrl() {
        return picBaseUrl;
    }

    public void setHonor2(MedalBean honor2) {
        this.honor2 = honor2;
    }

    public void setHonor3(MedalBean honor3) {
        this.honor3 = honor3;
    }

    public void setHonor4(MedalBean honor4) {
        this.honor4 = honor4;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        this.picBaseUrl = picBaseUrl;
    }
}
