/*
 * Maps one peer from signaling JSON: its id, its properties as a RoomUser, and its streams kept as
 * a single raw string.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用户实体
 *
 */
public class UserEntity {
    @SerializedName("id")
    private String peerId;
    @SerializedName("properties")
    private RoomUser roomUser;
    @SerializedName("streams")
    private String stream;

    public String getPeerId() {
        return peerId;
    }

    public RoomUser getRoomUser() {
        // Copies peerId into the RoomUser on every call, so the returned user carries this
        // entity's id; roomUser must already be set.
        roomUser.setPeerId(peerId);
        return roomUser;
    }

    public String getStream() {
        return stream;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public void setRoomUser(RoomUser roomUser) {
        this.roomUser = roomUser;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }
}
