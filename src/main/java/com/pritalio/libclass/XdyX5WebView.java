/*
 * Bridges a classroom web page and the native RTC layer: page script calls _js2native, which hands
 * the message to the UI thread, and onJs2Native parses the JSON envelope and dispatches on its
 * numeric type string to one handler per command. Each handler parses its own inner JSON and
 * drives the owning XdyClassActivity, that is its player views, member and RTC models, and the
 * engine held by XdyClassManager. Replies and errors go back through native2Js as a JSON envelope
 * evaluated in the page. Commands depend on order: 1001 must build the player views before the
 * up-stage, zoom and subscribe commands can find slots, and 1003 creates the engine and channel id
 * that later commands use. joinChanneled gates types 1005 to 1008, and mChannlId carries the
 * channel id from the join message to the cancel-stream command.
 */
package com.pritalio.libclass;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.av.xrtc.XrtcEngine;
import com.av.xrtc.params.UserParam;
import com.av.xrtc.type.AudioScenarioType;
import com.av.xrtc.type.RenderMode;
import com.av.xrtc.type.VideoEncodeType;
import com.pritalio.libclass.activities.XdyClassActivity;
import com.pritalio.libclass.model.DynamicSubscriber;
import com.pritalio.libclass.model.MemberModel;
import com.pritalio.libclass.model.PlayerView;
import com.pritalio.libclass.model.RtcModel;
import com.pritalio.libclass.model.UserCell;
import com.pritalio.libclass.model.ViewCell;
import com.pritalio.libclass.utils.EVideoConfig;
import com.pritalio.libclass.view.XdyCardView;
import com.pritalio.x5web.utils.X5WebView;

import app.classroom.callback.ClassroomTouchCallback;
import app.webview.WebViewDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Nearly every handler works through the owning activity's fields, so most of them end quietly
 * when that reference is null.
 */
public class XdyX5WebView extends X5WebView {

    /**
     * Types 1005 to 1008 are dropped while this is false. Within this class it becomes true only
     * through setJoinChanneled, and handleLeaveChannel clears it.
     */
    private boolean joinChanneled = false;
    /**
     * Raw channel id from the last 1003 message that carried the join name, without the channelKey
     * prefix that activity.channelId carries; handleCancelStream passes it on.
     */
    private String mChannlId;

    public boolean isExplorer = false;

    /**
     * Owning activity, which the constructor sets; all UI and RTC state changed here lives on it.
     */
    private XdyClassActivity xdyClassActivity;
    public XdyX5WebView(XdyClassActivity xdyClassActivity, AttributeSet attrs) {
        super(xdyClassActivity, attrs);
        this.xdyClassActivity = xdyClassActivity;

        // Only public methods annotated with @JavascriptInterface are callable from the page, so
        // _js2native is the sole entry point from script.
        this.addJavascriptInterface(this, "xdyAndroid");
    }

    public boolean isJoinChanneled() {
        return joinChanneled;
    }

    /**
     * Must be set to true from outside once the channel is joined, or every push, mute and cancel
     * command (1005 to 1008) is ignored.
     */
    public void setJoinChanneled(boolean joinChanneled) {
        this.joinChanneled = joinChanneled;
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, while the handlers touch
     * views, so the work is moved to the UI thread. If the activity is null the message is
     * dropped.
     */
    @JavascriptInterface
    public void _js2native(final String action, final String data) {
        if (this.xdyClassActivity != null) {
            // runOnUiThread runs the task at once when already on the UI thread; otherwise it
            // queues the task, so messages keep their arrival order.
            this.xdyClassActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onJs2Native(action, data);
                }
            });
        }
    }

    /**
     * Only the action nativeWebRtcAction is handled; other actions fall to the default branch and
     * do nothing. The data is a JSON envelope with string fields type, data (itself JSON text) and
     * name.
     */
    private void onJs2Native(String action, String data) {
        switch (action) {
            case "nativeWebRtcAction":
                // inCall is turned on by the 1011 debug command; while it is on, every raw
                // incoming message is appended to the log viewer before parsing, so malformed
                // messages show up as well.
                if (this.xdyClassActivity != null && this.xdyClassActivity.inCall) {
                    this.xdyClassActivity.logViewer.append(data + "\n");
                }
                // Any exception from parsing or from a handler is printed and swallowed here, so
                // one bad message cannot end the UI task. Whatever a handler changed before it
                // failed stays changed.
                try {
                    JSONObject dataObj = JSON.parseObject(data);
                    String type = dataObj.getString("type");
                    String msgData = dataObj.getString("data");
                    String msgName = dataObj.getString("name");

                    // 1005~1008 需在加入频道后才处理
                    int intType = Integer.parseInt(type);
                    // Example: type 1006 before the join gives 1006 > 1004 and 1006 < 1009, so the
                    // method returns; 1009 and 1004 pass. A non-numeric or missing type makes
                    // parseInt throw, and the catch below absorbs it.
                    if (intType > 1004 && !isJoinChanneled() && intType < 1009) {
                        return;
                    }

                    // Matching is on the type string, so the case order does not matter. Unlisted
                    // types such as 1016 reach default and do nothing.
                    switch (type) {
                        case "1000":
                            handleLoadWebView(msgData);
                            break;
                        case "1001":
                            handleUserView(msgData);
                            break;
                        case "1002":
                            handleUserList(msgData);
                            break;
                        case "1003":
                            handleJoinChannel(msgData, msgName);
                            break;
                        case "1004":
                            handleLeaveChannel(msgData);
                            break;
                        case "1005":
                            handlePushStream(msgData);
                            break;
                        case "1006":
                            handleMuteVideo(msgData);
                            break;
                        case "1007":
                            handleMuteAudio(msgData);
                            break;
                        case "1008":
                            handleCancelStream(msgData);
                            break;
                        case "1009":
                            handleSysInfo(msgData);
                            break;
                        case "1010":
                            handleDeviceInfo(msgData);
                            break;
                        case "1011":
                            handleOpenDebug(msgData);
                            break;
                        case "1012":
                            handleScreenShare(msgData);
                            break;
                        case "1013":
                            handleZoomVideo(msgData);
                            break;
                        case "1040":
                            handleZoomSingleVideo(msgData);
                            break;
                        case "1014":
                            handleUpDownStage(msgData);
                            break;
                        case "1015":
                            handleSwitchCamera(msgData);
                            break;
                        case "1017":
                            handleDynamicSubscribe(msgData);
                            break;
                        case "1020":
                            handleVolume(msgData);
                            break;
                        case "1021":
                            handleGoUpLayoutUpdate(msgData);
                            break;
                        case "1030":
                            handleMediaType(msgData);
                            break;
                        case "1031":
                            handleShowFloatBox(msgData);
                            break;
                        case "3501":
                            handleInputContent(msgData);
                            break;
                        case "3502":
                            handleAdvisoryWindows(msgData);
                            break;
                        case "3503":
                            handleHideLoading();
                            break;
                        case "1050":
                            handleWifiSetting();
                            break;
                        case "1051":
                            handleWebDialog(msgData);
                            break;
                        case "1052":
                            handleClassInfo(msgData);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    // 1000 加载页面
    private void handleLoadWebView(String msgData) {
        // Only logs msgData. The reply is type 2000, code 0, with data {os: android}.
        Log.i("rtclog", String.format("1000 handleLoadWebView msgData:%s", msgData));

        JSONObject data = new JSONObject();
        data.put("os", "android");
        native2Js("2000", 0, "加载webview", data);
    }

    // 1001 加载用户视图
    boolean userViewInited = false;
    /**
     * Builds one PlayerView and card per ViewCell, converting the percentage geometry to pixels of
     * the device width. The layout is built only once: when playerViews already has entries the
     * method returns, although userViewInited has been set to true first.
     */
    private void handleUserView(String msgData) {
        Log.i("rtclog", String.format("1001 handleUserView msgData:%s", msgData));
        userViewInited = true;
        JSONObject dataObj = JSON.parseObject(msgData);
        String listObj = dataObj.getString("list");
        List<ViewCell> viewCells = JSON.parseArray(listObj, ViewCell.class);

        if (this.xdyClassActivity != null) {

            ArrayList<PlayerView > playerViews = this.xdyClassActivity.playerViews;

            // 判断用户区域是否已布局
            if (playerViews.size() > 0) {
                // Later 1001 messages change nothing until playerViews is emptied somewhere else.
                return;
            }

            // 释放已有的播放视图
            try {
                for (PlayerView playerView : playerViews) {
                    if (playerView != null) {
                        playerView.destroy();
                    }
                }
                playerViews.clear();
                this.xdyClassActivity.leaving = false;

                int top;
                int left;
                int width;
                int height;
                int radius;

                // These values carry over from cell to cell: each card gets the screenshare
                // rectangle and showstage size and flags from the most recent such cell met so
                // far. Cells listed before any screenshare or showstage cell keep zeros and false.
                int docX = 0;
                int docY = 0;
                int docW = 0;
                int docH = 0;
                int viewH = 0;
                int viewW = 0;
                boolean isOpenZoomControl = false;
                boolean isOpenDrag = false;
                for (ViewCell viewCell : viewCells) {
                    // 接口返回百分比，按设备宽度换算为实际尺寸
                    double ratio = this.xdyClassActivity.deviceWidth;
                    // Every dimension, top and height included, is scaled by the device width, so
                    // the cells keep their aspect ratio. Example: deviceWidth 1000 and height
                    // 28.125 give ceil(281.25) = 282; width 50 gives 500. Math.ceil rounds each
                    // fractional pixel up.
                    width = (int)Math.ceil(viewCell.width * ratio * 0.01);
                    height = (int)Math.ceil(viewCell.height * ratio * 0.01);
                    left = (int)Math.ceil(viewCell.left * ratio * 0.01);
                    top = (int)Math.ceil(viewCell.top * ratio * 0.01);
                    radius = (int)Math.ceil(ratio * viewCell.radius * 0.01);

                    // The screenshare cell's pixel rectangle is stored as doc*, and this cell's
                    // own card and all later cards receive it.
                    if (viewCell.userRole != null && viewCell.userRole.equals("screenshare")) {
                        docW = width;
                        docH = height;
                        docX = left;
                        docY = top;
                    }

                    // The showstage size and its drag and zoom-control flags are recorded in the
                    // same way for the cards that follow.
                    if (viewCell.userRole != null && viewCell.userRole.equals("showstage")) {
                        viewW = width;
                        viewH = height;
                        isOpenDrag = viewCell.openDrag;
                        isOpenZoomControl = viewCell.openZoomControl;
                    }

                    // Cards start GONE. Roles given a video view become INVISIBLE below, and a
                    // card is made VISIBLE only once a stream is set up on it, as
                    // handleDynamicSubscribe does.
                    XdyCardView cardView = new XdyCardView(this.xdyClassActivity.getBaseContext());
                    cardView.setId(cardView.hashCode());
                    // 保存圆角值
                    cardView.setRadius(radius);
                    cardView.setVisibility(View.GONE);
                    cardView.docX = docX;
                    cardView.docY = docY;
                    cardView.docW = docW;
                    cardView.docH = docH;
                    cardView.viewH = viewH;
                    cardView.viewW = viewW;
                    cardView.isOpenZoomControl = isOpenZoomControl;
                    cardView.isOpenDrag = isOpenDrag;

                    PlayerView playerView = new PlayerView();
                    playerView.setCardView(cardView);
                    // showstage and zoom cells are placeholder slots whose layout params are lent
                    // to a user's card on going up (1014) or zooming (1040), so they get no video
                    // view; invisible cells and cells with a null role get none either.
                    if (viewCell.userRole != null && !viewCell.userRole.equals("showstage") && !viewCell.userRole.equals("invisible") && !viewCell.userRole.equals("zoom")) {
                        playerView.createVideoView (this.xdyClassActivity.getBaseContext(), 0, "");
                        playerView.getCardView().setVisibility (View.INVISIBLE);
                    }
                    playerView.setWebVolumeState(viewCell.volumeBtn);
                    playerView.setWebZoomState(viewCell.zoomBtn);
                    playerView.setUserRole(viewCell.userRole);
                    playerView.setPlaying(false);
                    // User id 0 marks an empty slot and up-user id 0 a vacant placeholder; the
                    // stage, zoom and subscribe handlers look for exactly these zeros.
                    playerView.setUserId(0);
                    playerView.setUpUserId(0);
                    playerView.setRadius(radius);
                    playerView.zoomBtnHidden(viewCell.zoomBtn);
                    playerView.soundBtnHidden(viewCell.volumeBtn);
                    playerView.vid = viewCell.id;
                    // Only the value 1 turns each of these button flags on; any other number
                    // leaves it false.
                    playerView.videoAudioBtnBool = viewCell.videoAudioBtn == 1;
                    playerView.videoMuteBtnBool = viewCell.videoMuteBtn == 1;
                    playerView.audioMuteBtnBool = viewCell.audioMuteBtn == 1;

                    playerViews.add (playerView);

                    // Overrides the volume state set from the cell a few lines above, so a
                    // screenshare view always has volume state 1.
                    if (viewCell.userRole != null && viewCell.userRole.equals("screenshare")) {
                        playerView.setWebVolumeState (1);
                    }

                    // The card is placed absolutely inside videoGrid by its top and left margins.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                    params.topMargin= top;
                    params.leftMargin= left;
                    params.alignWithParent = true;

                    this.xdyClassActivity.videoGrid.addView (cardView, params);
                    // The original params are kept on the PlayerView so that 1014 and 1040 can
                    // send a card back to its own slot after it borrowed a showstage or zoom
                    // slot's params.
                    playerView.setLayoutParams(params);
                    playerView.setTouchCallBack(new ClassroomTouchCallback(this.xdyClassActivity));

                    Log.i("xdylog", String.format("layoutUserView add playerView uid:%s userRole:%s", 0, viewCell.userRole));
                }
            } catch (Exception e) {
                // A failure on one cell stops the loop; views already added stay in playerViews
                // and in the grid.
                e.printStackTrace();
            }
        }
    }

    // 1002用户列表查询
    private void handleUserList(String msgData) {
        // Replaces the member table with the list, keyed by uid, and refreshes the name label of
        // views that are already playing.
        Log.i("rtclog", String.format("1002 handleUserList msgData:%s", msgData));

        JSONObject dataObj = JSON.parseObject(msgData);
        String listObj = dataObj.getString("list");
        List<MemberModel> members = JSON.parseArray(listObj, MemberModel.class);
        if (this.xdyClassActivity != null) {
            ConcurrentHashMap<Integer, MemberModel> models = this.xdyClassActivity.memberModels;
            // Cleared first, so members missing from this list disappear; when a uid appears
            // twice, the later entry wins.
            models.clear();

            for (MemberModel model : members) {
                models.put(model.getUid(), model);

                PlayerView playerView = this.xdyClassActivity.findPlayerView(model.getUid());
                // Only playing views get the new name; idle slots get theirs when a stream is set
                // up.
                if (playerView != null && playerView.isPlaying()) {
                    // 修正用户名
                    playerView.getNameView().setText(model.getUserName());
                }
            }
        }
    }

    // 1003加入频道
    private void handleJoinChannel(String msgData, String msgName) {
        // msgData 含密钥，不写入日志
        Log.i("rtclog", String.format("1003 handleJoinChannel msgName:%s", msgName));
        // getInteger and getBoolean results are unboxed into primitives, so a message without uid
        // or videoDynamicSubscribe throws here and the dispatcher's catch drops the whole command.
        JSONObject dataObj = JSON.parseObject(msgData);
        String appId = dataObj.getString("appId");
        String domain = dataObj.getString("domain");
        String secretKey = dataObj.getString("secretKey");
        String sdkType = dataObj.getString("sdkType");
        String channelId = dataObj.getString("channelId");
        int uid = dataObj.getInteger("uid");
        String channelMode = dataObj.getString("channelMode");
        String channelKey = dataObj.getString("channelKey");
        String videoProfileStr = dataObj.getString("videoProfile");
        boolean enabled = dataObj.getBoolean("videoDynamicSubscribe");

        if (this.xdyClassActivity != null) {
            JSONObject info = new JSONObject();
            info.put("uid", uid);
            info.put("type", "1003");
            String infos = info.toJSONString();
            // The activity receives a join action with {uid, type: 1003} for every 1003 message,
            // before the name is checked.
            this.xdyClassActivity.handleJsAction("join", infos);

            // Only the join name sets up the engine; other names do nothing further here. A null
            // name throws after the notice above has already been sent.
            if (msgName.equals("加入频道")) {
                // Updated on every join-named message, even when the channel is already joined and
                // the block below is skipped.
                mChannlId = channelId;
                // Guards against building a second engine and joining twice when the page repeats
                // the join command.
                if (!this.xdyClassActivity.channelJoined) {
                    this.xdyClassActivity.selfUid = uid;
                    // The activity's channel id is channelKey followed by the raw id, for example
                    // key k and id 101 give k101; 1017 uses this form, 1008 the raw one.
                    this.xdyClassActivity.channelId = channelKey + String.valueOf(channelId);

                    XdyClassManager manager = XdyClassManager.getInstance();
                    try {
                        // If creation throws, manager.engine keeps whatever it held before, and
                        // the configuration calls below run against that value.
                        manager.engine = XrtcEngine.createRtc(new XrtcInitParams(manager, sdkType, appId, domain, secretKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AudioScenarioType audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_DEFAULT;
                    // GameStreaming selects the music scenario and ChatRoom the chatroom scenario;
                    // any other mode keeps the default. A null mode throws at equals.
                    if (channelMode.equals("GameStreaming")) {
                        audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_MUSIC;
                    } else if (channelMode.equals("ChatRoom")) {
                        audioScenarioType = AudioScenarioType.AUDIO_SCENARIO_CHATROOM ;
                    }
                    manager.engine.setAudioProfileScenario(audioScenarioType);
                    // Falls back to 240P unless an EVideoConfig label equals the videoProfile
                    // text; the first match wins, and a missing profile also gives 240P.
                    VideoEncodeType encodeType = VideoEncodeType.VIDEO_ENCODE_240P;
                    for (EVideoConfig videoConfig : EVideoConfig.values()) {
                        if (videoConfig.label.equals(videoProfileStr)) {
                            encodeType = videoConfig.encodeType;
                            break;
                        }
                    }
                    manager.engine.configVideoEncoder(encodeType);
                    // handleDynamicSubscribe reads this flag and does nothing beyond storing the
                    // uid list when it is false.
                    manager.enabled = enabled;

                    UserParam.getLocal().setUid(uid);
                    UserParam userParam = new UserParam(uid);

                    // A return of 0 counts as joined. channelJoined follows the result, so a
                    // failed join can be retried by a later join message.
                    int ret = manager.engine.joinChannel(userParam, channelKey, channelId);
                    if (ret == 0) {
                        this.xdyClassActivity.channelJoined = true;
                    } else {
                        this.xdyClassActivity.channelJoined = false;
                    }

                    // edge log
                    if (!this.xdyClassActivity.channelJoined) {
                        JSONObject edgeJson = new JSONObject();
                        edgeJson.put("joinChannel", channelId);
                        edgeJson.put("joinChanneled", this.xdyClassActivity.channelJoined);
                        this.xdyClassActivity.sendLog(uid, edgeJson);
                    }

                    // The engine is read back from the manager, and the activity is registered for
                    // engine events whether or not the join succeeded.
                    XrtcEngine engine = XdyClassManager.getInstance().engine;
                    if (engine != null) {
                        engine.addEventHandler(this.xdyClassActivity);
                    }
                }
            } else {
                XdyClassManager.getInstance();
            }
        }
    }

    // 1004 退出频道
    private void handleLeaveChannel(String msgData) {
        // Both flags are cleared before parsing, so even a malformed leave message blocks 1005 to
        // 1008 and lets the next 1001 be handled. A parse failure on uid escapes before the try,
        // though, and leaveRoom is not reached.
        Log.i("rtclog", String.format("1004 handleLeaveChannel msgData:%s", msgData));
        joinChanneled = false;
        userViewInited = false;
        JSONObject dataObj = JSON.parseObject(msgData);
        int uid = dataObj.getInteger("uid");
        String channelId = dataObj.getString("channelId");
        String action = dataObj.getString("action");

        // The activity gets the action named in the message along with the full raw data;
        // exceptions from it are swallowed.
        try {
            if (this.xdyClassActivity != null) {
                this.xdyClassActivity.handleJsAction(action, msgData);
            }
        } catch (Exception e) {

        } finally {
            // leaveRoom runs even when handleJsAction threw, so the room is torn down once the
            // message parses.
            if (this.xdyClassActivity != null) {
                this.xdyClassActivity.leaveRoom();
            }
        }
    }

    // 1005 推流
    private void handlePushStream(String msgData) {
        // userName and userRole are read but do not reach pushStream; only uid and the two media
        // flags do.
        Log.i("rtclog", String.format("1005 handlePushStream msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);

        int uid = dataObj.getInteger("uid");
        String userName = dataObj.getString("userName");
        String userRole = dataObj.getString("userRole");

        boolean video = dataObj.getBoolean("video");
        boolean audio = dataObj.getBoolean("audio");

        if (this.xdyClassActivity != null) {
            // The video flag is passed inverted and audio as received: video true and audio true
            // become false and true.
            this.xdyClassActivity.pushStream("", uid, !video, audio);
        }
    }

    // 1006 开关摄像头
    private void handleMuteVideo(String msgData) {
        // The mute value is passed through unchanged as the state for uid; a missing mute or uid
        // throws when unboxed and is caught by the dispatcher.
        Log.i("rtclog", String.format("1006 handleMuteVideo msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);

        boolean isOpen = dataObj.getBoolean("mute");
        int uid = dataObj.getInteger("uid");
        if (this.xdyClassActivity != null) {
            xdyClassActivity.setVideoMuteState(uid, isOpen);
        }
    }

    // 1007 开关麦克风
    private void handleMuteAudio(String msgData) {
        // Same shape as 1006, applied to the microphone through setAudioMuteState.
        Log.i("rtclog", String.format("1007 handleMuteAudio msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        boolean isOpen = dataObj.getBoolean("mute");
        int uid = dataObj.getInteger("uid");
        if (this.xdyClassActivity != null) {
            xdyClassActivity.setAudioMuteState(uid, isOpen);
        }
    }

    // 1008 取消推流
    private void handleCancelStream(String msgData) {
        Log.i("rtclog", String.format("1008 handleCancelStream msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        int uid = dataObj.getInteger("uid");
        if (this.xdyClassActivity != null) {
            // Uses the raw channel id saved by the last join message, not activity.channelId with
            // its key prefix.
            this.xdyClassActivity.cancelStream(uid, mChannlId);
        }
    }

    // 1009 获取系统信息
    private void handleSysInfo(String msgData) {
        // Reads the volume value stored by handleVolume (1020), 0 if it was never set. This
        // handler uses the activity without a null check.
        int volume = this.xdyClassActivity.getSharedPreferences("sp_volumeValue", Context.MODE_PRIVATE).getInt("volumeValue", 0);

        Runtime info = Runtime.getRuntime();
        long freeSize = info.freeMemory();
        long totalSize = info.totalMemory();
        // Heap figures in MiB (1048576 = 2^20 bytes): with 64 MiB total and 16 MiB free,
        // memoryUsage is 48. memory is the heap ceiling from maxMemory, not total device RAM.
        long usedSize = (totalSize - freeSize) / 1048576;//得到已使用内存
        long maxSize = info.maxMemory() / 1048576;//最大内存

        Map<String, Object> sysObj = new HashMap<>();
        sysObj.put("memoryUsage", usedSize);
        sysObj.put("memory", maxSize);
        sysObj.put("volumeGain", volume);
        native2Js("2009", 0, "系统信息", new JSONObject(sysObj));
    }

    // 1010 设备信息
    private void handleDeviceInfo(String msgData) {
        // System services come from the application context held by the manager; strings and
        // metrics come from the activity when it is present.
        Context context = XdyClassManager.getInstance().appContext;
        XdyClassActivity activity = this.xdyClassActivity;

        // Reports both the system and the music stream volume, each as a maximum and a current
        // level in the stream's own steps.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int systemMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        int systemCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        int musicMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int musicCurrentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);


        // Five screen readings are gathered: getSize and getMetrics give the area available to the
        // app, getRealSize and getRealMetrics the full display including system bars, and
        // getRectSize a rectangle whose width and height are worked out below.
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Point queryValues1 = new Point();
        wm.getDefaultDisplay().getSize(queryValues1);
        int deviceWidth1 = queryValues1.x;
        int deviceHeight1 = queryValues1.y;
        // The rectangle's raw edges are kept here; deviceWidth2 and deviceHeight2 are reported as
        // right minus left and bottom minus top.
        Rect queryValues = new Rect();
        wm.getDefaultDisplay().getRectSize(queryValues);
        int deviceWidth2 = queryValues.left;
        int deviceHeight2 = queryValues.top;
        int deviceWidth2_2 = queryValues.right;
        int deviceHeight2_2 = queryValues.bottom;
        DisplayMetrics queryValues3 = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(queryValues3);
        int deviceWidth3 = queryValues3.widthPixels;
        int deviceHeight3 = queryValues3.heightPixels;
        Point queryValues4 = new Point();
        wm.getDefaultDisplay().getRealSize(queryValues4);
        int deviceWidth4 = queryValues4.x;
        int deviceHeight4 = queryValues4.y;
        DisplayMetrics queryValues5 = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(queryValues5);
        int deviceWidth5 = queryValues5.widthPixels;
        int deviceHeight5 = queryValues5.heightPixels;

        Map<String, Object> deviceInfo = new HashMap<>();
        deviceInfo.put("systemMaxVolume", systemMaxVolume);
        deviceInfo.put("systemCurrentVolume", systemCurrentVolume);
        deviceInfo.put("musicMaxVolume", musicMaxVolume);
        deviceInfo.put("musicCurrentVolume", musicCurrentVolume);
        deviceInfo.put("deviceSysName", "Android");
        deviceInfo.put("deviceSysVersion", Build.VERSION.RELEASE);
        deviceInfo.put("deviceModelName", Build.MODEL);
        String appName = null;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            appName = appInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The page still receives an appName when the package lookup fails.
            appName = "No Search";
        }
        deviceInfo.put("appName", appName);
        if (activity != null) {
            // appVersion and sdkVersion both come from the same native_version string resource.
            deviceInfo.put("appVersion", activity.getResources().getString(R.string.native_version));
            deviceInfo.put("sdkVersion", activity.getResources().getString(R.string.native_version));
        }
        int appBuild = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),0);
            // Stays 0 when the package lookup fails.
            appBuild = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfo.put("appBuild", appBuild);

        if (activity != null) {
            // density is the scale factor, for example 2.0 or 3.0, and 0 when the activity has no
            // metrics; deviceWidth and deviceHeight are the values the layout code scales with.
            deviceInfo.put("dpi", activity.displayMetrics != null ? activity.displayMetrics.density : 0);
            deviceInfo.put("deviceWidth", activity.deviceWidth);
            deviceInfo.put("deviceHeight", activity.deviceHeight);
        }
        deviceInfo.put("deviceWidth1", deviceWidth1);
        deviceInfo.put("deviceHeight1", deviceHeight1);
        deviceInfo.put("deviceWidth2", deviceWidth2_2 - deviceWidth2);
        deviceInfo.put("deviceHeight2", deviceHeight2_2 - deviceHeight2);
        deviceInfo.put("deviceWidth3", deviceWidth3);
        deviceInfo.put("deviceHeight3", deviceHeight3);
        deviceInfo.put("deviceWidth4", deviceWidth4);
        deviceInfo.put("deviceHeight4", deviceHeight4);
        deviceInfo.put("deviceWidth5", deviceWidth5);
        deviceInfo.put("deviceHeight5", deviceHeight5);
        deviceInfo.put("rtcSdk", XrtcEngine.getSupportRtc());

        // Replies with type 2010 and the assembled map as data.
        native2Js("2010", 0, "设备信息", new JSONObject(deviceInfo));
    }

    // 1011 调试面板开关
    private void handleOpenDebug(String msgData) {
        // A missing open field throws when unboxed, and the dispatcher catches it.
        int open = JSON.parseObject(msgData).getInteger("open");
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // Only 1 opens the panel; any other value hides it. inCall also turns on the message
        // logging in onJs2Native and native2Js; INVISIBLE keeps the views' layout space.
        if (open == 1) {
            activity.debugPanel.setVisibility(View.VISIBLE);
            activity.logViewer.setVisibility(View.VISIBLE);
            activity.inCall = true;
        } else {
            activity.debugPanel.setVisibility(View.INVISIBLE);
            activity.logViewer.setVisibility(View.INVISIBLE);
            activity.inCall = false;
        }
    }

    // 1012 屏幕共享
    private void handleScreenShare(String msgData) {
        Log.i("rtclog", String.format("1012 handleScreenShare msgData:%s", msgData));
    }

    // 1013 模拟变焦
    private void handleZoomVideo(String msgData) {
        // Passes the listed nodeIds in order, duplicates included, to refreshZoomLayout, which
        // does the actual layout.
        Log.i("rtclog", String.format("1013 handleZoomVideo msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String listObj = dataObj.getString("list");

        List<UserCell> viewCells = JSON.parseArray(listObj, UserCell.class);
        List<Integer> uids = new ArrayList<>();
        for(UserCell viewCell : viewCells) {
            uids.add(viewCell.nodeId);
        }

        if (this.xdyClassActivity != null) {
            this.xdyClassActivity.refreshZoomLayout(uids);
        }
    }

    // 1014 上下麦事件
    private void handleUpDownStage(String msgData) {
        // Moves listed users onto vacant showstage slots and moves unlisted users back. Example:
        // with the list [7], normal view 7 and vacant slot S, card 7 takes S's params and radius
        // and S.upUserId becomes 7. A later list without 7 resets card 7 to its own params and
        // sets S.upUserId back to 0.
        Log.i("rtclog", String.format("1014 handleUpDownStage msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String listObj = dataObj.getString("list");

        List<UserCell> viewCells = JSON.parseArray(listObj, UserCell.class);

        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // Saved so that handleDynamicSubscribe can tell, on a later subscription, which users
        // should be on stage.
        activity.userCells = viewCells;
        List<Integer> uids = new ArrayList<>();
        for(UserCell viewCell : viewCells) {
            uids.add(viewCell.nodeId);

            boolean isShowStageUp = false;
            // A user already shown through some showstage slot is left alone, so repeating the
            // same list does not move cards again.
            for(PlayerView p : activity.playerViews) {
                if (p.getUserRole().equals("showstage") && p.getUpUserId() == viewCell.nodeId) {
                    isShowStageUp = true;
                }
            }

            if (!isShowStageUp) {
                PlayerView showstageUser = null;
                PlayerView upUser = null;
                // No break here, so if several normal or host views carry the uid, the last one is
                // used.
                for(PlayerView p : activity.playerViews) {
                    if ((p.getUserRole().equals("normal") || p.getUserRole().equals("host")) && p.getUserId() == viewCell.nodeId) {
                        upUser = p;
                    }
                }
                // The first vacant showstage slot is taken; when none is vacant the user stays in
                // place.
                for(PlayerView p : activity.playerViews) {
                    if (p.getUserRole().equals("showstage") && p.getUpUserId() == 0) {
                        showstageUser = p;
                        break;
                    }
                }

                if (upUser != null && showstageUser != null) {
                    // The isUp flag stops a card that is already up from being moved a second
                    // time.
                    if (!upUser.getCardView().getIsUp()) {
                        upUser.getCardView().setRadius (showstageUser.getRadius());
                        upUser.getCardView().setIsUp (true);
                        // The user's card borrows the slot's layout params; the slot itself does
                        // not move, and upUserId records who occupies it.
                        activity.videoGrid.updateViewLayout (upUser.getCardView(), showstageUser.getLayoutParams());
                        showstageUser.setUpUserId (upUser.getUserId());

                        // 用户上台大图恢复
                        JSONObject newLayoutObj = (JSONObject) activity.layoutCache.get(String.valueOf(upUser.getUserId()));
                        // Restores any per-user layout cached under the uid string, so a returning
                        // user's large-view layout comes back.
                        if (newLayoutObj != null) {
                            activity.updateLayout(newLayoutObj);
                        }
                    }
                }
                else if (upUser == null && showstageUser != null) {
                    XdyClassManager.getInstance();
                }
            }
        }

        // not in list上台消失 等比小窗
        List<PlayerView> showStageViews = new ArrayList<>();
        // Collected first so the loop below can free any slot that pointed at a user leaving the
        // stage.
        for(PlayerView p : activity.playerViews) {
            if (p.getUserRole().equals("showstage")) {
                showStageViews.add(p);
            }
        }

        // Runs over every view, empty slots with user id 0 included unless 0 is listed; each
        // unlisted view is reset and laid out with its own saved params.
        for(PlayerView p : activity.playerViews) {
            if (!uids.contains(p.getUserId()) && p.getCardView().isUp) {
                p.getCardView().setIsUp(false);
            }

            if (!uids.contains(p.getUserId())) {
                p.getCardView().resetView();
                activity.videoGrid.updateViewLayout(p.getCardView(), p.getLayoutParams());

                for (PlayerView p2 : showStageViews) {
                    if (p2.getUpUserId() == p.getUserId()) {
                        p2.setUpUserId(0);
                    }
                }
            }
        }
    }

    // 1015 切换摄像头
    private void handleSwitchCamera(String msgData) {
        // deviceId is read but not used; label is echoed back in the 2015 reply.
        Log.i("rtclog", String.format("1015 handleSwitchCamera msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String deviceId = dataObj.getString("deviceId");
        String label = dataObj.getString("label");

        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }

        MemberModel memberModel = activity.memberModels.get(activity.selfUid);
        // Nothing happens, not even a reply, when the local member is unknown or its video is
        // muted.
        if (memberModel == null || memberModel.isVideoMuted()) {
            return;
        }

        // ret stays -1 if switchCamera throws, so the finally block reports failure (code 1); a
        // non-negative return reports code 0.
        int ret = -1;
        try {
            try {
                ret = XdyClassActivity.getEngine().switchCamera();
            } catch (Exception e) {
                JSONObject errorInfo = new JSONObject();
                errorInfo.put("uid", activity.selfUid);
                errorInfo.put("code", -1);
                errorInfo.put("message", "rtcEngine switchCamera error!");
                if (activity.webView != null) {
                    activity.webView.native2Js("3003", 0, "RTC错误", errorInfo);
                }
            }
        } finally {
            // The 2015 reply is always sent; when the engine threw, the 3003 error is sent before
            // it.
            JSONObject info = new JSONObject();
            info.put("label", label);
            if (activity.webView != null) {
                activity.webView.native2Js("2015", ret < 0 ? 1 : 0, "切换摄像头", info);
            }
        }
    }

    // 1017 桌面端动态订阅接口
    private void handleDynamicSubscribe(String msgData) {
        // Unsubscribes normal and host users not in the list, then subscribes listed users who
        // have no view yet, provided the manager's flag from 1003 is on.
        Log.i("rtclog", String.format("1017 handleDynamicSubscribe msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String listObj = dataObj.getString("list");
        List<DynamicSubscriber> subscribers = JSON.parseArray(listObj, DynamicSubscriber.class);

        List<Integer> uids = new ArrayList<>();
        for(DynamicSubscriber subscriber : subscribers) {
            uids.add(subscriber.nodeId);
        }

        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }

        // Stored before the flag check, so the activity holds the latest list even when dynamic
        // subscription is off.
        activity.skippedUids = uids;

        XdyClassManager manager = XdyClassManager.getInstance();
        if (!manager.enabled) {
            return;
        }

        // 停订阅
        ArrayList<PlayerView> playerViews = activity.playerViews;
        // Views with another role, empty slots (uid <= 0) and the local user are skipped; only
        // remote users missing from the new list are cancelled and muted.
        for(PlayerView p : playerViews) {
            if (p == null || (!p.getUserRole().equals("normal") && !p.getUserRole().equals("host"))) {
                continue;
            }
            int uid = p.getUserId();
            if (uid <= 0 || uid == activity.selfUid) {
                continue;
            }

            // The stream is cancelled under activity.channelId, the key-prefixed form, and both
            // remote streams are muted so the engine stops receiving them.
            if (!activity.skippedUids.contains(uid)) {
                activity.cancelStream(uid, activity.channelId);

                if (XdyClassActivity.getEngine() != null) {
                    XdyClassActivity.getEngine().muteRemoteAudioStream (UserParam.create(uid), true);
                    XdyClassActivity.getEngine().muteRemoteVideoStream (UserParam.create(uid), true);
                }
            }
        }

        // 重订阅
        for(int uid : uids) {
            // The local user is never subscribed as a remote stream.
            if (uid == activity.selfUid) {
                continue;
            }

            PlayerView currentPlayerView = null;
            for(PlayerView p : playerViews) {
                if (p != null && p.getUserId() == uid) {
                    currentPlayerView = p;
                    break;
                }
            }

            MemberModel member = activity.memberModels.get(uid);
            RtcModel rtcModel = activity.rtcModels.get(uid);

            // Only users with no current view and with camera or microphone open (value > 0) are
            // placed; everyone else is skipped.
            if (currentPlayerView == null && member != null && (member.getOpenCamera() > 0 || member.getOpenMicrophones() > 0)) {
                // Free views of the member's own role are tried in order. The loop stops at the
                // first view where setupVideo succeeds, or when the member takes a showstage slot;
                // views tried before that still get the name, mute flags and channel.
                for(PlayerView p : playerViews) {
                    if (p.isPlaying() || !p.getUserRole().equals(member.getUserRole())) {
                        continue;
                    }

                    boolean isSetupVideo = false;
                    int ret = -1;

                    // With no video parent, ret stays -1 and the view is not marked playing, so
                    // the next free view is tried.
                    if (p.getVideoParentView() != null) {
                        ret = XdyClassActivity.setupVideo(p.getVideoParentView(), member.getUid(), member.getUid() == activity.selfUid, RenderMode.HIDDEN, activity.channelId);
                    }
                    if (ret >= 0) {
                        isSetupVideo = true;
                    }

                    if (isSetupVideo) {
                        p.setSetupVideo(true);
                        p.setPlaying(true);
                        p.getCardView().setVisibility (View.VISIBLE);
                        p.setPlaying(true);
                        p.setUserId(uid);
                    }

                    // The mute flags mirror the member's camera and microphone state, and remote
                    // audio and video are unmuted, reversing the muting done in the first phase.
                    p.setVideoMuted(member.getOpenCamera() <= 0);
                    p.setAudioMuted(member.getOpenMicrophones() <= 0);
                    p.getNameView().setText (member.getUserName());
                    p.setChannelId(activity.channelId);
                    XdyClassActivity.getEngine().muteRemoteAudioStream (UserParam.create(uid), false);
                    XdyClassActivity.getEngine().muteRemoteVideoStream (UserParam.create(uid), false);
                    p.setOnlySound(member.getOpenCamera() > 0 ? false : true);

                    //动态订阅后判断是否是上台用户，并更新已上台大流
                    boolean isUpUser = false;
                    // Looks up the user in the list stored by the last 1014 message.
                    for (UserCell userCell : activity.userCells) {
                        if (userCell.nodeId == uid) {
                            isUpUser = true;
                        }
                    }

                    boolean hasUpUser = false;

                    // The stage placement of 1014 is repeated here for a user who is listed on
                    // stage but holds no showstage slot, because such a user had no view when 1014
                    // ran.
                    if (isUpUser) {
                        for (PlayerView playerView : playerViews) {
                            if (playerView.getUserRole().equals("showstage") && playerView.getUpUserId() == uid) {
                                hasUpUser = true;
                            }
                        }
                        //未找到上台用户，设置大流占位用户
                        if (!hasUpUser) {
                            // 实现大流上台逻辑
                            PlayerView preUserShowStage = null;
                            for (PlayerView playerView : playerViews) {
                                if (playerView.getUserRole().equals("showstage") && playerView.getUpUserId() == 0) {
                                    preUserShowStage = playerView;
                                    break;
                                }
                            }

                            //设置大流上台样板用户

                            if (preUserShowStage != null) {
                                // Same move as in 1014; the break that follows leaves the view
                                // loop even when setupVideo did not succeed on this view.
                                p.getCardView().setRadius(preUserShowStage.getRadius());
                                p.getCardView().setIsUp(true);
                                activity.videoGrid.updateViewLayout (p.getCardView(), preUserShowStage.getLayoutParams());
                                preUserShowStage.setUpUserId (p.getUserId());
                                break;
                            }
                        }
                    }
                    // A successful setup ends the search, so each user gets at most one playing
                    // view.
                    if (isSetupVideo) {
                        break;
                    }
                }
            }
        }
    }

    // 1020 设置音量
    private void handleVolume(String msgData) {
        // Values above 100 are passed to the engine as they are; anything else sends 101. Example:
        // 150 sends 150 (gain on), 80 sends 101 (gain off). getIntValue gives 0 for a missing
        // value, so that case also turns gain off.
        Log.i("rtclog", String.format("1020 handleVolume msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        int volume = dataObj.getIntValue("value");
        JSONObject errorInfo = new JSONObject();
        errorInfo.put("uid", activity.selfUid);

        int ret;
        // The reply code is the engine's return value, not a fixed 0 or 1.
        if (volume > 100) {
            ret = XdyClassActivity.getEngine().adjustPlaybackVolume(volume);
            if (activity.webView != null) {
                activity.webView.native2Js("2020", ret, "开启声音增益", errorInfo);
            }
        } else {
            ret = XdyClassActivity.getEngine().adjustPlaybackVolume(101);
            if (activity.webView != null) {
                activity.webView.native2Js("2020", ret, "关闭声音增益", errorInfo);
            }
        }

        // The raw requested value, 80 in the example above, is stored and later reported by 1009
        // as volumeGain.
        SharedPreferences sp=activity.getSharedPreferences("sp_volumeValue",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("volumeValue",volume);
        editor.apply();
    }

    // 1021 更新上台布局
    private void handleGoUpLayoutUpdate(String msgData) {
        Log.i("rtclog", String.format("1021 handleVolume msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // The whole parsed object is handed to updateLayout; 1014 passes cached objects in the
        // same form.
        activity.updateLayout(dataObj);
    }

    // 1030 判断音频类型
    private void handleMediaType(String msgData) {
        Log.i("rtclog", String.format("1030 handleMediaType msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        String fileType = dataObj.getString("fileType");
        // Only the exact lowercase text mp3 turns autoPlay on; a missing or different type turns
        // it off.
        activity.autoPlay = fileType != null && fileType.equals("mp3");
    }

    // 1031 设置互动小窗
    private void handleShowFloatBox(String msgData) {
        Log.i("rtclog", String.format("1031 handleShowFloatBox msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // The list is stored as parsed JSON elements. contains compares with equals, so entries
        // must be of the same type as PlayerView.vid to match.
        activity.hiddenViewIds = (List)dataObj.get("list");

        ArrayList<PlayerView> playerViews = activity.playerViews;
        // With a non-empty list, listed playing views are hidden and the others keep their current
        // visibility; an empty list shows every playing view. A missing list throws at size and is
        // caught by the dispatcher.
        if (activity.hiddenViewIds.size() > 0) {
            for (PlayerView playerView : playerViews) {
                if (playerView.isPlaying() && activity.hiddenViewIds.contains(playerView.vid)) {
                    playerView.getCardView().setVisibility(View.INVISIBLE);
                }
            }
        } else {
            for (PlayerView playerView : playerViews) {
                if (playerView.isPlaying()) {
                    playerView.getCardView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 1040 主流视频单点放大
    private void handleZoomSingleVideo(String msgData) {
        // Only the first list element counts, and castToInt accepts a number or numeric text, for
        // example 12 or "12" both give 12. A missing or empty list leaves uid 0, which un-zooms
        // everyone.
        Log.i("rtclog", String.format("1040 handleZoomSingleVideo msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String listStr = dataObj.getString("list");
        JSONArray listJson = listStr == null ? null : JSONArray.parseArray(listStr);
        int uid = 0;
        if (listJson != null && listJson.size() > 0 && listJson.get(0)!= null)  {
            uid = TypeUtils.castToInt(listJson.get(0));
        }

        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }

        // 找到多余大图用户；单点缩放取消多余用户大流
        List<PlayerView> zoomPlayerViews = new ArrayList<>();
        // Collects the zoom slots now occupied, so any occupant other than the requested user can
        // be released first.
        for(PlayerView p : activity.playerViews) {
            if (p.getUserRole().equals("zoom") && p.getUpUserId() > 0) {
                zoomPlayerViews.add(p);
            }
        }

        // Each released user's card is given back its own saved radius and layout params, and the
        // slot is marked vacant.
        for(PlayerView p : zoomPlayerViews) {
            if (uid != p.getUpUserId()) {
                PlayerView orgObj = null;
                for(PlayerView p2 : activity.playerViews) {
                    if ((p2.getUserRole().equals("normal") || p2.getUserRole().equals("host")) && p2.getUserId() == p.getUpUserId()) {
                        orgObj = p2;
                    }
                }
                if (orgObj != null) {
                    orgObj.getCardView().setRadius(orgObj.getRadius());
                    activity.videoGrid.updateViewLayout(orgObj.getCardView(), orgObj.getLayoutParams());
                }
                p.setUpUserId(0);
            }
        }

        // Zero or a negative uid only releases slots.
        if (uid <= 0) {
            return;
        }

        // 已放大的用户直接返回
        boolean isZoomUser = false;
        // The requested user already fills a zoom slot, so nothing changes.
        for(PlayerView p : activity.playerViews) {
            if (p.getUserRole().equals("zoom") && p.getUpUserId() == uid) {
                isZoomUser = true;
            }
        }
        if (isZoomUser) {
            return;
        }

        PlayerView currentPlayer = null;
        PlayerView targetPlayer = null;
        // Without breaks, both searches keep the last match: the last normal or host view with the
        // uid and the last vacant zoom slot.
        for(PlayerView p : activity.playerViews) {
            if ((p.getUserRole().equals("normal") || p.getUserRole().equals("host")) && p.getUserId() == uid) {
                currentPlayer = p;
            }
            if (p.getUserRole().equals("zoom") && p.getUpUserId() == 0) {
                targetPlayer = p;
            }
        }

        if (currentPlayer != null && targetPlayer != null) {
            currentPlayer.getCardView().setRadius (targetPlayer.getRadius());
            // The zoomed card is raised above its siblings so the enlarged view is not covered by
            // other cards in the grid.
            activity.videoGrid.bringChildToFront(currentPlayer.getCardView());
            activity.videoGrid.updateViewLayout (currentPlayer.getCardView(), targetPlayer.getLayoutParams());
            targetPlayer.setUpUserId (currentPlayer.getUserId());
        }
    }

    // 1050 设置wifi
    private void handleWifiSetting() {
        // The page receives no reply; the method only opens a settings screen.
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // The base context is not an Activity context, which is why each intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Context context = activity.getBaseContext();
        Intent intent;
        try {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Devices with no Wi-Fi settings screen fall back to the general settings; a failure
            // there, or any other error, is ignored.
            intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e1) {
            }
        } catch (Exception e) {
        }
    }


    // 1051 webview弹框
    private void handleWebDialog(String msgData) {
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        // The raw data is forwarded unchanged under the action webDialog.
        activity.handleJsAction("webDialog", msgData);
    }

    // 1052 课堂信息动作
    private void handleClassInfo(String msgData) {
        // The action named inside the data chooses what the activity does, and it also receives
        // the full raw text.
        Log.i("rtclog", String.format("1052 handleLeaveChannel msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        String action = dataObj.getString("action");
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }
        activity.handleJsAction(action, msgData);
    }

    // 3501 输入框内容
    private void handleInputContent(String msgData) {
        // Input box visibility is decided first by the page index, then forced hidden when the
        // value is empty. Example: page index 6 with an empty value shows the box and then hides
        // it again, clearing the text.
        JSONObject dataObj = JSON.parseObject(msgData);
        String inputText = dataObj.getString("value");
        String warnMsg = dataObj.getString("warnMsg");

        XdyClassActivity activity = this.xdyClassActivity;
        if (activity == null) {
            return;
        }

        //输入表单可见性修改
        if (activity.pageIndex < 5) {
            // Pages below index 5 never show the box.
            activity.inputBox.setVisibility(View.INVISIBLE);
        } else {
            activity.inputBox.setVisibility(View.VISIBLE);
        }

        //空字符输入框不显示
        if (!TextUtils.isEmpty(inputText)) {
            activity.etContent.setText (inputText);
        } else{
            // The text is cleared too, so an old entry does not remain behind the hidden box.
            activity.inputBox.setVisibility(View.INVISIBLE);
            activity.etContent.setText ("");
        }

        //提示语
        if (!TextUtils.isEmpty(warnMsg)) {
            // A non-empty warnMsg is shown as a long toast, separately from the box state.
            Toast.makeText(activity, warnMsg, Toast.LENGTH_LONG).show();
        }
    }

    // 3502 咨询弹窗
    private void handleAdvisoryWindows(String msgData) {
        // The data is parsed and serialised again, so the fragment gets compact JSON text under
        // the key jsonStr.
        Log.i("js2n", String.format("3502 handleMediaType msgData:%s", msgData));
        JSONObject dataObj = JSON.parseObject(msgData);
        XdyClassActivity activity = this.xdyClassActivity;
        if (activity != null) {
            String jsonStr = dataObj.toJSONString();
            WebViewDialogFragment dialogFragment = new WebViewDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("jsonStr", jsonStr);
            dialogFragment.setArguments(bundle);
            activity.webDialogFragment = dialogFragment;
            // The fragment is kept on the activity, so other code can reach the open dialog, and
            // it is shown with the platform FragmentManager.
            dialogFragment.show(activity.getFragmentManager(), "WebViewDialogFragment");
        }
    }

    // 3503 隐藏loading预加载页，当前无需处理
    private void handleHideLoading() {
    }

    /**
     *
     * @param type 直播间数据返回给webview接口type类型
     * @param code 0:成功 1:失败
     * @param name 接口名称
     * @param data 返回的数据
     */
    public void native2Js(String type, int code, String name, JSONObject data) {
        // Called from the UI thread, where the handlers run, because WebView.loadUrl must be used
        // on that thread.
        JSONObject info = new JSONObject();
        info.put("type", type);
        info.put("name", name);
        info.put("code", code);
        // For these two stats names, the inner data field is sent instead of the whole object, for
        // example {data: {fps: 15}} is sent as {fps: 15}; for these names data must not be null.
        if (name != null && name.equals("推流视频数据") || name != null && name.equals("远端视频数据")) {
            info.put("data", data.get("data"));
        } else {
            info.put("data", data);
        }
        String statsInfo = info.toJSONString();
        // 转义后放入单引号字符串，避免数据中的引号或反斜杠破坏脚本
        String escapedInfo = statsInfo.replace("\\", "\\\\").replace("'", "\\'");
        // The JSON text is passed to the page as a single-quoted string. Example: {"n":"O'K"}
        // becomes '{"n":"O\'K"}' in the script, which the JS parser reads back as the original
        // text.
        this.loadUrl("javascript:" + "_native2js(\"nativeWebRtcAction\",'" + escapedInfo  + "')");

        // The log gets the text before escaping, so it matches what the page receives after its
        // string literal is parsed.
        if (this.xdyClassActivity != null && this.xdyClassActivity.inCall) {
            this.xdyClassActivity.logViewer.append(statsInfo + "\n");
        }
    }

    /**
     * statsInfo is inserted as raw script text, neither quoted nor escaped, so callers must pass a
     * valid JS expression; JSON object text then arrives as an object literal, unlike the string
     * the other overload sends.
     */
    public void native2Js(String statsInfo) {
        this.loadUrl("javascript:" + "_native2js(\"nativeWebRtcAction\"," + statsInfo + ")");
    }
}
