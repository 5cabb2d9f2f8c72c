package com.velmeren.room;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.OkHttpUtils;
import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import org.json.JSONObject;
import org.prinerex.VideoFrame;
import org.prinerex.voiceengine.WebRtcAudioManager;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

/**
 * Bridges the media engine, signalling and notification callbacks to the app observer, posting
 * observer calls to the main thread.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static String tkPort = "tk_port";
    static String tkUiUniformVersion = "tk_ui_uniform_version";
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    private static final Pattern PATTERN_IP =
            Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");
    private volatile String cacheChangeUserPropertyPublishStateToId;
    private volatile boolean isLeaveRoom;

    // application base
    private Context mApplicationContext;
    private final Object mApplicationHandlerLock;
    private Handler mApplicationHandler;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;
    private TKDeviceManager tkDeviceManager;
    MicRecordingMonitor micMonitor;

    // app self user info
    private RoomUser myself;

    // signal connection
    private String mRoomUri;
    private String mConfigRoomUri;
    private String mHost;
    private final Object mHostLock;
    private int mPort;
    private int mConnectTime;
    private volatile String mRoomId;
    private int mRoomType;
    private String mRoomName;
    private RoomEntity mRoomEntity;
    private RoomParams mRoomParams;
    private Map<String, Object> extraParams;
    private Map<String, SignalConnection> mSignalMap;
    private boolean mJoinedLive;
    private String mRoutename;
    private boolean mBoolBigRoom;
    private int mAudioOnlyRoomType;
    boolean isOuterLeaveRoom;

    // delayed checks
    private int mCheckRoomDelay;
    private Runnable mCheckRoomRunnable;
    private int mGetConfigDelay;
    private Runnable mGetConfigRunnable;
    private final Handler mCheckRoomHandler;
    private final Handler mGetConfigHandler;

    // file relate
    private String mRecordFilePath;
    private String mRecordTitle;

    // all main user
    private final Map<String/*PeerID*/, RoomUser> mRoomUsers;
    /**
     * Read and written from several threads. The values used here are 0 to join, 6 for local media
     * queries, 7 while leaving and 8 after leaving.
     */
    private volatile int mStatus;
    private String mSelfPeerId;

    // streams
    private final Map<String, String> mPublishStream;
    private final Map<String, StreamInfo> mCompletedStream;
    private boolean mBoolMuteAllStream;
    private boolean mBoolInBackGround;
    private boolean isUsedCamera;

    // init params
    private String mLocalAppId;
    private boolean mTkInited;
    private boolean isGetRoomFile;
    private boolean disableAutoLeaveRoom;
    private boolean disableBluetoothRequest;
    private boolean tkMaintainResolution;
    private boolean mEnableAutoSubscribeAv;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkHasWhiteboard;
    private int mTkVideoCodec;
    private boolean mTkAutoCloseCamera;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt;
    private String mTkUiVersion;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;

    // record
    private boolean isRoomPlayBack;

    /**
     * 获取同一房间的所有用户
     *
     * @return 该房间用户
     */
    public final Map<String, RoomUser> getUsers() {
        // The map is a copy, so callers can iterate or modify it without touching mRoomUsers. The
        // RoomUser objects themselves are shared.
        return new HashMap<>(mRoomUsers);
    }

    /**
     * 获取成员
     */
    public Map<String, RoomUser> getUserListSync(RequestUserListParams params) {
        // Null params return every user. A non-small-class room or a big room returns null, not an
        // empty map. Null or empty roles return every user.
        if (params == null) {
            return getUsers();
        }
        if (!TK_ROOM_TYPE.isSmallClass(mRoomType) || mBoolBigRoom) {
            return null;
        }
        if (params.roles == null || params.roles.size() == 0) {
            return getUsers();
        }
        Map<String, RoomUser> needMap = new HashMap<String, RoomUser>();
        for (Map.Entry<String, RoomUser> entry : this.getUsers().entrySet()) {
            RoomUser user = entry.getValue();
            if (params.roles.contains(user.getRole())) {
                needMap.put(entry.getKey(), user);
            }
        }
        return needMap;
    }

    /**
     * 获取sdk版本号
     *
     * @return sdk的版本号
     */
    public String getVersion() {
        return SDKVERSION;
    }

    /**
     * 初始化方法
     *
     * @param context   Android application 的context
     * @param AppId     AppID
     * @param tkParams  (请参考TkRoomParams) 用户自定义参数 key＝value形式
     */
    public void init(Context context, String AppId, TkRoomParams tkParams) {
        // Initialisation happens only once. Later calls are logged and return, and their context
        // and params are ignored.
        if (mTkInited) {
            XLog.i("TheInstanceState [Initialize] <failed> reason mTkInited = true " + AppId
                    + (tkParams == null ? "params==null" : tkParams.toJsonStr()), "TKRoomManagerImpl", 0);
            return;
        }
        mTkInited = true;
        mLocalAppId = AppId;
        // The handler is posted to the main looper and assigned under mApplicationHandlerLock.
        synchronized (mApplicationHandlerLock) {
            mApplicationHandler = new Handler(context.getMainLooper());
        }
        mApplicationContext = context;

        //----------给全局变量赋值区-----------
        if (null != tkParams) {
            isGetRoomFile = tkParams.tkGetRoomFile;
            disableAutoLeaveRoom = tkParams.tkDisableAutoLeaveRoom;
            tkMaintainResolution = tkParams.tkMaintainResolution;
            mEnableAutoSubscribeAv = tkParams.autoSubAv;
            TKMediaEngine.setAudioSource(tkParams.audioSource);

            //------socket相关的参数-------
            mTkUserSecureSocket = tkParams.useSecureSocket;
            // An empty host leaves mTkHost unchanged. The same holds for the UI version and
            // company domain below.
            if (!TextUtils.isEmpty(tkParams.tkHost)) {
                mTkHost = tkParams.tkHost;
            }
            int tempPort = tkParams.tkPort;
            // -100 means no port was given. It defaults to 443 with a secure socket and 80
            // otherwise.
            if (tempPort == -100) {
                if (mTkUserSecureSocket) {
                    tempPort = 443;
                } else {
                    tempPort = 80;
                }
            }
            mTkPort = tempPort;
            mTkHasWhiteboard = tkParams.hasWhiteboard;
            mTkDisableAgc = tkParams.isDisableAgc;
            mTkRoomType = tkParams.tkRoomType;
            mTkVideoCodec = tkParams.tkVideoCodec;
            mTkAutoCloseCamera = tkParams.tkAutoCloseCamera;
            mTkAudioStereo = tkParams.tkAudioStereo;
            WebRtcAudioManager.setStereoInput(mTkAudioStereo);
            mTkCheckroomInterrupt = tkParams.tkCheckroomInterrupt;
            if (!TextUtils.isEmpty(tkParams.tkUiVersion)) {
                mTkUiVersion = tkParams.tkUiVersion;
            }

            if (!TextUtils.isEmpty(tkParams.companyDomain)) {
                mTkCompanyDomain = tkParams.companyDomain;
            }

            // -100 means not set; the current uniform UI version is kept.
            if (tkParams.tkUiUniformVersion != -100) {
                mTkUiUniformVersion = tkParams.tkUiUniformVersion;
            }

            disableBluetoothRequest = tkParams.tkDisableBluetoothRequest;
        }

        LogInfo logInfo = new LogInfo();
        logInfo.filter = 4;
        // getExternalFilesDir can return null when storage is unavailable. In that case
        // logFilePath stays unset; otherwise it is "<external files>/tksdk".
        if (mApplicationContext.getExternalFilesDir(null) != null && mApplicationContext.getExternalFilesDir(null).getAbsolutePath() != null) {
            logInfo.logFilePath = new File(mApplicationContext.getExternalFilesDir(null).getAbsolutePath(), "tksdk").getPath();
        }
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);
        RemotePrinter.getInstance().setApplicationContext(mApplicationContext);
        XLog.i("TheInstanceState [Initialize] <success> " + AppId + (tkParams == null ? "params==null" : tkParams.toJsonStr()), "TKRoomManagerImpl", 0);

        // A new random peer id is made per init. It is the fallback when joining without a user
        // id.
        mSelfPeerId = UUID.randomUUID().toString();
    }

    /**
     * 初始化方法
     *
     * @param context   Android application 的context
     * @param AppId     AppID
     * @param params    用户自定义参数 key＝value形式
     */
    @Deprecated
    public void init(Context context, String AppId, HashMap<String, Object> params) {
        // A null map becomes an empty one before conversion, and the caller's map is not handed
        // on.
        HashMap<String, Object> temp = new HashMap<>();
        if (params != null) {
            temp.putAll(params);
        }
        TkRoomParams tkRoomParams = JsonUtils.jsonToInstance(temp, TkRoomParams.class);
        init(context, AppId, tkRoomParams);
    }

    /**
     * 加入房间
     *
     * @param host           服务器域名或者ip
     * @param port           端口
     * @param nickname       用户昵称
     * @param params         房间参数
     * @param extraParams    用户自定义参数 key＝value形式
     * @return 错误码
     */
    @Deprecated
    public int joinRoom(final String host, final int port, final String nickname, Map<String, Object> params,
                        Map<String, Object> extraParams) {
        // Keys in extraParams override the same keys in params.
        HashMap<String, Object> temp = new HashMap<>();
        if (params != null) {
            temp.putAll(params);
        }
        if (extraParams != null) {
            temp.putAll(extraParams);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(temp, RoomParams.class);
        roomParams.setHost(host);
        roomParams.setPort(port);
        roomParams.setNickname(nickname);
        return joinRoom(roomParams, temp);
    }

    /**
     * 加入互动房间
     *
     * @param host           服务器域名或者ip
     * @param nickname       用户昵称
     * @param peerId         用户id
     * @param params         房间参数
     * @return 错误码
     */
    @Deprecated
    public int joinRoomEx(String host, String nickname, String peerId, final Map<String, Object> params) {
        HashMap<String, Object> temp = new HashMap<>();
        if (params != null) {
            temp.putAll(params);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(temp, RoomParams.class);
        return joinRoomEx(host, nickname, peerId, roomParams);
    }

    /**
     * 加入互动房间
     *
     * @param host           服务器域名或者ip
     * @param nickname       用户昵称
     * @param peerId         用户id
     * @param businessParams 业务参数
     * @param params         房间参数
     * @return 错误码
     */
    @Deprecated
    public int joinRoomEx(String host, String nickname, String peerId, final Map<String, Object> businessParams,
                          final Map<String, Object> params) {
        // Keys in params override the same keys in businessParams.
        HashMap<String, Object> temp = new HashMap<>();
        if (businessParams != null) {
            temp.putAll(businessParams);
        }
        if (params != null) {
            temp.putAll(params);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(temp, RoomParams.class);
        return joinRoomEx(host, nickname, peerId, roomParams);

    }

    /**
     * 加入互动房间
     *
     * @param host           服务器域名或者ip
     * @param params         房间参数
     * @param businessParams 业务参数
     * @param extraParams    额外参数
     * @return 错误码
     */
    public int joinRoomEx(String host, Map<String, Object> params, Map<String, Object> businessParams, Map<String, Object> extraParams) {
        // Keys in businessParams override params. extraParams is kept as-is and not merged into
        // RoomParams.
        HashMap<String, Object> temp = new HashMap<>();
        if (params != null) {
            temp.putAll(params);
        }
        if (businessParams != null) {
            temp.putAll(businessParams);
        }
        this.extraParams = extraParams;
        RoomParams roomParams = JsonUtils.jsonToInstance(temp, RoomParams.class);
        return joinRoomEx(host, roomParams.getNickname(), roomParams.getUserId(), roomParams);
    }

    /**
     * 播放房间
     *
     * @param host           服务器域名或者ip
     * @param port           端口
     * @param nickname       用户昵称
     * @param params         房间参数
     * @param extraParams    用户自定义参数 key＝value形式
     * @return 错误码
     */
    public int joinPlayBackRoom(String host, int port, String nickname, RoomParams params,
                                Map<String, Object> extraParams) {
        XLog.i("joinPlayBackRoom host = " + host + " port = " + port, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 1 when init has not run or no observer is set, and 2 when the status is not 0. A
        // return of 0 only means the platform request started; failures arrive later through
        // onError.
        if (mApplicationContext == null || mRoomManagerObserver == null) {
            return 1;
        }
        if (mStatus != 0) {
            return 2;
        }

        mRoomParams = params;
        isRoomPlayBack = true;
        isLeaveRoom = false;
        mRoomUri = null;
        mConfigRoomUri = null;
        synchronized (mHostLock) {
            mHost = hostRemoveNumber(host);
        }
        mPort = port;
        mConnectTime = 0;
        // mRoomType is set twice from the entity, and mRoomId is replaced just below by the value
        // from params.
        if (null != mRoomEntity) {
            mRoomType = mRoomEntity.getRoomType();
            mRoomName = mRoomEntity.getRoomName();
            mRoomId = mRoomEntity.getRoomId();
            mRoomType = mRoomEntity.getType();
        }
        mRoomId = params.getRoomId();
        mRecordFilePath = params.getPathByDecode();
        mRecordTitle = params.getRecordTitle();
        myself = new RoomUser();
        if (null != extraParams) {
            myself.getProperties().putAll(extraParams);
        }
        myself.setPeerId(params.getUserId());
        // A type of -1 means none was given, and the earlier room type is kept.
        if (params.getType() != -1) {
            mRoomType = params.getType();
        }
        // With no user id, the id generated in init is used. A caller-supplied id replaces
        // mSelfPeerId, so leaveRoom later rebuilds myself with that id.
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        } else {
            mSelfPeerId = myself.getPeerId();
        }
        String serial = mRoomId;
        myself.setNickName(nickname);
        myself.setPublishState(0);

        if (TextUtils.isEmpty(myself.getDeviceType())) {
            String deviceType = getDeviceType();
            myself.setDeviceType(deviceType);
        }
        myself.setVersion(getVersion());
        myself.setAppType("mobileApp");

        initPrinter(myself.getPeerId(), mHost);

        getPlatForm(host, port, serial, new RequestCallback<Object>() {

            @Override
            public void onComplete(final int error, Object response) {
                if (error == 0) {
                    // "room.json" is appended with no separator, so mRecordFilePath must already
                    // end with one, e.g. ".../rec/" gives ".../rec/room.json".
                    getPlayBackRoomJson(mRecordFilePath + "room.json");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(error, "getPlatForm");
                            }
                        }
                    });
                }
            }
        });

        return 0;
    }

    /**
     * 播放房间
     *
     * @param host           服务器域名或者ip
     * @param port           端口
     * @param nickname       用户昵称
     * @param params         房间参数
     * @param extraParams    用户自定义参数 key＝value形式
     * @return 错误码
     */
    @Deprecated
    public int joinPlayBackRoom(String host, int port, String nickname, Map<String, Object> params,
                                Map<String, Object> extraParams) {
        HashMap<String, Object> temp = new HashMap<>();
        if (params != null) {
            temp.putAll(params);
        }
        if (extraParams != null) {
            temp.putAll(extraParams);
        }
        RoomParams roomParams = JsonUtils.jsonToInstance(temp, RoomParams.class);
        return joinPlayBackRoom(host, port, nickname, roomParams, extraParams);
    }

    /**
     * 离开教室
     *
     * @return 错误码
     */
    public int leaveRoom() {
        return leaveRoom(false);
    }

    /**
     * 离开教室
     *
     * @param stopService  为true时离开后直接置为离开状态
     * @return 错误码
     */
    public int leaveRoom(boolean stopService) {
        XLog.i("leaveRoom force= " + stopService + Log.getStackTraceString(new Throwable()), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The leave signal is sent first, while the signal connections are still in place. The
        // state reset and disConnect below come after it.
        if (isOuterLeaveRoom) {
            sendSignalMessage("leaveRoom", null, new JSONObject());
        }
        cacheChangeUserPropertyPublishStateToId = "";
        isRoomPlayBack = false;
        // The status is captured before setStatus(7) overwrites it. The later branch needs the
        // pre-leave value to choose between disconnecting and calling onLeaveRoom directly.
        int beforeStatus = mStatus;
        isLeaveRoom = true;

        if (beforeStatus != 8 && beforeStatus != 0) {
            setStatus(7);
        }

        mJoinedLive = false;
        mRoutename = "";

        if (micMonitor != null) {
            micMonitor.stopMonitoring();
            micMonitor = null;
        }

        myself = new RoomUser();
        myself.setPeerId(mSelfPeerId);

        if (null != mMediaEngine) {
            mMediaEngine.stopLocalMedia();
            mMediaEngine.closeAllConnection(false);
        }
        // A positive delay means a check was posted. It is removed, and the delay is reset to 0
        // below.
        if (mCheckRoomDelay > 0) {
            mCheckRoomHandler.removeCallbacks(mCheckRoomRunnable);
        }
        if (mGetConfigDelay > 0) {
            mGetConfigHandler.removeCallbacks(mGetConfigRunnable);
        }

        mCheckRoomDelay = 0;
        mGetConfigDelay = 0;
        mBoolBigRoom = false;
        tkDeviceManager = null;
        mCompletedStream.clear();
        mPublishStream.clear();
        mRecordFilePath = "";
        mConnectTime = 0;

        TKNotificationCenter.getInstance().removeObserver(this, 1023);

        // Outstanding HTTP calls are cancelled before the disconnect path runs.
        OkHttpUtils.getInstance().cancelCall();
        // Statuses 0 and 8 count as not connected and only fire onLeaveRoom. Otherwise, open
        // signal connections go through disConnect, and with none the status goes straight to 8.
        if (beforeStatus != 8 && beforeStatus != 0) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            } else {
                setStatus(8);
            }
        } else {
            onLeaveRoom();
        }
        // When stopService is true, the status is forced to 8 by plain assignment, not setStatus,
        // even if disConnect above is still finishing.
        if (stopService) {
            mStatus = 8;

        }
        return 0;
    }

    /**
     * 是否是纯音频房间
     *
     * @return 是否是纯音频房间
     */
    public boolean isAudioOnlyRoom() {
        // Only type 1 counts as audio-only.
        return mAudioOnlyRoomType == 1 ? true : false;
    }

    /**
     * 摄像头是否支持缩放
     *
     * @return 是否支持缩放
     */
    public boolean isCameraZoomSupported() {
        if (mMediaEngine != null) {
            return mMediaEngine.isCameraZoomSupported();
        }
        XLog.e("isCameraZoomSupported  mMediaEngine == null", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }

    public boolean isInBackGround() {
        return mBoolInBackGround;
    }

    /**
     * 本地语音是否已经打开
     *
     * @return 本地语音是否已经打开
     */
    public boolean isLocalAudioEnabled() {
        // The engine is queried only in status 6; every other status gives false without touching
        // mMediaEngine.
        return mStatus == 6 ? mMediaEngine.localAudioEnabled() : false;
    }

    /**
     * 本地视频是否已经打开
     *
     * @return 本地视频是否已经打开
     */
    public boolean isLocalVideoEnabled() {
        return mStatus == 6 ? mMediaEngine.localVideoEnabled() : false;
    }

    /**
     * 全体禁播
     *
     * @return 是否全体禁播
     */
    public boolean isMuteAllStream() {
        return mBoolMuteAllStream;
    }

    /**
     * 判断输入的host是否是一个ip
     *
     * @param str 需要判断的host
     * @return 是否是一个ip
     */
    public boolean isIp(String str) {
        if (str.length() < 7 || str.length() > 15) {
            return false;
        }
        return PATTERN_IP.matcher(str).matches();
    }

    /**
     * 判断是否已经连接VPN
     *
     * @return 是否已经连接vpn
     */
    public boolean isDeviceInVPN() {
        try {
            List<NetworkInterface> interfaces = Collections.list(
                    NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Interfaces that are down or have no addresses are skipped. Any name containing
                // tun, ppp or pptp counts as a VPN, and any exception yields false.
                if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                    continue;
                }
                if (intf.getName().contains("tun") ||
                        intf.getName().contains("ppp") ||
                        intf.getName().contains("pptp")) {
                    return true;
                }
            }
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否是排除的命令
     *
     * @return 是否是排除的命令
     */
    public boolean isExcludeCommand(String command) {
        // Only these two exact command names are excluded, case-sensitive.
        if (TextUtils.equals("StartCloudRecording", command) ||
                TextUtils.equals("PauseCloudRecording", command)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否使用摄像头
     *
     * @return 是否使用摄像头
     */
    public boolean isUsedCamera() {
        return isUsedCamera;
    }

    @Override
    public void onAudioStateChange(String peerId, TK_AUDIO_STATE state) {
        // The ":tksmall" suffix is stripped first. If a colon still remains, only the part before
        // the first colon is reported, so "abc:tksmall" and "abc:2" both reach the observer as
        // "abc".
        final String finalPeer1 = peerId.replace(":tksmall", "");
        if (finalPeer1.contains(":")) {
            String[] split = finalPeer1.split(":");
            final String finalPeer = split[0];
            final String peerSuffix = split[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onAudioStateChange(finalPeer, state);
                    }

                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onAudioStateChange(finalPeer1, state);
                    }

                }
            });
        }
    }

    @Override
    public boolean onCaptureAudioFrame(TKAudioFrame frame, String channelId, int traceId) {
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onCaptureAudioFrame(frame, channelId, traceId);
        }

        return false;
    }

    @Override
    public void onAudioVolume(String peerId, final int mic) {
        // The stream is looked up on the calling thread. The observer is called only for a known
        // stream and receives its extension id, not the peer id.
        final StreamInfo finalStream = mCompletedStream.containsKey(peerId) ? mCompletedStream.get(peerId) : null;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null && finalStream != null) {
                    mRoomManagerObserver.onAudioVolume(finalStream.getExtensionId(), mic);
                }
            }
        });

    }

    @Override
    public boolean onCaptureVideoFrame(VideoFrame captureFrame) {
        // The first-frame flag is cleared before posting, so one onFirstVideoFrame is sent per
        // time the engine sets the flag.
        if (mMediaEngine != null && mMediaEngine.isFirstVideo()) {
            mMediaEngine.setFirstVideo(false);
            XLog.i("onFirstVideoFrame peerId= " + myself.getPeerId(), "TKRoomManagerImpl", 0);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onFirstVideoFrame(myself.getPeerId(), 0, captureFrame.getBuffer().getWidth(), captureFrame.getBuffer().getHeight());
                    }

                }
            });
        }
        // The frame observer's result is passed back to the engine, or false if no observer is
        // set.
        if (mMediaFrameObserver != null) {
            return mMediaFrameObserver.onCaptureVideoFrame(captureFrame, myself.getPeerId());
        }
        return false;
    }

    @Override
    public void onCapturerStarted() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    // 1751 is the warning for capture started and 1752 for capture stopped.
                    mRoomManagerObserver.onWarning(1751);
                }

            }
        });

    }

    @Override
    public void onCapturerStopped() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(1752);
                }

            }
        });
    }


    @Override
    public void onClose() {
        XLog.i("onClose", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Media status is reset and the current status rechecked on the UI thread before the
        // engine reference is dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setMediaStatus(0);
                checkCurrentStatus();
                mMediaEngine = null;
            }
        });

    }


    /**
     * errorNo 0 means success, as checked by the playback join path.
     */
    public interface RequestCallback<T> {
        void onComplete(int errorNo, T response);
    }
}
