package com.zalnotra.entity;

/** A group-count choice in the grouping popup. */
public class GroupingNumsBean {
    public String groupNums;
    public boolean isChecked;

    public GroupingNumsBean(String groupNums, boolean isChecked) {
        this.groupNums = groupNums;
        this.isChecked = isChecked;
    }
}
