/*
 * Holds one media stream's description as read from signaling JSON through the Gson field names,
 * plus client-side flags for connection, muting and subscription bookkeeping. toJson writes back
 * only the identifying and media fields. getAttrMap mirrors the current audio and video flags into
 * the attribute map before handing it out, so both outputs follow the setters. Apart from
 * getAttrMap creating and updating that map, the class changes no state of its own.
 */
package com.velmeren.room.entity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.annotations.SerializedName;

public class StreamInfo {
    private boolean local;

    @SerializedName(value = "id")
    private String streamId;
    @SerializedName(value = "video")
    private boolean video;
    @SerializedName(value = "audio")
    private boolean audio;
    @SerializedName(value = "extensionId")
    private String extensionId;

    @SerializedName(value = "desktopStreamId")
    private String desktopStreamId;
    private String type;
    @SerializedName(value = "screen")
    private boolean screen;
    @SerializedName(value = "attributes")
    private HashMap<String, Object> attributes;


    /**
     * Defaults are not connected, first audio still pending, zero subscriptions and a repeat count
     * starting at one; the class never changes these itself, only the setters do.
     */
    private boolean isConnected = false;
    private boolean enableMuteAudio;
    private boolean enableMuteVideo;
    private boolean firstAudio = true;
    private int subCount = 0;//订阅次数
    private int subTime = 1;//重复订阅次数

    public JSONObject toJson() {
        // Builds a new object with four keys only; with org.json, putting a null value removes the
        // key, so a stream whose extensionId is null yields no extensionId entry.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extensionId", extensionId);
            jsonObject.put("id", streamId);
            jsonObject.put("video", video);
            jsonObject.put("audio", audio);
        } catch (JSONException e) {
            // A JSONException is only printed, so the caller still gets the object with whatever
            // keys were added before the failure.
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Overwrites "video" and "audio" in the stored map with the current flags, then returns that
     * same map, so callers share it with this entity. There is no setter; when no attributes came
     * from the parsed JSON, an empty map is created first.
     */
    public HashMap<String, Object> getAttrMap() {
        if (attributes == null) {
            attributes = new HashMap<String, Object>();
        }
        attributes.put("video", video);
        attributes.put("audio", audio);
        return attributes;
    }

    public String getDesktopStreamId() {
        return desktopStreamId;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getSubCount() {
        return subCount;
    }

    public int getSubTime() {
        return subTime;
    }

    public String getType() {
        return type;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public boolean isEnableMuteAudio() {
        return enableMuteAudio;
    }

    public boolean isEnableMuteVideo() {
        return enableMuteVideo;
    }

    public boolean isFirstAudio() {
        return firstAudio;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isScreen() {
        return screen;
    }

    public boolean isVideo() {
        return video;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setDesktopStreamId(String desktopStreamId) {
        this.desktopStreamId = desktopStreamId;
    }

    public void setEnableMuteAudio(boolean enableMuteAudio) {
        this.enableMuteAudio = enableMuteAudio;
    }

    public void setEnableMuteVideo(boolean enableMuteVideo) {
        this.enableMuteVideo = enableMuteVideo;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.firstAudio = firstAudio;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public void setSubTime(int subTime) {
        this.subTime = subTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
