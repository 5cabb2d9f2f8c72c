package com.velmeren.room.listener;

import com.velmeren.room.entity.RoomUser;

import java.util.ArrayList;

/**
 * Result of a user list request: the users (null on failure) and the error text (null on
 * success).
 */
public interface OnGetUserListListener {
    void onResult(ArrayList<RoomUser> users, String error);
}
