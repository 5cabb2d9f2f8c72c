package com.velmeren.room;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import com.zalnotra.room.ExceptionLogHelper;
import com.velmeren.base.net.Net;
import com.velmeren.base.net.NetService;
import com.velmeren.media.TKMediaEngine;
import com.velmeren.room.entity.CheckRoomEntity;
import com.velmeren.room.entity.LogInfo;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomEntity;
import com.velmeren.room.entity.RoomParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.StreamInfo;
import com.velmeren.room.net.RoomNetService;
import com.velmeren.signaling.RoomListener;
import com.velmeren.signaling.SignalConnection;
import com.velmeren.signaling.SignalConnectionIMImp;
import com.velmeren.signaling.SignalConnectionSocketImp;
import com.velmeren.signaling.entity.RemoteMessageEntity;
import com.velmeren.utils.StringUtils;

import java.io.BufferedReader;
import java.io.File;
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
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;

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

public class TKRoomManagerImpl implements TKMediaEngine.Observer, RoomListener,
        TKNotificationCenter.NotificationCenterDelegate {
    private static volatile TKRoomManagerImpl instance = null;
    private final Map<String, String> mServerListMap;
    private final Net mNet;
    private Context mApplicationContext;
    private Handler mApplicationHandler;
    private volatile String mRoomId;
    private RoomParams mRoomParams;
    private String mHost;
    private int mPort;
    private String socketPath;
    private String mRoomUri;
    private TKMediaEngine mMediaEngine;
    private RoomUser myself;
    private String cluster;
    private String mPlatform;
    private String mRecordFilePath;
    private String mRecordTitle;
    private boolean isRoomPlayBack;
    private SignalConnection signalNormal;
    private SignalConnection signIM;
    private RoomEntity mRoomEntity;
    private CheckRoomEntity mCheckRoomEntity;
    private String playbackRandomStr;
    private long mDifferenceTime;
    private volatile boolean mMsgCacheFlag;
    private List<String> mMsgCache;
    private final Map<String, StreamInfo> mCompletedStream;
    private final Map<String, StreamInfo> mStreamIdToConnectionId;
    /**
     * Retry counter for getPlatForm, shared across calls.
     */
    private final AtomicInteger mGetPlatFormCount;
    private JSONObject signIMJoinroomMsg;
    private boolean signIMJoinroomAck;// im是否已加入房间
    private boolean signNormalJoinroomAck;// signal是否加入房间回调
    private final List<RoomConfig.CourseAddress> courserList;
    private String getPlatFormSerial;
    private String getPlatFormHost;
    private int getPlatFormPort;
    /**
     * Guards the write of mHost during a getPlatForm retry.
     */
    private final Object mHostLock;
    private final String[] mMethods;
    private boolean mTkUserSecureSocket;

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
        } else if (pixels <= 12 / 8 * 240 * 320) {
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
        String peerid = extensionId.substring(0, index);
        return peerid;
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

        if (myself.getPublishState() != 0 && myself.isDisableVideo()) {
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

    private boolean mPrinterInited;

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
}
