package com.velmeren.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.text.TextUtils;
import com.zalnotra.room.LogHelper;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

/**
 * 房间管理
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    /**
     * Volatile because network callbacks and the UI thread read and write it.
     */
    private volatile int mStatus;
    private int mVideoCodecType;
    private RoomEntity mRoomEntity;
    private CheckRoomEntity mCheckRoomEntity;
    private String mSelfPeerId;
    private String mRoomName;
    private volatile String mRoomId;
    private int mRoomType;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private final Map<String, StreamInfo> mNotSubscribedStream;
    private Map<String, SignalConnection> mSignalMap;
    private final Map<String, RoomUser> mRoomUsers;
    private Map<String, Object> extraParams;
    private final Handler mCheckRoomHandler;
    private int mCheckRoomDelay;
    private Runnable mCheckRoomRunnable;
    private String mHost;
    private int mPort;
    private RoomUser myself;
    private TKRoomManagerObserver mRoomManagerObserver;

    private final Net mNet;
    private final Object mHostLock;

    private boolean mTkHasWhiteboard;
    private int mTkMaxReconnectCount;
    //是否注册了网络检测
    private boolean isRegistered;
    /**
     * Cleared in setStreamList after the auto-subscribe settings are reapplied.
     */
    boolean isRoomConnectionError;
    private TKMediaEngine mMediaEngine;
    private int mAudioBitrate;

    /**
     * Server time plus local request and receive times, used by syncTime().
     */
    private long mServerTime, mRequestLocalTime, mReceiveLocalTime;
    private String mClassDocServerAddr, mClassDocServerAddrBackup;
    private String mRecordFilePath;
    private String mSelfIp;
    private Context mApplicationContext;
    private ConnectivityManager.NetworkCallback networkCallback;

    private void setUserList(String userListStr, boolean isOnPublishStream) {
        List<UserEntity> userList = JsonUtils.jsonToList(userListStr, UserEntity[].class, new RoomUser.Deserializer(), RoomUser.class);
        XLog.i("ackjoinroom setUserList userList size(): " + userList.size(), "TKRoomManagerImpl", 0);
        for (int i = 0; i < userList.size(); i++) {
            UserEntity userEntity = userList.get(i);
            final RoomUser roomUser = userEntity.getRoomUser();
            // Self and already-known peers are skipped, so onUserJoined fires once per new peer
            // here.
            if (!mRoomUsers.containsKey(roomUser.getPeerId()) && !TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                mRoomUsers.put(roomUser.getPeerId(), roomUser);
                XLog.i("ackjoinroom participantJoined peerId: " + roomUser.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            // The second argument is the inverse of isOnPublishStream.
                            mRoomManagerObserver.onUserJoined(roomUser, !isOnPublishStream);
                        }
                    }
                });
            }
            //人已经存在，但相关属性发生变化
            if (mRoomType == 7 && roomUser.getRole() != 98 && mRoomUsers.containsKey(roomUser.getPeerId())) {
                mRoomUsers.put(roomUser.getPeerId(), roomUser);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onUserJoined(roomUser, !isOnPublishStream);
                        }
                    }
                });
            }
            //房间类型 9 时用列表中的自己更新本地信息
            if (mRoomType == 9 && TextUtils.equals(myself.getPeerId(), roomUser.getPeerId())) {
                myself = roomUser;
                myself.getProperties().putAll(roomUser.getProperties());
                // The own entry is replaced only if self is already in mRoomUsers; it is never
                // added here.
                if (mRoomUsers.containsKey(myself.getPeerId())) {
                    mRoomUsers.put(roomUser.getPeerId(), myself);
                }
                XLog.i("update myInfo: " + roomUser.toJsonStr(), "TKRoomManagerImpl", 0);
            }
        }

    }

    private void setStreamList(JSONObject joinRoomObj) {

        final JSONArray streamList = joinRoomObj.optJSONObject("roominfo").optJSONArray("streams");
        XLog.i("ackjoinroom streams: " + streamList, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Every stream is registered in mStreamIdToConnectionId before any subscription or
        // notification starts in the next loop.
        for (int i = 0; i < streamList.length(); i++) {
            StreamInfo si = JsonUtils.jsonToInstance(streamList.optJSONObject(i).toString(), StreamInfo.class);
            // Mute flags are the inverse of auto-subscribe: when auto-subscribe is on, the streams
            // start unmuted.
            si.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            si.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(si.getExtensionId(), si);
        }

        for (int i = 0; i < streamList.length(); i++) {
            // Parses fresh instances, so the objects passed on differ from those stored in the
            // map.
            StreamInfo si = JsonUtils.jsonToInstance(streamList.optJSONObject(i).toString(), StreamInfo.class);
            si.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            si.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(si.toJson());
            } else {
                onUserPublishChange(si.getExtensionId(), si);
            }
        }


        // Streams buffered in mNotSubscribedStream get the same treatment as the list. Null
        // entries are skipped.
        for (String s : mNotSubscribedStream.keySet()) {
            if (mNotSubscribedStream.get(s) == null) {
                continue;
            }
            StreamInfo streamInfo = mNotSubscribedStream.get(s);
            streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(streamInfo.toJson());
            } else {
                onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
            }
        }
        // Cleared so each buffered stream is handled only once.
        mNotSubscribedStream.clear();

        //房间连接出错后，重新应用自动订阅音视频的设置
        if (isRoomConnectionError) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setAutoSubAndPub();
                }
            });
        }
        // Cleared on every call, whether or not the settings were reapplied.
        isRoomConnectionError = false;
    }

    /**
     * 启动网络监听
     */
    private void startNetworkMonitor() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检查是否已注册
        if (!isRegistered) {
            // 监听默认网络变化
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    XLog.i("TheNetworkState  Network Available", "TKRoomManagerImpl", 0);
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null) {
                        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                            XLog.i("TheNetworkState [OnChange] Wi-Fi", "TKRoomManagerImpl", 0);
                            // Wi-Fi主网络
                        } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                            XLog.i("TheNetworkState [OnChange] 4G", "TKRoomManagerImpl", 0);
                            // 蜂窝主网络
                        } else {
                            XLog.i("TheNetworkState [OnChange] other", "TKRoomManagerImpl", 0);
                            // 其他网络（例如以太网）
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    XLog.i("TheNetworkState Network Lost", "TKRoomManagerImpl", 0);
                    // 默认网络丢失
                }

            };

            // registerDefaultNetworkCallback requires API level 24. The callbacks above only log.
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
            isRegistered = true;

        }
    }


    private void step1Checkroom(String host, int port, final RoomParams roomParams, RequestCallback onComplete) {
        // Marks the check-room stage before the request is sent.
        setStatus(1);
        String url = getHttpOrHttps() + host + ":" + port;

        Map<String, String> stringStringMap1 = roomParams.toMap();
        // Extra parameters override roomParams entries with the same key. Entries with an empty
        // key or an empty value are dropped.
        if (extraParams != null && extraParams.size() > 0) {
            for (String s : extraParams.keySet()) {
                String strParams = String.valueOf(extraParams.get(s));
                if (!TextUtils.isEmpty(strParams) && !TextUtils.isEmpty(s)) {
                    stringStringMap1.put(s, strParams);
                }
            }
        }
        XLog.i("TheActiveState [Join] [CheckRoom] forceUploadLog <requested> param = " + stringStringMap1.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mNet.request(RoomNetService.class).checkRoom(url, stringStringMap1, new NetService.Respose<CheckRoomEntity>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onSuccess(int code, String result, String msg, final CheckRoomEntity checkRoomEntity) {
                // Created lazily on the first successful response, before the null check.
                if (mSignalMap == null) {
                    mSignalMap = new HashMap<>();
                }
                // Any successful response resets the retry backoff counter.
                mCheckRoomDelay = 0;
                if (checkRoomEntity == null) {
                    onComplete.onComplete(-1, null);
                    return;
                }
                if (!TextUtils.isEmpty(checkRoomEntity.getSelfIp())) {
                    mSelfIp = checkRoomEntity.getSelfIp();
                }
                if (checkRoomEntity.getRoom() != null) {
                    mRoomEntity = checkRoomEntity.getRoom();
                    // If the status became 7 or 8 while the request was in flight, the join is
                    // abandoned. The status is reset to 0 and failure is reported.
                    if (mStatus == 7 || mStatus == 8) {
                        mStatus = 0;
                        onComplete.onComplete(-1, null);
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        return;
                    }
                    //主席配置项 9 未开启时关闭加密
                    TKMediaEngine.disableEncryption = !getChairmanConfigure(9);
                    if (mMediaEngine != null) {
                        mMediaEngine.disableEncryption();
                    }
                    // Success needs both the HTTP-level code and the entity result to be 0.
                    if (code == 0 && checkRoomEntity.getResult() == 0) {
                        if (mRoomEntity == null || TextUtils.isEmpty(mRoomEntity.getRoomId())) {
                            onComplete.onComplete(-1, null);
                            XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason return  = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> result  = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        mCheckRoomEntity = checkRoomEntity;

                        // 存储服务器时间
                        if (!TextUtils.isEmpty(checkRoomEntity.getServerTime())) {
                            // Long.parseLong throws NumberFormatException on non-numeric text,
                            // which would abort this callback.
                            mServerTime = Long.parseLong(checkRoomEntity.getServerTime());
                        }
                        // 存储请求时传入的本地时间
                        if (!TextUtils.isEmpty(checkRoomEntity.getRequestLocalTime())) {
                            mRequestLocalTime = Long.parseLong(checkRoomEntity.getRequestLocalTime());
                        }
                        // 存储当前时间设备时间
                        mReceiveLocalTime = System.currentTimeMillis();
                        syncTime();

                        if (mRoomEntity != null) {
                            if (checkRoomEntity.getHelpCallbackUrl() != null) {
                                mRoomEntity.setHelpCallbackUrl(checkRoomEntity.getHelpCallbackUrl());
                            }
                            if (checkRoomEntity.getClassOverUrl() != null) {
                                mRoomEntity.setClassOverUrl(checkRoomEntity.getClassOverUrl());
                            }
                            mRoomName = mRoomEntity.getRoomName();
                            mRoomType = mRoomEntity.getRoomType();
                        }
                        //房间类型 8 时开启外部音视频帧的插入
                        if (mMediaEngine != null) {
                            if (mRoomType == 8) {
                                mMediaEngine.enableInsertVideoFrame(true);
                                mMediaEngine.enableInsertAudioFrame(true);
                            } else {
                                mMediaEngine.enableInsertVideoFrame(false);
                                mMediaEngine.enableInsertAudioFrame(false);
                            }
                        }
                        myself.setRole(checkRoomEntity.getRoomRole());
                        // Roles below 2 may draw and share; every other role may not.
                        myself.setCanDraw(checkRoomEntity.getRoomRole() < 2);
                        myself.setCanShare(checkRoomEntity.getRoomRole() < 2);

                        myself.setNickName(checkRoomEntity.getNickname());
                        String thirdId = checkRoomEntity.getThirdId();
                        // An empty or "0" thirdId keeps the current peer id, falling back to
                        // mSelfPeerId. Any other thirdId becomes the peer id.
                        if (TextUtils.isEmpty(thirdId) || "0".equals(thirdId)) {
                            if (TextUtils.isEmpty(myself.getPeerId())) {
                                myself.setPeerId(mSelfPeerId);
                            }
                        } else {
                            myself.setPeerId(thirdId);
                        }
                        // Writes the resolved peer id back, so the entity JSON posted later
                        // carries the id actually used.
                        if (checkRoomEntity.getThirdId() != null) {
                            checkRoomEntity.setThirdId(myself.getPeerId());
                        }
                        // Captured before posting, so the UI runnable sees this response's file
                        // data.
                        final ArrayList roomFileData = checkRoomEntity.getRoomFileData();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard && roomFileData != null) {
                                    JSONArray jsonArray = new JSONArray(roomFileData);
                                    TKNotificationCenter.getInstance().postNotificationName(1003, jsonArray);
                                }

                                if (checkRoomEntity.getDocServerAddress() != null) {
                                    mClassDocServerAddr = checkRoomEntity.getDocServerAddress().getClassDocServerAddress();
                                    mClassDocServerAddrBackup = checkRoomEntity.getDocServerAddress().getClassDocServerAddressBackup();
                                    TKNotificationCenter.getInstance().postNotificationName(1026, mClassDocServerAddr, mClassDocServerAddrBackup);

                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onWhiteBoardUrl(new ArrayList<>(), mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                                    }
                                }
                            }
                        });
                        if (mRoomEntity == null || TextUtils.isEmpty(mRoomEntity.getRoomId())) {
                            onComplete.onComplete(-1, null);
                            XLog.i("TheActiveState [Join] [CheckRoom] <Multi-threaded failed> ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            return;
                        }
                        if (!TextUtils.isEmpty(mRecordFilePath)) {
                            // Playback joins get a distinct id in the form
                            // "<roomId>_<peerId>_<random>:playback", e.g. "123_u1_ab:playback".
                            mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
                        } else {
                            mRoomId = mRoomEntity.getRoomId();
                        }
                        RemotePrinter.getInstance().setValue(mApplicationContext,myself.getPeerId(), mRoomId, mHost);
                        mVideoCodecType = mRoomEntity.getvCodec();
                        // Explicit dimensions are used only when width and height are both
                        // non-zero. Otherwise the size comes from room type, role and video type.
                        if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0) {
                            dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                        } else {
                            dealWithVideoConfig(mRoomType, myself.getRole(), mRoomEntity.getVideoType(), mRoomEntity.getVideoFrameRate());
                        }
                        dealWithScreenConfig();

                        mAudioBitrate = mRoomEntity.getAudioBitrate();
                        setAudioProfileWithRoomConfig(mRoomEntity.getAudioProfile());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mTkHasWhiteboard) {
                                    JSONObject jsonObject;
                                    try {
                                        jsonObject = new JSONObject(checkRoomEntity.toJsonStr());
                                    } catch (JSONException e) {
                                        String errorMessage = LogHelper.appendExceptionMessage(e, new StringBuilder("JavaException "));
                                        LogHelper.logException(Thread.currentThread().getStackTrace()[2], errorMessage, "TKRoomManagerImpl", e);
                                        jsonObject = null;
                                    }
                                    TKNotificationCenter.getInstance().postNotificationName(1002, jsonObject);
                                }
                            }
                        });
                    } else {
                        XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason result error  = " + msg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } else {
                    // With no room in the response, the server's result and the raw entity JSON go
                    // straight to the caller.
                    onComplete.onComplete(checkRoomEntity.getResult(), checkRoomEntity.toJsonStr());
                    return;
                }
                // Both the success path and a non-zero code or result end here. The value is the
                // entity JSON only when code is 4117, otherwise the fixed text.
                onComplete.onComplete(checkRoomEntity.getResult(), (code == 4117) ? checkRoomEntity.toJsonStr() : "教室过期");
            }

            @Override
            public void onError(int code, String result) {
                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason http error  = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                mStatus = 0;
                if (mStatus == 7 || mStatus == 8) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runnable reads mCheckRoomDelay when it runs on the UI thread, which
                        // may be after the increment below. The observer is told of the failure
                        // only when the counter equals mTkMaxReconnectCount at that moment.
                        if (mCheckRoomDelay == mTkMaxReconnectCount) {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(-1, "checkroom");
                            }
                        }
                    }
                });
                mCheckRoomDelay++;
                XLog.i("checkroom host= " + host + " reconnect  = " + mCheckRoomDelay + ",tk_max_reconnect_count " + mTkMaxReconnectCount, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                synchronized (mHostLock) {
                    // Switch to the backup host for the next attempt. mHostLock guards the write
                    // because the retry and other threads read mHost.
                    mHost = StringUtils.getBakHost(host);
                }
                // Linear backoff: the first failure retries after 1000 ms, the second after 2000
                // ms, the third after 3000 ms. The retry uses mHost, so it goes to the backup host
                // chosen just above. The runnable is kept in a field.
                mCheckRoomHandler.postDelayed(mCheckRoomRunnable = new Runnable() {
                    @Override
                    public void run() {
                        step1Checkroom(mHost, port, roomParams, onComplete);
                    }
                }, mCheckRoomDelay * 1000L);
            }
        });
    }

    /**
     * step1Checkroom uses the raw type; the value is a JSON string or null.
     */
    public interface RequestCallback<T> {
        void onComplete(int result, T value);
    }
}
