package com.velmeren.signaling.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The participantLeft event: who it concerns (fromID).
 */
public class ParticipantLeftEntity {

    @SerializedName("fromID")
    private String fromId;

    public String getFromId() {
        return fromId;
    }
}
