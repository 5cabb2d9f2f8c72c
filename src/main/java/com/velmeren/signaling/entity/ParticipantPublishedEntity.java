package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;
import com.velmeren.room.entity.RoomUser;

/**
 * The participantPublished event: the user's id and the user read from its properties.
 */
public class ParticipantPublishedEntity {

    private String id;
    @SerializedName("properties")
    private RoomUser user;

    public String getId() {
        return id;
    }

    public RoomUser getUser() {
        return user;
    }
}
