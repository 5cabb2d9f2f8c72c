package com.velmeren.room.entity;

import java.util.List;

/**
 * A page of the room's user list: the roles wanted, the first index, the page size and a name
 * to search for.
 */
public class RequestUserListParams {
    public List<Integer> roles;
    public int start;
    public int max;
    public String nickNameScan;
}
