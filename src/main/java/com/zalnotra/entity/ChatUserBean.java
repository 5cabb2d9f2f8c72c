/*
 * Mutable record of one chat member, holding a display name, a peer id and an integer role that
 * the only constructor sets together and that getters and setters read or replace.
 */
package com.zalnotra.entity;

/**
 * Describe:聊天成员列表
 */
public class ChatUserBean {
    private String nickName;
    private String peerId;
    private int role;

    @Override
    public String toString() {
        return "ChatUserBean{" +
                "nickName='" + nickName + '\'' +
                ", peerId='" + peerId + '\'' +
                ", role='" + role + '\'' +
                '}';
    }

    /**
     * Takes both strings without null checks, so toString then prints a missing value as null.
     */
    public ChatUserBean(String nickName,String peerId, int role){
        this.nickName = nickName;
        this.peerId = peerId;
        this.role = role;
    }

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
