/*
 * Shared lifecycle and event dispatch for classroom room screens. On create it sets keep-awake
 * fullscreen window flags, registers phone-state and locale receivers, probes for a screen notch,
 * prepares a wake lock and voice-call volume, and pushes itself onto ActivityStack. onStart
 * subscribes to NotificationCenter ids and acquires the wake lock; onStop releases it, cancels
 * timers and unsubscribes; onDestroy unregisters receivers and clears many static singletons. Room
 * events reach didReceivedNotification, run on the UI thread, are unpacked from the positional
 * args array and passed to empty hooks that subclasses override, while id 1 also does join-time
 * video, gift and ringtone setup.
 */
package com.zalnotra.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegateImpl;

import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.http.HttpHelp;
import com.talmeno.manage.ProLoadingDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.talmeno.utils.NotificationCenter;
import com.talmeno.utils.PPTRemarkUtil;
import com.talmeno.utils.SoundPlayUtils;
import com.loopj.android.http.RequestParams;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.TKPlayBackManager;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.room.entity.TkVideoStatsReport;

import base.common.app.BaseActivity;

import sdk.classroom.ActivityStack;
import sdk.classroom.receiver.LocaleChangeReceiver;
import sdk.classroom.receiver.PhoneStateReceiver;
import sdk.classroom.manager.ActivityState;
import sdk.classroom.manager.CallState;
import sdk.classroom.manager.DeviceUtils;
import sdk.classroom.manager.GiftCallback;
import sdk.classroom.manager.RoomInfo;
import sdk.classroom.manager.ServerConfig;
import sdk.classroom.manager.ServiceManager;
import sdk.classroom.manager.SettingsHelper;
import sdk.classroom.manager.TimerManager;
import sdk.classroom.room.ChatManager;
import sdk.classroom.room.MediaConfig;
import sdk.classroom.room.MediaManager;
import sdk.classroom.room.RoomController;
import sdk.classroom.room.RoomEventListener;
import sdk.classroom.room.RoomSession;
import sdk.classroom.room.UserManager;
import sdk.classroom.room.ViewHelper;
import sdk.classroom.util.AppInfo;
import sdk.classroom.util.FileCache;
import sdk.classroom.util.RingtoneDownloadCallback;
import sdk.classroom.util.RingtoneHelper;
import sdk.classroom.widget.DialogManager;
import sdk.classroom.widget.LoadingHelper;
import sdk.classroom.widget.PlaybackState;
import sdk.classroom.widget.ResourceHelper;
import sdk.classroom.widget.ScreenHelper;
import sdk.classroom.widget.SessionHolder;
import sdk.classroom.widget.ToolboxPopup;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;
import java.util.Stack;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;
import org.prinerex.MediaCodecVideoEncoder;

/**
 * 课堂 进入房间 BaseActivity
 */
public class TKBaseActivity extends BaseActivity implements NotificationCenter.NotificationCenterDelegate{

    /**
     * Both receivers are registered in onCreate with one shared filter and are unregistered in
     * onDestroy only when non-null.
     */
    public PhoneStateReceiver phoneStateReceiver;//系统通话管理 监听器
    public LocaleChangeReceiver localeChangeReceiver;//语言管理 监听器;
    public PowerManager powerManager;
    public AudioManager audioManager;
    /**
     * Created in onCreate as a full wake lock, acquired in each onStart and released in each
     * onStop, so acquire and release stay paired across visibility changes.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * dismissAllPopups closes this, the secondary popup, the dialog, the loading helper and the
     * toolbox popups together, skipping any that are null.
     */
    public PopupWindow popupWindow;// 全局 单例 popupwindow
    public PopupWindow secondaryPopupWindow;// 二级pop单例。
    public int sessionFlag;
    public DialogManager dialogManager;// 全局 dialog
    public LoadingHelper loadingHelper;// 全局 单例 progressbar
    public ToolboxPopup toolboxPopup;// 这里统一销毁
    public int colorMode;
    /**
     * Becomes true in onCreate when either notch probe reports one; stays false when the probes
     * throw or report nothing.
     */
    public Boolean hasNotch = false;
    public int defaultLayoutMode = 4, defaultMode = 3, initialMode = 1;
    /**
     * Filled on the first window focus from display metrics; the long side is the larger of width
     * and height, so the values do not depend on orientation.
     */
    public int screenLongSide; //屏幕 长边
    public int screenShortSide;
    /**
     * Zero means not yet measured; onWindowFocusChanged measures once and then stores the long
     * side here, so later focus changes skip the work.
     */
    public int screenSizeCache; //缓存的屏幕 长边
    /**
     * Derived from screenLongSide in onWindowFocusChanged with integer division; see the worked
     * numbers there.
     */
    public int iconSize;
    public int bubbleSize;
    /**
     * Must be set before notification 16 arrives, because that case writes start and end times
     * into it and reads its position without a null check.
     */
    public PlaybackState playbackState;
    /**
     * Set to the activity itself in onCreate; the join handler passes it to the gift callback,
     * ringtone loading and toasts.
     */
    public Context appContext;//本课堂的 appContext

    /**
     * Empty default hooks: didReceivedNotification unpacks each event's arguments and calls the
     * matching one, so a subclass overrides only the events it needs.
     */
    public void onWarning(int warningCode) {/* 房间警告 */}
    public void onRoomJoined() {}
    public void onRoomReady() {}
    public void onRoomDisconnected() {}
    public void onConnectionLost() {}
    public void onStateTextChanged(String text) {}
    public void onDeviceStatusChanged(String peerID, int publishstate) {}
    public void onUserStateChanged(String peerID, int state) {}
    public void onPublishStateChanged(String peerID, int publishstate) {}
    public void onVideoSizeChanged(int pos, int deviceType) {}
    public void onRoomAudioChanged(String peerID, int passiveaudio) {}
    public void onPropertyUpdated(String peerId, int deviceType, Map<String, Object> streamProperties) {}

    public void onUserListUpdated(int position, ArrayList<RoomUser> userlist) {}
    public void onUserMessage(RoomUser fromuser, Map<String, Object> message, String ts) {}
    public void onCustomCommand(String params, long latency, Object roomProperties, boolean fromSelf) {}
    public void onRecordingUpdated(String fileId, long status) {}
    public void onStreamState(String peerId, int state) {}
    public void onChatReceived(int type, String message) {}
    public void onPrivateChat(int type, String content) {}

    public void onUserAudioChanged(RoomUser roomUser, boolean shengyin) {}

    public void onUserDeviceChanged(RoomUser roomUser) {}

    public void onUserPropertyChanged(RoomUser roomUser) {}

    public void onPlaybackTimeChanged(long args) {}
    public void onPlaybackStopped() {}

    /**
     * Called last by applyMode, after every manager and the controller's listener already hold the
     * new mode.
     */
    public void onModeApplied(int mode) {}

    /* 把模式同步给各个管理类 */
    public void applyMode(int mode) {
        // The four manager singletons are updated before the listener and the hook run, so code
        // reacting to onModeChanged or onModeApplied already sees the new mode in MediaConfig,
        // ChatManager, UserManager and MediaManager.
        RoomController roomController = RoomController.getInstance();
        MediaConfig.getInstance().setMode(mode);
        ChatManager.getInstance().setMode(mode);
        UserManager.getInstance().setMode(mode);
        MediaManager.getInstance().setMode(mode);
        // The listener is optional; when none is set only the managers and onModeApplied see the
        // change.
        RoomEventListener modeListener = roomController.modeListener;
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
        onModeApplied(mode);
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState) {
        // A non-null savedInstanceState means the activity is being recreated, so it leaves the
        // room and finishes; finish only schedules the close, so the rest of onCreate still runs
        // and sets up the receivers and stack entry that onDestroy later undoes.
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            TKRoomManager.getInstance().leaveRoom();
            finish();
        }
        // Keeps the screen on and hides the status bar for the whole classroom session.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Publishes this activity through the shared ActivityState singleton so other code can
        // reach the current room screen.
        ActivityState.getInstance().activity = this;
        this.appContext = this;

        phoneStateReceiver = new PhoneStateReceiver();
        localeChangeReceiver = new LocaleChangeReceiver();
        // One filter carries both actions and is given to both receivers, so each receiver gets
        // phone-state and locale broadcasts alike; the maximum priority asks to be ordered first
        // among ordered-broadcast receivers.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        intentFilter.addAction("android.intent.action.LOCALE_CHANGED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(phoneStateReceiver, intentFilter);
        registerReceiver(localeChangeReceiver, intentFilter);
        //初始化 打电话状态
        CallState.getInstance().inCall = false;
        CallState.getInstance().callRinging = false;

        // First notch probe: a vendor utility class is loaded by reflection and its static
        // hasNotchInScreen result is read; where that class does not exist the Throwable is
        // swallowed and ret stays false.
        boolean ret = false;
        try {
            ClassLoader cl = getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable e) {
        }

        // Second probe asks PackageManager for a vendor screen feature; hasNotch is decided by ret
        // and FtFeatureFlag alone.
        PackageManager pm = getPackageManager();
        boolean FtFeatureFlag = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");//oppo
        try {
            ClassLoader cl = getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport",int.class);
            get.invoke(ftFeature,0x00000020);
        }catch (Throwable e){

        }

        if(ret || FtFeatureFlag) hasNotch = true;//有刘海

        // The wake lock is only created here; acquiring and releasing happen in onStart and
        // onStop.
        powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // Voice-call volume index is set to 50 with no flags, so no volume UI is shown for the
        // change.
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 50, 0);
         /* 增加当前的activity */
        ActivityStack.getInstance();
        // The shared stack is created lazily on first use, then this activity is pushed; onDestroy
        // removes it again.
        if (ActivityStack.activities == null) {
            ActivityStack.activities = new Stack<>();
        }
        ActivityStack.activities.add(this);
    }


    @Override
    public void onDestroy() {
        // Receivers are unregistered first, since they were registered on this activity.
        // RoomSession's one-to-one fields are reset to their default values before the session
        // singleton itself is dropped further down.
        super.onDestroy();
        if (localeChangeReceiver != null) {
            unregisterReceiver(localeChangeReceiver);
        }
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
        }

        ServerConfig.getInstance().release();
        RoomSession roomSession = RoomSession.getInstance();
        roomSession.oneToOneView = 1;
        roomSession.oneToOneLayout = "oneToOne";
        // The controller is disabled while its instance is still reachable; its static instance is
        // cleared only after the media, chat, user and media-manager instances.
        RoomController.getInstance().setEnabled(false);
        RoomController.getInstance();
        SoundPlayUtils.getInstance().resetInstance();
        MediaConfig.getInstance();
        // Each singleton here is released the same way: getInstance is called, then its static
        // instance field is set to null, dropping the references held for this room. Classes that
        // expose resetInstance are reset through that call instead.
        MediaConfig.instance = null;
        ChatManager.getInstance();
        ChatManager.instance = null;
        UserManager.getInstance();
        UserManager.instance = null;
        MediaManager.getInstance();
        MediaManager.instance = null;
        RoomController.instance = null;
        ViewHelper.getInstance();
        ViewHelper.instance = null;
        SessionHolder.getInstance();
        SessionHolder.instance = null;
        WhiteBoardManager.getInstance().resetInstance();
        WhiteBoardConfig.getsInstance().resetInstance();
        WBSession.getInstance().resetInstance();
        RoomSession.getInstance();
        RoomSession.instance = null;
        ProLoadingDoc.getInstance().resetInstance();
        SharePadMgr.getInstance().resetInstance();
        PPTRemarkUtil.getInstance().resetInstance();
        /**
         * service管理单例释放
         */
        ServiceManager.getInstance();
        ServiceManager.instance = null;
        /**
         * 房间信息单例的释放
         */
        RoomInfo.getInstance();
        RoomInfo.instance = null;
        /**
         * 设置
         */
        SettingsHelper.getInstance();
        SettingsHelper.instance = null;
        /**
         * 定时器单例的释放
         */
        TimerManager.getInstance();
        TimerManager.instance = null;
        ServerConfig.getInstance();
        ServerConfig.instance = null;
        /**
         * 铃声下载单例的释放
         */
        RingtoneHelper.release();
        FileCache.getInstance();
        FileCache.instance = null;
        ScreenHelper.getInstance();
        ScreenHelper.instance = null;
        ResourceHelper.getInstance();
        ResourceHelper.instance = null;
        /**
         * JSWhitePadInterface
         */
        JSWhitePadInterface.getInstance().resetInstance();
        /**
         * notificationCenter
         */
        NotificationCenter.getInstance().resetInstance();
        /**
         * activitystack 减少当前activity
         */
        ActivityStack.getInstance();
        // Matches the push done in onCreate, so the stack no longer holds this activity.
        ActivityStack.activities.remove(this);
        finish();
    }

    /**
     * 恢复
     */
    @Override
    public void onResume() {
        super.onResume();
        // Records the concrete subclass's simple name, so the stored page name tells which room
        // screen is showing.
        AppInfo.getInstance().currentPage = this.getClass().getSimpleName();
    }

    /**
     * 停止
     */
    @Override
    public void onStop() {
        super.onStop();
        // Balances the acquire in onStart; Android calls onStop only after onStart, so each
        // release follows an acquire.
        this.wakeLock.release();
        ActivityState activityState = ActivityState.getInstance();
        activityState.resumed = false;
        // Observers registered on ActivityState are cleared, and both timers are cancelled and
        // nulled so neither keeps firing while the screen is hidden.
        activityState.observers.clear();
        TimerManager.getInstance();
        if (TimerManager.heartbeatTimer != null) {
            TimerManager.heartbeatTimer.cancel();
            TimerManager.heartbeatTimer = null;
        }
        if (TimerManager.retryTimer != null) {
            TimerManager.retryTimer.cancel();
            TimerManager.retryTimer = null;
        }
        // Static flags mark the room screen as paused and not running for code outside this
        // activity.
        ActivityState.paused = true;
        ActivityState.running = false;
        // Unsubscribes from every id added in onStart, so no events are delivered while stopped;
        // onStart subscribes again when the screen returns.
        NotificationCenter.getInstance().removeObserver(this);
    }

    /* 才算View 绘制结束*/
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs once, because screenSizeCache stays zero only until the first pass stores the long
        // side. With 1080x1920 metrics the long side is 1920 and the short side 1080, both copied
        // into ScreenHelper.
        if (screenSizeCache == 0) {// 缓存屏幕大小
            DisplayMetrics dm = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenLongSide = dm.widthPixels > dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            screenShortSide = dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels;
            ScreenHelper screenHelper = ScreenHelper.getInstance();
            screenHelper.shortSide = screenShortSide;
            screenHelper.longSide = screenLongSide;
            screenSizeCache = screenLongSide;
            // Integer division truncates at each step: with 1920, 1920/70 is 27, times 3 is 81,
            // divided by 8 is 10, so iconSize is 10. For bubbleSize, 1920/7 is 274, times 3 is
            // 822, divided by 4 is 205, times 0.4 is 82.0, cast to 82.
            iconSize = screenLongSide / 70 * 3 / 8 + 0;
            bubbleSize = (int) (screenLongSide / 7 * 3 / 4 * 0.4);
        }
    }

    /**
     * Closes every popup this activity may hold, skipping null ones; the toolbox's main and sub
     * popups are checked separately, and ViewHelper's dismissAll runs last.
     */
    public void dismissAllPopups() {
        if (popupWindow != null) popupWindow.dismiss();
        if (secondaryPopupWindow != null) secondaryPopupWindow.dismiss();
        if (dialogManager != null) dialogManager.dismiss();
        if (loadingHelper != null) loadingHelper.dismiss();
        if (toolboxPopup != null) {
            if (toolboxPopup.mainPopup != null) toolboxPopup.mainPopup.dismiss();
            if (toolboxPopup.subPopup != null) toolboxPopup.subPopup.dismiss();
        }
        ViewHelper.getInstance().dismissAll();
    }

    @Override
    public void didReceivedNotification(final int notificationId, final Object... args){
        // A null args array is dropped before any work, even for ids whose case reads no
        // arguments.
        if (args == null) return;
        // Whatever thread posts the notification, the dispatch runs on the UI thread. Each case
        // casts args by position, so a sender must supply the exact types and order; otherwise a
        // ClassCastException or index error is thrown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (notificationId){
                    case 1://进入房间，房间连接成功
                        SettingsHelper.getInstance();
                        Context context = appContext;
                        // Join setup: local mirroring is turned off, and the own nickname is
                        // replaced by its HTML-unescaped form, so "a&amp;b" becomes "a&b" for
                        // every later read.
                        TKRoomManager.getInstance().setLocalVideoMirrorMode(TKVideoMirrorMode.TKVideoMirrorModeDisabled);
                        String fromNickString = StringEscapeUtils.unescapeHtml4(TKRoomManager.getInstance().getMySelf().nickName);
                        TKRoomManager.getInstance().getMySelf().nickName = fromNickString;
                        WhiteBoardManager.getInstance().setUserrole(TKRoomManager.getInstance().getMySelf().role);
                        // Only a user with role 0 broadcasts an UpdateTime message to "__all" on
                        // joining.
                        if (TKRoomManager.getInstance().getMySelf().role == 0) {
                            TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime", "__all", new JSONObject(), false, null, null);
                        }
                        JSONObject roomProperties = TKRoomManager.getInstance().getRoomProperties();
                        // Video cap: vcodec 1, 2 and 0 are paired with isVp9HwSupported,
                        // isH264HwSupported and isVp8HwSupported. When that check fails and the
                        // configured width exceeds 640, the profile drops to 640x480; vcodec 2
                        // without support and width 1280 gives 640x480, while width 640 is kept.
                        // Other vcodec values, or no vcodec key, change nothing.
                        if(null != roomProperties && roomProperties.has("vcodec")) {
                            int vcodec = TKRoomManager.getInstance().getRoomProperties().optInt("vcodec");
                            if (vcodec == 1) {
                                if (!MediaCodecVideoEncoder.isVp9HwSupported() && RoomInfo.getInstance().videoWidth > 640) {
                                    TKRoomManager.getInstance().setVideoProfile(640, 480);
                                }
                            } else if (vcodec == 2) {//指定H264
                                if (!MediaCodecVideoEncoder.isH264HwSupported() && RoomInfo.getInstance().videoWidth > 640) {
                                    TKRoomManager.getInstance().setVideoProfile(640, 480);
                                }
                            } else if (vcodec == 0) {
                                if (!MediaCodecVideoEncoder.isVp8HwSupported() && RoomInfo.getInstance().videoWidth > 640) {
                                    TKRoomManager.getInstance().setVideoProfile(640, 480);
                                }
                            }
                        }
                        String serial = RoomInfo.getInstance().serial;
                        String receiveId = TKRoomManager.getInstance().getMySelf().peerId;
                        final String apiName = "/ClientAPI/getgiftinfo";
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("http://").append(ServerConfig.host).append(":")
                                .append(ServerConfig.port).append(apiName);
                        String url = stringBuilder.toString();
                        RequestParams params = new RequestParams();
                        params.e("serial", serial);
                        params.e("receiveid", receiveId);
                        HttpHelp.getInstance().post(url, params, new GiftCallback(context));
                        WhiteBoardManager.getInstance().setUserrole(TKRoomManager.getInstance().getMySelf().role);
                        // The walk view is shown only when none of the three ActivityState
                        // suppression flags is set.
                        if (!ActivityState.walkViewSuppressed && !ActivityState.walkViewLocked && !ActivityState.walkViewDisabled) {
                            WhiteBoardConfig.getsInstance().hideWalkView(false);
                        }
                        SettingsHelper.getInstance();
                        Context ringContext = appContext;
                        /*************************************铃声下载**************************/
                        if (RoomInfo.getInstance().ringtones != null
                                && RoomInfo.getInstance().ringtones.size() > 0) {/*处理铃声*/
                            RingtoneHelper.host = ServerConfig.host;
                            RingtoneHelper.port = ServerConfig.port;
                            RingtoneHelper.ringtoneMode = 0;
                            /*判断sd card是否存在*/
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(ringContext, "SD卡没有使用权限", Toast.LENGTH_SHORT).show();
                            }
                            // Loading also needs a non-empty host copied from ServerConfig;
                            // without it the list is neither stored nor loaded.
                            if (!TextUtils.isEmpty(RingtoneHelper.host)
                                    && RoomInfo.getInstance().ringtones != null
                                    && RoomInfo.getInstance().ringtones.size() != 0) {
                                /*防止可能出现的空指针*/
                                RingtoneHelper.ringtones = RoomInfo.getInstance().ringtones;
                                RingtoneHelper.loadRingtone(RingtoneHelper.ringtoneMode);
                            }
                        } else if ("null".equals(RoomInfo.getInstance().ringtoneUrl)
                                || TextUtils.isEmpty(RoomInfo.getInstance().ringtoneUrl)) {
                            RingtoneHelper.loadDefault(ringContext);
                        } else {
                            RingtoneHelper.host = ServerConfig.host;
                            RingtoneHelper.port = ServerConfig.port;
                            // The local file keeps the URL's extension taken from the last dot: a
                            // URL ending in "/ring.mp3" gives the external storage root plus
                            // "/cupRingtone.mp3".
                            RingtoneHelper.localPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/cupRingtone" +
                                    RoomInfo.getInstance().ringtoneUrl.substring(RoomInfo.getInstance().ringtoneUrl.lastIndexOf("."));
                            /*判断sd card是否存在*/
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Toast.makeText(ringContext, "SD卡没有使用权限", Toast.LENGTH_SHORT).show();
                            }
                            File ringLocalFile = new File(RingtoneHelper.localPath);
                            // Any earlier file at that path is deleted first so the download
                            // writes a fresh copy.
                            if (ringLocalFile.exists()) {
                                ringLocalFile.delete();
                            }
                            // The ringtone URL is appended directly after the port, so it has to
                            // begin with a slash for the result to form a valid URL.
                            if (!"null".equals(RoomInfo.getInstance().ringtoneUrl)
                                    && !TextUtils.isEmpty(RoomInfo.getInstance().ringtoneUrl)
                                    && !TextUtils.isEmpty(RingtoneHelper.host)) {
                                StringBuilder sengfileurl = new StringBuilder();
                                sengfileurl.append("http://").append(RingtoneHelper.host).append(":").append(RingtoneHelper.port)
                                        .append(RoomInfo.getInstance().ringtoneUrl);
                                String[] types = new String[]{".*"};
                                HttpHelp.getInstance().downLoad(sengfileurl.toString(), types, new RingtoneDownloadCallback(ringContext));
                            }
                        }
                        // onRoomJoined runs last, after all join-time setup above has been
                        // started.
                        onRoomJoined();
                        break;
                    case 2:
                        onRoomReady();
                        break;
                    case 3:
                        // The remaining cases only unpack the positional args and forward them to
                        // the matching hook.
                        int pt = (Integer) args[0];
                        String message = (String) args[1];
                        onChatReceived(pt, message);
                        break;
                    case 4:
                        int warningCode = (int) args[0];
                        onWarning(warningCode);
                        break;
                    case 5:
                        RoomUser audioUser = (RoomUser) args[0];
                        boolean audioState = (Boolean) args[1];
                        onUserAudioChanged(audioUser, audioState);
                        break;
                    case 6:
                        RoomUser deviceUser = (RoomUser) args[0];
                        onUserDeviceChanged(deviceUser);
                        break;
                    case 7:
                        RoomUser fromUser = (RoomUser) args[0];
                        Map<String, Object> userPropertysMap = (Map<String, Object>) args[1];
                        String ts = (String) args[2];
                        onUserMessage(fromUser, userPropertysMap, ts);
                        break;
                    case 8:
                        String publishuser = (String) args[0];
                        int banstate = (Integer) args[1];
                        onRoomAudioChanged(publishuser, banstate);
                        break;
                    case 10:
                        RoomUser roomUser = (RoomUser) args[0];
                        onUserPropertyChanged(roomUser);
                        break;
                    case 11:
                        // For ids 11 and 12 the values start at index 1.
                        String command = (String) args[1];
                        long commandFrom = (Long) args[2];
                        Object commandPayload = args[3];
                        boolean boolCommandFrom = (boolean) args[4];
                        onCustomCommand(command, commandFrom, commandPayload, boolCommandFrom);
                        break;
                    case 12:
                        String recordFilename = (String) args[1];
                        long recordStatus = (Long) args[2];
                        onRecordingUpdated(recordFilename, recordStatus);
                        break;
                    case 13://媒体流开始状态回调
                        String userID = (String) args[0];
                        long sourceID = (Long) args[1];
                        boolean isCamera = (Boolean) args[2];
                        Map<String, Object> userPropertys = (Map<String, Object>) args[3];
                        onMediaStarted(userID, sourceID, isCamera,userPropertys);
                        break;
                    case 14:
                        onRoomDisconnected();
                        break;
                    case 15://  房间回放 播放时间
                        // Casting to a primitive unboxes the element, so a null entry throws
                        // NullPointerException here.
                        long time = (long) args[0];
                        onPlaybackTimeChanged(time);
                        break;
                    case 16://  房间回放 拖动
                        long startTime = (long) args[0];
                        long endTime = (long) args[1];

                        // The new range is stored first; a stored position of 0 means no pending
                        // seek, otherwise playback jumps to that position and resumes.
                        playbackState.startTime = startTime;
                        playbackState.endTime = endTime;

                        if (playbackState.position != 0) {
                            TKPlayBackManager.getInstance().seekPlayback(playbackState.position);
                            TKPlayBackManager.getInstance().resumePlayBack();
                        }
                        break;
                    case 17://  房间回放 结束
                        onPlaybackStopped();
                        break;
                    case 18:
                        String userPropertyFromUserId = (String) args[0];//被设置的用户
                        int mediaStatesInfo = (Integer) args[1];//被设置的媒体设备
                        Map<String, Object> streamProperties = (Map<String, Object>) args[2];
                        onPropertyUpdated(userPropertyFromUserId, mediaStatesInfo, streamProperties);
                        break;
                    case 19:
                        String userId = (String) args[0];
                        int publishState = (Integer) args[1];
                        onUserStateChanged(userId, publishState);
                        break;
                    case 20:
                        String peerID = (String) args[0];
                        int publishState1 = (int) args[1];
                        onDeviceStatusChanged(peerID, publishState1);
                        break;
                    case 21:
                        String publishPeerId = (String) args[0];
                        int publishStateValue = (int) args[1];
                        onPublishStateChanged(publishPeerId, publishStateValue);
                        break;
                    case 22:
                        int userCount = (Integer) args[0];
                        ArrayList<RoomUser> userList = (ArrayList<RoomUser>) args[1];
                        onUserListUpdated(userCount, userList);
                        break;
                    case 23:
                        int position = (int) args[0];
                        int deviceType = (int) args[1];
                        onVideoSizeChanged(position, deviceType);
                        break;
                    case 24:
                        onConnectionLost();
                        break;
                    case 25:
                        String state = (String) args[0];
                        onStateTextChanged(state);
                        break;
                    case 26:// 流状态改变
                        String id = (String) args[0];
                        int stats = (int) args[1];
                        onStreamState(id, stats);
                        break;
                    case 28:
                        String peerId = (String) args[0];
                        TkVideoStatsReport tkVideoStatsReport = (TkVideoStatsReport) args[1];
                        onVideoStats(peerId, tkVideoStatsReport);
                        break;
                    case 29:
                        int pType = (Integer) args[0];
                        String content = (String) args[1];
                        onPrivateChat(pType, content);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop removes this observer in a single call, so each onStart re-adds the full set of
        // ids.
        NotificationCenter.getInstance().addObserver(this, 1);
        NotificationCenter.getInstance().addObserver(this, 2);
        NotificationCenter.getInstance().addObserver(this, 24);
        NotificationCenter.getInstance().addObserver(this, 3);
        NotificationCenter.getInstance().addObserver(this, 4);
        NotificationCenter.getInstance().addObserver(this, 5);
        NotificationCenter.getInstance().addObserver(this, 6);
        NotificationCenter.getInstance().addObserver(this, 7);
        NotificationCenter.getInstance().addObserver(this, 9);
        NotificationCenter.getInstance().addObserver(this, 10);
        NotificationCenter.getInstance().addObserver(this, 11);
        NotificationCenter.getInstance().addObserver(this, 12);
        NotificationCenter.getInstance().addObserver(this, 13);
        NotificationCenter.getInstance().addObserver(this, 14);
        NotificationCenter.getInstance().addObserver(this, 15);
        NotificationCenter.getInstance().addObserver(this, 16);
        NotificationCenter.getInstance().addObserver(this, 17);
        NotificationCenter.getInstance().addObserver(this, 18);
        NotificationCenter.getInstance().addObserver(this, 19);
        NotificationCenter.getInstance().addObserver(this, 20);
        NotificationCenter.getInstance().addObserver(this, 21);
        NotificationCenter.getInstance().addObserver(this, 25);
        NotificationCenter.getInstance().addObserver(this, 26);
        NotificationCenter.getInstance().addObserver(this, 8);
        NotificationCenter.getInstance().addObserver(this, 22);
        NotificationCenter.getInstance().addObserver(this, 23);
        NotificationCenter.getInstance().addObserver(this, 28);
        NotificationCenter.getInstance().addObserver(this, 29);
        // Own voice is sent again only for a role other than 4 whose publish state is 1 or 3.
        if (TKRoomManager.getInstance().getMySelf().role != 4
                && (TKRoomManager.getInstance().getMySelf().publishState == 1
                || TKRoomManager.getInstance().getMySelf().publishState == 3)) {
            TKRoomManager.getInstance().enableSendMyVoice(true);
        }
        // UpdateTime is sent to the own peer id only when the shared syncTimeOnStart flag is set.
        if (ActivityState.syncTimeOnStart) {
            TKRoomManager.getInstance().pubMsg("UpdateTime", "UpdateTime",
                    TKRoomManager.getInstance().getMySelf().peerId, null, false, null, null);
        }
        AppCompatDelegateImpl.j_2.i(getApplicationContext());
        // All streams are unmuted, and other audio is disabled when DeviceUtils reports it should
        // not play.
        TKRoomManager.getInstance().setMuteAllStream(false);
        if (!DeviceUtils.shouldPlayOtherAudio()) {
            TKRoomManager.getInstance().enableOtherAudio(false);
        }
        ActivityState.getInstance().activate();
        // Acquired last and held until onStop releases it.
        wakeLock.acquire();
    }

    /**
     * Hook for id 13 with the user id, source id, camera flag and property map; empty by default.
     */
    public void onMediaStarted(String peerID, long sourceID, boolean isCamera, Map<String, Object> roomProperties){}

    /**
     * Hook for id 28 with a peer id and its video stats report; empty by default.
     */
    public void onVideoStats(final String streamId, final TkVideoStatsReport tkVideoStatsReport) {}
}
