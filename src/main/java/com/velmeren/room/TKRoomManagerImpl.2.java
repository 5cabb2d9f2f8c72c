package com.velmeren.room;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.a_2;

import com.zalnotra.room.ViewHelper;
import com.velmeren.base.json.GsonExclusionStrategy;
import com.velmeren.base.net.Net;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TK_VIDEO_STREAM_TYPE;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.AppRtcUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    static int version = TKRoomManager.version;
    private final int ERR_OK = 0; // 正常
    private final int ERR_INTERNAL_EXCEPTION = -1; // 内部异常
    private final int ERR_NOT_INITIALIZED = 1; // 未初始化
    private final int ERR_INVALID_STATUS = 2; // 状态异常
    private final int ERR_BAD_PARAMETERS = 3; // 参数错误
    private final int ERR_HTTP_REQUEST_FAILED = 11; // HTTP请求错误
    private final int ERR_USER_NOT_PUBLISHING = 6;    //用户没有发布流
    private final int ERR_USER_NOT_PLAYING = 7;    //用户没有订阅流
    private final int ERR_CHECKTOKEN_FAILED = 20;
    private final int ERR_CAMERA_LOST = 23; //获取不到摄像头设备
    private final int ERR_PUBLISH_FAILED = 31; // 发布失败
    private final int ERR_PUBLISH_TIMEOUT = 32; // 发布超时
    private final int ERR_PUBLISH_ROOMMAXVIDEOLIMITED = 33; // 房间最大视频路数限制，不能发布
    private final int ERR_PUBLISH_MAX_RECONNECT_COUNT = 34; // 发布重连超过最大次数
    private final int ERR_SUBSCRIBE_FAILED = 41; // 订阅失败
    private final int ERR_SUBSCRIBE_STREAM_NOTFOUND = 43; // 查找不到需要订阅的流
    private final int ERR_CHAT_TEXT_TOO_LONG = 61; // 发送文字太长
    private final int ERR_CHAT_SPEED_TOO_FAST = 62; // 发送语速太快
    private final int ERR_JOINROOM_WRONG_PARAM = 63; // JoinRoom参数错误
    private final int ERR_JOINROOM_STUDENT_LIMIT_EXCEED = 64; // 房间学生学生限制人数
    private final int ERR_TEACHER_ALREADY_EXISTS = 65; // 已经存在同角色用户
    private final int ERR_API_LEVEL_NOT_ALLOW = 1506; // 该方法不允许调用
    private final int ERR_JOINROOM_FAILED = 2507; // 进入房间失败
    private final int ERR_SOCKET_DISCONNECTING = 1507; // socket异常断开

    private final int INFO_SDK_CHANGE_PUBLISH_STATE = 1503; // 发布状态转给上层
    private final int INFO_PUBLISH_SECUESS = 1504; //publish 成功
    private final int INFO_SUBSCRIBE_SECUESS = 1505; //subscribe 成功
    /**
     * Has the same number as ERR_API_LEVEL_NOT_ALLOW, 1506, so the number alone does not tell the
     * two apart.
     */
    private final int INFO_ENTER_ROOM_FINISH = 1506;
    /**
     * Has the same number as ERR_SOCKET_DISCONNECTING, 1507.
     */
    private final int INFO_JOIN_GROUP_FINISH = 1507;

    private final int ERR_JOIN_DUAL = 1508;

    /**
     * Same value as the default room frame rate of 22.
     */
    private final int MAX_FPS_FOR_1080 = 22;

    private final List<RoomConfig.CourseAddress> mServerList = a_2.v();
    private final Map<String, String> mServerListMap = new ConcurrentHashMap<>();
    private final List<String> mCourseAddressIpList = a_2.v();

    private final String TAG = "TKRoomManagerImpl";

    private final Object mApplicationHandlerLock = new Object();
    private Handler mApplicationHandler = null;
    private Context mApplicationContext = null;

    // 可选的视频分辨率（宽, 高）
    private final int[][] VIDEO_DEFINES = new int[][]{{80, 60}, {176, 144}, {320, 240}, {640, 480}, {1280, 720}, {1920, 1080}};

    private final Object mHostLock = new Object();
    private int mConnectTime = 0;
    private volatile String mRoomId = null;
    private volatile String mRoomIp = null;
    private int mRoomType = 0;
    private boolean mJoinedLive = false;
    private String mRoomName = null;
    private int onlineMemberCount = 0;

    /**
     * The default publish size is 320x240, one of the VIDEO_DEFINES entries.
     */
    private int mRoomVideoW = 320, mRoomVideoH = 240;
    private int mResultW = 0, mResultH = 0, mResultFps = 0;
    private int mSmallResultW = 0, mSmallResultH = 0, mSmallResultFps = 0;
    private int mRoomVideoFps = 22,
            mRoomVideoMaxBps = 256,
            mRoomScreenMaxBps = 256;
    private int mScreenWidth = 640, mScreenHeight = 480;
    //记录切换前的发布画质
    private int mOldPublishWidth = 0, mOldPublishHeight = 0, mOldPublishFps = 0;
    private int mVideoCodecType = 0;
    private String mRecordFilePath = "";
    private String mRecordTitle = "";
    private String mPlatform = "";

    private String mDeviceType = "AndroidPhone";

    private static volatile TKRoomManagerImpl instance;

    private String mRoomUri = null;
    private String mConfigRoomUri = null;

    private String mTestIp = null;
    private int mTestPort = 0;

    private AppRtcAudioManager mAudioManager;

    private String mSelfIp = "";

    private String mCountry = "";

    private String mRegion = "";

    private String mCity = "";

    private String mIsp = "";

    private String mPerators = "";

    private String mClassDocServerAddr = null; //课件服务地址
    private String mClassDocServerAddrBackup = null; //备用课件服务地址

    private final Map<String, String> mPublishStream = new ConcurrentHashMap<>();
    private final Map<String, String> mPublishStreamConnectionToStreamId = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mCompletedStream = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mStreamIdToConnectionId = new ConcurrentHashMap<>();
    private final Map<String, StreamInfo> mNotSubscribedStream = new ConcurrentHashMap<>();
    private final Map<String, PlayingInfo> playingMap = new ConcurrentHashMap<>();
    private Map<String, PlayState> playStateMap = new ConcurrentHashMap<>();

    private TKRoomManagerObserver mRoomManagerObserver = null;

    private final List<ServiceInfo> mServices = a_2.v();

    private final List<String> mDocServerAddrBackupList = a_2.v();

    private TKMediaEngine mMediaEngine = null;

    private TKMediaFrameObserver mMediaFrameObserver = null;

    private final Map<String, RoomUser> mRoomUsers = new ConcurrentHashMap<>();

    private RoomUser myself = new RoomUser();

    private volatile int mStatus = 0;
    private volatile int mMediaStatus = 0;

    private long mLastAttemptTime = 0;

    private volatile boolean mMsgCacheFlag = false;

    private List<String> mMsgCache = null;

    private final Map<String, Boolean> mAudioMuteState = new ConcurrentHashMap<>();

    private final Map<String, Boolean> mVideoMuteState = new ConcurrentHashMap<>();

    private boolean mBoolMuteAllStream = false;

    private int mPublishCount = 0;

    private TKAppScene mAppScene = TKAppScene.TK_APP_SCENE_CALL;

    private String mDefaultServerName = "";

    private String mSwitchServerName = "";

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
        courserList = a_2.v();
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
            JSONObject object1 = array.optJSONObject(i1);
            StreamInfo info = JsonUtils.jsonToInstance(object1.toString(), StreamInfo.class);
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
                subscribeFromPeer(object1);
            } else {
                onUserPublishChange(info.getExtensionId(), info);
            }
        }
        JSONObject object1 = finalJson.optJSONObject("msglist");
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
        Iterator<String> iterator = object1.keys();
        while (iterator.hasNext()) {
            String s = iterator.next();
            try {
                // getJSONObject throws before anything is added, so a value that is not an object
                // goes into neither list.
                mMsgCache.add(object1.getJSONObject(s).toString());
                list1.add(AppRtcUtils.jsonToMap(object1.optJSONObject(s)));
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

}
