package com.velmeren.room;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Handler;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Room manager that receives media engine callbacks, signaling room events and notification center
 * events. One instance is kept in the static volatile field below.
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    /**
     * Media pipeline states from 0 to 3. The values must stay distinct because a single int field
     * holds one of them at a time.
     */
    private static final int MEDIASTATUS_CLOSING = 3;
    private static final int MEDIASTATUS_IDLE = 0;
    private static final int MEDIASTATUS_INITIALIZING = 1;
    private static final int MEDIASTATUS_RUNNING = 2;

    /**
     * Connection states from 1 to 8 run in join order: idle 0, checking 1, getting config 2,
     * connecting 3, connected 4, joining 5, already joined 6, disconnecting 7, disconnected 8.
     * Keep the values distinct and in this order when adding a state.
     */
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_CONNECTED = 4;
    private static final int STATUS_CONNECTING = 3;

    /**
     * 空闲状态
     */
    private static final int STATUS_IDLE = 0;

    /**
     * 获取配置状态
     */
    private static final int STATUS_GETTINGCFG = 2;

    /**
     * 已加入房间状态
     */
    private static final int STATUS_ALLREADY = 6;

    /**
     * 加入房间状态
     */
    private static final int STATUS_JOINING = 5;

    /**
     * 正在断开连接状态
     */
    private static final int STATUS_DISCONNECTING = 7;

    /**
     * 已断开连接状态
     */
    private static final int STATUS_DISCONNECTED = 8;

    /**
     * Milliseconds, so 3000 is 3 seconds.
     */
    private static final long MIN_RETRY_INTERVAL_MS = 3000L;

    private static final String KEY_SIGNALCONNECTION_IM = "key_signalConnection_im";
    private static final String KEY_SIGNALCONNECTION_NORMAL = "key_signalConnection_normal";
    /**
     * Matches exactly one decimal digit, so each digit of a host string is a separate match.
     */
    private static final Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");
    private static final Pattern PATTERN_IP = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}");

    /**
     * Static, so the counter is shared by every instance in the process.
     */
    static long volumeIndex = 0;
    static long printIndex = 0;

    /**
     * Static and not final, so these key strings are shared process-wide and can be reassigned by
     * any code in the package.
     */
    static String useSecureSocket = "tk_use_secure_socket";
    static String tkCheckroomInterrupt = "tk_checkroom_interrupt";
    static String maxReconnectCount = "tk_max_reconnect_count";
    static String tkUiVersion = "tk_ui_version";
    static String tkUiUniformVersion = "tk_ui_uniform_version";
    static String tkHost = "tk_host";
    static String tkPort = "tk_port";
    static String tkRoomType = "tk_room_type";
    static String hasWhiteboard = "hasWhiteboard";
    static String tkVideocodec = "tk_videocodec";
    static String companyDomain = "tk_companyDomain";
    static String encryptMediaData = "encryptMediaData";
    static String isAutoDisconnect = "isAutoDisconnect";
    static String isDisableAGC = "isDisableAGC";
    static String tkAudioStereo = "tk_audio_stereo";
    static String tkAutoCloseCamera = "tk_auto_close_camera";
    static String tkAutoSubscribeStream = "tk_auto_subscribe_stream";
    static String tkGetRoomFile = "tk_getroomfile";
    static String tkDisableLocationRequest = "tk_disable_location_request";
    static String tkDisableBluetoothRequest = "tk_disable_bluetooth_request";
    static String tkDisableAutoLeaveRoom = "tk_disable_auto_leave_room";
    static String audioSource = "AudioSource";

    /**
     * Copied from TKRoomManager once, when this class is initialised.
     */
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;

    /**
     * A CountDownLatch cannot be reset after reaching zero, so each wait needs a new latch
     * assigned here.
     */
    private CountDownLatch mStep2Latch;
    private CheckRoomEntity mCheckRoomEntity;
    private RoomParams mRoomParams;
    private int mSmallPublishTime;
    private int mScreenPublishTime;
    private Intent mScreenIntent;

    private String playbackRandomStr;
    private RoomEntity mRoomEntity;
    boolean isOuterLeaveRoom;

    private long mReceiveLocalTime;
    private long mRequestLocalTime;
    private long mServerTime;
    private long mDifferenceTime;
    private long mRequestTakeTime;

    private List<Address> mAddressList;
    private String getPlatFormSerial;
    private String getPlatFormHost;
    private int getPlatFormPort;
    private Map<String, Object> extraParams;


    private String mCountryCode;
    private String socketPath;
    private int mGetConfigDelay;
    private int mCheckRoomDelay;
    private int mPublishTime;
    private int bitrate;
    private int sampleRate;
    private int stereo;
    private int publishState;
    private String mConfigRoomUri;
    private boolean isRoomPlayBack;
    private String cluster;

    private int mAudioBitrate;

    private int mAudioId;

    private int mPort;
    private String mHost;
    private String mDefaultServerName;
    private String mSwitchServerName;

    int localAudioVolumeIndex;
    boolean isRoomDisconnected;
    boolean isRoomConnectionError;

    boolean isSwitchService;
    boolean isSwitchCountry;

    /**
     * Final fields without an initializer must be assigned exactly once in every constructor.
     */
    private final int ERR_JOIN_DUAL;

    MicRecordingMonitor micMonitor;

    boolean audioDeviceOccupancy;
    private boolean mJoinedLive;

    private String mRoomName;

    public static class FailCountStruct {

        String streamId;
        String peerId;
        int failCount;
    }

    /**
     * run() logs and then calls the callback without a null check, so the callback passed in must
     * be non-null.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {

        public interface Callback {

            void onFinish();
        }

        private Callback callback;

        public InterfaceTimeoutRunnable(Callback callback) {

            this.callback = callback;
        }

        @Override
        public void run() {

            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);

            callback.onFinish();
        }
    }

    private Map<String, SignalConnection> mSignalMap;
    private SignalConnection signIM;
    private SignalConnection signalNormal;

    private String mLocalAppId;

    private Context mApplicationContext;

    private boolean isUsedCamera;

    private final String TAG;

    /**
     * Volatile, so a thread that reads a non-null reference also sees the writes made while
     * constructing it.
     */
    private volatile static TKRoomManagerImpl instance;

    /*错误码、信息码*/
    private final int ERR_OK;

    // 万能错误
    private final int ERR_INTERNAL_EXCEPTION;
    // 初始化
    private final int ERR_NOT_INITIALIZED;
    private final int ERR_INVALID_STATUS;
    private final int ERR_BAD_PARAMETERS;


    // HTTP ERROR
    private final int ERR_HTTP_REQUEST_FAILED;

    private final int ERR_USER_NOT_PUBLISHING;
    private final int ERR_USER_NOT_PLAYING;


    // 鉴权相关
    private final int ERR_CHECKTOKEN_FAILED;


    private final int ERR_CAMERA_LOST;
    // 推流相关
    private final int ERR_PUBLISH_FAILED;
    private final int ERR_PUBLISH_TIMEOUT;
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED;
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT;

    // 拉流相关
    private final int ERR_SUBSCRIBE_FAILED;
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND;

    // 文本聊天相关
    private final int ERR_CHAT_TEXT_TOO_LONG;
    private final int ERR_CHAT_SPEED_TOO_FAST;

    // 登录相关
    private final int ERR_JOINROOM_WRONG_PARAM;
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED;
    private final int ERR_TEACHER_ALREADY_EXISTS;
    private final int ERR_API_LEVEL_NOT_ALLOW;
    private final int ERR_JOINROOM_FAILED;

    private final int ERR_SOCKET_DISCONNECTING;
    private final int INFO_SDK_CHANGE_PUBLISH_STATE;
    private final int INFO_PUBLISH_SECUESS;
    private final int INFO_SUBSCRIBE_SECUESS;
    private final int INFO_ENTER_ROOM_FINISH;
    private final int INFO_JOIN_GROUP_FINISH;

    private final int MAX_FPS_FOR_1080;

    // 各档位的摄像头、大流、小流的宽、高、帧率
    private final int[][] VIDEO_DEFINES;

    private int mRoomVideoW;//摄像头视频宽
    private int mRoomVideoH;//摄像头视频高
    private int mResultW;//大流宽
    private int mResultH;//大流高
    private int mResultFps;//大流帧率
    private int mSmallResultW;//小流宽
    private int mSmallResultH;//小流高
    private int mSmallResultFps;//小流帧率
    private int mRoomVideoFps;//摄像头视频帧率
    // 摄像头视频的最大码率
    private int mRoomVideoMaxBps;
    // 桌面共享视频的最大码率
    private int mRoomScreenMaxBps;
    // 桌面共享宽
    private int mScreenWidth;
    private int mScreenHeight;


    private int mOldPublishWidth;
    /**
     * Width, height and frame rate of the previous publish setting.
     */
    private int mOldPublishHeight;
    private int mOldPublishFps;

    private int mVideoCodecType;
    private int onlineMemberCount;
    private String mClassDocServerAddr, mClassDocServerAddrBackup;

    private final List<String> mDocServerAddrBackupList;

    private final List<RoomConfig.CourseAddress> mServerList;

    private final Map<String, String> mServerListMap;

    private final List<String> mCourseAddressIpList;

    private String mRecordFilePath;
    private String mRecordTitle;

    private int mConnectTime;

    private String mPlatform;

    private volatile String mRoomId;

    private int mRoomType;
    private volatile boolean mMsgCacheFlag;

    private List<String> mMsgCache;

    private String mTestIp;
    private int mTestPort;

    private AppRtcAudioManager mAudioManager;

    private int mAudioOnlyRoomType;
    private volatile String mRoomIp;
    // 房间用户
    private final Map<String, RoomUser> mRoomUsers;

    /**
     * Volatile gives every thread the latest written value. A read followed by a write is still
     * not atomic, so a check-then-set on these can race.
     */
    private volatile int mStatus, mMediaStatus;

    private long mLastAttemptTime;

    // 观察者
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKMediaFrameObserver mMediaFrameObserver;

    private Handler mApplicationHandler;
    /**
     * Final, so every synchronized block on it uses the same monitor.
     */
    private final Object mApplicationHandlerLock;

    private final Map<String, String> mPublishStream;
    private final Map<String, String> mPublishStreamConnectionToStreamId;

    private final Map<String, StreamInfo> mCompletedStream;

    private final Map<String, Boolean> mAudioMuteState;
    private final Map<String, Boolean> mVideoMuteState;

    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    private final Map<String, StreamInfo> mNotSubscribedStream;
    private final Map<String, PlayingInfo> playingMap;

    private Map<String, PlayState> playStateMap;

    private boolean mBoolMuteAllStream;
    private int mPublishCount;
    private boolean mEnableAutoSubscribeAv;
    private boolean tkMaintainResolution;

    private TKAppScene mAppScene;

    private final List<ServiceInfo> mServices;


    private String mSelfIp;

    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private String mPerators;

    private boolean mBoolNeedReconnect;

    private boolean mBoolInBackGround;

    private boolean mEnableDual;

    private String mDeviceType;

    private Map<String, Object> mAttributes;

    private boolean mBoolBigRoom;

    private final int mSendNetTime;

    private final int mSendEmitTime;

    private final int mSendFrameBadCount;

    /**
     * Incremented and read atomically, with no extra lock needed.
     */
    private final AtomicInteger mGetFileListCount;

    private final AtomicInteger mGetPlatFormCount;

    private final int MAX_RETRY_COUNT;

    private TKMediaEngine mMediaEngine;
    private TKDeviceManager tkDeviceManager;
    private RoomUser myself;
    private String mRoomUri;
    /**
     * A set, so adding the same entry twice keeps a single copy.
     */
    private final HashSet<String> mAudioPlaySet;
    private final String mTestSpeedData;

    private boolean mFirstConfig;

    /**
     * Final lock object. Code that reads or writes host data together should hold this same
     * monitor.
     */
    private final Object mHostLock;

    private int mRoomReconnectCount;

    private final Handler mCheckRoomHandler;
    private final Handler mGetConfigHandler;

    private int tkVersion;

    private boolean isGetRoomFile;

    private final String[] mMethods;
    private String mRoutename;

    private long mSendMessageTs;

    private int mTkMaxReconnectCount;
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
    private boolean mTkInited;
    private boolean mPrinterInited;
    private String mTkUiVersion;
    private int mTkUiUniformVersion;
    private String mTkCompanyDomain;
    /**
     * Each latch in this map is one-shot like mStep2Latch, so a fresh latch is needed per stream
     * wait.
     */
    private final Map<String, CountDownLatch> mVideoStreamLatchMap;
    private final Map<String, FailCountStruct> mFailCountMap;

    private long mDuration;


    private final String MEDIA_TYPE_VIDEO;
    private final String MEDIA_TYPE_MEDIA;
    private final String MEDIA_TYPE_SCREEN;



    private TK_VIDEO_STREAM_TYPE mRemoteDefaultVideoStreamType;


    private String mSelfPeerId;
    private final HashMap<Integer, MediaPlayer> mMediaPlayers;
    /**
     * A java.util.Timer that has been cancelled cannot schedule new tasks, so a replacement Timer
     * has to be stored here.
     */
    private final HashMap<Integer, Timer> mPlayerTimers;

    private final Net mNet;

    private ConnectivityManager.NetworkCallback networkCallback;


    int counter;
    int emitCounter;
    int frameBadCounter;

    boolean isHurrySend;
    int hurrySendCounter;

    Map<String, TKWBStatsReport> statsMap;
    Map<String, JSONArray> frameRateBadCountMap;

    private final String KEY_TIMEOUT_GROUP_JOIN;
    private final String KEY_TIMEOUT_GROUP_EXIT;

    private final int STATE_GROUP_INIT;
    private final int STATE_GROUP_JOIN;
    private final int STATE_GROUP_EXIT;

    /**
     * Volatile, so group join and exit state changes are visible across threads. It is compared
     * against the three final STATE_GROUP_* values.
     */
    private volatile int mGroupState;

    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    private TKRoomManagerObserver.GroupExitListener mGroupExitListener;

    private volatile String cacheChangeUserPropertyPublishStateToId;

    private final Handler mTimeOutHandler;
    /**
     * ConcurrentHashMap accepts neither null keys nor null values.
     */
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;

    private final int TIMEOUT;

    /**
     * Volatile, so a leave request set on one thread is seen by callbacks running on other
     * threads.
     */
    private volatile boolean isLeaveRoom;
    private Runnable mCheckRoomRunnable;
    private Runnable mGetConfigRunnable;

    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket;

    private boolean signIMJoinroomAck;
    private boolean signNormalJoinroomAck;

    private JSONObject signIMJoinroomMsg;
    private JSONObject signNormalJoinroomMsg;

    private final List<RoomConfig.CourseAddress> courserList;

    private SERVER_RECORD_STATE serverRecordState;

    private int speakerVolume;

    private final String printLogMsg;

    Map<String, Integer> printVideoFrame;

    private long requestUserNumTime;

    private boolean isRegistered;

    private boolean disableLocationRequest;
    private boolean disableBluetoothRequest;
    private boolean disableAutoLeaveRoom;
}
