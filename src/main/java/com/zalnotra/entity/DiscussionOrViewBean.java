package com.zalnotra.entity;

/** The DiscussionOrView message: the group and whether the teacher discusses in it or only views ("view"). */
public class DiscussionOrViewBean {
    private String groupid;
    private String type;

    public String getGroupid() {
        return groupid;
    }

    public String getType() {
        return type;
    }
}
