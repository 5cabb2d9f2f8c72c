package com.velmeren.room;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.entity.UserEntity;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.JsonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * 默认房间实现类
 * 处理和房间交互
 */
public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    private static final Pattern PATTERN_HOST_REMOVE_UMBER = Pattern.compile("[\\d]");
    private volatile int mGroupState;
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;
    private Context mApplicationContext;//上下文
    private TKRoomManagerObserver mRoomManagerObserver;
    private TKRoomManagerObserver.GroupJoinListener mGroupJoinListener;
    private int tkVersion;
    private TKMediaEngine mMediaEngine;
    private String mHost;//传入的房间地址
    private int mPort;//传入房间地址端口
    private volatile int mStatus;//和房间建立连接的各类状态
    private volatile int mMediaStatus;//音视频状态
    private boolean mFirstConfig;//是否是第一次获取房间配置信息
    private String mTkHost;
    private String mTkUiVersion;
    private String mLocalAppId;
    private int mTkUiUniformVersion;
    private int mTkPort;
    private String mTkCompanyDomain;
    private int mTkRoomType;
    private String mRoomUri;
    private String mConfigRoomUri;
    private RoomUser myself;
    private String mSelfPeerId;
    private volatile String mRoomId;
    private int mRoomType;
    private int onlineMemberCount;
    private String mRoomName;
    private RoomEntity mRoomEntity;
    private int mRoomVideoW;
    private int mRoomVideoH;
    private int mResultW;
    private int mResultH;
    private int mRoomVideoFps;
    private int mRoomVideoMaxBps;
    private boolean isUsedCamera;//是否使用相机
    private final Map<String, RoomUser> mRoomUsers;
    private final Map<String, StreamInfo> mCompletedStream;
    private String mDefaultServerName;
    private long mLastAttemptTime;//上次尝试进入房间的时间
    private RoomParams mRoomParams;
    private boolean isRoomPlayBack;//是否是回放房间
    private final Object mHostLock;//房间域名锁
    private final Net mNet;
    private volatile boolean isLeaveRoom;//是否离开房间
    private int mConnectTime;
    private boolean mTkCheckroomInterrupt;//判断checkroom是否需要打断
    private final Handler mTimeOutHandler;//接口超时处理
    private final ConcurrentHashMap<String, InterfaceTimeoutRunnable> mInterfaceTimeoutRunnableMap;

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
        if (mStatus == 6) {
            XLog.i("joinRoom TheActiveState [Join] mStatus == STATUS_ALLREADY ", "TKRoomManagerImpl", 0);
            return 0;
        }

        long time = System.currentTimeMillis();
        // Retries are refused with 1508 for 3000 ms after the last accepted attempt. The time is
        // stored only after this check passes, so refused calls do not extend the window. For
        // example, if an attempt at 10000 ms is accepted, a retry at 12000 ms is refused and one
        // at 13000 ms is allowed.
        if (mStatus > 0 && time - mLastAttemptTime < 3000L) {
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
        myself.setPublishState(0); // 发布状态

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
                    String message1 = "getRoomUsers JSONException response " + response;
                    XLog.i(message1, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    String exceptionMessage = "JavaException " + e.toString();
                    XLog.e(exceptionMessage, "TKRoomManagerImpl", Thread.currentThread().getStackTrace()[2].getLineNumber());
                    e.printStackTrace();
                    if (null != listListener) listListener.onResult(null, null);
                }
            }
        });
    }

    /**
     * When posted and run, it calls its callback once. The callback must not be null.
     */
    public static class InterfaceTimeoutRunnable implements Runnable {

        private Callback callback;


        public InterfaceTimeoutRunnable(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            XLog.i("InterfaceTimeoutRunnable onFinish", "InterfaceTimeoutRunnable", 0);
            callback.onFinish();
        }

        public interface Callback {
            void onFinish();
        }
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
        if (mStatus != 0) {
            XLog.i("joinRoom _status != STATUS_IDLE mStatus = " + mStatus + " host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            setStatus(0);
        }

        // Status 3 means media is still closing. The local audio and media are stopped and the
        // engine closed before the reference is cleared.
        if (mMediaStatus == 3) {
            XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 1  host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.stopLocalAudioTrack();
                mMediaEngine.stopLocalMedia();
                mMediaEngine.close(false);
                XLog.i("joinRoom mediaStatus == MEDIASTATUS_CLOSING 2  host = " + host + "  port = " + port + " version=" + VERSION + " SDKVERSION=" + SDKVERSION + " Params= " + paramUrl, "TKRoomManagerImpl", 0);
            }

            setMediaStatus(0);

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



}
