package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;
import com.velmeren.room.entity.RoomUser;

/**
 * The participantJoined event: the user's id and the user read from its properties.
 */
public class ParticipantJoinedEntity {

    private String id;
    @SerializedName("properties")
    private RoomUser user;

    public String getId() {
        return id;
    }

    public RoomUser getRoomUser() {
        return user;
    }
}
