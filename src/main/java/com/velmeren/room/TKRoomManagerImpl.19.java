package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.zalnotra.room.ViewHelper;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaConfiguration;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.utils.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import thirdpatry.elvishew.xlog.XLog;

/**
 * Drives joining a room in steps; mStatus 1 allows step 2 to start, step2GetConfig sets it to 2,
 * and 7 or 8 stop the config flow.
 */
public class TKRoomManagerImpl implements
        TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {

    private final Net mNet;
    private RoomEntity mRoomEntity;
    private volatile String mRoomId;
    private volatile String mRoomIp;
    private String mHost;
    private String mTestIp;
    private int mTestPort;
    private String mPlatform;
    private volatile int mStatus;
    private TKRoomManagerObserver mRoomManagerObserver;
    private Context mApplicationContext;
    private TKMediaEngine mMediaEngine;
    private RoomUser myself;
    private CountDownLatch mStep2Latch;
    private boolean tkMaintainResolution;
    private boolean mTkDisableAgc;
    private boolean mTkHasWhiteboard;
    private final List<RoomConfig.CourseAddress> mServerList;
    private final List<RoomConfig.CourseAddress> courserList;
    private final Map<String, String> mServerListMap;

    boolean isSwitchService;
    private String mSwitchServerName;
    private String mDefaultServerName;
    private final List<String> mCourseAddressIpList;
    private String mSelfIp;
    private String mCountry;
    private String mRegion;
    private String mCity;
    private String mIsp;
    private String mPerators;
    private String mClassDocServerAddr;
    private String mClassDocServerAddrBackup;
    private String cluster;
    private final List<String> mDocServerAddrBackupList;
    private TKDeviceManager tkDeviceManager;
    private String mConfigRoomUri;
    private final Object mHostLock;
    private final AtomicInteger mGetFileListCount;
    private final Handler mGetConfigHandler;
    private int mGetConfigDelay;
    private Runnable mGetConfigRunnable;
    private boolean isGetRoomFile;//是否获取课件列表
    private String mCountryCode;
    private int mPort;  //端口号
    private boolean isConnectVelmeRen;
    private boolean callConnectionSocket;//控制IM课中第一次连接Talkcloud用什么地址
    private boolean isRoomPlayBack;

    private int tkVersion;//版本
    private int mTkMaxReconnectCount;
    private int mTkVideoCodec;
    /**
     * 是否离开房间
     */
    private volatile boolean isLeaveRoom;

    private int mRoomType;
    private int mRoomVideoFps;
    private int mOldPublishFps;
    private int mOldPublishWidth;
    private int mOldPublishHeight;
    private int mVideoCodecType;

    /**
     * In the shown callers, code 0 means success and any other code is a failure.
     */
    public interface RequestCallback<T> {
        void onComplete(int code, T result);
    }

    /**
     * Does nothing unless mStatus is 1. Config and file-list requests run in parallel, and
     * mStep2Latch tracks the file list.
     */
    private void step2AfterCheckroom() {
        if (mStatus == 1) {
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
                    if (result == 0 && mStatus == 2) {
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
        setStatus(2);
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
                    for (RoomConfig.CourseAddress courseAddress : mBACList) {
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
                if (mStatus == 7 || mStatus == 8) {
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
                if (mStatus == 7 || mStatus == 8 || isLeaveRoom) {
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
            setMediaStatus(1);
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
}
