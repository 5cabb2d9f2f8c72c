package com.velmeren.room;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.PlayState;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.ServiceInfo;
import com.velmeren.room.entity.TK_ROOM_TYPE;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.utils.VPNCheck;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.prinerex.EglBase;
import org.prinerex.SurfaceViewRenderer;
import thirdpatry.elvishew.xlog.XLog;

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener, TKNotificationCenter.NotificationCenterDelegate {
    static String VERSION = TKRoomManager.VERSION;
    static String SDKVERSION = TKRoomManager.SDKVERSION;



    private Context mApplicationContext;
    private volatile int mStatus;
    private volatile int mMediaStatus;
    private RoomParams mRoomParams;
    private String mHost;
    private int mPort;
    private boolean isRoomPlayBack;
    private long mServerTime;
    private long mRequestLocalTime, mReceiveLocalTime, mDifferenceTime;

    private int mRoomVideoW, mRoomVideoH, mRoomVideoFps, mRoomVideoMaxBps, mRoomScreenMaxBps;
    //屏幕尺寸
    private int mScreenWidth, mScreenHeight;

    private ConnectivityManager.NetworkCallback networkCallback;
    private String mRoomUri;
    private String mConfigRoomUri;
    private boolean mFirstConfig;
    private boolean mTkUserSecureSocket;
    private int mRoomType;
    private boolean mTkAutoCloseCamera;
    private boolean mEnableDual;
    private long mRequestTakeTime;
    private int mConnectTime;
    private volatile static TKRoomManagerImpl instance = null;
    private String mRecordFilePath;
    private TKMediaEngine mMediaEngine;
    private RoomUser myself;
    private Map<String, PlayState> playStateMap;
    private TKRoomManagerObserver mRoomManagerObserver;
    private final List<ServiceInfo> mServices;
    private final Map<String, RoomUser> mRoomUsers;
    private String mDefaultServerName;
    private RoomEntity mRoomEntity;
    private final Net mNet;
    private boolean mTkCheckroomInterrupt;
    private SignalConnection signalNormal;
    private SignalConnection signIM;
    private Map<String, SignalConnection> mSignalMap;
    private boolean isConnectVelmeRen;
    private boolean isRegistered;
    private int mRoomReconnectCount;
    private final int[][] VIDEO_DEFINES;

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
        if (mStatus == 4) {
            return;
        }
        if (mStatus == 7) {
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
        setStatus(3);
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
                if (errCode != 0 || mStatus != 1) {
                    setStatus(0);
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
        if (mMediaStatus == 2) {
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
            setStatus(4);
            checkCurrentStatus();
        } else if (mMediaStatus == 3) {// 已释放则必须再初始化
            if (mMediaEngine != null) {
                setMediaStatus(0);
                mMediaEngine = null;
            }
            step2InitMedia();
            setStatus(4);
        } else {
            XLog.i("connected mediaStatus != MEDIASATUS_RUNNING wait onInitialize todo step4", "TKRoomManagerImpl", 0);
            if (mMediaEngine != null) {
                mMediaEngine.setLocalId(myself.getPeerId());//一点要先设置id
                mMediaEngine.setRoomIsPlayBack(isRoomPlayBack);//设置是否回放
            } else {
                step2InitMedia();
            }
            setStatus(4);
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
        if (6 != mStatus) {
            return 2;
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
        if (6 != mStatus) {
            return 2;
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
        if (((mRoomVideoW * mRoomVideoH) < 921600 && enable) || 6 != mStatus) {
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

    public interface RequestCallback<T> {
        void onComplete(int errCode, T result);
    }

}
