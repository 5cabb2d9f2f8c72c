package com.zalnotra.entity;

import java.util.List;

/** Body of the DiscussionOrView message: the group and whether the teacher discusses in it or views it (type view). */
public class DiscussionOrViewBean {
    private String groupid;
    private String type;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
