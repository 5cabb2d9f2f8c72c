package com.velmeren.signaling.entity;

/**
 * A chat message (sendMessage) as relayed: the sender's id, name and role, the receivers, the
 * time and the message text (JSON text).
 */
public class SendMessageEntity {

    private String fromID;
    private String nickname;
    private int role;
    private String toID;
    private long ts;
    private String message;

    public String getPeerId() {
        return fromID;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRole() {
        return role;
    }

    public String getToID() {
        return toID;
    }

    public long getTs() {
        return ts;
    }

    public String getMessage() {
        return message;
    }
}
