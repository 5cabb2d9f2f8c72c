/*
 * Holds a grouping result as plain data: a list of groups, each with a group id and the students
 * in it, where a student is a nickname plus a peer id. The classes only store and return their
 * list references. Each toString nests the inner toString output, so printing the outer bean lists
 * every group and student.
 */
package com.zalnotra.entity;

import java.util.List;

public class StratGroupingBean {


    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    @Override
    public String toString() {
        return "StratGroupingBean{" +
                "groups=" + groups +
                '}';
    }

    /**
     * One group; its students list stays null until set.
     */
    public static class GroupsBean {
        private String groupId;
        private List<StudentsBean> students;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public List<StudentsBean> getStudents() {
            return students;
        }

        public void setStudents(List<StudentsBean> students) {
            this.students = students;
        }

        @Override
        public String toString() {
            return "GroupsBean{" +
                    "groupId='" + groupId + '\'' +
                    ", students=" + students +
                    '}';
        }

        public static class StudentsBean {
            private String nickName;
            private String peerId;

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPeerId() {
                return peerId;
            }

            public void setPeerId(String peerId) {
                this.peerId = peerId;
            }

            @Override
            public String toString() {
                // Prints peerId before nickName, the reverse of the field order.
                return "StudentsBean{" +
                        "peerId='" + peerId + '\'' +
                        ", nickName='" + nickName + '\'' +
                        '}';
            }
        }
    }
}
