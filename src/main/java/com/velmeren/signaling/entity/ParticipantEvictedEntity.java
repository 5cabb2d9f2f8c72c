package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The participantEvicted event: who it concerns (fromID).
 */
public class ParticipantEvictedEntity {

    @SerializedName("fromID")
    private String fromId;

    public String getFromId() {
        return fromId;
    }
}
