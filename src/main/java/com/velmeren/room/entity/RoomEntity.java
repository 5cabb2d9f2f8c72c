/*
 * Gson model of the room object inside the checkroom reply, mapping lowercase JSON keys such as
 * serial and roomname to camel-case fields. Most values are read-only after parsing. endTime,
 * ipType, serverName, helpCallbackUrl and classOverUrl have setters, so code can overwrite them
 * after the reply is parsed. toJsonStr writes the object back out under the same JSON keys.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The room as checkroom gives it (the "room" object): id, name, type, limits and media settings.
 */
public class RoomEntity {

    /**
     * The room id travels under the key serial, the same key RoomParams uses for its room id.
     */
    @SerializedName("serial")
    private String roomId;
    @SerializedName("roomname")
    private String roomName;
    @SerializedName("roomtype")
    private int roomType;
    /**
     * type and roomType are distinct JSON keys; like every int field here, each reads as 0 when
     * its key is absent.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("companyid")
    private String companyId;
    @SerializedName("endtime")
    private String endTime;
    /**
     * The video and audio settings from here down are ints, so an absent key and a sent 0 look the
     * same to readers.
     */
    @SerializedName("maxvideo")
    private int maxVideo;
    @SerializedName("videotype")
    private int videoType;
    @SerializedName("videoframerate")
    private int videoFrameRate;
    @SerializedName("videowidth")
    private int videoWidth;
    @SerializedName("videoheight")
    private int videoHeight;
    @SerializedName("vcodec")
    private int vCodec;
    @SerializedName("audiobitrate")
    private int audioBitrate;
    @SerializedName("audioprofile")
    private int audioProfile;
    @SerializedName("chairmancontrol")
    private String chairmanControl;
    @SerializedName("roomlayout")
    private String roomLayout;
    @SerializedName("iptype")
    private int ipType;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("helpcallbackurl")
    private String helpCallbackUrl;
    @SerializedName("classoverurl")
    private String classOverUrl;
    /** 1 for a large live class (RoomInfo reads it from the room properties). */
    @SerializedName("largeliveclass")
    private int largeLiveClass;
    /**
     * domain, helpaType, warmVideo and adLinkUrl have no accessors in this class; Gson fills them
     * from the reply and toJsonStr writes them back out.
     */
    @SerializedName("domain")
    private String domain;
    /** The room's help page, warm-up video and ad link (RoomInfo reads them from the room properties). */
    @SerializedName("helpaddress")
    private String helpAddress;
    @SerializedName("helpatype")
    private int helpaType;
    @SerializedName("warmvideo")
    private String warmVideo;
    @SerializedName("adlinkurl")
    private String adLinkUrl;

    public String getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getType() {
        return type;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getMaxVideo() {
        return maxVideo;
    }

    public int getVideoType() {
        return videoType;
    }

    public int getVideoFrameRate() {
        return videoFrameRate;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getvCodec() {
        return vCodec;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public int getAudioProfile() {
        return audioProfile;
    }

    public String getChairmanControl() {
        return chairmanControl;
    }

    public String getRoomLayout() {
        return roomLayout;
    }

    public int getIpType() {
        return ipType;
    }

    public void setIpType(int ipType) {
        this.ipType = ipType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getHelpCallbackUrl() {
        return helpCallbackUrl;
    }

    public void setHelpCallbackUrl(String helpCallbackUrl) {
        this.helpCallbackUrl = helpCallbackUrl;
    }

    public String getClassOverUrl() {
        return classOverUrl;
    }

    public void setClassOverUrl(String classOverUrl) {
        this.classOverUrl = classOverUrl;
    }

    public String toJsonStr() {
        // Under Gson's default settings null strings are left out of the output, while int fields
        // always appear, as 0 when never set.
        return new Gson().toJson(this);
    }

}
