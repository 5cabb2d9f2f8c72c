/*
 * Hosts the class page in a WebView placed over a RelativeLayout of PlayerView tiles, and acts as
 * the RTC engine's event handler. Methods such as pushStream, cancelStream, the mute setters,
 * refreshZoomLayout and updateLayout change tiles, the MemberModel and RtcModel maps and the
 * engine, then report to the page through native2Js with a numeric code. Engine callbacks move
 * their view and page work onto the UI thread with runOnUiThread, while stats conversion and
 * warnings run on the calling thread. leaveRoom sets leaving and tears the tiles down, and
 * onDestroy calls it only when a channel is joined.
 */
package com.pritalio.libclass.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.av.xrtc.IEngineEventHandler;
import com.av.xrtc.XrtcEngine;
import com.av.xrtc.params.LocalAudioStats;
import com.av.xrtc.params.LocalVideoStats;
import com.av.xrtc.params.RemoteAudioStats;
import com.av.xrtc.params.RemoteVideoStats;
import com.av.xrtc.params.TipInfo;
import com.av.xrtc.params.UserParam;
import com.av.xrtc.type.ConnStateType;
import com.av.xrtc.type.RenderMode;
import com.pritalio.libclass.R;
import com.pritalio.libclass.XdyClassManager;
import com.pritalio.libclass.XdyX5WebView;
import com.pritalio.libclass.model.MemberModel;
import com.pritalio.libclass.model.PlayerView;
import com.pritalio.libclass.model.RtcModel;
import com.pritalio.libclass.model.UserCell;

import app.classroom.callback.FileChooserChromeClient;
import app.classroom.callback.FirstRemoteAudioDecodedTask;
import app.classroom.callback.FirstRemoteVideoDecodedTask;
import app.classroom.callback.NetworkAwareActivity;
import app.classroom.callback.PushStreamVideoTask;
import app.classroom.callback.RemoteVideoDataTask;
import app.classroom.callback.UserOfflineTask;
import app.stats.StatsAggregator;
import app.webview.WebViewDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The web classroom: the class page (extra class_url) in an XdyX5WebView over a grid of video
 * tiles. The page drives the tiles and the RTC engine through the bridge; the engine's events come
 * back here and go on to the page.
 */
public class XdyClassActivity extends NetworkAwareActivity implements IEngineEventHandler {
    /**
     * Request code that links the image chooser started by openImageChooser to the branch in
     * onActivityResult.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Holds every tile. findPlayerView and pushStream search it in order, and leaveRoom destroys
     * and clears all of them.
     */
    public final ArrayList<PlayerView> playerViews = new ArrayList<>();
    public XdyX5WebView webView;
    public RelativeLayout videoGrid;
    public TextView logViewer;
    public View debugPanel;
    public View inputBox;
    public EditText etContent;
    public WebViewDialogFragment webDialogFragment;
    /**
     * Pending page file requests, one per form. onActivityResult answers the array form first when
     * both are set, and nulls whichever one it answered.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Your own uid. Tile and mute code compares against it to choose local engine calls over
     * remote ones.
     */
    public int selfUid;
    /**
     * Used when pushStream gets no channel, and also passed to the offline and first-frame tasks.
     */
    public String channelId = "";
    /**
     * Set on join success and cleared by leaveRoom or onLeaveChannel; onDestroy calls leaveRoom
     * only while it is true.
     */
    public boolean channelJoined;
    public boolean inCall;
    /**
     * Set by leaveRoom; while it is true, pushStream returns at once.
     */
    public boolean leaving;
    public boolean autoPlay;
    public int pageIndex;
    /**
     * Screen size in pixels, read once in onCreate; updateLayout converts page percentages using
     * deviceWidth only.
     */
    public int deviceWidth;
    public int deviceHeight;

    /**
     * Concurrent maps keyed by uid. memberModels supplies names, roles and mute state, and
     * rtcModels holds receive state.
     */
    public final ConcurrentHashMap<Integer, MemberModel> memberModels = new ConcurrentHashMap<>();
    public final ConcurrentHashMap<Integer, RtcModel> rtcModels = new ConcurrentHashMap<>();
    public List<UserCell> userCells = new ArrayList<>();
    public List<Integer> skippedUids = new ArrayList<>();
    /**
     * Raw list of tile vid values whose cards bindPlayerView must not make visible.
     */
    public List hiddenViewIds = new ArrayList();
    // latest stage layout (1021) by uid, restored when that user goes on stage again
    public final HashMap<String, Object> layoutCache = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceWidth = displayMetrics.widthPixels;
        deviceHeight = displayMetrics.heightPixels;
        setContentView(R.layout.xrtc_activity);
        videoGrid = findViewById(R.id.video_grid);
        debugPanel = findViewById(R.id.debug_panel);
        logViewer = findViewById(R.id.log_viewer);
        inputBox = findViewById(R.id.input_container);
        etContent = findViewById(R.id.et_content);

        // The WebView is created in code with this activity and added to web_container, which it
        // fills completely.
        webView = new XdyX5WebView(this, null);
        webView.setWebChromeClient(new FileChooserChromeClient(this));
        ((ViewGroup) findViewById(R.id.web_container)).addView(webView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Local statistics start fresh for each classroom, before the page loads.
        StatsAggregator.getInstance().resetLocalStats();
        webView.loadUrl(getIntent().getStringExtra("class_url"));
    }

    @Override
    public void onDestroy() {
        // The engine is held by XdyClassManager rather than by this screen, so leaving first
        // removes this activity as its handler and leaves the channel before the WebView is
        // destroyed.
        if (channelJoined) {
            leaveRoom();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The engine comes from XdyClassManager and may be null; every caller in this class checks for
     * that.
     */
    public static XrtcEngine getEngine() {
        return XdyClassManager.getInstance().engine;
    }

    /** Puts a render view for uid into parent; a negative result means no video. */
    public static int setupVideo(FrameLayout parent, int uid, boolean local, RenderMode renderMode, String channelId) {
        XrtcEngine engine = getEngine();
        // With no engine or no parent the result is -1, which bindPlayerView records as video not
        // set up.
        if (engine == null || parent == null) {
            return -1;
        }
        View view = engine.createRenderView(parent.getContext());
        // The parent is cleared first so that a tile reused for another uid holds exactly one
        // render view.
        parent.removeAllViews();
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        UserParam.UUID user = UserParam.create(uid);
        // local binds the local preview; otherwise the remote stream of uid is bound. The engine's
        // return code is passed back unchanged.
        return local ? engine.setupLocalVideo(view, renderMode, user) : engine.setupRemoteVideo(view, renderMode, user);
    }

    /**
     * Opens a system chooser for any openable image, and the answer comes back through
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    public static void openImageChooser(XdyClassActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /** The receive state of uid, created with the given video mute on first use. */
    public static RtcModel getOrCreateRtcModel(XdyClassActivity activity, int uid, int videoMute) {
        RtcModel rtcModel = activity.rtcModels.get(uid);
        if (rtcModel == null) {
            rtcModel = new RtcModel(uid, videoMute);
            activity.rtcModels.put(uid, rtcModel);
        }
        return rtcModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return;
        }
        // A cancel, a failed result or missing data all become null. For example, pressing back in
        // the chooser gives RESULT_CANCELED and so null.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        // the page must always get an answer, null when nothing was chosen
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            // The callback is cleared after answering so that a later result is not delivered to a
            // callback already used.
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
    }

    /** Page actions for the screen that hosts the classroom (quit, join, webDialog...); none here. */
    public void handleJsAction(String messageId, String data) {
    }

    /** The tile showing uid (normal, host or screenshare), or null. */
    public PlayerView findPlayerView(int uid) {
        // uid 0 never matches, so a tile whose user id is 0 is never returned.
        if (uid == 0) {
            return null;
        }
        // The first tile with that user id wins, whatever its role.
        for (PlayerView p : playerViews) {
            if (p.getUserId() == uid) {
                return p;
            }
        }
        return null;
    }

    /** Shows uid's stream in its tile, or in a free tile of the member's role. */
    public void pushStream(String channelId, int uid, boolean videoMuted, boolean audio) {
        // After leaveRoom no tile is bound, so late calls cannot rebuild tiles on the cleared
        // grid.
        if (leaving) {
            return;
        }
        MemberModel member = memberModels.get(uid);
        PlayerView playerView = findPlayerView(uid);
        // When there is no tile yet, the first free tile with a name view whose role equals the
        // member's role is used. With no member record, any role except screenshare will do. For
        // example, a member with role host only gets a free host tile.
        if (playerView == null) {
            String role = member != null ? member.getUserRole() : null;
            for (PlayerView p : playerViews) {
                if (!p.isPlaying() && p.getNameView() != null && (role == null ? !"screenshare".equals(p.getUserRole()) : role.equals(p.getUserRole()))) {
                    playerView = p;
                    break;
                }
            }
        }
        // When every tile is busy or has the wrong role, the method logs and returns without
        // telling the page.
        if (playerView == null) {
            Log.i("xdylog", "pushStream no free view for uid:" + uid);
            return;
        }
        // Without a member record the uid itself becomes the name, so uid 1234 is shown as "1234".
        String userName = member != null ? member.getUserName() : String.valueOf(uid);
        // A null or empty channel argument falls back to the activity's channelId.
        String channel = channelId == null || channelId.isEmpty() ? this.channelId : channelId;
        bindPlayerView(playerView, uid, userName, !videoMuted, audio, uid == selfUid, RenderMode.HIDDEN, channel);
        // For yourself, the engine's sending follows the same flags: videoMuted mutes the camera
        // stream, and audio false mutes the microphone stream.
        if (uid == selfUid && getEngine() != null) {
            getEngine().muteLocalVideoStream(videoMuted);
            getEngine().muteLocalAudioStream(!audio);
        }

        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("video", !videoMuted);
        info.put("audio", audio);
        // The page receives code 2005 with uid and the video and audio flags.
        webView.native2Js("2005", 0, "推流", info);
    }

    public void bindPlayerView(PlayerView playerView, int uid, String userName, boolean video, boolean audio,
                               boolean self, RenderMode renderMode, String channelId) {
        // Video is set up again only when the tile has no working render view or holds another
        // uid, so repeated pushes for the same user keep the existing view.
        if (!playerView.isSetupVideo() || playerView.getUserId() != uid) {
            int ret = setupVideo(playerView.getVideoParentView(), uid, self, renderMode, channelId);
            // A negative engine result leaves the flag false, so the next bind of this tile tries
            // the setup again.
            playerView.setSetupVideo(ret >= 0);
        }
        playerView.setUserId(uid);
        playerView.setPlaying(true);
        playerView.setChannelId(channelId);
        playerView.setSelf(self);
        playerView.setVideoMuted(!video);
        playerView.setAudioMuted(!audio);
        // Muted video means the tile shows sound only.
        playerView.setOnlySound(!video);
        playerView.getNameView().setText(userName);
        // Cards whose vid is listed in hiddenViewIds keep their current visibility, and all other
        // cards are made visible.
        if (!hiddenViewIds.contains(playerView.vid)) {
            playerView.getCardView().setVisibility(View.VISIBLE);
        }
    }

    /** Takes uid's stream off its tile; for oneself the stream stops being sent. */
    public void cancelStream(int uid, String channelId) {
        // A missing tile is allowed: the model is still dropped and the page is still told.
        PlayerView playerView = findPlayerView(uid);
        if (playerView != null) {
            playerView.stop();
        }
        // Dropping the receive state means a later getOrCreateRtcModel starts fresh with the video
        // mute it is given.
        rtcModels.remove(uid);
        // For yourself, both local streams are muted.
        if (uid == selfUid && getEngine() != null) {
            getEngine().muteLocalVideoStream(true);
            getEngine().muteLocalAudioStream(true);
        }
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("channelId", channelId);
        webView.native2Js("2008", 0, "取消推流", info);
    }

    /**
     * Applies one camera mute in turn to the member record, the tile and the engine, skipping any
     * that are missing, then reports code 2006 to the page. For yourself the local stream is
     * muted; for anyone else, receiving that user's remote video is muted.
     */
    public void setVideoMuteState(int uid, boolean muted) {
        MemberModel member = memberModels.get(uid);
        if (member != null) {
            member.setVideoMuted(muted);
        }
        PlayerView playerView = findPlayerView(uid);
        if (playerView != null) {
            playerView.setVideoMuted(muted);
            playerView.setOnlySound(muted);
        }
        XrtcEngine engine = getEngine();
        if (engine != null) {
            if (uid == selfUid) {
                engine.muteLocalVideoStream(muted);
            } else {
                engine.muteRemoteVideoStream(UserParam.create(uid), muted);
            }
        }
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("mute", muted);
        webView.native2Js("2006", 0, "开关摄像头", info);
    }

    /**
     * Microphone counterpart of setVideoMuteState, reported as code 2007. The tile's sound-only
     * flag is left alone.
     */
    public void setAudioMuteState(int uid, boolean muted) {
        MemberModel member = memberModels.get(uid);
        if (member != null) {
            member.setAudioMuted(muted);
        }
        PlayerView playerView = findPlayerView(uid);
        if (playerView != null) {
            playerView.setAudioMuted(muted);
        }
        XrtcEngine engine = getEngine();
        if (engine != null) {
            if (uid == selfUid) {
                engine.muteLocalAudioStream(muted);
            } else {
                engine.muteRemoteAudioStream(UserParam.create(uid), muted);
            }
        }
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("mute", muted);
        webView.native2Js("2007", 0, "开关麦克风", info);
    }

    /** Zooms the listed users into the zoom tiles; zoomed users not listed go back to their tiles. */
    public void refreshZoomLayout(List<Integer> uids) {
        // First pass: a zoom tile holding a user who is not in uids gives that user's own card
        // back its radius and layout, and becomes free again with upUserId 0.
        for (PlayerView zoom : playerViews) {
            if ("zoom".equals(zoom.getUserRole()) && zoom.getUpUserId() > 0 && !uids.contains(zoom.getUpUserId())) {
                PlayerView org = findPlayerView(zoom.getUpUserId());
                if (org != null) {
                    org.getCardView().setRadius(org.getRadius());
                    videoGrid.updateViewLayout(org.getCardView(), org.getLayoutParams());
                }
                zoom.setUpUserId(0);
            }
        }
        // Second pass, for each listed uid: skip it if a zoom tile already holds it. Otherwise
        // move its normal or host card onto the first free zoom tile's layout and radius, and
        // bring it to the front. For example, uids [7] with two free zoom tiles A and B puts user
        // 7's card on A and sets A's upUserId to 7.
        for (int uid : uids) {
            PlayerView current = null;
            PlayerView target = null;
            boolean zoomed = false;
            for (PlayerView p : playerViews) {
                if ("zoom".equals(p.getUserRole()) && p.getUpUserId() == uid) {
                    zoomed = true;
                }
                if (("normal".equals(p.getUserRole()) || "host".equals(p.getUserRole())) && p.getUserId() == uid) {
                    current = p;
                }
                if (target == null && "zoom".equals(p.getUserRole()) && p.getUpUserId() == 0) {
                    target = p;
                }
            }
            // A uid without a card is skipped. Once no free zoom tile is left, the remaining uids
            // stay where they are.
            if (!zoomed && current != null && target != null) {
                // The card keeps its own tile; only its corner radius and position follow the zoom
                // tile, which records whom it holds.
                current.getCardView().setRadius(target.getRadius());
                videoGrid.bringChildToFront(current.getCardView());
                videoGrid.updateViewLayout(current.getCardView(), target.getLayoutParams());
                target.setUpUserId(uid);
            }
        }
        // The page receives the whole list back as code 2013, whether or not each uid was placed.
        JSONObject info = new JSONObject();
        info.put("list", uids);
        webView.native2Js("2013", 0, "模拟变焦", info);
    }

    /** Stage layout of one user (uid; width, height, left, top in percent of the device width). */
    public void updateLayout(JSONObject layout) {
        int uid = layout.getIntValue("uid");
        // The layout is cached before any check, so it is stored even for a user without a tile or
        // whose card is not up.
        layoutCache.put(String.valueOf(uid), layout);
        PlayerView playerView = findPlayerView(uid);
        // Only a tile whose card is up is moved.
        if (playerView == null || !playerView.getCardView().getIsUp()) {
            return;
        }
        // Every value, top included, is a percentage of the device width, and fractions round up.
        // On a 1080 px wide screen the ratio is 10.8, so width 33.3 gives ceil(359.64) = 360 px
        // and top 10 gives 108 px.
        double ratio = deviceWidth * 0.01;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) Math.ceil(layout.getDoubleValue("width") * ratio), (int) Math.ceil(layout.getDoubleValue("height") * ratio));
        params.leftMargin = (int) Math.ceil(layout.getDoubleValue("left") * ratio);
        params.topMargin = (int) Math.ceil(layout.getDoubleValue("top") * ratio);
        videoGrid.updateViewLayout(playerView.getCardView(), params);
    }

    /** An event for the page's log (3003 nativeLog). */
    public void sendLog(int uid, JSONObject body) {
        // The payload has name, type nativeLog and a dataValue built from body with uid set to the
        // given uid.
        JSONObject dataValue = new JSONObject(body);
        dataValue.put("uid", uid);
        JSONObject log = new JSONObject();
        log.put("name", "rtc事件");
        log.put("type", "nativeLog");
        log.put("dataValue", dataValue);
        // Nothing is sent while the WebView is missing.
        if (webView != null) {
            webView.native2Js("3003", 0, "移动端log日志", log);
        }
    }

    /** Leaves the channel and clears the tiles; the page lays them out again (1001) for the next join. */
    public void leaveRoom() {
        // This is set first so that pushStream calls arriving during or after teardown bind no
        // tiles.
        leaving = true;
        XrtcEngine engine = getEngine();
        if (engine != null) {
            // The handler is removed before leaving, so the leave's own callbacks may no longer
            // reach this activity; that is why channelJoined is cleared directly below.
            engine.removeEventHandler(this);
            engine.leaveChannel();
        }
        for (PlayerView p : playerViews) {
            p.destroy();
        }
        // Tiles, grid children and receive state are cleared, but memberModels is kept.
        playerViews.clear();
        videoGrid.removeAllViews();
        rtcModels.clear();
        channelJoined = false;
        // Tells the WebView that the channel is gone, matching channelJoined.
        webView.setJoinChanneled(false);
    }

    @Override
    public void onJoinChannelSuccess(final String channel, final UserParam.UUID user) {
        // The state change and the page call both run on the UI thread. Code 2003 carries your own
        // uid and the channel; remote joins in onUserJoined use the same code with uid only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelJoined = true;
                webView.setJoinChanneled(true);
                JSONObject info = new JSONObject();
                info.put("uid", user.getUid());
                info.put("channelId", channel);
                webView.native2Js("2003", 0, "加入频道", info);
            }
        });
    }

    @Override
    public void onLeaveChannel() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the flag changes here; tiles are cleared by leaveRoom.
                channelJoined = false;
            }
        });
    }

    @Override
    public void onUserJoined(final UserParam.UUID user) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject info = new JSONObject();
                info.put("uid", user.getUid());
                webView.native2Js("2003", 0, "远端加入频道", info);
            }
        });
    }

    @Override
    public void onUserOffline(UserParam.UUID user, int reason) {
        // The user id, reason and current channelId are read when the event arrives, and
        // UserOfflineTask acts on them on the UI thread.
        runOnUiThread(new UserOfflineTask(this, user.getUid(), reason, channelId));
    }

    @Override
    public void onConnStateChange(ConnStateType state) {
        // The body is built on the calling thread, and only sendLog is moved to the UI thread,
        // logged under selfUid.
        final JSONObject body = new JSONObject();
        body.put("connState", state.name());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendLog(selfUid, body);
            }
        });
    }

    @Override
    public void onError(TipInfo info) {
        // Sent to the page as code 3003 like sendLog, but as a flat object of uid, code and
        // message rather than the nativeLog wrapper.
        final JSONObject errorInfo = new JSONObject();
        errorInfo.put("uid", selfUid);
        errorInfo.put("code", info.getCode());
        errorInfo.put("message", info.getMsg());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.native2Js("3003", 0, "RTC错误", errorInfo);
            }
        });
    }

    @Override
    public void onWarning(TipInfo info) {
        // Warnings go only to logcat, not to the page.
        Log.i("rtclog", "onWarning " + info);
    }

    @Override
    public void onFirstRemoteAudioDecoded(UserParam.UUID user) {
        // channelId is read when the event arrives, not when the task runs.
        runOnUiThread(new FirstRemoteAudioDecodedTask(this, user.getUid(), channelId));
    }

    @Override
    public void onFirstRemoteVideoDecoded(UserParam.UUID user) {
        runOnUiThread(new FirstRemoteVideoDecodedTask(this, user.getUid(), channelId));
    }

    @Override
    public void onVideoStats(LocalVideoStats local, RemoteVideoStats remote) {
        // Each side is converted only when present. Both post helpers skip a null result from
        // StatsAggregator, so nothing reaches the page then.
        if (local != null) {
            postLocalStats(StatsAggregator.updateLocalStats(selfUid, "videoStats", local));
        }
        if (remote != null) {
            postRemoteStats(StatsAggregator.updateRemoteStats(remote, "videoStats"));
        }
    }

    @Override
    public void onAudioStats(LocalAudioStats local, RemoteAudioStats remote) {
        if (local != null) {
            postLocalStats(StatsAggregator.updateLocalStats(selfUid, "audioStats", local));
        }
        if (remote != null) {
            postRemoteStats(StatsAggregator.updateRemoteStats(remote, "audioStats"));
        }
    }

    /**
     * Puts a shallow HashMap copy of the stats under key data, so the posted object does not share
     * the aggregator's map, and runs PushStreamVideoTask on the UI thread.
     */
    private void postLocalStats(HashMap<String, Object> stats) {
        if (stats != null) {
            JSONObject payload = new JSONObject();
            payload.put("data", new JSONObject(new HashMap<String, Object>(stats)));
            runOnUiThread(new PushStreamVideoTask(this, payload));
        }
    }

    /**
     * Uses the same wrapping for a remote user's audio or video stats, handed to
     * RemoteVideoDataTask in both cases.
     */
    private void postRemoteStats(HashMap<String, Object> stats) {
        if (stats != null) {
            JSONObject payload = new JSONObject();
            payload.put("data", new JSONObject(new HashMap<String, Object>(stats)));
            runOnUiThread(new RemoteVideoDataTask(this, payload));
        }
    }

    @Override
    public void onUserMuteAudio(final UserParam.UUID user, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A remote mute change updates only the member record and the tile; unlike
                // setAudioMuteState, it does not call the engine or the page.
                MemberModel member = memberModels.get(user.getUid());
                if (member != null) {
                    member.setAudioMuted(muted);
                }
                PlayerView playerView = findPlayerView(user.getUid());
                if (playerView != null) {
                    playerView.setAudioMuted(muted);
                }
            }
        });
    }

    @Override
    public void onUserMuteVideo(final UserParam.UUID user, final boolean muted) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The video counterpart updates the member record and the tile, including the
                // sound-only flag, and nothing else.
                MemberModel member = memberModels.get(user.getUid());
                if (member != null) {
                    member.setVideoMuted(muted);
                }
                PlayerView playerView = findPlayerView(user.getUid());
                if (playerView != null) {
                    playerView.setVideoMuted(muted);
                    playerView.setOnlySound(muted);
                }
            }
        });
    }
}
