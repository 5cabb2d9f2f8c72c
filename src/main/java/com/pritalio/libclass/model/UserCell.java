package com.pritalio.libclass.model;

/** A user on stage or zoomed (1013, 1014), by node id (= uid). */
public class UserCell {
    public int nodeId;
}
