package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The getserverarea reply: a result code (0 on success) and the server areas.
 */
public class ServerAreaRespose {

    @SerializedName("result")
    private int code;
    @SerializedName("serverarealist")
    private List<ServerAreaEntity> serverAreaList;

    public int getCode() {
        return code;
    }

    public List<ServerAreaEntity> getServerAreaList() {
        return serverAreaList;
    }

    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
