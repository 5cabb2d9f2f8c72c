/*
 * Models one room participant whose state is held in two places: typed fields, which Gson fills
 * through @SerializedName, and a ConcurrentHashMap named properties, which most setters mirror
 * into and which toJson writes out. Publish states live only in properties, under "publishstate"
 * or "publishstate:<id>", and the status methods turn them into 0/1 audio and video flags. Per-id
 * video flags sit in a separate map, and per-stream playback flags sit in a PlayingStream that is
 * created lazily. The nested Deserializer builds a user with Gson and then copies every top-level
 * key into properties. Any code that writes properties needs the map to be non-null first, and the
 * constructors set it.
 */
package com.velmeren.room.entity;

import android.text.TextUtils;

import com.velmeren.base.data.BaseEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

public class RoomUser extends BaseEntity {

    /**
     * These values are stored under the publishstate keys. audioStatus counts 1 and 3 as audio on,
     * and videoStatus counts 2 and 3 as video on. 0, 4 and 5 count as neither.
     */
    public static final int PUBLISH_STATE_NONE = 0;
    public static final int PUBLISH_STATE_AUDIOONLY = 1;
    public static final int PUBLISH_STATE_VIDEOONLY = 2;
    public static final int PUBLISH_STATE_BOTH = 3;
    public static final int PUBLISH_STATE_MUTE_ALL = 4;
    public static final int PUBLISH_STATE_LOCAL = 5;
    /**
     * These defaults apply when a key is absent: empty nickname and peer id, role -1, audio and
     * video present, drawing and sharing off.
     */
    @SerializedName("nickname")
    private String nickName = "";
    @SerializedName("id")
    private String peerId = "";
    @SerializedName("role")
    private int role = -1;
    @SerializedName("hasaudio")
    private boolean hasAudio = true;
    @SerializedName("hasvideo")
    private boolean hasVideo = true;
    @SerializedName("tk_disablevideo")
    private boolean disablevideo = false;
    @SerializedName("tk_disableaudio")
    private boolean disableaudio = false;
    @SerializedName("raisehand")
    private boolean raiseHand;
    @SerializedName("candraw")
    private boolean canDraw = false;
    @SerializedName("canshare")
    private boolean canShare = false;
    @SerializedName("audioPublished")
    private int audioPublished;
    @SerializedName("raisehand_ts")
    private long raiseHandTs;
    @SerializedName("appType")
    private String appType;
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("tk_version")
    private String tkVersion;
    @SerializedName("uiversion")
    private String uiVersion;
    @SerializedName("version")
    private String version;
    @SerializedName("tk_area")
    private String tkArea;
    @SerializedName("tk_maincamera")
    private String tkMainCamera;
    @SerializedName("tk_vicecamera")
    private String tkViceCamera;
    @SerializedName("userid")
    private String userId;
    @SerializedName("volume")
    private String volume;
    @SerializedName("tk_screenstate")
    private int tkScreenState;
    @SerializedName("tk_carrier")
    private String tkCarrier;
    @SerializedName("tk_ip")
    private String tkIp;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("online")
    private String online;
    /**
     * streamType has no JSON key and is never mirrored into properties. playingStream stays null
     * until putState, and every reader of it treats null as no state.
     */
    private TK_VIDEO_STREAM_TYPE streamType = TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG;
    private ConcurrentHashMap<String, Object> properties = null;
    private PlayingStream playingStream = null;
    /**
     * Per-id video flags live only here, never in properties, so toJson never sees them; the clear
     * methods empty this map directly. This is a plain HashMap, unlike properties.
     */
    private HashMap<String, Integer> videoPublishMap = new HashMap<>();
    @SerializedName("tk_enabledualstream")
    private boolean enableDualStream = false;
    @SerializedName("isInBackGround")
    private boolean isInBackGround;

    /**
     * A null or empty id selects the room-wide "publishstate" key. For id "cam1" the key is
     * "publishstate:cam1". A missing map or key gives 0. The cast needs the stored value to be an
     * Integer, which the setPublishState overloads put.
     */
    public int getPublishState(String id) {
        String key;

        if (!TextUtils.isEmpty(id)) {
            key = "publishstate:" + id;
        } else {
            key = "publishstate";
        }
        if (properties == null || !properties.containsKey(key)) {
            return 0;
        }
        return (int) properties.get(key);

    }


    /**
     * Uses the same key scheme, but reads videoPublishMap instead of properties, and gives 0 when
     * the key is unset.
     */
    public int getVideoPublished(String id) {
        String key;

        if (!TextUtils.isEmpty(id)) {
            key = "videoPublished:" + id;
        } else {
            key = "videoPublished";
        }
        if (!videoPublishMap.containsKey(key)) {
            return 0;
        }
        return videoPublishMap.get(key);
    }

    /**
     * Same key and result as getPublishState(id), but with no null check on properties, so the map
     * must be set.
     */
    public int publishState(String id) {
        String key;

        if (!TextUtils.isEmpty(id)) {
            key = "publishstate:" + id;
        } else {
            key = "publishstate";
        }

        return (int) (properties.get(key) == null ? 0 : properties.get(key));
    }

    /**
     * The value goes into properties, so toJson emits it under "publishstate:<id>".
     */
    public void setPublishState(String id, int state) {
        String key;
        if (!TextUtils.isEmpty(id)) {
            key = "publishstate:" + id;
        } else {
            key = "publishstate";
        }
        properties.put(key, state);
    }

    public void setVideoPublished(String id, int state) {
        String key;
        if (!TextUtils.isEmpty(id)) {
            key = "videoPublished:" + id;
        } else {
            key = "videoPublished";
        }
        videoPublishMap.put(key, state);
    }

    /**
     * Worked values: a stored state of 3 gives 1, 2 gives 1, and 1, 4 or 5 give 0. A missing key
     * gives 0.
     */
    public int videoStatus(String id) {
        String key;

        if (!TextUtils.isEmpty(id)) {
            key = "publishstate:" + id;
        } else {
            key = "publishstate";
        }
        int state = (int) (properties.get(key) == null ? 0 : properties.get(key));
        return (state == PUBLISH_STATE_VIDEOONLY || state == PUBLISH_STATE_BOTH) ? 1 : 0;
    }


    /**
     * Starts with an empty map, so every setter can write into it right away.
     */
    public RoomUser() {
        properties = new ConcurrentHashMap<>();
    }

    /**
     * properties stays empty when the "properties" string is absent or empty. Only JSONException
     * is caught, so a non-numeric role throws
     * NumberFormatException out of the constructor.
     */
    @Deprecated
    public RoomUser(JSONObject json) {
        peerId = json.optString("id");
        this.properties = new ConcurrentHashMap<>();
        String stream = json.optString("streams");
        String properties = json.optString("properties");
        if (properties != null && !properties.isEmpty()) {
            try {
                JSONObject prop = new JSONObject(properties);
                // The parsed map replaces the empty one, and the fields below are read back from
                // it. Role and nickname keep their defaults when their keys are absent.
                this.properties = AppRtcUtils.jsonToMap1(prop);
                if (this.properties.containsKey("role")) {
                    role = Integer.parseInt(this.properties.get("role").toString());
                }
                if (this.properties.containsKey("nickname")) {
                    nickName = this.properties.get("nickname").toString();
                }
                hasAudio = getBoolean("hasaudio");
                hasVideo = getBoolean("hasvideo");
                disablevideo = getBoolean("tk_disablevideo");
                disableaudio = getBoolean("tk_disableaudio");
                canDraw = getBoolean("candraw");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the same way as the JSONObject constructor, but reads only hasaudio, hasvideo and
     * candraw back into fields, so disablevideo and disableaudio keep their false defaults. A
     * missing or empty "properties" entry leaves the map empty.
     */
    @Deprecated
    public RoomUser(Map<String, String> data) {
        peerId = data.get("id");
        this.properties = new ConcurrentHashMap<>();
        String stream = data.get("streams");
        String properties = data.get("properties");
        if (properties != null && !properties.isEmpty()) {
            try {
                JSONObject prop = new JSONObject(properties);
                this.properties = AppRtcUtils.jsonToMap1(prop);
                if (this.properties.containsKey("role")) {
                    role = Integer.parseInt(this.properties.get("role").toString());
                }
                if (this.properties.containsKey("nickname")) {
                    nickName = this.properties.get("nickname").toString();
                }
                hasAudio = getBoolean("hasaudio");
                hasVideo = getBoolean("hasvideo");
                canDraw = getBoolean("candraw");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing key gives false, and a Boolean is returned as it is. Any other value is parsed
     * through its string form as an integer, so 1 or "1" gives true and 0 gives false, while a
     * String such as "true" throws NumberFormatException.
     */
    private boolean getBoolean(String key) {
        if (!properties.containsKey(key)) {
            return false;
        }
        Object value = properties.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        int intValue = Integer.valueOf(properties.get(key).toString());
        return intValue != 0;
    }

    public String getAppType() {
        return appType;
    }

    public int getAudioPublished() {
        return audioPublished;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOnline() {
        return online;
    }

    public String getPeerId() {
        return peerId;
    }

    /**
     * Reading has a side effect: a Map held under tk_deviceinfo is replaced in place by a
     * JSONObject built from it. Callers get the live map, not a copy, and the Deserializer writes
     * through it.
     */
    public ConcurrentHashMap<String, Object> getProperties() {
        // 将Map形式的tk_deviceinfo转换为JSONObject
        if (properties != null && properties.get("tk_deviceinfo") != null) {
            Object o = properties.get("tk_deviceinfo");
            if (o instanceof Map) {
                properties.put("tk_deviceinfo", new JSONObject((Map) o));
            }
        }
        return properties;
    }

    /**
     * Reads the room-wide state, the same as getPublishState with an empty id.
     */
    public int getPublishState() {
        if (properties == null || !properties.containsKey("publishstate")) {
            return 0;
        }
        return (int) properties.get("publishstate");
    }

    public long getRaiseHandTs() {
        return raiseHandTs;
    }

    public int getRole() {
        return role;
    }

    public String getServerName() {
        return serverName;
    }

    public TK_VIDEO_STREAM_TYPE getStreamType() {
        return streamType;
    }

    /**
     * A publishstate of 1 (audio only) or 3 (both) gives 1. 0, 2, 4 or 5 give 0.
     */
    public int audioStatus() {
        int state = (int) (properties.get("publishstate") == null ? 0 : properties.get("publishstate"));
        return (state == PUBLISH_STATE_AUDIOONLY || state == PUBLISH_STATE_BOTH) ? 1 : 0;
    }

    /**
     * Passes an empty id, so the room-wide "publishstate" key is read.
     */
    public int videoStatus() {
        return videoStatus("");
    }

    public String getTkArea() {
        return tkArea;
    }

    public String getTkCarrier() {
        return tkCarrier;
    }

    public String getTkIp() {
        return tkIp;
    }

    public String getTkMainCamera() {
        return tkMainCamera;
    }

    public int getTkScreenState() {
        return tkScreenState;
    }

    public String getTkVersion() {
        return tkVersion;
    }

    public String getTkViceCamera() {
        return tkViceCamera;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVolume() {
        return volume;
    }

    /**
     * Before the first putState, each per-stream query here and below answers false.
     */
    public boolean hasState(String streamId) {
        if (playingStream == null) {
            return false;
        }
        return playingStream.has(streamId);
    }

    public boolean isCanDraw() {
        return canDraw;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public boolean isDisableAudio() {
        return disableaudio;
    }

    public boolean isDisableVideo() {
        return disablevideo;
    }

    public boolean isEnableDualStream() {
        return enableDualStream;
    }

    public boolean isHasAudio() {
        return hasAudio;
    }

    public boolean isHasVideo() {
        return hasVideo;
    }

    public boolean isInBackGround() {
        return isInBackGround;
    }

    public boolean isMuteAudio(String streamId) {
        if (playingStream == null) {
            return false;
        }
        return playingStream.isMuteAudio(streamId);
    }

    public boolean isMuteVideo(String streamId) {
        if (playingStream == null) {
            return false;
        }
        return playingStream.isMuteVideo(streamId);
    }

    public boolean isRaiseHand() {
        return raiseHand;
    }


    public boolean isSmall(String streamId) {
        if (playingStream == null) {
            return false;
        }
        return playingStream.isSmall(streamId);
    }

    /**
     * Returns null only when json is not a valid JSON object. A non-empty "properties" string is
     * read into a new user, returned with the "id" of json; otherwise returns this.
     */
    public RoomUser parseJson(String json) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        String properties = jsonObject.optString("properties");
        if (!TextUtils.isEmpty(properties)) {
            RoomUser roomUser = JsonUtils.jsonToInstance(properties, RoomUser.class);
            // optString gives an empty string when "id" is absent, so peerId becomes "" rather
            // than null.
            roomUser.setPeerId(jsonObject.optString("id"));
            return roomUser;
        }
        return this;
    }

    /**
     * Creates the holder on first use. Only this call can make the stream queries return something
     * other than their defaults.
     */
    public void putState(String streamId, boolean muteAudio, boolean muteVideo, boolean small) {
        if (playingStream == null) {
            playingStream = new PlayingStream();
        }
        playingStream.put(streamId, muteAudio, muteVideo, small);
    }

    /**
     * Returns an empty string when nothing was ever stored. Otherwise the result comes from the
     * holder.
     */
    public String removeState(String streamId) {
        if (playingStream == null) {
            return "";
        }
        return playingStream.remove(streamId);
    }

    /**
     * String setters skip the map on null because ConcurrentHashMap rejects null values. The field
     * still becomes null, so the field and the map can then disagree, and toJson sends the older
     * map value.
     */
    public void setAppType(String appType) {
        if (appType != null) {
            properties.put("appType", appType);
        }
        this.appType = appType;
    }

    /**
     * Numeric and boolean setters always mirror into properties, so the value reaches toJson.
     */
    public void setAudioPublished(int audioPublished) {
        properties.put("audioPublished", audioPublished);
        this.audioPublished = audioPublished;
    }

    /**
     * Removes every key that contains the text, such as "audioPublished" and
     * "audioPublished:cam1". Removing entries while iterating is allowed on a ConcurrentHashMap.
     */
    public void clearAudioPublished() {
        for (String key : properties.keySet()) {
            if (key.contains("audioPublished")) {
                properties.remove(key);
            }
        }
        audioPublished = 0;
    }

    public void clearVideoPublished() {
        videoPublishMap.clear();
        for (String key : properties.keySet()) {
            if (key.contains("videoPublished")) {
                properties.remove(key);
            }
        }
    }

    /**
     * Does both clears in one pass over properties. The publishstate entries are left untouched.
     */
    public void clearPublished() {
        for (String key : properties.keySet()) {
            if (key.contains("videoPublished") || key.contains("audioPublished")) {
                properties.remove(key);
            }
        }
        videoPublishMap.clear();
        audioPublished = 0;
    }

    public void setCanDraw(boolean canDraw) {
        properties.put("candraw", canDraw);
        this.canDraw = canDraw;
    }

    public void setCanShare(boolean canShare) {
        properties.put("canshare", canShare);
        this.canShare = canShare;
    }

    public void setDeviceType(String deviceType) {
        if (deviceType != null) {
            properties.put("devicetype", deviceType);
        }
        this.deviceType = deviceType;
    }

    public void setDisableAudio(boolean disableaudio) {
        properties.put("tk_disableaudio", disableaudio);
        this.disableaudio = disableaudio;
    }

    public void setDisableVideo(boolean disablevideo) {
        properties.put("tk_disablevideo", disablevideo);
        this.disablevideo = disablevideo;
    }

    /**
     * Stores 1 or 0 rather than a boolean, so toJson emits a number under tk_enabledualstream.
     */
    public void setEnableDualStream(boolean enableDualStream) {
        properties.put("tk_enabledualstream", enableDualStream ? 1 : 0);
        this.enableDualStream = enableDualStream;
    }

    public void setHasAudio(boolean hasAudio) {
        properties.put("hasaudio", hasAudio);
        this.hasAudio = hasAudio;
    }

    public void setHasVideo(boolean hasVideo) {
        properties.put("hasvideo", hasVideo);
        this.hasVideo = hasVideo;
    }

    public void setInBackGround(boolean inBackGround) {
        properties.put("isInBackGround", inBackGround);
        isInBackGround = inBackGround;
    }

    public void setNickName(String nickName) {
        if (nickName != null) {
            properties.put("nickname", nickName);
        }
        this.nickName = nickName;
    }

    /**
     * online, peerId and streamType are kept only in fields. toJson writes peerId itself, but
     * online and streamType never reach the JSON.
     */
    public void setOnline(String online) {
        this.online = online;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    /**
     * 从外部向RoomUser内部的properties赋值
     * 注意：
     * 该方法内部操作不保证同步性
     */
    @Deprecated
    public void setProperties(ConcurrentHashMap<String, Object> properties) {
        // The new map is used by every setter, status method and toJson, which write to it without
        // a null check.
        this.properties = properties;
    }

    public void setPublishState(int state) {
        properties.put("publishstate", state);
    }

    public void setRaiseHand(boolean raisehand) {
        properties.put("raisehand", raisehand);
        this.raiseHand = raisehand;
    }

    public void setRaiseHandTs(long ts) {
        properties.put("raisehand_ts", ts);
        this.raiseHandTs = ts;
    }

    public void setRole(int role) {
        properties.put("role", role);
        this.role = role;
    }

    public void setServerName(String servername) {
        if (servername != null) {
            properties.put("servername", servername);
        }
        this.serverName = servername;
    }

    public void setStreamType(TK_VIDEO_STREAM_TYPE streamType) {
        this.streamType = streamType;
    }

    public void setTkArea(String tkArea) {
        if (tkArea != null) {
            properties.put("tk_area", tkArea);
        }
        this.tkArea = tkArea;
    }

    public void setTkCarrier(String tkCarrier) {
        if (tkCarrier != null) {
            properties.put("tk_carrier", tkCarrier);
        }
        this.tkCarrier = tkCarrier;
    }

    public void setTkIp(String tkIp) {
        if (tkIp != null) {
            properties.put("tk_ip", tkIp);
        }
        this.tkIp = tkIp;
    }

    public void setTkMainCamera(String tkMainCamera) {
        if (tkMainCamera != null) {
            properties.put("tk_maincamera", tkMainCamera);
        }
        this.tkMainCamera = tkMainCamera;
    }

    public void setTkScreenState(int tkScreenState) {
        properties.put("tk_screenstate", tkScreenState);
        this.tkScreenState = tkScreenState;
    }

    public void setTkVersion(String tkVersion) {
        if (tkVersion != null) {
            properties.put("tk_version", tkVersion);
        }
        this.tkVersion = tkVersion;
    }

    public void setTkViceCamera(String tkViceCamera) {
        if (tkViceCamera != null) {
            properties.put("tk_vicecamera", tkViceCamera);
        }
        this.tkViceCamera = tkViceCamera;
    }

    public void setUiVersion(String uiVersion) {
        if (uiVersion != null) {
            properties.put("uiversion", uiVersion);
        }
        this.uiVersion = uiVersion;
    }

    public void setUserId(String userId) {
        if (userId != null) {
            properties.put("userid", userId);
        }
        this.userId = userId;
    }

    public void setVersion(String version) {
        if (version != null) {
            properties.put("version", version);
        }
        this.version = version;
    }

    public void setVolume(String volume) {
        if (volume != null) {
            properties.put("volume", volume);
        }
        this.volume = volume;
    }

    /**
     * Writes the six core fields first and then every properties entry. A key present in both
     * places, such as role after setRole, ends up with the map's value. A JSONException stops the
     * copy and returns what was written so far.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("nickname", nickName);
            json.put("id", peerId);
            json.put("role", role);
            json.put("hasaudio", hasAudio);
            json.put("hasvideo", hasVideo);
            json.put("candraw", canDraw);
            for (String key : properties.keySet()) {
                json.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public static class Deserializer implements JsonDeserializer<RoomUser> {
        @Override
        public RoomUser deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            // Gson first fills the typed fields from the whole object. The loop below then mirrors
            // each top-level key into properties.
            String jsonStr = json.toString();
            RoomUser user = JsonUtils.jsonToInstance(jsonStr, RoomUser.class);
            JSONObject properties_json = null;
            JsonObject jsonObject = json.getAsJsonObject();
            try {
                properties_json = new JSONObject(jsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                String key = entry.getKey();
                // Publish-state keys go through setPublishState, so they are stored as Integer for
                // the casts in the status methods. getAsInt fails when the value is not numeric.
                if ("publishstate".equals(key)) {
                    int state = jsonObject.get(key).getAsInt();
                    user.setPublishState(state);
                } else if (key.contains("publishstate:")) {
                    int state = jsonObject.get(key).getAsInt();
                    // 13 is the length of "publishstate:". For "publishstate:cam1", indexOf gives
                    // 0 and the id is "cam1", which setPublishState stores back under the same
                    // key.
                    String splitId = key.substring(key.indexOf("publishstate:") + 13);
                    user.setPublishState(splitId, state);
                } else {
                    // Other values come from the org.json copy, so nested objects are stored as
                    // JSONObject or JSONArray rather than as Gson elements.
                    Object o = properties_json.opt(key);
                    user.getProperties().put(entry.getKey(), o);
                }
            }

            return user;
        }
    }

    /**
     * SOURCE retention means the compiler discards this memberless annotation, so it is absent
     * from class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PUBLISHSTATE {
    }

}
