package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a pushed stream list: the extension id of the stream.
 */
public class StreamBean {

    @SerializedName("extensionId")
    private String extenSionid;

    public String getExtenSionid() {
        return extenSionid;
    }
}
