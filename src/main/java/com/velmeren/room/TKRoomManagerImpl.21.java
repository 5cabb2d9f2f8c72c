package com.velmeren.room;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.PlayType;
import com.velmeren.room.entity.PlayingInfo;
import com.velmeren.room.entity.RequestUserListParams;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.SERVER_RECORD_STATE;
import com.velmeren.room.entity.ServerAreaEntity;
import com.velmeren.room.entity.ServerAreaRespose;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.listener.OnGetUserListListener;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.JsonUtils;
import com.velmeren.utils.RoomMediaUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.elvishew.xlog.printer.RemotePrinter;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {

    private int mPort;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private TKRoomManagerObserver mRoomManagerObserver;
    private List<Address> mAddressList;
    private final Map<String, RoomUser> mRoomUsers;

    private volatile int mStatus;
    private RoomEntity mRoomEntity;
    private String mRoomName;
    private int mRoomType;
    private volatile String mRoomId;

    private final List<ServiceInfo> mServices;
    private final Net mNet;
    private long requestUserNumTime;  //获取在线人数请求的时间
    private int onlineMemberCount;     //在线人数
    private final Map<String, PlayingInfo> playingMap;
    private Map<String, PlayState> playStateMap;

    private CheckRoomEntity mCheckRoomEntity;
    private RoomUser myself;
    private String mDefaultServerName;
    private boolean mEnableDual;
    private boolean mEnableAutoSubscribeAv;
    private boolean mBoolBigRoom;
    private boolean isUsedCamera;
    private boolean mTkUserSecureSocket;
    private boolean mTkHasWhiteboard;
    private SERVER_RECORD_STATE serverRecordState;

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

    private SignalConnection signIM;

    //房间参数
    private String mHost;
    private String mSelfIp;        //本地ip号
    private String mRecordFilePath;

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
                        if (ret == 0 && mStatus == 2) {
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

    private final List<RoomConfig.CourseAddress> courserList;

    private int mRoomVideoW, mRoomVideoH;
    private int mResultW, mResultH;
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

    private TKDeviceManager tkDeviceManager;

    public interface RequestCallback<T> {
        void onComplete(int ret, T res);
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

    private String mDeviceType;
}
