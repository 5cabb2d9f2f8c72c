/*
 * Decodes two lists and a base URL: honor entries of the nested Medal type, and medals of the full
 * MedalBean type. Medal carries only four of MedalBean's fields, under the same medal_name and
 * medal_num keys, so the same JSON entry could fill either type.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedalHonorBean {
    private List<Medal> honor;
    private List<MedalBean> medals;
    @SerializedName("pic_base_url")
    private String picBaseUrl;

    public List<Medal> getHonor() {
        return honor;
    }

    public List<MedalBean> getMedals() {
        return medals;
    }

    public String getPicBaseUrl() {
        return picBaseUrl;
    }

    public void setHonor(List<Medal> honor) {
        this.honor = honor;
    }

    public void setMedals(List<MedalBean> medals) {
        this.medals = medals;
    }

    public void setPicBaseUrl(String picBaseUrl) {
        this.picBaseUrl = picBaseUrl;
    }

    /**
     * Static, so Gson can create it without a MedalHonorBean instance; its int fields default to 0
     * when keys are missing.
     */
    public static class Medal {
        private int medal;
        @SerializedName("medal_name")
        private String medalName;
        @SerializedName("medal_num")
        private int medalNum;
        private String poster;

        public int getMedal() {
            return medal;
        }

        public String getMedalName() {
            return medalName;
        }

        public int getMedalNum() {
            return medalNum;
        }

        public String getPoster() {
            return poster;
        }

        public void setMedal(int medal) {
            this.medal = medal;
        }

        public void setMedalName(String medalName) {
            this.medalName = medalName;
        }

        public void setMedalNum(int medalNum) {
            this.medalNum = medalNum;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }
    }
}
