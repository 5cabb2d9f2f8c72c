/*
 * Holds the state of one media stream built from a JSON description. The constructor reads the id,
 * extension id, desktop stream id and the video, audio and screen flags, then copies the optional
 * "attributes" object into attrMap. Public fields and getter/setter pairs expose the same state,
 * so a write through either is seen by the other. The starting mute flags depend on a static
 * setting read when the object is made.
 */
package com.velmeren.room;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Stream {
    public String streamId;
    public int subCount = 0;
    public boolean video;
    public boolean audio;
    public boolean screen;
    public boolean local;
    public String type;
    public String desktopStreamId;
    public String extensionId;
    public boolean isConnected = false; // 是否已连接
    /**
     * Both mute flags start as the inverse of TKRoomManagerImpl.autoSubscribeAV at construction,
     * so with auto-subscribe on a new stream starts unmuted; later changes to that setting do not
     * affect existing streams.
     */
    public boolean isMuteVideo = !TKRoomManagerImpl.autoSubscribeAV;
    public boolean isMuteAudio = !TKRoomManagerImpl.autoSubscribeAV;
    public boolean isFirstAudio = true;

    public int subTime = 1;

    public HashMap<String, Object> attrMap = new HashMap<>();

    public Stream(JSONObject jsonObject) {
        // Missing keys do not throw, because the opt* calls fall back to defaults and the booleans
        // become false.
        streamId = jsonObject.optString("id");
        extensionId = jsonObject.optString("extensionId");
        desktopStreamId = jsonObject.optString("desktopStreamId");
        video = jsonObject.optBoolean("video");
        audio = jsonObject.optBoolean("audio");
        screen = jsonObject.optBoolean("screen");
        // type and attrMap are filled only when "attributes" is a JSON object; otherwise type
        // stays null and attrMap stays empty.
        if (jsonObject.optJSONObject("attributes") != null) {
            JSONObject attributes = jsonObject.optJSONObject("attributes");
            type = attributes.optString("type");
            Iterator<String> it = attributes.keys();
            while (it.hasNext()) {
                String key = it.next();
                try {
                    // A key whose value cannot be read is printed and skipped, and the loop goes
                    // on with the remaining keys.
                    Object object = attributes.get(key);
                    attrMap.put(key, object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Written after the copy, so these overwrite same-named attributes: attributes
            // {"video":false} with top-level video true leaves attrMap video true.
            attrMap.put("video", video);
            attrMap.put("audio", audio);
        }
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

    public String getType() {
        return type;
    }

    public boolean isAudio() {
        return audio;
    }

    public boolean isFirstAudio() {
        return isFirstAudio;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isMuteAudio() {
        return isMuteAudio;
    }

    public boolean isMuteVideo() {
        return isMuteVideo;
    }

    public boolean isScreen() {
        return screen;
    }

    public boolean isVideo() {
        return video;
    }

    /**
     * Setters change only the fields, so attrMap keeps the audio and video values taken at
     * construction.
     */
    public void setAudio(boolean audio) {
        this.audio = audio;
    }

    public void setDesktopStreamId(String desktopStreamId) {
        this.desktopStreamId = desktopStreamId;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public void setFirstAudio(boolean firstAudio) {
        isFirstAudio = firstAudio;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setMuteAudio(boolean muteAudio) {
        isMuteAudio = muteAudio;
    }

    public void setMuteVideo(boolean muteVideo) {
        isMuteVideo = muteVideo;
    }

    public void setScreen(boolean screen) {
        this.screen = screen;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
