package com.zalnotra.entity;

/** One choice of the group-count list. */
public class GroupingNumsBean {
    public String groupNums;
    public boolean isChecked;

    public GroupingNumsBean(String groupNums, boolean isChecked) {
        this.groupNums = groupNums;
        this.isChecked = isChecked;
    }
}
