package com.zalnotra.ui.activity;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.entity.Trophy;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.interfaces.VideoClickCallListenerImpl;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.TkVideoToolsDialogFragment;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.helper.TKBaseResponseCallBack;
import com.zalnotra.ui.live.helper.TKLiveApi;
import com.zalnotra.ui.view.FullScreenImageView;
import com.zalnotra.ui.view.floatbg.FloatText;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.ui.view.guide.StudentHandUpGuide;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.VideoProfileUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.GoodView;
import com.zalnotra.viewutils.LiveClassPlayBackTipPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.PlaybackControlUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.zalnotra.viewutils.VideoItemLayoutUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;

import com.google.gson.Gson;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    private static final String TAG = "LargeClassRoomActivity";

    public OneToManyRootHolder mRootHolder;
    private List<ChatData.LiveFormData> liveFormDataList = new ArrayList<>();


    private boolean isInflated;
    private boolean isShowPlayBackPop;

    private TKLiveSignPopupView signPopupView;
    private TKLiveNoticePopupView noticePopupView;


    private SendGiftPopUtils sendGiftPopUtils;
    public MovieFragment movieFragment;

    public static List<VideoItemToMany> videoItemToManies = new ArrayList<VideoItemToMany>();
    private Dialog OpenVideoDialog;
    private double nameLabelHeight;
    public View view;
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<VideoItemToMany>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<VideoItemToMany>();
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<VideoItemToMany>();

    public boolean isZoom = false;
    private ChatListAdapter chatListAdapter;

    private boolean isShowDialog = false;

    private String playMediaType = "call";
    private JSONObject videoarr = null;
    private Iterator<String> sIterator = null;
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<String, MoveVideoInfo>();
    private Map<String, Float> scalemap = new HashMap<String, Float>();

    private ArrayList<String> screenID = new ArrayList<>();

    public static boolean LiveHideVideo = true;

    int showHandTxtTime = -1;
    private String solepopwindowPid;


    private String soleOnlyId = "only";

    private boolean isJumpOver = false;
    private GoodView goodView = null;
    private SoundPool soundPool = null;
    private boolean speakerInit = true;


    protected int connectionLostMyRole = -10;


    private boolean isFinshThisActivity = true;

    private String room_code = "";
    boolean isJoinRoom = false;
    private String room_code_del = "";

    private int statuetype = 0;
    private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());
    // Refreshes the online number shown in the title bar every 20 to 40 seconds
    private Runnable onlineNumberRunnable = new Runnable() {
        @Override
        public void run() {
            TKLiveApi.getInstance().requestOnlineNumber(new TKBaseResponseCallBack() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }

                @Override
                public void onSuccess(String json) {
                    // Stays 0 when the reply has no "onlineNumber" field or fails to parse, so the
                    // title then shows zero.
                    int onlineNumber = 0;
                    try {
                        onlineNumber = new JSONObject(json).optInt("onlineNumber");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    titleBarView.tv_online_number.setText(String.format(getString(R.string.online_number), onlineNumber));
                }
            });
            // Picks whole seconds from 20 to 40 inclusive: (int)(0.999 * 21) + 20 = 40 and
            // (int)(0.0 * 21) + 20 = 20. The runnable reposts itself, so polling goes on until it
            // is removed from onlineNumberHandler.
            int between = (int) (Math.random() * (40 - 20 + 1)) + 20;
            onlineNumberHandler.postDelayed(this, between * 1000);
        }
    };


    private LiveClassPlayBackTipPop liveClassPlayBackTipPop;

    protected boolean isHideChat = true;

    private AllActionUtils allActionUtils;
    private int catchWbHeight;
    private int catchWbWidth;
    private FloatText floatText;
    private FragmentTransaction ft;
    private RelativeLayout.LayoutParams fullscreen_video_param;
    private FunctionControlGuide functionGuide;
    private Gson gson;
    private int helpState;
    private View inflate;
    private Intent intent;
    private boolean isDynamicRelWb;
    private boolean isHiddenPrivacy;
    private boolean isJoinRoomUI;
    private boolean isPageViewInit;
    private boolean isSign;
    private boolean isonConnectionLost;
    private FullScreenImageView mFullScreenImageView;
    private Map<String, Object> mediaAttrs;
    private String mediaPeerId;
    private FragmentManager mediafragmentManager;
    private String noticeContent;
    private PlaybackControlUtils playbackControlUtils;
    private double printHeight;
    private double printWidth;
    private AnimatorSet set;
    private String signJson;
    private long signTs;
    private StudentHandUpGuide studentHandUpGuide;
    private TkVideoToolsDialogFragment tkVideoToolsDialogFragment;
    private CountDownTimer viewScaleDownTimer;

    boolean isShowRemark;

    private int sitpos = -1;
    boolean is_show_student_window = true;
    boolean is_show_teacher_window = true;
    private Map<String, Long> studentTrophy = new HashMap<>();

    VideoClickCallListenerImpl videoClickCallListener = new VideoClickCallListenerImpl() {
        private int finalI;

        @Override
        public void onAllResetClick() {
            recoveryAllVideoTtems();
        }

        @Override
        public void onSendGift(int index, Trophy trophy, HashMap<String, RoomUser> map, boolean isAll) {
            // With no trophies nothing is sent; with exactly one it is sent straight away without
            // showing the picker.
            int size = RoomInfo.getInstance().getTrophyList().size();
            if (size == 1) {
                sendGiftPopUtils.sendGift((Trophy) RoomInfo.getInstance().getTrophyList().get(0), map);
            } else if (size > 1) {
                // Integer math puts the popup at half the width and nine tenths of the height.
                // Example: width 1005 gives 1005 / 10 * 5 = 500, height 1000 gives 900.
                sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5,
                        mRootHolder.rel_wb.getHeight() / 10 * 9, mRootHolder.rel_wb, map, false, 0, false);
            }
        }

        @Override
        public void onSingleResetClick() {
            // finalI comes from setUserId, so that must run before a reset click. An item already
            // in the default state sends no signal.
            if (videoItems.get(finalI).videoState == VideoState.defult) {
                return;
            }
            if (screenID.contains(videoItems.get(finalI).peerid)) {
                screenID.remove(videoItems.get(finalI).peerid);
            }
            videoItems.get(finalI).videoState = VideoState.defult;
            // The whole list is signalled, not just the reset item.
            SendingSignalling.getInstance().sendStudentMove(videoItems, false, mRootHolder.rel_wb);
        }

        @Override
        public void onVideoChange(String peerId) {
            try {
                JSONObject object = new JSONObject();
                object.put("doubleId", peerId);
                // Broadcasts {"doubleId": peerId} to all users; acceptSignalingDoubleClickVideo
                // reads the same "doubleId" key.
                TKRoomManager.getInstance().pubMsg("MainPeopleExchangeVideo", "MainPeopleExchangeVideo",
                        RoomPubMsgToIdUtil.getInstance().getToAll(), object.toString(), true, "ClassBegin", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoZoomChange(String peerId) {
            // Only the first item with this peerid is marked big and returned to the default state
            // before the relayout.
            for (VideoItemToMany item : videoItems) {
                if (item.peerid.equals(peerId)) {
                    item.isShowBig = true;
                    item.videoState = VideoState.defult;
                    break;
                }
            }
            do1vsnStudentVideoLayout();
            for (VideoItemToMany videoItemToMany : videoItems) {
                if (!videoItemToMany.peerid.equals(peerId)) {
                    continue;
                }
                // Show the scale guide once, next to the zoomed video
                if (!getSharedPreferences("RoomNuberAndNick", 0).getBoolean("view_scale_guide", false)) {
                    mRootHolder.rlyt_video_scale.setVisibility(View.VISIBLE);
                    // Deferred with post so the guide has been laid out and getHeight() returns
                    // its real height, not 0.
                    mRootHolder.rlyt_video_scale.post(new Runnable() {
                        @Override
                        public void run() {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rlyt_video_scale.getLayoutParams();
                            int[] location = new int[2];
                            videoItemToMany.parent.getLocationOnScreen(location);
                            int left = location[0];
                            int parentTop = location[1];
                            // Lines the guide's bottom edge up with the video's bottom edge.
                            // Example: parentTop 200, video height 300, guide height 80 gives top
                            // 420.
                            int top = videoItemToMany.parent.getMeasuredHeight() + parentTop
                                    - mRootHolder.rlyt_video_scale.getHeight();
                            Log.e("tk_dev",
                                    android.support.v4.media.a_2.r("top = ", top, "getMeasuredHeight")
                                    .append(videoItemToMany.parent.getMeasuredHeight()).append("rlyt_video_scale")
                                    .append(mRootHolder.rlyt_video_scale.getHeight())
                                    .toString());
                            layoutParams.leftMargin = left;
                            layoutParams.topMargin = top;
                            mRootHolder.rlyt_video_scale.setLayoutParams(layoutParams);
                            // Hides the guide after 3 seconds; the ticks do nothing.
                            viewScaleDownTimer = new CountDownTimer(3000L, 1000L) {
                                @Override
                                public void onFinish() {
                                    View rlyt_video_scale = mRootHolder.rlyt_video_scale;
                                    if (rlyt_video_scale != null) {
                                        rlyt_video_scale.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                }
                            }.start();
                            SharedPreferences.Editor editor = getSharedPreferences("RoomNuberAndNick", 0).edit();
                            editor.putBoolean("view_scale_guide", true);
                            editor.commit();
                        }
                    });
                }
                // Stops after the first matching item, so the guide is placed for one video at
                // most.
                break;
            }
        }

        @Override
        public void setUserId(int finalI) {
            super.setUserId(finalI);
            // Keeps the index that onSingleResetClick reads.
            this.finalI = finalI;
        }
    };

    boolean isMute = true;
    boolean is_have_student = false;
    boolean isAudioTeaching = false;
    private int maxVolume = 0;
    private int volume = 0;
    private String deviceErrMsgVideo = "";
    private String deviceErrMsgAudio = "";
    private String fileId = "";

    /**
     * Any message hides the roulette tips; the message content is ignored.
     */
    Handler rouletteHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            View tk_tv_roulette_tips = mRootHolder.tk_tv_roulette_tips;
            if (tk_tv_roulette_tips != null) {
                tk_tv_roulette_tips.setVisibility(View.GONE);
            }
        }
    };

    private boolean hasPptScaleVideoItemOverlay = false;

    /**
     * Applies a "doubleId" signal to the video items. The message may come as a JSON string or as
     * a Map.
     */
    private void acceptSignalingDoubleClickVideo(Object message) {
        for (VideoItemToMany videoItemToMany : videoItems) {
            // Cleared for every item first, even when the layout state below returns early.
            videoItemToMany.isShowBig = false;
        }
        // Goes on only for layout states of 1 or below, or exactly 4.
        if (mLayoutState > 1 && mLayoutState != 4) {
            return;
        }
        JSONObject object = null;
        String obj = "";

        // Whiteboard zoom is left before the videos are moved.
        if (isZoom) {
            onWhiteBoardZoom(false, false);
        }

        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        if (message instanceof String) {
            String msg = (String) message;
            try {
                object = new JSONObject(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            object = new JSONObject((Map) message);
        }

        obj = object.optString("doubleId");
        boolean isScreen = object.optBoolean("isScreen");

        // doubleId may carry a ":publishMode" suffix; only the part before the colon is checked
        // against the local user.
        if (ViewHelper.isMySelf(obj.contains(":") ? obj.split(":")[0] : obj)) {
            VideoProfileUtil.getInstance().setSelfVideoChangeDefult();
        }

        // After this, screenID holds at most the target id. Moved positions are dropped only when
        // splitting; a plain restore keeps them.
        screenID.clear();
        if (isScreen) {
            stuMoveInfoMap.clear();
            screenID.add(obj);
        }
        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        if (videoItems.size() > 0) {
            String userid = null;
            String publishMode = null;
            for (int i = 0; i < videoItems.size(); i++) {
                // Splits "user:mode" ids, e.g. "abc:1" gives userid "abc" and publishMode "1"; ids
                // without a colon get a null publishMode.
                if (videoItems.get(i).peerid.contains(":")) {
                    userid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                    publishMode = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") +
                            1, videoItems.get(i).peerid.length());
                } else {
                    userid = videoItems.get(i).peerid;
                    publishMode = null;
                }
                if (videoItems.get(i).peerid.equals(obj) && isScreen) {
                    // screenID holds only the target id here, so this matches on the first hit; it
                    // is cleared again below, so a later item with the same peerid is not split a
                    // second time.
                    if (screenID.contains(videoItems.get(i).peerid))
                    {
                        // Audio is started only on the change into split screen, not when the item
                        // is already split.
                        if (videoItems.get(i).videoState != VideoState.SplitScreen) {
                            if (videoItems.get(i).role != 0 || (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera))) {
                                if (!android.support.v4.media.a_2.A(userid) && isAudioIsolation) {
                                    TKRoomManager.getInstance().playAudio(userid);
                                }
                            }
                        }
                        videoItems.get(i).videoState = VideoState.SplitScreen;

                        // A view can have only one parent, so it is detached from wherever it sits
                        // before being added to rel_students; adding it while still attached
                        // elsewhere would throw.
                        TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItems.get(i).parent);
                        if (mRootHolder.rel_students.indexOfChild(videoItems.get(i).parent) == -1) {
                            mRootHolder.rel_students.addView(videoItems.get(i).parent);
                        }
                        // For other users who are not role 0, a student with audio isolation on
                        // stops their audio.
                        if (!videoItems.get(i).peerid.contains(TKUserUtil.mySelf().getPeerId())) {
                            if (videoItems.get(i).role != 0) {
                                if (isAudioIsolation && TKUserUtil.mySelf_isStudent()) {
                                    TKRoomManager.getInstance().unPlayAudio(userid);
                                }
                            }
                        }
                        if (!videoItems.get(i).isOnlyShowTeachersAndVideos) {
                            RoomUser tkUser = TKRoomManager.getInstance().getUser(userid);
                            // Publish state 3 gets both video and audio, 2 gets only video and 1
                            // gets only audio, going by the two checks here.
                            if (tkUser.getPublishState() == 3 || tkUser.getPublishState() == 2) {
                                if (videoItems.get(i).sf_video != null) {
                                    videoItems.get(i).sf_video = null;
                                }
                                // A new renderer is made each time and inserted at index 0, so it
                                // sits below the other children of rlVideoRoot.
                                videoItems.get(i).sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, videoItems.get(i).peerid, KeyBoardUtil.dp2px(this, 4.0F));
                                videoItems.get(i).rlVideoRoot.addView(videoItems.get(i).sf_video, 0);
                                // A role-0 item on a pad keeps its z-order in layout states 5 and
                                // 6.
                                if (videoItems.get(i).role == 0 && isDevicePad) {
                                    if (!(mLayoutState == 5 || mLayoutState == 6)) {
                                        videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                                    }
                                } else {
                                    videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
                                }
                                if (!ViewHelper.isMySelf(userid)) {
                                    // Mirroring is set only for remote users; the local video is
                                    // left as is.
                                    if (RoomControler.isRemoteVideoMirror()) {
                                        videoItems.get(i).sf_video.setMirror(true);
                                    } else {
                                        videoItems.get(i).sf_video.setMirror(false);
                                    }
                                }
                                RoomMediaManager.getInstance().playVideo(userid, videoItems.get(i), RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, publishMode);
                            }

                            if (tkUser.getPublishState() == 3 || tkUser.getPublishState() == 1) {
                                TKRoomManager.getInstance().playAudio(userid);
                            }
                        }
                        // Full whiteboard width and hid minus toolBarHeight are passed only when
                        // notMoveVideoItems is empty, holds just this item, holds a single role-0
                        // item, or has this item second of two; otherwise zero sizes are passed.
                        if (!(notMoveVideoItems.size() == 0 || (notMoveVideoItems.size() == 1 && notMoveVideoItems.get(0).peerid.equals(videoItems.get(i).peerid)) || (notMoveVideoItems.size() == 1 && notMoveVideoItems.get(0).role == 0) || (notMoveVideoItems.size() == 2 && notMoveVideoItems.get(1).peerid.equals(videoItems.get(i).peerid)))) {
                            // Adds the status bar height as an offset only when isHaiping is set.
                            VideoItemLayoutUtils.screenLessThree(this, videoItems.get(i), mRootHolder.rel_wb_container, nameLabelHeight, 0, 0, isHaiping ? heightStatusBar : 0);
                        } else {
                            VideoItemLayoutUtils.screenLessThree(this, videoItems.get(i), mRootHolder.rel_wb_container, nameLabelHeight, mRootHolder.rel_wb.getWidth(), hid - toolBarHeight, isHaiping ? heightStatusBar : 0);
                        }
                        screenID.clear();
                    }
                } else {
                    // Every item that is not in the default state, plus the target when this is
                    // not a split, goes back to the default state.
                    if (videoItems.get(i).videoState != VideoState.defult || (videoItems.get(i).peerid.equals(obj) && !isScreen)) {
                        videoItems.get(i).isShowBig = false;

                        // Stops audio that was started for split screen, before the state is
                        // reset.
                        if (videoItems.get(i).videoState == VideoState.SplitScreen) {
                            if (videoItems.get(i).role != 0 && !android.support.v4.media.a_2.A(userid) && isAudioIsolation) {
                                TKRoomManager.getInstance().unPlayAudio(userid);
                            }
                        }
                        videoItems.get(i).videoState = VideoState.defult;
                        if (!videoItems.get(i).peerid.contains(TKUserUtil.mySelf().getPeerId())) {
                            if (videoItems.get(i).role != 0 && isAudioIsolation && TKUserUtil.mySelf_isStudent()) {
                                TKRoomManager.getInstance().unPlayAudio(userid);
                            }
                        }
                        // Playback stops and both the item and its renderer are hidden; items
                        // flagged isOnlyShowTeachersAndVideos keep playing.
                        if (!videoItems.get(i).isOnlyShowTeachersAndVideos)
                        {
                            TKRoomManager.getInstance().unPlayAudio(userid);
                            TKRoomManager.getInstance().unPlayVideo(userid, publishMode);
                            videoItems.get(i).parent.setVisibility(View.GONE);
                            videoItems.get(i).sf_video.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // The layout is rebuilt once, after all items have been updated.
            do1vsnStudentVideoLayout();
        }
    }


}
