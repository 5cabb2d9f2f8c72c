/*
 * Request parameters for checking and joining a room, set field by field and exported as an
 * ordered string map or a query string. The constructor marks type, userRole and
 * tkUiUniformVersion as unset with -1. toMap drops unset values through putIfSet: nulls, empty
 * text, anything whose text is -1, and a zero long. toUrl builds on toMap, so both share the same
 * skipping rules and key order. host, port, volume, disableAudio, disableVideo, reentry and path
 * never reach toMap and must be read through their getters. getPathByDecode URL-decodes path and
 * falls back to the raw value.
 */
package com.velmeren.room.entity;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What joining a room needs: the room and user ids, name, role and password, the server, and the join options.
 * The JSON names are the keys of the map form of joinRoom (serial, userid, userrole, password ...).
 */
public class RoomParams {

    /**
     * serial is the key both in the JSON form and in toMap, and matches the key RoomEntity reads
     * the room id from.
     */
    @SerializedName("serial")
    private String roomId;
    @SerializedName("thirdroomid")
    private String thirdRoomId;
    @SerializedName("userid")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    /**
     * -1 from the constructor means no role was chosen and toMap omits it, while a role of 0 is
     * sent as the text 0.
     */
    @SerializedName("userrole")
    private int userRole;
    @SerializedName("password")
    private String password;
    /**
     * host and port are mapped for Gson but not put into toMap, so they never appear in toUrl.
     */
    @SerializedName("host")
    private String host;
    @SerializedName("port")
    private int port;
    @SerializedName("domain")
    private String domain;
    /**
     * Also -1 until set, so an unset type is left out of the request.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("devicetype")
    private String deviceType;
    @SerializedName("servername")
    private String serverName;
    @SerializedName("tk_token")
    private String tkToken;
    /**
     * A long: putIfSet drops both 0 and -1 here, whereas the int fields still send 0.
     */
    @SerializedName("tk_privilege_expired_ts")
    private long tkPrivilegeExpiredTs;
    @SerializedName("tkversion")
    private String tkVersion;
    @SerializedName("volume")
    private String volume;
    @SerializedName("disableaudio")
    private boolean disableAudio;
    @SerializedName("disablevideo")
    private boolean disableVideo;
    @SerializedName("reentry")
    private boolean reentry;
    @SerializedName("recordtitle")
    private String recordTitle;
    @SerializedName("path")
    private String path;
    /**
     * Defaults to 0 and, as an int, is sent as instflag=0 unless it is set to -1.
     */
    @SerializedName("instflag")
    private int instFlag;
    @SerializedName("key")
    private String key;
    /**
     * Like tkPrivilegeExpiredTs, a localTime of 0 or -1 is omitted; any other value is sent as its
     * decimal text.
     */
    @SerializedName("localtime")
    private long localTime;
    @SerializedName("roomtype")
    private int roomType;
    /**
     * Starts at 0, not -1 like tkUiUniformVersion, so it is sent as 0 even when never set.
     */
    @SerializedName("tk_sdk_uniform_version")
    private int tkSdkUniformVersion;
    @SerializedName("tk_ui_uniform_version")
    private int tkUiUniformVersion;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getThirdRoomId() {
        return thirdRoomId;
    }

    public void setThirdRoomId(String thirdRoomId) {
        this.thirdRoomId = thirdRoomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getTkToken() {
        return tkToken;
    }

    public void setTkToken(String tkToken) {
        this.tkToken = tkToken;
    }

    public long getTkPrivilegeExpiredTs() {
        return tkPrivilegeExpiredTs;
    }

    public void setTkPrivilegeExpiredTs(long tkPrivilegeExpiredTs) {
        this.tkPrivilegeExpiredTs = tkPrivilegeExpiredTs;
    }

    public String getTkVersion() {
        return tkVersion;
    }

    public void setTkVersion(String tkVersion) {
        this.tkVersion = tkVersion;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public boolean isDisableAudio() {
        return disableAudio;
    }

    public void setDisableAudio(boolean disableAudio) {
        this.disableAudio = disableAudio;
    }

    public boolean isDisableVideo() {
        return disableVideo;
    }

    public void setDisableVideo(boolean disableVideo) {
        this.disableVideo = disableVideo;
    }

    public boolean isReentry() {
        return reentry;
    }

    public void setReentry(boolean reentry) {
        this.reentry = reentry;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getInstFlag() {
        return instFlag;
    }

    public void setInstFlag(int instFlag) {
        this.instFlag = instFlag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getTkSdkUniformVersion() {
        return tkSdkUniformVersion;
    }

    public void setTkSdkUniformVersion(int tkSdkUniformVersion) {
        this.tkSdkUniformVersion = tkSdkUniformVersion;
    }

    public int getTkUiUniformVersion() {
        return tkUiUniformVersion;
    }

    public void setTkUiUniformVersion(int tkUiUniformVersion) {
        this.tkUiUniformVersion = tkUiUniformVersion;
    }

    public RoomParams() {
        // These three start at -1 so toMap can tell never set from a real 0; the other int fields
        // in toMap start at 0 and are always sent.
        type = -1;
        userRole = -1;
        tkUiUniformVersion = -1;
    }

    /** The value, unless it is empty (null, "", or -1 for a number that was never set). */
    private static void putIfSet(Map<String, String> map, String key, Object value) {
        // Null values, such as unset strings, are skipped before String.valueOf, which would
        // otherwise turn null into the text null.
        if (value == null) {
            return;
        }
        String text = String.valueOf(value);
        // Any value whose text is -1 is dropped, and a Long of 0 is dropped while an Integer 0 is
        // kept. Example: userRole 0 gives userrole=0, localTime 0L gives nothing, and a nickname
        // of "-1" gives nothing.
        if (text.isEmpty() || "-1".equals(text) || (value instanceof Long && (Long) value == 0L)) {
            return;
        }
        map.put(key, text);
    }

    /** The room's request parameters (checkroom and joinRoom) as key and text value. */
    public Map toMap() {
        // LinkedHashMap keeps insertion order, so toUrl emits the keys in the order of the calls
        // below.
        Map<String, String> map = new LinkedHashMap<>();
        putIfSet(map, "serial", roomId);
        putIfSet(map, "thirdroomid", thirdRoomId);
        putIfSet(map, "userid", userId);
        putIfSet(map, "nickname", nickname);
        putIfSet(map, "userrole", userRole);
        putIfSet(map, "password", password);
        putIfSet(map, "domain", domain);
        putIfSet(map, "type", type);
        putIfSet(map, "devicetype", deviceType);
        putIfSet(map, "servername", serverName);
        putIfSet(map, "tk_token", tkToken);
        putIfSet(map, "tk_privilege_expired_ts", tkPrivilegeExpiredTs);
        putIfSet(map, "tkversion", tkVersion);
        putIfSet(map, "recordtitle", recordTitle);
        putIfSet(map, "instflag", instFlag);
        putIfSet(map, "key", key);
        putIfSet(map, "localtime", localTime);
        putIfSet(map, "roomtype", roomType);
        putIfSet(map, "tk_sdk_uniform_version", tkSdkUniformVersion);
        putIfSet(map, "tk_ui_uniform_version", tkUiUniformVersion);
        return map;
    }

    /** toMap as a query string: key=value joined by '&'. */
    public String toUrl() {
        StringBuilder builder = new StringBuilder();
        // toMap returns a raw Map, so each entry comes out as Object and is cast back to
        // Map.Entry.
        for (Object entry : toMap().entrySet()) {
            Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
            // Puts the separator before every pair except the first, so there is no leading or
            // trailing '&'; an empty map gives an empty string.
            if (builder.length() > 0) {
                builder.append('&');
            }
            // Key and value are appended with no encoding step, exactly as stored. Example: serial
            // 123 and userid u1 give serial=123&userid=u1.
            builder.append(e.getKey()).append('=').append(e.getValue());
        }
        return builder.toString();
    }

    /** The playback path, URL-decoded; the path itself when it is not encoded. */
    public String getPathByDecode() {
        // A null path stays null instead of being decoded.
        if (path == null) {
            return null;
        }
        try {
            // Turns %XX sequences into UTF-8 characters and '+' into a space; a path with neither
            // comes back unchanged.
            return URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Reached when decoding throws, for example on a malformed escape such as a trailing
            // %, so callers get the raw path instead of an exception.
            return path;
        }
    }

}
