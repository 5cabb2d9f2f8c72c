/*
 * Holds three lists, cos, result and roles, each made of nested mutable holders with public fields
 * and plain getters and setters. Several field names recur across the three holders (robot,
 * role_id, avatar, audio), but no code here joins them, so any matching by role happens in
 * callers. ReciteReportBean reuses ResultBean for its cos list, so changing ResultBean's fields
 * changes both shapes. Unset lists and strings read as null and unset ints as 0.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class ReciteCosplayBean {
    /**
     * Each list is stored and returned by reference; an unset list is null, not empty.
     */
    public List<CosBean> cos;
    public List<ResultBean> result;
    public List<RolesBean> roles;

    public List<CosBean> getCos() {
        return cos;
    }

    public void setCos(List<CosBean> cos) {
        this.cos = cos;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public void setRoles(List<RolesBean> roles) {
        this.roles = roles;
    }

    /**
     * The answer_id field is an int, but its getter is declared to return Object.
     */
    public static class CosBean {

        public int answer_id;
        public int audio;
        public String audio_url;
        public int cbs_id;
        public int id;
        /**
         * robot is an int, not a boolean, and any stored value comes back unchanged.
         */
        public int robot;
        public int role_id;

        /**
         * Returns answer_id autoboxed to an Integer typed as Object, so callers must cast or unbox
         * to use it as a number. The setter still takes an int, so the get and set types differ.
         */
        public Object getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(int answer_id) {
            this.answer_id = answer_id;
        }

        public int getAudio() {
            return audio;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getCbs_id() {
            return cbs_id;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRobot() {
            return robot;
        }

        public void setRobot(int robot) {
            this.robot = robot;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }
    }

    /**
     * The widest of the three holders: each entry carries its own role data (role_id, role_name,
     * avatar, avatar_url, robot) alongside text and sort_no. ReciteReportBean.cos holds this same
     * type.
     */
    public static class ResultBean {
        public int answer_id;
        public int audio;
        public String audio_url;
        public int avatar;
        public String avatar_url;
        public int book_id;
        public int cbs_id;
        public int id;
        public int robot;
        public int role_id;
        public String role_name;
        /**
         * An ordering value only; the list keeps whatever order it was given.
         */
        public int sort_no;
        public String text;

        public int getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(int answer_id) {
            this.answer_id = answer_id;
        }

        public int getAudio() {
            return audio;
        }

        public void setAudio(int audio) {
            this.audio = audio;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public int getAvatar() {
            return avatar;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public int getBook_id() {
            return book_id;
        }

        public void setBook_id(int book_id) {
            this.book_id = book_id;
        }

        public int getCbs_id() {
            return cbs_id;
        }

        public void setCbs_id(int cbs_id) {
            this.cbs_id = cbs_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRobot() {
            return robot;
        }

        public void setRobot(int robot) {
            this.robot = robot;
        }

        public int getRole_id() {
            return role_id;
        }

        public void setRole_id(int role_id) {
            this.role_id = role_id;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }

        public int getSort_no() {
            return sort_no;
        }

        public void setSort_no(int sort_no) {
            this.sort_no = sort_no;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Role record keyed by id. role_name and the avatar fields also appear on ResultBean, and
     * updating one copy does not touch the other.
     */
    public static class RolesBean {
        public int avatar;
        public String avatar_url;
        public int id;
        public int robot;
        public String role_name;

        public int getAvatar() {
            return avatar;
        }

        public void setAvatar(int avatar) {
            this.avatar = avatar;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRobot() {
            return robot;
        }

        public void setRobot(int robot) {
            this.robot = robot;
        }

        public String getRole_name() {
            return role_name;
        }

        public void setRole_name(String role_name) {
            this.role_name = role_name;
        }
    }
}
