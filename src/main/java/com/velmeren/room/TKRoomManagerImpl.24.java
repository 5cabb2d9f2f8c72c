package com.velmeren.room;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.prinerex.RendererCommon;
import org.prinerex.VideoSink;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

    /********************************* 房间详情信息 *********************************/
    private volatile int mStatus;
    private RoomEntity mRoomEntity;
    private final Map<String, RoomUser> mRoomUsers;
    private boolean isRoomPlayBack;
    private volatile String mRoomId;
    private String mRecordFilePath;
    private boolean mTkHasWhiteboard;
    private boolean mTkInited;
    private RoomUser myself;
    /********************************* 媒体相关数据 *********************************/
    // 远端默认订阅的视频流类型
    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;
    private final Object mApplicationHandlerLock;
    private Handler mApplicationHandler;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;
    /********************************* 时间相关数据 *********************************/
    // 起始时间，便于计时
    private long mDuration;

    private final Map<String, FailCountStruct> mFailCountMap;

    int counter;
    int emitCounter;
    int frameBadCounter;
    boolean isHurrySend;
    int hurrySendCounter;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;

    // 属性参数值
    private Map<String, Object> mAttributes;

    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    private final HashMap<Integer, Timer> mPlayerTimers;

    boolean isOuterLeaveRoom;

    @Override
    public void onSendNetState(RtcStats finalRtcStats) {
        if (mRoomEntity == null) {
            return;
        }
        // Only the first report after mDuration is set gets an elapsed time, e.g. now 10500 minus
        // start 10000 gives 500 ms. Setting -1 afterwards keeps later reports from being stamped.
        if (mDuration != -1) {
            finalRtcStats.duration = System.currentTimeMillis() - mDuration;
        }
        mDuration = -1L;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onRtcStatsReport(finalRtcStats);
            }
        });
        if (emitCounter == 5) {
            this.emitCounter = 0;

            emitStreamStatus();
        }
        // Every 60 reports the hurry-send state is reset and statsMap is cleared, which opens a
        // new window.
        if (counter == 60) {
          counter = 0;
            hurrySendCounter = 0;
            isHurrySend = false;
            mRoomEntity.getCompanyId();
            statsMap.clear();
        }
        // hurrySendCounter becomes 1 here, so statsMap is cleared at most once per 60-report
        // window however often isHurrySend is set.
        if (hurrySendCounter == 0 && isHurrySend) {
            hurrySendCounter++;
            mRoomEntity.getCompanyId();
            statsMap.clear();
        }
        // Frame-bad data is sent only when either map has entries. Only frameRateBadCountMap is
        // cleared afterwards; mFailCountMap keeps its entries.
        if (frameBadCounter == 60) {
           frameBadCounter = 0;
            if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
                sendFrameBadCount();
                frameRateBadCountMap.clear();
            }
        }
        // The increments run after the checks, so a counter reset to 0 above ends this call at 1.
        // With counters starting at 0, emitStreamStatus first fires on the 6th report and then
        // every 5th.
        counter++;
        emitCounter++;
        frameBadCounter++;
    }

    @Override
    public void onStartLocalCamera() {
        boolean checkScreen = mRoomEntity != null;
        if (checkScreen) {
            boolean isScreen = TextUtils.isEmpty(mRoomId);
        }
    }

    @Override
    public void onUdpConnectionChange(HashMap<String, Object> outData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String remoteUDPIp = "";
                if (outData.containsKey("remoteUDPIp")) {
                    remoteUDPIp = (String) outData.get("remoteUDPIp");
                }

                String remoteUDPPort = "";
                if (outData.containsKey("remoteUDPPort")) {
                    remoteUDPPort = (String) outData.get("remoteUDPPort");
                }

                String direction = "";
                if (outData.containsKey("Direction")) {
                    direction = (String) outData.get("Direction");
                }

                String connectID = "";
                if (outData.containsKey("ConnectionID")) {
                    connectID = (String) outData.get("ConnectionID");
                }

                // Missing keys fall back to empty strings, and nothing is logged unless the remote
                // IP is present.
                if (!TextUtils.isEmpty(remoteUDPIp)) {
                    XLog.i(ViewHelper.buildLogText("ActiveUDPConnection = ", findServerName(remoteUDPIp),
                            " ", remoteUDPIp, " ").append(remoteUDPPort).append(", Direction:").append(direction)
                            .append(" , ConnectionID: ").append(connectID).toString(),
                            "TKRoomManagerImpl", 0);
                }
            }
        });
    }

    public void onUserPublishChange(String connectId, StreamInfo stream) {
        if (TextUtils.isEmpty(connectId) || stream == null) {
            return;
        }
        final String streamId = stream.getStreamId();
        // 获取用户信息
        final String finalConnectionId = connectId;
        // uid is the text before the first colon, e.g. "u1:cam2" gives "u1". An id without a colon
        // is used whole.
        final String uid = connectId.contains(":") ? connectId.substring(0, connectId.indexOf(":")) : connectId;
        final RoomUser user = mRoomUsers.get(uid);

        final StreamInfo finalStream = stream;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // During playback, or for any connection other than our own peer id, the event is
                // reported as a subscribe (1505) rather than a publish (1504).
                if (mRoomManagerObserver == null) {
                    return;
                }

                // 推流/订阅成功信息
                if (!isRoomPlayBack && finalConnectionId.equals(myself.getPeerId())) {
                    mRoomManagerObserver.onInfo(1504,
                            "publish secuess connectid = " + finalConnectionId);
                } else {
                    mRoomManagerObserver.onInfo(1505,
                            "subscribe secuess connectid = " + finalConnectionId);
                }

                // 媒体流状态变化
                if (finalConnectionId.endsWith(":media")) {
                    // Share streams end in :media, :screen or :file. Each branch returns before
                    // the user check below, so these are reported even when uid has no entry in
                    // mRoomUsers.
                    mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(finalConnectionId),
                            1, finalStream.getAttrMap());
                    // The 1018 notification is posted only when a whiteboard is present.
                    if (mTkHasWhiteboard) {
                        TKNotificationCenter.getInstance().
                                postNotificationName(1018, getPeerIdBygetExtensionId(finalConnectionId),
                                        1, finalStream.getAttrMap());
                    }

                    XLog.i("TheStreamEvent [MediaStatus]"
                            +" user-id: "+finalConnectionId+", status =1"
                            +" streamId: "+streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                //屏幕共享流状态变化
                else if (finalConnectionId.endsWith(":screen")) {
                    mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(finalConnectionId),
                            1, finalStream.getAttrMap());

                    XLog.i("TheStreamEvent [ScreenStatus]"
                            +" user-id: "+finalConnectionId+", status =1"
                            +" streamId: "+streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                //文档共享流状态变化
                else if (finalConnectionId.endsWith(":file")) {
                    mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(finalConnectionId),
                            1, finalStream.getAttrMap());

                    XLog.i("TheStreamEvent [FileStatus]"
                            +" user-id: "+finalConnectionId+", status =1"
                            +" streamId: "+streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }

                if (user == null) {
                    return;
                }

                // For "u1:cam2:tksmall" this gives userId "u1" and deviceId "cam2". An id without
                // a colon takes userId from the user record and leaves deviceId empty.
                String tempconnectionId = finalConnectionId.replace(":tksmall","");
                String userId = "";
                String deviceId = "";
                if (tempconnectionId.contains(":")) {
                    String[] s = tempconnectionId.split(":");
                    userId = s[0];
                    // "u1:" splits to just ["u1"] because trailing empty strings are dropped, so
                    // deviceId stays empty.
                    if (s.length > 1) {
                        deviceId = s[1];
                    } else {
                        XLog.i("onSignalingMessage -- ready -- tempconnectionId = "+tempconnectionId,
                                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } else {
                    userId = user.getPeerId();
                }
                // && binds tighter than ||. The small stream is selected when the id ends in
                // :tksmall and either the room default is SMALL or the user flags that device as
                // small.
                if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL
                        && finalConnectionId.endsWith(":tksmall")
                        || finalConnectionId.endsWith(":tksmall")
                        && user.isSmall(finalConnectionId.replace(":tksmall", ""))) {
                    setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL, userId, deviceId, false);
                }
                // Small-stream events end here, so the status comparison below only runs for main
                // streams.
                if (finalConnectionId.endsWith(":tksmall")) {
                    return;
                }

                // 比较已发布状态与当前状态，变化时通知观察者
                int oldAudioStatus = user.getAudioPublished();
                int oldVideoStatus = user.getVideoPublished(deviceId);
                int audioStatus = user.audioStatus();
                int videoStatus = user.videoStatus(deviceId);

                XLog.i("TheStreamEvent [VideoStatus] user-id: "+userId
                        +",device-id: "+deviceId+",videoPublished= "
                        +oldVideoStatus+" newvideo ="+videoStatus,
                        "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

                // Observers are told only when a status differs from the stored one. The stored
                // value is then updated, so the same status is not reported twice. A non-empty
                // deviceId selects the per-device overload.
                if (oldVideoStatus != videoStatus) {
                    if (!TextUtils.isEmpty(deviceId)) {
                        mRoomManagerObserver.onUserVideoStatus(userId, videoStatus,deviceId);
                    } else {
                        mRoomManagerObserver.onUserVideoStatus(userId, videoStatus);
                    }
                    user.setVideoPublished(deviceId,videoStatus);
                }

                XLog.i("TheStreamEvent [AudioStatus] user-id: "+userId
                        +", audioPublished = "+oldAudioStatus+"newaudio ="+audioStatus,
                        "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (oldAudioStatus != audioStatus) {
                    mRoomManagerObserver.onUserAudioStatus(userId, audioStatus);
                    user.setAudioPublished(audioStatus);
                }
            }
        });
    }

    @Override
    public void onVideoDeviceStateChanged(String cameraName, final int state) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onVideoDeviceStateChanged(cameraName, state);
                }
            }
        });
    }

    @Override
    public void onVideoStateChange(final String connectId, final TK_VIDEO_STATE state) {
        // The :tksmall suffix is stripped first, so "u1:cam2:tksmall" reports uid "u1" and device
        // "cam2". Ids without a colon are reported with an empty device id.
        String connectId1 = connectId.replace(":tksmall","");
        if (connectId1.contains(":")) {
            String[] s = connectId1.split(":");
            final String uid = s[0];
            final String deviceId = s[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onVideoStateChange(uid, deviceId, state);
                    }
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onVideoStateChange(connectId1, "", state);
                    }
                }
            });
        }
    }

    public int outerUseLeaveRoom(boolean remote) {
        // The flag is set before leaving, and leaveRoom's result is passed straight back.
        this.isOuterLeaveRoom = true;
        return leaveRoom(remote);
    }

    public int pauseAudioFile(int id) {
        XLog.i("pauseAudioFile audioid" + id, "TKRoomManagerImpl", 0);
        // An audio file id counts as valid only when it has both a player and a timer. The result
        // is 0 even if the player was already paused, and -1 for an unknown id.
        if (mMediaPlayers.containsKey(id) && mPlayerTimers.containsKey(id)) {
            if (mMediaPlayers.get(id).isPlaying()) {
                mMediaPlayers.get(id).pause();
            }
            return 0;
        }
        return -1;
    }

    public int pauseAudioRecording(boolean pause) {
        XLog.i("pauseAudioRecording ",
                "TKRoomManagerImpl", 0);
        // Returns 2 when there is no media engine.
        if (mMediaEngine != null) {
            mMediaEngine.mp3RecorderPause(pause);
            return 0;
        }
        return 2;
    }

    public void pauseLocalCamera() {
        XLog.i("pauseLocalCamera",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Pausing and resuming the camera do nothing while a record file path is set.
        if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
            mMediaEngine.stopLocalMedia();
        }
    }

    public void pausePlayback() {
        XLog.i("pausePlayback",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pausePlayback", null);
    }

    public int playCameraPreview(Context context, Object renderer, RendererCommon.ScalingType scalingType) {
        XLog.i("playCameraPreview  mode =  " + scalingType,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The context is kept only when none is set and initialization has not happened yet.
        if (mApplicationContext == null && !mTkInited) {
            mApplicationContext = context;
        }
        // A renderer that is not a VideoSink returns 3 before any media is started.
        if (!(renderer instanceof VideoSink)) {
            XLog.i("playVideo ERR_BAD_PARAMETERS", "TKRoomManagerImpl", 0);
            return 3;
        }
        // Media is initialized before the renderer check and the start, and the preview is
        // attached only after local media has started. The empty peer id is used for the local
        // preview.
        step2InitMedia();
        checkRendererIsReleased("", renderer);
        if (mMediaEngine != null) {
            mMediaEngine.startLocalMedia();
            mMediaEngine.attachRendererToPeer(renderer, "", scalingType, 0);
        }
        getAudioVideoPermission();
        return 0;
    }

    public int playScreen(String peerId, Object id) {
        return playScreen(peerId, id, RendererCommon.ScalingType.SCALE_ASPECT_FIT);
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs) {
        // Messages go out only while mStatus is 6; otherwise 2 is returned and nothing is sent.
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("toID", toID);
        params.put("data", data);
        // expiresabs is sent only when positive. When save is false, do_not_save is sent with an
        // empty value, and its presence is what matters.
        if (expiresabs > 0) {
            params.put("expiresabs", expiresabs);
        }
        if (!save) {
            params.put("do_not_save", "");
        }

        sendSignalMessage("pubMsg", null, new JSONObject(params));
        return 0;
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, long expiresabs, long expires) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("toID", toID);
        params.put("data", data);
        if (expiresabs > 0) {
            params.put("expiresabs", expiresabs);
        }
        // Unlike expiresabs, expires is always sent, even when it is 0 or negative.
        params.put("expires", expires);
        if (!save) {
            params.put("do_not_save", "");
        }


        sendSignalMessage("pubMsg", null, new JSONObject(params));
        return 0;
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, String appendToId, String userProperty) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("toID", toID);
        params.put("data", data);
        params.put("version", 1);

        if (!save) {
            params.put("do_not_save", "");
        }
        if (appendToId != null && !appendToId.isEmpty()) {
            params.put("associatedMsgID", appendToId);
        }
        if (userProperty != null && !userProperty.isEmpty()) {
            params.put("associatedUserID", userProperty);
        }

        sendSignalMessage("pubMsg", null, new JSONObject(params));
        return 0;
    }

    public int pubMsg(String name, String id, String toID, Object data, boolean save, String appendToId, String userProperty, HashMap<String, Object> otherParams) {
        if (mStatus != 6) {
            return 2;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("id", id);
        params.put("toID", toID);
        params.put("data", data);
        params.put("version", 1);
        // otherParams are copied after name, id, toID, data and version, so a matching key there
        // replaces those values. The do_not_save and associated keys are written after the copy,
        // so they override otherParams.
        if (otherParams != null) {
            for (String key : otherParams.keySet()) {
                params.put(key, otherParams.get(key));
            }
        }

        if (!save) {
            params.put("do_not_save", "");
        }
        if (appendToId != null && !appendToId.isEmpty()) {
            params.put("associatedMsgID", appendToId);
        }
        if (userProperty != null && !userProperty.isEmpty()) {
            params.put("associatedUserID", userProperty);
        }
        sendSignalMessage("pubMsg", null, new JSONObject(params));
        return 0;
    }

    public int publishAudio(String attributes) {
            XLog.i("TheUpStreamState [Publish] AudioStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        // An audio publish on top of state 2 or 3 becomes 3, otherwise 1. publishVideo mirrors
        // this, so adding audio to 2 or video to 1 gives 3. The audio flag is set before the
        // publish change is requested.
        int publishState = myself.getPublishState() == 2
                || myself.getPublishState() == 3
                ?
                3 :
                1;
        // 标记音频已发布
        getPlayStateMap(myself.getPeerId(), PlayType.AUDIO).setPublishAudio(true);
        return changeUserPublish(myself.getPeerId(), publishState, attributes);
    }

    public int publishMedia(String mediaStreamId) {
        XLog.i("publishMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        // The state is always 3 here, whatever the current publish state is.
        return changeUserPublish(myself.getPeerId(), 3, mediaStreamId);
    }

    public int publishVideo(String streamid) {
        XLog.i("TheUpStreamState [Publish] VideoStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        // 已有音频推流时改为音视频推流
        int publishState = myself.getPublishState() == 1
                || myself.getPublishState() == 3
                ?
                3 :
                2;
        return changeUserPublish(myself.getPeerId(), publishState, streamid);
    }

    public void registerMediaFrameObserver(TKMediaFrameObserver observer) {
        mMediaFrameObserver = observer;
    }

    public void registerRoomObserver(TKRoomManagerObserver observer) {
        mRoomManagerObserver = observer;
    }

    public void requestGetHistory() {
        XLog.i("getHistory", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("getHistory", null, new JSONObject());
    }

    public int resumeAudioFile(int id) {
        XLog.i("resumeAudioFile audioid" + id, "TKRoomManagerImpl", 0);
        if (mMediaPlayers.containsKey(id) && mPlayerTimers.containsKey(id)) {
            if (!mMediaPlayers.get(id).isPlaying()) {
                mMediaPlayers.get(id).start();
            }
            return 0;
        }
        return -1;
    }

    public void resumeLocalCamera() {
        XLog.i("resumeLocalCamera",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null && TextUtils.isEmpty(mRecordFilePath)) {
            // Local media restarts only if our user has video or audio.
            if (myself.isHasVideo() || myself.isHasAudio())
                mMediaEngine.startLocalMedia();
        }
    }

    public void resumePlayBack() {
        XLog.i("resumePlayBack",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("Playback", null);
    }

    public void runOnUiThread(Runnable runnable) {
        // Posts to the handler only from a background thread with a handler set. On the main
        // thread, or with no handler, the runnable runs inline and synchronously.
        if (this.mApplicationHandler != null && Thread.currentThread() != Looper.getMainLooper().getThread()) {
            synchronized (mApplicationHandlerLock) {
                // The handler is checked again under the lock because it can be cleared after the
                // first check. If it is null by then, the runnable is dropped without running.
                if (mApplicationHandler != null) {
                    mApplicationHandler.post(runnable);
                }
            }
        } else {
            runnable.run();
        }
    }

    public int selectCameraPosition(boolean isFront) {
        XLog.i("selectCameraPosition front = " + isFront, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Both being outside status 6 and having no media engine return 2.
        if (mStatus != 6) {
            return 2;
        } else if (mMediaEngine != null) {
            mMediaEngine.selectCameraPosition(isFront);
            return 0;
        }
        return 2;
    }

    @Deprecated
    public void setAttributes(Map<String, Object> attributes) {
        XLog.i("setAttributes",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mAttributes = attributes;
        // The same map object is stored in mAttributes, so removing "type" here also removes it
        // from mAttributes and from the caller's map.
        if (attributes.containsKey("type")) {
            attributes.remove("type");
        }
    }

    public int setAudioFileVolume(int id, float gain) {
        XLog.i("setAudioFileVolume audioid" + id + " volume " + gain, "TKRoomManagerImpl", 0);
        // gain is a percentage, e.g. 50 gives 0.5 on both channels. It is applied only while
        // playing, yet 0 is still returned for a paused player.
        final float volume = gain / 100;
        if (mMediaPlayers.containsKey(id) && mPlayerTimers.containsKey(id)) {
            if (mMediaPlayers.get(id).isPlaying()) {
                mMediaPlayers.get(id).setVolume(volume, volume);
            }
            return 0;
        }
        return -1;
    }

}
