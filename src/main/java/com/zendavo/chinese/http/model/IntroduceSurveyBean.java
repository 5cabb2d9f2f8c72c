/*
 * Holds three URL strings and one integer read from a JSON object by Gson. Each @SerializedName
 * binds a snake_case key to its camelCase field, so a field can be renamed without affecting
 * parsing, but changing an annotation string changes which key is read.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class IntroduceSurveyBean {
    @SerializedName("introduce_image_url")
    private String introduceImageUrl;
    @SerializedName("introduce_video_url")
    private String introduceVideoUrl;
    @SerializedName("site_survey_url")
    private String siteSurveyUrl;
    /**
     * An absent or null key leaves this at 0, since Gson does not assign null to a primitive
     * field.
     */
    @SerializedName("xcx_show_video")
    private int xcxShowVideo;

    public String getIntroduceImageUrl() {
        return introduceImageUrl;
    }

    public String getIntroduceVideoUrl() {
        return introduceVideoUrl;
    }

    public String getSiteSurveyUrl() {
        return siteSurveyUrl;
    }

    public int getXcxShowVideo() {
        return xcxShowVideo;
    }

    public void setIntroduceImageUrl(String introduceImageUrl) {
        this.introduceImageUrl = introduceImageUrl;
    }

    public void setIntroduceVideoUrl(String introduceVideoUrl) {
        this.introduceVideoUrl = introduceVideoUrl;
    }

    public void setSiteSurveyUrl(String siteSurveyUrl) {
        this.siteSurveyUrl = siteSurveyUrl;
    }

    public void setXcxShowVideo(int xcxShowVideo) {
        this.xcxShowVideo = xcxShowVideo;
    }
}
