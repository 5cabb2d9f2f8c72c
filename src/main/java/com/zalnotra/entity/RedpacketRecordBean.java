/*
 * Records one red-packet grab as four strings fixed by the constructor. The creation time, user
 * name and user id can be replaced later through setters, but packetNum has no setter and keeps
 * its constructor value.
 */
package com.zalnotra.entity;

/** One grab of a red packet. */
public class RedpacketRecordBean {
    private String creatTime;
    private String userName;
    /**
     * Kept as text, so any arithmetic on it must parse it first.
     */
    private String packetNum;
    private String userId;

    public RedpacketRecordBean(String creatTime, String userName, String packetNum, String userId) {
        this.creatTime = creatTime;
        this.userName = userName;
        this.packetNum = packetNum;
        this.userId = userId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPacketNum() {
        return packetNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
