package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One server area of the getserverarea reply: its server name and its display names.
 */
public class ServerAreaEntity {

    @SerializedName("serverareaname")
    private String serverAreaName;
    @SerializedName("chinesedesc")
    private String chineseDesc;
    @SerializedName("englishdesc")
    private String englishDesc;

    public String getServerAreaName() {
        return serverAreaName;
    }

    public String getChineseDesc() {
        return chineseDesc;
    }

    public String getEnglishDesc() {
        return englishDesc;
    }
}
