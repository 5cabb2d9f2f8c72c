/*
 * Gson model holding a list of MedalBean read from the JSON key bvs, plus pic_base_url stored in
 * picBaseUrl; a missing key leaves its field null.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievementBSBean {
    private List<MedalBean> bvs;
    @SerializedName("pic_base_url")
    private String picBaseUrl;

    public List<MedalBean> getBvs() {
        return bvs;
    }

    public String getPicBaseUrl() {
        return picBaseUrl;
    }

    public void setBvs(List<MedalBean> bvs) {
        this.bvs = bvs;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        this.picBaseUrl = picBaseUrl;
    }
}
