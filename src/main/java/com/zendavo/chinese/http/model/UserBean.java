/*
 * Gson fills the student's profile from JSON keys of the same names, except head_img, which maps
 * to headImg; the avatar is reached through headImg.getName() and is null when head_img is
 * missing.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in student: names, gender (1 boy, 0 girl, negative unset), birthday and avatar. */
public class UserBean {
    private int id;
    private String nickname;
    /**
     * zh_name and en_name keep their JSON spelling as field names, as do nickname and phone.
     */
    private String zh_name;
    private String en_name;
    private String phone;
    /**
     * An int, so an absent gender key reads as 0, which the class's own rule counts as a girl
     * rather than unset.
     */
    private int gender;
    /**
     * The birthday stays the server's string, with no date parsing here.
     */
    private String birthday;
    @SerializedName("head_img")
    private HeadImg headImg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public HeadImg getHeadImg() {
        return headImg;
    }

    public void setHeadImg(HeadImg headImg) {
        this.headImg = headImg;
    }

    public static class HeadImg {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
