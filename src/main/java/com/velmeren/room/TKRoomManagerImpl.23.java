package com.velmeren.room;
import android.content.Context;
import android.text.TextUtils;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.RoomMediaUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.prinerex.VideoFrame;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static long printIndex = 0;
    int localAudioVolumeIndex;
    Map<String, Integer> printVideoFrame;
    boolean isHurrySend;
    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;
    private Context mApplicationContext;
    private String mRecordFilePath;
    private int mRoomType;
    private SignalConnection signIM;
    private Map<String, SignalConnection> mSignalMap;
    private TKMediaEngine mMediaEngine;
    private TKMediaFrameObserver mMediaFrameObserver;
    private RoomUser myself;
    private long mLastAttemptTime;
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mCompletedStream;
    private Map<String, PlayState> playStateMap;
    private volatile int mStatus;
    private boolean mTkHasWhiteboard;
    private boolean mTkAutoCloseCamera;
    private TKRoomManagerObserver mRoomManagerObserver;
    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;
    private int speakerVolume;


    @Override
    public void onRoomLeave(String roomid) {
        // Index 2 of the stack trace is the caller of this method, so the logged line number is
        // the caller's.
        final int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
        XLog.i("onRoomLeave", "TKRoomManagerImpl", lineNumber);
        // leaveRoom runs on the UI thread, not on the signaling thread that delivered this event.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                leaveRoom();
            }
        });
    }

    @Override
    public void onRoomIMConnected() {

    }

    @Override
    public void onRoomNotification(final String ntf, final Object[] args, final String nsp, final boolean isRemote) {
        // Notifications not listed here are ignored. A null ntf throws NullPointerException,
        // because Java switches on strings call hashCode.
        switch (ntf) {
            case "connect_error":
            case "error":
            case "connect_timeout": {
                // Connect errors, generic errors and timeouts all share one handler.
                onRoomConnectError(args);
            }
            break;
            case "reconnect_attempt": {
                onReconnectAttempt(args);
            }
            break;
            case "forceReconnect": {
                onForceReconnect();
            }
            break;
            case "GroupProfile": {
                processGroupProfile(args);
            }
            break;
            case "subscribe_failed": {
                XLog.e("subscribe_failed", "TKRoomManagerImpl", 0);
                reSubscribe(args);
            }
            break;
            case "pubMsg": {
                onPubMsg(args, isRemote);
            }
            break;
            case "delMsg": {
                onDelMsg(args);
            }
            break;
            case "sendMessage": {
                onMessageReceive(args);
            }
            break;
            case "msgList": {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message list is forwarded as notification 1021 only when a
                        // whiteboard is present. The check runs on the UI thread when the task
                        // executes.
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().
                                    postNotificationName(1021, args);
                        }
                    }
                });
            }
            break;
            case "duration": {
                onDuration(args);
            }
            break;
            case "publish_failed": {
                XLog.i("publishFailed ", "TKRoomManagerImpl", 0);
                rePublish();
            }
            break;
            case "participantJoined": {
                onUserJoin(args);
            }
            break;
            case "participantLeft": {
                onUserLeft(args, nsp);
            }
            break;
            case "participantEvicted": {
                onUserKickOut(args);
            }
            break;
            case "participantPublished": {
                onParticipantPublished(args);
            }
            break;
            case "setProperty": {
                onSetProperty(args);
            }
            break;
            case "removeProperty": {
                onRemoveProperty(args);
            }
            break;
            case "onAddStream": {
                onAddStream(args);
            }
            break;
            case "onRemoveStream": {
                onRemoveStream(args);
            }
            break;
            case "onUpdateAttributeStream": {
                onUpdateAttributeStream(args);
            }
            break;
            case "signaling_message_mediaserver": {
                onSignalingMessage(args);
            }
            break;
            case "RecordSignInfo": {
                recordSignInfo(args);
            }
            break;
            case "playback_updatetime": {
                onPlayBackUpdateTime(args);
            }
            break;
            case "playback_clearAll": {
                onPlayBackClearAll();
            }
            break;
            case "playbackEnd":
                onPlayBackEnd();
                break;
        }
    }

    @Override
    public void onRoomReconnectAttempt(Object[] args, String nsp) {
        // assistants and auditors of an IM class drop the normal connection instead of reconnecting
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && (myself.getRole() == 98 || myself.getRole() == 2)) {
            // The normal connection is looked up under a fixed map key. When it is absent, nothing
            // is dropped but reconnecting is still skipped.
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (signalConnection != null) {
                signalConnection.disAllConnect();
            }
            return;
        }
        onReconnectAttempt(args);
    }

    @Override
    public void onRoomResponse(final String ntf, final Object[] args, Object arg1, Object arg2, String nsp) {

        switch (ntf) {
            case "joinRoom":
                ackJoinRoom(args, false);
                break;
            case "imJoinRoom":
                ackJoinRoom(args, true);
                break;
            case "joinGroup":
                ackJoinGroup(args);
                break;
            case "getMsgList":
                ackGetMsgList(args);
                break;
            case "classbegin":
                break;
            case "publish":
                // arg1 must be a non-null String tag. Unknown tags are acknowledged by no handler.
                String videoTag = (String) arg1;
                switch (videoTag) {
                    case "screen":
                        ackPublishScreen(args);
                        break;
                    case "media":
                        ackMediaShare(args);
                        break;
                    case "video":
                        ackPublishVideo(args);
                        break;
                    case "video:tksmall":
                        ackPublishSmallVideo(args);
                        break;
                    default:
                        break;
                }
                break;
            case "unpublish":
                String tag = (String) arg1;
                switch (tag) {
                    case "screen":
                        ackUnPublishScreen(args);
                        break;
                    case "media":
                        ackMediaStop(args);
                        break;
                    case "video":
                        ackUnpublishVideo(args);
                        break;
                    case "video:tksmall":
                        ackUnpublishSmallVideo(args);
                        break;
                    default:
                        break;
                }
                break;
            case "subscribe":
                ackSubscribe(args, (String) arg1);
                break;
            case "unsubscribe":
                ackUnSubscribe(args, (String) arg1);
                break;
            case "getHistory":
                ackGetHistory(args);
                break;
            case "getStreamStats":
                ackGetStreamStats(args);
                break;
            case "startRecordStream":
                // For stream recording, arg1 carries the StreamRecordCallBack that receives the
                // result.
                ackStartRecordStream(args, (StreamRecordCallBack) arg1);
                break;
            case "stopRecordStream":
                ackStopRecordStream(args, (StreamRecordCallBack) arg1);
                break;
            case "imReconnect":
                // After an IM reconnect, only IM-class rooms resend their user properties as
                // RecordSignInfo.
                if (TK_ROOM_TYPE.isIMClass(mRoomType))
                    sendSignalMessage("RecordSignInfo", null, createUserProperties());
                break;
        }
    }

    /**
     * Forwards each audio or video report to the observer on the UI thread. Entries that are not
     * audio reports are cast to video reports. Then it updates the per-stream stats and the hurry
     * flag.
     */
    @Override
    public void onComplete(ArrayList<TKBaseStatsReport> arrayList, String s, HashMap<String, Object> trace) {
        TkAudioStatsReport audioReport = new TkAudioStatsReport();
        TkVideoStatsReport videoReport = new TkVideoStatsReport();
        for (int i = 0; i < arrayList.size(); i++) {
            TKBaseStatsReport tkBaseStatsReport = arrayList.get(i);
            if (tkBaseStatsReport instanceof TkAudioStatsReport) {
                final TkAudioStatsReport finalAudioStatsReport = (TkAudioStatsReport) tkBaseStatsReport;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onAudioStatsReport(s, finalAudioStatsReport);
                        }
                    }
                });
                audioReport = finalAudioStatsReport;
            } else {
                final TkVideoStatsReport finalVideoStatsReport = (TkVideoStatsReport) tkBaseStatsReport;
                StreamInfo streamInfo = mCompletedStream.get(s);
                // A frame rate under 3 on a stream whose video is not muted appends a timestamp to
                // that stream's list in frameRateBadCountMap. The list is created on the first bad
                // sample.
                if (finalVideoStatsReport.frameRate < 3 && streamInfo != null && !streamInfo.isEnableMuteVideo()) {
                    JSONArray array;
                    if (frameRateBadCountMap.get(s) == null) {
                        array = new JSONArray();
                    } else {
                        array = frameRateBadCountMap.get(s);
                    }
                    array.put(getTs());
                    frameRateBadCountMap.put(s, array);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onVideoStatsReport(s, finalVideoStatsReport);
                        }
                    }
                });
                videoReport = finalVideoStatsReport;
            }
            // isHurrySend is set when either net level reaches 4 or more, and this method never
            // clears it.
            int audioNetlevel = audioReport.audioNetLevel;
            int videoNetLevel = videoReport.videoNetLevel;
            if (audioNetlevel >= 4 || videoNetLevel >= 4) {
                isHurrySend = true;
            }
            TKWBStatsReport tkwbStatsReport = new TKWBStatsReport();
            tkwbStatsReport.streamId = s;
            tkwbStatsReport.audioStatsReport = audioReport;
            tkwbStatsReport.videoStatsReport = videoReport;
            // A timestamp is copied only when the trace contains it, otherwise the report's
            // default stays.
            if (trace.containsKey("audioTimestamp")) {
                tkwbStatsReport.audiotimestamp = (Double) trace.get("audioTimestamp");
            }

            if (trace.containsKey("videoTimestamp")) {
                tkwbStatsReport.videotimestamp = (Double) trace.get("videoTimestamp");
            }
            // For our own stream the reported current delay never drops below the previous
            // report's value, so the stored delay only holds or rises. For example, an old audio
            // delay of 120 and a new one of 80 stores 120.
            if (TextUtils.equals(s, myself.getPeerId()) && statsMap.containsKey(myself.getPeerId())) {
                TKWBStatsReport tkwbStatsReportOld = statsMap.get(myself.getPeerId());
                if (tkwbStatsReportOld != null) {
                    long oldAudioDelay = tkwbStatsReportOld.audioStatsReport.currentDelay;
                    long oldVideoDelay = tkwbStatsReportOld.videoStatsReport.currentDelay;
                    if (tkwbStatsReport.audioStatsReport.currentDelay < oldAudioDelay) {
                        tkwbStatsReport.audioStatsReport.currentDelay = oldAudioDelay;
                    }
                    if (tkwbStatsReport.videoStatsReport.currentDelay < oldVideoDelay) {
                        tkwbStatsReport.videoStatsReport.currentDelay = oldVideoDelay;
                    }
                }

            }
            // Runs once per entry of the list, so statsMap ends with one report per stream that
            // pairs the latest audio and video reports seen in this batch. When the list holds no
            // audio report, a fresh empty audio report is paired.
            statsMap.put(s, tkwbStatsReport);

        }
    }


    @Override
    public boolean onRenderVideoFrame(VideoFrame videoFrame, String uid, int type) {
        if (printVideoFrame.containsKey(uid)) {
            int num = printVideoFrame.get(uid);
            // Logs the first frame per uid, then once every 900 frames (30 * 30). Resetting the
            // count to 1 starts the next 900-frame window.
            if (num < 30 * 30) {
                printVideoFrame.put(uid, num + 1);
            } else {
                XLog.i("onRenderVideoFrame uid: " + uid, "TKRoomManagerImpl", 0);
                printVideoFrame.put(uid, 1);
            }
        } else {
            XLog.i("onRenderVideoFrame uid: " + uid, "TKRoomManagerImpl", 0);
            printVideoFrame.put(uid, 1);
        }

        if (mMediaFrameObserver != null) {
            // Strips the ":tksmall", ":media", ":file" and ":screen" suffixes. Whatever still has
            // a colon is read as "peer:camera". For example, "p1:cam2:tksmall" goes to the
            // observer as peer "p1" and camera "cam2". Otherwise the unmodified uid is passed.
            String peer = uid.replace(":tksmall", "");
            if (peer.contains(":media")) {
                peer = peer.replace(":media", "");
            }

            if (peer.contains(":file")) {
                peer = peer.replace(":file", "");
            }

            if (peer.contains(":screen")) {
                peer = peer.replace(":screen", "");
            }
            if (peer.contains(":")) {
                String[] peers = peer.split(":");
                String peerId = peers[0];
                String cameraId = peers[1];
                return mMediaFrameObserver.onRenderVideoFrame(videoFrame, peerId, type, cameraId);
            }
            // The uid passed here still carries any suffixes that were stripped above.
            return mMediaFrameObserver.onRenderVideoFrame(videoFrame, uid, type);
        }
        // With no frame observer the frame is reported as not handled.
        return false;
    }

    @Override
    public boolean onRenderAudioFrame(TKAudioFrame audioFrame, String connectionId, int ssrc) {
        if (mMediaFrameObserver != null) {
            // printIndex is static, so the count is shared by all instances and all connections.
            // It logs on the first call and then once every 12000 calls (30 * 400).
            if (printIndex % (30 * 400) == 0) {
                XLog.i("onRenderAudioFrame uid = " + connectionId, "TKRoomManagerImpl", 0);
                printIndex = 0;
            }
            printIndex = printIndex + 1;
            return mMediaFrameObserver.onRenderAudioFrame(audioFrame, connectionId, ssrc);
        }
        return false;
    }

    @Override
    public void onMediaError(final int error, final String message) {
        if (mRoomManagerObserver != null) {
            mRoomManagerObserver.onMediaError(error, message);
        }
    }

    @Override
    public void onInitMediaEngineError() {

    }

    @Override
    public void onRecordError(final int error, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(error, "onRecordError = " + message);
                }
            }
        });
    }

    @Override
    public void onInitialize() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int line = Thread.currentThread().getStackTrace()[2].getLineNumber();
                XLog.i("onInitialize", "TKRoomManagerImpl", line);
                // A status of 5 or more means initialization arrived too late and is ignored.
                // Otherwise the media status becomes 2 before devices are checked.
                if (mStatus >= 5) return;
                setMediaStatus(2);

                if (mMediaEngine != null) {
                    boolean hasAudio = RoomMediaUtils.checkAudioPermission(mApplicationContext);
                    boolean hasVideo = RoomMediaUtils.checkVideoPermission(mApplicationContext);
                    // Audio needs both the app permission and engine authorization. Video also
                    // needs at least one device name.
                    myself.setHasAudio(hasAudio && mMediaEngine.audioAuthorized());
                    myself.setHasVideo(hasVideo && mMediaEngine.videoAuthorized() && mMediaEngine.getDeviceNames().length > 0);
                    enableLocalAudio(myself.isHasAudio());
                    enableLocalVideo(myself.isHasVideo());
                    // Local capture starts only when no record file path is set and auto-close
                    // camera is off. It also needs audio or video to be available.
                    if (TextUtils.isEmpty(mRecordFilePath) && !mTkAutoCloseCamera && (myself.isHasVideo() || myself.isHasAudio())) {
                        mMediaEngine.startLocalMedia();
                    }
                    checkCurrentStatus();

                    XLog.i("onInitialize myself.hasAudio=" + myself.isHasAudio() + " myself.hasVideo=" + myself.isHasVideo(), "TKRoomManagerImpl", line);
                }
            }
        });
    }

    @Override
    public void onFirstVideoFrame(final String s, final int mediaType, final int width, final int height) {
        XLog.i("onFirstVideoFrame peerId= " + s, "TKRoomManagerImpl", 0);
        String peerId = s.replace(":tksmall", "");
        if (peerId.contains(":media")) {
            peerId = peerId.replace(":media", "");
        }
        if (peerId.contains(":file")) {
            peerId = peerId.replace(":file", "");
        }
        if (peerId.contains(":screen")) {
            peerId = peerId.replace(":screen", "");
        }

        final String finalCpeer = peerId;
        final Runnable runable;
        if (peerId.contains(":")) {
            // In this branch the peer and camera come from the unstripped id. The whiteboard
            // notification is sent only in the else branch.
            String[] peers = s.split(":");
            final String finalPeer = peers[0];
            final String finalCameraId = peers[1];
            runable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onFirstVideoFrame(finalPeer, mediaType, width, height, finalCameraId);
                    }
                }
            };
        } else {
            runable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onFirstVideoFrame(finalCpeer, mediaType, width, height);
                        // Notification 1020 is posted only when an observer is set and a
                        // whiteboard is present.
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().
                                    postNotificationName(1020, s, mediaType, width, height);
                        }
                    }
                }
            };
        }
        runOnUiThread(runable);

        // once one of the big/small streams renders, the other one is muted and its render removed
        String otherStreamId;
        RoomUser u;
        boolean isSmallStream = false;
        if (s.endsWith(":tksmall")) {
            otherStreamId = s.replace(":tksmall", "");
            // The owning peer is the part before the first colon. For example, "p1:cam2:tksmall"
            // gives otherStreamId "p1:cam2" and user "p1".
            u = getUser(otherStreamId.contains(":") ? otherStreamId.split(":")[0] : otherStreamId);
            isSmallStream = true;
        } else {
            otherStreamId = s.concat(":tksmall");
            u = getUser(s.contains(":") ? s.split(":")[0] : s);
        }
        if (u != null) {
            String videoId = s.replace(":tksmall", "");
            // Only the stream size the user has selected may mute its counterpart. A first frame
            // from the small stream while the user is set to the big one returns here and changes
            // nothing.
            if (isSmallStream && !u.isSmall(videoId) || !isSmallStream && u.isSmall(videoId)) return;
            StreamInfo otherStream = mCompletedStream.get(otherStreamId);
            if (otherStream != null) {
                muteStream(otherStream, true, true);
                if (mMediaEngine != null) {
                    mMediaEngine.removeRender(otherStreamId);
                }
            }
        }
    }

    @Override
    public void onFirstAudioFrame(final String connectionId) {
        XLog.i("onFirstAudioFrame connectionId " + connectionId, "TKRoomManagerImpl", 0);

        StreamInfo stream = mCompletedStream.get(connectionId);
        // Audio from a connection with no completed stream is not reported.
        if (stream == null) return;
        // The state defaults to 12, and the extension suffix overrides it: ":media" gives 103,
        // ":screen" 102 and ":file" 101.
        int state = 12;
        if (stream.getExtensionId().endsWith(":media")) {
            state = 103;
        } else if (stream.getExtensionId().endsWith(":screen")) {
            state = 102;
        } else if (stream.getExtensionId().endsWith(":file")) {
            state = 101;
        }
        final int finalState = state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onFirstAudioFrame(stream.getExtensionId(), finalState);
                }
            }
        });
    }

    @Override
    public void onLocalAudioVolume(final int volume) {
        if (mCompletedStream.containsKey(myself.getPeerId())) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        // Logs once per 600 volume callbacks. Volumes are reported only after our
                        // own stream has completed.
                        if (localAudioVolumeIndex % 600 == 0) {
                            XLog.i("onLocalAudioVolume ,volume=" + volume, "TKRoomManagerImpl", 0);
                        }
                        localAudioVolumeIndex++;
                        mRoomManagerObserver.onAudioVolume(myself.getPeerId(), volume);
                    }
                }
            });
        }
    }

    @Override
    public void onPlayOutAudioLowVolume(final int volume) {
        // A volume of 2 or more clears the remembered low level to -1, so the next low reading
        // warns again. Repeated identical low readings raise warning 108 only once.
        if (volume >= 2) {
            speakerVolume = -1;
            return;
        }
        if (speakerVolume == volume) return;
        speakerVolume = volume;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onWarning(108);
            }
        });
    }

    public void onRecordSignInfo() {
        // Only IM-class rooms send RecordSignInfo.
        if (TK_ROOM_TYPE.isIMClass(mRoomType))
            sendSignalMessage("RecordSignInfo", null, createUserProperties());
    }

    @Override
    public void onRecordWarning(final int warning, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null)
                    mRoomManagerObserver.onWarning(warning);
            }
        });
    }


    /**
     * Clears users, play states and the IM connection before resetting the status to 0. The join
     * acknowledgements and the last attempt time are reset so the next join starts fresh.
     * Observers are told only afterwards, on the UI thread.
     */
    public void onLeaveRoom() {
        int line = Thread.currentThread().getStackTrace()[2].getLineNumber();
        XLog.i("TheActiveState [Leave] LeaveTriggerd", "TKRoomManagerImpl", line);
        if (mRoomUsers != null) mRoomUsers.clear();
        playStateMap.clear();

        if (signIM != null) {
            signIM.destory();
        }

        stopNetworkMonitor();
        clear();
        setStatus(0);
        signIMJoinroomAck = false;
        signNormalJoinroomAck = false;
        mLastAttemptTime = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onRoomLeaved();
                }
                // Notification 1009 goes out only when a whiteboard is present.
                if (mTkHasWhiteboard)
                    TKNotificationCenter.getInstance().postNotificationName(1009);
            }
        });
    }

    public void onResume() {
        if (mMediaEngine != null) {
            // Without a media engine, resuming does nothing.
            mMediaEngine.refreshVideoSource();
        }
    }
}
