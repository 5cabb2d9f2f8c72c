package com.velmeren.room;

import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import com.velmeren.utils.JsonUtils;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Central room session. It receives media engine, signalling and notification-center callbacks and
 * forwards results to mRoomManagerObserver, and to whiteboard notifications when mTkHasWhiteboard
 * is set.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private Map<String, Object> extraParams;//扩展参数

    private int onlineMemberCount;
    private SignalConnection signalNormal;
    private boolean isRoomPlayBack;
    private volatile int mStatus;
    private String mRecordFilePath;

    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private final Map<String, StreamInfo> mNotSubscribedStream;
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;
    private final Net mNet;
    private RoomEntity mRoomEntity;
    private Handler mApplicationHandler;

    private String mHost;
    private int mPort;

    private RoomParams mRoomParams;

    private RoomUser myself;
    private TKRoomManagerObserver mRoomManagerObserver;//此为主要接口回调

    private TKMediaEngine mMediaEngine;

    private boolean mEnableDual;

    private boolean mTkHasWhiteboard;//是否嵌入TKWhiteBoardView画板

    /**
     * 判断房间是否已到结束时间，是则先检查房间再重连
     * @param isIM 是否是im信令的断开
     * @return 房间已超时返回true
     */
    private boolean isRoomTimeOut(boolean isIM) {
        boolean isTimeOut = false;
        // Playback rooms never time out. endTime is in whole seconds, so the clock is divided by
        // 1000 before comparing. With endTime "5000", a clock of 5000123 ms gives 5000, which
        // counts as timed out. A non-numeric endTime makes parseLong throw.
        if (!isRoomPlayBack && mRoomEntity != null && !TextUtils.isEmpty(mRoomEntity.getEndTime())
                && ((System.currentTimeMillis()/1000) >= Long.parseLong(mRoomEntity.getEndTime()))) {
            // The method returns true at once. The room check below runs asynchronously, and any
            // reconnect happens inside its callbacks.
            isTimeOut = true;
            final String url = getHttpOrHttps() + mHost + ":" + mPort;
            Map<String,Object> map = mRoomParams.toMap();
            // Extra params are written over the room params, so a shared key takes the extra
            // value. Entries with an empty key or an empty string value are skipped.
            if (extraParams != null && extraParams.size() > 0) {
                for (String key : extraParams.keySet()) {
                    String value = String.valueOf(extraParams.get(key));
                    if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
                        map.put(key, value);
                    }
                }
            }
            mNet.request(RoomNetService.class).checkRoom(url, map, new NetService.Respose<CheckRoomEntity>() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    reConnectSocket();
                    XLog.i("onReconnectAttempt checkroom  http onError " + errorCode, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onSuccess(int pResult, String pResultDesc, String header, CheckRoomEntity pObj) {
                    if (pResult == 0 && pObj.getResult()==0) {
                        if (mRoomEntity != null && pObj.getRoom()!=null) {
                            mRoomEntity.setEndTime(pObj.getRoom().getEndTime()); // 更新房间endTime
                        }
                        // After a successful check, an IM disconnect does not reconnect from here.
                        // Every other outcome, including HTTP errors and non-zero results,
                        // reconnects the socket.
                        if (!isIM) {
                            reConnectSocket();
                        }
                        XLog.i("onReconnectAttempt checkroom  onSuccess", "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    } else {
                        reConnectSocket();
                        XLog.i("onReconnectAttempt checkroom  onError = " + pResult, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            });
        }
        return isTimeOut;
    }

    /**
     * @return true:走IM 通道广播消息 信令通道则不走
     */
    private boolean isSendIM(String msg, JSONObject data) {
        boolean isSend = false;
        // These three messages always go over IM. Any other message goes over IM only when its
        // payload's name or broadcast toID says so, and for those data must be non-null.
        if (("setProperty".equals(msg) || "evictParticipant".equals(msg)) || ("RecordSignInfo".equals(msg))) {
            isSend = true;
        }else {
            String name = data.has("name") ? data.optString("name") : "";
            String toID = data.has("toID") ? data.optString("toID") : "";
            if(("AnswerCommit".equals(name) || "sendMessage".equals(name)) || ("__all".equals(toID) || "__allExceptSender".equals(toID) || "__allSuperUsers".equals(toID))) {
                isSend = true;
            }
        }
        return isSend;
    }

    private boolean isWifiProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        // A missing port counts as -1, which means no proxy. A non-numeric port makes parseInt
        // throw.
        int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
        boolean isWifiProxy = !TextUtils.isEmpty(proxyHost) && (port != -1);
        XLog.i("isWifiProxy: " + isWifiProxy, "TKRoomManagerImpl", 0);
        return isWifiProxy;
    }

    private void notifyUserPropertyChanged(RoomUser user, Map map, String key) {
        if (mRoomManagerObserver != null) {
            mRoomManagerObserver.onUserPropertyChanged(user, map, key);
        }
    }

    /**
     * Joins the map as "a=1 ; b=2", in the map's iteration order. A null map gives "".
     */
    private String map2String(Map<String, Object> map) {
        if (map == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (String key : map.keySet()) {
            if (first) {
                first = false;
            } else {
                result.append(" ; ");
            }
            result.append(key);
            result.append("=");
            result.append(map.get(key));
        }
        return result.toString();
    }

    private void onAddStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        String jsonString = jsonObject.toString();
        final StreamInfo streamInfo = JsonUtils.jsonToInstance(jsonString, StreamInfo.class);
        if (streamInfo == null) {
            return;
        }

        // 6: 房间已全部就绪
        if (mStatus != 6) {
            XLog.e("TheDownStreamState [Subscribe] onAddStream failed mStatus != STATUS_ALLREADY, mStatus:" + mStatus, "TKRoomManagerImpl", 0);
            // Streams that arrive before status 6 are parked by extension id. A later stream with
            // the same id replaces the earlier one.
            mNotSubscribedStream.put(streamInfo.getExtensionId(), streamInfo);
            return;
        }
        // With auto-subscribe off, every new stream starts with both tracks muted.
        streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
        streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());


        XLog.i("onAddStream from signal streamid= " + streamInfo.getStreamId() + " extensionId = " + streamInfo.getExtensionId(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
        PlayingInfo playingInfo = getPlayingInfo(streamInfo.getExtensionId());
        boolean enableMuteAudio = false;
        boolean enableMuteVideo = false;

        // These locals are the inverse of the stored PlayingInfo mute flags. A local is true when
        // the stored flag is false, meaning that track is wanted.
        if (playingInfo != null) {
            enableMuteAudio = !playingInfo.isEnableMuteAudio();
            enableMuteVideo = !playingInfo.isEnableMuteVideo();
        }

        // In a live room, a stream whose extension id starts with our own peer id is marked local
        // and never subscribed. One ending in ":media" is handled as remote even under our own id.
        if (!isRoomPlayBack && streamInfo.getExtensionId().startsWith(myself.getPeerId()) && !streamInfo.getExtensionId().endsWith(":media")
                ) {
            streamInfo.setLocal(true);
        } else {
            // Remote streams are subscribed when auto-subscribe is on or at least one track is
            // wanted.
            if (getEnableAutoSubscribeAv() || enableMuteAudio || enableMuteVideo) {
                subscribeFromPeer(jsonObject);
            }
        }

        // With auto-subscribe off, a publish change is reported unless both tracks are already
        // wanted.
        if (!getEnableAutoSubscribeAv() && (!enableMuteAudio || !enableMuteVideo)) {
            onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
        }
        // The latch is released only after the stream is registered in mStreamIdToConnectionId, so
        // a released waiter can find it. Parked streams never release it.
        CountDownLatch countDownLatch = mVideoStreamLatchMap.get(streamInfo.getExtensionId());
        if (countDownLatch != null) {
            countDownLatch.countDown();
        }
    }

    private void onChangeMyPublishState(final int publishState) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + publishState, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        onChangeMyPublishState(publishState, false);
    }

    private void onChangeMyPublishState(final int publishState, boolean internalOperate) {
        XLog.i("onChangeMyPublishState " + myself.getPublishState() + " to " + publishState, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        checkDevice(publishState);

        // A positive state publishes the main stream only when the user has audio or video. It
        // publishes the ":tksmall" dual stream whenever dual mode is on. On unpublish, the small
        // stream is removed before the main one.
        if (publishState > 0) {
            if (myself.isHasVideo() || myself.isHasAudio()) {
                publishStream(myself.getPeerId(), "video");
            }
            if (mEnableDual) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            if (mEnableDual) {
                unpublishStream(myself.getPeerId() + ":tksmall", "video");
            }
            unpublishStream(myself.getPeerId(), "video");
        }

        // Internal operations change the published streams but leave the stored publish state as
        // it was.
        if (internalOperate) {
            return;
        }

        myself.setPublishState(publishState);
    }

    /**
     * Updates only the stored state and does not publish or unpublish any stream.
     */
    private void onChangeMyPublishStateOnly(int publishState) {
        if (myself.getPublishState() == publishState) {
            return;
        }
        myself.setPublishState(publishState);
    }

    private void onDuration(Object[] args) {
        final JSONObject jsonObject = (JSONObject) args[0];
        Object s = jsonObject.opt("startTime");
        Object e = jsonObject.opt("endTime");
        long startTime = 0;
        long endTime = 0;
        // startTime and endTime may arrive as strings or numbers. Any other type, or absence,
        // leaves 0, and a non-numeric string throws.
        if (s instanceof String) {
            startTime = Long.parseLong((String) s);
        } else if (s instanceof Number) {
            startTime = ((Number) s).longValue();
        }
        if (e instanceof String) {
            endTime = Long.valueOf((String) e);
        } else if (e instanceof Number) {
            endTime = ((Number) e).longValue();
        }
        final long finalStartTime = startTime;
        final long finalEndTime = endTime;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null
                        && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver)mRoomManagerObserver)
                            .onPlayBackDuration(finalStartTime, finalEndTime);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1013, jsonObject);
                }
            }
        });
    }

    private void onForceReconnect() {
        XLog.i("onForceReconnect", "TKRoomManagerImpl", 0);
        if (signalNormal != null) {
            signalNormal.disAllConnect();
        }
        // All connections are dropped first. After 2000 ms the config is fetched again, and
        // step3Connect runs whatever step2 returns.
        mApplicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                step2GetConfig(mHost, mPort, 0, (result, data) -> {
                    step3Connect();
                });
            }
        }, 2000);
    }

    private void onGetRoomUserCountBack(int pResult,int pValue) {
        // On failure the last known count is kept, and the observer still receives result 0 with
        // that count.
        if (pResult == 0) {
            onlineMemberCount = pValue;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onGetRoomUserNumBack(0, onlineMemberCount);
                }
            }
        });
    }

    private void onPlayBackClearAll() {
        XLog.i("onPlayBackClearAll", "TKRoomManagerImpl", 0);
        // Users are cleared on the calling thread before the UI thread is notified.
        if(mRoomUsers != null) {
            mRoomUsers.clear();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ((mRoomManagerObserver != null)
                        && (mRoomManagerObserver instanceof TKPlayBackManagerObserver)) {
                    ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackClearAll();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1010);
                }
            }
        });
    }

    private void onPlayBackEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null
                        && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver)mRoomManagerObserver).onPlayBackEnd();
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1014);
                }
            }
        });
    }

    private void onPlayBackUpdateTime(Object[] args) {
        final JSONObject jsonObject = (JSONObject) args[0];
        Object e = jsonObject.opt("current");
        long current = 0;
        // "current" may be a string or a number. Any other type, or absence, leaves 0.
        if (e instanceof String) {
            current = Long.valueOf((String) e);
        } else if (e instanceof Number) {
            current = ((Number) e).longValue();
        }
        final long finalCurrent = current;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null
                        && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                    ((TKPlayBackManagerObserver)mRoomManagerObserver).onPlayBackUpdateTime(finalCurrent);
                }
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1015, jsonObject);
                }
            }
        });
    }

    private void onRoomConnectError(Object[] args) {
        XLog.i("TheActiveState [Leave] onRoomConnectError Error args = " + (args == null ? "" : Arrays.asList(args)), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private void onSignalingMessage(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        // Messages without "mess", or without a "type" inside it, are dropped. Types other than
        // ready, answer and candidate are ignored.
        if (!data.has("mess")) {
            return;
        }
        JSONObject mess = data.optJSONObject("mess");
        if (!mess.has("type")) {
            return;
        }
        String candidate = mess.optString("candidate");
        String streamId = data.optString("streamId");
        // When streamId is empty, the peer id is used as the stream key.
        if (TextUtils.isEmpty(streamId)) {
            streamId = data.optString("peerId");
        }
        String answer = mess.optString("sdp");
        String type = mess.optString("type");
        switch (type) {
            case "ready":
                handleReady(streamId);
                break;
            case "answer":
                handleAnswer(streamId, answer);
                break;
            case "candidate":
                handleCandidate(streamId, candidate);
                break;
        }
    }

    private void onUserLeft(Object[] args, String signalConnection) {
        // args[0] is either a bare peer id or JSON carrying "fromID". args[1], when present, must
        // be an Integer or the cast fails.
        String peerId = String.valueOf(args[0]);
        int leaveReason = 0;
        if (args.length > 1) {
            leaveReason = (int)args[1];
        }
        XLog.i("participantLeft " + peerId + "  leaveReason: " + leaveReason, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (peerId.contains("fromID")) {
            ParticipantLeftEntity participantLeftEntity = JsonUtils.jsonToInstance(peerId, ParticipantLeftEntity.class);
            peerId = participantLeftEntity.getFromId();
        }
        if (!mRoomUsers.containsKey(peerId)) {
            return;
        }
        getPlayingInfo(peerId).setEnableMuteAudio(true);
        getPlayingInfo(peerId).setEnableMuteVideo(true);
        final RoomUser roomUser = mRoomUsers.get(peerId);
        //IM通道仅通知用户离开
        if (signalConnection.equals("signalConnection_im")) {
            // On the IM path nothing is torn down or removed. The local user's own leave is not
            // reported.
            if (!peerId.equals(myself.getPeerId())) {//非自己
                final String finalPeerId = peerId;
                final int finalLeaveReason = leaveReason;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTkHasWhiteboard) {
                            TKNotificationCenter.getInstance().postNotificationName(1007, roomUser, finalPeerId, finalLeaveReason);
                        }
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUserLeft(roomUser, finalLeaveReason);
                        }
                    }
                });
            }
            return;
        }
        if (roomUser != null) {
            for (String key : roomUser.getProperties().keySet()) {
                if (key.startsWith("publishstate")) {//流通知
                    // The property value must be an Integer. States 1 and 3 include audio, and
                    // states 2 and 3 include video.
                    int publishState = (int) roomUser.getProperties().get(key);
                    String device = "";

                    if (publishState == 1 || publishState == 3) {
                        roomUser.setAudioPublished(0);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRoomManagerObserver != null) {
                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + roomUser.getPeerId() + ",onUserAudioStatus = 0", "TKRoomManagerImpl",
                                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    mRoomManagerObserver.onUserAudioStatus(roomUser.getPeerId(), 0);
                                }
                            }
                        });
                    }

                    // The device id comes from the key. "publishstate:cam1:tksmall" becomes
                    // "publishstate:cam1", giving "cam1". A key with no colon reports video off
                    // without a device id.
                    String replace = key.replace(":tksmall", "");
                    if (replace.contains(":")) {
                        String[] split = replace.split(":");
                        if (split.length > 1) {
                            device = split[1];
                        } else {
                            XLog.i("onUserLeft key = " + replace, "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                        if (publishState == 2 || publishState == 3) {
                            final String finalCameraId = device;
                            XLog.i("TheStreamEvent [VideoStatus] user-id: " + roomUser.getPeerId() + ",device-id: "+device+",status =0", "TKRoomManagerImpl",
                                    Thread.currentThread().getStackTrace()[2].getLineNumber());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onUserVideoStatus(roomUser.getPeerId(),
                                                0, finalCameraId);
                                    }
                                }
                            });
                        }
                    } else if (publishState == 2 || publishState == 3) {
                        XLog.i("TheStreamEvent [VideoStatus] user-id: " + roomUser.getPeerId() + ",status =0", "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onUserVideoStatus(roomUser.getPeerId(), 0);
                                }
                            }
                        });
                    }
                }
            }
            if (mMediaEngine != null) {
                mMediaEngine.deleteConnection(roomUser.getPeerId());
            }
        }
        // The user stays in mRoomUsers while a record file path is set or the leave reason is
        // non-zero. The leave is still reported below in both cases.
        if (TextUtils.isEmpty(mRecordFilePath) && leaveReason == 0) {
            mRoomUsers.remove(peerId);
        }
        final String finalPeerId = peerId;
        final int finalLeaveReason = leaveReason;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance().postNotificationName(1007, roomUser, finalPeerId, finalLeaveReason);
                }
                if(mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserLeft(roomUser, finalLeaveReason);
                }
            }
        });
    }

    // 直接转换为int
    private int optInt(Map<String, Object> map, String key) {
        // A missing key gives 0. A present key with a null value throws, and the value's text must
        // parse as an int.
        if (map.containsKey(key)) {
            return Integer.parseInt(map.get(key).toString());
        }
        return 0;
    }

    /**
     * A missing key gives 0. A present key with a null value throws, and the value's text must
     * parse as a long.
     */
    private long optLong(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            return Long.parseLong(map.get(key).toString());
        }
        return 0;
    }

    /**
     * A missing key gives "". A present key with a null value throws.
     */
    private String optString(Map<String, Object> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key).toString();
        }
        return "";
    }
}
