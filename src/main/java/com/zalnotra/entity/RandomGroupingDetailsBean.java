/*
 * Models one group row of the grouping tool as a mutable bean: the group's id, its member list,
 * two integer switch states and a flag for showing the row's button. No constructor sets anything,
 * so every field keeps its default until its setter runs.
 */
package com.zalnotra.entity;

import java.util.List;

/** One group of the grouping tool: its id ("unGrouped" for the students in no group), students, and the discussion and sideline switches of its row. */
public class RandomGroupingDetailsBean {
    private String groupId;
    /**
     * Holds the very list reference passed to setStudentData and stays null until then, so check
     * for null before iterating.
     */
    private List<StudentData> studentData;
    /**
     * Both switch states are plain ints that start at 0, and no value is checked here.
     */
    private int participateDiscussionState;
    private int sidelinesState;
    private boolean showButton;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public List<StudentData> getStudentData() {
        return studentData;
    }

    public void setStudentData(List<StudentData> studentData) {
        this.studentData = studentData;
    }

    public int getParticipateDiscussionState() {
        return participateDiscussionState;
    }

    public void setParticipateDiscussionState(int participateDiscussionState) {
        this.participateDiscussionState = participateDiscussionState;
    }

    public int getSidelinesState() {
        return sidelinesState;
    }

    public void setSidelinesState(int sidelinesState) {
        this.sidelinesState = sidelinesState;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    /** A student in a group. */
    public static class StudentData {
        /**
         * Both fields start null and are set only through their setters.
         */
        private String userId;
        private String nickName;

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
    }
}
