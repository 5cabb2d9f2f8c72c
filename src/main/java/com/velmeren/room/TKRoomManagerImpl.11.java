package com.velmeren.room;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.signaling.RoomListener;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Bridges media engine callbacks and room signalling. ICE candidates and SDP offers are mapped
 * from connection ids to stream ids and sent as signalling messages, and failed ICE connections
 * are retried with a growing delay.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private TKMediaEngine mMediaEngine;
    private int mRoomType;
    private volatile int mStatus;
    private volatile String mRoomId;
    private final Map<String, String> mPublishStreamConnectionToStreamId;
    private final Map<String, StreamInfo> mCompletedStream;
    private boolean isRoomPlayBack;
    private String mSelfPeerId;
    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private boolean mTkHasWhiteboard;
    private RoomEntity mRoomEntity;
    private boolean mEnableDual;
    private int mRoomReconnectCount;
    private int tkVersion;
    private boolean isGetRoomFile;
    boolean audioDeviceOccupancy;
    private String mHost;
    private int mPort;
    private int mConnectTime;
    private String mRecordFilePath;
    private RoomUser myself;
    private int mPublishTime;
    private int mScreenPublishTime;
    private int mSmallPublishTime;
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;
    private TKRoomManagerObserver mRoomManagerObserver;

    private boolean isConnectVelmeRen, signNormalJoinroomAck, signIMJoinroomAck;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;
    boolean isSwitchService;
    boolean isSwitchCountry;

    public interface RequestCallback<T> {
        void onComplete(int ret, T result);
    }

    /*
     *  Failure count of a publish or subscribe connection whose ICE state failed or disconnected.
     * */
    public static class FailCountStruct{
        String peerId;
        String streamId;
        int failCount;
    }
    private final Map<String, FailCountStruct> mFailCountMap;
    @Override
    public void onIceCandidate(TKIceCandidate candidate, String connectionId) {

        XLog.i("onIceCandidate " + connectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return;
        }
        String streamId = null;
        // Our own publish connections have ids starting with our peer id and are resolved through
        // the publish map. ":media" connections and every connection in playback are resolved
        // through the subscription map. A connection found in neither yields no stream id, and the
        // candidate is dropped.
        if (!isRoomPlayBack && connectionId.startsWith(myself.getPeerId()) && !connectionId.endsWith(":media")) {
            streamId = mPublishStreamConnectionToStreamId.get(connectionId);
        } else {
            if (mStreamIdToConnectionId.containsKey(connectionId) || mStreamIdToConnectionId.containsKey(connectionId)) {
                streamId = mStreamIdToConnectionId.get(connectionId).getStreamId();
            }
        }
        if (streamId == null) {
            return;
        }

        String sdp = candidate.sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");

        JSONObject signalMsg = new JSONObject();
        JSONObject highLevelMsgJsonObj = new JSONObject();
        JSONObject candidateJsonObj = new JSONObject();
        try {
            signalMsg.put("streamId", streamId);
            highLevelMsgJsonObj.put("type", "candidate");
            candidateJsonObj.put("sdpMLineIndex", Integer.toString(candidate.sdpLineIndex));
            candidateJsonObj.put("sdpMid", candidate.sdpMid);
            // The signalled candidate carries an "a=" prefix, and sdpMLineIndex is sent as a
            // string, not a number.
            candidateJsonObj.put("candidate", "a=" + sdp);
            highLevelMsgJsonObj.put("candidate", candidateJsonObj);
            signalMsg.put("msg", highLevelMsgJsonObj);

            XLog.i("signaling_message send local candidate message " + signalMsg.toString(), "TKRoomManagerImpl", 0);
            sendSignalMessage("signaling_message", null, signalMsg);
        } catch (JSONException e) {
            String msg = "JavaException " + e;
            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], msg, "TKRoomManagerImpl", e);
        }
    }
    @Override
    public void onIceStatusChanged(final IceState iceConnectionState, final String connectionId) {
        if (mStatus != 6) {
            return;
        }
        String streamId = null;
        if (!isRoomPlayBack && connectionId.startsWith(myself.getPeerId()) && !connectionId.endsWith(":media")) {
            streamId = mPublishStreamConnectionToStreamId.get(connectionId);
        } else {
            if (mStreamIdToConnectionId.containsKey(connectionId) || mStreamIdToConnectionId.containsKey(connectionId)) {
                streamId = mStreamIdToConnectionId.get(connectionId).getStreamId();
            }
        }
        XLog.i("onIceStatusChanged " + connectionId + " " + iceConnectionState + ", streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (iceConnectionState == IceState.COMPLETED) {
            try {
                // Blocks this callback thread, with no timeout, until the latch for this
                // connection is counted down. An interrupt is only logged, and handling goes on as
                // if the latch were released.
                CountDownLatch latch = mVideoStreamLatchMap.get(connectionId);
                if (latch != null) {
                    latch.await();
                }
            } catch (InterruptedException e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                e.printStackTrace();
            }
            StreamInfo completedStream = mStreamIdToConnectionId.get(connectionId);
            XLog.i("onIceStatusChanged COMPLETED" + " completedStream.streamid= " + ((completedStream == null) ? "null" : completedStream.getStreamId()) + ", connectionid= " + connectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

            if (completedStream != null) {
                mCompletedStream.put(connectionId, completedStream);
            }
            // Only our main publish connection clears audioDeviceOccupancy and rechecks devices on
            // completion.
            if (!isRoomPlayBack && connectionId.equals(myself.getPeerId())) {
                audioDeviceOccupancy = false;
                checkDevice(myself.getPublishState());
            }
            //  autoSubscribe 未开启时
            if (!getEnableAutoSubscribeAv()) {

                JSONObject msg = new JSONObject();
                JSONObject muteS = new JSONObject();
                JSONObject config = new JSONObject();
                JSONObject muteStream = new JSONObject();
                if (streamId == null) {
                    return;
                }
                // Our own published streams never get an updatestream message. Only subscriptions
                // have their mute state pushed.
                if (!isRoomPlayBack && (connectionId.equals(myself.getPeerId()) || connectionId.startsWith(myself.getPeerId()))) {
                    //  发布流
                    return;
                } else {
                    try {
                        msg.put("streamId", streamId);
                        muteS.put("type", "updatestream");
                        // A connection with no recorded mute state is sent as muted, true for both
                        // video and audio.
                        Boolean muteV = mVideoMuteState.get(connectionId) == null ? true : mVideoMuteState.get(connectionId);
                        Boolean muteA = mAudioMuteState.get(connectionId) == null ? true : mAudioMuteState.get(connectionId);
                        muteStream.put("video", muteV);
                        muteStream.put("audio", muteA);
                        config.put("muteStream", muteStream);
                        muteS.put("config", config);
                        msg.put("msg", muteS);

                        completedStream.setEnableMuteAudio(muteA);
                        completedStream.setEnableMuteVideo(muteV);
                        XLog.i("TheDownStreamState" + " [Subscribe]" + " [UpdateStream]" + " extension-id: " + connectionId + ", stream-id: " + streamId
                                + ", onIceStatusChanged==muteStream connectionId " + connectionId + " video=" + muteV + " audio =" + muteA, "TKRoomManagerImpl", 0);

                    } catch (JSONException e) {

                        String error_msg = "JavaException " + e;
                        ViewHelper.logException(Thread.currentThread().getStackTrace()[2], error_msg, "TKRoomManagerImpl", e);
                    }
                }
                sendSignalMessage("signaling_message", null, msg);
            }
        }

        else if(iceConnectionState == IceState.FAILED || iceConnectionState == IceState.DISCONNECTED) {

            if (streamId == null) {

                return;
            }
            XLog.i("iceConnectionState" + " IceState= " + ((iceConnectionState == IceState.FAILED) ? "FAILED" : "DISCONNECTED") + connectionId + " " + iceConnectionState + ", streamId: " + streamId, "TKRoomManagerImpl", 0);

            /**
             * 当用户推流失败或订阅音视频失败进行统计。
             * 用于推流/订阅异常时重新发布/订阅
             */
            if (!isRoomPlayBack && connectionId.equals(myself.getPeerId())) {

                // Publish failures are counted under our peer id. A new entry is made only if our
                // peer id is also a key of the subscription map.
                if (mFailCountMap.containsKey(myself.getPeerId())) {

                    FailCountStruct pubF = mFailCountMap.get(myself.getPeerId());
                    pubF.failCount++;
                } else {

                    if (mStreamIdToConnectionId.containsKey(myself.getPeerId())) {

                        StreamInfo stream = mStreamIdToConnectionId.get(myself.getPeerId());
                        FailCountStruct fail = new FailCountStruct();
                        fail.peerId = myself.getPeerId();
                        fail.streamId = stream.getStreamId();
                        fail.failCount = 1;

                        mFailCountMap.put(myself.getPeerId(), fail);
                    }
                }
            } else {

                StreamInfo stream = mStreamIdToConnectionId.get(connectionId);
                if (stream != null) {

                    if (mFailCountMap.containsKey(stream.getExtensionId())) {

                        FailCountStruct subF = mFailCountMap.get(stream.getExtensionId());
                        subF.failCount++;
                    } else {

                        FailCountStruct fail = new FailCountStruct();
                        fail.peerId = stream.getExtensionId();
                        // For subscriptions the entry is keyed by extension id, and its streamId
                        // field holds the connection id.
                        fail.streamId = connectionId;
                        fail.failCount = 1;

                        mFailCountMap.put(stream.getExtensionId(), fail);
                    }

                    XLog.i("TheDownStreamState" + " [Subscribe]" + " <disconnected>" + " extension-id: " + stream.getExtensionId() + ", stream-id: " + stream.getStreamId(), "TKRoomManagerImpl", 0);
                }
            }

            /**
             * 用户推流异常进行重新连接
             */
            if (!isRoomPlayBack && connectionId.equals(myself.getPeerId())) {

                // The failed publish is torn down at once, so the delayed task always starts a
                // fresh connection.
                unpublishStream(myself.getPeerId(), "video");
                // The retry delay is in seconds and doubles inside the task, after this delay is
                // fixed. Starting from 1, retries wait 1, 2, 4, 8, 8 s. checkProxy runs only on
                // the retry whose delay is exactly 4. A delay of 0 stays 0.
                if (mPublishTime == 4) {

                    checkProxy();
                }
                ScheduledExecutorService exe = Executors.newSingleThreadScheduledExecutor();
                exe.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 如果自己已经取消发布，则不再重连
                        if (myself.getPublishState() > 0) {

                            XLog.i("republishStream iceConnectionState IceState=" + String.valueOf(iceConnectionState), "TKRoomManagerImpl", 0);
                            publishStream(myself.getPeerId(), "video");
                            checkDevice(myself.getPublishState());
                        }
                        if (mPublishTime < 8) {

                            mPublishTime *= 2;
                        }
                    }
                }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);

            }else if (!isRoomPlayBack && connectionId.equals(myself.getPeerId() + ":screen")) {

                unpublishStream(myself.getPeerId() + ":screen", "screen");
                if (mScreenPublishTime == 4) {

                    checkProxy();
                }
                ScheduledExecutorService exe = Executors.newSingleThreadScheduledExecutor();
                exe.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // 如果自己已经取消发布屏幕共享，则不再重连
                        if (myself.getTkScreenState() > 0) {


                            publishStream(myself.getPeerId() + ":screen", "screen");
                            XLog.i("roomManagerObserver.onError publishScreenFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                        if (mScreenPublishTime < 8) {

                            mScreenPublishTime *= 2;
                        }
                    }
                }, mScreenPublishTime * 1000L, TimeUnit.MILLISECONDS);

            }/**
             * 用户发布小流异常进行重连
             */

            else if (connectionId.endsWith(":tksmall") && connectionId.startsWith(myself.getPeerId()) && !isRoomPlayBack) {

                // Unlike the main and screen streams, the small stream is unpublished only inside
                // the delayed task, and only while mEnableDual is still set. checkProxy here
                // follows the republish.
                ScheduledExecutorService exe = Executors.newSingleThreadScheduledExecutor();
                exe.schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (mEnableDual) {
                            unpublishStream(myself.getPeerId() + ":tksmall", "video");
                            if (myself.getPublishState() > 0) {
                                publishStream(myself.getPeerId() + ":tksmall", "video");
                                if (mSmallPublishTime == 4) {
                                    checkProxy();
                                }
                            }
                        }
                        if (mSmallPublishTime < 8) {

                            mSmallPublishTime *= 2;
                        }
                    }
                }, mSmallPublishTime * 1000L, TimeUnit.MILLISECONDS);
            }
            else {

                // Subscriptions keep their own delay per stream in subTime. The shift by one
                // doubles it, capped the same way at 8 or more.
                if (mStreamIdToConnectionId.containsKey(connectionId) && !TextUtils.equals(connectionId, myself.getPeerId())) {

                    final StreamInfo stream = mStreamIdToConnectionId.get(connectionId);
                    ScheduledExecutorService exe = Executors.newSingleThreadScheduledExecutor();

                    unsubscribe(stream);
                    if (stream.getSubTime() == 4) {

                        checkProxy();
                    }
                    exe.schedule(new Runnable() {

                        @Override
                        public void run() {

                            subscribe(stream);
                            if (stream.getSubTime() < 8) {

                                stream.setSubTime(stream.getSubTime() << 1);
                            }
                        }
                    }, stream.getSubTime() * 1000L, TimeUnit.MILLISECONDS);
                    XLog.i("roomManagerObserver.onError subscribe  ret=41" + "   connectId= " + connectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        }
    }
    @Override
    public void onLocalSdpAnswerGenerated(String sdp, String connectionId) {
        XLog.i("onLocalSdpAnswerGenerated " + connectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }
    @Override
    public void onLocalSdpOfferGenerated(String sdp, final String streamId) {
        XLog.i("onLocalSdpOfferGenerated connectionId = " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != 6) {
            return;
        }
        // The streamId parameter is a connection id. The real stream id is looked up the same way
        // as in onIceCandidate, and an offer with no match is not sent.
        String test_streamId = null;
        if (!isRoomPlayBack && streamId.startsWith(myself.getPeerId()) && !streamId.endsWith(":media")) {
            test_streamId = mPublishStreamConnectionToStreamId.get(streamId);
        } else {
            if (mStreamIdToConnectionId.containsKey(streamId) || mStreamIdToConnectionId.containsKey(streamId)) {
                test_streamId = mStreamIdToConnectionId.get(streamId).getStreamId();
            }
        }
        if (test_streamId == null) {
            return;
        }
        XLog.i("onLocalSdpOfferGenerated connectionId: " + streamId + ", streamId: " + test_streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Addresses are masked as for candidates. The video-orientation extmap lines are removed,
        // but only when they end in CRLF.
        sdp = sdp.replaceAll("(\\d+\\.){3}\\d+", "0.0.0.0");
        sdp = sdp.replaceAll("a=extmap:\\d+ urn:3gpp:video-orientation\r\n", "");
        HashMap<String, String> dic = new HashMap<>();
        dic.put("type", "offer");
        dic.put("sdp", sdp);
        JSONObject sdpMessage = new JSONObject();
        JSONObject sdpMsg = new JSONObject();
        try {
            sdpMsg.put("streamId", test_streamId);
            sdpMessage.put("type", "offer");
            sdpMessage.put("sdp", sdp);
            sdpMsg.put("msg", sdpMessage);
        } catch (JSONException e) {
            String msg = "JavaException " + e;
            XLog.e(msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        sendSignalMessage("signaling_message", null, sdpMsg, null);
    }
    @Override
    public void onPeerConnectionError(String error) {
        XLog.i("onPeerConnectionError msg = " + error, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    @Override
    public void onRoomConnected(String type) {
        XLog.i("TheActiveState [Join] [ConnectChannel] <responded> success type: " + type, "TKRoomManagerImpl", 0);
        // A successful connect resets the reconnect counter before any follow-up work.
        mRoomReconnectCount = 0;
        // The file list and the playback room id are handled only when mConnectTime is above 0.
        if (mConnectTime > 0) {
            if (tkVersion <= 9 || isGetRoomFile) {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(final int ret, final JSONArray array) {
                        XLog.i("step2GetFileList ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // A null result becomes an empty array, so notification 1003 always
                        // carries a JSONArray.
                        final JSONArray finalValue = array == null ? new JSONArray() : array;
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                if (mTkHasWhiteboard) {

                                    TKNotificationCenter.getInstance().postNotificationName(1003, finalValue);
                                }
                            }
                        });
                    }
                });
            }

            if (!TextUtils.isEmpty(mRecordFilePath)) {
                myself.setPeerId(mSelfPeerId);
                // The playback room id has the form roomId_peerId_random:playback. For room "r1",
                // peer "p1" and random "x", it is "r1_p1_x:playback".
                mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
            }
        }

        connected();
    }

    @Override
    public void onRoomConnectionError(Object[] errmsg, String type, String event) {
        XLog.i("TheActiveState" + " [Leave]" + " onRoomConnectionError event " + event + ", errmsg = " + ((errmsg == null) ? "" : Arrays.asList(errmsg).toString()), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only "signalConnection_velmeRen" clears the normal join ack. Any other type clears the
        // IM ack.
        if (type.equals("signalConnection_velmeRen")) {
            signNormalJoinroomAck = false;
        } else {
            signIMJoinroomAck = false;
        }
        if (mMediaEngine != null) {
            // Any signalling connection error closes every media connection.
            mMediaEngine.closeAllConnection(true);
        }
        isRoomConnectionError = true;
    }
    @Override
    public void onRoomConnectionLost(String type) {
        XLog.i("TheActiveState" + " [Leave]" + " onRoomConnectionLost type " + type, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * 房间断开操作
     * @param errmsg 错误信息
     * @param signal_type 断开类型
     */
    @Override
    public void onRoomDisconnected(String errmsg, String signal_type) {

        XLog.i("onRoomDisconnected" + " signal type: " + signal_type + ", errmsg: " + errmsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if(signal_type.equals("signalConnection_im")) {
            signIMJoinroomAck = false;
        }
        // In an IM-class room, role 2 is changed to 98 before the check below. That early return
        // therefore applies only to role-2 users outside IM-class rooms, or when the room type
        // test fails.
        if(myself.getRole() == 2 && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            myself.setRole(98);
            isConnectVelmeRen = false;
        }
        // An IM disconnect for a role-2 user reports connection lost and leaves status and the
        // switch flags untouched.
        if (myself.getRole() == 2 && signal_type.equals("signalConnection_im")) {
            mRoomManagerObserver.onConnectionLost();
            return;
        }
        isRoomDisconnected = true;
        setStatus(8);
        // A service or country switch in an IM-class room rejoins IM at once. The flags are
        // cleared right after, so the rejoin happens once per switch.
        if ((isSwitchService || isSwitchCountry) && TK_ROOM_TYPE.isIMClass(mRoomType)) {
            onRoomResponse("imJoinRoom", null, null, null, "signalConnection_im");
        }
        isSwitchService = false;
        isSwitchCountry = false;
    }

    /**
     * 暂停使用服务器录制功能
     *
     * @return 成功返回0
     */
    public int pauseServerRecord() {
        XLog.i("pauseServerRecord", "TKRoomManagerImpl", 0);
        // Returns 2 when mStatus is not 6 or recording is not in START state. A return of 0 means
        // the message was sent, not that recording paused.
        if (mStatus != 6) {
            return 2;
        }
        if (getServerRecordState() != SERVER_RECORD_STATE.START) {
            return 2;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put("name", "PauseCloudRecording");
        data.put("id", "PauseCloudRecording");
        // Broadcast to every user and tied to the StartCloudRecording message, so the pause refers
        // to that recording.
        data.put("toID", "__all");
        data.put("associatedMsgID", "StartCloudRecording");
        data.put("data", new HashMap<String, String>());
        JSONObject jsonobject = new JSONObject(data);
        XLog.i("pauseServerRecord" + jsonobject, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("pubMsg", null, jsonobject);
        return 0;
    }
}
