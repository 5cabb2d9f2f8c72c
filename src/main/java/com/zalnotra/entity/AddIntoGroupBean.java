/*
 * Plain holder for the parsed AddIntoGroup message: a list of DataBean entries, each giving a
 * student's user id, nickname and the ids of the groups joined. Every field stays null until it is
 * set.
 */
package com.zalnotra.entity;

import java.util.List;

/** The AddIntoGroup message: the students who joined a group, each with the group ids. */
public class AddIntoGroupBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A student who joined. */
    public static class DataBean {
        private String userId;
        private String nickName;
        /**
         * A list, so one student can appear with several group ids.
         */
        private List<String> groups;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public List<String> getGroups() {
            return groups;
        }

        public void setGroups(List<String> groups) {
            this.groups = groups;
        }
    }
}
