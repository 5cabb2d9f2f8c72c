/*
 * Runs a large-class room screen whose remote video is played through the Tencent live player.
 * Pull URLs from room signals are cached per stream id in TxVideoViewCatchUtils and then played
 * into VideoItemToMany views. onRemotePubMsg stores URLs and starts camera or media, screen and
 * file streams, onRemoteDelMsg tears them down, onInfo replays cached streams for event code 1506,
 * and onUserPropertyChanged pauses, resumes or removes a user's video by publish state. Camera
 * streams are recognised by the stream id equalling the user id, or in onInfo by having no colon.
 * For room layouts 3 and 12 a chat/QA panel is built on room join and slid in and out with paired
 * animations, with an unread count and a new-message popup while its message icon is visible.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talmeno.manage.WBSession;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.NewMessageReminderPopWindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.TxVideoViewCatchUtils;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLiveBaseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveTxVideoRoomActivity extends LargeClassRoomActivity {
    /**
     * Width of the chat/QA panel and the distance both slide animations travel. It starts at a
     * quarter of wid from the superclass and is recomputed in setUpStageChatQaView, so animations
     * run before that use this default.
     */
    private int mChatViewWith = wid / 4;
    private ImageView mQaHideIv;
    private boolean isStopFileList;
    /**
     * Created once in setUpStageChatQaView, only for room layouts 3 or 12, and reused on later
     * calls; for other layouts it stays null.
     */
    private TKLiveChatQAContainer tkLiveChatQAContainer;

    /**
     * Only for event code 1506, walks every stream id that has a cached URL and restarts its
     * playback. Ids with no colon are cameras: each is replayed into the video item of a matching
     * user who is not the local user, whose publish state is 1 to 3 and whose peer id has a URL.
     * Other ids carry their kind after the colon, e.g. "u1:screen" gives "screen", and are
     * reported to the share handlers as started with state 1.
     */
    @Override
    public void onInfo(int event, String message) {
        super.onInfo(event, message);
        if (event == 1506) {
            Iterator itr = TxVideoViewCatchUtils.getmInstance().getUrlArrayList().keySet().iterator();
            while (itr.hasNext()) {
                String Streamid = (String) itr.next();
                if (!Streamid.contains(":")) {//摄像头
                    Iterator<VideoItemToMany> iterator1 = videoItems.iterator();
                    while (iterator1.hasNext()) {
                        VideoItemToMany videoItem = iterator1.next();
                        RoomUser user = TKRoomManager.getInstance().getUser(videoItem.peerid);
                        if (user != null && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(Streamid) && Streamid.equals(user.getPeerId()) && user.getPublishState() > 0 && user.getPublishState() < 4) {
                            if (TxVideoViewCatchUtils.getmInstance().getUrlArrayList().containsKey(videoItem.peerid)) {
                                TxVideoViewCatchUtils.getmInstance().onPlayVideo(this, videoItem, videoItem.peerid);
                            }
                        }
                    }
                } else {//媒体、屏幕或文件共享
                    // Media options are stored per stream id; a stream without them cannot be
                    // restored and is skipped.
                    JSONObject jsonObject = TxVideoViewCatchUtils.getmInstance().getMediaOptions().get(Streamid);
                    if (jsonObject == null) {
                        continue;
                    }
                    String extensionId = Streamid.substring(Streamid.indexOf(":") + 1);
                    HashMap<String, Object> attributeMap = new HashMap<>();
                    JSONObject attributeJson = jsonObject.optJSONObject("attributes");
                    Iterator<String> iterator = attributeJson.keys();
                    if (iterator.hasNext()) {
                        String key = iterator.next();
                        attributeMap.put(key, attributeJson.opt(key));
                    }
                    // Checks run media, then screen, then file, so the first match wins for an id
                    // containing several of these words. For media, the video flag in the options
                    // decides whether RoomSession's mp4 or mp3 flag is set before the share is
                    // shown as playing.
                    if (extensionId.contains("media")) {
                        attributeMap.put("video", true);
                        attributeMap.put("pause", false);
                        if (jsonObject.has("video") && jsonObject.optBoolean("video")) {
                            RoomSession.isPublishMp4 = true;
                        } else {
                            RoomSession.isPublishMp3 = true;
                        }
                        this.onShareMediaState(Streamid, 1, attributeMap);
                    } else if (extensionId.contains("screen")) {
                        this.onShareScreenState(Streamid, 1);
                    } else if (extensionId.contains("file")) {
                        this.onShareFileState(Streamid, 1, attributeMap);
                    }
                }
            }
        }
    }

    /**
     * Reacts to chat from other users only. While the panel's message icon is visible, the unread
     * count is set to the whole size of RoomSession.chatDataCache rather than incremented, and a
     * reminder popup is anchored to that icon unless the room hides new-message reminders.
     */
    @Override
    public void onMessageReceived(RoomUser u, JSONObject msg) {
        super.onMessageReceived(u, msg);
        if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(u.getPeerId())) {
            if (tkLiveChatQAContainer != null && tkLiveChatQAContainer.getIv_message().getVisibility() == View.VISIBLE) {
                setNoReadChatMessage(RoomSession.chatDataCache.size());
                //未隐藏新消息提醒时弹出提示
                if (!RoomControler.hideNewMessageReminder()) {
                    NewMessageReminderPopWindow.getInstance().showPopupWindow(this, tkLiveChatQAContainer.getIv_message(), u, msg);
                    NewMessageReminderPopWindow.getInstance().setPopClick(new LiveTxChatCallback(this));
                }
            }
        }
    }

    /**
     * Acts only on publishstate changes of users that have a video item here; the loop keeps the
     * last item whose peer id matches. States 2 and 3 resume video, 3 also playing audio and 2
     * stopping it; states 1 and 4 pause video, 1 playing audio and 4 stopping it; any other value
     * stops the video and removes the item's view and list entry.
     */
    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> map, String fromId) {
        super.onUserPropertyChanged(user, map, fromId);

        if (map.containsKey("publishstate")) {
            VideoItemToMany targetVideoItem = null;
            for (VideoItemToMany videoItem : videoItems) {
                String sId = videoItem.peerid;
                String tId = user.getPeerId();
                if (sId.equals(tId)) {
                    targetVideoItem = videoItem;
                }
            }
            if (targetVideoItem == null) {
                return;
            }
            if (user.getPublishState() == 2 || user.getPublishState() == 3) {
                RoomMediaManager.getInstance().onResumeLiveVideo(targetVideoItem);
                if (user.getPublishState() == 3) {
                    RoomMediaManager.getInstance().playAudio(user.getPeerId());
                }
                if (user.getPublishState() == 2) {
                    RoomMediaManager.getInstance().unPlayAudio(user.getPeerId());
                }
            } else if (user.getPublishState() == 4 || user.getPublishState() == 1) {
                RoomMediaManager.getInstance().onPauseVideo(user.getPeerId());
                // State 1 plays audio and returns early; state 4 falls through to stop audio.
                if (user.getPublishState() != 4) {
                    if (user.getPublishState() == 1) {
                        RoomMediaManager.getInstance().playAudio(user.getPeerId());
                    }
                    return;
                } else {
                    RoomMediaManager.getInstance().unPlayAudio(user.getPeerId());
                }
            } else {
                RoomMediaManager.getInstance().unPlayVideo(user.getPeerId());
                // Detaching the view and dropping the item from videoItems together keep the
                // layout and the list in step, so later lookups by peer id no longer find this
                // user.
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(targetVideoItem.parent);
                videoItems.remove(targetVideoItem);
                // When the local user is a spectator and stops publishing, the photo button in the
                // title bar is hidden and the local audio stopped too.
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId()) && TKUserUtil.mySelf_isSpectator()) {
                    titleBarView.cb_choose_photo.setVisibility(View.GONE);
                    doUnPlayAudio(user.getPeerId());
                }
            }
        }
    }

    /**
     * Static entry point that lets code holding only the activity reference run the private
     * dismiss-and-show step.
     */
    public static void dismissReminderAndShowQa(LiveTxVideoRoomActivity liveTxVideoRoomActivity) {
        liveTxVideoRoomActivity.dismissReminderAndShowQaInternal();
    }

    /**
     * 隐藏qa
     */
    private void hideQaAnimation() {
        // Panel and hide button slide left by mChatViewWith together over 500 ms. fillAfter is not
        // set, so both return to their layout position when the animation ends; hiding comes from
        // the end callbacks instead: the panel is told to hide, and the button goes GONE with its
        // icon switched to the new-message image for the next show.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -mChatViewWith, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tkLiveChatQAContainer.onHideView(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tkLiveChatQAContainer.startAnimation(translateAnimation);
        TranslateAnimation translateAnimationIv = new TranslateAnimation(0, -mChatViewWith, 0, 0);
        translateAnimationIv.setDuration(500);
        translateAnimationIv.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mQaHideIv.setVisibility(View.GONE);
                mQaHideIv.setImageResource(R.drawable.icon_new_message);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQaHideIv.startAnimation(translateAnimationIv);
    }

    /**
     * 初始化qa隐藏按钮
     */
    private void initView() {
        // setUpStageChatQaView sets the click listener and visibility of this button, so this
        // lookup is needed before that method runs.
        mQaHideIv = findViewById(R.id.iv_qa_hide);
    }

    /**
     * Closes the new-message popup first, then slides the panel back in.
     */
    private void dismissReminderAndShowQaInternal() {
        NewMessageReminderPopWindow.getInstance().dissmis();
        showQaAnimation();
    }

    /**
     * 设置未读消息的数目
     *
     * @param noReadMessage
     */
    public void setNoReadChatMessage(int noReadMessage) {
        // Delegates to the panel, which exists only after setUpStageChatQaView has built it for
        // layout 3 or 12.
        tkLiveChatQAContainer.setNoReadChatMessage(noReadMessage);
    }


    /**
     * 显示qa
     */
    private void showQaAnimation() {
        // Mirror of hideQaAnimation: both views start mChatViewWith to the left and slide to 0 in
        // 500 ms. The panel is un-hidden and the button made visible at the start so they are seen
        // moving in; the button's icon turns into the hide arrow only at the end.
        TranslateAnimation translateAnimation = new TranslateAnimation(-mChatViewWith, 0, 0, 0);
        translateAnimation.setDuration(500);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tkLiveChatQAContainer.onHideView(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tkLiveChatQAContainer.startAnimation(translateAnimation);
        TranslateAnimation translateAnimationIv = new TranslateAnimation(-mChatViewWith, 0, 0, 0);
        translateAnimationIv.setDuration(500);
        translateAnimationIv.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mQaHideIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mQaHideIv.setImageResource(R.drawable.icon_qa_hide_arrow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mQaHideIv.startAnimation(translateAnimationIv);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String txLicenceURL = FunctionSetManage.getInstance().getTxLicenceUrl(); // 获取 LicenceURL
        String txLicenceKey = FunctionSetManage.getInstance().getTxLicenceKey(); // 获取 LicenceKey
        // The licence is applied only when both URL and key are non-empty. The listener is
        // registered before setLicence so the load result and reason are logged through
        // TKLog.uploadLog.
        if (!TextUtils.isEmpty(txLicenceURL) && !TextUtils.isEmpty(txLicenceKey)) {
            TXLiveBase.setListener(new TXLiveBaseListener() {
                @Override
                public void onLicenceLoaded(int result, String reason) {
                    TKLog.uploadLog("onLicenceLoaded: result:" + result + ", reason:" + reason);
                }
            });
            TXLiveBase.getInstance().setLicence(this, txLicenceURL, txLicenceKey);
        }
        // findViewById finds iv_qa_hide only once a content view is set, and this class sets none
        // itself, so the lookup follows super.onCreate.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Undoes OnPushStream entries when that signal is deleted, and answers deletion of ClassBegin
     * by calling acceptSignalingClassOver.
     */
    @Override
    public void onRemoteDelMsg(String type, Object msg, boolean en1, long ts, String fromid) {
        super.onRemoteDelMsg(type, msg, en1, ts, fromid);
        switch (type) {
            case "OnPushStream":
                try {
                    JSONObject mJsonObjectMedia = new JSONObject(msg.toString());
                    JSONArray mJsonArrayMeida = mJsonObjectMedia.optJSONArray("streamlist");
                    // The label lets a handled entry jump from inside the inner loops straight to
                    // the next streamlist entry.
                    streams:
                    for (int i = 0; i < mJsonArrayMeida.length(); i++) {
                        String userid = ((JSONObject) mJsonArrayMeida.get(i)).optString("userid");
                        String streamid = ((JSONObject) mJsonArrayMeida.get(i)).optString("extensionid");
                        // A camera stream has extensionid equal to userid. If a video item exists,
                        // its player is closed, the item reset, removed from the student row and
                        // the list, and the 1-vs-n layout redone; otherwise only a renderer cached
                        // under that id is closed.
                        if (userid.equals(streamid)) {//摄像头
                            Iterator<VideoItemToMany> iterator = videoItems.iterator();
                            while (iterator.hasNext()) {
                                VideoItemToMany videoItem = iterator.next();
                                if (videoItem.peerid.equals(userid)) {
                                    TxVideoViewCatchUtils.getmInstance().onCloseVideo(userid);
                                    resetVideoitemMoved(videoItem);
                                    resetVideoitem(videoItem);
                                    mRootHolder.rel_students.removeView(videoItem.parent);
                                    // Removing through the list instead of the iterator only works
                                    // because the iteration is left right after; the next entry
                                    // of streamlist follows.
                                    videoItems.remove(videoItem);
                                    do1vsnStudentVideoLayout();
                                    continue streams;
                                }
                            }
                            Iterator itr = TxVideoViewCatchUtils.getmInstance().getRendererArrayList().keySet().iterator();
                            while (itr.hasNext()) {
                                String Streamid = (String) itr.next();
                                if (Streamid.equals(userid)) {
                                    TxVideoViewCatchUtils.getmInstance().onCloseVideo(userid);
                                    continue streams;
                                }
                            }
                        } else {//多媒体互动
                            // For shared media, screen or file, extensionId is the stream id with
                            // the user id cut out, e.g. userid "u1" and extensionid "u1:media"
                            // give ":media". A media stop clears both the mp3 and mp4 flags and
                            // reports state 0 with pause true; whatever the kind, the player for
                            // the stream is closed at the end.
                            JSONObject jsonObject = ((JSONObject) mJsonArrayMeida.get(i)).optJSONObject("options");
                            String extensionId = streamid.replace(userid, "");
                            HashMap<String, Object> attributeMap = new HashMap<>();
                            JSONObject attributeJson = jsonObject.optJSONObject("attributes");
                            Iterator<String> iterator = attributeJson.keys();
                            if (iterator.hasNext()) {
                                String key = iterator.next();
                                attributeMap.put(key, attributeJson.opt(key));
                            }
                            if (extensionId.contains("media")) {
                                attributeMap.put("video", true);
                                attributeMap.put("pause", true);
                                RoomSession.isPublishMp4 = false;
                                RoomSession.isPublishMp3 = false;
                                this.onShareMediaState(streamid, 0, attributeMap);
                            } else if (extensionId.contains("screen")) {
                                this.onShareScreenState(streamid, 0);
                            } else if (extensionId.contains("file")) {
                                this.onShareFileState(streamid, 0, attributeMap);
                            }
                            TxVideoViewCatchUtils.getmInstance().onCloseVideo(streamid);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ClassBegin":
                acceptSignalingClassOver();
                break;
        }

    }

    /**
     * Handles published signals. After the switch, for every message name, the mp3 seek bar and
     * play button are hidden.
     */
    @Override
    public void onRemotePubMsg(String pubmsgid, String pubmsgname, long ts, Object msg, boolean en1, String fromid) {
        super.onRemotePubMsg(pubmsgid, pubmsgname, ts, msg, en1, fromid);
        switch (pubmsgname) {
            case "OnPushStream":
                try {
                    JSONObject mJsonObjectMedia = new JSONObject(msg.toString());
                    JSONArray mJsonArrayMeida = mJsonObjectMedia.optJSONArray("streamlist");
                    for (int i = 0; i < mJsonArrayMeida.length(); i++) {
                        JSONObject jsonRtmp = ((JSONObject) mJsonArrayMeida.get(i)).optJSONObject("pullurl");
                        // Entries with an empty pullurl carry nothing to play and are skipped.
                        if (jsonRtmp.length() == 0) {
                            continue;
                        }
                        String userid = ((JSONObject) mJsonArrayMeida.get(i)).optString("userid");
                        String streamid = ((JSONObject) mJsonArrayMeida.get(i)).optString("extensionid");
                        // URL choice: webrtc first, then rtmp, else the value under the first key
                        // of pullurl. It is cached under the stream id so the play calls below and
                        // later onInfo replays can find it.
                        if (jsonRtmp.has("webrtc")) {
                            TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(streamid, jsonRtmp.optString("webrtc"));
                        } else {
                            if (!jsonRtmp.has("rtmp")) {
                                String itor = jsonRtmp.keys().next();
                                TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(streamid, jsonRtmp.get(itor).toString());
                            } else {
                                TxVideoViewCatchUtils.getmInstance().setRoomTxVideoUrl(streamid, jsonRtmp.optString("rtmp"));
                            }
                        }
                        // Camera streams play only when en1 is false and the user is known:
                        // do1vsnStudentPlayVideo prepares the item, then the matching item of a
                        // remote user with publish state 1 to 3 and a cached URL is started.
                        if (userid.equals(streamid)) {//摄像头
                            if (!en1 && TKRoomManager.getInstance().getUser(userid) != null) {
                                do1vsnStudentPlayVideo(TKRoomManager.getInstance().getUser(userid), null, null);
                                Iterator<VideoItemToMany> iterator = videoItems.iterator();
                                while (iterator.hasNext()) {
                                    VideoItemToMany videoItem = iterator.next();
                                    RoomUser user = TKRoomManager.getInstance().getUser(videoItem.peerid);
                                    if (user != null && !userid.equals(TKUserUtil.mySelf().getPeerId()) && userid.equals(user.getPeerId()) && user.getPublishState() > 0 && user.getPublishState() < 4
                                            && TxVideoViewCatchUtils.getmInstance().getUrlArrayList().containsKey(videoItem.peerid)) {
                                        TxVideoViewCatchUtils.getmInstance().onPlayVideo(this, videoItem, videoItem.peerid);
                                        // Only the first matching item is played. The break leaves
                                        // the item loop, so later streamlist entries still follow.
                                        break;
                                    }
                                }
                            }
                        } else {//多媒体互动
                            // Same extension-id rule as in onRemoteDelMsg, but a start reports
                            // state 1 with pause false, and for media the video flag in the
                            // options picks whether isPublishMp4 or isPublishMp3 is set.
                            JSONObject jsonObject = ((JSONObject) mJsonArrayMeida.get(i)).optJSONObject("options");
                            String extensionId = streamid.replace(userid, "");
                            HashMap<String, Object> attributeMap = new HashMap<>();
                            JSONObject attributeJson = jsonObject.optJSONObject("attributes");
                            Iterator<String> iterator = attributeJson.keys();
                            if (iterator.hasNext()) {
                                String key = iterator.next();
                                attributeMap.put(key, attributeJson.opt(key));
                            }
                            if (extensionId.contains("media")) {
                                attributeMap.put("video", true);
                                attributeMap.put("pause", false);
                                if (jsonObject.has("video") && jsonObject.optBoolean("video")) {
                                    RoomSession.isPublishMp4 = true;
                                } else {
                                    RoomSession.isPublishMp3 = true;
                                }
                                this.onShareMediaState(streamid, 1, attributeMap);
                            } else if (extensionId.contains("screen")) {
                                this.onShareScreenState(streamid, 1);
                            } else if (extensionId.contains("file")) {
                                this.onShareFileState(streamid, 1, attributeMap);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "ShowPage":
                // Sets the whiteboard session's flag, not this class's isStopFileList field.
                WBSession.isStopFileList = true;
                break;
            case "ClassBegin":
                // Once the class begins, the not-started cover that onRoomJoin shows for layout 9
                // is hidden.
                View videoBegin = mRootHolder.videoNotStart;
                if (videoBegin != null) {
                    videoBegin.setVisibility(View.GONE);
                }
                break;
        }
        View lin_audio_seek = mRootHolder.mp3ControlView.lin_audio_seek;
        if (lin_audio_seek != null) {
            lin_audio_seek.setVisibility(View.GONE);
        }
        ImageView img_play_mp3 = mRootHolder.mp3ControlView.img_play_mp3;
        if (img_play_mp3 != null) {
            img_play_mp3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRoomJoin() {
        super.onRoomJoin();
        // If reading the layout throws ClassCastException or NumberFormatException, it stays 3,
        // so the chat panel is still set up.
        int roomLayout = 3;
        try {
            roomLayout = Integer.parseInt(TKRoomManager.getInstance().getRoomEntity().getRoomLayout());
        } catch (ClassCastException | NumberFormatException e) {
            e.printStackTrace();
        }
        // Layouts 3 and 12 get the chat/QA panel, layout 9 shows the not-started cover while the
        // class has not begun, and patrol or parent users lose the settings button; the 1-vs-n
        // video layout is redone in every case.
        if (3 == roomLayout || 12 == roomLayout) {
            setUpStageChatQaView(mRootHolder.rel_control_layout, mRootHolder.lin_bottom_chat);
        }
        do1vsnStudentVideoLayout();
        // 课程没有开课时显示视频未开播
        if (roomLayout == 9) {
            View videoBegin = mRootHolder.videoNotStart;
            if (videoBegin != null && !RoomSession.isClassBegin) {
                videoBegin.setVisibility(View.VISIBLE);
            }
        }
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            titleBarView.cb_setting.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRoomLeave() {
        super.onRoomLeave();
        // Runs after the superclass's leave handling and releases the Tencent player cache.
        TxVideoViewCatchUtils.getmInstance().onRelease();
    }

    @Override
    public void onUserJoined(RoomUser user, boolean inList) {
        super.onUserJoined(user, inList);
        // Only users already in the list at join time with a publish state above 0 are played, and
        // only when initTxVideo returns true.
        if (inList) {
            if (user.getPublishState() > 0 && RoomMediaManager.getInstance().initTxVideo()) {
                do1vsnStudentPlayVideo(user, null, null);
                changeUserState(user);
            }
        }
    }

    /**
     * Returns early when the IM list is hidden. On phones the panel width is half the room left
     * beside the video area: with hid 1080, toolBarHeight 80 and allMargin 10, vHeight is 960;
     * with both new margins 0, vWidth is 480*4/3 = 640; on a 2340-wide screen without isHaiping
     * the width is (2340-640)/2 = 850. Pads use a fifth of wid. All divisions are integer.
     */
    public void setUpStageChatQaView(RelativeLayout rel_chat_rel_control, RelativeLayout lin_bottom_chat) {//底部聊天控件
        if (!RoomControler.isShowImList()) {
            return;
        }
        if (!isDevicePad) {
            int vHeight = hid - TKBaseActivity.toolBarHeight - TKBaseActivity.allMargin * 4;
            int vWidth = ((vHeight + marginNewHid) / 2 - marginNewHid) * 4 / 3 + marginNewWid;
            mChatViewWith = (mScreenValueWidth - vWidth - (isHaiping ? heightStatusBar * 2 : 0)) / 2;
        } else {
            mChatViewWith = wid / 5;
        }
        RelativeLayout.LayoutParams rel_params = (RelativeLayout.LayoutParams) rel_chat_rel_control.getLayoutParams();
        rel_params.width = mChatViewWith;
        // Left and right alignment rules are dropped so only the fixed width and the remaining
        // rules place the control area.
        rel_params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rel_params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // A View can have only one parent and addView throws IllegalStateException otherwise, so
        // the chat bar is detached before it is added again.
        ViewParent parent = lin_bottom_chat.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(lin_bottom_chat);
        }
        View container = lin_bottom_chat;
        // This layout comes from room properties through optInt, which gives 0 when the key is
        // missing, leading to the else branch.
        int roomLayout = TKRoomManager.getInstance().getRoomProperties().optInt("roomlayout");
        if (3 == roomLayout || 12 == roomLayout) {
            if (tkLiveChatQAContainer == null) {
                tkLiveChatQAContainer = new TKLiveChatQAContainer(this);
                tkLiveChatQAContainer.setBackgroundResource(R.color.color_CC202020);
            }

            tkLiveChatQAContainer.setImView(mRootHolder.lv_chat_list);
            if (RoomControler.isShowChatList()) {
                tkLiveChatQAContainer.setChatView(lin_bottom_chat);
                lin_bottom_chat.setEnabled(true);
                mRootHolder.tv_input.setEnabled(true);
            }
            // The panel is reused across calls, so it is removed from any earlier parent before
            // being added to the control area.
            ViewParent rootView = tkLiveChatQAContainer.getParent();
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeView(tkLiveChatQAContainer);
            }
            container = tkLiveChatQAContainer;
            rel_chat_rel_control.addView(container);
        } else {
            if (RoomControler.isShowChatList()) {
                rel_chat_rel_control.addView(container);
            }
        }
        // The message icon slides the panel in and the hide button slides it out; the button is
        // made visible on phones only.
        tkLiveChatQAContainer.getIv_message().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQaAnimation();
            }
        });
        mQaHideIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideQaAnimation();
            }
        });
        if (!isDevicePad) {
            mQaHideIv.setVisibility(View.VISIBLE);
        }
    }
}
