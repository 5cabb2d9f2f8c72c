package com.velmeren.room;

import android.annotation.SuppressLint;
import android.support.v4.media.a_2;
import android.text.TextUtils;
import android.util.Log;

import com.zalnotra.room.LogMsgUtil;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Receives media-engine, signaling and notification events and keeps the room's user and stream
 * maps. Observer callbacks are posted with runOnUiThread.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private RoomUser myself;
    private final Map<String, RoomUser> mRoomUsers;                         // <peerId, RoomUser>
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaEngine mMediaEngine;

    private int mRoomReconnectCount;
    private int mTkMaxReconnectCount;

    private boolean mTkHasWhiteboard;
    private boolean mBoolBigRoom;
    private boolean signNormalJoinroomAck;
    private boolean isRoomPlayBack;

    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private int mRoomScreenMaxBps;  // 房间分享屏幕最大码率
    private int mPublishTime;
    private int mPublishCount;
    private TKAppScene mAppScene;

    private int mAudioOnlyRoomType;                                         //音频房间状态 普通模式： 0  音频房间1   !音频房间2
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;

private void handleReady(String streamId){
        String extensionId = null;
        StreamInfo info = null;
        if (hasStream(mStreamIdToConnectionId, streamId)) {
        info = getStreamByStreamId(streamId);
        if (info != null) {
        extensionId = info.getExtensionId();
        }
        }

        if (!TextUtils.isEmpty(extensionId) && info != null) {
        // Strips any suffix after the first colon to get the owner's peer id, so "u1:screen" gives
        // "u1" and a bare "u1" stays as is. A match with our own id (outside playback) means this
        // is our own publish, not a subscription.
        String peerId = extensionId.contains(":") ? extensionId.substring(0, extensionId.indexOf(":")) : extensionId;
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId())) {
        mPublishTime = 1;
        mPublishCount = 0;
        } else {
        info.setConnected(true);
        info.setSubTime(1);
        }

        // Only our own ":screen" stream gets the screen bitrate cap; every other extension id,
        // camera or remote, uses the room video cap.
        mMediaEngine.setLocalVideoBitrate(extensionId, extensionId.equals(myself.getPeerId() + ":screen") ? mRoomScreenMaxBps : mRoomVideoMaxBps, mAppScene);

        // Completed streams are keyed by extension id, so a camera and a screen stream from one
        // user are stored separately.
        mCompletedStream.put(extensionId, info);
        VideoProfile profile = new VideoProfile();
        profile.setWidth(getRoomVideoW());
        profile.setHeight(getRoomVideoH());
        profile.setMaxfps(mRoomVideoFps);

        updatestream(profile, info);

        // Exact match, so this covers only our camera stream, not "peerId:screen". If our publish
        // state is 0 by the time the stream is ready, its video is withdrawn again.
        if (!isRoomPlayBack && extensionId.equals(myself.getPeerId())
        && myself.getPublishState() == 0) {
        unpublishStream(myself.getPeerId(), "video");
        }
        if (TextUtils.equals(extensionId, myself.getPeerId())) {
        XLog.i(LogMsgUtil.concat("TheUpStreamState [Publish] <success> extension-id: ", extensionId, ", stream-id:", streamId), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
        XLog.i(LogMsgUtil.concat("TheDownStreamState [Subscribe] <success> extension-id: ", extensionId, ", stream-id:", streamId), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // With auto-subscribe the general publish-change path handles the stream. Without it, only
        // screen streams are reported, as state 1, and other streams raise no callback here.
        if (getEnableAutoSubscribeAv()) {
        onUserPublishChange(extensionId, info);
        } else {
        final String finalConnectionId = extensionId;
        final StreamInfo finalStream = info;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (finalConnectionId.endsWith(":screen")) {
        mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId), 1, finalStream.getAttrMap());
        XLog.i("TheStreamEvent [ScreenStatus] user-id: " + finalConnectionId + ", status =1 streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        }
        });
        }
        }
        }

private void muteStream(final StreamInfo remotestream, boolean muteVideo, boolean muteAudio) {
        if (null == remotestream) {
        return;
        }
        XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + remotestream.getExtensionId() + ", stream-id: " + remotestream.getStreamId() + ",  muteVideo = " + muteVideo + " muteAudio = " + muteAudio, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        remotestream.setEnableMuteAudio(muteAudio);
        remotestream.setEnableMuteVideo(muteVideo);
        // The mute flags are set on the stream object either way. The state maps and the
        // "updatestream" signal are sent only when the extension id is a key in that map.
        if (!mStreamIdToConnectionId.containsKey(remotestream.getExtensionId())) {
        return;
        }

        mVideoMuteState.put(remotestream.getExtensionId(), muteVideo);
        mAudioMuteState.put(remotestream.getExtensionId(), muteAudio);
        JSONObject msgJsonMsg = new JSONObject();
        JSONObject msgJson = new JSONObject();
        JSONObject configure_data = new JSONObject();
        JSONObject configure = new JSONObject();
        try {
        // Builds
        // {"streamId":id,"msg":{"type":"updatestream","config":{"muteStream":{"video":v,"audio":a}}}}.
        msgJson.put("streamId", remotestream.getStreamId());
        msgJsonMsg.put("type", "updatestream");
        configure.put("video", muteVideo);
        configure.put("audio", muteAudio);
        configure_data.put("muteStream", configure);
        msgJsonMsg.put("config", configure_data);
        msgJson.put("msg", msgJsonMsg);
        } catch (JSONException e) {
        String errorMessage = LogMsgUtil.javaExceptionText(e, new StringBuilder("JavaException "));
        LogMsgUtil.logException(Thread.currentThread().getStackTrace()[2], errorMessage, "TKRoomManagerImpl", e);
        }
        sendSignalMessage("signaling_message", null, msgJson);
        }

private void onDelMsg(Object[] data) {
        JSONObject jsonData = (JSONObject) data[0];
        RemoteMessageEntity remoteMessageEntity = JsonUtils.jsonToInstance(jsonData.toString(), RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);

        // This is a substring test on the joined list and only decides whether to log. Delete
        // messages always go on with add and isExists false, so they are never cached or
        // intercepted.
        if ("ClassBegin,OnlyAudioRoom,BigRoom,OnPushStream".contains(remoteMessageEntity.getName())) {
        XLog.i(LogMsgUtil.jsonLogText(jsonData, new StringBuilder("onDelMsg data = ")), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        onRemoteMessage(false, false, remoteMessageEntity, jsonData);

        }

@SuppressLint("WrongConstant")
private void onMessageReceive(Object[] data) {
        JSONObject jsonMsg = (JSONObject) data[0];
        SendMessageEntity sendMessageEntity = jsonMsg == null ? null : JsonUtils.jsonToInstance(jsonMsg.toString(), SendMessageEntity.class);
        if (sendMessageEntity == null) {
        return;
        }
        String peerId = sendMessageEntity.getPeerId();
        RoomUser user = mRoomUsers.get(peerId);
        final String nickname = sendMessageEntity.getNickname();
        int role = sendMessageEntity.getRole();
        final long ts = sendMessageEntity.getTs();
        // An unknown sender gets a temporary user built from the message fields. It is not added
        // to the room user map.
        if (user == null) {
        user = new RoomUser();
        user.setPeerId(peerId);
        user.setNickName(nickname);
        user.setRole(role);
        }
        final RoomUser finalUser = user;

        JSONObject sendMessage = null;
        try {
        // If the payload is not valid JSON, the observer receives a null message object.
        sendMessage = new JSONObject(sendMessageEntity.getMessage());
        } catch (JSONException e) {
        String errorMessage = LogMsgUtil.javaExceptionText(e, new StringBuilder("JavaException "));
        LogMsgUtil.logException(Thread.currentThread().getStackTrace()[2], errorMessage, "TKRoomManagerImpl", e);
        }
        final SendMessageEntity finalSendMessageEntity = sendMessageEntity;
        final JSONObject finalJsonMsg = sendMessage;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (mRoomManagerObserver != null) {
        mRoomManagerObserver.onMessageReceived(finalUser, finalSendMessageEntity.getToID(), finalJsonMsg, ts);
        }
        }
        });
        }

private void onParticipantPublished(Object[] data) {
        JSONObject json = (JSONObject) data[0];
        final ParticipantPublishedEntity entity = JsonUtils.jsonToInstance(json.toString(), ParticipantPublishedEntity.class);
        if (entity == null) {
        return;
        }
        try {
        // If the properties cannot be parsed, the user is kept without them.
        JSONObject jsonProperties = new JSONObject(json.optJSONObject("properties").toString());
        entity.getUser().setProperties(AppRtcUtils.jsonToMap1(jsonProperties));
        } catch (JSONException e) {
        String errorMessage = LogMsgUtil.javaExceptionText(e, new StringBuilder("JavaException "));
        LogMsgUtil.logException(Thread.currentThread().getStackTrace()[2], errorMessage, "TKRoomManagerImpl", e);
        }

        final String id = entity.getId();
        XLog.i(a_2.k("participantJoined id = ", id), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        RoomUser user = entity.getUser();
        if (null == user) {
        user = new RoomUser();
        }
        // The entity id always overrides the peer id in the user payload. The map entry replaces
        // any earlier user with that id.
        user.setPeerId(id);

        mRoomUsers.put(user.getPeerId(), user);
        XLog.i("onParticipantPublished roomusers.put " + user.getNickName() + " user.role" + user.getRole(), "TKRoomManagerImpl", 0);

        final RoomUser finalUser = user;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        // Notification 1016 is posted only when a whiteboard is present.
        if (mTkHasWhiteboard) {
        TKNotificationCenter.getInstance().postNotificationName(1016, finalUser, json);
        }
        }
        });

        }

private void onPubMsg(Object[] data, boolean isExists) {
        JSONObject jsonData = (JSONObject) data[0];
        RemoteMessageEntity remoteMsgData = JsonUtils.jsonToInstance(jsonData.toString(), RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
        if ("ClassBegin,OnlyAudioRoom,BigRoom,OnPushStream".contains(remoteMsgData.getName())) {
        XLog.i(LogMsgUtil.jsonLogText(jsonData, new StringBuilder("onPubMsg data = ")), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Until the cache flag is set, messages that already existed are held as raw JSON strings
        // rather than handled. New messages always go straight through. The flag is volatile so a
        // change made on another thread is seen here.
        if (!mMsgCacheFlag && isExists) {
        if (null == mMsgCache) {
        mMsgCache = new ArrayList<>();
        }
        mMsgCache.add(jsonData.toString());
        } else {
        onRemoteMessage(true, isExists, remoteMsgData, jsonData);
        }
        }

private void onReconnectAttempt(Object[] data) {
        // Checked before the increment, so the error fires only on the one attempt where the count
        // equals the maximum. Later attempts go past it without firing again.
        if (mRoomReconnectCount == mTkMaxReconnectCount) {
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (mRoomManagerObserver != null) {
        mRoomManagerObserver.onError(-1, "");
        }
        }
        });
        }
        // Cleared so the next join acknowledgement is treated as a fresh one for this connection.
        signNormalJoinroomAck = false;
        mRoomReconnectCount++;
        if (data != null && data[0] instanceof Integer) {
        int reconnectCount = (int) data[0];
        XLog.i(a_2.f("reconnection onReconnectAttempt =", Math.abs(reconnectCount)), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // A timed-out room stops here and no new socket connection is tried.
        if (isRoomTimeOut(false)) return;
        reConnectSocket();
        }

// 本地消息 和 远端消息处理
private void onRemoteMessage(final boolean add, final boolean isExists, RemoteMessageEntity msgData, JSONObject jsonData) {
        // Only messages that already existed can be dropped, either by the intercept rules or
        // because no media engine exists yet. Live messages and deletes always pass.
        if (isExists && (interceptMsg(msgData) || mMediaEngine == null)) { // 需要屏蔽掉不能处理的消息
        Log.i("TKRoomManagerImpl", "rtc-sdk interceptMsg" + msgData.toString());
        return;
        }
        final String id = msgData.getId();
        final String name = msgData.getName();
        final String data = msgData.getData();
        final String fromId = msgData.getFromID();
        String associatedUserId;
        switch (name) {
        case "OnlyAudioRoom":
        XLog.i(a_2.k("pubmsg OnlyAudioRoom data = ", data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (add) {
        // A live add always sets 1. A replayed add sets 1 only from the normal state 0, so an
        // earlier 2 survives replay.
        mAudioOnlyRoomType = mAudioOnlyRoomType == 0 || !isExists ? 1 : mAudioOnlyRoomType;
        // A video media share cannot continue in an audio-only room, so it is stopped.
        if (getStreamByType(mStreamIdToConnectionId, "media") != null &&
        getStreamByType(mStreamIdToConnectionId, "media").isVideo()) {
        stopShareMedia();
        }

        } else {
        mAudioOnlyRoomType = 2;
        }

        // Only a user who is publishing is moved: to state 1 when the audio room turns on, to 3
        // when it turns off, for all receivers.
        if (myself.getPublishState() != 0) {
        changeUserPublish(myself.getPeerId(), add ? 1 : 3, "__all");
        }

        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (mRoomManagerObserver != null) {
        mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
        mRoomManagerObserver.onAudioRoomSwitch(fromId, add);
        }
        }
        });
        break;
        case "BigRoom":
        if (add) {
        mBoolBigRoom = true;
        } else {
        mBoolBigRoom = false;
        }
        break;
        case "OnPushStream":
        XLog.i(a_2.k("pubmsg OnPushStream data = ", data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        JSONObject streamData;
        try {
        streamData = new JSONObject(data);
        if (add) {
        // On add, the user list in the payload is passed to setUserList with the flag true.
        setUserList(streamData.optString("userlist"), true);
        } else {
        List<StreamBean> streamlist = JsonUtils.jsonToList(streamData.optString("streamlist"), StreamBean[].class);
        for (int j = 0; j < streamlist.size(); j++) {
        String removePeerId = streamlist.get(j).getExtenSionid();
        // Removal never drops our own entry, even if our stream is in the list.
        if (mRoomUsers.containsKey(removePeerId) && !removePeerId.equals(myself.getPeerId())) {
        mRoomUsers.remove(removePeerId);
        }

        }
        }

        } catch (JSONException e) {
        XLog.e(LogMsgUtil.javaExceptionText(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        break;
        case "cancelDesktopShare":
        XLog.i(a_2.k("pubmsg cancelDesktopShare data = ", data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only a cancel addressed to us stops our screen share.
        if (TextUtils.equals(msgData.getToID(), myself.getPeerId())) {
        stopShareScreen();

        }
        break;
        case "ClassBegin":

        // With no payload there is nothing to report, so no recording callback is made.
        if (data == null) break;

        Map<String, String> map = new HashMap<>();
        XLog.i("pubmsg ClassBegin data = ".concat(data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String mp4task_id = "";
        String mp3task_id = "";
        // Recording ids are read only for an add whose usage scenario is 1. Otherwise the observer
        // still gets the Started state, with an empty map and empty ids.
        if (add && msgData.getUsageScenario() == 1) {
        JsonObject jsonObj = (JsonObject) JsonParser.parseString(data);
        if (jsonObj != null && jsonObj.has("mp4RecId") && jsonObj.get("mp4RecId") != null) {
        mp4task_id = jsonObj.get("mp4RecId").getAsString();
        map.put("mp4RecId", mp4task_id);
        }
        if (jsonObj != null && jsonObj.has("comRecId") && jsonObj.get("comRecId") != null) {
        mp3task_id = jsonObj.get("comRecId").getAsString();
        map.put("comRecId", mp3task_id);
        }
        }
        final String finalMp4RecId = mp4task_id;
        final String finalComRecId = mp3task_id;
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (mRoomManagerObserver != null) {
        TK_RECORD_STATE st = TK_RECORD_STATE.TK_RecordState_Started;
        mRoomManagerObserver.onRoomServerRecordStateChange(st, fromId, map);
        // 兼容服务启动录制调用
        mRoomManagerObserver.onRoomServerRecordStateChange(st, fromId, finalMp4RecId, finalComRecId);
        }
        }
        });

        break;
        default:
        break;
        }
        final long ts = msgData.getTs();
        final String associatedMsgId = msgData.getAssociatedMsgID();
        associatedUserId = msgData.getAssociatedUserID();
        // 更新 本地录制状态
        if (TextUtils.equals("StartCloudRecording", name) || TextUtils.equals("PauseCloudRecording", name)) {
        setServerRecordState(add, name);
        }
        final String finalAssociatedUserId = associatedUserId;
        // Every message, including the ones handled above, is forwarded unless excluded. Both
        // observer overloads are called, the second with the raw JSON as well.
        runOnUiThread(new Runnable() {
@Override
public void run() {
        if (mRoomManagerObserver != null) {
        if (!isExcludeCommand(name)) {
        if (add) {
        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data, isExists, fromId
        , associatedMsgId, finalAssociatedUserId);
        mRoomManagerObserver.onRemotePubMsg(id, name, ts, data, isExists, fromId
        , associatedMsgId, finalAssociatedUserId, jsonData);
        } else {
        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data, isExists, fromId
        , associatedMsgId, finalAssociatedUserId);
        mRoomManagerObserver.onRemoteDelMsg(id, name, ts, data, isExists, fromId
        , associatedMsgId, finalAssociatedUserId, jsonData);
        }
        }
        }
        // 处理白板
        if (mTkHasWhiteboard) {
        if (!isExcludeCommand(name)) {
        // Notification 1004 goes to the whiteboard only when one exists, with the same filtering
        // and fields as the observer call.
        TKNotificationCenter.getInstance().postNotificationName(1004, add, id, name, ts, data, isExists, fromId
        , associatedMsgId, finalAssociatedUserId, jsonData);
        }
        }
        }
        });
        }

private void onRemoveProperty(Object[] data) {
        JSONObject json = (JSONObject) data[0];
        String peerId = json.optString("id");
        String fromId = json.optString("fromID");
        if (json.has("properties")) {
        JSONObject properties = json.optJSONObject("properties");
        XLog.i(LogMsgUtil.jsonLogText(properties, LogMsgUtil.builderOf("onRemoveProperty peerId = ", peerId, " fromId = ", fromId, " properties = ")), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        RoomUser user = mRoomUsers.get(peerId);
        // Property removals for users not in the room map are ignored.
        if (user == null) {
        return;
        }

        try {
        // Here "properties" is read as an array of key names to remove. Keys the user lacks are
        // simply skipped.
        JSONArray jsonArray = json.getJSONArray("properties");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
        String key = jsonArray.getString(i);
        user.getProperties().remove(key);

        }
        } catch (JSONException e) {
        String errorMessage = LogMsgUtil.javaExceptionText(e, new StringBuilder("JavaException "));
        LogMsgUtil.logException(Thread.currentThread().getStackTrace()[2], errorMessage, "TKRoomManagerImpl", e);
        }
        }
        }

        }
