/*
 * Same shape as AchievementBSBean, except that the MedalBean list is read from the key bus;
 * pic_base_url maps to picBaseUrl, and a missing key leaves its field null.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievementBVBean {
    private List<MedalBean> bus;
    @SerializedName("pic_base_url")
    private String picBaseUrl;

    public List<MedalBean> getBus() {
        return bus;
    }

    public String getPicBaseUrl() {
        return picBaseUrl;
    }

    public void setBus(List<MedalBean> bus) {
        this.bus = bus;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        this.picBaseUrl = picBaseUrl;
    }
}
