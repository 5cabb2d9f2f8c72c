/*
 * Receives a login result from JSON through Gson. Gson works on fields rather than access
 * modifiers or setters, so it sets the package-private fields such as notice_code and phone just
 * as it sets the private ones. Only surveyStatus has @SerializedName, binding the survey_status
 * key; every other key matches its field name. Each setter only overwrites one field.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

public class LoginBean {
    private String authorization;
    private String nickname;
    /**
     * Package-private, like notice_txt, password, phone, url, userid and username, so other
     * classes in this package can read or write it directly without the accessors.
     */
    int notice_code;
    String notice_txt;
    String password;
    String phone;
    private int pwd_mod_type;
    /**
     * sid and uid are ints while userid is a String. A JSON string in sid is accepted only if it
     * parses as a number; otherwise decoding fails.
     */
    private int sid;
    @SerializedName("survey_status")
    private int surveyStatus;
    private int uid;
    String url;
    String userid;
    String username;

    public String getAuthorization() {
        return authorization;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNotice_code() {
        return notice_code;
    }

    public String getNotice_txt() {
        return notice_txt;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public int getPwd_mod_type() {
        return pwd_mod_type;
    }

    public int getSid() {
        return sid;
    }

    public int getSurveyStatus() {
        return surveyStatus;
    }

    public int getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotice_code(int notice_code) {
        this.notice_code = notice_code;
    }

    public void setNotice_txt(String notice_txt) {
        this.notice_txt = notice_txt;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPwd_mod_type(int pwd_mod_type) {
        this.pwd_mod_type = pwd_mod_type;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setSurveyStatus(int surveyStatus) {
        this.surveyStatus = surveyStatus;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
