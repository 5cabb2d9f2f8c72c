/*
 * Groups one medal, one student and a list of books decoded together from a JSON object by Gson.
 * Book nests its own children list, so books form a tree as MedalBean does, with isExpanded,
 * isTitle and titlePosition alongside the decoded date_time and finished_num. Student holds a
 * profile whose qrcode_url key is renamed by annotation. Unlike MedalBean, neither this class nor
 * its nested classes implement Serializable.
 */
package com.zendavo.chinese.http.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedalDetailBean {
    private List<Book> books;
    private MedalBean medal;
    private Student student;

    public List<Book> getBooks() {
        return books;
    }

    public MedalBean getMedal() {
        return medal;
    }

    public Student getStudent() {
        return student;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public void setMedal(MedalBean medal) {
        this.medal = medal;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    /**
     * Static nested, so Gson can build it without an enclosing MedalDetailBean instance.
     */
    public static class Book {

        /**
         * Children use the same Book type, so each level may hold its own children; an absent key
         * leaves null.
         */
        private List<Book> children;
        @SerializedName("date_time")
        private String dateTime;
        @SerializedName("finished_num")
        private int finishedNum;
        private int id;
        /**
         * Gson binds these by field name, so a JSON key isExpanded or isTitle would set them;
         * otherwise they stay false until the setters run.
         */
        private boolean isExpanded;
        private boolean isTitle;
        private String name;
        private int titlePosition;

        public List<Book> getChildren() {
            return children;
        }

        public String getDateTime() {
            return dateTime;
        }

        public int getFinishedNum() {
            return finishedNum;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getTitlePosition() {
            return titlePosition;
        }

        public boolean isExpanded() {
            return isExpanded;
        }

        public boolean isTitle() {
            return isTitle;
        }

        public void setChildren(List<Book> children) {
            this.children = children;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setExpanded(boolean expanded) {
            isExpanded = expanded;
        }

        public void setFinishedNum(int finishedNum) {
            this.finishedNum = finishedNum;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTitle(boolean title) {
            isTitle = title;
        }

        public void setTitlePosition(int titlePosition) {
            this.titlePosition = titlePosition;
        }
    }

    /**
     * Static nested holder whose id is independent of Book.id and of the id in MedalBean.
     */
    public static class Student {
        private String avatar;
        private int id;
        private String nickname;
        @SerializedName("qrcode_url")
        private String qrcodeUrl;

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getQrcodeUrl() {
            return qrcodeUrl;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setQrcodeUrl(String qrcodeUrl) {
            this.qrcodeUrl = qrcodeUrl;
        }
    }
}
