package com.zalnotra.entity;

import java.util.List;

/** A group as the grouping windows list it: its id, its students, and the discussion (1 taking part) and sideline (1 watching) states of its buttons. */
public class RandomGroupingDetailsBean {
    private String groupId;
    private List<StudentData> studentData;
    private boolean showButton;
    private int participateDiscussionState;
    private int sidelinesState;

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

    public boolean isShowButton() {
        return showButton;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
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

    public static class StudentData {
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
