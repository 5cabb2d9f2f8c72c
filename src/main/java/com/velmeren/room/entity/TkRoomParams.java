/*
 * A plain holder: callers set the public fields, each of which starts at a default, and toJsonStr
 * turns them into one JSON object keyed by the SerializedName names, so it carries the same keys
 * the map form would.
 */
package com.velmeren.room.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK's init options. The JSON names are the keys of the deprecated map form of init.
 * A port of -100 means the default for the scheme, and a UI uniform version of -100 none.
 */
public class TkRoomParams {

    @SerializedName("tk_use_secure_socket")
    public boolean useSecureSocket = false;
    @SerializedName("tk_checkroom_interrupt")
    public boolean tkCheckroomInterrupt = false;
    @SerializedName("tk_ui_version")
    public String tkUiVersion;
    @SerializedName("tk_ui_uniform_version")
    public int tkUiUniformVersion = -100;
    @SerializedName("tk_host")
    public String tkHost;
    @SerializedName("tk_port")
    public int tkPort = -100;
    /**
     * Holds a TK_ROOM_TYPE number; the default 0 counts as a small class and not as an IM class.
     */
    @SerializedName("tk_room_type")
    public int tkRoomType = 0;
    @SerializedName("hasWhiteboard")
    public boolean hasWhiteboard = false;
    @SerializedName("tk_videocodec")
    public int tkVideoCodec = 0;
    @SerializedName("tk_companyDomain")
    public String companyDomain;
    @SerializedName("isDisableAGC")
    public boolean isDisableAgc = false;
    @SerializedName("tk_audio_stereo")
    public boolean tkAudioStereo = false;
    @SerializedName("tk_auto_close_camera")
    public boolean tkAutoCloseCamera = false;
    /**
     * Gson uses the key, not the field name; this flag and tkGetRoomFile default to true, and
     * every other flag here defaults to false.
     */
    @SerializedName("tk_auto_subscribe_stream")
    public boolean autoSubAv = true;
    @SerializedName("tk_getroomfile")
    public boolean tkGetRoomFile = true;
    @SerializedName("tk_disable_bluetooth_request")
    public boolean tkDisableBluetoothRequest = false;
    @SerializedName("tk_disable_auto_leave_room")
    public boolean tkDisableAutoLeaveRoom = false;
    @SerializedName("tk_maintain_resolution")
    public boolean tkMaintainResolution = false;
    @SerializedName("AudioSource")
    public int audioSource = 7;

    /**
     * By default Gson leaves null fields out, so unset strings such as tkHost are absent from the
     * JSON rather than written as null.
     */
    public String toJsonStr() {
        return new Gson().toJson(this);
    }
}
