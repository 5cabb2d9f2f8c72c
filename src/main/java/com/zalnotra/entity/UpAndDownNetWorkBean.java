/*
 * Pairs one peer's upstream and downstream network figures for display. Upstream values are kept
 * as strings and downstream ones as longs, all set through the constructor or setters. A static
 * helper resolves a peer id to a nickname by scanning the room's shared playing list in
 * RoomSession, so its answer depends on that list's current contents.
 */
package com.zalnotra.entity;

import com.zalnotra.room.RoomSession;
import com.velmeren.room.entity.RoomUser;

import java.util.List;

public class UpAndDownNetWorkBean {
    private String peerId;
    private String nickName;
    private String upBitsPerSecond;//上行带宽
    private String upPacketsLost;//上行丢包数
    private String upTotalPackets;//上行包总数
    private String upTurrentDelay;//延时





    private long downCurrentDelay;//延时
    private long downBitsPerSecond;//下行带宽
    private long downPacketsLost;//下行丢包数
    private long downTotalPackets;//下行总包数

    /**
     * Stores the arguments as given, with no parsing or checks; the upstream strings are not
     * converted to numbers.
     */
    public UpAndDownNetWorkBean(String peerId, String nickName, String upBitsPerSecond, String upPacketsLost, String upTotalPackets, String upTurrentDelay, long downCurrentDelay, long downBitsPerSecond, long downPacketsLost, long downTotalPackets) {
        this.peerId = peerId;
        this.nickName = nickName;
        this.upBitsPerSecond = upBitsPerSecond;
        this.upPacketsLost = upPacketsLost;
        this.upTotalPackets = upTotalPackets;
        this.upTurrentDelay = upTurrentDelay;
        this.downCurrentDelay = downCurrentDelay;
        this.downBitsPerSecond = downBitsPerSecond;
        this.downPacketsLost = downPacketsLost;
        this.downTotalPackets = downTotalPackets;
    }
    /**
     * Walks the whole playing list and overwrites the result on each hit, so with duplicate peer
     * ids the last match wins. No match or an empty list returns "". peerId must be non-null
     * because equals is called on it.
     */
    public static String getNickNameToPeerId(String peerId) {
        String nickName = "";
        for (int i = 0; i < getPlayingList().size(); i++) {
            if (peerId.equals(getPlayingList().get(i).getPeerId())) {

                nickName = getPlayingList().get(i).getNickName();
            }
        }
       return nickName;
    }
    /**
     * Reads RoomSession.playingList on every call, so each loop step in getNickNameToPeerId sees
     * the list as it is at that moment.
     */
    private static List<RoomUser> getPlayingList() {
        return RoomSession.playingList;
    }

    public long getDownBitsPerSecond() {
        return downBitsPerSecond;
    }

    public long getDownCurrentDelay() {
        return downCurrentDelay;
    }

    public long getDownPacketsLost() {
        return downPacketsLost;
    }

    public long getDownTotalPackets() {
        return downTotalPackets;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getUpBitsPerSecond() {
        return upBitsPerSecond;
    }

    public String getUpPacketsLost() {
        return upPacketsLost;
    }

    public String getUpTotalPackets() {
        return upTotalPackets;
    }

    public String getUpTurrentDelay() {
        return upTurrentDelay;
    }

    public void setDownBitsPerSecond(long downBitsPerSecond) {
        this.downBitsPerSecond = downBitsPerSecond;
    }

    public void setDownCurrentDelay(long downCurrentDelay) {
        this.downCurrentDelay = downCurrentDelay;
    }

    public void setDownPacketsLost(long downPacketsLost) {
        this.downPacketsLost = downPacketsLost;
    }

    public void setDownTotalPackets(long downTotalPackets) {
        this.downTotalPackets = downTotalPackets;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setUpBitsPerSecond(String upBitsPerSecond) {
        this.upBitsPerSecond = upBitsPerSecond;
    }

    public void setUpPacketsLost(String upPacketsLost) {
        this.upPacketsLost = upPacketsLost;
    }

    public void setUpTotalPackets(String upTotalPackets) {
        this.upTotalPackets = upTotalPackets;
    }

    public void setUpTurrentDelay(String upTurrentDelay) {
        this.upTurrentDelay = upTurrentDelay;
    }

    @Override
    public String toString() {
        // Only peerId and nickName are printed; the traffic figures are left out.
        return "UpAndDownNetWorkBean{" +
                "peerId='" + peerId + '\'' +
                ", nickName='" + nickName + '\'' +
                '}';
    }
}
