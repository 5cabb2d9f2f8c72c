package com.zalnotra.entity;

import java.util.List;

/** Body of the DivideIntoGroup message: state opened or closed, groupMode 0 manual or 1 random, one entry a student with the group id first in group. */
public class SendGroupMsgDataBean {
    private String state;
    private String groupMode;
    private List<GroupsBean> groups;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public static class GroupsBean {
        private String userId;
        private String nickName;
        private List<String> group;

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

        public List<String> getGroup() {
            return group;
        }

        public void setGroup(List<String> group) {
            this.group = group;
        }
    }
}
