/*
 * Holds the state of one manual grouping: three boolean flags and a list of StudentAttr entries,
 * each giving a student's name and peer id. The flags start false and the list starts null until
 * their setters run. toString embeds the list, so it calls each StudentAttr.toString.
 */
package com.zalnotra.entity;

import java.util.List;

public class ManualGroupingStudentDetailsBean {

    private boolean checkGroup;
    private boolean addButton;
    private boolean showPop;
    /**
     * The getter hands back this same list, so adding or removing students through it changes the
     * bean directly.
     */
    private List<StudentAttr> list;

    public boolean isCheckGroup() {
        return checkGroup;
    }

    public void setCheckGroup(boolean checkGroup) {
        this.checkGroup = checkGroup;
    }

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public boolean isShowPop() {
        return showPop;
    }

    public void setShowPop(boolean showPop) {
        this.showPop = showPop;
    }

    public List<StudentAttr> getList() {
        return list;
    }

    public void setList(List<StudentAttr> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ManualGroupingStudentDetailsBean{" +
                "checkGroup=" + checkGroup +
                ", addButton=" + addButton +
                ", showPop=" + showPop +
                ", list=" + list +
                '}';
    }

    /**
     * Declared static, so an entry can be created without an enclosing
     * ManualGroupingStudentDetailsBean instance.
     */
    public static class StudentAttr {
        private String nickNameDetails;
        private String peerIdDetails;

        @Override
        public String toString() {
            return "StudentAttr{" +
                    "nickNameDetails='" + nickNameDetails + '\'' +
                    ", peerIdDetails='" + peerIdDetails + '\'' +
                    '}';
        }

        public String getNickNameDetails() {
            return nickNameDetails;
        }

        public void setNickNameDetails(String nickNameDetails) {
            this.nickNameDetails = nickNameDetails;
        }

        public String getPeerIdDetails() {
            return peerIdDetails;
        }

        public void setPeerIdDetails(String peerIdDetails) {
            this.peerIdDetails = peerIdDetails;
        }
    }
}
