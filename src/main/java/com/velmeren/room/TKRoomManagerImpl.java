package com.velmeren.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.location.Address;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import callback.UserPropertyRunnable;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamBean;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TKWBStatsReport;
import com.velmeren.room.entity.TK_RECORD_STATE;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.TkAudioStatsReport;
import com.velmeren.room.entity.TkRoomParams;
import com.velmeren.room.entity.TkVideoStatsReport;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.entity.VideoProfile;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.SignalConnectionIMImp;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.entity.OnUpdateAttributeStreamEntity;
import com.velmeren.signaling.entity.ParticipantEvictedEntity;
import com.velmeren.signaling.entity.ParticipantJoinedEntity;
import com.velmeren.signaling.entity.ParticipantLeftEntity;
import com.velmeren.signaling.entity.ParticipantPublishedEntity;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.signaling.entity.SendMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.OkHttpUtils;
import com.velmeren.utils.RoomMediaUtils;
import com.velmeren.utils.StringUtils;
import com.velmeren.utils.TxUserUtils;
import com.velmeren.utils.VPNCheck;
import com.zalnotra.room.ExceptionLogHelper;
import com.zalnotra.room.LogHelper;
import com.zalnotra.room.LogMsgUtil;
import com.zalnotra.room.ViewHelper;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.CameraEnumerationAndroid;
import org.prinerex.EglBase;
import org.prinerex.RendererCommon;
import org.prinerex.SessionDescription;
import org.prinerex.SurfaceViewRenderer;
import org.prinerex.VideoFrame;
import org.prinerex.VideoSink;
import org.prinerex.voiceengine.WebRtcAudioManager;
import com.elvishew.xlog.LogConfiguration;
import thirdpatry.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import org.apache.commons.lang3.time.FastDateFormat;
import com.elvishew.xlog.printer.Printer;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

@SuppressWarnings({"JavaDoc", "unused"})
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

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
    private Map<String, Object> extraParams; //扩展参数
    private String mCountryCode;
    private String socketPath;
    private int mGetConfigDelay;
    private int mCheckRoomDelay;
    private int mPublishTime;
    private int bitrate;
    private int sampleRate;
    private int stereo;
    private int publishState;
    private String mConfigRoomUri = null;
    private boolean isRoomPlayBack = false; //是否是回放
    private String cluster;
    private int mAudioBitrate;
    private int mAudioId;
    private int mPort; //传入房间地址端口
    private String mHost; //传入的房间地址
    private String mDefaultServerName = "";
    private String mSwitchServerName = "";
    int localAudioVolumeIndex;
    boolean isRoomDisconnected = false;
    boolean isRoomConnectionError = false; //流的连接错误（没有合法的流）
    boolean isSwitchService;
    boolean isSwitchCountry;
    /**
     * Final fields without an initializer must be assigned exactly once in every constructor.
     */
    private final int ERR_JOIN_DUAL = 1508;
    MicRecordingMonitor micMonitor;
    boolean audioDeviceOccupancy;
    private boolean mJoinedLive = false;
    private String mRoomName = null;
    private Map<String, SignalConnection> mSignalMap;
    private SignalConnection signIM;
    private SignalConnection signalNormal;
    private String mLocalAppId;
    private Context mApplicationContext = null; //上下文
    private boolean isUsedCamera; //是否使用相机
    private final String TAG = "TKRoomManagerImpl";
    /**
     * Volatile, so a thread that reads a non-null reference also sees the writes made while
     * constructing it.
     */
    private volatile static TKRoomManagerImpl instance = null;
    /*错误码、信息码*/
    private final int ERR_OK = 0; // 正常
    // 万能错误
    private final int ERR_INTERNAL_EXCEPTION = -1; // 内部异常
    // 初始化
    private final int ERR_NOT_INITIALIZED = 1; // 未初始化
    private final int ERR_INVALID_STATUS = 2; // 状态异常
    private final int ERR_BAD_PARAMETERS = 3; // 参数错误
    // HTTP ERROR
    private final int ERR_HTTP_REQUEST_FAILED = 11; // HTTP请求错误
    private final int ERR_USER_NOT_PUBLISHING = 6; //用户没有发布流
    private final int ERR_USER_NOT_PLAYING = 7; //用户没有订阅流
    // 鉴权相关
    private final int ERR_CHECKTOKEN_FAILED = 20;
    private final int ERR_CAMERA_LOST = 23; //获取不到摄像头设备
    // 推流相关
    private final int ERR_PUBLISH_FAILED = 31; // 发布失败
    private final int ERR_PUBLISH_TIMEOUT = 32; // 发布超时
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED = 33; // 房间最大视频路数限制，不能发布
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT = 34; // 发布重连超过最大次数
    // 拉流相关
    private final int ERR_SUBSCRIBE_FAILED = 41; // 订阅失败
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND = 43; // 查找不到需要订阅的流
    // 文本聊天相关
    private final int ERR_CHAT_TEXT_TOO_LONG = 61; // 发送文字太长
    private final int ERR_CHAT_SPEED_TOO_FAST = 62; // 发送语速太快
    // 登录相关
    private final int ERR_JOINROOM_WRONG_PARAM = 63; // JoinRoom参数错误
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED = 64; // 房间学生学生限制人数
    private final int ERR_TEACHER_ALREADY_EXISTS = 65; // 已经存在同角色用户
    private final int ERR_API_LEVEL_NOT_ALLOW = 1506; // 该方法不允许调用
    private final int ERR_JOINROOM_FAILED = 2507; // 进入房间失败
    private final int ERR_SOCKET_DISCONNECTING = 1507; // socket异常断开
    private final int INFO_SDK_CHANGE_PUBLISH_STATE = 1503; // 发布状态转给上层
    private final int INFO_PUBLISH_SECUESS = 1504; //publish 成功
    private final int INFO_SUBSCRIBE_SECUESS = 1505; //subscribe 成功
    private final int INFO_ENTER_ROOM_FINISH = 1506;
    private final int INFO_JOIN_GROUP_FINISH = 1507;
    private final int MAX_FPS_FOR_1080 = 22;
    // 各档位的摄像头、大流、小流的宽、高、帧率
    private final int[][] VIDEO_DEFINES = new int[][]{{80, 60}, {176, 144}, {320, 240}, {640, 480}, {1280, 720}, {1920, 1080}};
    private int mRoomVideoW = 320; //摄像头视频宽
    private int mRoomVideoH = 240; //摄像头视频高
    private int mResultW = 0; //大流宽
    private int mResultH = 0; //大流高
    private int mResultFps = 0; //大流帧率
    private int mSmallResultW = 0; //小流宽
    private int mSmallResultH = 0; //小流高
    private int mSmallResultFps = 0; //小流帧率
    private int mRoomVideoFps = 22; //摄像头视频帧率
    // 摄像头视频的最大码率
    private int mRoomVideoMaxBps = 256;
    // 桌面共享视频的最大码率
    private int mRoomScreenMaxBps = 256; // 房间分享屏幕最大码率
    // 桌面共享宽
    private int mScreenWidth = 640;
    private int mScreenHeight = 480;
    private int mOldPublishWidth = 0;
    /**
     * Width, height and frame rate of the previous publish setting.
     */
    private int mOldPublishHeight = 0;
    private int mOldPublishFps = 0;
    private int mVideoCodecType = 0;
    private int onlineMemberCount = 0; //在线人数
    private String mClassDocServerAddr = null; //课件服务地址
    private String mClassDocServerAddrBackup = null; //备用课件服务地址
    private final List<String> mDocServerAddrBackupList = new ArrayList<>();
    private final List<RoomConfig.CourseAddress> mServerList = new ArrayList<>();
    private final Map<String, String> mServerListMap = new ConcurrentHashMap<>();
    private final List<String> mCourseAddressIpList = new ArrayList<>();
    private String mRecordFilePath = "";
    private String mRecordTitle = "";
    private int mConnectTime = 0;
    private String mPlatform = "";
    private volatile String mRoomId = null;
    private int mRoomType = 0;
    private volatile boolean mMsgCacheFlag = false;
    private List<String> mMsgCache = null;
    private String mTestIp = null;
    private int mTestPort = 0;
    private AppRtcAudioManager mAudioManager;
    private int mAudioOnlyRoomType; //音频房间状态 普通模式： 0  音频房间1   !音频房间2
    private volatile String mRoomIp = null;
    // 房间用户
    private final Map<String, RoomUser> mRoomUsers = new ConcurrentHashMap<>(); // <peerId, RoomUser>
    /**
     * Volatile gives every thread the latest written value. A read followed by a write is still
     * not atomic, so a check-then-set on these can race.
     */
    private volatile int mStatus = STATUS_IDLE; //和房间建立连接的各类状态
    private volatile int mMediaStatus = MEDIASTATUS_IDLE; //音视频状态
    private long mLastAttemptTime = 0; //上次尝试进入房间的时间
    // 观察者
    private TKRoomManagerObserver mRoomManagerObserver = null; //此为主要接口回调
    private TKMediaFrameObserver mMediaFrameObserver = null;
    private Handler mApplicationHandler = null;
    /**
     * Final, so every synchronized block on it uses the same monitor.
     */
    private final Object mApplicationHandlerLock = new Object();
    private final Map<String, String> mPublishStream = new ConcurrentHashMap<>();
    private final Map<String, String> mPublishStreamConnectionToStreamId = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mCompletedStream = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mStreamIdToConnectionId = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mNotSubscribedStream = new ConcurrentHashMap<>();
    private final Map<String, PlayingInfo> playingMap = new ConcurrentHashMap<>();
    private Map<String, PlayState> playStateMap = new ConcurrentHashMap<>();
    private boolean mBoolMuteAllStream = false;
    private int mPublishCount = 0;
    private boolean mEnableAutoSubscribeAv;
    private boolean tkMaintainResolution;
    private TKAppScene mAppScene = TKAppScene.TK_APP_SCENE_CALL;
    private final List<ServiceInfo> mServices = new ArrayList<>();
    private String mSelfIp = ""; //本地ip号
    private String mCountry = "";
    private String mRegion = "";
    private String mCity = "";
    private String mIsp = "";
    private String mPerators = "";
    private boolean mBoolNeedReconnect = false;
    private boolean mBoolInBackGround;
    private boolean mEnableDual;
    private String mDeviceType = "AndroidPhone";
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
    private TKMediaEngine mMediaEngine = null;
    private TKDeviceManager tkDeviceManager;
    private RoomUser myself = new RoomUser();
    private String mRoomUri = null;
    /**
     * A set, so adding the same entry twice keeps a single copy.
     */
    private final HashSet<String> mAudioPlaySet;
    private final String mTestSpeedData;
    private boolean mFirstConfig; //是否是第一次获取房间配置信息
    /**
     * Final lock object. Code that reads or writes host data together should hold this same
     * monitor.
     */
    private final Object mHostLock = new Object(); //房间域名锁
    private int mRoomReconnectCount;
    private final Handler mCheckRoomHandler;
    private final Handler mGetConfigHandler;
    private int tkVersion; //版本
    private boolean isGetRoomFile; //是否获取课件列表
    private final String[] mMethods;
    private String mRoutename;
    private long mSendMessageTs;
    private int mTkMaxReconnectCount;
    private boolean mTkUserSecureSocket;
    private boolean mTkDisableAgc;
    private String mTkHost;
    private int mTkPort;
    private int mTkRoomType;
    private boolean mTkHasWhiteboard; //是否嵌入TKWhiteBoardView画板
    private int mTkVideoCodec;
    private boolean mTkAutoCloseCamera;
    private boolean mTkAudioStereo;
    private boolean mTkCheckroomInterrupt; //判断checkroom是否需要打断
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
    private final Handler mTimeOutHandler; //接口超时处理
    /**
     * ConcurrentHashMap accepts neither null keys nor null values.
     */
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;
    private final int TIMEOUT;
    /**
     * Volatile, so a leave request set on one thread is seen by callbacks running on other
     * threads.
     */
    private volatile boolean isLeaveRoom = false; //是否离开房间
    private Runnable mCheckRoomRunnable;
    private Runnable mGetConfigRunnable;
    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket; //控制IM课中第一次连接Talkcloud用什么地址
    private boolean signIMJoinroomAck = false; // im是否已加入房间
    private boolean signNormalJoinroomAck = false; // signal是否加入房间回调
    private JSONObject signIMJoinroomMsg; //收IM 请求时加入房间返回的信令
    private JSONObject signNormalJoinroomMsg;
    private final List<RoomConfig.CourseAddress> courserList;
    private SERVER_RECORD_STATE serverRecordState;
    private int speakerVolume;
    private final String printLogMsg;
    Map<String, Integer> printVideoFrame;
    private long requestUserNumTime; //获取在线人数请求的时间
    private boolean isRegistered;
    private boolean disableLocationRequest;
    private boolean disableBluetoothRequest;
    private boolean disableAutoLeaveRoom;

    /**
     * Private constructor for the singleton. It does not set instance itself, so whoever creates
     * the object must store it, or the check below can't catch a second creation.
     */
    private TKRoomManagerImpl() {
        mBoolNeedReconnect = false;
        mBoolInBackGround = false;
        mEnableDual = false;
        mAudioOnlyRoomType = 0;
        mEnableAutoSubscribeAv = false;
        tkMaintainResolution = false;
        mLocalAppId = "";
        mAttributes = new HashMap<>();
        mBoolBigRoom = false;
        mSendNetTime = 60;
        mSendEmitTime = 5;
        mSendFrameBadCount = 60;
        mGetFileListCount = new AtomicInteger(0);
        mGetPlatFormCount = new AtomicInteger(0);
        MAX_RETRY_COUNT = 5;
        mAudioPlaySet = new HashSet<>();
        mTestSpeedData = "bstaanoeduyhjmwxgosojyxsfvvruztlwttlrlrextorsmerxiohvxfukqcbmxhqikspjtdlacmnqsvxyjbjygfvjlzqxswhnfiqadyiyjomytpwtaatdufbzhngtkamhmqhcudoaxeevhgrlfvvspqdjpiqfxdixewvqhjigavrahgxbpgpbrqkvetajgtblnspfubhyoyuneeeyespqoeamvrrnkgbcjqdjvqggvfyfhylfihmnumskccinkxfiokgsxqevyycddwmbrgjbsmsmugxffflnggcyjmuqxvtxmtxixurvtuglhiahiyreocdfjmtedqicblixamyrqjghlwfhtrridrnjlbxzzqwrzmgwiiqaowjwfdgcimghrfzseqjkybvipobpgcsjyijscbfdryczwqiezaomgrymlbztucsfikvadgozfelhvfmxlcpdqznvkdrlvykjwytyknklzklumtikfsjcbchbvgianvnvxjffqckgaaq";
        mFirstConfig = false;
        mRoomReconnectCount = 0;
        // These handlers are bound to the main looper, so their tasks run on the UI thread
        // whatever thread builds the manager.
        mCheckRoomHandler = new Handler(Looper.getMainLooper());
        mGetConfigHandler = new Handler(Looper.getMainLooper());
        tkVersion = 10;
        isGetRoomFile = false;
        isUsedCamera = false;
        audioDeviceOccupancy = false;
        // The signaling event names the manager handles, from connection life cycle to message
        // list.
        mMethods = new String[]{"connect", "disconnect", "connect_error", "connect_timeout", "error", "sendMessage",
                "participantJoined", "participantLeft", "pubMsg", "delMsg", "setProperty", "participantEvicted",
                "signaling_message_mediaserver", "onAddStream", "onRemoveStream", "onUpdateAttributeStream",
                "playback_clearAll", "duration", "playbackEnd", "playback_updatetime", "reconnect_attempt",
                "forceReconnect", "publish_failed", "participantPublished", "subscribe_failed", "msgList"};
        mPublishTime = 1;
        mScreenPublishTime = 1;
        mSmallPublishTime = 1;
        mRoutename = "";
        mSendMessageTs = 0L;
        mTkMaxReconnectCount = 5;
        mTkUserSecureSocket = true;
        mTkDisableAgc = false;
        mTkHost = "global.rtc.example";
        mTkPort = 443;
        mTkRoomType = 3;
        mTkHasWhiteboard = true;
        mTkVideoCodec = -1;
        mTkAutoCloseCamera = false;
        mTkAudioStereo = false;
        mTkCheckroomInterrupt = false;
        mTkUiVersion = "";
        mTkUiUniformVersion = -1;
        mTkCompanyDomain = "";
        mTkInited = false;
        mPrinterInited = false;
        mVideoStreamLatchMap = new ConcurrentHashMap<>();
        mFailCountMap = new ConcurrentHashMap<>();
        mDuration = -1L;
        MEDIA_TYPE_VIDEO = "video";
        MEDIA_TYPE_MEDIA = "media";
        MEDIA_TYPE_SCREEN = "screen";
        mRemoteDefaultVideoStreamType = TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG;
        mSelfPeerId = "";
        mMediaPlayers = new HashMap<>();
        mPlayerTimers = new HashMap<>();
        counter = 0;
        emitCounter = 0;
        frameBadCounter = 0;
        isHurrySend = false;
        hurrySendCounter = 0;
        statsMap = new ConcurrentHashMap<>();
        frameRateBadCountMap = new ConcurrentHashMap<>();
        KEY_TIMEOUT_GROUP_JOIN = "joinGroup";
        KEY_TIMEOUT_GROUP_EXIT = "exitGroup";
        STATE_GROUP_INIT = 0;
        STATE_GROUP_JOIN = 1;
        STATE_GROUP_EXIT = 2;
        cacheChangeUserPropertyPublishStateToId = "";
        mTimeOutHandler = new Handler(Looper.getMainLooper());
        mInterfaceTimeoutRunnableMap = new ConcurrentHashMap<>();
        TIMEOUT = 60000;
        isLeaveRoom = false;
        isConnectVelmeRen = false;
        callConnectionSocket = false;
        signIMJoinroomAck = false;
        signNormalJoinroomAck = false;
        signIMJoinroomMsg = null;
        signNormalJoinroomMsg = null;
        courserList = new ArrayList<>();
        serverRecordState = SERVER_RECORD_STATE.STOP;
        speakerVolume = -1;
        localAudioVolumeIndex = 0;
        isRoomDisconnected = false;
        isRoomConnectionError = false;
        isSwitchService = false;
        isSwitchCountry = false;
        printLogMsg = "ClassBegin,OnlyAudioRoom,BigRoom,OnPushStream";
        printVideoFrame = new HashMap<>();
        requestUserNumTime = 0L;
        isRegistered = false;
        // 单例：不允许重复创建
        if (instance != null) {
            // A second creation fails hard rather than leaving two managers with separate room
            // state.
            throw new RuntimeException("instance is exist!");
        }
        mNet = new Net();
        // The static version fields are read again from TKRoomManager every time a manager is
        // built.
        VERSION = TKRoomManager.VERSION;
        SDKVERSION = TKRoomManager.SDKVERSION;
        version = TKRoomManager.version;
    }

    private void ackGetHistory(Object[] os) {
        XLog.i("ackGetHistory", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // os[1] holds the history payload. A String there means there is no history object, so
        // users, streams and the message cache are all left as they were.
        Object o = os[1];
        if (o instanceof String) {
            return;
        }
        JSONObject finalJson = (JSONObject) o;
        int i = 0;
        // The cache flag and the cache are cleared before the rebuild, so nothing from an earlier
        // history mixes in.
        mMsgCacheFlag = false;
        this.mMsgCache = null;
        XLog.i("ackGetHistory userlist = " + finalJson.toString(), "TKRoomManagerImpl", 0);
        HashMap map = new HashMap<>();
        List userList = JsonUtils.jsonToList(finalJson.optJSONArray("userlist").toString(), UserEntity[].class,
                new RoomUser.Deserializer(), RoomUser.class);
        for (int i1 = 0; i1 < userList.size(); i1++) {
            RoomUser roomUser = ((UserEntity) userList.get(i1)).getRoomUser();
            RoomUser user = mRoomUsers.get(roomUser.getPeerId());
            // 保留自己本地已有的属性
            if (user != null && user.getPeerId().equals(myself.getPeerId())) {
                roomUser.getProperties().putAll(user.getProperties());
            }
            map.put(roomUser.getPeerId(), roomUser);
            XLog.i("ackGetHistory roomusers.put " + roomUser.getNickName(), "TKRoomManagerImpl", 0);
            if (myself.getPeerId().equals(roomUser.getPeerId())) {
                // myself becomes the server-side object, which by now carries the merged local
                // properties.
                myself = roomUser;
            }
        }
        // The user map is replaced as a whole from the history, so any user missing from
        // "userlist" is dropped, and the merged entries take the place of the earlier objects.
        mRoomUsers.clear();
        mRoomUsers.putAll(map);
        JSONArray array = finalJson.optJSONObject("roominfo").optJSONArray("streams");
        for (int i1 = 0; i1 < array.length(); i1++) {
            JSONObject streamJson = array.optJSONObject(i1);
            StreamInfo info = JsonUtils.jsonToInstance(streamJson.toString(), StreamInfo.class);
            // With auto-subscribe off, each stream starts with its audio and video mute flags set.
            // With it on, both flags are cleared.
            info.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            info.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            // Streams are keyed by their extension id, so a second stream with the same id
            // replaces the first.
            mStreamIdToConnectionId.put(info.getExtensionId(), info);
            // With auto-subscribe on, the stream is subscribed straight from its raw JSON.
            // Otherwise the publish change is only reported, and the stream is not played.
            if (getEnableAutoSubscribeAv()) {
                subscribeFromPeer(streamJson);
            } else {
                onUserPublishChange(info.getExtensionId(), info);
            }
        }
        JSONObject msgList = finalJson.optJSONObject("msglist");
        // The field was set to null just above, so this local list normally starts empty. The loop
        // below still replays whatever it held.
        List<String> mMsgCache = this.mMsgCache;
        if (mMsgCache == null) {
            mMsgCache = new ArrayList<>();
        }
        // From here on the collected messages live only in this local list. The field stays null
        // and the flag marks the history as loaded.
        mMsgCacheFlag = true;
        this.mMsgCache = null;
        ArrayList list1 = new ArrayList<>();
        List finalList = list1;
        for (int i1 = 0; i1 < mMsgCache.size(); i1++) {
            try {
                // A cached entry that isn't valid JSON is logged and skipped, and the rest are
                // kept.
                list1.add(AppRtcUtils.jsonToMap(new JSONObject(mMsgCache.get(i1))));
            } catch (JSONException e) {
                XLog.e(ViewHelper.appendExceptionMessage(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        Iterator<String> iterator = msgList.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            try {
                // getJSONObject throws before anything is added, so a value that is not an object
                // goes into neither list.
                mMsgCache.add(msgList.getJSONObject(s).toString());
                list1.add(AppRtcUtils.jsonToMap(msgList.optJSONObject(s)));
            } catch (JSONException e) {
                XLog.e(ViewHelper.appendExceptionMessage(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        // 按 seq 排序消息
        Collections.sort(list1, new Comparator() {
            @Override
            public int compare(Object o, Object o1) {
                try {
                    return Long.valueOf(TKRoomManagerImpl.this.optLong((Map) o, "seq"))
                            .compareTo(Long.valueOf(TKRoomManagerImpl.this.optLong((Map) o1, "seq")));
                } catch (Exception e) {
                    return 0;
                }
            }
        });
        // Observer callbacks and notification 1005 run later on the UI thread. The replay loop
        // below runs at once on the calling thread, so it can finish before they do.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i2 = 0; i2 < userList.size(); i2++) {
                    RoomUser roomUser1 = ((UserEntity) userList.get(i2)).getRoomUser();
                    if (TKRoomManagerImpl.this.mRoomManagerObserver != null) {
                        TKRoomManagerImpl.this.mRoomManagerObserver.onUserJoined(roomUser1, true);
                    }
                }
                // The whiteboard is only told about history when the room has a whiteboard.
                if (TKRoomManagerImpl.this.mTkHasWhiteboard) {
                    TKNotificationCenter.getInstance()
                            .postNotificationName(1005, finalJson.optJSONArray("userlist"), finalList, finalJson);
                }
            }
        });
        // i starts at 0 from its declaration at the top. Each message goes from map to JSON to
        // entity, so the replay uses the same entity shape as live messages.
        for (; i < list1.size(); i++) {
            String s = JsonUtils.mapToJson((Map) list1.get(i));
            RemoteMessageEntity entity = JsonUtils.jsonToInstance(s, RemoteMessageEntity.class,
                    new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
            try {
                onRemoteMessage(true, true, entity, new JSONObject(s));
            } catch (JSONException e) {
                XLog.e(ViewHelper.appendExceptionMessage(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    /**
     * 获取消息列表的应答
     *
     * @param args [errcode, 成功时为消息列表, 失败时为错误描述]
     */
    private void ackGetMsgList(final Object... args) {
        // args[0] 0 means success, and args[1] is then a JSONObject keyed by message id. Otherwise
        // args[1] is an error text.
        if ((int) args[0] == 0) {
            final JSONObject msglist = (JSONObject) args[1];

            //先把队列中未排序的消息加入进来，加完了会置空
            List<String> tempCache = mMsgCache;
            if (tempCache == null) {
                tempCache = new ArrayList<>();
            }
            // The pending raw messages are detached and the field is cleared, so they are replayed
            // once, merged with the fetched list.
            mMsgCacheFlag = true;
            mMsgCache = null;
            final List<Map<String, Object>> listTemp = new ArrayList<>();

            // Cached entries that are not valid JSON are logged and dropped, not replayed.
            for (int i = 0; i < tempCache.size(); i++) {
                try {
                    //缓存消息原始数据转map
                    listTemp.add(AppRtcUtils.jsonToMap(new JSONObject(tempCache.get(i))));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            Iterator<String> iterator = msglist.keys();
            while (iterator.hasNext()) {
                String id = iterator.next();

                try {
                    tempCache.add(msglist.toString());
                    //消息全部缓存，用于排序
                    listTemp.add(AppRtcUtils.jsonToMap(msglist.optJSONObject(id)));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }

            //根据pubmsg消息体中的seq值对消息进行正序排序
            Collections.sort(listTemp, new Comparator<Map<String, Object>>() {

                @Override
                public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                    return Long.valueOf(
                            optLong(o1, "seq"))
                            .compareTo(Long.valueOf(optLong(o2, "seq")));
                }
            });

            /**回调所有pubmsg消息*/
            for (int i = 0; i < listTemp.size(); i++) {
                final Map<String, Object> msgPub = listTemp.get(i);
                // Each sorted map is turned back into JSON text, so the entity and the JSONObject
                // handed on come from the same data.
                String json = JsonUtils.mapToJson(msgPub);
                RemoteMessageEntity entity = JsonUtils.jsonToInstance(
                        json,
                        RemoteMessageEntity.class,
                        new GsonExclusionStrategy(),
                        new RemoteMessageEntity.Deserializer(),
                        RemoteMessageEntity.class);
                try {
                    onRemoteMessage(true, true, entity, new JSONObject(json));
                } catch (JSONException e) {
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                            , Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        } else {
            // A failed fetch is only logged; no observer callback is made.
            XLog.i((String) args[1], "TKRoomManagerImpl"
                    , Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * 获取用户的流状态
     *
     * @param args [errcode, 成功时为流状态, 失败时为错误描述]
     */
    private void ackGetStreamStats(final Object... args) {
        XLog.i("ackGetStreamStats",
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        final int errorCode = (int) args[0];
        Runnable runnable = null;
        // On failure the observer gets the error code with null stats.
        if (errorCode != 0) {
            XLog.i("ackGetStreamStats=" + (String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(errorCode, null);
                    }
                }
            };
        } else {
            JSONObject streamStats = null;
            try {
                JSONObject jsonObject = (JSONObject) args[1];
                XLog.i("ackGetStreamStats streamStarts" + jsonObject.toString(),
                        "TKRoomManagerImpl", 0);
                // The result is keyed by peerId, then by stream id. Each stats object is kept and
                // gains deviceId and mediatype fields.
                Iterator<String> peerIdItera = jsonObject.keys();
                streamStats = new JSONObject();
                while (peerIdItera.hasNext()) {
                    String peerId = peerIdItera.next();
                    RoomUser roomUser = mRoomUsers.get(peerId);
                    JSONObject statsItem = new JSONObject();
                    JSONObject _js = jsonObject.getJSONObject(peerId);

                    Iterator<String> streamStartItera = _js.keys();
                    while (streamStartItera.hasNext()) {
                        String streamStart = streamStartItera.next();
                        JSONObject _jsonObject = _js.getJSONObject(streamStart);

                        String extensionId = _jsonObject.getString("extensionId");
                        String mediatype = "video";
                        // The extensionId is split on ':' and the last segment is the type. For
                        // "p1:cam:tksmall", the length is 3 and deviceId is "cam". For "p1:cam",
                        // the length is 2, typeId is "cam" and deviceId is "cam". Any other length
                        // leaves deviceId empty.
                        String[] _extensionId = extensionId.split(":");
                        String deviceId = "";
                        String typeId = _extensionId[_extensionId.length - 1];
                        // Screen, media and file streams keep an empty deviceId.
                        if ("screen".equals(typeId)) {
                            mediatype = "screen";
                        } else if ("media".equals(typeId)) {
                            mediatype = "media";
                        } else if ("file".equals(typeId)) {
                            mediatype = "file";
                        } else {
                            // Only the stream matching the user's chosen size is kept. Small keeps
                            // ids ending in "tksmall", big drops them, and other stream types keep
                            // both.
                            if (roomUser.getStreamType() == TK_VIDEO_STREAM_TYPE
                                    .TK_VIDEO_STREAM_SMALL && !"tksmall".equals(typeId)) {
                                //如果当前视频流类型为小流，我们不需要大流，大流的id不包含"tksmall"
                                continue;
                            } else if (roomUser.getStreamType() == TK_VIDEO_STREAM_TYPE
                                    .TK_VIDEO_STREAM_BIG && "tksmall".equals(typeId)) {
                                //如果当前视频流类型为大流，我们不需要小流，小流的id包含"tksmall"
                                continue;
                            } else if ("tksmall".equals(typeId)) {
                                if (_extensionId.length == 3) {
                                    deviceId = _extensionId[1];
                                }
                            } else {
                                if (_extensionId.length == 2) {
                                    deviceId = _extensionId[1];
                                }
                            }
                        }
                        _jsonObject.put("deviceId", deviceId);
                        _jsonObject.put("mediatype", mediatype);
                        statsItem.put(streamStart, _jsonObject);
                        XLog.i("ackGetStreamStats extensionId" + extensionId,
                                "TKRoomManagerImpl", 0);
                    }
                    streamStats.put(peerId, statsItem);
                }
                XLog.i("ackGetStreamStats " + streamStats.toString(),
                        "TKRoomManagerImpl", 0);
            } catch (Exception e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl"
                        , Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            final JSONObject finalNewStatsJson = streamStats;
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetStreamStatus(0, finalNewStatsJson);
                    }
                }
            };
        }
        // The observer is always called on the UI thread, once per ack.
        runOnUiThread(runnable);
    }

    /**
     * 进组
     *
     * @param args [errcode, 成功时为进组数据, 失败时为错误描述]
     */
    private void ackJoinGroup(final Object... args) {
        int errcode = (Integer) args[0];
        // myself must be set before this ack arrives, because it is read on every path.
        XLog.i(" ackJoinGroup errorCode = " + errcode + " nickname "
                        + myself.getNickName() + " peerid " + myself.getPeerId(),
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errcode != 0) {
            String errorDes = (String) args[1];
            XLog.i("ackJoinGroup errorDes" + errorDes,
                    "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (mRoomManagerObserver != null) {
                // errcode 1 maps to 63 and errcode 2 maps to 64. Any other nonzero code maps to
                // 2507.
                int tkError = 2507;
                if (errcode == 1) {
                    tkError = 63;
                } else if (errcode == 2) {
                    tkError = 64;
                }
                mRoomManagerObserver.onError(tkError, errorDes);
            }
            return;
        }
        final JSONObject json = (JSONObject) args[1];
        XLog.i("ackJoinGroup Successfully connected to the group! " + json.toString(),
                "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        //进组时清空消息缓存
        mMsgCacheFlag = false;
        mMsgCache = null;

        /* 执行操作：解析json，组状态处理*/
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONArray userlist = json.optJSONArray("userlist");

                //遍历本次获得的用户
                ArrayList<RoomUser> addJoinedMember = new ArrayList<RoomUser>();
                // Each user is stored and announced with onUserJoined(user, true). The same users
                // are collected for the group callbacks. A missing userlist yields an empty list.
                for (int i = 0; userlist != null && i < userlist.length(); i++) {
                    JSONObject roomuser = userlist.optJSONObject(i);
                    RoomUser user = new RoomUser(roomuser);
                    //加入房间用户列表
                    mRoomUsers.put(user.getPeerId(), user);
                    //添加到本次获得的用户列表
                    addJoinedMember.add(user);

                    //通知观察者某个用户已加入房间
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserJoined(user, true);
                    }
                    XLog.i("ackJoinGroup roomusers.put " + user.getNickName(),
                            "TKRoomManagerImpl", 0);
                }

                //处理所有的流
                JSONObject roominfo = json.optJSONObject("roominfo");
                JSONArray streams = roominfo.optJSONArray("streams");

                for (int i = 0; i < streams.length(); i++) {
                    JSONObject stream = streams.optJSONObject(i);
                    StreamInfo streamInfo = JsonUtils.jsonToInstance(stream.toString(), StreamInfo.class);
                    String peerId = streamInfo.getExtensionId();
                    // Own streams are skipped unless this is playback or the stream type is
                    // "media".
                    if (!isRoomPlayBack &&
                            myself.getPeerId().equals(peerId)
                            && !"media".equals(streamInfo.getType())) {
                        //用户自己的流不处理
                    } else {
                        // The stream is recorded by its extensionId before it is either subscribed
                        // or reported as a publish change.
                        mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
                        //处理用户流
                        if (getEnableAutoSubscribeAv()) {
                            //打开自动订阅
                            subscribeFromPeer(stream);
                        } else {
                            //关闭自动订阅
                            TKRoomManagerImpl.this.onUserPublishChange(streamInfo.getExtensionId(),
                                    streamInfo);
                        }
                    }
                }

                JSONObject msglist = json.optJSONObject("msglist");

                //先把队列中未排序的消息加入进来，加完了会置空
                List<String> tempCache = mMsgCache;
                if (tempCache == null) {
                    tempCache = new ArrayList<>();
                }
                mMsgCacheFlag = true;
                mMsgCache = null;

                final List<Map<String, Object>> listTemp = new ArrayList<>();
                // size is read before msglist entries are appended to tempCache, so only
                // previously cached messages are parsed here.
                int size = tempCache.size();

                for (int i = 0; i < size; i++) {
                    try {
                        //缓存消息原始数据转map
                        listTemp.add(AppRtcUtils.jsonToMap(new JSONObject(tempCache.get(i))));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString()
                                , "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
                Iterator<String> iterator = msglist.keys();
                while (iterator.hasNext()) {
                    String id = iterator.next();
                    JSONObject msgPub = msglist.optJSONObject(id);
                    try {
                        tempCache.add(msgPub.toString());
                        listTemp.add(AppRtcUtils.jsonToMap(msgPub));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                }

                //根据pubmsg消息体中的seq值对消息进行正序排序
                Collections.sort(listTemp, new Comparator<Map<String, Object>>() {

                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        // Any failure while reading seq makes the pair compare as equal, so one
                        // bad message cannot abort the sort.
                        try {
                            return Long.valueOf(
                                    optLong(o1, "seq"))
                                    .compareTo(Long.valueOf(optLong(o2, "seq")));
                        } catch (Exception e) {
                            return 0;
                        }
                    }
                });
                if (mRoomManagerObserver != null) {
                    //如果没有发布只音频标识，则进行发布
                    if (!msglist.has("OnlyAudioRoom") &&
                            mAudioOnlyRoomType == 1) {
                        pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<>(),
                                true, null, null);
                    } else if (mAudioOnlyRoomType == 2) {
                        delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all",
                                new HashMap<>());
                    }
                }
                // mGroupState 1 means a join is pending and 2 an exit is pending; both finish
                // here. The state is reset to 0 first, and the timeout is removed from the handler
                // and the map before any listener runs, so its onFinish cannot fire after success.
                if(mGroupState == 1) {
                    mGroupState = 0;

                    InterfaceTimeoutRunnable runnable = mInterfaceTimeoutRunnableMap.get("joinGroup");
                    if(runnable != null){
                        mTimeOutHandler.removeCallbacks(runnable);
                        mInterfaceTimeoutRunnableMap.remove("joinGroup");
                    }

                    XLog.i("ackJoinGroup onGroupJoin ",
                            "TKRoomManagerImpl", 0);
                    if (mGroupJoinListener != null) {
                        mGroupJoinListener.onGroupJoin(addJoinedMember);
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupJoined(addJoinedMember);
                    }
                }else if(mGroupState == 2) {
                    mGroupState = 0;

                    InterfaceTimeoutRunnable runnable = mInterfaceTimeoutRunnableMap.get("exitGroup");
                    if(runnable != null){
                        mTimeOutHandler.removeCallbacks(runnable);
                        mInterfaceTimeoutRunnableMap.remove("exitGroup");
                    }

                    XLog.i("ackJoinGroup onGroupExit ",
                            "TKRoomManagerImpl", 0);
                    if (mGroupExitListener != null) {
                        mGroupExitListener.onGroupExit();
                    }
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGroupExited();
                    }
                }

                /**回调所有排序后的消息*/
                for (int i = 0; i < listTemp.size(); i++) {
                    Map<String, Object> msgPub = listTemp.get(i);
                    String json = JsonUtils.mapToJson(msgPub);
                    RemoteMessageEntity entity = JsonUtils.jsonToInstance(
                            json,
                            RemoteMessageEntity.class,
                            new GsonExclusionStrategy(),
                            new RemoteMessageEntity.Deserializer(),
                            RemoteMessageEntity.class);
                    try {
                        onRemoteMessage(true, true, entity, new JSONObject(json));
                    } catch (JSONException e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }

                // Code 1507 is sent last, after every message has been delivered.
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onInfo(1507, "enter group finish");
                }
            }
        });
    }

    /**
     * Handles the two join acknowledgements, which arrive separately: the IM ack (isIM true) and
     * the normal ack, where msg[0] is the error code and msg[1] is the error text on failure or
     * the result JSONObject on success. Both paths set status 6.
     */
    private void ackJoinRoom(final Object[] msg, final boolean isIM) {
        if (isIM) {
            mMsgCacheFlag = true;
            onRecordSignInfo();
            setStatus(STATUS_ALLREADY);
            XLog.i("TheActiveState [Join] <success> IM", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            signIMJoinroomAck = true;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Role 0 waits until both acks have been recorded. Any other role reports the
                    // join as soon as the IM ack arrives.
                    if (myself.getRole() == 0 ? (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) : (mRoomManagerObserver != null)) {
                        mRoomManagerObserver.onRoomJoined();
                    }
                }
            });
            // Room type 8 also fetches its live stream once the IM ack is in.
            if (mRoomType == 8) {
                getULiveStream();
            }
        } else {
            final int errorCode = (Integer) msg[0];
            XLog.i(" joinroom joinRoom_Ack errorCode = " + errorCode + " nickname " + myself.getNickName() + " peerid " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (errorCode != 0) {
                final String errorDes = (String) msg[1];
                XLog.i("TheActiveState [Join] <failed> errorDes = " + errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            // Server join codes are mapped to SDK codes: 1 to 63, 4 to 64, 5 to
                            // 65, and anything else to 2507. The join stops here, so no audio
                            // monitor is started and no room data is processed.
                            if (errorCode == 1) {
                                mRoomManagerObserver.onError(63, errorDes);
                            } else if (errorCode == 4) {
                                mRoomManagerObserver.onError(64, errorDes);
                            } else if (errorCode == 5) {
                                mRoomManagerObserver.onError(65, errorDes);
                            } else {
                                mRoomManagerObserver.onError(2507, errorDes);
                            }
                        }
                    }
                });
                return;
            }

            // The server name is pushed to all users before any other join work.
            changeUserProperty(myself.getPeerId(), "__all", "servername", mDefaultServerName);
            mDuration = System.currentTimeMillis();

            // Dual stream is turned off when the room resolution is below 1280x720 (921600
            // pixels). For example, 640x480 gives 307200 pixels, so it is disabled.
            if (((mRoomVideoW * mRoomVideoH) < (1280 * 720)) && mEnableDual) {
                enableDualStream(false);
            }
            final JSONObject result = (JSONObject) msg[1];
            XLog.i("TheActiveState [Join] <success> ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // The ack flag and message must be stored before the UI runnable and the IM check
            // below read them.
            signNormalJoinroomAck = true;
            signNormalJoinroomMsg = result;
            setStatus(STATUS_ALLREADY);
            //打开声音检测
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //声音占有检测
                    mAudioManager = AppRtcAudioManager.create(mApplicationContext);
                    XLog.i("Starting the audio manager...", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    mAudioManager.start(new AppRtcAudioManager.AudioManagerEvents() {
                        @Override
                        public void onAudioDeviceChanged(
                                AppRtcAudioManager.AudioDevice audioDevice, Set<AppRtcAudioManager.AudioDevice> set) {

                        }

                        @Override
                        public void AUDIOFOCUSLOSS(boolean focusLoss) {
                             // Focus loss counts as device occupancy only below API 29.
                             if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                XLog.i("TheDeviceState [AudioInput] mic loss focus","TKRoomManagerImpl", 0);
                                audioDeviceOccupancy = true;
                            }
                        }
                    });

                    micMonitor = new MicRecordingMonitor(mApplicationContext, new MicRecordingMonitor.MicStatusListener() {
                        @Override
                        public void onMicActive() {
                            XLog.i("TheDeviceState [AudioInput] Mic Active", "TKRoomManagerImpl", 0);
                            audioDeviceOccupancy = true;
                        }

                        @Override
                        public void onMicSilenced() {
                            XLog.i("TheDeviceState [AudioInput] Mic Silenced","TKRoomManagerImpl", 0);
                            audioDeviceOccupancy = true;
                        }
                    });

                    micMonitor.startMonitoring();

                    // IM-class rooms that are not playback wait for both acks. Other rooms report
                    // the join on the normal ack alone.
                    if ((TK_ROOM_TYPE.isIMClass(mRoomType)
                            && !isRoomPlayBack) ?
                            (mRoomManagerObserver != null && signIMJoinroomAck && signNormalJoinroomAck) : (mRoomManagerObserver != null)) {
                        mRoomManagerObserver.onRoomJoined();
                    }
                }
            });
            // For IM-class rooms, the room data is processed here only if the IM ack was already
            // recorded. Type 8 with role 0 uses the IM ack's message instead of the normal one.
            if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
                if (signIMJoinroomAck && signNormalJoinroomAck) {
                    if (mRoomType == 8 && myself.getRole() == 0) {
                        processJoinRoomAckMsg(true, signIMJoinroomMsg);
                    } else {
                        processJoinRoomAckMsg(false, signNormalJoinroomMsg);
                    }

                }

            } else {
                processJoinRoomAckMsg(false, signNormalJoinroomMsg);
            }

        }
        // The pending publish state is replayed once, and the flag is then cleared so a later ack
        // does not replay it again.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && callConnectionSocket) {
            onChangeMyPublishState(publishState);
            callConnectionSocket = false;

        }
    }

    private void ackMediaShare(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("ackMediaShare errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The observer receives the fixed text "publishvideo". The server's description only goes
        // to the log.
        if (errorCode != 0) {
            String errorDes = (String) msg[1];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(errorCode, "publishvideo");
                    }
                }
            });
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        // The VideoWhiteboard message for everyone is removed only after the share succeeds.
        delMsg("VideoWhiteboard", "VideoWhiteboard", "__all", null);
    }

    private void ackMediaStop(Object[] msg) {
        int errorCode = (Integer) msg[0];
        XLog.i("ackStopShareMedia errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    private void ackStopRecordStream(Object[] msg, StreamRecordCallBack callBack) {
        final int errorCode = (Integer) msg[0];
        String errorMsg = "";
        // msg[1] is read only on success, so a failure passes an empty message. A null message
        // also becomes empty. callBack must not be null.
        if (errorCode == 0) {
            errorMsg = (String) msg[1];
        }
        XLog.i("ackStopRecordStream ret = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        callBack.callback(errorCode, errorMsg != null ? errorMsg : "");
    }

    private void ackPublishVideo(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publish_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // 已达到视频路数上限
            if (errorCode == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                        }
                    }
                });
                changeUserPublish(myself.getPeerId(), 0, "__all");
                mPublishStream.remove(myself.getPeerId());

            } else {
                //未发布成功
                mPublishCount++;
                final String connectionId = myself.getPeerId();
                // 尝试重新发布
                unpublishStream(myself.getPeerId(), "video");
                mPublishStream.remove(myself.getPeerId());
                Executors.newSingleThreadScheduledExecutor()
                        .schedule(new Runnable() {
                            @Override
                            public void run() {

                                // The retry is skipped if publishing stopped in the meantime.
                                // mPublishTime has already been doubled when this runs, so the
                                // proxy check fires on the retry scheduled with a delay of 2 (when
                                // starting from 1).
                                if (myself.getPublishState() > 0) {
                                    publishStream(myself.getPeerId(), "video");
                                    if (mPublishTime == 4) {
                                        checkProxy();
                                    }
                                    checkDevice(myself.getPublishState());
                                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mRoomManagerObserver != null) {
                                                mRoomManagerObserver.onError(31, "connectionId = " + connectionId);
                                                XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                                            }
                                        }
                                    });
                                }

                            }
                        }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);
                if (mPublishTime < 8) {
                    mPublishTime = mPublishTime * 2;
                }
                changeUserPublish(myself.getPeerId(), 0, "__all");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            }
        } else {
            // Success resets the failure count that the screen ack compares with
            // mTkMaxReconnectCount. mPublishTime is not reset here.
            mPublishCount = 0;
            //成功后会通知回去本地流的StreamID
            final String streamId = "" + (long) msg[1];
            //成功后获取到该流的streamId
            mPublishStreamConnectionToStreamId.put(myself.getPeerId(), streamId);
            // Local capture starts only when no record file path is set.
            if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
                if (myself.isHasVideo() || myself.isHasAudio()) {
                    mMediaEngine.startLocalMedia();
                }
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
                // mAudioOnlyRoomType 为 1 时只推音频的SDP
                mMediaEngine.generateOffer(myself.getPeerId(), true, myself.isHasAudio(),
                        mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
                XLog.i("ackPublishVideo PeerId = " + myself.getPeerId() + "streamId: " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Any earlier latch for this connection is replaced by a new one.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId(), countDownLatch);
                getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(true);
            }
        }

    }

    private void ackUnPublishScreen(Object[] msg) {
        int errorCode = (int) msg[0];
        XLog.i("unPublishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The screen play state is removed even when the unpublish fails.
        deletePlayStateMap(myself.getPeerId() + ":screen");
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;

        }
        // 如果stopTheStream为true才stopTheStream
        Object o = msg[1];
        // Screen capture stops only when the server returns Boolean true. Otherwise capture keeps
        // running.
        if ((o instanceof Boolean) && ((Boolean) o)) {
            if (mMediaEngine != null) {
                mMediaEngine.stopScreenMedia();
            }
        }
    }

    private void ackPublishScreen(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publishScreen_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            String errorDes = (String) msg[1];
            XLog.i(errorDes, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Screen publish is never retried. Error 2 is silent, and other errors report 33 only
            // after mPublishCount exceeds mTkMaxReconnectCount. A limit of -1 never reports.
            if (errorCode != 2) {
                // 超过最大重连次数时通知已达到视频路数上限
                if (mPublishCount > mTkMaxReconnectCount && mTkMaxReconnectCount != -1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(33, "Room video has reached the upper limit.");
                            }
                        }
                    });
                }
            }
            return;
        }
        //成功后会通知回去本地流的StreamID
        String streamId = "" + (long) msg[1];
        //成功后获取到该流的streamId
        mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":screen", streamId);
        if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
            mMediaEngine.startScreenMedia(mScreenIntent);
        }
        if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
            mMediaEngine.generateOffer(myself.getPeerId() + ":screen", false, true, true);
            getPlayStateMap(myself.getPeerId() + ":screen", PlayType.SCREEN).setPublishScreen(true);
        }
    }

    private void ackPublishSmallVideo(Object[] msg) {
        final int errorCode = (Integer) msg[0];
        XLog.i("publishSmall_Ack errorCode = " + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            // 已达到视频路数上限时不做操作
            if (errorCode != 2) {
                // new Handler() binds to the calling thread's Looper, so this ack must run on a
                // thread that has one. Unlike the main stream, both the unpublish and the
                // republish wait for the delay.
                Handler handler = new Handler();
                final String connectionId = myself.getPeerId();

                // Small-stream retries use their own backoff, mSmallPublishTime, which doubles up
                // to at least 8 just like the main stream's delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unpublishStream(myself.getPeerId() + ":tksmall", "video");
                        if (mPublishStream.containsKey(myself.getPeerId() + ":tksmall")) {
                            mPublishStream.remove(myself.getPeerId() + ":tksmall");
                        }
                        if (myself.getPublishState() > 0) {
                            publishStream(myself.getPeerId() + ":tksmall", "video");
                            XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            if (mSmallPublishTime == 4) {
                                checkProxy();
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onError(31, "connectionId = " + connectionId + ":tksmall");
                                    }
                                }
                            });
                        }
                    }
                }, mSmallPublishTime * 1000L);
                if (mSmallPublishTime < 8) {
                    mSmallPublishTime = mSmallPublishTime * 2;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onInfo(1503, "sdk change publishstate");
                        }
                    }
                });
            }

        } else {
            String streamId = "" + (long) msg[1];
            mPublishStreamConnectionToStreamId.put(myself.getPeerId() + ":tksmall", streamId);
            if ((mMediaEngine != null) && (TextUtils.isEmpty(mRecordFilePath))) {
                mMediaEngine.startLocalSmallMedia();
            }
            if (!TextUtils.isEmpty(myself.getPeerId()) && (mMediaEngine != null)) {
                // The latch is registered before the offer is generated, whereas the main stream
                // registers it after.
                CountDownLatch countDownLatch = new CountDownLatch(1);
                mVideoStreamLatchMap.put(myself.getPeerId() + ":tksmall", countDownLatch);
                mMediaEngine.generateOffer(myself.getPeerId() + ":tksmall", true, myself.isHasAudio(),
                        mAudioOnlyRoomType == 1 ? false : myself.isHasVideo());
            }
        }
    }

    private void ackSubscribe(Object[] msg, final String streamId) {
        int errorCode = (int) msg[0];
        XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded>  stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <responded> ackSubscribe stream-id:" + streamId + " , subscribeError= " + errorCode + " , errorDes: " + (String) msg[1], "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            final StreamInfo streamInfo = getStreamByStreamId(streamId);
            // A failed subscription is not retried if the stream is no longer known, or if the
            // error is 3.
            if (streamInfo == null) {
                return;
            }
            if (errorCode == 3) {
                return;
            }
            //订阅失败的流重新订阅！第4次时检查代理
            Executors.newSingleThreadScheduledExecutor()
                    .schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (streamInfo.getSubTime() == 4) {
                                checkProxy();
                            }
                            subscribe(streamInfo);
                            if (streamInfo.getSubTime() < 8) {
                                streamInfo.setSubTime(streamInfo.getSubTime() << 1);
                            }
                        }
                    }, streamInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);

            // Error 41 is reported on every failed attempt, not only the last one.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(41, "streamId = " + streamId);
                    }
                }
            });
            return;
        }
        Object o = msg[1];
        // The offer is generated only when the server returns Boolean true, using the stream's
        // extension id with its own audio and video flags.
        if ((o instanceof Boolean) && (Boolean) o) {
            final StreamInfo finallyStreamInfo = getStreamByStreamId(streamId);
            if (mMediaEngine != null && finallyStreamInfo != null) {
                mMediaEngine.generateOffer(finallyStreamInfo.getExtensionId(),false,
                        finallyStreamInfo.isAudio(),
                        finallyStreamInfo.isVideo());
            }
        }
    }

    /**
     * Builds the join-room payload and also changes myself: marks it as foreground and derives
     * drawing and sharing rights from role.
     */
    private JSONObject createUserProperties() {
        Map<String, Object> mapRet = new HashMap<>();
        myself.setInBackGround(false);
        myself.setUiVersion(mTkUiVersion);

        // Roles below 2 can always draw and share. Other roles keep whatever sharing right they
        // already had.
        myself.setCanDraw(myself.getRole() < 2);
        myself.setCanShare(myself.isCanShare() || myself.getRole() < 2);
        myself.setTkIp(mSelfIp);
        // Reuses the user's existing properties map so extra properties survive. The listed keys
        // overwrite any earlier values.
        ConcurrentHashMap<String, Object> userProperties = (myself.getProperties() != null) ? myself.getProperties() : new ConcurrentHashMap<String, Object>();
        userProperties.put("hasaudio", myself.isHasAudio());//必传字段
        userProperties.put("hasvideo", myself.isHasVideo());//必传字段
        userProperties.put("role", myself.getRole());//必传字段
        userProperties.put("nickname", myself.getNickName());//必传字段
        userProperties.put("publishstate", myself.getPublishState());// 必传字段
        userProperties.put("tk_disablevideo", myself.isDisableVideo());
        userProperties.put("tk_disableaudio", myself.isDisableAudio());
        userProperties.put("tk_ip", mSelfIp);
        userProperties.put("serial", mRoomId);
        userProperties.put("id", myself.getPeerId());
        userProperties.put("tk_agent", "Client");
        userProperties.put("tk_kernelversion", Build.VERSION.SDK_INT);

        HashMap<String, String> deviceInfo = new HashMap<>();
        String brand = Build.BRAND;
        deviceInfo.put("devicebrand", brand);//设备品牌
        deviceInfo.put("devicemodel", Build.MODEL);//设备型号
        deviceInfo.put("osname", "Android");//操作系统名称
        String customOS = DeviceUtils.getCustomOS(brand);
        String customOSVersion = DeviceUtils.getCustomOSVersion(brand);
        // Falls back to brand and Android release when no custom OS is known, for example "samsung
        // 13".
        deviceInfo.put("osversion", (TextUtils.isEmpty(customOS)?brand:customOS) + " " + (TextUtils.isEmpty(customOSVersion) ? Build.VERSION.RELEASE :customOSVersion));//操作系统版本
        userProperties.put("tk_deviceinfo", deviceInfo);//设备信息
        mapRet.put("properties", userProperties);//必传字段
        myself.setProperties(userProperties);
        HashMap<String, Object> basicinfo = new HashMap<>();
        basicinfo.put("tk_fingerprint", DeviceUtils.getDeviceId(mApplicationContext));
        basicinfo.put("tk_sdk_uniform_version", TKRoomManager.tk_sdk_uniform_version);//SDK统一版本标识
        mapRet.put("basicinfo", basicinfo);//基础信息


        HashMap<String, Object> roomInfo = new HashMap<>();
        roomInfo.put("roomid", mRoomId);
        roomInfo.put("roomtype", mRoomType);
        if(mRoomEntity != null) {
            roomInfo.put("companyid", mRoomEntity.getCompanyId());
        }
        if (!TextUtils.isEmpty(mRecordFilePath)) {
            roomInfo.put("recordfilepath", mRecordFilePath);
        }
        mapRet.put("roominfo", roomInfo);//房间信息

        HashMap<String, String> appinfo = new HashMap<>();
        appinfo.put("appname", DeviceUtils.getAppName(mApplicationContext));
        appinfo.put("appversion", DeviceUtils.getAppVersionName(mApplicationContext));
        appinfo.put("uisdkversion", mTkUiVersion);
        appinfo.put("sdkversion", SDKVERSION);
        mapRet.put("appinfo", appinfo);

        HashMap<String, String> mediadevices = new HashMap<>();

        AudioManager audioManager = (AudioManager) mApplicationContext.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] audioInputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        AudioDeviceInfo[] audioOutputDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        if (audioInputDevices != null && audioInputDevices.length > 0) {
            // The first device the platform lists is reported as the default. With no devices the
            // key is left out.
            AudioDeviceInfo defaultInputDevice = audioInputDevices[0];
            if (defaultInputDevice != null) {
                String audioinput = DeviceUtils.getDeviceTypeString(defaultInputDevice.getType());
                mediadevices.put("audioinput", audioinput);               //音频采集设备
            }
        }

        if (audioOutputDevices != null && audioOutputDevices.length > 0) {
            AudioDeviceInfo defaultOutputDevice = audioOutputDevices[0];
            if (defaultOutputDevice != null) {
                String audiooutput = DeviceUtils.getDeviceTypeString(defaultOutputDevice.getType());
                mediadevices.put("audiooutput", audiooutput);          //音频播放设备
            }
        }
        // An empty string is sent when there is no engine or camera name.
        mediadevices.put("videoinput", (mMediaEngine != null && !TextUtils.isEmpty(mMediaEngine.getDefaultCameraName())) ? mMediaEngine.getDefaultCameraName() : "");

        mapRet.put("mediadevices", mediadevices);

        // A fresh join always reports reentry as false.
        mapRet.put("reentry", false);//用户是否重连入房间
        mapRet.put("toID", myself.getPeerId());
        if (mRoomEntity != null && myself != null) {
            mRoomEntity.setServerName(myself.getServerName());
        }
        JSONObject params = new JSONObject(mapRet);
        XLog.i("emit_joinroom=" + params, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("myself.peerId = " + myself.getPeerId(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        return params;
    }

    private void emitStreamStatus() {
        // Only our own stats are reported. Without an entry for our peer id nothing is sent.
        if (!statsMap.containsKey(myself.getPeerId())) {
            return;
        }
        TKWBStatsReport info = statsMap.get(myself.getPeerId());
        if (info == null) {
            return;
        }
        TkVideoStatsReport videoStats = info.videoStatsReport;
        long videoDelay = videoStats.currentDelay;
        long width = videoStats.farmeWidth;
        long height = videoStats.farmeHeight;
        long audioDelay = info.audioStatsReport.currentDelay;
        JSONObject audio = new JSONObject();
        JSONObject video = new JSONObject();
        JSONObject cpuOccupancy = new JSONObject();
        try {
            video.put("videoWidth", width);
            video.put("videoHeight", height);
            video.put("currentDelay", videoDelay);
            audio.put("currentDelay", audioDelay);
            // cpuOccupancy is always sent as 0. The object under that name also carries the video
            // and audio figures.
            cpuOccupancy.put("cpuOccupancy", 0);
            cpuOccupancy.put("video", video);
            cpuOccupancy.put("audio", audio);

            JSONObject jsonArgs = new JSONObject();
            // Sends an empty streamId when we have no completed stream.
            jsonArgs.put("streamId", mCompletedStream.get(myself.getPeerId()) != null ? mCompletedStream.get(myself.getPeerId()).getStreamId() : "");
            jsonArgs.put("peerId", myself.getPeerId());
            jsonArgs.put("stats", cpuOccupancy);
            sendSignalMessage("setStreamStats", null, jsonArgs);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
        }

    }

    private void ackUnSubscribe(Object[] args, final String streamId) {
        int errorCode = (int) args[0];
        XLog.i("TheDownStreamState [Unsubscribe] <success>  stream-id: " + streamId + " errorCode = "
                        + errorCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("unsubscribe_Ack errorCode = " + errorCode,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (errorCode != 0) {
            XLog.i("unsubscribe error msg: " + (String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
        }
        // Removes the entry for this stream whatever errorCode was. args[1] is read as the error
        // text only when errorCode is non-zero.
        if (mCompletedStream.size() > 0) {
            for (String publishStreamId : mCompletedStream.keySet()) {
                if (mRoomManagerObserver != null && mCompletedStream.get(publishStreamId) != null && streamId.equals(mCompletedStream.get(publishStreamId).getStreamId())) {
                    removeStreamByStreamId(mCompletedStream, streamId);
                }
            }
        }

    }

    private void ackUnpublishSmallVideo(Object[] args) {
        // args[0] is the error code. args[1] is read as a message only when it is non-zero.
        int errorCode = (int) args[0];
        XLog.i("unpublishSmall_Ack errorCode" + errorCode,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (errorCode != 0) {
            XLog.i((String) args[1],
                    "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber()
            );
        }
    }

    private void convertToId(Object[] args) {
        // Only room type 8 outside playback rewrites recipients. Other toID values are left as
        // they are.
        if (args == null || args.length == 0 || isRoomPlayBack || mRoomType != 8) {
            return;
        }
        Object arg = args[0];
        if (arg == null) {
            return;
        }
        if (arg instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)arg;
            try {
                String toId = jsonObject.optString("toID");
                String sendToId = null;
                if ("__allExceptAuditor".equals(toId)) {
                    sendToId = "__all";
                } else if ("__allExceptAuditorAndSender".equals(toId)) {
                    sendToId = "__allExceptSender";
                } else {
                    return;
                }
                // Changes args[0] in place, so whoever sends these args afterwards uses the new
                // recipient.
                jsonObject.put("toID", sendToId);
            } catch (JSONException e) {
                String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
                ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
            }

        }
    }

    private int exitGroup(String groupId, TKRoomManagerObserver.GroupExitListener mGroupExitListener) {
        XLog.i("exitGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only one group change may be in progress. A non-zero state makes this return -1 without
        // sending anything.
        if (mGroupState != 0) {
            XLog.i(" exitGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        cacheChangeUserPropertyPublishStateToId = "";
        this.mGroupExitListener = mGroupExitListener;
        // Setting 2 marks the exit as started, so a second call is refused until the state goes
        // back to 0.
        mGroupState = 2;

        // If the server never answers, the listener is still called after 60 seconds, so the
        // caller is not left waiting.
        InterfaceTimeoutRunnable runnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("exitGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (TKRoomManagerImpl.this.mGroupExitListener != null) {
                    TKRoomManagerImpl.this.mGroupExitListener.onGroupExit();
                }
            }
        });
        mInterfaceTimeoutRunnableMap.put("exitGroup", runnable);
        mTimeOutHandler.postDelayed(runnable, 60 * 1000);



        // Drops every subscription except our own published stream. In playback nothing is ours,
        // so all are dropped.
        for (String id : mCompletedStream.keySet()) {
            if (isRoomPlayBack || !id.equals(myself.getPeerId())) {
                unsubscribe(mCompletedStream.get(id));
            }
        }
        for (RoomUser roomUser : mRoomUsers.values()) {
            roomUser.clearPublished();
        }

        JSONObject object = new JSONObject();
        try {
            object.put("groupId", groupId);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            XLog.e(message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Leaving is sent as "joinGroup" with the target groupId.
        sendSignalMessage("joinGroup",  null, object);
        return 0;
    }

    private void handleAnswer(final String streamId, String sdpString) {
        final SessionDescription.Type type = SessionDescription.Type.ANSWER;
        String extensionId = null;
        // Same lookup order as handleCandidate: our own published streams first, then subscribed
        // streams. Without an extension id the answer is dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            extensionId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else {
            StreamInfo info = getStreamByStreamId(streamId);
            if (info != null) {
                extensionId = info.getExtensionId();
            }
        }

        if (TextUtils.isEmpty(extensionId)) {
            return;
        }
        TextUtils.isEmpty(extensionId);

        final String tempSdpString = sdpCandidateReplaceIp(sdpString);
        // Adds an fmtp line after the opus rtpmap line, only if that exact text is present. With
        // bitrate 64000, sampleRate 48000 and stereo 1 the added line is "a=fmtp:111
        // minptime=10;useinbandfec=1;maxaveragebitrate=64000;maxplaybackrate=48000;stereo=1".
        sdpString = tempSdpString.replace("a=rtpmap:111 opus/48000/2", "a=rtpmap:111 opus/48000/2\na=fmtp:111 minptime=10;useinbandfec=1;maxaveragebitrate=" + bitrate + ";maxplaybackrate=" + sampleRate + ";stereo=" + stereo);

        // The extension id equals our peer id only for our own upstream; everything else is a
        // subscription.
        if (TextUtils.equals(extensionId, myself.getPeerId())) {
            String detail = "TheUpStreamState [Publish] [ReceiveAnswer] extension-id: " + extensionId + " stream-id: " + streamId;
            XLog.i(detail, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        } else {
            String detail = "TheDownStreamState [Subscribe] [ReceiveAnswer] extension-id: " + extensionId + " stream-id: " + streamId;
            XLog.i(detail, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        if (!TextUtils.isEmpty(extensionId) && mMediaEngine != null) {
            final SessionDescription answer = new SessionDescription(type, sdpString);
            mMediaEngine.processAnswer(answer, extensionId,streamId);
        }

    }

    private void handleCandidate(String streamId, String msg) {
        String extensionId = null;
        JSONObject messageJson = null;
        try {
            messageJson = new JSONObject(msg);
        } catch (JSONException e) {
            String message = ViewHelper.appendStackTrace(e, new StringBuilder("JavaException "));
            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
        }

        String candidate = messageJson.optString("candidate");
        // IPv6 candidates are skipped
        String regex = ".+ ([\\da-fA-F]{0,4}:){5,7}[\\da-fA-F]{0,4} .+";
        if (Pattern.matches(regex, candidate)) {
            return;
        }
        if (candidate.contains("TCP")) {
            return;
        }
        if(mRoomIp != null && !TextUtils.isEmpty(mRoomIp)) {
            // Every dotted IPv4 address in the candidate is rewritten to the room address, so the
            // engine connects through it and not the address the server reported.
            candidate = candidate.replaceAll("(\\d+\\.){3}\\d+", mRoomIp);
        }
        final TKIceCandidate iceCandidate = new TKIceCandidate(candidate, messageJson.optString("sdpMid"),
                Integer.parseInt(messageJson.optString("sdpMLineIndex")));
        XLog.i("onSignalingMessage candidate streamId = " + streamId,
                "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        StreamInfo currentStreamInfo = getStreamByStreamId(streamId);
        // A stream we publish is keyed by connection id in mPublishStreamConnectionToStreamId. Any
        // other stream takes its extension id from its StreamInfo. Without either, the candidate
        // is dropped.
        if (mPublishStreamConnectionToStreamId.containsValue(streamId)) {
            extensionId = getConnectionIdByStreamId(mPublishStreamConnectionToStreamId, streamId);
        } else if (currentStreamInfo != null) {
            extensionId = currentStreamInfo.getExtensionId();
        }

        if (TextUtils.isEmpty(extensionId)) {
            return;
        }
        mMediaEngine.addRemoteIceCandidate(iceCandidate, extensionId);
    }

    private void handlePublishStateChange(final RoomUser user, String cameraId) {
        String finalCameraId = getCameraId(cameraId);
        int newAudio = user.audioStatus();
        int newVideo = user.videoStatus(finalCameraId);
        int oldAudio = user.getAudioPublished();
        int oldVideo = user.getVideoPublished(finalCameraId);
        String exId = user.getPeerId();
        XLog.i("handlePublishStateChange user-id: " + exId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (!TextUtils.isEmpty(finalCameraId)) {
            // Per-camera state is keyed as "peerId:cameraId", and the same key is used for
            // connections, playing info and the stream maps below.
            exId = exId + ":" + finalCameraId;
            if (finalCameraId.equals(user.getTkMainCamera())) {
                // Only the main camera's "publishstate:<cameraId>" property updates the user's
                // overall publish state.
                if (user.getProperties().get("publishstate:" + finalCameraId) != null) {
                    user.setPublishState((int) user.getProperties().get("publishstate:" + finalCameraId));
                }
            }
        } else {
            if (user.getProperties().get("publishstate") != null) {
                user.setPublishState((int) user.getProperties().get("publishstate"));
            }
        }

        // Unpublished users lose their connection, but our own is kept unless this is playback.
        if (user.getPublishState(finalCameraId) == 0 && mMediaEngine != null &&
                (!exId.equals(myself.getPeerId()) || isRoomPlayBack)) {
            mMediaEngine.closeConnection(exId);
        }
        final PlayingInfo playingInfo = getPlayingInfo(exId);
        if (playingInfo != null) {
            // Muting only switches on here. Turning it back off is left to other paths.
            if (newAudio == 0) {
                playingInfo.setEnableMuteAudio(true);
            }
            if (newVideo == 0) {
                playingInfo.setEnableMuteVideo(true);
            }
        }
        XLog.i("TheStreamEvent [VideoStatus] user-id: " + user.getPeerId() + ",device-id: " + finalCameraId + ",videoPublished= " + oldVideo + " newvideo =" + newVideo + " mCompletedStream.containsKey(exId): " + mCompletedStream.containsKey(exId) + " user.getPublishState(): " + user.getPublishState()
                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Java precedence reads this as ((known connection and new == 1) or new == 0) and a
        // change. A drop to 0 is always reported, but a rise to 1 is reported only once
        // mStreamIdToConnectionId holds exId. Until then the old value stays, so a later call can
        // still report it.
        if ((mStreamIdToConnectionId.containsKey(exId) && newVideo == 1 || newVideo == 0) && oldVideo != newVideo) {
            user.setVideoPublished(finalCameraId, newVideo);
            final String cameraIdFinal = finalCameraId;
            // Observers are always called on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        if (!TextUtils.isEmpty(cameraIdFinal)) {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo, cameraIdFinal);
                        } else {
                            mRoomManagerObserver.onUserVideoStatus(user.getPeerId(), newVideo);
                        }
                    }
                }
            });
        }

        XLog.i("TheStreamEvent [AudioStatus] user-id: " + user.getPeerId() + ",audioPublished = " + oldAudio + "newaudio =" + newAudio + " mStreamIdToConnectionId.containsKey(exId): " + mStreamIdToConnectionId.containsKey(exId) + " user.getPublishState(): " + user.getPublishState()
                , "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if ((mStreamIdToConnectionId.containsKey(exId) && newAudio == 1 || newAudio == 0) && oldAudio != newAudio) {
            user.setAudioPublished(newAudio);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onUserAudioStatus(user.getPeerId(), newAudio);
                    }
                }
            });


        }
    }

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
        && myself.getPublishState() == RoomUser.PUBLISH_STATE_NONE) {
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
        XLog.i(("participantJoined id = " + id), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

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
        XLog.i(("reconnection onReconnectAttempt =" + Math.abs(reconnectCount)), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
        XLog.i(("pubmsg OnlyAudioRoom data = " + data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
        if (myself.getPublishState() != RoomUser.PUBLISH_STATE_NONE) {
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
        XLog.i(("pubmsg OnPushStream data = " + data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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
        XLog.i(("pubmsg cancelDesktopShare data = " + data), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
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

    private void onRemoveStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        final String streamId = jsonObject.optString("id");
        // Frame 2 of the stack trace is the calling method, so the log carries its current line.
        XLog.i("++++++ onRemoveStream streamid="+streamId,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
        unSubscribeFromPeer(jsonObject);
        final StreamInfo stream = getStreamByStreamId(streamId);
        removeStreamByStreamId(mStreamIdToConnectionId,streamId);
        if (stream != null) {
            RoomUser roomUser = mRoomUsers.get(stream.getExtensionId());
            if (roomUser != null) {
                roomUser.setVideoPublished(getCameraId(roomUser.getPeerId()), 0);
                roomUser.setAudioPublished(0);
            }
            // The mute flags are set even when no room user matches the stream's extension id.
            getPlayingInfo(stream.getExtensionId()).setEnableMuteVideo(true);
            getPlayingInfo(stream.getExtensionId()).setEnableMuteAudio(true);
        }

        if (hasStream(mCompletedStream, streamId) && stream != null) {
            String peerId = stream.getExtensionId();
            String publishId = stream.getExtensionId();//publishId
            String suffix = "";

            if (publishId.contains(":")) {
                String[] split = publishId.split(":");
                if (split.length > 0){
                    peerId = split[0];
                }
                if (split.length > 1){
                    // The part after the colon becomes the suffix, except that "tksmall" gives a
                    // null suffix. For example, "u1:cam2" gives peerId "u1" and suffix "cam2", and
                    // "u1:tksmall" gives "u1" and null.
                    suffix = publishId.split(":")[1].equals("tksmall")?null:publishId.split(":")[1];
                }else {
                    suffix = "";
                }
            }
            RoomUser roomUser = mRoomUsers.get(peerId);
            if(roomUser != null) {
                if (publishId.endsWith(":tksmall")) {
                    // The small stream is dropped only after switching to the big stream, and only
                    // when the big stream's key (the publish id without ":tksmall") is still in
                    // mCompletedStream.
                    if (mCompletedStream.containsKey(publishId.replace(":tksmall", ""))){
                        setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG, peerId, suffix, false);//remove小流之前先切换成大流
                    }
                }
            }
            mAudioPlaySet.remove(stream.getExtensionId());

            // In a big room, a departing stream's owner whose role is neither 0 nor 1 is dropped
            // from the user list. This happens only if it is not this user and its publish state
            // is 0.
            if (mBoolBigRoom && roomUser != null) {
                int role = roomUser.getRole();
                if (role != 0 && role != 1 && !roomUser.getPeerId().equals(myself.getPeerId())) {
                    if (roomUser.getPublishState() == RoomUser.PUBLISH_STATE_NONE)
                        mRoomUsers.remove(stream.getExtensionId());
                }
            }

        }

        // The stream captured above may be null. In that case the runnable looks the id up again
        // when it runs, and stops if it is still absent.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    String msg = "";
                    int lineNumber =0;
                    if(stream!=null){
                        // Only ":media", ":screen" and ":file" streams produce a share-state
                        // callback. Any other stream returns without logging.
                        if (stream.getExtensionId().endsWith(":media")) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            // Notification 1018 is posted only when a whiteboard is present.
                            if (mTkHasWhiteboard){
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            }
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [MediaStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else if (stream.getExtensionId().endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [ScreenStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else if (stream.getExtensionId().endsWith(":file")) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(stream.getExtensionId()), 0, stream.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [FileStatus] user-id: " + stream.getExtensionId() + ", status =0 ";
                        } else {
                            return;
                        }
                    }else {
                        StreamInfo streamInfo=getStreamByStreamId(streamId);
                        if(streamInfo ==null){
                            return ;
                        }
                        if (streamInfo.getExtensionId().endsWith(":media")) {
                            mRoomManagerObserver.onShareMediaState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            if (mTkHasWhiteboard){
                                TKNotificationCenter.getInstance().postNotificationName(1018, getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            }
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [MediaStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else if (streamInfo.getExtensionId().endsWith(":screen")) {
                            mRoomManagerObserver.onShareScreenState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [ScreenStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else if (streamInfo.getExtensionId().endsWith(":file")) {
                            mRoomManagerObserver.onShareFileState(getPeerIdBygetExtensionId(streamInfo.getExtensionId()), 0, streamInfo.getAttrMap());
                            lineNumber =Thread.currentThread().getStackTrace()[2].getLineNumber();
                            msg="TheStreamEvent [FileStatus] user-id: " + streamInfo.getExtensionId() + ", status =0 ";
                        } else {
                            return;
                        }
                    }
                    XLog.i(msg,"TKRoomManagerImpl",lineNumber);
                }
            }
        });
    }

    private void onSetProperty(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];

        String peerId = jsonObject.optString("id");
        String fromId = jsonObject.optString("fromID");
        if(jsonObject.has("properties")){
            JSONObject properties = jsonObject.optJSONObject("properties");
            // Property changes are logged only for this user's own peer id.
            if(peerId.equals(myself.getPeerId())&&properties!=null){
                XLog.i("onSetProperty peerId = "+peerId+" fromId = "+fromId +" properties = "+properties.toString(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            RoomUser user = mRoomUsers.get(peerId);
            // In IM class rooms an update can arrive for a user not yet known. That user is
            // rebuilt from properties.data and registered under its own peer id.
            if (user == null && TK_ROOM_TYPE.isIMClass(mRoomType)) {
                JSONObject data = (JSONObject) args[0];
                if (data instanceof JSONObject && data.optJSONObject("properties") != null){
                    user = TxUserUtils.getTxJsonToUser(data.optJSONObject("properties").optJSONObject("data"));
                }
                if (user != null){
                    mRoomUsers.put(user.getPeerId(), user);
                }
            }
            if (!isRoomPlayBack && properties!=null&&myself.getPeerId().equals(peerId)) {
                user = myself;
                // Video is published only when the own publish state is 2 or 3 and "hasvideo" is
                // true.
                if (properties.has("hasvideo") && myself.getPublishState() > 1 && myself.getPublishState() < 4) {
                    if (properties.optBoolean("hasvideo")){
                        myself.setHasVideo(true);
                        publishStream(myself.getPeerId(),"video");
                    }
                }

                // The && binds tighter than ||, so publish state 3 takes this branch even without
                // a "hasaudio" key. Audio is still enabled only when the key reads true.
                if ((properties.has("hasaudio") && myself.getPublishState() == RoomUser.PUBLISH_STATE_AUDIOONLY || myself.getPublishState() == RoomUser.PUBLISH_STATE_BOTH)) {
                    if (properties.optBoolean("hasaudio")){
                        myself.setHasAudio(true);
                        enableLocalAudio(true);
                    }
                }
                if (properties.has("publishstate")) {
                    publishState = properties.optInt("publishstate");
                    // getChangeState may return a different state than the one received. In that
                    // case the corrected state is broadcast to "__all" and the socket is left
                    // alone. Otherwise the socket is connected, and the call notes whether the
                    // change came from this user.
                    int shouldPublishState=getChangeState(publishState);
                    if(shouldPublishState!=publishState){
                        changeUserPublish(myself.getPeerId(),shouldPublishState,"__all");
                    }else {
                        connectionSocket(publishState, TextUtils.equals(myself.getPeerId(),fromId) );
                    }
                }

                // Role 2 in room type 4 or an IM class room enters live mode. mJoinedLive makes
                // sure history is requested only once until role 98 resets it.
                if(properties.has("role")&&properties.optInt("role")== 2){
                   if (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) {
                       if (!mJoinedLive){
                           mJoinedLive = true;
                           requestGetHistory();
                       }
                   }
                }
                // Role 98 in room type 4 or an IM class room leaves live mode. Every completed
                // stream is unsubscribed, each owner's video and audio status is reported as 0,
                // local media is stopped, and the stream map is cleared.
                if(properties.has("role") && properties.optInt("role")== 98){
                    if (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) {
                        if (mJoinedLive){
                            for (String key : mCompletedStream.keySet()) {
                                if (mCompletedStream.get(key) == null){
                                    continue;
                                }
                                unsubscribe(mCompletedStream.get(key));
                                String extensionId = mCompletedStream.get(key).getExtensionId();
                                if(mCompletedStream.get(extensionId) != null && (mRoomType == 4|| TK_ROOM_TYPE.isIMClass(mRoomType)) ){

                                    // This strips the stream suffix to get the owning peer id. For
                                    // example, "u1:media" and "u1:cam2" both become "u1".
                                    if (extensionId.endsWith(":media")) {
                                        extensionId = extensionId.replace(":media", "");
                                    }
                                    if (extensionId.endsWith(":screen")) {
                                        extensionId = extensionId.replace(":screen", "");
                                    }
                                    if (extensionId.endsWith(":file")) {
                                        extensionId = extensionId.replace(":file", "");
                                    }
                                    if (extensionId.contains(":")) {
                                        extensionId = extensionId.substring(0,extensionId.indexOf(":"));
                                    }
                                    final String finalPeerid = extensionId;
                                    RoomUser roomuser = mRoomUsers.get(extensionId);
                                    if(roomuser!=null)
                                    {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The publish state is read when the UI runnable
                                                // runs, not when it is posted. State 2 or higher
                                                // reports video off, and state 1 or higher reports
                                                // audio off.
                                                if (roomuser.getPublishState() >= 2) {
                                                    XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + "," + "status =0","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserVideoStatus(finalPeerid, 0);
                                                    }
                                                }
                                                if (roomuser.getPublishState() >= 1) {
                                                    XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + "," + "onUserAudioStatus = 0","TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                                                    if (mRoomManagerObserver != null) {
                                                        mRoomManagerObserver.onUserAudioStatus(finalPeerid, 0);
                                                    }
                                                }
                                            }
                                        });

                                    }
                                }
                            }

                            if(mMediaEngine!=null){
                                if(peerId.equals(myself.getPeerId())){
                                    mMediaEngine.detachRendererFromPeer(myself.getPeerId());
                                    if(myself.getPeerId().endsWith(":tksmall")){
                                        mMediaEngine.stopLocalSmallMedia();
                                    }else {
                                        mMediaEngine.stopLocalMedia();
                                    }
                                }
                            }
                            XLog.i("onSetProperty completedStream.clear()", "TKRoomManagerImpl", 0);
                            // The map is cleared after the key loop ends. Clearing it inside the
                            // loop would change the key set while it is being iterated.
                            mCompletedStream.clear();
                            mJoinedLive = false;
                        }
                    }
                }
            }
            // With no known user nothing is applied and no listener is notified.
            if (user == null) {
                XLog.i("onSetProperty user == null, peerid: " + peerId + " properties: " + (properties!=null?properties.toString():""),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                return;
            }

            if (properties.has("role")) {
                user.setRole(properties.optInt("role"));
            }
            if (properties.has("raisehand")) {
                user.setRaiseHand(properties.optBoolean("raisehand"));
                user.setRaiseHandTs(jsonObject.optLong("ts"));
                XLog.i("raisehand "+ jsonObject,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (!isRoomPlayBack && user.getPeerId().equals(myself.getPeerId())) {
                    // Own raise-hand changes send their timestamp back as "raisehand_ts" with the
                    // target "__none".
                    changeUserProperty(user.getPeerId(), "__none", "raisehand_ts", jsonObject.optLong("ts"));
                }
            }

            if (properties.has("hasaudio")) {
                user.setHasAudio(properties.optBoolean("hasaudio"));
            }
            if (properties.has("hasvideo")) {
                user.setHasVideo(properties.optBoolean("hasvideo"));
            }
            if (properties.has("tk_vicecamera")) {
                user.setTkViceCamera(properties.optString("tk_vicecamera"));
            }
            if (properties.has("tk_maincamera")) {
                String oldTkMainCamera = user.getTkMainCamera();
                String newtTkMainCamera = properties.optString("tk_maincamera");
                if (!TextUtils.isEmpty(newtTkMainCamera)){
                    // Before the main camera switches, the old camera stream's mute-audio flag is
                    // replayed. Muted means unPlayAudio, otherwise playAudio. An empty new value
                    // changes nothing.
                    if (mCompletedStream.get(user.getPeerId()+":"+oldTkMainCamera)!=null){
                        if (mCompletedStream.get(user.getPeerId() + ":" + oldTkMainCamera).isEnableMuteAudio()) {//旧的状态
                            unPlayAudio(user.getPeerId());
                        }else {
                            playAudio(user.getPeerId());
                        }
                    }
                    user.setTkMainCamera(properties.optString("tk_maincamera"));
                }
            }
            if (properties.has("candraw")) {
                user.setCanDraw(properties.optBoolean("candraw"));
            }
            if (properties.has("canshare")) {
                user.setCanShare(properties.optBoolean("canshare"));
            }
            if(properties.has("tk_disableaudio")){
                user.setDisableAudio(properties.optBoolean("tk_disableaudio",false));
            }
            if(properties.has("tk_disablevideo")){
                boolean disableVideo = properties.optBoolean("tk_disablevideo",false);
                user.setDisableVideo(disableVideo);
                // handDisableVideo runs for a change on any user, not only this one.
                handDisableVideo();
                if(mRoomManagerObserver!=null){
                    mRoomManagerObserver.onVideoDeviceDisableStateChanged(user.getPeerId(),disableVideo);
                }
            }
            if(properties.has("tk_enabledualstream")){
                int enableDualStream = properties.optInt("tk_enabledualstream");
                // Only the value 1 enables dual stream. Any other number, or a missing number,
                // disables it.
                user.setEnableDualStream(enableDualStream==1);
            }

            for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                // For this user outside playback, the "data" key is not copied into the stored
                // properties.
                if (!isRoomPlayBack && myself.getPeerId().equals(peerId) && "data".equals(key)) {
                    continue;
                }
                // A publishstate that this user set on itself is not stored here. Its effect is
                // handled by the publishstate branch above.
                if (TextUtils.equals(myself.getPeerId(),peerId) && TextUtils.equals(myself.getPeerId(),fromId) && TextUtils.equals("publishstate", key)) {
                    continue;
                }
                user.getProperties().put(key, properties.opt(key));
            }
            // If parsing fails the map stays null, and listeners below still receive that null.
            Map<String, Object> stringObjectMap = null;
            try {
                stringObjectMap = AppRtcUtils.jsonToMap(properties);
            } catch (JSONException e) {
                XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
            final Map<String, Object> finalStringObjectMap = stringObjectMap;
            final RoomUser finalUser = user;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Notification 1008 is posted on the UI thread only when a whiteboard is
                    // present.
                    if (mTkHasWhiteboard){
                        TKNotificationCenter.getInstance().postNotificationName(1008,finalUser,finalStringObjectMap,fromId,jsonObject);
                    }
                }
            });

            // Prefix match, so any key beginning with "publishstate" is handled. This runs after
            // the stored properties are updated.
            for (Iterator<String> iterator = properties.keys(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (key.startsWith("publishstate")) {
                    handlePublishStateChange(user, key);
                }
            }
            runOnUiThread(new UserPropertyRunnable(TKRoomManagerImpl.this,user,stringObjectMap,fromId));
        }
    }

    private void onUpdateAttributeStream(Object[] args) {
        JSONObject jsonObject = (JSONObject) args[0];
        OnUpdateAttributeStreamEntity onUpdateAttributeStreamEntity = JsonUtils.jsonToInstance(jsonObject.toString(), OnUpdateAttributeStreamEntity.class);
        String streamId = onUpdateAttributeStreamEntity.getId();

        JSONObject attrs = null;
        try {
            attrs = new JSONObject(onUpdateAttributeStreamEntity.getAttrs());
        } catch (JSONException e) {
            XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
            return;
        }

        final StreamInfo stream = getStreamByStreamId(streamId);
        if(stream != null){
        for (Iterator iterator = attrs.keys(); iterator.hasNext(); ) {
            String name = (String) iterator.next();
            try {
                // New attributes overwrite same-named ones, and attributes not named in the update
                // are kept.
                stream.getAttrMap().put(name, attrs.get(name));
            } catch (JSONException e) {
                XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
            }
        }

        Object outMapObj = stream.getAttrMap().get("position");
        Number number = (Number) outMapObj;
        // Position is -1 unless this update carries "position" and the merged map holds a non-null
        // value. A non-numeric value throws ClassCastException at the cast above.
        final int position = number != null && attrs.has("position") ? number.intValue() : -1;

        // Only streams whose type is "media" notify listeners about attribute changes.
        if("media".equals(stream.getAttrMap().get("type"))){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing "pause" counts as false. It is read from the shared map when the
                    // runnable runs.
                    boolean pause= (boolean)(stream.getAttrMap().get("pause") == null ? false : stream.getAttrMap().get("pause"));
                    if(mRoomManagerObserver != null){
                        mRoomManagerObserver.onUpdateAttributeStream(getPeerIdBygetExtensionId(stream.getExtensionId()),position, pause,stream.getAttrMap());
                    }
                    if (mTkHasWhiteboard){
                        TKNotificationCenter.getInstance().postNotificationName(1019,getPeerIdBygetExtensionId(stream.getExtensionId()),position, pause,stream.getAttrMap());
                    }
                }
            });
        }
        }
    }

    /**
     * 用户进入房间
     * @param args args
     */
    private void onUserJoin(Object[] args) {
        JSONObject data = (JSONObject) args[0];
        final ParticipantJoinedEntity participantJoinedEntity = JsonUtils.jsonToInstance(data.toString(), ParticipantJoinedEntity.class);
        try {
            participantJoinedEntity.getRoomUser().setProperties(AppRtcUtils.jsonToMap1(new JSONObject(data.optJSONObject("properties").toString())));
        } catch (JSONException e) {
            XLog.e("JavaException "+ e.getLocalizedMessage(),"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber(), e);
        }
        String peerId = participantJoinedEntity.getId();
        XLog.i("participantJoined peerId = " + peerId,"TKRoomManagerImpl",Thread.currentThread().getStackTrace()[2].getLineNumber());

        RoomUser roomUser =  participantJoinedEntity.getRoomUser();
        // A join without a parsed user still registers an empty RoomUser.
        if(roomUser == null){
            roomUser = new RoomUser();
        }
        // The top-level id always wins over any id inside the parsed user.
        roomUser.setPeerId(peerId);
        // A user who rejoins with the same id replaces the earlier entry.
        mRoomUsers.put(roomUser.getPeerId(), roomUser);
        final RoomUser finalUser = roomUser;
        XLog.i("onUserJoin roomusers.put "+roomUser.getNickName(),"TKRoomManagerImpl",0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onUserJoined(finalUser, false);
                }
                if (mTkHasWhiteboard){
                    // Notification 1006 is sent only when a whiteboard is present, and it passes
                    // the raw join JSON along.
                    TKNotificationCenter.getInstance().postNotificationName(1006,finalUser,Boolean.FALSE,data);
                }
            }
        });
    }

    private void onUserKickOut(Object[] args) {
		// Playback rooms ignore kicks entirely.
		if (mRoomId.endsWith(":playback")) //回放时忽略此消息
			return;
		final JSONObject finalJson = (JSONObject) args[0];
		ParticipantEvictedEntity entity = finalJson == null ? null : JsonUtils.jsonToInstance(finalJson.toString(), ParticipantEvictedEntity.class);
		// The whiteboard is told only when the message parses. The observer below is always
		// called, even with a null message.
		if(entity != null){
			String fromId = entity.getFromId();

			// attach the kicking user's properties unless the server did it
			try {
				if(!"__TKServer".equals(fromId) && getUser(fromId) != null) {
					Map<String, Object> properties = getUser(fromId).getProperties();
					JSONObject json = new JSONObject();
					for (String key : properties.keySet()) {
						json.put(key, properties.get(key));
					}
					finalJson.put("properties", json);
				}
			} catch (JSONException e) {
				String message = "JavaException " + e.toString();
				ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
			}

			XLog.i("onUserKickOut onParticipantEvicted  = " + finalJson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mTkHasWhiteboard) {
						TKNotificationCenter.getInstance().postNotificationName(1012, finalJson);
					}
				}
			});
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onKickedout(finalJson);
				}
			}
		});
		// Unless disabled, the room is left even when the kick message could not be parsed.
		if(!disableAutoLeaveRoom) {
			XLog.i("TheActiveState [Leave] KickOut = " + (finalJson != null ? finalJson.toString() : ""), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			leaveRoom();
		}
	}

    private void processJoinRoomAckMsg(boolean isIM, JSONObject joinAck) {
		if(joinAck == null){
			return ;
		}
		setUserList(joinAck.optJSONArray("userlist").toString(), false);
		JSONObject msgList = joinAck.optJSONObject(isIM ? "messageList" : "msglist");
		// Type 1 publishes the flag only when the server list lacks it. Type 2 deletes it whether
		// present or not.
		if (!msgList.has("OnlyAudioRoom") && mAudioOnlyRoomType == 1){
			pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String,Object>(), true, null, null);
		}else if (mAudioOnlyRoomType == 2){
			delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String,Object>());
		}
		List<Map<String, Object>> messageList = new ArrayList<>();
		List<String> cache = mMsgCache;
		if (cache == null)
			cache = new ArrayList<>();
		// From here on nothing is cached. Messages cached before the ack are merged ahead of the
		// listed ones, then all are sorted.
		mMsgCacheFlag = true;
		mMsgCache = null;
		for (int idx = 0; idx < cache.size(); idx++) {
			try {
				messageList.add(AppRtcUtils.jsonToMap(new JSONObject(cache.get(idx))));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		Iterator<String> it = msgList.keys();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject jObj = msgList.optJSONObject(key);
			try {
				messageList.add(AppRtcUtils.jsonToMap(jObj));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		XLog.i("ackjoinroom messagelist size : " + messageList.size(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// Cached and listed messages are replayed in seq order. A pair whose seq cannot be read
		// compares as equal.
		Collections.sort(messageList, new Comparator<Object>() {
			@Override
			public int compare(Object lhs, Object rhs) {
				try {
					return Long.valueOf(optLong((Map)lhs,"seq")).compareTo(optLong((Map)rhs,"seq"));
				}catch (Exception e) {
					XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
				}
				return 0;
			}
		});

		// The whiteboard gets the user list and the sorted messages before any message is
		// dispatched locally, and streams are set only after that.
		if (mTkHasWhiteboard) {
			TKNotificationCenter.getInstance().postNotificationName(1005, joinAck.optJSONArray("userlist"), messageList, joinAck);
		}

		// messageList
		for (int i = 0; i < messageList.size(); i++) {
			String json = JsonUtils.mapToJson(messageList.get(i));
			RemoteMessageEntity msg = JsonUtils.jsonToInstance(json, RemoteMessageEntity.class, new GsonExclusionStrategy(), new RemoteMessageEntity.Deserializer(), RemoteMessageEntity.class);
			try {
				onRemoteMessage(true, true, msg, new JSONObject(json));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}

		if (isIM) {
			setStreamList(joinAck.toString());
		} else {
			setStreamList(joinAck);
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRoomManagerObserver != null) {
					mRoomManagerObserver.onInfo(1506, "enter room finish");
				}
			}
		});
		// Both stored join replies are dropped once handled, whichever one was processed.
		signIMJoinroomMsg = null;
		signNormalJoinroomMsg = null;
		XLog.i("processJoinRoomAckMsg end, isIM : " + isIM, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
	}

    private int publishStream(String streamId, String streamType) {
		if (mStatus != STATUS_ALLREADY) {
			return ERR_INVALID_STATUS;
		}
		if (mPublishStream.containsKey(streamId)) {
			return 6;
		}
		// The id is stored before the request is built, so a repeat call with the same id returns
		// 6. The map keeps the stream type as passed, which may be empty.
		mPublishStream.put(streamId, streamType);

		streamType = TextUtils.isEmpty(streamType) ? "video" : streamType;

		JSONObject param = new JSONObject();
		JSONObject attrs = new JSONObject();
		try {
			int vcodec;
			// A value of -1 lets the height pick the codec. A screen height of 1080 gives 2, and a
			// room height of 480 gives mVideoCodecType.
			if (mTkVideoCodec == -1) {
				int videoHeight = "screen".equals(streamType) ?
						mScreenHeight :
						getRoomVideoH();
				vcodec = videoHeight >= 720 ?
						2 :
						mVideoCodecType;
			} else {
				vcodec = mTkVideoCodec;
			}
			param.put("vcodec", vcodec);

			if(streamId.endsWith(":tksmall")){
				param.put("norecord", true);
			}else{
				param.put("norecord", false);
			}
			param.put("state","ms");
			param.put("data", false);
			param.put("audio", true);
			param.put("video", myself.isHasVideo());

			if ("screen".equals(streamType))
				param.put("screen", true);
			param.put("minVideoBW", 0);
			param.put("extensionId", streamId);
			if(streamId.endsWith(":tksmall")){
				param.put("minversion", version);
			}
			attrs.put("type", streamType);
			// These are copied after "type", so a "type" key in mAttributes replaces the stream
			// type.
			for (String key : mAttributes.keySet()) {
				attrs.put(key, mAttributes.get(key));
			}
			int videowidth;
			int videoheight;
			int videofps;
			if ("screen".equals(streamType)) {
				int[] videoSize = DeviceUtils.getShareScreenSize(mApplicationContext);
				videowidth = videoSize[0];
				videoheight = videoSize[1];
				videofps = getMaxFpsByResolution(videowidth, videoheight);
				attrs.put("videowidth", videowidth);
				attrs.put("videoheight", videoheight);
			} else {
				videofps = mRoomVideoFps;
			}
			attrs.put("videofps", videofps);

			attrs.put("audiosamplerate", sampleRate);
			attrs.put("audiobitrate", bitrate);
			attrs.put("audiostereo", stereo);
			//给某一个用户发属性
			if (!TextUtils.isEmpty(cacheChangeUserPropertyPublishStateToId)) {
				attrs.put("toID", cacheChangeUserPropertyPublishStateToId);
			}
			param.put("attributes", attrs);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}

		XLog.i("publishStream =" + param, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// The signal type gets the same ":tksmall" suffix, and the other users get
		// tk_enabledualstream = 1.
		if(streamId.endsWith(":tksmall")){
			streamType = streamType + ":tksmall";
			changeUserProperty(myself.getPeerId(), "__allExceptSender", "tk_enabledualstream", Integer.valueOf(1));
		}
		sendSignalMessage("publish", streamType, param, null);
		return 0;
	}

    private void reSubscribe(Object[] args) {
		JSONObject jso = (JSONObject) args[0];
		final String streamId = jso.optString("streamId");
		final StreamInfo streamInfo = getStreamByStreamId(streamId);
		if (streamInfo == null) {
			return;
		}
		ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		unsubscribe(streamInfo);

		// The delay comes from getSubTime() before the task doubles it. Starting from 1, the
		// retries wait 1000, 2000, 4000 and then 8000 ms on every later try. A value of 4 triggers
		// checkProxy here and error 41 below.
		if(streamInfo.getSubTime() == 4) {
			checkProxy();
		}
		// retry after a delay that doubles up to 8 seconds
		scheduledExecutorService.schedule(new Runnable() {
			@Override
			public void run() {
				// subscribe returns 2 without sending when the status is no longer 6, so a retry
				// that fires after leaving the room sends nothing.
				subscribe(streamInfo);
				if (streamInfo.getSubTime() < 8) {
					streamInfo.setSubTime(streamInfo.getSubTime() << 1);
				}
			}
		}, streamInfo.getSubTime() * 1000L, TimeUnit.MILLISECONDS);

		XLog.i("roomManagerObserver.onError subscribe  ret=41   streamId= " + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if(streamInfo.getSubTime() == 4) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mRoomManagerObserver != null) {
						mRoomManagerObserver.onError(41,"subscribe failed reconnecting connectid = " + streamInfo.getExtensionId());
					}
				}
			});
		}
	}

    /**
	 * Returns null when the object has no "msglist". Unlike the join ack, the result is not
	 * sorted. Pending cached messages are drained into it.
	 */
    private List<Map<String,Object>> setMessageList(JSONObject obj) {
		JSONObject msglist = obj.optJSONObject("msglist");
		if (msglist == null)
			return null;
		List<Map<String, Object>> messageList = new ArrayList<>();
		List<String> cache = mMsgCache;
		if (cache == null)
			cache = new ArrayList<>();
		mMsgCacheFlag = true;
		mMsgCache = null;
		for (int idx = 0; idx < cache.size(); idx++) {
			try {
				messageList.add(AppRtcUtils.jsonToMap(new JSONObject(cache.get(idx))));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Iterator<String> it = msglist.keys();
		while (it.hasNext()) {
			String key = it.next();
			JSONObject jObj = msglist.optJSONObject(key);
			try {
				cache.add(jObj.toString());
				messageList.add(AppRtcUtils.jsonToMap(jObj));
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		}
		return messageList;
	}

    private int setRemoteVideoStreamTypeI(TK_VIDEO_STREAM_TYPE type,String id, String extensionId,  boolean isSetHas) {
		XLog.i("setRemoteVideoStreamType_i streamType = " + type + "peerId= " + id + " ,deviceId" + extensionId + "isSaveState" + isSetHas, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		if (TextUtils.isEmpty(id)) {
			return ERR_BAD_PARAMETERS;
		}
		RoomUser user = getUser(id);
		// the stream shown now and the stream to switch to, as "id" or "id:extensionId" with ":tksmall" for the small one
		String currentExtensionId = TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId;
		String targetExtensionId;
		if (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
			targetExtensionId = currentExtensionId + ":tksmall";
		} else {
			targetExtensionId = currentExtensionId.replace(":tksmall", "");
			currentExtensionId = currentExtensionId.concat(":tksmall");
		}

		// Returns 2 when the user already shows the requested size. Nothing is switched or saved.
		if((user.isSmall(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId) && (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL)) ||(!user.isSmall(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId)&& (type == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_BIG))){
			return 2;
		}

		if (isSetHas) { //是否保存状态
			// The chosen size is saved before the streams are checked, so it is kept even when 43
			// is returned.
			user.putState(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId, targetExtensionId.endsWith(":tksmall"), false, false);
		}

		if (mCompletedStream.containsKey(currentExtensionId) && mCompletedStream.containsKey(targetExtensionId) && user.hasState(TextUtils.isEmpty(extensionId) ? id : id + ":" + extensionId)) {

			user.setStreamType(type);
			StreamInfo targetInfo = mCompletedStream.get(targetExtensionId);
			StreamInfo currentInfo = mCompletedStream.get(currentExtensionId);
			// The target stream inherits the video and audio mute flags of the stream being left.
			muteStream(targetInfo, currentInfo.isEnableMuteVideo(),currentInfo.isEnableMuteAudio());

			// the stream switched away from is muted when its video was muted
			if (currentInfo.isEnableMuteVideo()) {
				muteStream(currentInfo, true,true);
			}

			if(mMediaEngine != null){
				mMediaEngine.switchRender(currentExtensionId, targetExtensionId);
			}
			//根据切换的大小流重新设置state
			if (isSetHas) {
				user.putState(!TextUtils.isEmpty(extensionId) ? id + ":" + extensionId : id, targetExtensionId.endsWith(":tksmall"),targetInfo.isEnableMuteVideo(), targetInfo.isEnableMuteAudio());
			}
			return 0;
		}

		// Returned when either stream is not yet completed or the user has no saved state for this
		// key.
		return 43;
	}

    private void step4Join() {
        // Runs once per join attempt. The status stays at 5 or above until something lowers it.
        if (mStatus >= STATUS_JOINING) {
            return;
        }
        setStatus(STATUS_JOINING);
        JSONObject properties = createUserProperties();
        if (mRoomType == 9) {
			try {
				// After a disconnect in room type 9, properties are sent empty and reentry is
				// forced to true. Otherwise reentry follows the room params and is false without
				// them.
				if (isRoomDisconnected) {
					properties.putOpt("properties", new JSONObject());
					properties.put("reentry", true);
				}else {
					properties.put("reentry",mRoomParams == null ? false : mRoomParams.isReentry());
				}
			} catch (JSONException e) {
				String message = "JavaException " + e.toString();
				ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
			}
		}
		sendSignalMessage("joinRoom", properties, properties);
		// Cleared only after the request is sent, so the next join is a normal one.
		isRoomDisconnected = false;
        XLog.i("TheActiveState [Join] [Login] <requested> param " + properties.toString(), "TKRoomManagerImpl", 0);
    }

    private int subscribe(StreamInfo info) {
		if (mStatus != STATUS_ALLREADY) {
			return ERR_INVALID_STATUS;
		}
		if (info != null && !TextUtils.isEmpty(info.getExtensionId()) && !TextUtils.isEmpty(info.getStreamId())) {
			String extensionId = info.getExtensionId();
			String streamId = info.getStreamId();
			XLog.i("subscribe extension-id:" + extensionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			// Connections and completed streams are keyed without the ":media" suffix.
			if (extensionId.endsWith(":media")) {
				extensionId = extensionId.replace(":media", "");
			}
			// already connected: only report the user's audio/video status again
			if (mMediaEngine.getConnection(extensionId) != null && mCompletedStream.get(extensionId) != null) {
				// The shortcut applies only to room type 4 and IM rooms with a known user. In
				// every other case the subscribe request is sent again.
				if (mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {
					final RoomUser roomUser = mRoomUsers.get(extensionId);
					if (roomUser != null) {
						final String peerId = extensionId;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A publish state of 2 or more reports video, and 1 or more
								// reports audio. State 2 therefore reports both.
								if (roomUser.getPublishState() >= 2) {
									XLog.i("TheStreamEvent [VideoStatus] user-id: " + peerId + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
									if (mRoomManagerObserver != null) {
										mRoomManagerObserver.onUserVideoStatus(peerId, 1);
									}
								}
								if (roomUser.getPublishState() >= 1) {
									XLog.i("TheStreamEvent [AudioStatus] user-id: " + peerId + ",onUserAudioStatus = 1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
									if (mRoomManagerObserver != null) {
										mRoomManagerObserver.onUserAudioStatus(peerId, 1);
									}
								}
							}
						});
						return 0;
					}
				}
			}
			JSONObject param = new JSONObject();
			try {
				param.put("streamId", streamId);
				param.put("browser", "chrome-stable");
				param.put("video", info.isVideo());
				param.put("audio", info.isAudio());
			} catch (JSONException e) {
				XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
			XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + extensionId + ", stream-id:" + streamId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			sendSignalMessage("subscribe", streamId, param, null);
			return 0;
		}
		// Returned for a null info or a missing extension or stream id.
		return 3;
	}

    private int subscribeFromPeer(JSONObject data) {
		// Work on streams is allowed only in status 6. Every other status returns 2, as in the
		// methods below.
		if (mStatus != STATUS_ALLREADY) {
			XLog.e("TheDownStreamState [Subscribe] failed mStatus != STATUS_ALLREADY, mStatus:" + mStatus,"TKRoomManagerImpl", 0);
			return ERR_INVALID_STATUS;
		}
		String finalPeerid = data.optString("extensionId");
		final String streamId = data.optString("id");
		XLog.i("subscribeFromPeer extension-id:" + finalPeerid + ", stream-id:" + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// An existing connection counts as already subscribed only when a completed stream is also
		// stored under the same extension id. Otherwise a new peer connection is created below.
		if (mMediaEngine.getConnection(finalPeerid) != null
				&& mCompletedStream.get(finalPeerid) != null) {
			// In these room types the existing subscription is kept and only the status callbacks
			// are replayed. An unknown user falls through and resubscribes.
			if ((mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) && myself.getRole() != -1) {
				final RoomUser roomuser = mRoomUsers.get(finalPeerid);
				if(roomuser != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A publish state of 2 or more reports video, and 1 or more reports
							// audio, so state 3 reports both.
							if (roomuser.getPublishState() >= 2) {
								XLog.i("TheStreamEvent [VideoStatus] user-id: " + finalPeerid + ",status =1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
								if(mRoomManagerObserver != null) {
									mRoomManagerObserver.onUserVideoStatus(finalPeerid, 1);
								}
							}
							if (roomuser.getPublishState() >= 1) {
								XLog.i("TheStreamEvent [AudioStatus] user-id: " + finalPeerid + ",onUserAudioStatus = 1", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
								if(mRoomManagerObserver != null) {
									mRoomManagerObserver.onUserAudioStatus(finalPeerid, 1);
								}
							}
						}
					});
					return 0;
				}
			}
		}
		boolean video = data.optBoolean("video");
		boolean audio = data.optBoolean("audio");
		mMediaEngine.createPeerConnection(finalPeerid, false, audio, video);
		JSONObject msg = new JSONObject();
		try {
			msg.put("streamId", streamId);
			msg.put("browser", "chrome-stable");
			msg.put("video", video);
			msg.put("audio", audio);
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		}
		XLog.i("TheDownStreamState [Subscribe] [AuthStreamId] <requested> extension-id:" + finalPeerid + ", stream-id:" + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("subscribe", streamId, msg, null);
		return 0;
	}

    private int unSubscribeFromPeer(JSONObject data) {
		if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
		String stream_id =data.optString("id");
		
		StreamInfo stream = getStreamByStreamId(stream_id);
		if (stream == null) return 2;
		String peerId = stream.getExtensionId();
		
		// The own stream needs no connection to be closed and no unsubscribe, so the call reports
		// success.
		if (peerId.equals(myself.getPeerId()))return 0;
		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(peerId);
		}

		// strip the stream-kind suffixes to get the plain user id
		String resultUserId;
		// Each known suffix is removed before the colon cut, so "u1:screen" gives "u1", and
		// "u1:x:media" becomes "u1:x" and then "u1".
		if (peerId.endsWith(":media")) {
			peerId = peerId.replace(":media", "");
		}
		if (peerId.endsWith(":screen")) {
			peerId = peerId.replace(":screen", "");
		}
		if(peerId.endsWith(":file")) {
			peerId = peerId.replace(":file", "");
		}
		if(peerId.contains(":")) {
			int index = peerId.indexOf(":");
			resultUserId = peerId.substring(0, index);
		}else {
			resultUserId = peerId;
		}

		// The sender value is only written to the log below and is not sent.
		String sender =  resultUserId + "_webcam";
		
		HashMap<String, String> map = new HashMap<>();
		map.put("sender", sender);
		XLog.i("unsubscribe streamId = " + stream_id + new JSONObject(map),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("unsubscribe", stream_id, stream_id);
		return 0;
	}

    private int unpublishStream(String connectionId, String type) {
		if (mStatus != STATUS_ALLREADY)
			return ERR_INVALID_STATUS;
		if (!mPublishStreamConnectionToStreamId.containsKey(connectionId)) {
			// 6 means this connection was never published by this manager.
			return 6;
		}
		String streamType = type;
		// An empty type is sent as "video".
		if (TextUtils.isEmpty(type)) {
			streamType = "video";
		}
		XLog.i("unpublish connectionId = " + connectionId + " type = " + type,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		// A ":tksmall" connection sends the type with the same suffix, for example
		// "video:tksmall". It also tells every other user that tk_enabledualstream is now 0.
		if (connectionId.endsWith(":tksmall")) {
			streamType = streamType + ":tksmall";
			changeUserProperty(myself.getPeerId(),"__allExceptSender", "tk_enabledualstream", 0);
		}
		// The unpublish must be sent before the map entries are removed, because the stream id is
		// read from mPublishStreamConnectionToStreamId here.
		sendSignalMessage("unpublish", streamType, mPublishStreamConnectionToStreamId.get(connectionId));
		mPublishStream.remove(connectionId);
		mPublishStreamConnectionToStreamId.remove(connectionId);

		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(connectionId);
		}

		return 0;
	}

    private int unsubscribe(StreamInfo _stream) {
		if (mStatus != STATUS_ALLREADY)
			return ERR_INVALID_STATUS;

		if (_stream == null || TextUtils.isEmpty(_stream.getExtensionId())
				|| TextUtils.isEmpty(_stream.getStreamId())) {
			// 3 means the stream or one of its ids is missing or empty.
			return ERR_BAD_PARAMETERS;
		}

		String extensionId = _stream.getExtensionId();
		if (extensionId.equals(myself.getPeerId()))return 0;

		String streamId = _stream.getStreamId();
		if (mMediaEngine != null) {
			mMediaEngine.closeConnection(extensionId);
		}

		XLog.i("unsubscribe streamId = " + streamId,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("unsubscribe", streamId, streamId);
		return 0;
	}

    private void updatestream(VideoProfile stream,StreamInfo info) {
		if(info == null)
			return;

		if (!mCompletedStream.containsKey(info.getExtensionId()))
			return;
		// The last sent size and frame rate are kept once for the whole manager, not per stream,
		// and an unchanged profile sends nothing.
		if (this.mOldPublishWidth == stream.getWidth()
				&& this.mOldPublishHeight == stream.getHeight()
				&& this.mOldPublishFps == stream.getMaxfps()) {
			return;
		}
		XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
				+ info.getExtensionId() + ", stream-id: "
				+ info.getStreamId() + ", updatestream width" + stream.getWidth()
				+ " height " + stream.getHeight() + " fps "
				+ stream.getMaxfps(),"TKRoomManagerImpl", 0);
		// The cache is updated before the message is built, so it holds the new values even if
		// building the JSON fails.
		this.mOldPublishWidth = stream.getWidth();
		this.mOldPublishHeight = stream.getHeight();
		this.mOldPublishFps = stream.getMaxfps();

		JSONObject object = new JSONObject();
		JSONObject msgObject = new JSONObject();
		JSONObject msgVideoProfileObject = new JSONObject();
		JSONObject msgConfigObject = new JSONObject();
		try {
			msgObject.put("streamId", info.getStreamId());
			object.put("type", "updatestream");
			msgVideoProfileObject.put("width", stream.getWidth());
			msgVideoProfileObject.put("height", stream.getHeight());
			msgVideoProfileObject.put("frameRate", stream.getMaxfps());
			msgConfigObject.put("videoProfile", msgVideoProfileObject);
			object.put("config", msgConfigObject);
			msgObject.put("msg", object);
		} catch (JSONException e) {
			String json = "JavaException " + e.toString();
			XLog.e(json,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}

		sendSignalMessage("signaling_message", null, msgObject);
	}

    public int batchChangeUserProperty(String[] targetIds, String toId,
									   HashMap<String, Object> properties) {
			if (mStatus != STATUS_ALLREADY) {
				return ERR_INVALID_STATUS;
			}

			// An empty or null property map returns 3 and sends nothing.
			if (properties == null || properties.size() == 0) {
				return ERR_BAD_PARAMETERS;
			}

			if (Arrays.asList(targetIds).contains(myself.getPeerId())
					&& properties.containsKey("publishstate")) {
				// The cast needs an Integer value, or it throws ClassCastException. Unlike
				// changeUserProperty, this path applies the state without getChangeState and also
				// during playback.
				int publishState = (int) properties.get("publishstate");
				onChangeMyPublishStateOnly(publishState);
				// The target id is remembered only when the own publish state is part of the
				// change.
				cacheChangeUserPropertyPublishStateToId = toId;
			}

			HashMap<String, Object> userDic = new HashMap<>();
			JSONArray idsArray = new JSONArray();
			for (String s : targetIds) {
				idsArray.put(s);
			}
			userDic.put("ids", idsArray);
			JSONObject userJson = new JSONObject(userDic);

			HashMap<String, Object> roomDic = new HashMap<>();
			roomDic.put("id", userJson);
			roomDic.put("toID", toId);
			roomDic.put("properties", properties);
			JSONObject roomJson = new JSONObject(roomDic);

			sendSignalMessage("setProperty", null, roomJson);

			XLog.i("SetTheProperty [Send] user-id: " + toId + "  batchChangeUserProperty="
					+ roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			return 0;
	}

    public int changeUserProperty(String id, String toID, String key, Object value) {
		if (mStatus != STATUS_ALLREADY) {
			return ERR_INVALID_STATUS;
		}
		if (TextUtils.isEmpty(key) || value == null) {
			return ERR_BAD_PARAMETERS;
		}
		if (!isRoomPlayBack) {
			if (id.equals(myself.getPeerId()) && "publishstate".equals(key)) {
				// Only the local state is mapped through getChangeState. The raw value is still
				// sent to the server unchanged.
				onChangeMyPublishStateOnly(getChangeState((int) value));
			}
		}
		HashMap<String, Object> dic = new HashMap<>();
		dic.put(key, value);
		HashMap<String, Object> userDic = new HashMap<>();
		userDic.put("id", id);
		userDic.put("toID", toID);
		userDic.put("properties", dic);
		JSONObject userJson = new JSONObject(userDic);
		sendSignalMessage("setProperty", null, userJson);

		XLog.i("SetTheProperty [Send] user-id: " + toID + "  ChangeUserProperty=" + userJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return 0;
	}

    public int changeUserPropertyByRole(int[] roles,String toID,HashMap<String, Object> properties) {
		if (mStatus != STATUS_ALLREADY) {
			return ERR_INVALID_STATUS;
		}
		if (properties == null || properties.size() == 0) {
			return ERR_BAD_PARAMETERS;
		}
		boolean containsMyRole = false;
		// The local publish state is changed only when the own role is one of the targeted roles.
		for (int role : roles) {
			if (role == myself.getRole()) {
				containsMyRole = true;
				break;
			}
		}
		if (containsMyRole
				&& properties.containsKey("publishstate")) {
			int publishState = (int) properties.get("publishstate");
			onChangeMyPublishStateOnly(publishState);
			cacheChangeUserPropertyPublishStateToId = toID;
		}
		HashMap<String, Object> userDic = new HashMap<>();
		JSONArray rolesArray = new JSONArray();
		for (int s : roles) {
			rolesArray.put(s);
		}
		userDic.put("roles", rolesArray);
		JSONObject userJson = new JSONObject(userDic);

		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("id", userJson);
		roomDic.put("toID", toID);
		roomDic.put("properties", properties);
		JSONObject roomJson = new JSONObject(roomDic);

		sendSignalMessage("setProperty", null, roomJson);

		XLog.i("SetTheProperty [Send] user-id: " + toID + "  changeUserPropertyByRole="
				+ roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return 0;
	}

    public int delMsg(String name, String id, String toID, Object data) {
		if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("name", name);
		roomDic.put("id", id);
		roomDic.put("toID", toID);
		roomDic.put("data", data);
		JSONObject roomJson = new JSONObject(roomDic);
		XLog.i("delMsg=" + roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("delMsg", null, roomJson);
		return 0;
	}

    public void enableOtherAudio(boolean isMute) {
		XLog.i("enableOtherAudio  isMute = " + isMute,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		for (String key : mCompletedStream.keySet()) {
			JSONObject signaldata = new JSONObject();
			JSONObject jsonmsg = new JSONObject();
			JSONObject jsonConfig = new JSONObject();
			JSONObject msgConfig = new JSONObject();
			// The own camera and screen streams are skipped, except in playback, where every
			// stream is updated.
			if (isRoomPlayBack || !key.equals(myself.getPeerId()))
			{
				if (isRoomPlayBack || !key.equals((myself.getPeerId() + ":screen")))
				{
					if (mCompletedStream.get(key) == null) {
						XLog.i("enableOtherAudio completedStream.get(key) = null ","TKRoomManagerImpl", 0);
						// A missing stream ends the whole loop, so the keys after it get no
						// update.
						return;
					}
					try {
						boolean localVideo = true;
						// With no recorded video mute state the stream is sent with video true.
						if(mVideoMuteState.get(key) == null){
							localVideo = true;
						}else{
							localVideo = mVideoMuteState.get(key);
						}
						signaldata.put("streamId", mCompletedStream.get(key).getStreamId());
						jsonmsg.put("type", "updatestream");
						msgConfig.put("video", localVideo);
						msgConfig.put("audio", isMute);
						jsonConfig.put("muteStream", msgConfig);
						jsonmsg.put("config", jsonConfig);
						signaldata.put("msg", jsonmsg);
						mCompletedStream.get(key).setEnableMuteAudio(isMute);
						mAudioMuteState.put(key, isMute);
						XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: "
								+ key + ", stream-id: "
								+ mCompletedStream.get(key).getStreamId() + ", enableOtherAudio==muteStream video="+ localVideo
								+ "audio = " + isMute,"TKRoomManagerImpl", 0);
					} catch (JSONException e) {
						XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					}
					sendSignalMessage("signaling_message", null, signaldata);
				}
			}
		}
	}

    public int evictUser(String id) {
		if (mStatus != STATUS_ALLREADY) return ERR_INVALID_STATUS;
		HashMap<String, Object> roomDic = new HashMap<>();
		roomDic.put("id", id);
		roomDic.put("fromId", myself.getPeerId());
		JSONObject roomJson = new JSONObject(roomDic);
		XLog.i("evictUser  emit_evictParticipant" + roomJson,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		sendSignalMessage("evictParticipant", null, roomJson);
		return 0;
	}

    public String getCameraIdKey(String id) {

		// An empty or null id gives the plain key "videoPublished", and otherwise the result is
		// "videoPublished:" followed by the id.
		return TextUtils.isEmpty(id) ? "videoPublished" : "videoPublished:" + id;
	}

    // maps the requested publish state onto what the disabled devices still allow
    public int getChangeState(int state) {
		// Example: with video disabled and audio allowed, 2 becomes 4 and 3 becomes 1. With both
		// disabled, any state other than 0 becomes 4.
		int changeTo = state;
		if (myself.isDisableVideo() && !myself.isDisableAudio()) {
			if (state == 2) {
				changeTo = 4;
			} else if (state == 3) {
				changeTo = 1;
			}
		}
		if (!myself.isDisableVideo() && myself.isDisableAudio()) {
			if (state == 1) {
				changeTo = 4;
			} else if (state == 3) {
				changeTo = 2;
			}
		}
		if (myself.isDisableVideo() && myself.isDisableAudio()) {
			if (state != 0) {
				changeTo = 4;
			}
		}
		XLog.i("[getChangeState] myself " + state + " change  " + changeTo ,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
		return changeTo;
	}

    public void getMsgList(HashMap<String, Object> groups) {
		try {
			JSONObject jsonObject = new JSONObject();
			if (groups != null && groups.get("groups") != null) {
				jsonObject.put("groups", groups.get("groups"));
			}
			sendSignalMessage("getMsgList", null, jsonObject);
		} catch (JSONException e) {
			String json = "JavaException " + e.toString();
			XLog.e(json,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
	}

    @Deprecated
	public final JSONObject getRoomProperties() {
		if (mRoomEntity == null) return null;
		JSONObject result = null;
		try {
			// The result is a new object parsed from the entity string, so changing it does not
			// touch mRoomEntity. It is null if there is no entity or parsing fails.
			result = new JSONObject(mRoomEntity.toJsonStr());
		} catch (JSONException e) {
			String text = "JavaException " + e.toString();
			XLog.e(text,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			e.printStackTrace();
		}
		return result;
	}

    public void getRoomUserNumService(int[] roles, String search) {
		String baseUrl = getHttpOrHttps() + mHost + ":" + mPort;
		JSONObject json = new JSONObject();
		String ret="";
		try {
			if (mRoomEntity != null)json.put("companyid", mRoomEntity.getCompanyId());
			json.put("serial", mRoomId);
			json.put("search", TextUtils.isEmpty(search) ? "" : search);
			JSONArray rolesArray = new JSONArray();
			for (int i = 0; i < roles.length; ++i) {
				rolesArray.put(roles[i]);
			}
			json.put("role", rolesArray);

			// The fields are joined as name=value pairs in the order json.keys() returns them, for
			// example "serial=R1&search=&role=[1,2]". companyid is left out when there is no room
			// entity.
			Iterator<String> iterator = json.keys();
			boolean first = true;
			while (iterator.hasNext()) {
				String name = iterator.next();
				if (first) {
					first = false;
				} else {
					ret += "&";
				}
				ret += name + "=" + json.get(name);
			}
		} catch (JSONException e) {
			XLog.e("JavaException " + e.toString(),"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			onGetRoomUserCountBack(-1, 0);
			e.printStackTrace();
		}
		mNet.create(RoomNetService.class).getRoomUserNum(baseUrl, ret, new NetService.Respose<String>() {
			@Override
			public void onSuccess(int status, String msg, String tag, String result) {
				int num = 0;
				try {
					JSONObject jsonObject = new JSONObject(result);
					int ret = jsonObject.optInt("result");
					// A nonzero result or an unreadable body is still reported as success with a
					// count of 0.
					if (ret == 0)
					{
						num = jsonObject.optInt("num");
					}
					else
					{
						XLog.i("getRoomUserNum errormsg response " + result,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					}
				} catch (JSONException e) {
					String text = "JavaException " + e.toString();
					XLog.e(text,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
					e.printStackTrace();
				}
				onGetRoomUserCountBack(0, num);
			}

			@Override
			public void onError(int status, String errorMsg) {
				// A failed request reports -1 with a count of 0.
				onGetRoomUserCountBack(-1, 0);
				XLog.i("getRoomUserNum errormsg = " + errorMsg,"TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
			}
		});
	}

    /**
     * 加入房间
     *
     * @param roomParam 房间参数
     * @param userProperties 自定义用户属性
     */
    public int joinRoom(RoomParams roomParam, final Map<String, Object> userProperties) {
        String paramUrl = "";
        if (roomParam != null) {
            paramUrl = roomParam.toUrl();
        }

        XLog.i("into joinRoom TheActiveState [Join] param " + paramUrl, "TKRoomManagerImpl", 0);
        // Status 6 means the room is already joined, so nothing is reset and 0 is returned.
        if (mStatus == STATUS_ALLREADY) {
            XLog.i("joinRoom TheActiveState [Join] mStatus == STATUS_ALLREADY ", "TKRoomManagerImpl", 0);
            return 0;
        }

        long time = System.currentTimeMillis();
        // Retries are refused with 1508 for 3000 ms after the last accepted attempt. The time is
        // stored only after this check passes, so refused calls do not extend the window. For
        // example, if an attempt at 10000 ms is accepted, a retry at 12000 ms is refused and one
        // at 13000 ms is allowed.
        if (mStatus > STATUS_IDLE && time - mLastAttemptTime < 3000L) {
            XLog.i("joinRoom TheActiveState [Join] Too soon to retry entering room ", "TKRoomManagerImpl", 0);
            return 1508;
        }
        mLastAttemptTime = time; //记录最后一次调用 JoinRoom 的时间

        // The generated peer id is kept for later joins as long as no user id replaces it.
        if (TextUtils.isEmpty(mSelfPeerId)) { //自己的 peerId
            mSelfPeerId = UUID.randomUUID().toString();
        }

        String paramUrl1 = roomParam.toUrl();

        String host = roomParam.getHost();
        int port = roomParam.getPort();

        String nickname = roomParam.getNickname();
        if (!TextUtils.isEmpty(roomParam.getTkVersion())) {
            // parseInt throws NumberFormatException if the TK version is not an integer.
            tkVersion = Integer.parseInt(roomParam.getTkVersion());
        }

        // The host must contain a dot because the server name and hostRemoveNumber both cut the
        // host at its first dot, and substring with index -1 would throw. The error is posted to
        // the UI thread, but the return value is available at once.
        if (mApplicationContext == null
                || TextUtils.isEmpty(roomParam.getHost())
                || !roomParam.getHost().contains(".")
        ) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(1, "joinRoom context = null or host error");
                    }
                }
            });
            return 1;
        }

        // Runs before the fields are reset, so a non-idle status is forced back to 0 and a closing
        // media engine is torn down first.
        interceptError(paramUrl1, host, port);

        // 允许加入房间
        // 把框架内部变量都给初始化掉

        mRoomUri = null;
        mConfigRoomUri = null;
        mFirstConfig = true;
        isLeaveRoom = false;
        mPort = port;
        mConnectTime = 0;
        mRoomId = null;
        mRoomType = 0;
        onlineMemberCount = 0;
        mRoomName = null;
        mRoomEntity = null;
        // Defaults for each join are 320x240 video at 15 fps with a max bitrate of 256.
        mRoomVideoW = 320;
        mRoomVideoH = 240;
        mResultW = 0;
        mResultH = 0;
        mRoomVideoFps = 15;
        mRoomVideoMaxBps = 256;
        isUsedCamera = false;

        //myself 数据初始化
        if (myself == null) myself = new RoomUser();
        // myself is kept across joins, so properties from an earlier join stay unless the same
        // keys are given again.
        if (null != userProperties) myself.getProperties().putAll(userProperties);
        myself.setNickName(nickname); //昵称
        myself.setPublishState(RoomUser.PUBLISH_STATE_NONE); // 发布状态

        myself.setDisableVideo(roomParam.isDisableVideo()); // 禁用视频
        myself.setDisableAudio(roomParam.isDisableAudio()); // 禁用音频
        // joinRoomEx fills only the third-party room id, so that id is used when no room id is
        // given.
        mRoomId = !TextUtils.isEmpty(roomParam.getRoomId()) ? roomParam.getRoomId() : roomParam.getThirdRoomId();

        if (!TextUtils.isEmpty(roomParam.getDeviceType())) { // 设备类型
            myself.setDeviceType(roomParam.getDeviceType());
            setDeviceType(roomParam.getDeviceType());
        }

        myself.setVersion(getVersion()); // 版本号
        myself.setAppType("mobileApp"); // 客户端类型
        String tempServerName = roomParam.getServerName();
        if (!TextUtils.isEmpty(tempServerName)) {
            // A given server name replaces the first label of a domain host, so "a1.example.com"
            // with server name "s2" becomes "s2.example.com". IP hosts are kept as they are.
            if (!isIp(host)) {
                host = tempServerName + host.substring(host.indexOf("."));
            }
            myself.setServerName(tempServerName);
        } else {
            // Without a server name, the first label of the host is used, so "global.example.com"
            // gives "global".
            tempServerName = host.substring(0, host.indexOf(".")); //流服务器名称 保存起来
            myself.setServerName(tempServerName);
        }

        mDefaultServerName = tempServerName;
        myself.setVolume(roomParam.getVolume()); // 音量
        myself.setTkVersion(roomParam.getTkVersion()); // TK 版本号

        // A user id from the params wins. Otherwise the generated peer id is used. Either way,
        // mSelfPeerId ends up equal to the peer id that is sent.
        myself.setPeerId(roomParam.getUserId());
        if (TextUtils.isEmpty(myself.getPeerId())) {
            myself.setPeerId(mSelfPeerId);
        } else {
            mSelfPeerId = myself.getPeerId();
        }

        String tkToken = roomParam.getTkToken();
        long tkPrivilegeExpiredTs = roomParam.getTkPrivilegeExpiredTs();
        // A token needs a company domain, an expiry other than -1, a peer id and a room id. This
        // check runs after interceptError and the field reset, so a rejected call still leaves the
        // earlier state cleared.
        if (!TextUtils.isEmpty(tkToken)) {
            if (TextUtils.isEmpty(mTkCompanyDomain) || tkPrivilegeExpiredTs == -1 || TextUtils.isEmpty(myself.getPeerId()) || TextUtils.isEmpty(mRoomId)) {
                // need token and privilegeExpiredTs parameter
                XLog.i("TheActiveState [Join] <failed>", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null)
                            mRoomManagerObserver.onError(20, " need token and privilegeExpiredTs parameter ");
                    }
                });
                return 20;
            }
        }

        if (!TextUtils.isEmpty(mTkCompanyDomain)) {
            roomParam.setDomain(mTkCompanyDomain);
        }

        roomParam.setNickname(nickname);
        if (mTkUiUniformVersion != -1)
            roomParam.setTkUiUniformVersion(mTkUiUniformVersion);
        roomParam.setTkSdkUniformVersion(TKRoomManager.tk_sdk_uniform_version);
        roomParam.setUserId(myself.getPeerId());
        roomParam.setLocalTime(System.currentTimeMillis());
        mRoomParams = roomParam;

        synchronized (mHostLock) {
            // mHost is written under mHostLock, and the stored host has the digits removed from
            // its first label.
            mHost = hostRemoveNumber(host);
        }
        TKSendBlackBox.hostUrl = getHttpOrHttps() + mHost + ":" + mPort;

        initPrinter(myself.getPeerId(), mHost);
        XLog.i("TKRoomManagerImpl: " + SDKVERSION + ", Android SDK: " + Build.VERSION.SDK_INT
                + ", Release: " + Build.VERSION.RELEASE + ", Brand: " + Build.BRAND + ", Device: " + Build.DEVICE
                + ", Id: " + Build.ID + ", Hardware: " + Build.HARDWARE + ", Manufacturer: " + Build.MANUFACTURER
                + ", Model: " + Build.MODEL + ", Product: " + Build.PRODUCT + ", Version: "
                + (DeviceUtils.isHarmonyOS() ? DeviceUtils.getHarmonyVersion() : ""), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        XLog.i("joinRoom host = " + host + "  port = " + port + " version=" + VERSION + " nickname " + nickname + " SDKVERSION=" + SDKVERSION + "UiSdkVersion" + mTkUiVersion + " Params= " + paramUrl1 + " packageName: " + DeviceUtils.getPackageName(mApplicationContext), "TKRoomManagerImpl", 0);
        XLog.i("tk_checkroom_interrupt = " + mTkCheckroomInterrupt, "TKRoomManagerImpl", 0);
        startNetworkMonitor();
        // This static flag is set on every join and affects all engines.
        TKMediaEngine.disableEncryption = true;
        // With this flag set, media is initialised before the room check instead of after it.
        if (mTkCheckroomInterrupt) {
            step2InitMedia();
        }
        checkRoom();

        return 0;
    }

    /**
     * 请求获取流的统计信息
     */
    public void getStreamStatus(String[] ids) {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray;
        try {
            if (ids != null && ids.length != 0) {
                List<String> list = new ArrayList<>();
                for (int i = 0; i < ids.length; i++) {
                    StreamInfo streamInfo = mCompletedStream.get(ids[i]);
                    // An unknown id becomes an empty string, so the array keeps the same positions
                    // as the ids passed in.
                    list.add(streamInfo == null ? "" : streamInfo.getStreamId());
                }
                jsonArray = new JSONArray(list);
            } else {
                // Null or empty ids send an empty stream list.
                jsonArray = new JSONArray();
            }
            jsonObject.put("streams", jsonArray);
            sendSignalMessage("getStreamStats", null, jsonObject);
        } catch (JSONException e) {
            String message = "JavaException " + e.toString();
            XLog.e(message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
    }

    public void getRoomUsers(int[] role, final int start, final int max, String search, HashMap<String, Object> order, OnGetUserListListener listListener) {
        XLog.i("getRoomUsers ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String url = getHttpOrHttps() + mHost + ":" + mPort;
        String param = "";
        JSONObject jsonObject = new JSONObject();

        // Without room info, the call returns without calling the listener.
        if (mRoomEntity == null) {
            return;
        }
        String companyid = mRoomEntity.getCompanyId();
        try {
            jsonObject.put("companyid", companyid);
            jsonObject.put("serial", mRoomId);
            jsonObject.put("start", start);
            jsonObject.put("max", max);
            jsonObject.put("search", TextUtils.isEmpty(search) ? "" : search);
            JSONArray jsonArray = new JSONArray();
            // role must not be null, because its length is read directly.
            for (int i = 0; i < role.length; i++) {
                jsonArray.put(role[i]);
            }
            jsonObject.put("role", jsonArray);

            JSONArray jsonArray2 = new JSONArray();
            if (order != null && order.size() > 0) {
                for (Object key :
                        order.keySet()) {
                    JSONObject list = new JSONObject();
                    String strKey = (String) key;
                    list.put(strKey, order.get(key));
                    jsonArray2.put(list);
                }
            } else {
                // With no order given, users are sorted by "ts" ascending.
                JSONObject list = new JSONObject();
                list.put("ts", "asc");
                jsonArray2.put(list);
            }
            jsonObject.put("order", jsonArray2);
            Iterator<String> keys = jsonObject.keys();
            boolean first = true;
            // Pairs are joined as key=value with "&". Arrays and objects are written as their JSON
            // text.
            while (keys.hasNext()) {
                String key = keys.next();
                if (first)
                    first = false;
                else
                    param += "&";
                param += key + "=" + jsonObject.get(key);
            }
        } catch (JSONException e) {
            String message = "JavaException " + e.toString();
            XLog.e(message, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        mNet.create(RoomNetService.class).getRoomUserList(url, param, new NetService.Respose<String>() {
            @Override
            public void onError(int errorNo, String errorMessage) {
                // Called directly, not posted to the UI thread.
                if (null != listListener) listListener.onResult(null, null);
                XLog.i("getRoomUsers errormsg = " + errorMessage, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int code, String message, String responseHeader, final String response) {
                // An empty response returns without calling the listener.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final int result = jsonObject.optInt("result");
                    final JSONArray userlist = jsonObject.optJSONArray("userlist");
                    if (userlist == null) {
                        if (null != listListener) listListener.onResult(null, null);
                        return;
                    }
                    final List<UserEntity> userList = JsonUtils.jsonToList(userlist.toString(), UserEntity[].class, new RoomUser.Deserializer(), RoomUser.class);

                    if (result == 0 && userList != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Results are delivered only while an observer is set. The
                                // listener takes precedence, and the observer receives the list
                                // only when no listener was given.
                                if (mRoomManagerObserver != null) {
                                    ArrayList<RoomUser> roomUsers = new ArrayList<>();
                                    for (int i = 0; i < userList.size(); i++) {
                                        roomUsers.add(userList.get(i).getRoomUser());
                                    }
                                    if (null != listListener) listListener.onResult(roomUsers, null);
                                    else {
                                        mRoomManagerObserver.onGetRoomUsersBack(result, roomUsers);
                                    }
                                }
                            }
                        });
                    } else {
                        if (null != listListener) listListener.onResult(null, null);
                        XLog.i("getRoomUsers errormsg response " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                } catch (JSONException e) {
                    XLog.i("getRoomUsers JSONException response " + response, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    if (null != listListener) listListener.onResult(null, null);
                }
            }
        });
    }

    // 去掉域名第一段中的数字
    public String hostRemoveNumber(String host) {
        // IP hosts are returned unchanged. Any other host must contain a dot, or substring throws.
        if (isIp(host)) return host;
        String serviceName = host.substring(0, host.indexOf("."));
        // Only the first label loses its digits, so "web3.a1.com" becomes "web.a1.com".
        return PATTERN_HOST_REMOVE_UMBER.matcher(serviceName).replaceAll("") + host.substring(host.indexOf("."));
    }

    /**
     * 试图拦截一些连接不成功的情况（可能的问题）
     *
     * @param paramUrl 参数链接
     * @param host 服务host
     * @param port 服务端口
     */
    public void interceptError(String paramUrl, String host, int port) {
        // Any non-idle status is dropped straight to 0 so the new join starts from idle.
        if (mStatus != STATUS_IDLE) {
            XLog.i("joinRoom _status != STATUS_IDLE mStatus = " + mStatus + " host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            setStatus(STATUS_IDLE);
        }

        // Status 3 means media is still closing. The local audio and media are stopped and the
        // engine closed before the reference is cleared.
        if (mMediaStatus == MEDIASTATUS_CLOSING) {
            XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1  host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.stopLocalAudioTrack();
                mMediaEngine.stopLocalMedia();
                mMediaEngine.close(false);
                XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2  host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            }

            setMediaStatus(MEDIASTATUS_IDLE);

            mMediaEngine = null;
        }
    }

    /**
     * 加入分组
     */
    public int joinGroup(String groupId, TKRoomManagerObserver.GroupJoinListener listener) {
        XLog.i("joinGroup", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only one group join may be pending. A second call returns -1 until the group state goes
        // back to 0.
        if (mGroupState != 0) {
            XLog.i("joinGroup error state", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }

        mGroupJoinListener = listener;
        mGroupState = 1;
        InterfaceTimeoutRunnable interfaceTimeoutRunnable = new InterfaceTimeoutRunnable(new InterfaceTimeoutRunnable.Callback() {
            @Override
            public void onFinish() {
                XLog.i("joinGroup timeOut", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mGroupJoinListener != null)
                    mGroupJoinListener.onGroupJoin(null);
            }
        });
        mInterfaceTimeoutRunnableMap.put("joinGroup", interfaceTimeoutRunnable);
        // If no answer arrives within 60000 ms, the listener is called with null. The runnable is
        // stored under the key "joinGroup" so it can be found later.
        mTimeOutHandler.postDelayed(interfaceTimeoutRunnable, 60000L);

        //取消订阅其他用户的流
        for (String key : mCompletedStream.keySet()) {
            // In a normal room our own stream stays subscribed. In a playback room every stream is
            // unsubscribed, including our own.
            if (!isRoomPlayBack && key.equals(myself.getPeerId())) {
                continue;
            }
            StreamInfo streamInfo = mCompletedStream.get(key);
            unsubscribe(streamInfo);
        }
        for (RoomUser user : mRoomUsers.values()) {
            user.clearPublished();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        sendSignalMessage("joinGroup", null, params);
        return 0;
    }

    /**
     * 以第三方房间号加入房间
     *
     * @param serialid 第三方房间号
     * @param uname 昵称
     * @param nickid 第三方用户id
     * @return 返回方法运行结果
     */
    public int joinRoomEx(String serialid, String uname, String nickid, RoomParams param) {
        String userParams = param.toUrl();

        String message = "joinRoomEx roomid=" + serialid
                + " nickname= " + uname
                + " third_uid= " + nickid
                + " userParams= " + userParams;
        XLog.i(message, "TKRoomManagerImpl", 0);

        // The stored app key, host, port and room type replace whatever the params held. No user
        // properties are passed on.
        param.setKey(mLocalAppId);
        param.setThirdRoomId(serialid);
        param.setUserId(nickid);
        // The instance flag is always 1 on this path.
        param.setInstFlag(1);
        param.setRoomType(mTkRoomType);
        param.setHost(mTkHost);
        param.setPort(mTkPort);
        param.setNickname(uname);
        return joinRoom(param, null);
    }

    @Override
    public void onIceCandidate(TKIceCandidate candidate, String connectionId) {

        XLog.i("onIceCandidate " + connectionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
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
        if (mStatus != STATUS_ALLREADY) {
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

                        ViewHelper.logException(Thread.currentThread().getStackTrace()[2], "JavaException " + e, "TKRoomManagerImpl", e);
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
        if (mStatus != STATUS_ALLREADY) {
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
        setStatus(STATUS_DISCONNECTED);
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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

    public int playAudio(String peerId) {
        XLog.i("TheAudioRenderState [PlayAudio] user-id: " + peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Play calls return 2 until mStatus is 6, the state the logs name STATUS_ALLREADY; 3 means
        // a bad argument and 7 means no connection for the stream key.
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerId)) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + peerId + "   peerId is null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // Outside playback your own audio is refused with -1. In playback your own peer id names a
        // recorded stream, so it is allowed.
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId())) {
            XLog.i("TheAudioRenderState [PlayAudio]<warning> user-id: " + peerId + "  playAudio can not play self audio", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return -1;
        }
        // The key is peerId, then ":"+main camera if one is set, then ":tksmall" for the small
        // stream. Example: "p1:cam2:tksmall", or just "p1" with no camera and no small stream.
        String stream;
        RoomUser user = getUser(peerId);
        String suffix = "";
        if (user != null) {
            suffix = user.getTkMainCamera();
        }
        if (!TextUtils.isEmpty(suffix)) {
            stream = peerId + ":" + suffix;
        } else {
            stream = peerId;
        }
        if (user != null && user.isSmall(peerId)) {
            stream = stream + ":tksmall";
        }
        StreamInfo conns = mStreamIdToConnectionId.get(stream);
        if (conns == null) {
            XLog.i("TheAudioRenderState [PlayAudio]<failed> user-id: " + stream + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteAudio(false);
        // With auto-subscribe on, the stream is already subscribed; only in manual mode must
        // playing trigger the subscribe.
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        // Only audio is unmuted; the stream's current video mute is passed back unchanged.
        muteStream(conns, conns.isEnableMuteVideo(), false);

        mMediaEngine.playAudio(stream);
        getPlayingInfo(stream).setEnableMuteAudio(false);
        getPlayStateMap(stream, PlayType.AUDIO).setPlayAudio(true);
        return 0;
    }

    public int playFile(String extensionId, Object view) {
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // The release check gets the bare id, before the ":file" suffix is added.
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheFileRenderState [PlayFile] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // File, media and screen streams share the map with camera streams and differ only by
        // suffix: ":file", ":media", ":screen".
        extensionId = extensionId + ":file";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);
        if (conns == null) {
            XLog.i("TheFileRenderState [PlayFile]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        // File and media views are always aspect-fit; only playScreen takes the caller's mode.
        mMediaEngine.attachRendererToPeer(view, extensionId, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 101);

        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.FILE).setRenderer(view);

        return 0;
    }

    public int playMedia(String extensionId, Object view) {
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId + " mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed>  extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheMediaRenderState [PlayMedia] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        extensionId = extensionId + ":media";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);
        if (conns == null) {
            XLog.i("TheMediaRenderState [PlayMedia]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        mMediaEngine.attachRendererToPeer(view, extensionId, RendererCommon.ScalingType.SCALE_ASPECT_FIT, 103);
        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.MEDIA).setRenderer(view);

        return 0;
    }

    public int playScreen(String extensionId, Object view, RendererCommon.ScalingType mode) {
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(extensionId) || !(view instanceof VideoSink)) {
            XLog.i("TheScreenRenderState [PlayScreen]<failed> extension-id: " + extensionId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(extensionId, view);
        XLog.i("TheScreenRenderState [PlayScreen] extension-id: " + extensionId + ", view-id: " + view.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        extensionId = extensionId + ":screen";
        StreamInfo conns = mStreamIdToConnectionId.get(extensionId);

        if (conns == null) {
            XLog.i("TheScreenRenderState [PlayScrenn]<failed> extension-id: " + extensionId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return 7;
        }
        conns.setEnableMuteVideo(false);
        conns.setEnableMuteAudio(false);
        if (!getEnableAutoSubscribeAv()) {
            subscribeFromPeer(conns);
        }
        muteStream(conns, false, false);
        mMediaEngine.attachRendererToPeer(view, extensionId, mode, 102);
        getPlayingInfo(extensionId).setEnableMuteVideo(false);
        getPlayingInfo(extensionId).setEnableMuteAudio(false);
        getPlayStateMap(extensionId, PlayType.SCREEN).setRenderer(view);

        return 0;
    }

    public int playVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        if (!(view instanceof VideoSink)) {
            XLog.i("TheVideoRenderState [PlayVideo]<failed>  user-id: " + peerId + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(peerId, view);
        XLog.i("TheVideoRenderState [PlayVideo] user-id: " + peerId + ",view-id: " + view.hashCode() + " mode= " + mode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // By precedence this reads isEmpty || (isSelf && !playback). An empty peerId means local
        // preview even in playback.
        if (TextUtils.isEmpty(peerId) || myself.getPeerId().equals(peerId) && !isRoomPlayBack) {
            peerId = myself.getPeerId();

            // Local capture starts only if the user has video or audio.
            if (mMediaEngine != null && (myself.isHasVideo() || myself.isHasAudio())) {
                mMediaEngine.startLocalMedia();
            }
            getAudioVideoPermission();
        } else {
            if (!getEnableAutoSubscribeAv()) {
                StreamInfo conns = mStreamIdToConnectionId.get(peerId);
                if (conns == null) {
                    XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: " + peerId + " no connection", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return 7;
                }
                conns.setEnableMuteVideo(false);
                subscribeFromPeer(conns);
            }
        }
        RoomUser user = getUser(peerId);
        // When remote streams default to small, the ":tksmall" key is used only if such a stream
        // exists; otherwise the main stream is shown.
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL) {
            if (mStreamIdToConnectionId.containsKey(peerId + ":tksmall")) {
                peerId = peerId + ":tksmall";
            }
        }
        StreamInfo conns = mStreamIdToConnectionId.get(peerId);
        if (conns != null && !"".equals(peerId)) {
            if (isRoomPlayBack || !peerId.equals(myself.getPeerId())) {
                // The video is unmuted while the stream's audio mute is kept.
                muteStream(conns, false, conns.isEnableMuteAudio());
            }
        }
        if (user != null && conns != null) {
            // State is stored under the id without ":tksmall", with a flag for whether the small
            // stream is in use.
            user.putState(peerId.replace(":tksmall", ""), peerId.endsWith(":tksmall"), conns.isEnableMuteVideo(), conns.isEnableMuteAudio());
        }
        if (mMediaEngine != null) {
            mMediaEngine.attachRendererToPeer(view, peerId, mode, 0);
        }
        getPlayingInfo(peerId).setEnableMuteVideo(false);
        getPlayStateMap(peerId, PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(peerId, PlayType.VIDEO).setRenderer(view);
        getPlayStateMap(peerId, PlayType.VIDEO).setMode(mode);
        return 0;
    }

    public void reConnectSocket() {
        if (isRoomPlayBack) {
            // The playback room id takes the form roomId_peerId_<random>:playback, and
            // playbackRandomStr is cleared before the id is rebuilt.
            playbackRandomStr = "";
            mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";
        }
        // Backoff is 2 s times (count mod 5 + 1): count 0 waits 2 s, count 4 waits 10 s, and count
        // 5 wraps back to 2 s.
        mApplicationHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mServerList.size() > 0) {
                    if (signalNormal != null) {
                        signalNormal.disAllConnect();
                    }
                    if (!mServerList.isEmpty()) {
                        // Rotating by -1 moves the head server to the end, so each reconnect tries
                        // the next address. With one address it retries the same one.
                        Collections.rotate(mServerList, -1);
                    }

                    RoomConfig.CourseAddress address = mServerList.get(0);
                    setSocketPath(address.getSignalPort());
                    mConfigRoomUri = getSigUrl(address);
                    getClientIP();
                    mRoutename = getRouteName(mConfigRoomUri);
                }
            }
        }, (2000 * (mRoomReconnectCount % 5 + 1)));
    }

    public int rePlayVideo(String peerId, Object view, RendererCommon.ScalingType mode) {
        XLog.i("rePlayVideo peerId = " + peerId, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerId)) {
            peerId = myself.getPeerId();
        }
        RoomUser user = getUser(peerId);
        if (user != null) {
            user.removeState(peerId);
            user.clearVideoPublished();
        }
        if (mMediaEngine != null) {
            // The renderer is detached before playVideo attaches it again. With auto-close camera,
            // your own local capture is stopped as well, the small one for a ":tksmall" id.
            mMediaEngine.detachRendererFromPeer(peerId);
            if (mTkAutoCloseCamera && peerId.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerId.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }

        // The result of playVideo is discarded; once the ready check passes this returns 0.
        playVideo(peerId, view, mode);

        return 0;
    }

    public int removeUserProperty(String peerid, String fromId, String[] key) {
        Map<String, Object> removeProperty = new HashMap<>();
        removeProperty.put("id", peerid);
        removeProperty.put("toID", fromId);
        removeProperty.put("properties", key);
        JSONObject removejson = new JSONObject(removeProperty);
        XLog.i("removeUserProperty = " + removejson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("removeProperty", null, removejson);
        return 0;
    }

    public int resumeServerRecord() {
        XLog.i("resumeServerRecord", "TKRoomManagerImpl", 0);
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // Resuming needs a paused recording; any other state returns 2.
        if (getServerRecordState() != SERVER_RECORD_STATE.PAUSE) {
            return 2;
        }
        Map<String, Object> resume = new HashMap<>();
        resume.put("name", "PauseCloudRecording");
        resume.put("id", "PauseCloudRecording");
        resume.put("toID", "__all");
        resume.put("data", new HashMap<String, Object>());

        JSONObject resumejson = new JSONObject(resume);
        XLog.i("resumeServerRecord" + resumejson, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Resuming is done by deleting the PauseCloudRecording message for all users.
        sendSignalMessage("delMsg", null, resumejson);
        return 0;
    }

    public void seekMedia(long position) {
        XLog.i("seekMedia pos = " + position, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());

        // With no completed media stream, the seek is dropped without a signal.
        if (getStreamByType(mCompletedStream, "media") == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {

            json.put("type", "seek");
            json.put("pos", position);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        sendSignalMessage("controlmedia", null, getStreamByType(mCompletedStream, "media").getStreamId(), json);
    }

    public void seekPlayback(long position) {
        XLog.i("seekPlayback positionTime = " + position, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("seekPlayback", null, position);
    }

    public int sendMessage(String message, String userId, Map<String, Object> msgExtensionMap) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // The length is limited to under 1024 characters; exactly 1024 returns 61. message must
        // not be null.
        if (message.length() >= 1024) {
            return 61;
        }
        long ts = System.currentTimeMillis();
        // At most one message is allowed per 1000 ms; a call exactly 1000 ms later still gets 62.
        // Rejected calls do not move the window, but an accepted one does even if building the
        // JSON fails afterwards.
        if (ts - mSendMessageTs <= 1000) {
            return 62;
        }
        mSendMessageTs = ts;

        JSONObject json = new JSONObject();
        JSONObject msgJson = new JSONObject();
        try {
            if (msgExtensionMap != null) {
                // Every extension entry, toRoles included, is copied into the inner message. A key
                // named "msg" is overwritten by the text.
                for (String key : msgExtensionMap.keySet()) {
                    msgJson.put(key, msgExtensionMap.get(key));
                }
            }
            msgJson.put("msg", message);
            // The inner message is sent as a JSON string, not a nested object.
            json.put("message", msgJson.toString());

            if (TextUtils.isEmpty(userId)) {
                // An empty target means "__all", which broadcasts to everyone.
                userId = "__all";
            }
            json.put("toID", userId);
            json.put("nickname", myself.getNickName());
            json.put("role", myself.getRole());
            json.put("fromID", myself.getPeerId());
            if (msgExtensionMap != null && msgExtensionMap.containsKey("toRoles")) {
                json.put("toRoles", msgExtensionMap.get("toRoles"));
            }
            sendSignalMessage("sendMessage", null, json);
        } catch (JSONException e) {
            String log = "JavaException " + e.getMessage();
            XLog.e(log, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        // This returns 0 even when a JSONException stopped the send.
        return 0;
    }

    @Deprecated
    public int setVideoProfile(final int w, final int h) {
        XLog.i("setVideoProfile width = " + w + "height = " + h, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        mResultW = w;
        mResultH = h;
        int width = mRoomVideoW;
        int height = mRoomVideoH;
        // Clamp the requested size to the room's video width, keeping the aspect ratio
        if (mResultW * mResultH > width * height) {
            if (mResultW > mResultH) {
                // If the area is larger but the longer side is still under the room width, the
                // request is kept as is. Example: 600x600 in a 640x480 room.
                if (mResultW >= width) {
                    mResultW = width;
                    mResultH = (int) ((double) h / w * width);
                }
            } else {
                if (mResultH >= width) {
                    mResultH = width;
                    mResultW = (int) ((double) w / h * width);
                }
            }
        }
        if (mMediaEngine != null) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mRoomVideoFps);
            // The max bitrate is derived from the resulting pixel count and room fps, so it must
            // follow the resize above.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);

            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps, mAppScene);

            if ((mOldPublishWidth != mResultW || mOldPublishHeight != mResultH)) {
                if (mCompletedStream.get(myself.getPeerId()) != null) {
                    VideoProfile profile = new VideoProfile();
                    profile.setWidth(mResultW);
                    profile.setHeight(mResultH);
                    profile.setMaxfps(mRoomVideoFps);
                    updatestream(profile, mCompletedStream.get(myself.getPeerId()));
                }
            }
        }


        return 0;
    }

    public void startRecordStream(String peerid, int convert, final StreamRecordCallBack callback) {
        XLog.i("startRecordStream peerid= " + peerid + " convert" + convert, "TKRoomManagerImpl", 0);
        // Without a callback there is nowhere to report, so it returns silently.
        if (callback == null) {
            return;
        }
        if (mStatus != STATUS_ALLREADY) {
            // Every refusal reports 2 with a null result through the callback.
            callback.callback(2, null);
            return;
        }
        if (peerid == null || "".equals(peerid) || myself == null) {
            callback.callback(2, null);
            return;
        }
        if (!isRoomPlayBack && peerid.equals(myself.getPeerId()) && mCompletedStream.containsKey(peerid)) {
            callback.callback(2, null);
            return;
        }
        if ((isRoomPlayBack || !peerid.equals(myself.getPeerId())) && !mCompletedStream.containsKey(peerid)) {
            callback.callback(2, null);
            return;
        }
        StreamInfo stream1 = mCompletedStream.get(peerid);
        if (stream1 != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("streamId", stream1.getStreamId());
                json.put("convert", convert);
                XLog.i("startRecordStream = " + json.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("startRecordStream", callback, json);
            } catch (JSONException e) {
                XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    /**
     * Returns 2 unless mStatus is 6 and the server recording state is STOP, so a second start
     * while one is running is refused. On success returns 0 once the message is queued, not once
     * recording has begun.
     */
    public int startServerRecord(final Map<String, Object> paramData, final long expiresAbs, final long expires) {
        XLog.i("startServerRecord paramData=" + map2String(paramData) + " expiresabs" + expiresAbs + " expires=" + expires, "TKRoomManagerImpl", 0);
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        final SERVER_RECORD_STATE serverRecordState = getServerRecordState();

        if (serverRecordState != SERVER_RECORD_STATE.STOP) {
            return 2;
        }
        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        broadcastUser.put("name", "StartCloudRecording");
        broadcastUser.put("id", "StartCloudRecording");
        broadcastUser.put("toID", "__all");
        Map<String, Object> paramdata = new HashMap<String, Object>();
        // The caller's map is copied into a fresh map, so changes the caller makes to paramData
        // afterwards do not reach this message.
        paramdata.putAll(paramData);
        broadcastUser.put("data", paramdata);
        // The expiry fields are sent only when positive; zero or negative leaves them out of the
        // message.
        if (expiresAbs > 0) {
            broadcastUser.put("expiresabs", expiresAbs);
        }
        if (expires > 0) {
            broadcastUser.put("expires", expires);
        }
        JSONObject jsonObject = new JSONObject(broadcastUser);
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("startServerRecord")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Sent as "pubMsg" under the id "StartCloudRecording"; stopServerRecord deletes a message
        // with this same id, so the two ids must stay equal.
        sendSignalMessage("pubMsg", null, jsonObject);
        return 0;
    }

    public void startShareMedia(final String url, boolean hasVideo, String toID, Map<String, Object> attrs) {
        XLog.i("TheUpStreamState [Publish] MediaStream", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        JSONObject jsonObject = new JSONObject();
        JSONObject attr = new JSONObject();
        try {
            jsonObject.put("state", "url");
            jsonObject.put("audio", true);
            jsonObject.put("video", hasVideo);
            jsonObject.put("extensionId", myself.getPeerId() + ":media");
            Iterator iterator = attrs.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                attr.put((String) key, attrs.get(key));
            }
            attr.put("type", "media");
            attr.put("toID", toID);
            jsonObject.put("attributes", attr);
        } catch (JSONException e) {
            XLog.e(ViewHelper.appendException(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("startShareMedia = ")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("publish", "media", jsonObject, url);
    }

    /**
     * With a null callback nothing is sent. Every refusal calls back with 2 and an empty string;
     * on success the message is sent and the callback is not called here.
     */
    public void stopRecordStream(String peerId, StreamRecordCallBack callBack) {
        XLog.i("stopRecordStream peerid= " + peerId, "TKRoomManagerImpl", 0);
        if (callBack == null) {
            return;
        }
        if (mStatus != STATUS_ALLREADY) {
            callBack.callback(2, "");
            return;
        }
        if (peerId == null || "".equals(peerId) || myself == null) {
            callBack.callback(2, "");
            return;
        }
        // In a live room one's own completed stream is refused; only in playback may one's own
        // stream be stopped this way.
        if (!isRoomPlayBack && peerId.equals(myself.getPeerId())  && mCompletedStream.containsKey(peerId)) {
            callBack.callback(2, "");
            return;
        }
        if (!mCompletedStream.containsKey(peerId)) {
            callBack.callback(2, "");
            return;
        }
        StreamInfo streamInfo = mCompletedStream.get(peerId);
        if (streamInfo != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("streamId", streamInfo.getStreamId());
                XLog.i("stopRecordStream = " + jsonObject.toString(), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                sendSignalMessage("stopRecordStream", callBack, jsonObject);
            } catch (JSONException e) {
                XLog.e(ViewHelper.appendException(e, new StringBuilder("JavaException ")), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
    }

    public int stopServerRecord() {
        XLog.i("stopServerRecord ", "TKRoomManagerImpl", 0);
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        broadcastUser.put("name", "StartCloudRecording");
        broadcastUser.put("id", "StartCloudRecording");
        broadcastUser.put("toID", "__all");
        broadcastUser.put("data", new HashMap<String, Object>());
        JSONObject jsonObject = new JSONObject(broadcastUser);
        XLog.i(ViewHelper.appendJson(jsonObject, new StringBuilder("stopServerRecord=")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Stopping is a "delMsg" for the id that startServerRecord published. Unlike start, the
        // recording state is not checked here.
        sendSignalMessage("delMsg", null, jsonObject);
        return 0;
    }

    public void switchService(final String serverName) {
        XLog.i(("TheActiveState [SwitchServer] param = " + serverName), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (signalNormal == null || !signalNormal.connected() || mRoomEntity == null) {
            return;
        }
        // No switch is made when isIp(mHost) holds, since the server name cannot be put in front
        // of an IP-style host.
        if (isIp(mHost)) {
            return;
        }
        mRoomUri = null;
        myself.setServerName(serverName);
        mDefaultServerName = serverName;
        mSwitchServerName = serverName;
        RoomConfig.CourseAddress address = getCurrentAddress(serverName);
        // mHost is written under mHostLock; any reader of mHost should take the same lock.
        synchronized (mHostLock) {
            if (address != null) {
                mHost = address.getWebAddr();
            } else {
                // Keeps everything from the first dot of the current host and puts serverName in
                // front, then passes it through hostRemoveNumber. mHost must contain a dot, or
                // substring(-1) throws.
                mHost = hostRemoveNumber(serverName + mHost.substring(mHost.indexOf(".")));
            }
        }
        // mConnectTime is bumped and mBoolNeedReconnect set before the old connections are
        // dropped, so the reconnect that follows is treated as a switch.
        mConnectTime++;
        mBoolNeedReconnect = true;
        isSwitchService = true;
        // Media connections and local capture are closed before the signalling links are cut and
        // the new config is fetched.
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
            mMediaEngine.stopLocalMedia();
        }
        signalNormal.disAllConnect();
        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int ret, Object object) {
                XLog.i(("step2GetConfig ret=" + ret), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The new config only counts when it succeeds and mStatus is 2; otherwise the
                // switch flag is cleared and the error goes to the observer on the UI thread.
                if (ret != 0 || mStatus != STATUS_GETTINGCFG) {
                    isSwitchService = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(ret, "getconfig");
                            }
                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    signalNormal.disAllConnect();
                }
            }
        });
    }

    public void switchServiceToCountry(final String country) {
        if (TextUtils.isEmpty(country)) {
            return;
        }
        XLog.i(("TheActiveState [switchServiceToCountry] param = " + country), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The country code is saved even when not connected, so it is kept for a later connect.
        mCountryCode = country;
        if (signalNormal == null || !signalNormal.connected() || mRoomEntity == null) {
            return;
        }
        isSwitchCountry = true;
        mRoomUri = null;
        mConnectTime++;
        mBoolNeedReconnect = true;
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
            mMediaEngine.stopLocalMedia();
        }
        // Unlike switchService, the host stays as it is and the signalling links are not cut
        // before the config request.
        step2GetConfig(mHost, mPort, 0, true, new RequestCallback() {
            @Override
            public void onComplete(final int ret, Object object) {
                XLog.i(("step2GetConfig ret=" + ret), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (ret != 0 || mStatus != STATUS_GETTINGCFG) {
                    isSwitchCountry = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(ret, "getconfig");
                            }
                        }
                    });
                    XLog.i("roomManagerObserver.onError getconfig  ret=" + ret, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    signalNormal.disAllConnect();
                }

            }
        });

    }

    public int unPlayAudio(String peerid) {
        XLog.i(("TheAudioRenderState [UnplayAudio] user-id: " + peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i(("TheAudioRenderState [UnplayAudio]<failed> user-id: " + peerid + " mStatus != STATUS_ALLREADY "), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(("TheAudioRenderState [UnplayAudio]<failed> user-id: " + peerid + " peerId is null"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // The peer is removed from mAudioPlaySet before any lookup, so it stays removed even when
        // the method returns 7.
        mAudioPlaySet.remove(peerid);
        // Remote peers, or any peer during playback or without a media engine, are unsubscribed;
        // only one's own audio in a live room is muted locally.
        if (mMediaEngine == null || isRoomPlayBack || !peerid.equals(myself.getPeerId())) {
            RoomUser user = getUser(peerid);
            String tkMainCamera = "";
            if (user != null) {
                tkMainCamera = user.getTkMainCamera();
            }
            // Example: peer "p1" with main camera "c2" gives "p1:c2", and a small stream gives
            // "p1:c2:tksmall". Without a main camera it is just "p1".
            String streamId = peerid;
            if (!TextUtils.isEmpty(tkMainCamera)) {
                streamId = peerid + ":" + tkMainCamera;
            }
            if (user != null && user.isSmall(peerid)) {
                streamId = streamId + ":tksmall";
                user.clearAudioPublished();
            }
            StreamInfo streamInfo = mStreamIdToConnectionId.get(streamId);
            if (streamInfo == null) {
                XLog.i(("TheAudioRenderState [UnplayAudio]<failed> user-id: " + streamId + "  no connection"), "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return 7;
            }
            //取消订阅
            streamInfo.setFirstAudio(false);

            // Mutes audio but keeps the stream's current video mute state, so video playback is
            // left as it was.
            muteStream(streamInfo, streamInfo.isEnableMuteVideo(), true);
            unSubscribeFromPeer(streamId);
            getPlayingInfo(streamId).setEnableMuteAudio(true);
            getPlayStateMap(streamId, PlayType.AUDIO).setPlayAudio(false);
        } else {
            enableLocalAudio(false);
            mMediaEngine.setFirstAudio(false);
            getPlayStateMap(peerid, PlayType.AUDIO).setPublishAudio(false);
        }
        return 0;
    }

    public int unPlayFile(String extensionId) {
        XLog.i(("TheFileRenderState [UnPlayFile] extension-id: " + extensionId), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i(("TheFileRenderState [UnPlayFile]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(extensionId)) {
            XLog.i(("TheFileRenderState [UnPlayFile]<failed> extension-id: " + extensionId), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        extensionId = (extensionId + ":file");
        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(extensionId);
        }
        getPlayingInfo(extensionId).setEnableMuteVideo(true);
        getPlayingInfo(extensionId).setEnableMuteAudio(true);
        deletePlayStateMap(extensionId);
        return 0;
    }

    public int unPlayMedia(String extensionId) {
        XLog.i(("TheMediaRenderState [UnPlayMedia] extension-id: " + extensionId), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i(("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + extensionId + "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (extensionId == null || extensionId.isEmpty()) {
            XLog.i(("TheMediaRenderState [UnPlayMedia]<failed> extension-id: " + extensionId), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        // Media streams are looked up in mCompletedStream, while file and screen streams are
        // looked up in mStreamIdToConnectionId.
        String streamId = extensionId.concat(":media");
        StreamInfo streamInfo = mCompletedStream.get(streamId);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(streamId);
        }
        getPlayingInfo(streamId).setEnableMuteVideo(true);
        getPlayingInfo(streamId).setEnableMuteAudio(true);
        deletePlayStateMap(streamId);
        return 0;
    }

    public int unPlayScreen(String peerid) {
        XLog.i(("TheScreenRenderState [UnplayScreen] extension-id: " + peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i(("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerid + "  mStatus != STATUS_ALLREADY"), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(("TheScreenRenderState [UnplayScreen]<failed> extension-id: " + peerid), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        peerid = (peerid + ":screen");
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerid);
        if (streamInfo != null) {
            unSubscribeFromPeer(streamInfo.toJson());
            muteStream(streamInfo, true, true);
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerid);
        }
        getPlayingInfo(peerid).setEnableMuteVideo(true);
        getPlayingInfo(peerid).setEnableMuteAudio(true);
        deletePlayStateMap(peerid);
        return 0;
    }

    public int unPlayVideo(String peerid) {
        XLog.i(("TheVideoRenderState [UnPlayVideo] user-id: " + peerid), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:" + mStatus + " user-id: " + peerid, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(peerid)) {
            XLog.i(("TheVideoRenderState [UnPlayVideo]<failed> user-id: " + peerid), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        if (TextUtils.isEmpty(peerid)) {
            peerid = myself.getPeerId();
        }
        // The user's per-stream state is cleared before the connection lookup, so it is cleared
        // even when no stream is found.
        RoomUser user = getUser(peerid);
        if (user != null) {
            user.removeState(peerid);
            user.clearVideoPublished();
        }
        StreamInfo streamInfo = mStreamIdToConnectionId.get(peerid);
        if (streamInfo != null && !"".equals(peerid)  && (isRoomPlayBack || !peerid.equals(myself.getPeerId()))) {
            //取消订阅
            muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(peerid);
            // The local camera is stopped only for one's own peer with no stream entry, outside
            // playback and with mTkAutoCloseCamera set; the ":tksmall" suffix picks the small
            // capture.
            if (streamInfo == null && mTkAutoCloseCamera && peerid.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (peerid.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();
                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }
        // One's own video is never unsubscribed, only detached from its renderer.
        if (!peerid.equals(myself.getPeerId())) {
            unSubscribeFromPeer(peerid);
        }
        getPlayingInfo(peerid).setEnableMuteVideo(true);
        getPlayStateMap(peerid, PlayType.VIDEO).setPlayVideo(false);
        return 0;
    }

    public String updateBandwidthRestriction(String sdp, int bandwidth) {
        XLog.i(("updated bandwidth=" + bandwidth), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Only the first "b=AS:" line is replaced, up to and including its newline. Example:
        // "m=video 9\nb=AS:300\nc=IN\n" with bandwidth 500 gives "m=video 9\nb=AS:500\nc=IN\n".
        int index = sdp.indexOf("b=AS:");
        if (index != -1) {
            int lineend = sdp.indexOf("\n", index);
            return sdp.substring(0, index) + "b=AS:" + bandwidth + "\n" + sdp.substring(lineend + 1);
        } else {
            // With no "b=AS:" line, a new one goes right after the first "m=video" line. Example:
            // "m=video 9\nc=IN\n" with 800 gives "m=video 9\nb=AS:800\nc=IN\n". With neither line
            // present the SDP is returned unchanged.
            index = sdp.indexOf("m=video");
            if (index != -1) {
                int lineend = sdp.indexOf("\n", index);
                return sdp.substring(0, lineend + 1) + "b=AS:" + bandwidth + "\n" + sdp.substring(lineend + 1);
            } else {
                return sdp;
            }
        }
    }

    public int evictUser(String peerId, int reason) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        Map<String, Object> pro = new HashMap<>();
        pro.put("id", peerId);
        pro.put("fromId", myself.getPeerId());
        pro.put("reason", reason);
        JSONObject json = new JSONObject(pro);
        XLog.i(ViewHelper.appendJson(json, new StringBuilder("evictUser")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        sendSignalMessage("evictParticipant", null, json);
        return 0;
    }

    //批量设置属性
    public int batchChangeUserProperty(String[] peerIdArray, String toid, HashMap<String, Object> pro, HashMap<String, Object> notify) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (pro == null || pro.size() == 0) {
            return ERR_BAD_PARAMETERS;
        }

        // peerIdArray must not be null. If it holds one's own id and pro has "publishstate", the
        // local publish state changes before the message is sent, and toid is kept for later use.
        List<String> ids = Arrays.asList(peerIdArray);
        if (ids.contains(myself.getPeerId()) && pro.containsKey("publishstate")) {
            // The "publishstate" value must be an Integer; any other type throws
            // ClassCastException here.
            int publishState = (int) pro.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            cacheChangeUserPropertyPublishStateToId = toid;
        }

        Map<String, Object> targetId = new HashMap<>();
        JSONArray array = new JSONArray();
        for (String peerId : peerIdArray) {
            array.put(peerId);
        }
        targetId.put("ids", array);
        JSONObject peersId = new JSONObject(targetId);

        Map<String, Object> broadcastUser = new HashMap<String, Object>();
        // The target ids go inside an object as {"ids":[...]} under "id", not as a plain string as
        // for a single user.
        broadcastUser.put("id", peersId);
        broadcastUser.put("toID", toid);
        // Only "toRoles" is taken from notify; its other keys are not sent.
        if (notify != null && notify.get("toRoles") != null) {
            broadcastUser.put("toRoles", notify.get("toRoles"));
        }
        broadcastUser.put("properties", pro);

        JSONObject json = new JSONObject(broadcastUser);
        sendSignalMessage("setProperty", null, json);
        XLog.i(ViewHelper.appendJson(json, new StringBuilder("SetTheProperty [Send] user-id: " + toid + "  batchChangeUserProperty=")), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * Returns 2 unless mStatus is 6, and 3 for an empty id or for a publish state above 1 in an
     * audio-only room (mAudioOnlyRoomType 1). For the local user the local publish state is
     * applied at once, and setProperty is sent only if that state was not already equal.
     */
    private int changeUserPublish(final String extensionID, int publishState, String cameraId) {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        if (TextUtils.isEmpty(extensionID))
            return ERR_BAD_PARAMETERS;
        if (mAudioOnlyRoomType == 1 && publishState > 1) {
            return 3;
        }
        boolean handledBySelfCheck = false;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId())) {
            // Read before onChangeMyPublishStateOnly runs, because that call updates the state
            // being compared.
            handledBySelfCheck = myself.getPublishState() == publishState;
            onChangeMyPublishStateOnly(publishState);
        }
        if (!handledBySelfCheck) {
            changeUserProperty(extensionID,cameraId,"publishstate", publishState);
        }
        return 0;
    }

    /**
     * Status 4 with media status 2 moves on to joining. Status 8 with media status 0 returns the
     * status to 0.
     */
    private void checkCurrentStatus() {
        if (mStatus == STATUS_CONNECTED && mMediaStatus == MEDIASTATUS_RUNNING) {
            step4Join();
        } else if (mStatus == STATUS_DISCONNECTED && mMediaStatus == MEDIASTATUS_IDLE) {
            setStatus(STATUS_IDLE);
        }
    }

    /**
     * Publish state 1 or 3 enables audio, 2 or 3 enables video. For example 3 enables both and 0
     * disables both. Video also stays off in an audio-only room (mAudioOnlyRoomType 1).
     */
    private void checkDevice(int publishState)
    {
        enableLocalAudio((publishState == RoomUser.PUBLISH_STATE_AUDIOONLY || publishState == RoomUser.PUBLISH_STATE_BOTH) && myself.isHasAudio());
        enableLocalVideo((publishState == RoomUser.PUBLISH_STATE_VIDEOONLY || publishState == RoomUser.PUBLISH_STATE_BOTH) && myself.isHasVideo() && mAudioOnlyRoomType != 1);
    }

    private void clear() {
        XLog.i("TKRoomManagerlpml clear", "TKRoomManagerImpl", 0);
        mSelfPeerId = "";
        mTkInited = false;
        mPrinterInited = false;
        if (mMediaEngine != null) {
            // Media status is set to 3 before the engine is stopped and closed.
            setMediaStatus(MEDIASTATUS_CLOSING);
            mMediaEngine.stopLocalAudioTrack();
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(false);
        }
    }

    public void playMedia(boolean play) {
        XLog.i("playMedia isPlay = " + play, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns silently if there is no stream of type "media".
        StreamInfo streamInfo = getStreamByType(mStreamIdToConnectionId,"media");
        if (streamInfo == null)
            return;
        streamInfo.setEnableMuteVideo(false);
        streamInfo.setEnableMuteAudio(false);

        // Without auto-subscribe the media stream must be subscribed explicitly before it can
        // play.
        if (!getEnableAutoSubscribeAv())
            subscribeFromPeer(streamInfo);
        JSONObject pauseProp = new JSONObject();
        try {
            pauseProp.put("type", "pause");
            // The signal carries "pause" as the inverse of play.
            pauseProp.put("pause", !play);
        } catch (JSONException e) {
            XLog.e("JavaException " + e.getMessage(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        muteStream(streamInfo, false, false);
        getPlayingInfo(streamInfo.getExtensionId()).setEnableMuteVideo(false);
        getPlayingInfo(streamInfo.getExtensionId()).setEnableMuteAudio(false);
        sendSignalMessage(
                "controlmedia",
                null,
                streamInfo.getStreamId(),
                pauseProp,
                null);
        getPlayStateMap(streamInfo.getExtensionId(),PlayType.MEDIA);

    }

    /**
     * Drops every connection of both the IM and the normal signal.
     */
    private void disConnect(){
        if(signIM!=null){
            signIM.disAllConnect();
        }
        if(signalNormal!=null){
            signalNormal.disAllConnect();
        }
    }

    /**
     * 播放视频
     */
    public int playVideo(String extensionID, Object renderer, RendererCommon.ScalingType mode,String cameraId) {
        // Fails with 3 for a null id or a renderer that is not a VideoSink.
        if (extensionID == null || !(renderer instanceof VideoSink)) {
            XLog.i("TheVideoRenderState [PlayVideo] <failed> user-id: "+extensionID+",device-id: "+cameraId+" mode= "+mode, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }
        checkRendererIsReleased(extensionID, renderer);
        XLog.i("TheVideoRenderState [PlayVideo] user-id: "+extensionID+",device-id: "+cameraId+" ,view-id: "+renderer.toString()+" mode= "+mode, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        if (TextUtils.isEmpty(extensionID))
            extensionID = myself.getPeerId();
        // The user is looked up by the plain id, before the camera id is appended below.
        RoomUser user = getUser(extensionID);

        if (!TextUtils.isEmpty(cameraId))
        {
            // Stream and renderer keys are "peerId:cameraId", e.g. "u1" with camera "c2" gives
            // "u1:c2".
            extensionID = extensionID + ":" + cameraId;
        }
        // Only the local user's own, plain peer id starts local capture. A camera-suffixed id or a
        // playback room takes the remote path.
        if (TextUtils.isEmpty(extensionID) || (myself.getPeerId().equals(extensionID) && !isRoomPlayBack))
        {
            extensionID = myself.getPeerId();
            if (null != mMediaEngine && (myself.isHasVideo() || myself.isHasAudio()) )
                mMediaEngine.startLocalMedia();

            getAudioVideoPermission();
        }
        else if (!getEnableAutoSubscribeAv())
        {
            // Without auto-subscribe, a remote stream must already be known, or the call fails
            // with 7.
            StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
            if (streamInfo == null)
            {
                XLog.i("TheVideoRenderState [PlayVideo]<failed> extension-id: "+extensionID+" no connection", "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                return 7;
            }
            streamInfo.setEnableMuteVideo(false);
            subscribeFromPeer(streamInfo);
        }

        // 如果设置了默认显示小流
        if (mRemoteDefaultVideoStreamType == TK_VIDEO_STREAM_TYPE.TK_VIDEO_STREAM_SMALL && mStreamIdToConnectionId.containsKey(extensionID + ":tksmall")) {
            extensionID = extensionID + ":tksmall";
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
        if(streamInfo!=null){
            if (!"".equals(extensionID) && (isRoomPlayBack || !extensionID.equals(myself.getPeerId())))
            {
                muteStream(streamInfo, false, streamInfo.isEnableMuteAudio());
            }
            //封装回调数据
            if(user!=null){
                // State is stored under the key without ":tksmall", with a separate flag marking
                // that the small stream is shown.
                user.putState(extensionID.replace(":tksmall", ""),extensionID.endsWith(":tksmall") , streamInfo.isEnableMuteVideo(), streamInfo.isEnableMuteAudio());
            }
        }
        if (mMediaEngine != null)
            mMediaEngine.attachRendererToPeer(renderer, extensionID, mode, 0);
        getPlayingInfo(extensionID).setEnableMuteVideo(false);
        getPlayStateMap(extensionID,PlayType.VIDEO).setPlayVideo(true);
        getPlayStateMap(extensionID,PlayType.VIDEO).setRenderer(renderer);
        getPlayStateMap(extensionID,PlayType.VIDEO).setCameraId(cameraId);
        getPlayStateMap(extensionID,PlayType.VIDEO).setMode(mode);
        return 0;
    }

    /**
     * 结束视频播放
     */
    public int unPlayVideo(String extensionID,String cameraId) {
        XLog.i("TheVideoRenderState [UnPlayVideo] user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 2 unless joined (mStatus 6) and 3 for an empty id.
        if(mStatus != STATUS_ALLREADY){
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> mStatus:"+mStatus+"  user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_INVALID_STATUS;
        }
        if(TextUtils.isEmpty(extensionID)){
            XLog.i("TheVideoRenderState [UnPlayVideo]<failed> user-id: "+extensionID+",device-id: "+cameraId, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            return ERR_BAD_PARAMETERS;
        }

        if (TextUtils.isEmpty(extensionID))
            extensionID = myself.getPeerId();
        RoomUser user = getUser(extensionID);

        if (!TextUtils.isEmpty(cameraId)) {
            extensionID = extensionID + ":" + cameraId;
        }

        if (user != null) {
            user.removeState(extensionID);
            user.clearVideoPublished();
        }

        StreamInfo streamInfo = mStreamIdToConnectionId.get(extensionID);
        if (streamInfo != null)
        {
            if (!"".equals(extensionID) && (isRoomPlayBack || !extensionID.equals(myself.getPeerId())))
            {
                muteStream(streamInfo, true, streamInfo.isEnableMuteAudio());
            }
        }
        if (mMediaEngine != null) {
            mMediaEngine.detachRendererFromPeer(extensionID);
            // The local camera is stopped only when auto-close is on, the id is the local user's
            // own, and no stream entry exists. A ":tksmall" key stops only the small local stream.
            if (streamInfo == null && mTkAutoCloseCamera && extensionID.equals(myself.getPeerId()) && !isRoomPlayBack) {
                if (extensionID.endsWith(":tksmall")) {
                    mMediaEngine.stopLocalSmallMedia();

                } else {
                    mMediaEngine.stopLocalMedia();
                }
            }
        }
        // Only remote peers are unsubscribed. The local preview has no subscription.
        if (!extensionID.equals(myself.getPeerId())) {
            unSubscribeFromPeer(extensionID);
        }
        getPlayingInfo(extensionID).setEnableMuteVideo(true);
        getPlayStateMap(extensionID,PlayType.VIDEO).setPlayVideo(false);
        getPlayStateMap(extensionID,PlayType.VIDEO).setRenderer(null);
        return 0;
    }

    public int changeUserProperty(final String extensionID, String cameraId,String key, Object value, HashMap<String,Object> params) {
        if (mStatus != STATUS_ALLREADY)
            return ERR_INVALID_STATUS;

        if (TextUtils.isEmpty(key) || value == null)
            return ERR_BAD_PARAMETERS;
        // extensionID must not be null, since equals is called on it.
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && "publishstate".equals(key)) {
            // For the local user the change is applied locally before the signal is sent. The
            // value must be an Integer, or the cast throws.
            onChangeMyPublishStateOnly(getChangeState((Integer) value));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;

        }

        Map<String, Object> properties = new HashMap<>();
        properties.put(key, value);

        Map<String,Object> toRolesMap = new HashMap<>();
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        // Payload shape: {"id", "toID", "properties", and optionally "toRoles"}.
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * Sends a setProperty signal with the given properties of the user.
     * Also allowed before joining when the IM signal connection is up.
     */
    public int changeUserProperty(final String extensionID,String cameraId, HashMap<String,Object> properties) {
        // Unlike the other overloads, this one is also accepted before joining while the IM signal
        // connection is up.
        if (mStatus != STATUS_ALLREADY && (signIM == null || !signIM.connected()))
            return 2;

        if (properties == null || properties.size() == 0)
            return ERR_BAD_PARAMETERS;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            // The publish state must be stored as an Integer, or the unboxing cast throws.
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;
        }

        Map<String,Object> toRolesMap = new HashMap<>();
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    public int changeUserProperty(final String extensionID, String cameraId,HashMap<String,Object> properties, HashMap<String,Object> params) {
        if (mStatus != STATUS_ALLREADY)
            return ERR_INVALID_STATUS;

        if (properties == null || properties.size() == 0)
            return ERR_BAD_PARAMETERS;
        if (!isRoomPlayBack && extensionID.equals(myself.getPeerId()) && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(getChangeState(publishState));
            this.cacheChangeUserPropertyPublishStateToId = cameraId;
        }

        Map<String,Object> toRolesMap = new HashMap<>();
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        toRolesMap.put("id",extensionID);
        toRolesMap.put("toID",cameraId);
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  ChangeUserProperty="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    /**
     * Sends setProperty to every user whose role is listed. The id field becomes {"roles":[...]}.
     * targetRole must not be null.
     */
    public int changeUserPropertyByRole(int[] targetRole, String cameraId, HashMap<String,Object> properties, HashMap<String,Object> params) {
        if (mStatus != STATUS_ALLREADY)
            return ERR_INVALID_STATUS;

        if (properties == null || properties.size() == 0)
            return ERR_BAD_PARAMETERS;
        // role
        boolean targetsMyRole = false;
        for (int r : targetRole) {
            if (r == myself.getRole()) {
                targetsMyRole = true;
                break;
            }
        }
        // publish
        if (targetsMyRole && properties.containsKey("publishstate")) {
            int publishState = (int) properties.get("publishstate");
            onChangeMyPublishStateOnly(publishState);
            this.cacheChangeUserPropertyPublishStateToId = cameraId;

        }

        JSONArray roleJsonArray = new JSONArray();
        for (int r : targetRole) {
            roleJsonArray.put(r);
        }
        Map<String,Object> roleMap = new HashMap<>();
        roleMap.put("roles",roleJsonArray);
        JSONObject idObject = new JSONObject(roleMap);

        Map<String,Object> toRolesMap = new HashMap<>();
        toRolesMap.put("id",idObject);
        toRolesMap.put("toID",cameraId);
        if (null!=params && params.get("toRoles")!=null) {
            toRolesMap.put("toRoles",params.get("toRoles"));

        }
        toRolesMap.put("properties",properties);

        JSONObject setPropertyPayload = new JSONObject(toRolesMap);

        sendSignalMessage(
                "setProperty",
                null,
                setPropertyPayload);
        XLog.i("SetTheProperty [Send] user-id: "+cameraId+"  changeUserPropertyByRole="+ setPropertyPayload.toString(), "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        return 0;
    }

    private void dealWithConfig(RoomConfig.CourseAddress courseAddress, RequestCallback callback) {

        final String addr = courseAddress.getSignalAddr();
        mDefaultServerName = courseAddress.getName();
        myself.setServerName(mDefaultServerName);


        int port = courseAddress.getSignalPort();
        // Plain sockets use the port one above the secure signal port, e.g. 8080 becomes 8081.
        if (!mTkUserSecureSocket) {
            port++;
        }

        setSocketPath(port);

        mConfigRoomUri = getHttpOrHttps() + addr + ":" + getSocketPort(port);

        mRoomIp = courseAddress.getChange();


        if (!TextUtils.isEmpty(courseAddress.getWebAddr())) {
            // mHost is written under mHostLock so readers on other threads see a whole value.
            synchronized (mHostLock) {
                mHost = hostRemoveNumber(courseAddress.getWebAddr());
            }

        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Whiteboard addresses are delivered on the UI thread, and only when the room has
                // a whiteboard.
                if (mTkHasWhiteboard) {
                    // The observer and the notification get a copy of the backup list, not the
                    // live one.
                    ArrayList<String> list = new ArrayList<>();
                    if (mDocServerAddrBackupList.size() != 0) {
                        list.addAll(mDocServerAddrBackupList.subList(0, mDocServerAddrBackupList.size()));
                    }
                    if (null != mRoomManagerObserver)
                        mRoomManagerObserver.onWhiteBoardUrl(list, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                    TKNotificationCenter.getInstance().postNotificationName(1017, list, mClassDocServerAddr, mClassDocServerAddrBackup, mHost, mPort);
                }
            }
        });

        callback.onComplete(mConfigRoomUri != null ? 0 : 1519, null);

    }

    private void ackStartRecordStream(Object[] args, StreamRecordCallBack callBack) {
        // args[0] is the error code. args[1] is read as the result string only on success, and
        // null becomes "".
        int errorCode = (Integer) args[0];
        String result;
        if (errorCode == 0) {
            result = (String) args[1];
        } else {
            result = "";
        }
        callBack.callback(errorCode, result != null ? result : "");
    }

    //ack
    private void ackUnpublishVideo(Object[] args) {

        int errorCode = (Integer) args[0];
        // The local video publish flag is cleared whatever the error code.
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);

        XLog.i("unpublish_Ack errorCode = " + errorCode, "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());

        // On failure args[1] holds the error text.
        if (errorCode != 0) {
            XLog.i((String) args[1], "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

    }

    //ack
    private void ackGetStreamList(Object[] args) {
        JSONArray streamList = null;

        if ((Integer) args[0] == 0) {

            JSONObject message = (JSONObject) args[1];
            streamList = message.optJSONArray("streams");
        } else {
            String errorMessage = (String) args[1];
            XLog.i(errorMessage, "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // Only role 2 takes in the stream list, and an error reply leaves streamList null.
        if (myself.getRole() != 2 || streamList == null)
            return;
        for (int i = 0; i < streamList.length(); i++) {
            JSONObject jsonObject = streamList.optJSONObject(i);
            StreamInfo streamInfo = JsonUtils.jsonToInstance(jsonObject.toString(), StreamInfo.class);
            // Mute flags start as the inverse of auto-subscribe. Auto mode subscribes at once,
            // otherwise only a publish change is reported.
            streamInfo.setEnableMuteAudio(!getEnableAutoSubscribeAv());
            streamInfo.setEnableMuteVideo(!getEnableAutoSubscribeAv());
            // Keyed by extension id, so a repeated id replaces the earlier entry.
            mStreamIdToConnectionId.put(streamInfo.getExtensionId(), streamInfo);
            if (getEnableAutoSubscribeAv())
            {
                subscribeFromPeer(jsonObject);
            }
            else
            {
                onUserPublishChange(streamInfo.getExtensionId(), streamInfo);
            }
        }

    }

    /**
     * A positive publish state for role 98 in an IM-class room first reconnects the normal signal
     * connection if it is down. In that case the publish change is not applied here. A state of 0
     * or less applies the change first, then drops the normal connection for roles 98 and 2.
     */
    private void connectionSocket(int publishState,boolean isFullPublish) {
        if (publishState > 0){
            SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && myself.getRole() == 98 && signalConnection != null && !signalConnection.connected()) {
                // Marks that this connect was started by a publish request rather than by joining.
                callConnectionSocket = true;
                setStatus(STATUS_CHECKING);
                step2AfterCheckroom();
            } else {
                onChangeMyPublishState(publishState,isFullPublish);
            }
        } else {
            onChangeMyPublishState(publishState,isFullPublish);
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && (myself.getRole() == 98 || myself.getRole() == 2)) {
                SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
                if (signalConnection != null) {
                    signalConnection.disAllConnect();
                }
            }
        }
    }

    public int joinRoomEx(String roomId, String username, String params, String token, long expire, RoomParams mRoomParams){
        // The URL form is taken before the fields below overwrite values in the passed RoomParams,
        // so the log shows the caller's values.
        String strParams = mRoomParams.toUrl();

        XLog.i("joinRoomEx roomid=" + roomId + " nickname= " + username + " third_uid= " + params + " userParams= " + strParams, "TKRoomManagerImpl",
                0);

        // The caller's RoomParams object is modified in place and then used to join.
        mRoomParams.setKey(mLocalAppId);
        mRoomParams.setThirdRoomId(roomId);
        mRoomParams.setUserId(params);
        mRoomParams.setTkToken(token);
        mRoomParams.setTkPrivilegeExpiredTs(expire);
        mRoomParams.setInstFlag(1);
        mRoomParams.setRoomType(mTkRoomType);
        mRoomParams.setHost(mTkHost);
        mRoomParams.setPort(mTkPort);
        mRoomParams.setNickname(username);

         return joinRoom(mRoomParams, null);
    }

    private void enableBuiltInAGC() {
        getChairmanConfigure(127);
        if (mMediaEngine != null)
            mMediaEngine.setUseAGC(true);
    }

    /**
     * Unknown server names fall back to the entry stored under "empty".
     */
    private String findServerName(String serverName) {
        return this.mServerListMap.containsKey(serverName) ? this.mServerListMap.get(serverName) : this.mServerListMap.get("empty");
    }

    /**
     * Reads the flag at position i of the chairman control string. Only '1' counts as on. A null
     * room, an empty string or a string too short all give false.
     */
    private boolean getChairmanConfigure(int i) {
        boolean pConfig = false;
        if (mRoomEntity != null) {
            String chairmanControl = mRoomEntity.getChairmanControl();
            if (TextUtils.isEmpty(chairmanControl)) {
                return false;
            }
            if (chairmanControl.length() > i) {
                char j = chairmanControl.charAt(i);
                if (j == '1') {
                    pConfig = true;
                }
            }
        }
        return pConfig;
    }

    /**
     * Linear search by the stream id inside each value. streamId must be non-null when the map is
     * not empty.
     */
    private StreamInfo getCompletedStreamByStreamId(String streamId) {
        if (mCompletedStream.size() == 0) {
            return null;
        }
        for (String key : mCompletedStream.keySet()) {
            StreamInfo tkStreamInfo = mCompletedStream.get(key);
            if (tkStreamInfo != null && streamId.equals(mCompletedStream.get(key).getStreamId())) {

                return mCompletedStream.get(key);


            }

        }

        return null;

    }

    /**
     * Reverse lookup from stream id to key. It returns the first match in map iteration order, and
     * map values must be non-null.
     */
    private String getConnectionIdByStreamId(Map<String, String> input, String stream_Id) {
        if (input.size() == 0 || TextUtils.isEmpty(stream_Id)) {
            return null;
        }
        for (String key : input.keySet()) {
            String streamId = input.get(key);
            if (streamId.equals(stream_Id)) {
                return key;
            }
        }
        return null;
    }

    /**
     * cluster must be non-null. Returns null when no course address has that name.
     */
    private RoomConfig.CourseAddress getCurrentAddress(String cluster) {

        for (RoomConfig.CourseAddress address : courserList) {
            if (cluster.equals(address.getName())) {
                return address;
            }
        }
        return null;
    }

    private String getHttpOrHttps() {
        return mTkUserSecureSocket ? "https://" : "http://";
    }

    public String getServerAddr() {
        return getHttpOrHttps() + mHost + ":" + mPort;
    }

    /**
     * Double-checked locking. It relies on instance being volatile so no thread sees a half-built
     * object.
     */
    public static TKRoomManagerImpl getInstance() {
        if (null == instance) {
            synchronized (TKRoomManagerImpl.class) {
                if (null == instance) {
                    instance = new TKRoomManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns null
     * when there is none or when enumeration fails.
     */
    private String getIp(Context ctx) {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps frame size and frame rate to a bitrate tier. For example, 640x480 = 307200 pixels at 15
     * fps gives 448. Anything above 1080*1920 pixels gives 2560 whatever the fps.
     */
    private int getMaxBps(int pixels, int fps) {

        if (pixels <= 90 * 120) {
            return 64;
        } else if (pixels <= 120 * 160) {
            return 96;
        } else if (pixels <= 180 * 240) {
            return 128;
        } else if (pixels <= 180 * 320) {
            if (fps <= 10) {
                return 160;
            }
            return 176;
        } else if (pixels <= 12 * 240 * 320 / 8) {
            if (fps <= 10) {
                return 176;
            }
            return 208;
        } else if (pixels <= 360 * 480) {
            if (fps <= 10) {
                return 288;
            }
            return 320;
        } else if (pixels <= 480 * 480) {
            if (fps <= 10) {
                return 320;
            } else if (fps <= 15) {
                return 384;
            }
            return 448;
        } else if (pixels <= 480 * 640) {
            if (fps <= 10) {
                return 384;
            } else if (fps <= 15) {
                return 448;
            }
            return 512;
        } else if (pixels <= 720 * 720) {
            if (fps <= 10) {
                return 640;
            } else if (fps <= 15) {
                return 768;
            } else if (fps <= 20) {
                return 896;
            } else if (fps <= 25) {
                return 1024;
            }
            return 1280;
        } else if (pixels <= 720 * 960) {
            if (fps <= 10) {
                return 768;
            } else if (fps <= 15) {
                return 896;
            } else if (fps <= 20) {
                return 1024;
            } else if (fps <= 25) {
                return 1280;
            }
            return 1408;
        } else if (pixels <= 960 * 960) {
            if (fps <= 10) {
                return 1024;
            } else if (fps <= 15) {
                return 1280;
            } else if (fps <= 20) {
                return 1536;
            } else if (fps <= 25) {
                return 1792;
            }
            return 2048;
        } else if (pixels <= 1080 * 1920) {
            if (fps <= 10) {
                return 1536;
            } else if (fps <= 15) {
                return 1792;
            } else if (fps <= 20) {
                return 2048;
            } else if (fps <= 25) {
                return 2304;
            }
            return 2560;
        } else {
            return 2560;
        }
    }

    /**
     * Keeps everything before the last colon: "p:q:r" gives "p:q".
     */
    private String getPeerIdBygetExtensionId(String extensionId) {
        int index = extensionId.lastIndexOf(":");
        return extensionId.substring(0, index);
    }

    private void getPlatForm(final String platform, final int port, final String serial,
                             final RequestCallback onComplete) {

        getPlatFormHost = platform;
        getPlatFormPort = port;
        getPlatFormSerial = serial;
        String path = getHttpOrHttps() + platform + ":" + port;

        HashMap<String, Object> params = new HashMap<>();
        params.put("serial", serial);
        params.put("recordtitle", mRecordTitle);
        if (mRoomParams != null && !TextUtils.isEmpty(mRoomParams.getDomain())) {
            params.put("domain", mRoomParams.getDomain());
        }
        if (mRoomParams != null && !TextUtils.isEmpty(mRoomParams.getThirdRoomId())) {
            params.put("thirdroomid", mRoomParams.getThirdRoomId());
        }

        mNet.request(RoomNetService.class).getPlatForm(path, params, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int id, String path, String code, String response) {

                // Any successful HTTP reply ends the retry cycle, even when "result" is non-zero.
                mGetPlatFormCount.set(0);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");

                    if (result == 0) {
                        if (jsonObject.has("platform")) {

                            mPlatform = jsonObject.get("platform").toString();
                            mRecordFilePath = (String) jsonObject.get("recordpath");
                        }
                    }
                    onComplete.onComplete(result, null);
                } catch (JSONException e) {

                    String message = ExceptionLogHelper.buildExceptionMessage(e, new StringBuilder("JavaException "));
                    ExceptionLogHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
                    // A malformed body, or a "platform" reply without a "recordpath" string,
                    // reports -1.
                    onComplete.onComplete(-1, null);
                }
            }

            @Override
            public void onError(int id, String errorMsg) {

                // Up to five retries, each 2000 ms apart, so at most six requests in all. The
                // counter is a field shared with every pending retry and is reset on any success
                // or when retries run out.
                if (mGetPlatFormCount.get() < 5) {
                    synchronized (mHostLock) {
                        // Switches to the backup of the host that failed. The retry reads mHost
                        // when it runs, not this local value.
                        mHost = StringUtils.getBakHost(platform);
                    }

                    mApplicationHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPlatForm(mHost, port, serial, onComplete);
                        }
                    }, 2000);

                    mGetPlatFormCount.incrementAndGet();

                    XLog.i("getPlaybackInfo " + "ret=" + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                } else {
                    mGetPlatFormCount.set(0);
                    // Error 11 with the last error message means all retries failed.
                    onComplete.onComplete(11, errorMsg);
                }
            }
        });
    }

    /**
     * Generated once, 4 characters long, and then reused for the life of this instance.
     */
    private String getPlaybackRoomIdRandomStr() {
        if (TextUtils.isEmpty(playbackRandomStr)) {
            Random random = new Random();
            playbackRandomStr = StringUtils.generateRandomStr(random, 4);
        }
        return playbackRandomStr;
    }

    private int getProcessCpuRate() {
        Process p = null;
        int userRate = 0;
        int systemRate = 0;
        int totalRate = 0;
        try {
            String Result = "";
            // Reads only the first non-blank line of "top" and expects a "User N%, System M%"
            // layout. The result is N + M, or 0 when the command fails to start.
            p = Runtime.getRuntime().exec("top -n 1");
            BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while ((Result = br.readLine()) != null) {
                if (Result.trim().length() < 1) {
                    continue;
                } else {
                    String[] CPUusr = Result.split("%");
                    String[] CPUusage = CPUusr[0].split("User");
                    String[] SYSusage = CPUusr[1].split("System");
                    userRate = Integer.parseInt(CPUusage[1].trim());
                    systemRate = Integer.parseInt(SYSusage[1].trim());
                    break;
                }
            }
            totalRate = userRate + systemRate;
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        return totalRate;
    }

    /**
     * Returns the first label of the URL host: a host of the form abc.x.y gives "abc". An empty
     * URL or a malformed URL gives "".
     */
    private String getRouteName(final String url) {

        String serial = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                URL platformURL = new URL(url);
                serial = platformURL.getHost();
                serial = serial.substring(0, serial.indexOf('.'));
            }
        } catch (IOException e) {

            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        return serial;
    }

    /**
     * When a cluster is set, the standard port for the scheme is used and the given port is
     * ignored.
     */
    private String getSocketPort(int port) {
        if (TextUtils.isEmpty(cluster)) {
            return String.valueOf(port);
        }
        return mTkUserSecureSocket ? "443" : "80";
    }

    /**
     * Entries with a null value compare as "" and so never match a non-empty id.
     */
    private StreamInfo getStreamByStreamId(String stream_Id) {
        if (mStreamIdToConnectionId.size() == 0 || TextUtils.isEmpty(stream_Id)) {
            return null;
        }
        for (String connectionId : mStreamIdToConnectionId.keySet()) {
            StreamInfo tkStreamInfo = mStreamIdToConnectionId.get(connectionId);
            String streamId = tkStreamInfo == null ? "" : mStreamIdToConnectionId.get(connectionId).getStreamId();
            if (stream_Id.equals(streamId)) {
                return mStreamIdToConnectionId.get(connectionId);
            }
        }
        return null;
    }

    /**
     * Matches a key that starts or ends with type. It returns the first hit in map iteration
     * order.
     */
    private StreamInfo getStreamByType(Map<String, StreamInfo> input, String type) {
        if (input.size() == 0 || TextUtils.isEmpty(type)) {
            return null;
        }
        for (String key : input.keySet()) {
            if (key.endsWith(type) || key.startsWith(type)) {
                return input.get(key);
            }
        }
        return null;
    }

    /**
     * Round-trips the current time through a seconds-only GMT pattern, which drops the
     * milliseconds. For example, 12:00:00.789 becomes 12:00:00.000.
     */
    private long getTs() {
        long ts = 0;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = format.format(new Date());
        try {
            Date date = format.parse(time);
            ts = date.getTime();
        } catch (ParseException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        return ts;
    }

    private void getULiveStream() {
        // The cache flag is cleared before the request and set again only by onError, so cached
        // messages are dropped until the request fails.
        mMsgCacheFlag = false;
        mMsgCache = null;

        String path = getHttpOrHttps() + mHost + ":" + mPort;

        HashMap<String, String> params = new HashMap<>();
        params.put("serial", mRoomId);

        mNet.request(RoomNetService.class).getULiveStream(path, params, new NetService.Respose<String>() {

            @Override
            public void onSuccess(int id, String path, String code, String response) {

                // An empty body, or a reply whose id is not 0, is ignored and leaves the cache
                // flag false.
                if (TextUtils.isEmpty(response)) {
                    return;
                }

                if (id == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int result = jsonObject.optInt("result");
                        JSONObject history = jsonObject.optJSONObject("history");
                        if (result == 0) {
                            signIMJoinroomMsg = history;
                            if (myself.getRole() == 0) {
                                // Role 0 waits until both the IM and the socket join-room acks
                                // have arrived. Other roles process the history at once. If
                                // "history" is absent, null is passed on.
                                if (signIMJoinroomAck && signNormalJoinroomAck) {
                                    processJoinRoomAckMsg(true, signIMJoinroomMsg);
                                }
                            } else {
                                processJoinRoomAckMsg(true, signIMJoinroomMsg);
                            }
                        } else {
                            XLog.i("getULiveStream " + " result != 0 " + " errormsg = " + path, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int errorId, String errorMsg) {

                mMsgCacheFlag = true;
                mMsgCache = null;
                XLog.i("getULiveStream " + " errormsg = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    /**
     * Only acts while this user is publishing and has video disabled. It moves to the state from
     * getChangeState, broadcast to everyone, and stops local video.
     */
    private void handDisableVideo() {

        if (myself.getPublishState() != RoomUser.PUBLISH_STATE_NONE && myself.isDisableVideo()) {
            int change_state = getChangeState(myself.getPublishState());
            changeUserPublish(myself.getPeerId(), change_state, "__all");
            unPlayVideo(myself.getPeerId());
        }
    }

    /**
     * A null or empty map gives false. streamId must be non-null otherwise.
     */
    private boolean hasStream(Map<String, StreamInfo> map, String streamId) {
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                StreamInfo streamInfo = map.get(key);
                if (streamInfo != null && streamId.equals(streamInfo.getStreamId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reuses an existing IM connection object. It is initialised only when the room check supplied
     * an IM config, and myself must already be set.
     */
    private void initIMSignal() {
        if (null == signIM) {
            signIM = new SignalConnectionIMImp();
        }

        if (mCheckRoomEntity != null && mCheckRoomEntity.getImConfig() != null) {
            SignalConnectionIMImp.Params signElIM = new SignalConnectionIMImp.Params(mCheckRoomEntity.getImConfig().getLoginAccount(),
                    mCheckRoomEntity.getImConfig().getGroupId(),
                    mCheckRoomEntity.getImConfig().getAppId(),
                    mCheckRoomEntity.getImConfig().getUserSign(),
                    mRoomId,
                    myself.getPeerId(),
                    mDifferenceTime,
                    myself.getRole(),
                    myself.getNickName());
            signIM.initConnection(mApplicationContext, signElIM, this);
        }
    }

    /**
     * Installs the remote printer at most once per manager instance, whatever cluster or serial
     * later calls pass.
     */
    private void initPrinter(String cluster, String serial) {
        if (mPrinterInited) {
            XLog.i("initPrinter" + " mPrinterInited" + " = true ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        XLog.i("initPrinter ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The flag is set before registering, so a repeated call never adds a second printer.
        mPrinterInited = true;
        RemotePrinter.getInstance().setValue(mApplicationContext, cluster, mRoomId, serial);
        XLog.addPrinters(RemotePrinter.getInstance());
    }

    /**
     * Reuses the socket connection object but re-initialises it with the current URI, methods and
     * flags on each call.
     */
    private void initVelmeRenSignal() {
        if (null == signalNormal) {
            signalNormal = new SignalConnectionSocketImp();
        }
        // 配置IP地址和端口号
        SignalConnectionSocketImp.Params signElNormal = new SignalConnectionSocketImp.Params(mRoomUri,
                mMethods,
                mTkUserSecureSocket,
                isRoomPlayBack,
                socketPath);
        signalNormal.initConnection(mApplicationContext, signElNormal, this);
    }

    private void initXlog(LogInfo roomInit) {
        LogConfiguration config = new LogConfiguration.Builder()
                .logLevel(roomInit.filter)
                .tag("[rtc-sdk]")
                .build();

        FastDateFormat instance = FastDateFormat.getInstance("yyyy_MM_dd_HH_mm_ss", Locale.US);
        Printer androidPrinter = new AndroidPrinter();             // Printer that print the log using android.util.Log
        // Without a configured path, logs go to "tksdk" under external storage.
        FilePrinter filePrinter = new FilePrinter                  // Printer that print the log to the file system
                .Builder(TextUtils.isEmpty(roomInit.logFilePath) ? new File(Environment.getExternalStorageDirectory(), "tksdk").getPath() : roomInit.logFilePath)
                .fileNameGenerator(new ChangelessFileNameGenerator(instance.format(System.currentTimeMillis())))
                .flattener(new ClassicFlattener())
                .cleanStrategy(new FileLastModifiedCleanStrategy(7 * 24 * 60 * 60 * 1000))     // clean up logs after one week
                .build();

        // The file printer is always installed. Logcat output is added only on request.
        if (roomInit.isOutPutLogcat)
            XLog.init(config, new Printer[]{androidPrinter, filePrinter});
        else
            XLog.init(config, new Printer[]{filePrinter});
    }

    private boolean interceptMsg(RemoteMessageEntity chatMsg) {
        boolean flag = false;

        String toID = chatMsg.getToID();
        String fromID = chatMsg.getFromID();
        // Returns true when the message should be dropped for this user. Roles 98 and 99 drop only
        // the two "except auditor" broadcasts, and keep them when they sent the message
        // themselves.
        if (myself.getRole() == 98 || myself.getRole() == 99) {

            if (!myself.getPeerId().equals(toID) && ("__allExceptAuditor".equals(toID)
                    || "__allExceptAuditorAndSender".equals(toID))
                    && !myself.getPeerId().equals(fromID)) {

                flag = true;
            }
        } else {
            // For all other roles: a private message for someone else is dropped unless this user
            // sent it. "__allSuperUsers" is dropped for roles other than 0, 1, 4, 30 and 31 unless
            // self-sent. "__none" is always dropped, even when self-sent, because it sits outside
            // the sender check. The five broadcast targets listed here are kept.
            if (!myself.getPeerId().equals(toID) &&
                    ("__allSuperUsers".equals(toID)
                            ? (myself.getRole() != 0) &&
                            (myself.getRole() != 1) &&
                            (myself.getRole() != 4) &&
                            (myself.getRole() != 30) &&
                            (myself.getRole() != 31) &&
                            !myself.getPeerId().equals(fromID)
                            : "__none".equals(toID)
                            || (!"__group".equals(toID) &&
                            !"__allExceptSender".equals(toID) &&
                            !"__all".equals(toID) &&
                            !"__allExceptAuditorAndSender".equals(toID) &&
                            !"__allExceptAuditor".equals(toID) &&
                            !myself.getPeerId().equals(fromID)))) {
                flag = true;
            }
        }

        return flag;
    }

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

    public void notifyUserPropertyChanged(RoomUser user, Map map, String key) {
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
        if (mStatus != STATUS_ALLREADY) {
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

                    if (publishState == RoomUser.PUBLISH_STATE_AUDIOONLY || publishState == RoomUser.PUBLISH_STATE_BOTH) {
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
                        if (publishState == RoomUser.PUBLISH_STATE_VIDEOONLY || publishState == RoomUser.PUBLISH_STATE_BOTH) {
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
                    } else if (publishState == RoomUser.PUBLISH_STATE_VIDEOONLY || publishState == RoomUser.PUBLISH_STATE_BOTH) {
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

    /**
     * Once both join acks have arrived, the stored normal join ack is replayed and the group
     * fields are ignored.
     */
    private void processGroupProfile(Object[] message) {
        XLog.i("get processGroupProfile", "TKRoomManagerImpl", 0);
        if (signIMJoinroomAck && signNormalJoinroomAck){
            if (signNormalJoinroomMsg != null){
                processJoinRoomAckMsg(false,signNormalJoinroomMsg);
            }
            return;
        }
        XLog.i("process processGroupProfile data", "TKRoomManagerImpl", 0);
        JSONObject dataJSON = ((JSONObject) message[0]).optJSONObject("data");
        JSONObject data = dataJSON.optJSONObject("data");
        JSONObject group = data.optJSONObject("group");
        JSONArray groupCustomField = group.optJSONArray("groupCustomField");
        Object value;
        Object[] objects = null;
        JSONObject msg = null;
        for (int i = 0; i < groupCustomField.length(); i++) {
            JSONObject customFieldJson = groupCustomField.optJSONObject(i);
            String key = customFieldJson.optString("key");
            value = customFieldJson.optString("value");
            // Empty values are skipped. A value that parses as JSON is dispatched as "pubMsg" when
            // isPub is 1, otherwise as "delMsg". A value that does not parse is dispatched as its
            // raw string with an empty key.
            if (TextUtils.isEmpty((String) value)) {
                continue;
            }
            msg = null;
            try {
                msg = new JSONObject((String) value);
                key = (msg.optInt("isPub") == 1) ? "pubMsg" : "delMsg";
            } catch (JSONException e) {
                key = "";
                e.printStackTrace();
            }
            if (msg != null) {
                value = msg;
            }
            objects = new Object[]{value};
            onRoomNotification(key, objects, "signalConnection_im", true);
        }
    }

    /**
     * Drops the own video stream, then republishes after mPublishTime seconds, only if
     * publishState is still above zero when the task runs. The delay doubles after each run until
     * it reaches 8. Starting from 1 it goes 1, 2, 4, 8 and then stays at 8. Error 31 is reported
     * only on the run that starts while the delay is 4.
     */
    private void rePublish() {
        unpublishStream(myself.getPeerId(), "video");
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                if (myself.getPublishState() > 0) {
                    publishStream(myself.getPeerId(), "video");
                    checkDevice(myself.getPublishState());
                    XLog.i("roomManagerObserver.onError publishFailed  ret=31", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (mPublishTime == 4) {
                        checkProxy();
                        runOnUiThread(() -> {
                            if (mRoomManagerObserver != null) {
                                mRoomManagerObserver.onError(31, "connectionId = " + myself.getPeerId());
                            }
                        });
                    }
                }
                if (mPublishTime < 8) {
                    mPublishTime = mPublishTime * 2;
                }
            }
        }, mPublishTime * 1000L, TimeUnit.MILLISECONDS);

    }

    private void recordSignInfo(Object[] message) {
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && null != message && message.length > 0 && message[0] instanceof JSONObject) {
            RoomUser user = TxUserUtils.getTxJsonToUser(((JSONObject) message[0]).optJSONObject("properties"));
            if (mRoomManagerObserver != null && user != null) {
                mRoomManagerObserver.onUserJoinedOnlyIM(user);
            }
        }
    }

    /**
     * Closes media, clears per-connection stream, publish and playback state, and decides what
     * happens next. A reconnect is scheduled only when the room was not left on purpose and
     * mBoolNeedReconnect was set. The check comes before the flag is reset a few lines below.
     */
    private void release() {
        if (mMediaEngine != null) {
            mMediaEngine.closeAllConnection(false);
        }
        if (!isLeaveRoom && mBoolNeedReconnect) {
            ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    TKRoomManagerImpl.this.step3Connect();
                }
            }, 2000, TimeUnit.MILLISECONDS);
        }
        mScreenIntent = null;
        mAudioOnlyRoomType = 0;
        mStreamIdToConnectionId.clear();
        mCompletedStream.clear();
        XLog.i("setStatus completedStream.clear()", "TKRoomManagerImpl", 0);
        mPublishStream.clear();
        mAudioPlaySet.clear();
        mPublishCount = 0;
        mBoolNeedReconnect = false;
        signIMJoinroomMsg = null;
        signNormalJoinroomMsg = null;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.stop();
                    mAudioManager = null;
                }
            }
        });
        // Room type 8 keeps its participant list across a release.
        if (mRoomType != 8 && mRoomUsers != null) {
            mRoomUsers.clear();
        }

        // Timers are cancelled and players stopped before their maps are cleared. Otherwise they
        // would keep running with no reference left.
        Set<Integer> keys = mPlayerTimers.keySet();
        for (Integer key : keys) {
            Timer t = mPlayerTimers.get(key);
            t.cancel();
        }
        mPlayerTimers.clear();

        Set<Integer> mediaPlayerKeys = mMediaPlayers.keySet();
        for (Integer key : mediaPlayerKeys) {
            MediaPlayer mediaPlayer = mMediaPlayers.get(key);
            mediaPlayer.stop();
        }
        mMediaPlayers.clear();

        myself.setPublishState(RoomUser.PUBLISH_STATE_NONE);
        myself.setAudioPublished(0);
        if (isLeaveRoom) {
            onLeaveRoom();
        }
        checkCurrentStatus();
        // Sets the field directly rather than through setStatus(6). Because of this,
        // self-registration and republishing do not run here, and no connection-lost callback is
        // raised while the IM signal is still up.
        if (TK_ROOM_TYPE.isIMClass(mRoomType) && signIM != null && signIM.connected()) {
            mStatus = STATUS_ALLREADY;
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null && !isLeaveRoom) {
                        mRoomManagerObserver.onConnectionLost();
                    }

                }
            });
        }
    }

    /**
     * Removes only the first entry whose stream id matches. The loop must stop right after
     * remove(), because continuing over the key set after changing the map is not allowed. Null
     * entries compare as "", so they never match a non-empty id.
     */
    private void removeStreamByStreamId(Map<String, StreamInfo> infoMap, String streamId) {
        Set<String> keySet = infoMap.keySet();
        for (String key : keySet) {
            StreamInfo info = infoMap.get(key);
            String s = info == null ? "" : info.getStreamId();
            if (s.equals(streamId)) {
                XLog.i("removeStreamByStreamId key" + key, "TKRoomManagerImpl", 0);
                infoMap.remove(key);
                break;
            }
        }
    }

    /**
     * Builds, for every candidate line, one copy per entry of mCourseAddressIpList and puts the
     * copies in place of the original line. With an empty list each candidate line is replaced by
     * nothing, so it is dropped.
     */
    private String sdpCandidateReplaceIp(String localSdp) {
        Pattern pCandidate = Pattern.compile("a=candidate.*(udp|tcp).*typ.*\\r?\\n");
        Matcher mCandidate = pCandidate.matcher(localSdp);
        if (!mCandidate.find()) {
            return localSdp;
        }

        Matcher matcher = Pattern.compile("a=candidate.*(udp|tcp).*typ.*\\r?\\n").matcher(localSdp);
        ArrayList<String> matchList = new ArrayList<>();
        while (matcher.find()) {
            matchList.add(matcher.group());
        }
        for (int i = 0; i < matchList.size(); i++) {
            String oldCandidate = matchList.get(i);
            StringBuilder newCandidate = new StringBuilder();
            for (int j = 0; j < mCourseAddressIpList.size(); j++) {
                String ip = mCourseAddressIpList.get(j);
                // Earlier entries get the larger offset. With three entries and a token of 5000,
                // the copies carry 5020, 5010 and 5000.
                int portStep = (mCourseAddressIpList.size() - 1 - j) * 10;
                String tempCandidate = new String(oldCandidate);
                // The number shifted is the first space-delimited token after "udp " or "tcp ".
                // replace() rewrites every occurrence of that digit string in the line, not only
                // that token.
                int pos = tempCandidate.indexOf("udp") < 0 ? tempCandidate.indexOf("tcp ") : tempCandidate.indexOf("udp ");
                String tempCandidatePort = tempCandidate.substring(pos + 4);
                String oldPort = tempCandidatePort.substring(0, tempCandidatePort.indexOf(" "));
                String newPort = String.valueOf(Integer.parseInt(oldPort) + portStep);
                tempCandidate = tempCandidate.replace(oldPort, newPort);
                // An empty entry keeps the line's own addresses. Any other entry overwrites every
                // dotted IPv4 address in the line.
                if (ip.isEmpty()) {
                    newCandidate.append(tempCandidate);
                }
                if (!ip.isEmpty()) {
                    tempCandidate = tempCandidate.replaceAll("(\\d+\\.){3}\\d+", ip);
                    newCandidate.append(tempCandidate);
                }
            }
            localSdp = localSdp.replaceAll(oldCandidate, newCandidate.toString());
        }
        return localSdp;
    }

    /**
     * 向信令服务器同步自己流的音视频禁用状态
     */
    private void sendDeviceDisable() {
        // Runs only once the own stream is in mCompletedStream. The mute flags are mirrored into
        // the stream info and both mute maps before the updatestream message is sent.
        if (!mCompletedStream.containsKey(myself.getPeerId()))
            return;
        JSONObject jsonMessage = new JSONObject();
        JSONObject msgMessage = new JSONObject();
        JSONObject msgConfig = new JSONObject();
        JSONObject msgMuteStream = new JSONObject();
        try {
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            msgMessage.put("streamId", mCompletedStream.get(myself.getPeerId()).getStreamId());
            jsonMessage.put("type", "updatestream");

            msgMuteStream.put("video", myself.isDisableVideo());
            msgMuteStream.put("audio", myself.isDisableAudio());
            msgConfig.put("muteStream", msgMuteStream);
            jsonMessage.put("config", msgConfig);
            msgMessage.put("msg", jsonMessage);
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            mCompletedStream.get(myself.getPeerId()).setEnableMuteVideo(myself.isDisableVideo());
            Objects.requireNonNull(mCompletedStream.get(myself.getPeerId()));
            mCompletedStream.get(myself.getPeerId()).setEnableMuteAudio(myself.isDisableAudio());
            mAudioMuteState.put(myself.getPeerId(), myself.isDisableAudio());
            mVideoMuteState.put(myself.getPeerId(), myself.isDisableVideo());
            XLog.i("TheDownStreamState [Subscribe] [UpdateStream] extension-id: " + myself.getPeerId() + ", stream-id: " + mCompletedStream.get(myself.getPeerId()).getStreamId() + ", sendDeviceDisable=" + msgMessage.toString(), "TKRoomManagerImpl", 0);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }

        JSONObject info = msgMessage;
        sendSignalMessage("signaling_message", null, new Object[]{info});


    }

    /**
     * Always posts to host:port. "statistics" and "streamstat" are added only when their maps are
     * non-empty. A failed upload is only logged.
     */
    private void sendFrameBadCount() {
        String baseUrl = getHttpOrHttps() + mHost + ":" + mPort;
        JSONArray streamstatArray = new JSONArray();
        JSONArray statisticsArray = new JSONArray();
        String jsonStr = "";
        try {
            JSONObject framerateObject;
            for (String key : frameRateBadCountMap.keySet()) {
                framerateObject = new JSONObject();
                framerateObject.put("peerid", key);
                framerateObject.put("time_ms", frameRateBadCountMap.get(key));
                statisticsArray.put(framerateObject);
            }
            for (String key : mFailCountMap.keySet()) {
                framerateObject = new JSONObject();
                framerateObject.put("peerID", mFailCountMap.get(key).peerId);
                framerateObject.put("streamID", mFailCountMap.get(key).streamId);
                framerateObject.put("failCount", mFailCountMap.get(key).failCount);
                streamstatArray.put(framerateObject);
            }


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serial", mRoomId);
            jsonObject.put("peerid", myself.getPeerId());
            jsonObject.put("type", 1);

            if (mRoomEntity != null)
                jsonObject.put("companyid", mRoomEntity.getCompanyId());
            if (frameRateBadCountMap.size() > 0)
                jsonObject.put("statistics", statisticsArray);
            if (mFailCountMap.size() > 0)
                jsonObject.put("streamstat", streamstatArray);
            jsonStr = jsonObject.toString();
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        HashMap<String,Object> map = new HashMap<>();
        map.put("param", jsonStr);
        if (frameRateBadCountMap.size() > 0 || mFailCountMap.size() > 0) {
            XLog.i("sendFrameBadCount : " + jsonStr, "TKRoomManagerImpl", 0);
        }
        mNet.request(RoomNetService.class)
            .sendFrameBadCount(baseUrl,
                map, new NetService.Respose<String>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        XLog.i("sendFrameBadCount upload failed " + errMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    @Override
                    public void onSuccess(int code, String msg, String netTag, String s1) {
                    }
                });
    }

    /**
     * Ids are converted before any routing. In IM rooms, the listed actions require object[0] to
     * be a JSONObject, and each send stamps it with a fresh uuid.
     */
    private void sendSignalMessage(String action, Object toId, Object... object) {
        convertToId(object);
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            try {
                if ("pubMsg".equals(action) || "delMsg".equals(action) || "setProperty".equals(action) || "sendMessage".equals(action) || "evictParticipant".equals(action)) {
                    JSONObject jsonObject = (JSONObject) object[0];
                    jsonObject.put("uuid", UUID.randomUUID().toString());
                }
                for (SignalConnection value : mSignalMap.values()) {
                    // Only connected links are used. sendMessage never goes over the velmeRen
                    // link. The listed actions go over every other connected link, and all
                    // remaining actions go only over the velmeRen link.
                    if(value.connected() && !("sendMessage".equals(action) && value.getConnectionType().equals("signalConnection_velmeRen"))){
                        if ("pubMsg".equals(action) || "delMsg".equals(action) || "setProperty".equals(action)
                                || "sendMessage".equals(action) || "evictParticipant".equals(action) || "RecordSignInfo".equals(action)
                                || value.getConnectionType().equals("signalConnection_velmeRen")) {
                            value.sendMessage(action, toId, object);
                        }
                    }
                }
            } catch (Exception e) {
                XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", 0);
                e.printStackTrace();
            }
        } else {
            // Non-IM rooms send only over the "key_signalConnection_normal" entry. Without it, the
            // message is silently not sent.
            if (mSignalMap != null && mSignalMap.containsKey("key_signalConnection_normal")) {
                SignalConnection signalConnection = mSignalMap.get("key_signalConnection_normal");
                if (signalConnection != null) {
                    signalConnection.sendMessage(action, toId, object);
                }
            }

        }
    }

    /**
     * Profiles 0, 1, 2, 4, 6 and 8 each set rate, channel flag and bitrate. Any other value keeps
     * the previous settings. For example, profile 4 gives 48000 Hz, stereo and 64000 bps.
     */
    private void setAudioProfileWithRoomConfig(int audioProfile) {
        enableBuiltInAGC();
        switch (audioProfile) {
            case 8:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 128000;
                break;
            case 4:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 64000;
                break;
            case 6:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 80000;
                break;
            case 1:
                sampleRate = 32000;
                stereo = 0;
                bitrate = 24000;
                break;
            case 0:
                sampleRate = 16000;
                stereo = 0;
                bitrate = 16000;
                break;
            case 2:
                sampleRate = 48000;
                stereo = 1;
                bitrate = 32000;
                break;
            default:
                break;
        }
        XLog.i("setAudioProfileWithRoomConfig sampleRate=" + sampleRate + "---stereo=" + stereo + "---bitrate=" + bitrate, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    private void setAutoSubAndPub() {
        // Each key is removed from mCompletedStream first, so the stream is pulled again on
        // replay. Own keys, matched by peer-id prefix, go to setMyselfPubSub. Screen keys pass
        // only the part before ':'.
        for (String key : playStateMap.keySet()) {
            PlayState playState = playStateMap.get(key);
            if (mCompletedStream != null && mCompletedStream.containsKey(key)) {
                mCompletedStream.remove(key);
            }
            if (key.startsWith(myself.getPeerId())) {
                setMyselfPubSub(key, playState);
                continue;
            }
            if (playState.getType() == PlayType.SCREEN) {
                playScreen(key.split(":")[0], playState.getRenderer());
            }
            if (playState.getType() == PlayType.VIDEO && playState.isPlayVideo()) {
                autoPlayVideo(key, playState);
            }
            if (playState.getType() == PlayType.AUDIO && playState.isPlayAudio()) {
                playAudio(key);
            }
            if (playState.getType() == PlayType.MEDIA) {
                if (playState.getRenderer() != null) {
                    playMedia(key, playState.getRenderer());
                } else {
                    playMedia(true);
                }
            }
        }
    }

    /**
     * Writes and logs only on an actual change.
     */
    private void setMediaStatus(int newStatus) {
        if (mMediaStatus == newStatus) {
            return;
        }
        XLog.i("setMediaStatus newStatus=" + newStatus, "TKRoomManagerImpl", 0);
        mMediaStatus = newStatus;
    }

    /**
     * Status 6 registers myself as a participant and republishes if it was publishing. Status 8
     * runs release(). Status 0 clears the publish, draw and share rights.
     */
    private synchronized void setStatus(final int newStatus) {
        XLog.i("setStatus newStatus = " + newStatus, "TKRoomManagerImpl", 0);
        mStatus = newStatus;
        if (mStatus == STATUS_ALLREADY) {
            mRoomUsers.put(myself.getPeerId(), myself);
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId(), "video");
                checkDevice(myself.getPublishState());
            }
        } else if (mStatus == STATUS_DISCONNECTED) {
            release();
        } else if (mStatus == STATUS_IDLE) {
            if (myself != null) {
                myself.setPublishState(RoomUser.PUBLISH_STATE_NONE);
                myself.setCanDraw(false);
                myself.setCanShare(false);
            }
            // The audio manager is stopped and cleared on the UI thread, the same thread release()
            // uses for it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAudioManager != null) {
                        mAudioManager.stop();
                        mAudioManager = null;
                    }
                }
            });
        }
    }

    /**
     * 获取各类地址拉流地址列表
     *
     */
    private void setStreamList(final String streams) {
        // The observer is checked again inside the runnable because it may be cleared before the
        // UI thread runs it. The connection-error flag is cleared even when the list is empty.
        if (!TextUtils.isEmpty(streams) && mRoomManagerObserver != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onGetRoomPullUrlList(streams);
                    }
                }
            });
        }
        isRoomConnectionError = false;
    }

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
        setStatus(STATUS_CHECKING);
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
                    if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                        mStatus = STATUS_IDLE;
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
                // entity JSON only when the result is 4117, otherwise the fixed text.
                onComplete.onComplete(checkRoomEntity.getResult(), (checkRoomEntity.getResult() == 4117) ? checkRoomEntity.toJsonStr() : "教室过期");
            }

            @Override
            public void onError(int code, String result) {
                XLog.i("TheActiveState [Join] [CheckRoom] <responded> <failed> reason http error  = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                    return;
                }
                mStatus = STATUS_IDLE;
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
     * Does nothing unless mStatus is 1. Config and file-list requests run in parallel, and
     * mStep2Latch tracks the file list.
     */
    private void step2AfterCheckroom() {
        if (mStatus == STATUS_CHECKING) {
            //IM课获取房间配置
            if (TK_ROOM_TYPE.isIMClass(mRoomType) && myself.getRole() == 98 && !callConnectionSocket) {
                isConnectVelmeRen = false;
                step3Connect();//先连接信令
                return;
            }
            isConnectVelmeRen = true;
            String host;
            mStep2Latch = new CountDownLatch(1);
            // Reduces to tkVersion > 9 with isGetRoomFile false. Then no file list is fetched and
            // the latch is released at once.
            if (tkVersion > 9 && (tkVersion <= 9 || !isGetRoomFile)) {
                XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                mStep2Latch.countDown();
            } else {
                step2GetFileList(mHost, mPort, new RequestCallback<JSONArray>() {
                    @Override
                    public void onComplete(int ret, final JSONArray value) {
                        XLog.i("step2GetFileList ret=" + ret, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        JSONArray finalValue = value;
                        // A failed or empty fetch still posts an array, so 1003 listeners never
                        // get null.
                        if (finalValue == null) {
                            finalValue = new JSONArray();
                        }
                        final Object finalValue1 = finalValue;
                        if (mTkHasWhiteboard) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TKNotificationCenter.getInstance().postNotificationName(1003, finalValue1);
                                }
                            });
                        }
                        // The latch is released only if the callback runs. A null room id, a JSON
                        // parse failure or exhausted retries never call it.
                        if (mStep2Latch != null) {
                            XLog.i("step2GetFileList CountDownLatch countDown", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                            mStep2Latch.countDown();
                        }
                    }
                });
            }

            // mHost is also rewritten by the retry paths, so reading and writing it are done under
            // mHostLock.
            synchronized (mHostLock){
                // Keeps everything from the first dot of mHost and puts mDefaultServerName in
                // front. For example, "s" and "old.d.com" give "s.d.com" before hostRemoveNumber.
                // mHost must contain a dot, or substring(-1) throws.
                host=hostRemoveNumber(mDefaultServerName+mHost.substring(mHost.indexOf(".")));
                mHost=host;
            }
            step2GetConfig(host, mPort, 0, new RequestCallback() {
                @Override
                public void onComplete(int result, final Object value) {
                    XLog.i("step2GetConfig ret=" + result + "  value= " + value, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    // Connects only if config succeeded and the status is still 2. Any other
                    // outcome reports 1519 to the observer on the UI thread.
                    if (result == 0 && mStatus == STATUS_GETTINGCFG) {
                        step3Connect();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(1519, "");
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void step2GetConfig(String host, int port, int restrict, RequestCallback onComplete) {
        step2GetConfig(host, port, restrict, false, onComplete);
    }

    private void step2GetConfig(final String host, final int port, final int restrict, final boolean isFromSwitchService, final RequestCallback onComplete) {
        // The status becomes 2 before any check, so an early failure still leaves it at 2.
        setStatus(STATUS_GETTINGCFG);
        if (mRoomId == null && onComplete != null) {
            onComplete.onComplete(11, "mRoomId = null");
            return;
        }
        String roomInfoUrl = getHttpOrHttps() + host + ":" + port;
        HashMap<String, String> param = new HashMap<>();
        param.put("serial", mRoomId);
        param.put("restrict", restrict + "");
        if (!TextUtils.isEmpty(mSwitchServerName)) {
            param.put("coursename", mSwitchServerName);
        }
          // Playback rooms are recognized by the ":playback" suffix on the serial and also send
          // the platform.
          if (mRoomId.endsWith(":playback")) {
            param.put("platform", mPlatform);
        }
        // countryCode is sent only when not switching service.
        if (!isSwitchService && !TextUtils.isEmpty(mCountryCode)) {
            param.put("countryCode", mCountryCode);
        }
        XLog.i("TheActiveState [Join] [GetConfig] <requested> param  = " + param.toString() + "  url= " + roomInfoUrl, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        mNet.request(RoomNetService.class).getConfig(roomInfoUrl, param, new NetService.Respose<RoomConfig>() {
            @Override
            public void onSuccess(int detail, String errorMsg, final String result, RoomConfig roomConfig) {
                // Any response resets the retry back-off, even one without a usable config.
                mGetConfigDelay = 0;
                if (roomConfig == null && onComplete != null) {
                    onComplete.onComplete(1519, "roomConfig == null");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason result error = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                if (mRoomEntity != null) {
                    mRoomEntity.setIpType(roomConfig.getIpType());
                }
                // With a test IP set, the response only supplies the IP type. The room URI comes
                // from mTestIp and mTestPort, and the callback always gets 0 because the URI is
                // never null.
                if (mTestIp != null && onComplete != null) {
                    String roomUri = getHttpOrHttps() + mTestIp + ":" + mTestPort;
                    mConfigRoomUri = roomUri;
                    onComplete.onComplete(mConfigRoomUri != null ? 0 : 1519, null);
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason return = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                XLog.i("TheActiveState [Join] [GetConfig] <responded> result  = " + result, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // Rebuilt on every response, with new addresses before backup ones. A name lookup
                // below therefore prefers a new entry over a backup entry with the same name.
                courserList.clear();
                mClassDocServerAddr = roomConfig.getClassDocServerAddr();
                mClassDocServerAddrBackup = roomConfig.getClassDocServerAddrBackup();
                mSelfIp = roomConfig.getSelfIp();
                cluster = roomConfig.getCluster();

                getServiceList(null);

                RoomConfig.IpInfo ipInfo = roomConfig.getIpInfo();
                if (ipInfo != null) {
                    mCountry = ipInfo.getCountry();
                    mCity = ipInfo.getArea();
                    mRegion = ipInfo.getCity();
                    mIsp = ipInfo.getPerators();
                    mPerators = ipInfo.getPerators();
                    // Stored as country.region.city, where mRegion holds ipInfo's city and mCity
                    // holds its area.
                    myself.setTkArea(mCountry + "." + mRegion + "." + mCity);
                    myself.setTkCarrier(mPerators);
                }
                if (roomConfig.getNewCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getNewCourseAddressList());
                }
                if (roomConfig.getBackCourseAddressList() != null) {
                    courserList.addAll(roomConfig.getBackCourseAddressList());
                }
                RoomConfig.CourseAddress selectedCourseAddress = null;
                //切换服务入口
                if (isFromSwitchService) {
                    for (RoomConfig.CourseAddress tcAddress : courserList) {
                        if (mDefaultServerName.equals(tcAddress.getName())) {
                            selectedCourseAddress = tcAddress;
                            break;
                        }
                    }
                }
                mServerList.clear();
                if (roomConfig.getNewCourseAddressList() != null) {
                    // The IP list is rebuilt only when a new address list is present.
                    // mDocServerAddrBackupList is only appended to here.
                    mCourseAddressIpList.clear();
                    List<RoomConfig.CourseAddress> mCACList = roomConfig.getNewCourseAddressList();
                    List<RoomConfig.CourseAddress> mBACList = roomConfig.getBackCourseAddressList();
                    for (RoomConfig.CourseAddress courseAddress : mBACList != null ? mBACList : new ArrayList<RoomConfig.CourseAddress>()) {
                        for (String addrs : courseAddress.getDocAddr()) {
                            if (!addrs.isEmpty()) {
                                mDocServerAddrBackupList.add(addrs);
                            }

                        }
                    }
                    //主服务器处理
                    boolean hasContain = false;
                    if (mCACList != null && mCACList.size() > 0) {
                        for (int i = 0; i < mCACList.size(); i++) {
                            RoomConfig.CourseAddress tcAddress = mCACList.get(i);
                            if (selectedCourseAddress == null) {
                                selectedCourseAddress = tcAddress;
                            }
                            mServerList.add(tcAddress);
                            String ip = tcAddress.getChange();
                            String name = tcAddress.getName();
                            if (ip.isEmpty()) {
                                mServerListMap.put("empty", name);
                                if (!hasContain) {
                                    mCourseAddressIpList.add(ip);
                                    hasContain = true;
                                }

                            } else {
                                mCourseAddressIpList.add(ip);
                                mServerListMap.put(ip, name);
                            }
                            List<String> docdservers = tcAddress.getDocAddr();
                            for (int j = 0; j < docdservers.size(); j++) {
                                String mDocServerAddress = docdservers.get(j);
                                if (!mDocServerAddress.isEmpty()) {
                                    mDocServerAddrBackupList.add(mDocServerAddress);
                                }

                            }
                        }
                    }
                    List<RoomConfig.CourseAddress> mServerAddress = roomConfig.getBackCourseAddressList();
                    for (int i = 0; mServerAddress != null && i < mServerAddress.size(); i++) {
                        RoomConfig.CourseAddress tcAddress = mServerAddress.get(i);
                        if (selectedCourseAddress == null) {
                            selectedCourseAddress = tcAddress;
                        }
                        mServerList.add(tcAddress);
                        String ip = tcAddress.getChange();
                        String name = tcAddress.getName();
                        if (ip.isEmpty()) {
                            if (!hasContain) {
                                mCourseAddressIpList.add(ip);
                                hasContain = true;
                            }
                            mServerListMap.put("empty", name);
                        } else {
                            mCourseAddressIpList.add(ip);
                            mServerListMap.put(ip, name);
                        }
                    }
                }
                // Address lists are already updated at this point, but a room that is
                // disconnecting or disconnected gets 1519 instead of dealWithConfig.
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED");
                    XLog.i("TheActiveState [Join] [GetConfig] <failed> reason  mStatus: " + mStatus, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                dealWithConfig(selectedCourseAddress, onComplete);
                // Posted after dealWithConfig returns, with the doc server address from this
                // response.
                TKNotificationCenter.getInstance().postNotificationName(1025,mClassDocServerAddr);
            }

            @Override
            public void onError(int code, String errorMsg) {
                XLog.i("TheActiveState [Join] [GetConfig] <failed> reason http error = " + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                // After leaving or disconnecting, a failure ends the flow with 1519 and no retry.
                if (mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom) {
                    onComplete.onComplete(1519, "mStatus == STATUS_DISCONNECTING || mStatus == STATUS_DISCONNECTED || isLeaveRoom");
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The -1 error fires only when the counter equals mTkMaxReconnectCount
                            // exactly. Retrying goes on after that and stops only on leave or
                            // disconnect.
                            if (mGetConfigDelay == mTkMaxReconnectCount) {
                                if (mRoomManagerObserver != null) {
                                    mRoomManagerObserver.onError(-1, "getconfig");
                                }
                            }
                        }
                    });

                    mGetConfigDelay++;
                    synchronized (mHostLock){
                        // Each retry moves to the backup host of the host that just failed.
                        mHost=StringUtils.getBakHost(host);
                    }
                    mGetConfigRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Retries read the shared mHost and use the overload that passes
                            // isFromSwitchService as false.
                            step2GetConfig(mHost, port, restrict, onComplete);
                        }
                    };
                    // The delay grows by one second per consecutive failure, so the third failure
                    // in a row waits 3000 ms.
                    mGetConfigHandler.postDelayed(mGetConfigRunnable, mGetConfigDelay * 1000L);
                }
            }
        });
    }

    /**
     * Returns silently on a null room id without calling onComplete.
     */
    private void step2GetFileList(final String host, final int port, final RequestCallback onComplete) {
        if (mRoomId == null) {
            return;
        }
        String roomInfoUrl = getHttpOrHttps() + host + ":" + port;
        mRoomIp = null;
        HashMap<String, String> param = new HashMap<>();
        param.put("serial", mRoomId);
        mNet.request(RoomNetService.class).getRoomFile(roomInfoUrl, param, new NetService.Respose<String>() {
            @Override
            public void onSuccess(int code, String errorMsg, String result, String data) {
                // Success resets the retry counter before parsing.
                mGetFileListCount.set(0);
                try {
                    JSONObject jo = new JSONObject(data);
                    int ret = jo.getInt("result");
                    JSONArray roomfiles = null;
                    // roomfile is passed only when result is 0 and the key exists. Otherwise null
                    // is passed along with the server's result code.
                    if (ret == 0 && jo.has("roomfile")) {
                        roomfiles = (JSONArray) jo.get("roomfile");
                    } else {
                        XLog.i("step2GetFileList error response" + data, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                    onComplete.onComplete(ret, roomfiles);
                } catch (JSONException e) {
                    String message = ViewHelper.appendException(e, new StringBuilder("JavaException "));
                    ViewHelper.logException(Thread.currentThread().getStackTrace()[2], message, "TKRoomManagerImpl", e);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                XLog.i("step2GetFileList error=" + errorMsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
				// Up to five immediate retries, with no delay, each against the backup of the
				// previous host. After that the counter is reset and onComplete is never called.
				if (mGetFileListCount.get() < 5) {
                    synchronized (mHostLock) {
                        mHost=StringUtils.getBakHost(host);
                    }
                    step2GetFileList(mHost, port, onComplete);
                    // Counted after the next request is issued. The request is asynchronous, so
                    // the count is in place before its own response arrives.
                    mGetFileListCount.incrementAndGet();
                } else {
                    mGetFileListCount.set(0);
                }
            }
        });
    }

    /**
     * Builds the media engine once. Later calls can only raise its resolution, never lower it.
     */
    private void step2InitMedia() {
        XLog.i("step2InitMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine == null) {
            setMediaStatus(MEDIASTATUS_INITIALIZING);
            TKMediaConfiguration.NBMVideoFormat localFormat =
                    new TKMediaConfiguration.NBMVideoFormat(getRoomVideoW(), getRoomVideoH(), 17, mRoomVideoFps);
            TKMediaConfiguration configuration = new TKMediaConfiguration(
                    TKMediaConfiguration.NBMAudioCodec.OPUS, 0, TKMediaConfiguration.NBMVideoCodec.VP8, 0, localFormat,
                    TKMediaConfiguration.NBMCameraPosition.FRONT, tkMaintainResolution);
            // A mTkVideoCodec of -1 means the room's mVideoCodecType is used.
            mMediaEngine = new TKMediaEngine(configuration, mApplicationContext, this, mTkVideoCodec == -1 ? mVideoCodecType : mTkVideoCodec, mTkDisableAgc);
            mMediaEngine.setLocalId(myself.getPeerId());
            mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);
            mRoomIp = null;
            mMediaEngine.initialize();
            // Only room type 8 accepts inserted external audio and video frames.
            if (mRoomType == 8) {
                mMediaEngine.enableInsertVideoFrame(true);
                mMediaEngine.enableInsertAudioFrame(true);
            } else {
                mMediaEngine.enableInsertVideoFrame(false);
                mMediaEngine.enableInsertAudioFrame(false);
            }
        } else {
            // The engine is only reconfigured when the room asks for a larger width or height than
            // it already has.
            if (getRoomVideoW() > mMediaEngine.getPeerConnectionParameters().videoWidth || getRoomVideoH() > mMediaEngine.getPeerConnectionParameters().videoHeight) {
                mMediaEngine.setPeerConnectionParameters(getRoomVideoW(), getRoomVideoH());
            }
        }
        // Stores the size and frame rate in effect for this publish as the previous publish
        // values.
        mOldPublishWidth = getRoomVideoW();
        mOldPublishHeight = getRoomVideoH();
        mOldPublishFps = mRoomVideoFps;
        // Created only once, bound to the first engine instance.
        if (tkDeviceManager == null) {
            tkDeviceManager = new TKDeviceManager(mMediaEngine);
        }
        enableBuiltInAGC();
    }

    public void checkRendererIsReleased(String streamId, Object view) {
        if (view instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) view;
            boolean isNotInitOrReleased = surfaceViewRenderer.isNotInitOrReleased();
            if (isNotInitOrReleased) {
                // A renderer that is not initialised or already released is initialised again. The
                // engine's context is used when an engine exists; otherwise a fresh EGL context is
                // created. Views that are not SurfaceViewRenderer are ignored.
                if (mMediaEngine != null) {
                    mMediaEngine.initRenderer(surfaceViewRenderer);
                } else {
                    try {
                        surfaceViewRenderer.init(EglBase.create().getEglBaseContext(), null);
                    } catch (Exception e) {
                        XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                        e.printStackTrace();
                    }
                }
                XLog.e("TheVideoRenderState  notInitOrReleased user-id: " + streamId, "TKRoomManagerImpl", 0);
            }
        }
    }

    /**
     * 调用sdk内部封装的连接实体方法
     */
    private void step3Connect() {
        if(mSignalMap == null)
            mSignalMap = new HashMap<>();

        XLog.i("TheActiveState [Join] [ConnectChannel] <requested> step3connect param " + mConfigRoomUri, "TKRoomManagerImpl", 0);
        // Status 4 means the connection is already established, so nothing is done. Status 7 is
        // reported to the observer as error 1507.
        if (mStatus == STATUS_CONNECTED) {
            return;
        }
        if (mStatus == STATUS_DISCONNECTING) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRoomManagerObserver != null) {
                        mRoomManagerObserver.onError(1507, "socket is disconnecting");
                    }
                }
            });
            XLog.i("TheActiveState [Join] [ConnectChannel] <responded> failed ", "TKRoomManagerImpl", 0);
            return;
        }
        mRoomUri = mConfigRoomUri;
        // The status is set to 3 on the calling thread before the connection work is posted to the
        // UI thread.
        setStatus(STATUS_CONNECTING);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initVelmeRenSignal();
                mSignalMap.put("key_signalConnection_normal", signalNormal);

                if(isRoomPlayBack){
                    signalNormal.connect();
                } else {
                    // The IM channel is created only on the first attempt. On reconnects the map
                    // entry from that first attempt is reused.
                    if (TK_ROOM_TYPE.isIMClass(mRoomType) && mRoomReconnectCount == 0) {
                        initIMSignal();
                        mSignalMap.put("key_signalConnection_im", signIM);
                    }
                    for (SignalConnection connection : mSignalMap.values()) {
                        // Non-IM rooms connect only the velmeRen channel. In IM rooms, role 2
                        // does the same. Other roles connect every channel when isConnectVelmeRen
                        // is set. If it is not set, only the IM channel connects, and media is
                        // initialised first.
                        if(!TK_ROOM_TYPE.isIMClass(mRoomType)){
                            mFirstConfig = false;
                            if("signalConnection_velmeRen".equals(connection.getConnectionType())){
                                connection.connect();
                            }
                        }else{
                            if(myself.getRole() != 2){
                                if(isConnectVelmeRen) {
                                    mFirstConfig = false;
                                    connection.connect();

                                    if("signalConnection_im".equals(connection.getConnectionType())){
                                        connection.setIsUseIM(true);
                                    }
                                }else{
                                    if("signalConnection_im".equals(connection.getConnectionType())){
                                        connection.setIsUseIM(true);
                                        step2InitMedia();
                                        connection.connect();
                                    }
                                }
                            } else {
                                mFirstConfig = false;
                                if ("signalConnection_velmeRen".equals(connection.getConnectionType())) {
                                    connection.connect();
                                }
                            }
                        }
                    }
                }
            }
        });
        // Clearing this flag stops a later 1023 notification from starting a second connect.
        mFirstConfig = false;
    }

    /**
     * 停止网络检测
     */
    private void stopNetworkMonitor() {
        if (isRegistered && networkCallback != null && mApplicationContext != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Unregistering a callback that is not registered throws IllegalArgumentException.
                // That case is ignored, and the finally block still resets the state so later
                // calls do nothing.
                cm.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
            } finally {
                networkCallback = null;
                isRegistered = false;
            }
        }

    }

    private void syncTime() {
        mRequestTakeTime = mReceiveLocalTime - mRequestLocalTime;
        // The local clock's offset from the server is the local receive time minus the server time
        // plus half the round trip, which assumes equal send and return delays. For example, a
        // request at 1000, a reply at 1200 and a server time of 5000 give a round trip of 200 and
        // an offset of 1200 - (5000 + 100) = -3900.
        mDifferenceTime = mReceiveLocalTime - (mServerTime + (mRequestTakeTime >> 1));
    }

    public void destroy() {
        XLog.i("TKRoomManagerlpml destroy", "TKRoomManagerImpl", 0);
        if (instance != null) {
            // Double-checked locking on the volatile instance, so clear() runs at most once per
            // instance.
            synchronized (TKRoomManagerImpl.class) {
                if (instance != null) {
                    instance.clear();
                    instance = null;
                }
            }
        }
    }

    public void dealWithVideoConfig(int width, int height, int fps) {
        mRoomVideoW = width;
        mRoomVideoH = height;
        mRoomVideoFps = fps < 10 ? 10 : Math.min(fps, 30);
        // The bitrate is computed from the fps after it is clamped to 10..30 but before the
        // 1920x1080 cap below, so the 22 fps limit does not lower it.
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);

        // At exactly 1920x1080 (2073600 pixels) the frame rate is limited to 22. Other sizes keep
        // the clamped value.
        mRoomVideoFps = mRoomVideoW * mRoomVideoH == 2073600 ? (mRoomVideoFps <= 22 ? mRoomVideoFps : 22) : mRoomVideoFps;
    }

    public void dealWithVideoConfig(int videoCount, int runMode, int videoLevel, int fps) {
        // The level is capped at 2, so mx starts at 1..3. When there are videos and runMode is at
        // least 2, mx drops by one and is clamped to 1..2 if the room allows at most 7 videos,
        // otherwise to 0..2. A null room entity takes the 0..2 branch. For example, videoLevel 2,
        // runMode 2 and maxVideo 6 give mx 3, then 2. Without the drop, mx can reach 3, so
        // VIDEO_DEFINES needs four rows.
        int level = Math.min(2, videoLevel);
        int mx = level + 1;
        if (videoCount > 0 && runMode >= 2) {
            if (mRoomEntity != null && mRoomEntity.getMaxVideo() <= 7) {
                mx = Math.max(1, Math.min(2, mx - 1));
            } else {
                mx = Math.max(0, Math.min(2, mx - 1));
            }
        }

        int videoRules[][] = VIDEO_DEFINES;
        mRoomVideoW = videoRules[mx][0];
        mRoomVideoH = videoRules[mx][1];


        mRoomVideoFps = fps < 10 ? 10 : Math.min(fps, 30);
        mRoomVideoMaxBps = getMaxBps(mRoomVideoW * mRoomVideoH, mRoomVideoFps);

        mRoomVideoFps = mRoomVideoW * mRoomVideoH == 2073600 ? (mRoomVideoFps <= 22 ? mRoomVideoFps : 22) : mRoomVideoFps;
    }

    private void testSpeed(final String host) {
        final long start = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(getHttpOrHttps())
                .append(host)
                .append(":").append(mTkUserSecureSocket ? 443 : 80)
                .append("/speed.php/ts/").append(System.currentTimeMillis())
                .append("/data/").append("bstaanoeduyhjmwxgosojyxsfvvruztlwttlrlrextorsmerxiohvxfukqcbmxhqikspjtdlacmnqsvxyjbjygfvjlzqxswhnfiqadyiyjomytpwtaatdufbzhngtkamhmqhcudoaxeevhgrlfvvspqdjpiqfxdixewvqhjigavrahgxbpgpbrqkvetajgtblnspfubhyoyuneeeyespqoeamvrrnkgbcjqdjvqggvfyfhylfihmnumskccinkxfiokgsxqevyycddwmbrgjbsmsmugxffflnggcyjmuqxvtxmtxixurvtuglhiahiyreocdfjmtedqicblixamyrqjghlwfhtrridrnjlbxzzqwrzmgwiiqaowjwfdgcimghrfzseqjkybvipobpgcsjyijscbfdryczwqiezaomgrymlbztucsfikvadgozfelhvfmxlcpdqznvkdrlvykjwytyknklzklumtikfsjcbchbvgianvnvxjffqckgaaq")
        ;
        // The timestamp makes every request URL distinct. The measured delay covers the whole
        // request: under 80 ms gives level 1, under 150 ms level 2, under 300 ms level 3, under
        // 500 ms level 4, anything else level 5.
        mNet.create(RoomNetService.class).testSpeed(builder.toString(), null, new NetService.Respose<String>() {
            @Override
            public void onError(int errorcode, String errormsg) {
                XLog.i("testSpeed errormsg = " + errormsg, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }

            @Override
            public void onSuccess(int code, String result, String location, String enc) {
                final long delay = System.currentTimeMillis() - start;
                int delayLevel = 5;
                if (delay < 80) {
                    delayLevel = 1;
                } else if (delay < 150) {
                    delayLevel = 2;
                } else if (delay < 300) {
                    delayLevel = 3;
                } else if (delay < 500) {
                    delayLevel = 4;
                }
                final int finalDelayLevel = delayLevel;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            mRoomManagerObserver.onNetworkQuality(finalDelayLevel, delay);
                        }
                    }
                });
            }
        });
    }

    private void updateMySelf(RoomUser user) {
        // Only a known user who is the local user replaces myself. On key conflicts the stored
        // properties overwrite the incoming ones.
        RoomUser roomUser = mRoomUsers.get(user.getPeerId());
        if (roomUser == null) return;
        if (roomUser.getPeerId().equals(myself.getPeerId())) {
            user.getProperties().putAll(roomUser.getProperties());
            myself = user;
        }
    }

    public void autoPlayVideo(String peerId, PlayState playState) {
        if (playState.getRenderer() != null) {
            // With a camera id, only the part of peerId before the first colon is used.
            if (!TextUtils.isEmpty(playState.getCameraId()))
                this.playVideo(peerId.split(":")[0], playState.getRenderer(), playState.getMode(), playState.getCameraId());
            else {
                this.playVideo(peerId, playState.getRenderer(), playState.getMode());
            }
        }
    }

    @Override
    public void cameraError(int type, String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onError(type, "cameraError = " + errMsg);
                }
            }
        });
    }

    @Override
    public void cameraLost(final String errMsg) {
        XLog.e("cameraLost = " + errMsg, "TKRoomManagerImpl", 0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    // A lost camera is reported to the observer as error 23.
                    mRoomManagerObserver.onError(23, "cameralost = " + errMsg);
                }
            }
        });
    }

    @Override
    public void cameraWarning(int type, String errMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRoomManagerObserver != null) {
                    mRoomManagerObserver.onWarning(type);
                }
            }
        });
    }

    public void changeDefaultServer(String serverName) {
        XLog.i("changeDefaultServer serverName" + serverName, "TKRoomManagerImpl", 0);
        this.mDefaultServerName = serverName;
        for (int i = 0; i < mServices.size(); i++) {
            // Exactly the services whose name matches are flagged as default. If none match, every
            // flag is cleared.
            mServices.get(i).setDefault(mServices.get(i).getServiceName().equals(serverName));
        }
    }

    public void checkProxy() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean result = isWifiProxy();
                // A Wi-Fi proxy or VPN is reported as error 112.
                if (result || VPNCheck.isVPNConnected(mApplicationContext)) {
                    if (mRoomManagerObserver != null) {
                        XLog.i("checkProxy The HTTP agent in the network will cause UDP to be out of the mobile terminal. version=" + VERSION + " SDKVERSION=" + SDKVERSION, "TKRoomManagerImpl", 0);
                        mRoomManagerObserver.onError(112, "The HTTP agent in the network will cause UDP to be out of the mobile terminal.");
                    }
                }
            }
        });
    }

    public void checkRoom() {
        step1Checkroom(mHost, mPort, mRoomParams, new RequestCallback<String>() {
            @Override
            public void onComplete(final int errCode, final String result) {
                // The status returns to 0 on any error, or if it is no longer 1 when the response
                // arrives.
                if (errCode != 0 || mStatus != STATUS_CHECKING) {
                    setStatus(STATUS_IDLE);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While the checkroom interrupt flag is set, step2AfterCheckroom waits for
                        // notification 1024 instead of running directly.
                        if (mTkCheckroomInterrupt) {
                            TKNotificationCenter.getInstance().addObserver(TKRoomManagerImpl.this, 1024);
                            XLog.i("wait notification onCheckroomInterruptFinish", "TKRoomManagerImpl", 0);
                        }
                        if (mRoomManagerObserver != null) {
                            // 3003、4117 时回传服务端的错误信息
                            if (errCode != 3003 && errCode != 4117) {
                                mRoomManagerObserver.onError(errCode, "checkroom");
                            } else {
                                mRoomManagerObserver.onError(errCode, result);
                            }
                        }
                    }
                });
                if (!mTkCheckroomInterrupt) {
                    step2AfterCheckroom();
                }
                XLog.i("step1Checkroom ret=" + errCode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });
    }

    public void cleanViewFromTrack(Object view) {
        if (mMediaEngine != null) {
            mMediaEngine.cleanViewFromTrack(view);
        }
    }

    /**
     * 信令连接成功后根据媒体状态启动或初始化本地媒体
     */
    public void connected() {
        XLog.i("connected mediaStatus=" + mMediaStatus, "TKRoomManagerImpl", 0);
        if (mMediaStatus == MEDIASTATUS_RUNNING) {
            if (mMediaEngine != null) {
                // The local id and playback flag must be set before audio, video and profile
                // calls.
                mMediaEngine.setLocalId(myself.getPeerId());//一点要先设置id
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);//设置是否回放
                enableLocalAudio(myself.isHasAudio());
                enableLocalVideo(myself.isHasVideo());
                // Peer connection parameters are only raised to fit the room size, never lowered.
                if (getRoomVideoW() > mMediaEngine.getPeerConnectionParameters().videoWidth
                        || getRoomVideoH() > mMediaEngine.getPeerConnectionParameters().videoHeight) {
                    mMediaEngine.setPeerConnectionParameters(getRoomVideoW(), getRoomVideoH());
                }
                mMediaEngine.setVideoProfile(getRoomVideoW(), getRoomVideoH(), mRoomVideoFps);

                // Local capture starts only when there is no record file, auto-close is off, and
                // the user has audio or video.
                if (TextUtils.isEmpty(mRecordFilePath) && !mTkAutoCloseCamera) {
                    if (myself.isHasVideo() || myself.isHasAudio())

                        mMediaEngine.startLocalMedia();

                }
            }
            setStatus(STATUS_CONNECTED);
            checkCurrentStatus();
        } else if (mMediaStatus == MEDIASTATUS_CLOSING) {// 已释放则必须再初始化
            if (mMediaEngine != null) {
                setMediaStatus(MEDIASTATUS_IDLE);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(STATUS_CONNECTED);
        } else {
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());//一点要先设置id
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);//设置是否回放
            } else {
                step2InitMedia();
            }
            setStatus(STATUS_CONNECTED);
            // Only this waiting branch counts connect attempts.
            mConnectTime++;
        }
    }

    /**
     * 屏幕尺寸适配规则
     */
    public void dealWithScreenConfig() {
        DisplayMetrics dm = mApplicationContext.getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        // The shorter side is scaled down to 720 and the longer side keeps the aspect ratio. For
        // example, 2400x1080 becomes 1600x720. A square screen takes the portrait branch. Sizes
        // already at or below 720 are kept.
        if (mScreenWidth > mScreenHeight) {
            if (mScreenHeight > 720) {
                mScreenWidth = (int) (720 / (double) mScreenHeight * mScreenWidth);
                mScreenHeight = 720;
            }
        } else {
            if (mScreenWidth > 720) {
                mScreenHeight = (int) (720 / (double) mScreenWidth * mScreenHeight);
                mScreenWidth = 720;
            }
        }

        // The screen-share bitrate is always sized for 10 fps.
        mRoomScreenMaxBps = getMaxBps(mScreenWidth * mScreenHeight, 10);
    }

    public void deletePlayStateMap(String peerId) {
        if (playStateMap != null) playStateMap.remove(peerId);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {

        if (id == 1023) {
            // 1023 starts the connection only while the first configuration is still pending. 1024
            // resumes the flow that checkRoom deferred.
            if (mFirstConfig)
                step3Connect();
        }
        if (id == 1024) {
            step2AfterCheckroom();
        }
    }

    public int disableAudioDevice(boolean isDisable) {
        XLog.i("disableLocalAudio isDisable = " + isDisable, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Device switches apply only in status 6; otherwise 2 is returned. An unchanged value
        // returns 0 without sending anything.
        if (STATUS_ALLREADY != mStatus) {
            return ERR_INVALID_STATUS;
        }
        if (myself.isDisableAudio() != isDisable) {
            myself.setDisableAudio(isDisable);

            checkDevice(myself.getPublishState());

            changeUserProperty(myself.getPeerId(), "__allExceptAuditor", "tk_disableaudio", isDisable);

            // Only the audio switch also sends the device-disable message.
            sendDeviceDisable();
        }
        return 0;
    }

    public int disableVideoDevice(boolean isDisable) {
        XLog.i("disableLocalVideo isDisable = " + isDisable, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (STATUS_ALLREADY != mStatus) {
            return ERR_INVALID_STATUS;
        }
        if (myself.isDisableVideo() != isDisable) {
            myself.setDisableVideo(isDisable);

            checkDevice(myself.getPublishState());

            changeUserProperty(myself.getPeerId(), "__allExceptAuditor", "tk_disablevideo", new Boolean(isDisable));
        }
        return 0;
    }

    public int enableDualStream(boolean enable) {
        XLog.i("enableDualStream  enable " + enable, "TKRoomManagerImpl", 0);
        if (mEnableDual == enable) {
            return 3;
        }

        // The flag is stored before the size and status checks, so it stays changed even when 2 is
        // returned. A second call with the same value then returns 3.
        mEnableDual = enable;

        // 小于720P时开启双流无效
        if (((mRoomVideoW * mRoomVideoH) < 921600 && enable) || STATUS_ALLREADY != mStatus) {
            return 2;
        }

        if (enable) {
            //判断视频流是否发布
            if (myself.getPublishState() > 0) {
                publishStream(myself.getPeerId() + ":tksmall", "video");
            }
        } else {
            unpublishStream(myself.getPeerId() + ":tksmall", "video");
        }
        return 0;
    }

    public int enableLocalAudio(boolean isUsed) {
        if (mMediaEngine == null) {
            return 2;

        }

        XLog.i("enableLocalAudio enable= " + isUsed, "TKRoomManagerImpl", 0);
        mMediaEngine.enableLocalAudio(isUsed);
        // The small-stream audio follows the main audio while dual stream is on.
        if (mEnableDual) {
            mMediaEngine.enableLocalSmallAudio(isUsed);
        }
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        if (mMediaEngine == null) {
            // Returns 2 when there is no media engine, and 0 otherwise.
            return 2;
        }
        // The requested state is recorded before the engine call. When dual streams are enabled,
        // the small stream follows the main one.
        isUsedCamera = enable;
        mMediaEngine.enableLocalVideo(enable);
        if (mEnableDual)
            mMediaEngine.enableLocalSmallVideo(enable);
        return 0;
    }

    public List<Address> getAddressList() {
        return mAddressList;
    }

    /**
     * 兼容已开的权限，防止对应权限的判断
     */
    public void getAudioVideoPermission() {
        boolean audioPermission = RoomMediaUtils.checkAudioPermission(mApplicationContext);
        boolean videoPermission = RoomMediaUtils.checkVideoPermission(mApplicationContext);

        if (mMediaEngine != null) {
            myself.setHasAudio(audioPermission && mMediaEngine.audioAuthorized());
            // Video also requires at least one capture device. The flags are set only when an
            // engine exists, and myself must not be null then.
            myself.setHasVideo(videoPermission && mMediaEngine.videoAuthorized() && mMediaEngine.getDeviceNames().length > 0);
        }

        // The audio and video errors are raised independently, so both may fire. They are dropped
        // when no observer is set.
        if(!audioPermission) {
            if (mRoomManagerObserver != null) {
                String msg = "no record permission";
                mRoomManagerObserver.onError(103, msg);
            }
        }

        if(!videoPermission) {
            if (mRoomManagerObserver != null) {
                String msg = "no camera permission";
                mRoomManagerObserver.onError(152, msg);
            }
        }

    }

    public void getClientIP() {
        String hostUrl = getHttpOrHttps() + mHost + ":" + mPort;
        XLog.i("TheActiveState  [getClientIP] <requested> ", "TKRoomManagerImpl",
                Thread.currentThread().getStackTrace()[2].getLineNumber());
        // The config result is ignored. Once the config request finishes, the connection proceeds
        // either way.
        RequestCallback callback = (ret, dataModel) -> step3Connect();
        mNet.request(RoomNetService.class).getClientIP(hostUrl, "", new NetService.Respose<String>() {
            @Override
            public void onSuccess(int status, String msg, String errCode, String json) {
                boolean result = false;
                if (!TextUtils.isEmpty(json)) {
                    if (status == 0) { //请求成功
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String ip = jsonObject.optString("data");
                            //本地ip发生变化时重新获取配置
                            result = !TextUtils.isEmpty(ip) && !TextUtils.equals(mSelfIp, ip);
                        } catch (JSONException e) {
                            String errorMsg = "JavaException " + e.toString();
                            ViewHelper.logException(Thread.currentThread().getStackTrace()[2], errorMsg, "TKRoomManagerImpl", e);
                        }
                    }
                }
                if (result) {
                    step2GetConfig(mHost, mPort, 0, callback);
                } else {
                    step3Connect();
                }
            }

            @Override
            public void onError(int code, String msg) {
                step3Connect();
            }
        });
    }

    public void getServiceList(final TKRoomManagerObserver.OnGetServerListener listener) {
        XLog.i("getServiceList ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        String hostUrl = getHttpOrHttps() + mHost + ":" + mPort;
        HashMap<String, Object> params = new HashMap<>();
        params.put("serial", mRoomId);
        params.put("ipaddress", mSelfIp);
        // Cleared before the request is sent, so readers see an empty list until the response
        // arrives, and it stays empty if the request fails.
        mServices.clear();
        NetService.Respose<ServerAreaRespose> jsonRespose = new NetService.Respose<ServerAreaRespose>() {
            @Override
            public void onSuccess(int status, String msg, String errCode, ServerAreaRespose respose) {
                if (respose.getCode() == 0) {
                    List<ServerAreaEntity> serverAreaList = respose.getServerAreaList();
                    for (int i = 0; i < serverAreaList.size(); i++) {
                        ServiceInfo serviceInfo = new ServiceInfo(serverAreaList.get(i));
                        mServices.add(serviceInfo);
                    }
                    // Without a default server name the listener is not called, even though the
                    // list was filled.
                    if (TextUtils.isEmpty(mDefaultServerName)) {
                        return;
                    }
                    changeDefaultServer(mDefaultServerName);
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(mServices);
                } else {
                    XLog.i("getServiceList errormsg response" + respose.toJsonStr(), "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if (listener == null) {
                        return;
                    }
                    listener.onResult(null);
                }
            }

            @Override
            public void onError(int code, String msg) {
                XLog.i("getServiceList errormsg = " + msg, "TKRoomManagerImpl",
                        Thread.currentThread().getStackTrace()[2].getLineNumber());
                if (listener == null) {
                    return;
                }
                listener.onResult(null);
            }
        };
        mNet.request(RoomNetService.class).getServiceAreaList(hostUrl, params, jsonRespose);
    }

    /**
     * 获取房间信息
     *
     * @param connectId 房间号
     */
    public void getPlayBackRoomJson(final String connectId) {
        NetService.Respose<String> jsonRespose = new NetService.Respose<String>() {
            @Override
            public void onSuccess(int status, String msg, String errCode, String json) {
                // mCheckRoomEntity is replaced even when the result is an error, so
                // getCheckRoomEntity and getFormVersion reflect the failed response too.
                CheckRoomEntity checkRoomEntity = mCheckRoomEntity = JsonUtils.jsonToInstance(json, CheckRoomEntity.class);
                int ret = checkRoomEntity.getResult();
                final RoomEntity roomEntity = checkRoomEntity.getRoom();
                if (ret != 0 || roomEntity == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure is reported as code 1 with an empty JSON object. The 1001
                            // notification is posted only when the observer is a playback observer
                            // and a whiteboard is present.
                            if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                                int retCode = 1; //非0值
                                ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(retCode, "{}");
                                if (mTkHasWhiteboard) {
                                    TKNotificationCenter.getInstance().postNotificationName(1001, retCode, "{}");
                                }
                            }
                        }
                    });
                    XLog.i("getPlayBackRoomJson errorMsg = " + json, "TKRoomManagerImpl",
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return;
                }
                mRoomEntity = roomEntity;
                mRoomName = mRoomEntity.getRoomName();
                mRoomType = mRoomEntity.getRoomType();
                //房间id_用户id_随机字符串
                mRoomId = mRoomEntity.getRoomId() + "_" + myself.getPeerId() + "_" + getPlaybackRoomIdRandomStr() + ":playback";

                //获取到json字符串回调到上层
                int retCode = 0; //成功
                String subtitleFileName = mCheckRoomEntity.getSubtitleFileName();
                if (subtitleFileName != null && !subtitleFileName.isEmpty()) {
                    // The subtitle name is turned into a path under mRecordFilePath. A null or
                    // empty name is left as is.
                    mCheckRoomEntity.setSubtitleFileName(mRecordFilePath + subtitleFileName);
                }

                // This runs after mRoomId is rebuilt, so the remote log is tagged with the
                // playback id rather than the plain room id.
                RemotePrinter.getInstance().setValue(mApplicationContext, myself.getPeerId(), mRoomId, mHost);

                // The room video settings apply only when width, height and frame rate are all
                // non-zero.
                if (mRoomEntity.getVideoWidth() != 0 && mRoomEntity.getVideoHeight() != 0 && mRoomEntity.getVideoFrameRate() != 0) {
                    dealWithVideoConfig(mRoomEntity.getVideoWidth(), mRoomEntity.getVideoHeight(), mRoomEntity.getVideoFrameRate());
                }

                // Success is reported on the UI thread with code 0 and the raw response JSON.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                            ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(retCode, json);
                            if (mTkHasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1001, retCode, json);
                            }
                        }
                    }
                });

                // The host is normalised before requesting the config, and the normalised value is
                // kept for later requests.
                mHost = hostRemoveNumber(mHost);
                step2GetConfig(mHost, mPort, 0, new RequestCallback() {
                    @Override
                    public void onComplete(final int ret, Object res) {
                        XLog.i("step2GetConfig ret=" + ret, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        // Connect only when the config succeeded and the status is still 2.
                        // Otherwise onError receives ret, which is 0 when only the status check
                        // failed.
                        if (ret == 0 && mStatus == STATUS_GETTINGCFG) {
                            step3Connect();
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mRoomManagerObserver != null) {
                                        mRoomManagerObserver.onError(ret, "getconfig");
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        XLog.e("getPlayBackRoomJson code = " + code + " errormsg = " + msg, "TKRoomManagerImpl",
                                Thread.currentThread().getStackTrace()[2].getLineNumber());
                        if (mRoomManagerObserver != null && mRoomManagerObserver instanceof TKPlayBackManagerObserver) {
                            int retCode = 1; //非0值
                            ((TKPlayBackManagerObserver) mRoomManagerObserver).onPlayBackRoomJson(retCode, msg);
                            if (mTkHasWhiteboard) {
                                TKNotificationCenter.getInstance().postNotificationName(1001, retCode, msg);
                            }
                        }
                    }
                });
            }
        };

        mNet.request(RoomNetService.class).getPlayBackRoomJson(connectId, null, jsonRespose);
    }

    public Map<String, String> getMap() {
        BufferedReader cpuReader = null;
        String[] cpuInfoArray = null;
        try {
            cpuReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")));
            String line = cpuReader.readLine();
            cpuReader.close();
            // The first /proc/stat line starts with "cpu" followed by two spaces, so splitting on
            // a single space leaves an empty token at index 1 and the counters start at index 2.
            // Fewer than 9 tokens, or a failed read, makes this method return null.
            cpuInfoArray = line.split(" ");
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        if (cpuInfoArray != null && cpuInfoArray.length >= 9) {
            map.put("user", cpuInfoArray[2]);
            map.put("nice", cpuInfoArray[3]);
            map.put("system", cpuInfoArray[4]);
            map.put("idle", cpuInfoArray[5]);
            map.put("iowait", cpuInfoArray[6]);
            map.put("irq", cpuInfoArray[7]);
            map.put("softirq", cpuInfoArray[8]);
        } else {
            return null;
        }
        return map;
    }

    public SERVER_RECORD_STATE getServerRecordState() {
        return serverRecordState;
    }

    public String getCameraId(String deviceNames) {
        String cameraID = "";
        // Takes everything after the first colon. "cam:1" gives "1" and "a:b:c" gives "b:c". Input
        // without a colon gives "".
        if (deviceNames.contains(":") && deviceNames.lastIndexOf(":") != deviceNames.length()) {
            cameraID = deviceNames.substring(deviceNames.indexOf(":") + 1);
        }
        return cameraID;

    }

    /**
     * 视频摄像头变焦
     */
    public float getCameraMaxZoomFactor() {
        if (mMediaEngine != null) {
            return mMediaEngine.getCameraMaxZoomFactor();
        } else {
            XLog.e("getCameraMaxZoomFactor  mMediaEngine == null", "TKRoomManagerImpl",
                    Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Returns -1 when there is no media engine.
            return -1.0f;
        }
    }

    public boolean getEnableAutoSubscribeAv() {
        return mEnableAutoSubscribeAv;
    }

    public TKDeviceManager getTkDeviceManager() {
        return tkDeviceManager;
    }

    public void getUserListAsync(RequestUserListParams params, OnGetUserListListener listener) {
        // Only small, type-4 and IM rooms are served. For any other type the listener is never
        // called.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) || mRoomType == 4 || TK_ROOM_TYPE.isIMClass(mRoomType)) {    //小班课
            // A null or empty role list becomes an empty array.
            int[] roles = new int[params.roles != null && params.roles.size() > 0 ? params.roles.size() : 0];
            if (params.roles != null && params.roles.size() > 0) {
                for (int i = 0; i < params.roles.size(); i++) {
                    roles[i] = params.roles.get(i);
                }
            }
            getRoomUsers(roles, params.start, params.max, params.nickNameScan, null, listener);
        }
    }

    public void getRoomUserNum(int[] roles, String keyValue) {
        XLog.i("getRoomUserNum ", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // A small class that is not a big room counts its local users and makes no network
        // request.
        if (TK_ROOM_TYPE.isSmallClass(mRoomType) && !mBoolBigRoom) {
            onGetRoomUserCountBack(0, mRoomUsers != null ? mRoomUsers.size() : 0);
            return;
        }
        //一分钟内直接返回上次的在线人数
        if (System.currentTimeMillis() - requestUserNumTime < 60000L) {
            onGetRoomUserCountBack(0, onlineMemberCount);
            return;
        }
        if (TK_ROOM_TYPE.isIMClass(mRoomType)) {
            // With no IM connection, no count is reported back at all.
            if (signIM != null) {
                signIM.getGroupOnlineMemberCount(new SignalConnection.OnlineMemberCountCallback() {
                    @Override
                    public void callback(int count) {
                        onGetRoomUserCountBack(0, count);
                    }
                });
            }
            return;
        }
        getRoomUserNumService(roles, keyValue);
        requestUserNumTime = System.currentTimeMillis();
    }

    public final RoomUser getMySelf() {
        return myself;
    }

    public void getRoomUsers(int[] roleType, int startPage, int pageSize, String nickNameScan, HashMap<String, Object> hashMap) {
        // This overload reports through no listener.
        getRoomUsers(roleType, startPage, pageSize, nickNameScan, hashMap, null);
    }

    public final RoomUser getUser(String peerId) {
        // A null peerId returns null without querying the map.
        if (peerId == null) return null;
        return mRoomUsers.get(peerId);
    }

    public String getSigUrl(RoomConfig.CourseAddress addresses) {
        String host = addresses.getSignalAddr();
        int port = addresses.getSignalPort();
        // Without a secure socket, the port one above the configured signal port is used. For
        // example, 8889 becomes 8890 before getSocketPort maps it.
        if (!mTkUserSecureSocket) port++;
        return getHttpOrHttps() + host + ":" + getSocketPort(port);
    }

    /**
     * A missing entry is created with all play and publish flags off and then stored, so later
     * calls return the same object. playStateMap must already exist, which getPlayStateMap
     * guarantees.
     */
    public PlayState getPlayState(String uid, PlayType type) {
        PlayState playState = playStateMap.get(uid);
        if (playState == null) {
            playState = new PlayState();
            playState.setPlayVideo(false);
            playState.setPlayAudio(false);
            playState.setPublishAudio(false);
            playState.setRenderer(null);
            playState.setType(type);
            playState.setPlayVideo(false);
            playStateMap.put(uid, playState);
        }
        return playState;
    }

    public PlayState getPlayStateMap(String uid, PlayType type) {
        // The map is created lazily on first use here.
        if (playStateMap == null) {
            playStateMap = new ConcurrentHashMap<>();
        }
        return getPlayState(uid, type);
    }

    public PlayingInfo getPlayingInfo(String uid) {
        PlayingInfo playingInfo = playingMap.get(uid);
        // A new entry starts with audio and video muting both enabled and is stored for reuse.
        if (playingInfo == null) {
            playingInfo = new PlayingInfo();
            playingInfo.setEnableMuteAudio(true);
            playingInfo.setEnableMuteVideo(true);
            playingMap.put(uid, playingInfo);
        }
        return playingInfo;
    }

    public int getMaxFpsByResolution(int with, int height) {
        // The tiers are inclusive upper bounds on the pixel count. 320x240=76800 gives 15,
        // 640x480=307200 gives 20, and 1280x720 gives 30. The product is an int, so dimensions
        // whose product exceeds Integer.MAX_VALUE wrap negative and land in the 10 fps tier.
        int resolution = with * height;

        if (resolution <= 43200) {
            return 10;
        }
        if (resolution <= 172800) {
            return 15;
        }
        if (resolution <= 307200) {
            return 20;
        }

        return 30;
    }

    public int getRoomVideoW() {
        // A non-zero result size takes precedence over the room's configured size.
        return mResultW == 0 ? mRoomVideoW : mResultW;
    }

    public int getRoomVideoH() {
        return mResultH == 0 ? mRoomVideoH : mResultH;
    }

    public String getFormVersion() {
        String formVersion = null;
        if (mCheckRoomEntity != null && mCheckRoomEntity.getForm() != null) {
            formVersion = mCheckRoomEntity.getForm().getFormVersion();
        }
        return formVersion;
    }

    public List<RoomConfig.CourseAddress> getCourserList() {
        return courserList;
    }

    public String[] getDeviceNames() {
        if (mMediaEngine != null) {
            return mMediaEngine.getDeviceNames();
        }
        // Returns an empty array rather than null when there is no engine.
        return new String[0];
    }

    public void enableSendMyVoice(boolean canSend) {
        this.enableLocalAudio(canSend);
    }

    public int exitGroup(final TKRoomManagerObserver.GroupExitListener listener) {
        // An empty string is passed as the group argument.
        return exitGroup("", listener);
    }

    public CheckRoomEntity getCheckRoomEntity() {
        return mCheckRoomEntity;
    }

    public String getDefaultServerName() {
        return mDefaultServerName;
    }

    public String getHost() {
        return mHost;
    }

    public int getPort() {
        return mPort;
    }

    public RoomEntity getRoomEntity() {
        return mRoomEntity;
    }

    public String getRoomName() {
        return mRoomName;
    }

    public int getRoomType() {
        return mRoomType;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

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
        if (mStatus != STATUS_IDLE) {
            return ERR_INVALID_STATUS;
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
        myself.setPublishState(RoomUser.PUBLISH_STATE_NONE);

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

        if (beforeStatus != STATUS_DISCONNECTED && beforeStatus != STATUS_IDLE) {
            setStatus(STATUS_DISCONNECTING);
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
        if (beforeStatus != STATUS_DISCONNECTED && beforeStatus != STATUS_IDLE) {
            if (mSignalMap != null && mSignalMap.size() != 0) {
                disConnect();
            } else {
                setStatus(STATUS_DISCONNECTED);
            }
        } else {
            onLeaveRoom();
        }
        // When stopService is true, the status is forced to 8 by plain assignment, not setStatus,
        // even if disConnect above is still finishing.
        if (stopService) {
            mStatus = STATUS_DISCONNECTED;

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
        return mStatus == STATUS_ALLREADY ? mMediaEngine.localAudioEnabled() : false;
    }

    /**
     * 本地视频是否已经打开
     *
     * @return 本地视频是否已经打开
     */
    public boolean isLocalVideoEnabled() {
        return mStatus == STATUS_ALLREADY ? mMediaEngine.localVideoEnabled() : false;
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
                setMediaStatus(MEDIASTATUS_IDLE);
                checkCurrentStatus();
                mMediaEngine = null;
            }
        });

    }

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
                if (mStatus >= STATUS_JOINING) return;
                setMediaStatus(MEDIASTATUS_RUNNING);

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
        setStatus(STATUS_IDLE);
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
            return ERR_BAD_PARAMETERS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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
        int publishState = myself.getPublishState() == RoomUser.PUBLISH_STATE_VIDEOONLY
                || myself.getPublishState() == RoomUser.PUBLISH_STATE_BOTH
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
        int publishState = myself.getPublishState() == RoomUser.PUBLISH_STATE_AUDIOONLY
                || myself.getPublishState() == RoomUser.PUBLISH_STATE_BOTH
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
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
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

    /**
     * 设置渲染角度
     * @param rotation 旋转角度
     */
    public void setCameraOrientation(TKVideoRotation rotation){

        XLog.i("setCameraOrientation  rotation " + rotation, "TKRoomManagerImpl", 0);
        // The orientation is set statically on CameraEnumerationAndroid, so it applies even with
        // no media engine.
        CameraEnumerationAndroid.setCameraOrientation(rotation.getValue());
    }

    /**
     * 缩放照相机
     */
    public boolean setCameraZoomFactor(float factor) {
        if (null != mMediaEngine) {
            return mMediaEngine.setCameraZoomFactor(factor);
        } else {
            // Index 2 of the stack trace is the caller, after getStackTrace itself and this
            // method.
            XLog.e("setCameraZoomFactor  mMediaEngine == null", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        return false;
    }

    public void setDeviceType(String deviceType) {
        XLog.i("setDeviceType deviceType = " + deviceType, "TKRoomManagerImpl", 0);
        this.mDeviceType = deviceType;
    }

    public void setInBackGround(final boolean inBackGround) {
        XLog.i("setInBackGround inBackGround = " + inBackGround, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        this.mBoolInBackGround = inBackGround;
        if (myself != null){
            myself.setInBackGround(inBackGround);
        }
        //音频设备被占用后回到前台时, 通知需要重新发布
        if (!inBackGround && mRoomType == 8 && audioDeviceOccupancy) {
            audioDeviceOccupancy = false;
            if (mStatus == STATUS_ALLREADY && myself.getPublishState() > 0) {
                // onError(160) is posted to the UI thread, where observer callbacks are delivered.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRoomManagerObserver != null) {
                            XLog.i("TheDeviceState [AudioInput] rePublish", "TKRoomManagerImpl", 0);
                            mRoomManagerObserver.onError(160, "need rePublish ");

                        }
                    }
                });
            }
        }
    }

    /**
     * 设置本地视频镜像
     * @param mirrorMode 翻转模式
     */
    public void setLocalVideoMirrorMode(TKVideoMirrorMode mirrorMode) {

        XLog.i("setLocalVideoMirrorMode mirrorMode = " + mirrorMode, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            mMediaEngine.setLocalVideoMirrorMode(mirrorMode);
        }
    }

    //日志
    public void setLoggerInfo(int logLevel, String logPath) {
        LogInfo logInfo = new LogInfo();
        logInfo.filter = logLevel;
        logInfo.logFilePath = logPath;
        // This overload always mirrors logs to logcat.
        logInfo.isOutPutLogcat = true;
        initXlog(logInfo);
    }

    /**
     * 日志
     * @param logInfo
     */
    public void setLoggerInfo(LogInfo  logInfo) {
        initXlog(logInfo);
    }

    /**
     * 设置全部取消订阅标志
     * @param muteAllStream 是否全部取消订阅
     */
    public void setMuteAllStream(boolean muteAllStream) {

        XLog.i("setMuteAllStream muteAllStream = " + muteAllStream, "TKRoomManagerImpl", 0);
        mBoolMuteAllStream = muteAllStream;
    }

    /**
     * 根据播放状态自动播放并发布音视频
     */
    public void setMyselfPubSub(String peerId, PlayState state) {
        // Only VIDEO and AUDIO play states act. Audio-only publishing skips autoPlayVideo; every
        // other combination plays video locally.
        if (state.getType() == PlayType.VIDEO || state.getType() == PlayType.AUDIO) {
            if (state.isPublishVideo() && state.isPublishAudio()) {
                autoPlayVideo(peerId, state);
                publishVideo("__all");
            } else if (state.isPublishAudio() && !state.isPublishVideo()) {
                publishAudio("__all");
            } else if (!state.isPublishAudio() && state.isPublishVideo()) {
                autoPlayVideo(peerId, state);
                publishVideo("__all");
            } else {
                autoPlayVideo(peerId, state);
            }
        }
    }

    /**
     * 设置播放静音
     */
    public int setPlayOutMute(boolean b) {

        XLog.i("setPlayOutMute " + b, "TKRoomManagerImpl", 0);
        if (mMediaEngine != null) {
            return mMediaEngine.setPlayOutMute(b);
        } else {
            // -1 means no media engine exists.
            return -1;
        }
    }

    /**
     * 设置播放音量
     * @param peerId 远端用户
     * @param volume 播放音量
     * @return
     */
    public int setRemoteAudioVolume(double volume, String peerId, int mp3) {
        XLog.i("setRemoteAudioVolume peerId = " + peerId + " volume = " + volume + " type = " + mp3, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Like the other room-level calls here, this returns 2 unless mStatus is 6, before any
        // argument is checked.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        // 3 marks an empty peer id or a type outside 1 to 4.
        if (TextUtils.isEmpty(peerId) || !(mp3 >= 1 && mp3 <= 4)) {
            return ERR_BAD_PARAMETERS;
        } else {
            StreamInfo streamInfo = null;
            // Each type selects a map key. For peer "u1", 1 is "u1", 2 is "u1:media", 3 is
            // "u1:screen" and 4 is "u1:file".
            switch (mp3) {
                case 1:
                    streamInfo = mCompletedStream.get(peerId); //camera
                    break;
                case 2:
                    streamInfo = mCompletedStream.get(peerId + ":" + "media");
                    break;
                case 3:
                    streamInfo = mCompletedStream.get(peerId + ":" + "screen");
                    break;
                case 4:
                    streamInfo = mCompletedStream.get(peerId + ":" + "file");
                    break;
            }
            if (null != streamInfo) {
                mMediaEngine.setRemoteAudioVolume(streamInfo.getExtensionId(), volume);
            }
            // 0 is returned even when no stream matches the key, so the volume may not have been
            // applied.
            return 0;
        }
    }

    public int setRemoteDefaultVideoStreamType(TK_VIDEO_STREAM_TYPE streamType) {

        XLog.i("setRemoteDefaultVideoStreamType  streamType " + streamType, "TKRoomManagerImpl", 0);
        // Setting the current value again is reported as 3 and changes nothing.
        if (streamType != mRemoteDefaultVideoStreamType) {
            mRemoteDefaultVideoStreamType = streamType;
        } else {
            return 3;
        }
        return 0;
    }

    /**
     * 设置播放流类型
     * @param type 流类型(大流、小流)
     * @param peerId 远端用户id
     * @param streamType 流类型
     * @return
     */
    public int setRemoteVideoStreamType(TK_VIDEO_STREAM_TYPE type, String peerId, String streamType) {
        return setRemoteVideoStreamTypeI(type, peerId, streamType, true);
    }

    /***
     * 更改AppScene
     */
    public void setRoomScene(TKAppScene appScene) {

        // The scene is kept even without an engine because setVideoProfile passes it when setting
        // the bitrate.
        this.mAppScene = appScene;
        if (mMediaEngine != null) {
            mMediaEngine.InitializeFieldTrials(appScene);
        }
    }

    public void setServerRecordState(boolean isPause , String recordAction) {
        // For StartCloudRecording, isPause false maps to STOP and true to START. Any other action
        // maps pause to PAUSE and resume to START.
        if (TextUtils.equals("StartCloudRecording",recordAction)){
            if (!isPause) {
                serverRecordState = SERVER_RECORD_STATE.STOP;
            } else {
                serverRecordState = SERVER_RECORD_STATE.START;
            }
        } else {
            if (isPause){
                serverRecordState = SERVER_RECORD_STATE.PAUSE;
            }else {
                serverRecordState = SERVER_RECORD_STATE.START;
            }
        }
        XLog.i("setServerRecordState status="+serverRecordState.name(), "TKRoomManagerImpl", 0);
    }

    /**
     * 设置视频小流分辨率
     * @param videoProfile 视频Profile包含宽跟高。像素数达到320*240时按320*240处理，帧率不低于10且不超过房间帧率
     * @return
     */
    public int setSmallStreamParameter(VideoProfile videoProfile) {

        XLog.i("setSmallVideoProfile = " + videoProfile.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        mSmallResultW = videoProfile.getWidth();
        mSmallResultH = videoProfile.getHeight();
        // Any area of at least 76800 is forced to exactly 320x240, whatever the aspect ratio.
        // Smaller sizes pass through as given.
        if ((videoProfile.getWidth() * videoProfile.getHeight()) >= 320 * 240) {
            mSmallResultW = 320;
            mSmallResultH = 240;
        }
        // The under-10 test runs first, so 10 wins even when mRoomVideoFps is lower. For example,
        // a request of 5 gives 10, and 30 in a 15 fps room gives 15.
        mSmallResultFps = videoProfile.getMaxfps() < 10 ? 10 : videoProfile.getMaxfps() > mRoomVideoFps ? mRoomVideoFps : videoProfile.getMaxfps();
        if (null != mMediaEngine) {
            mMediaEngine.setSmallVideoProfile(mSmallResultW, mSmallResultH, mSmallResultFps);
        }
        return 0;
    }

    public void setSocketPath(int version) {
        // With cluster "c1" and version 3 this yields "/socket.io/c1/3". An empty cluster gives
        // "/socket.io" and ignores the version.
        socketPath = (TextUtils.isEmpty(cluster)) ? "/socket.io" : "/socket.io/" + cluster + "/" + version;
    }

    /**
     * 设置测试服务器
     */
    public void setTestServer(String host, int port) {
        mTestIp = host;
        mTestPort = port;
    }

    /**
     * 设置大流视频质量
     * @param videoProfile 视频Profile包含宽跟高
     * @return
     */
    public int setVideoProfile(VideoProfile videoProfile) {

        XLog.i("setVideoProfile width = " + videoProfile.getWidth() + "  height = " + videoProfile.getHeight()
                + "  fps = " + videoProfile.getMaxfps(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }

        int rtcWidth = videoProfile.getWidth();
        int rtcHeight = videoProfile.getHeight();
        mResultW = videoProfile.getWidth();
        mResultH = videoProfile.getHeight();
        // Landscape requests larger in area than the room are scaled so width becomes mRoomVideoW;
        // other requests cap height at mRoomVideoW. For example, with a 640x480 room, 1280x720
        // becomes 640x360 and 720x1280 becomes 360x640. Requests within the room area pass through
        // unchanged.
        if (rtcWidth * rtcHeight > mRoomVideoW * mRoomVideoH) {
            if (rtcWidth > rtcHeight) {
                if (rtcWidth >= mRoomVideoW) {
                    mResultW = mRoomVideoW;
                    // The cast truncates, so odd ratios round down by up to one pixel.
                    mResultH = (int) (((double) videoProfile.getHeight() / (double) videoProfile.getWidth()) * (double) mRoomVideoW);
                }
            } else {
                if (rtcHeight >= mRoomVideoW) {
                    mResultH = mRoomVideoW;
                    mResultW = (int) (((double) videoProfile.getWidth() / (double) videoProfile.getHeight()) * (double) mRoomVideoW);
                }
            }
        }

        int maxfps = getMaxFpsByResolution(mResultW,mResultH);
        mResultFps = Math.min(videoProfile.getMaxfps(), maxfps);

        if (null != mMediaEngine) {
            mMediaEngine.setVideoProfile(mResultW, mResultH, mResultFps);
            // The bitrate uses the result area but the room fps, not mResultFps.
            mRoomVideoMaxBps = getMaxBps(mResultW * mResultH, mRoomVideoFps);
            mMediaEngine.setLocalVideoBitrate(myself.getPeerId(), mRoomVideoMaxBps,mAppScene);
            if ((mOldPublishWidth != videoProfile.getWidth() || mOldPublishHeight != videoProfile.getHeight() || mOldPublishFps != videoProfile.getMaxfps())
                    && mCompletedStream.get(myself.getPeerId()) != null) {
                updatestream(videoProfile, mCompletedStream.get(myself.getPeerId()));
            }
        }
        return 0;
    }

    public int startAudioRecording(String filePath, boolean hasAudioCallback, boolean hasPlayCallback) {

        XLog.i("startAudioRecording filePath = " + filePath, "TKRoomManagerImpl", 0);
        // 3 marks an empty path and 2 a missing engine.
        if (TextUtils.isEmpty(filePath)) {
            return ERR_BAD_PARAMETERS;
        } else if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStartRecord(filePath, hasAudioCallback, hasPlayCallback);
            return 0;
        } else {
            return 2;
        }
    }

    public int startPlayAudioFile(int raw,boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile raw" + raw + " isLoop" + isLoop, "TKRoomManagerImpl", 0);
        // MediaPlayer.create returns an already prepared player, so this overload issues no
        // prepareAsync. If create returns null, the NullPointerException from setLooping reaches
        // the catch and gives -1 before mAudioId changes.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mApplicationContext, raw);
        try {
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            // The id is copied into a final local so each timer task reports its own id even after
            // later calls advance mAudioId.
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.start();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (Exception e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    public int startPlayAudioFile(AssetFileDescriptor assetFileDescriptor, boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile isLoop" + isLoop, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(assetFileDescriptor);
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            // Playback starts in onPrepared, so the returned id can refer to audio that has not
            // begun playing.
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);
        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    public int startPlayAudioFile(String url, final boolean isLoop, final Progress progress){

        XLog.i("startPlayAudioFile url " + url + "isLoop" + isLoop, "TKRoomManagerImpl", 0);
        final MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setLooping(isLoop);
            Timer timer = new Timer();
            mAudioId++;
            final int audioId = mAudioId;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Only this overload tolerates a null progress; the other two call it
                    // unconditionally.
                    if (progress != null) {
                        progress.onProgress(audioId, mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                    }
                }
            }, 0, 200);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.prepareAsync();
            mMediaPlayers.put(mAudioId, mediaPlayer);
            mPlayerTimers.put(mAudioId, timer);

        } catch (IOException e) {
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
        return mAudioId;
    }

    /**
     * 开始共享屏幕
     */
    public int startShareScreen(Intent intent) {
        XLog.i("TheUpStreamState [Publish] ScreenStream","TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // The screen stream is keyed "<peerId>:screen". A second start while it is in
        // mPublishStream returns 6 without publishing again.
        if (mPublishStream.containsKey(myself.getPeerId() + ":" + "screen")) {
            return 6;
        }
        publishStream(myself.getPeerId() + ":" + "screen", "screen");
        mScreenIntent = intent;
        // tk_screenstate is broadcast as 1 on start and 0 on stop, so other users can track
        // sharing.
        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 1);

        return 0;
    }

    /**
     * 停止录音
     */
    public int stopAudioRecording() {
        XLog.i("stopAudioRecording ", "TKRoomManagerImpl", 0);
        if (null != mMediaEngine) {
            mMediaEngine.mp3RecorderStopRecord();
            return 0;
        }
        return 2;
    }

    /**
     * 停止播放
     */
    public int stopPlayAudioFile(int taskId){
        XLog.i("stopPlayAudioFile audioid" + taskId, "TKRoomManagerImpl", 0);
        try{
            // -1 means stop every player. It is also the error return of the start methods.
            if (taskId == -1){
                // Timers are cancelled before the players stop, so no new progress tick is
                // scheduled against a stopped player.
                for (final Integer timerId:mPlayerTimers.keySet()){
                    mPlayerTimers.get(timerId).cancel();
                }
                mPlayerTimers.clear();
                for (final Integer playerId:mMediaPlayers.keySet()){
                    mMediaPlayers.get(playerId).stop();
                }
                mMediaPlayers.clear();
                return 0;
            }
            else{
                // A single id is stopped only when both maps hold it; otherwise -1 is returned.
                if (mMediaPlayers.containsKey(taskId) && mPlayerTimers.containsKey(taskId)){
                    mPlayerTimers.get(taskId).cancel();
                    mMediaPlayers.get(taskId).stop();
                    mMediaPlayers.get(taskId).release();
                    mPlayerTimers.remove(taskId);

                    mMediaPlayers.remove(taskId);
                    return 0;
                }else{
                    return -1;
                }
            }
        }catch (NullPointerException e){
            XLog.e("JavaException " + e.toString(), "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
            e.printStackTrace();
            return -1;
        }
    }

    public boolean stopShareMedia() {

        XLog.i("stopShareMedia", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        //先从已完成的流中查找, 找不到再从连接映射中查找
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "media");
        if (streamInfo == null) {
            streamInfo = getStreamByType(mStreamIdToConnectionId, "media");
        }
        if (streamInfo == null) {
            return false;
        }
        sendSignalMessage("unpublish", "media", streamInfo.getStreamId());

        if (null != mMediaEngine) {
            mMediaEngine.closeConnection(streamInfo.getExtensionId());

        }
        return true;
    }

    /**
     * 停止共享屏幕
     */
    public int stopShareScreen() {
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        StreamInfo streamInfo = getStreamByType(mCompletedStream, "screen");
        // Stop looks only at completed streams, so a screen stream still connecting gives 6.
        if (streamInfo == null) {
            return 6;
        }

        XLog.i("TheUpStreamState [Unpublish] ScreenStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        unpublishStream(myself.getPeerId() + ":" + "screen", "screen");

        changeUserProperty(myself.getPeerId(), "__all", "tk_screenstate", 0);
        mScreenIntent = null;
        return 0;
    }

    // 重新订阅
    public void subscribeFromPeer(StreamInfo streamInfo){
        if ((streamInfo != null) && (mMediaEngine != null)) {
            // A new subscription is made only when no connection exists for the extension id. The
            // log below is written in every other case, including a null stream or engine.
            if (null == mMediaEngine.getConnection(streamInfo.getExtensionId())) {
                subscribeFromPeer(streamInfo.toJson());
                return;
            }
        }
        XLog.i("subscribeFromPeer null != mMediaEngine.getConnection", "TKRoomManagerImpl", 0);
    }

    /**
     * 更改摄像头
     * @param name 摄像头的名称
     */
    public void switchCameraByName(String name){
        if (null != mMediaEngine) {
            mMediaEngine.switchCameraByName(name);
        }
    }

    /**
     * 音频房间
     * @param isSwitch 是否开启
     */
    public void switchOnlyAudioRoom(boolean isSwitch) {

        XLog.i("switchOnlyAudioRoom isSwitch" + isSwitch, "TKRoomManagerImpl", 0);
        // 1 publishes the OnlyAudioRoom message to everyone and 2 deletes it.
        mAudioOnlyRoomType = isSwitch ? 1 : 2;
        if (mAudioOnlyRoomType == 1) {
            Map<String, Object> params = new HashMap<String, Object>();
            pubMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", params, true, null, null);
        } else {
            delMsg("OnlyAudioRoom", "OnlyAudioRoom", "__all", new HashMap<String, Object>());
        }
    }

    public int unPlayCameraPreview() {
        // Frame 2 is the caller of this method, so the logged line number is the caller's, not
        // this one.
        XLog.i("unPlayCameraPreview", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (mMediaEngine != null) {
            // The renderer is detached before local media stops and the engine closes. Returns 0
            // even when there is no engine.
            mMediaEngine.detachRendererFromPeer("");
            mMediaEngine.stopLocalMedia();
            mMediaEngine.close(true);
        }
        return 0;
    }

    public int unPublishAudio(String tag) {
        XLog.i("TheUpStreamState [Unpublish] AudioStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Returns 3 when there is no local user or it has no peer id; nothing is changed.
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int type = 0;
        // Publish states 2 and 3 map to type 2; any other state sends type 0.
        if (myself.getPublishState() == RoomUser.PUBLISH_STATE_BOTH || myself.getPublishState() == RoomUser.PUBLISH_STATE_VIDEOONLY) {
            type = 2;
        }
        // This runs after the state check, so a disabled audio or video device overrides that
        // type.
        if (myself.isDisableVideo() || myself.isDisableAudio()) {
            type = getChangeState(myself.getPublishState());
        }
        getPlayStateMap(myself.getPeerId(), PlayType.AUDIO).setPublishAudio(false);
        return changeUserPublish(myself.getPeerId(), type, tag);
    }

    public int unPublishMedia(String tag) {
        XLog.i("TheUpStreamState [Unpublish] MediaStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        return changeUserPublish(myself.getPeerId(), 0, tag);
    }

    public int unPublishVideo(String tag) {
        XLog.i("TheUpStreamState [Unpublish] VideoStream", "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        if (myself == null || TextUtils.isEmpty(myself.getPeerId())) {
            return 3;
        }
        int type = 0;
        // Publish states 1 and 3 map to type 1; any other state sends type 0.
        if (myself.getPublishState() == RoomUser.PUBLISH_STATE_BOTH || myself.getPublishState() == RoomUser.PUBLISH_STATE_AUDIOONLY) {
            type = 1;
        }
        getPlayStateMap(myself.getPeerId(), PlayType.VIDEO).setPublishVideo(false);
        return changeUserPublish(myself.getPeerId(), type, tag);
    }

    public void unSubscribeFromPeer(String streamId) {
        // With auto-subscribe on, streams are never unsubscribed here.
        if (getEnableAutoSubscribeAv()) {
            return;
        }
        PlayingInfo info = getPlayingInfo(streamId);
        boolean enableAudio = false;
        boolean enableVideo = false;
        if (info != null) {
            enableAudio = !info.isEnableMuteAudio();
            enableVideo = !info.isEnableMuteVideo();
        }
        // Unsubscribes only when both audio and video are muted; a stream with no playing info
        // counts as fully muted.
        if (enableAudio || enableVideo) {
            return;
        }
        if (mStreamIdToConnectionId.containsKey(streamId)) {
            unSubscribeFromPeer(mStreamIdToConnectionId.get(streamId).toJson());
        }
    }

    /**
     * 按等级记录 ui 日志
     *
     * @param level log 等级
     * @param log   log
     */
    public void uploadLogWithLevel(int level, String log) {
        switch (level) {
            case Log.VERBOSE:
                XLog.v(log, "uiLog", 0);
                break;
            case Log.DEBUG:
                XLog.d(log, "uiLog", 0);
                break;
            case Log.INFO:
                XLog.i(log, "uiLog", 0);
                break;
            case Log.WARN:
                XLog.w(log, "uiLog", 0);
                break;
            case Log.ERROR:
                XLog.e(log, "uiLog", 0);
                break;
            // Unknown levels are still logged, at verbose with a separate tag.
            default:
                XLog.v(log, "uiLog_default", 0);
                break;
        }
    }

    public int useLoudSpeaker(final boolean use) {
        XLog.i("useLoudSpeaker use = " + use, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
        // Acts only in status 6; otherwise returns 2 without touching the audio device.
        if (mStatus != STATUS_ALLREADY) {
            return ERR_INVALID_STATUS;
        }
        // The device switch is posted to the UI thread, so a return of 0 means queued, not
        // applied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAudioManager != null) {
                    mAudioManager.setDefaultAudioDevice(use ?
                            AppRtcAudioManager.AudioDevice.SPEAKER_PHONE :
                            AppRtcAudioManager.AudioDevice.EARPIECE);
                }
            }
        });
        return 0;
    }

    public static class FailCountStruct {

        String streamId;
        String peerId;
        int failCount;
    }

    // Posted on mTimeOutHandler and kept in mInterfaceTimeoutRunnableMap under its interface name,
    // so the matching ack can cancel it. The callback must be non-null, since run calls it
    // directly.
    public static class InterfaceTimeoutRunnable implements Runnable{

        private InterfaceTimeoutRunnable.Callback callback;

        public interface Callback {
            void onFinish();
        }

        public InterfaceTimeoutRunnable(Callback _callback){
            callback  = _callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish","InterfaceTimeoutRunnable",0);
            callback.onFinish();
        }
    }

    /**
     * In getPlatForm, error 0 is success, -1 is an unparseable reply and 11 means retries ran out.
     */
    public interface RequestCallback<T> {
        /**
         * 请求完成返回数据
         *
         * @param error 错误码
         * @param data  返回数据
         */
        public void onComplete(int error, T data);
    }

    /**
     * This client supports the following value of the rotation angle of the video source:
     */
    public enum TKVideoRotation {
        /**
         * Do not rotate the video source.
         */
        RTCVideoRotation_0(0),
        /**
         * Rotate the video sourse by 90 degrees.
         */
        RTCVideoRotation_90(90),
        /**
         * Rotate the video sourse by 180 degrees.
         */
        RTCVideoRotation_180(180),
        /**
         * Rotate the video sourse by 270 degrees.
         */
        RTCVideoRotation_270(270);

        private final int value;

        TKVideoRotation(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
