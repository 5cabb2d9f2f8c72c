/*
 * Groups the contact details for one student: the student's own record, three single contact
 * records of types CA, CT and KF, and a list of Unite entries. Each inner type is a plain holder
 * with getters and setters. CA and CT declare the same six text fields yet stay distinct classes;
 * KF has a service URL in place of the wx_id and wx_qrcode fields; Unite carries all of these plus
 * an int type. Nothing here chooses among the records or copies one into another, and any record
 * absent from the data stays null.
 */
package com.zendavo.chinese.http.model;

import java.util.List;

public class CustomerServiceBean {

    /**
     * The field is named student while its type is Stu, so a mapping by field name expects the key
     * "student".
     */
    private Stu student;
    private CA ca;
    private CT ct;
    private KF kf;
    /**
     * Package-private rather than private, so classes in this package can read or replace the list
     * without going through the accessors.
     */
    List<Unite> unites;

    public CA getCa() {
        return ca;
    }

    public CT getCt() {
        return ct;
    }

    public KF getKf() {
        return kf;
    }

    public Stu getStudent() {
        return student;
    }

    public List<Unite> getUnites() {
        return unites;
    }

    public void setCa(CA ca) {
        this.ca = ca;
    }

    public void setCt(CT ct) {
        this.ct = ct;
    }

    public void setKf(KF kf) {
        this.kf = kf;
    }

    public void setStudent(Stu student) {
        this.student = student;
    }

    public void setUnites(List<Unite> unites) {
        this.unites = unites;
    }

    /**
     * Student record with two separate ids, id and user_id. Nothing here ties them together, and
     * phone is kept as the raw text received.
     */
    public static class Stu {

        private int id;
        private int user_id;
        /**
         * Plain int that defaults to 0 when not set; no range is enforced.
         */
        private int experience;
        private String nickname;
        private String phone;

        public int getExperience() {
            return experience;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setExperience(int experience) {
            this.experience = experience;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Contact record with five text fields, including service_url. It lacks the wx_id and
     * wx_qrcode fields that CA, CT and Unite carry.
     */
    public static class KF {

        private String name;
        private String service_time;
        private String service_tel;
        private String service_desc;
        /**
         * Kept as text; no URL parsing happens here.
         */
        private String service_url;

        public String getName() {
            return name;
        }

        public String getService_desc() {
            return service_desc;
        }

        public String getService_tel() {
            return service_tel;
        }

        public String getService_time() {
            return service_time;
        }

        public String getService_url() {
            return service_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setService_desc(String service_desc) {
            this.service_desc = service_desc;
        }

        public void setService_tel(String service_tel) {
            this.service_tel = service_tel;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public void setService_url(String service_url) {
            this.service_url = service_url;
        }
    }

    /**
     * Has the same six fields as CT but is a separate class with no shared parent, so a CA value
     * cannot be passed where a CT is expected.
     */
    public static class CA {

        private String name;
        private String service_time;
        /**
         * wx_id and wx_qrcode are stored as text only; nothing here builds or checks them.
         */
        private String wx_id;
        private String wx_qrcode;
        private String service_tel;
        private String service_desc;

        public String getName() {
            return name;
        }

        public String getService_desc() {
            return service_desc;
        }

        public String getService_tel() {
            return service_tel;
        }

        public String getService_time() {
            return service_time;
        }

        public String getWx_id() {
            return wx_id;
        }

        public String getWx_qrcode() {
            return wx_qrcode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setService_desc(String service_desc) {
            this.service_desc = service_desc;
        }

        public void setService_tel(String service_tel) {
            this.service_tel = service_tel;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public void setWx_id(String wx_id) {
            this.wx_id = wx_id;
        }

        public void setWx_qrcode(String wx_qrcode) {
            this.wx_qrcode = wx_qrcode;
        }
    }

    /**
     * Structurally identical to CA. A field added to one has to be added to the other by hand if
     * the two are to stay in step.
     */
    public static class CT {

        private String name;
        private String service_time;
        private String wx_id;
        private String wx_qrcode;
        private String service_tel;
        private String service_desc;

        public String getName() {
            return name;
        }

        public String getService_desc() {
            return service_desc;
        }

        public String getService_tel() {
            return service_tel;
        }

        public String getService_time() {
            return service_time;
        }

        public String getWx_id() {
            return wx_id;
        }

        public String getWx_qrcode() {
            return wx_qrcode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setService_desc(String service_desc) {
            this.service_desc = service_desc;
        }

        public void setService_tel(String service_tel) {
            this.service_tel = service_tel;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public void setWx_id(String wx_id) {
            this.wx_id = wx_id;
        }

        public void setWx_qrcode(String wx_qrcode) {
            this.wx_qrcode = wx_qrcode;
        }
    }

    /**
     * Combined record holding every field from KF, CA and CT plus an int type. Which fields are
     * filled for a given type is not decided in this class.
     */
    public static class Unite {

        /**
         * Defaults to 0 when not set; no values are defined or checked here.
         */
        private int type;
        private String name;
        private String wx_id;
        private String service_url;
        private String service_tel;
        private String wx_qrcode;
        private String service_desc;
        private String service_time;

        public String getName() {
            return name;
        }

        public String getService_desc() {
            return service_desc;
        }

        public String getService_tel() {
            return service_tel;
        }

        public String getService_time() {
            return service_time;
        }

        public String getService_url() {
            return service_url;
        }

        /**
         * Returns the raw int; this file defines no named constants for its values.
         */
        public int getType() {
            return type;
        }

        public String getWx_id() {
            return wx_id;
        }

        public String getWx_qrcode() {
            return wx_qrcode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setService_desc(String service_desc) {
            this.service_desc = service_desc;
        }

        public void setService_tel(String service_tel) {
            this.service_tel = service_tel;
        }

        public void setService_time(String service_time) {
            this.service_time = service_time;
        }

        public void setService_url(String service_url) {
            this.service_url = service_url;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setWx_id(String wx_id) {
            this.wx_id = wx_id;
        }

        public void setWx_qrcode(String wx_qrcode) {
            this.wx_qrcode = wx_qrcode;
        }
    }
}
