/*
 * Callback contract through which a room reports its events to one implementer. The events cover
 * the session lifecycle, errors, warnings and info codes, users joining, leaving and changing
 * properties, stream and device state, published and deleted messages, group membership,
 * server-side recording and statistics. Every method here is abstract with no default body, so an
 * implementing class must supply each one, including both forms of each overloaded callback.
 * Several events come in pairs where the longer form adds one argument, a camera id or the full
 * message as a JSONObject. Three nested single-method interfaces act as one-off listeners for
 * group join, group exit and the server list.
 */
package com.velmeren.room;

import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the room tells its user (registerRoomObserver): joining and leaving, users and their
 * properties, messages, streams and their state, errors and statistics. Called on the UI thread.
 */
public interface TKRoomManagerObserver {

    void onRoomJoined();

    void onRoomLeaved();

    void onError(int errorCode, String errorMessage);

    void onWarning(int warning);

    void onInfo(int infoCode, String message);

    void onMediaError(int errorCode, String message);

    void onConnectionLost();

    void onKickedout(JSONObject reason);

    void onUserJoined(RoomUser user, boolean inList);

    /**
     * A separate event from onUserJoined, and it carries no inList flag, so an implementer that
     * handles both must not expect one to stand in for the other.
     */
    void onUserJoinedOnlyIM(RoomUser user);

    void onUserLeft(RoomUser user, int reason);

    void onUserPropertyChanged(RoomUser user, Map<String, Object> changedProperties, String fromId);

    void onUserVideoStatus(String peerId, int state);

    /**
     * Same event as the two-argument form, also naming the cameraId the state refers to; neither
     * form has a default, so both must be implemented even if one only forwards to the other.
     */
    void onUserVideoStatus(String peerId, int state, String cameraId);

    void onUserAudioStatus(String peerId, int state);

    void onVideoDeviceStateChanged(String cameraName, int state);

    void onVideoDeviceDisableStateChanged(String peerId, boolean disabled);

    void onAudioStateChange(String peerId, TK_AUDIO_STATE state);

    /**
     * Unlike onUserVideoStatus, the state here is a TK_VIDEO_STATE value and is tied to a streamId
     * as well as the peer.
     */
    void onVideoStateChange(String peerId, String streamId, TK_VIDEO_STATE state);

    void onAudioRoomSwitch(String fromId, boolean onlyAudio);

    void onAudioVolume(String peerId, int volume);

    void onFirstVideoFrame(String peerId, int mediaType, int width, int height);

    /**
     * Overload of the five-argument form with the cameraId added, matching the paired
     * onUserVideoStatus overloads.
     */
    void onFirstVideoFrame(String peerId, int mediaType, int width, int height, String cameraId);

    void onFirstAudioFrame(String peerId, int mediaType);

    void onShareMediaState(String peerId, int state, HashMap<String, Object> attributes);

    void onShareScreenState(String peerId, int state, HashMap<String, Object> attributes);

    void onShareFileState(String peerId, int state, HashMap<String, Object> attributes);

    void onUpdateAttributeStream(String peerId, long position, boolean isPlay, HashMap<String, Object> attributes);

    void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    /**
     * Same arguments as the eight-argument form plus the whole received message as a JSONObject,
     * for implementers that need fields beyond the ones split out.
     */
    void onRemotePubMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject message);

    void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId);

    /**
     * Deletion counterpart of the longer onRemotePubMsg, with the same extra JSONObject argument.
     */
    void onRemoteDelMsg(String id, String name, long ts, Object data, boolean inList, String fromId,
                        String associatedMsgId, String associatedUserId, JSONObject message);

    void onMessageReceived(RoomUser fromUser, String toId, JSONObject message, long ts);

    void onGetRoomUserNumBack(int code, int count);

    void onGetRoomUsersBack(int code, ArrayList<RoomUser> users);

    void onGetRoomPullUrlList(String urls);

    void onGetStreamStatus(int code, JSONObject status);

    void onGroupJoined(ArrayList<RoomUser> users);

    void onGroupExited();

    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, Map<String, String> info);

    /**
     * Second form of the recording callback, giving start and stop times as strings instead of an
     * info map.
     */
    void onRoomServerRecordStateChange(TK_RECORD_STATE state, String recordId, String startTime, String stopTime);

    void onNetworkQuality(int quality, long delay);

    void onRtcStatsReport(RtcStats stats);

    void onAudioStatsReport(String peerId, TkAudioStatsReport report);

    void onVideoStatsReport(String peerId, TkVideoStatsReport report);

    /**
     * docServerBackups is a list of further document servers beside the single docServer and
     * docServerBackup values; webHost and port are passed separately rather than as one address.
     */
    void onWhiteBoardUrl(ArrayList<String> docServerBackups, String docServer, String docServerBackup, String webHost, int port);

    /** Told when a group (breakout room) is joined, with its members (null on time-out). */
    interface GroupJoinListener {
        void onGroupJoin(ArrayList<RoomUser> users);
    }

    /** Told when the group is left. */
    interface GroupExitListener {
        void onGroupExit();
    }

    /** Gets the servers the user can switch to (null when they could not be had). */
    interface OnGetServerListener {
        void onResult(List<ServiceInfo> services);
    }
}
