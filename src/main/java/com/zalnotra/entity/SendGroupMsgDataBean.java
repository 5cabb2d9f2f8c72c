package com.zalnotra.entity;

import java.util.List;

/** The DivideIntoGroup message: the mode ("0" manual, "1" random), state ("opened" or "closed") and each student's group. */
public class SendGroupMsgDataBean {
    private String groupMode;
    private String state;
    private List<GroupsBean> groups;

    public String getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(String groupMode) {
        this.groupMode = groupMode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    /** A student and the group id list it is in (the first entry is the group). */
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
