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
import com.zalnotra.ui.vlive.TKLiveSignDialog;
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
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.quarero.layout.TkVideoLeftAndRightLayout;
import com.quarero.layout.TkVideoZhanweiUtils;
import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.common.Packager;
import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.interfaces.ShowPageBlackBordInterface;
import com.talmeno.manage.ProLoadingDoc;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.talmeno.utils.TKLog;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.talmeno.viewUi.DownloadProgressView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.entity.PageBean;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.plusfunction.TKPluginsManager;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.setting.NetworkStatusPopupWindow;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.NewMessageReminderPopWindow;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.toolcase.TimeStatuePopupwindow;
import com.zalnotra.toolcase.TimerPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.minimize.ToolsMinimizeType;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.tools.FileUtils;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.HttpTextView;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.ShowTrophyUtil;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.Translate;
import com.zalnotra.tools.VideoItemTouchEvent;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.dialog.TKWebViewDialog;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.holder.TkSurfaceViewRenderer;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.jess.arms.integration.AppManager;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.RaiseHandUtil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.utils.SpeedModeUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.StringDesignUtil;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.utils.WeiQiAndroidToJsUtil;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.LayoutZoomOrIn;
import com.zalnotra.viewutils.MoveFullBoardUtil;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.PlayBackSeekPopupWindow;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.zalnotra.viewutils.WebViewUtil;
import com.zalnotra.viewutils.WeiQiWebViewUtil;
import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import org.prinerex.EglBase;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    private static final String TAG = "LargeClassRoomActivity";

    public OneToManyRootHolder mRootHolder;
    /** Width:height of a video, e.g. 4:3. */
    public int wid_ratio = 4;
    public int hid_ratio = 3;
    /** Speed mode is on: students' videos are not received. */
    public boolean speedModelChecked;
    private List<ChatData.LiveFormData> liveFormDataList = new ArrayList<>();


    private boolean isInflated;
    private boolean isShowPlayBackPop;

    private TKLiveSignDialog signPopupView;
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
    private boolean isTransparent;
    private boolean mIsRelease;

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
                sendGiftPopUtils.sendGift(RoomInfo.getInstance().getTrophyList().get(0), map);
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
                if (!getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getBoolean("view_scale_guide", false)) {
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
                                    new StringBuilder().append("top = ").append(top).append("getMeasuredHeight")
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
                            SharedPreferences.Editor editor = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit();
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
        String doubleId = "";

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

        doubleId = object.optString("doubleId");
        boolean isScreen = object.optBoolean("isScreen");

        // doubleId may carry a ":publishMode" suffix; only the part before the colon is checked
        // against the local user.
        if (ViewHelper.isMySelf(doubleId.contains(":") ? doubleId.split(":")[0] : doubleId)) {
            VideoProfileUtil.getInstance().setSelfVideoChangeDefult();
        }

        // After this, screenID holds at most the target id. Moved positions are dropped only when
        // splitting; a plain restore keeps them.
        screenID.clear();
        if (isScreen) {
            stuMoveInfoMap.clear();
            screenID.add(doubleId);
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
                if (videoItems.get(i).peerid.equals(doubleId) && isScreen) {
                    // screenID holds only the target id here, so this matches on the first hit; it
                    // is cleared again below, so a later item with the same peerid is not split a
                    // second time.
                    if (screenID.contains(videoItems.get(i).peerid))
                    {
                        // Audio is started only on the change into split screen, not when the item
                        // is already split.
                        if (videoItems.get(i).videoState != VideoState.SplitScreen) {
                            if (videoItems.get(i).role != 0 || (videoItems.get(i).role == 0 && !TextUtils.isEmpty(videoItems.get(i).tk_vicecamera))) {
                                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(userid) && isAudioIsolation) {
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
                    if (videoItems.get(i).videoState != VideoState.defult || (videoItems.get(i).peerid.equals(doubleId) && !isScreen)) {
                        videoItems.get(i).isShowBig = false;

                        // Stops audio that was started for split screen, before the state is
                        // reset.
                        if (videoItems.get(i).videoState == VideoState.SplitScreen) {
                            if (videoItems.get(i).role != 0 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(userid) && isAudioIsolation) {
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

    private void acceptSignalingVideoDraghandle(Object data, boolean isSpeedmode) {
        // Drag layouts are ignored while a video is full screen or any screen share is listed in
        // screenID; otherwise the layout state must be 0, 1 or 4.
        if (RoomSession.fullScreen || (screenID != null && screenID.size() > 0)) {
            return;
        }
        if (mLayoutState > 1 && mLayoutState != 4) {
            return;
        }
        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }

        JSONObject jsonObject;
        if (data instanceof String) {
            String s = (String) data;
            try {
                jsonObject = new JSONObject(s);
            } catch (JSONException e) {
                jsonObject = null;
                e.printStackTrace();
            }
        } else {
            Map<String, Object> map = (Map<String, Object>) data;
            jsonObject = new JSONObject(map);
        }

        videoarr = jsonObject.optJSONObject("otherVideoStyle");
        if (videoarr != null) {
            sIterator = videoarr.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                if (ViewHelper.isPeerSpecial(key)) {
                    VideoProfileUtil.getInstance().setSelfVideoChangeDefult();
                }
                JSONObject videoJSON = videoarr.optJSONObject(key);
                if (videoJSON != null) {
                    float top = (float) videoJSON.optDouble("percentTop");
                    float left = (float) videoJSON.optDouble("percentLeft");
                    if (left < 0) {
                        left = 0;
                    }
                    if (top < 0) {
                        top = 0;
                    }
                    boolean isDrag = Tools.isTure(videoJSON.opt("isDrag"));
                    MoveVideoInfo moveVideoInfo = new MoveVideoInfo();
                    // In speed mode a special peer keeps no position, only isDrag false; its top
                    // and left stay at the MoveVideoInfo defaults and are sent out that way below.
                    if(isSpeedmode && ViewHelper.isPeerSpecial(key)){
                        moveVideoInfo.isDrag = false;
                    }else{
                        moveVideoInfo.top = top;
                        moveVideoInfo.left = left;
                        moveVideoInfo.isDrag = isDrag;
                    }
                    stuMoveInfoMap.put(key, moveVideoInfo);
                    // Speed mode only records the positions here; no video is moved and
                    // do1vsnStudentVideoLayout is skipped.
                    if (isSpeedmode) {
                        continue;
                    }
                    moveStudent(key, top, left, isDrag);
                }
            }
            if(!isSpeedmode){
                do1vsnStudentVideoLayout();
            }
        }
        // The published style covers every entry still in stuMoveInfoMap, including ones kept from
        // earlier calls, because only moveStudent removes entries and it does not run in speed
        // mode.
        if (isSpeedmode) {
            JSONObject allJSON = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            try {
                Set<String> sets = stuMoveInfoMap.keySet();
                if (sets != null) {
                    Iterator<String> sIterator = sets.iterator();
                    while (sIterator.hasNext()) {
                        JSONObject str = new JSONObject();
                        String key = sIterator.next();
                        MoveVideoInfo moveVideoInfo = stuMoveInfoMap.get(key);
                        str.put("percentTop", moveVideoInfo.top);
                        str.put("percentLeft", moveVideoInfo.left);
                        str.put("isDrag", moveVideoInfo.isDrag);
                        jsonObject1.put(key, str);
                    }
                }
                allJSON.put("otherVideoStyle", jsonObject1);
                // Only users with a role of 0 or higher publish the rebuilt layout.
                if (TKUserUtil.mySelf_role() >= 0) {
                    TKRoomManager.getInstance().pubMsg("videoDraghandle", "videoDraghandle", RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), allJSON.toString(), true, "ClassBegin", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When not zoomed, speed mode closes items with a non-zero role unless their
     * peer id is the local user's own; every other item just has its state refreshed.
     */
    private void changeVideoState() {
        if (!isZoom) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (speedModelChecked && videoItems.get(i).role != 0) {
                    if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(videoItems.get(i).peerid)) {
                        onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, speedModelChecked, null);
                    } else {
                        changeVideoItemState(videoItems.get(i));
                    }
                } else {
                    changeVideoItemState(videoItems.get(i));
                }
            }
        } else {
            // When zoomed with full-screen video on, only the first role-0 user in playingList is
            // put into the full-screen container.
            if (RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {
                RoomSession.getInstance().getPlatformMemberList();
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        FullScreenControlUtil.changeFullScreenState(LargeClassRoomActivity.this, mRootHolder.rel_fullscreen_videoitem, RoomSession.playingList.get(i), true);
                        return;
                    }
                }
            }
        }
    }

    private void do1vsnStudentUnPlayVideo(String peerid, String streamId) {
        if (peerid == null || peerid.isEmpty()) {
            return;
        }
        TKRoomManager.getInstance().unPlayVideo(peerid);
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
        // The video is unplayed even when the user is no longer in the room; only the UI cleanup
        // needs the RoomUser.
        if (roomUser == null) {
            return;
        }
        // Items are keyed as peerid, or as peerid:streamId when a stream id is given; only the
        // first match is closed.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.equals(new StringBuilder().append(peerid)
                    .append(TextUtils.isEmpty(streamId) ? "" : ":" + streamId).toString())) {
                onCloseVideoUi(roomUser, i, false, streamId);
                break;
            }
        }
    }

    /**
     * peerID may be "peerid:streamId"; the full key is matched against videoItems, and the split
     * parts are used for playback.
     */
    private void moveStudent(String peerID, float top1, float left1, boolean isdrag) {
        String peerid = peerID;
        // 单行布局时视频窗口的水平偏移量
        int width = 0;
        if (isDevicePad) {
            width = (wid - allMargin * 2) / 4;
        } else {
            if (!notMoveVideoItems.isEmpty()) {
                width = ((hid - toolBarHeight) / 2 - allMargin * 4) * wid_ratio / hid_ratio + allMargin * 2;
            }
        }
        int wid = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            final VideoItemToMany videoItem = videoItems.get(i);
            if (videoItems.get(i).peerid.equals(peerid)) {
                String streamId = null;

                if (peerID.contains(":")) {
                    peerid = peerID.substring(0, peerID.indexOf(":"));
                    streamId = peerID.substring(peerID.indexOf(":") + 1, peerID.length());
                }
                if (isdrag) {
                    RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
                    if (videoItem.videoState != VideoState.Move && !videoItem.isOnlyShowTeachersAndVideos) {
                        if ((roomUser.getPublishState() == 3 || roomUser.getPublishState() == 2)) {
                            // The renderer is created once per item and inserted at index 0, so it
                            // is drawn under the other children of rlVideoRoot.
                            if (videoItem.sf_video == null) {
                                videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(LargeClassRoomActivity.this, peerID, 0);
                                videoItem.rlVideoRoot.addView(videoItem.sf_video, 0);
                                videoItem.sf_video.setZOrderMediaOverlay(false);
                            }
                            // Mirroring follows the room setting only for peers that are not
                            // special; special peers keep their current mirror state.
                            if (!ViewHelper.isPeerSpecial(peerid)) {
                                if (RoomControler.isRemoteVideoMirror()) {
                                    videoItem.sf_video.setMirror(true);
                                } else {
                                    videoItem.sf_video.setMirror(false);
                                }
                            }
                            // Video is played only for publish state 2 or 3, and audio only for
                            // state 1 or 3.
                            RoomMediaManager.getInstance().playVideo(peerid, videoItem, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, streamId);
                            OneToManyFreeLayoutUtil.getInstance().doLayout((int) printWidth, (int) printHeight, videoItem, -1, -1);
                        }
                        if (roomUser.getPublishState() == 3 || roomUser.getPublishState() == 1) {
                            TKRoomManager.getInstance().playAudio(peerid);
                        }
                        //让view可用
                        videoItems.get(i).parent.setVisibility(View.VISIBLE);
                    }
                    int scalewidth, scaleheight;
                    // An item that is already moved keeps its measured size; any other item starts
                    // at printWidth by printHeight.
                    if (videoItem.videoState == VideoState.Move) {
                        scalewidth = videoItem.parent.getMeasuredWidth();
                    } else {
                        scalewidth = (int) (printWidth);
                    }

                    if (videoItem.videoState == VideoState.Move) {
                        scaleheight = videoItem.parent.getMeasuredHeight();
                    } else {
                        scaleheight = (int) printHeight;
                    }
                    // The height is a 4:3 share of the width, with integer division first: a width
                    // of 203 gives 203 / 4 * 3 = 150.
                    OneToManyFreeLayoutUtil.getInstance().doLayout(scalewidth, scalewidth / 4 * 3,
                            videoItem, -1, -1);

                    // A pending scale is applied only to an unmoved item that sits in rel_students
                    // and whose scale differs. The entry is removed either way, so each scale is
                    // used once.
                    if (scalemap != null && !scalemap.isEmpty() && scalemap.containsKey(videoItem.peerid) && scalemap.get(videoItem.peerid) != null) {
                        if (videoItem.videoState != VideoState.Move && videoItem.moveScale != scalemap.get(videoItem.peerid) && videoItem.parent.getParent() == mRootHolder.rel_students) {
                            videoItem.moveScale = scalemap.get(videoItem.peerid);
                            if (videoItems.size() == 1) {
                                LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scalemap.get(videoItem.peerid), printWidth, printHeight, hid - mRootHolder.rel_tool_bar.getLayoutParams().height);
                            } else {
                                LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItem, scalemap.get(videoItem.peerid), printWidth, printHeight, mRootHolder.rel_wb_container.getHeight());
                            }
                            scalewidth = (int) (printWidth * scalemap.get(videoItem.peerid));
                            scaleheight = (int) (printHeight * scalemap.get(videoItem.peerid));
                        }
                        scalemap.remove(videoItem.peerid);
                    }

                    int hei;
                    // A single video on a phone is placed within rel_parent; in every other case
                    // it is placed within rel_wb.
                    if (videoItems.size() == 1 && !isDevicePad) {
                        wid = mRootHolder.rel_parent.getWidth() - scalewidth;
                        hei = mRootHolder.rel_parent.getHeight() - scaleheight;
                    } else {
                        wid = mRootHolder.rel_wb.getWidth() - scalewidth;
                        hei = mRootHolder.rel_wb.getHeight() - scaleheight;
                    }

                    // percentTop is a share of the free height. With a height of 600, a video
                    // height of 150, 0.5 and allMargin 4, top = 450 * 0.5 + 4 = 229.
                    float top = hei * top1 + allMargin;

                    float left = 0;

                    if (mLayoutState == 1) {
                        left = wid * left1 + width + allMargin;
                    } else {
                        left = wid * left1 + allMargin;
                    }

                    videoItem.videoState = VideoState.Move;

                    // Both coordinates are clamped to at least allMargin, so a video never touches
                    // the container edge.
                    if (left < allMargin) {
                        left = allMargin;
                    }

                    if (top <= allMargin) {
                        top = allMargin;
                    }
                    // After the video is placed, its entry is dropped so that a later speed-mode
                    // publish no longer includes it.
                    stuMoveInfoMap.remove(peerID);
                    LayoutZoomOrIn.layoutMouldVideo(videoItem, (int) left, (int) top);
                } else {
                    // A video that is not dragged returns to the default state unless it is in
                    // split screen.
                    if (videoItem.videoState != VideoState.SplitScreen) {
                        videoItem.videoState = VideoState.defult;
                    }
                }
                break;
            }
        }
    }

    // 在该用户的视频窗口显示切到后台的提示
    private void setBackgroundOrReception(boolean isBackground, RoomUser roomUser) {
        if (roomUser != null && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
            for (int i = 0; i < videoItems.size(); i++) {
                if (videoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                    if (videoItems.get(i).tvCenterText != null) {
                        // Role 0 gets the teacher background text; every other role gets the
                        // student text.
                        if (roomUser.getRole() == 0) {
                            videoItems.get(i).tvCenterText.setText(R.string.tea_background);
                        } else {
                            videoItems.get(i).tvCenterText.setText(R.string.stu_background);
                        }
                    }
                }
            }
        }
    }

    // 显示视频 Fragment
    private void showVideoFragment() {

        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();

        if (videofragment != null) {
            // 判断是否为ppt视频
            if (videofragment.isPptVideo()) {
                // A PPT video is shown only while its page equals the current document page.
                // Otherwise it is muted and hidden, so leaving the page silences it.
                if (videofragment.getCurrentPage() == WhiteBoardManager.getInstance().getCurrentFileDoc()
                        .getCurrentPage()) {
                    // The fragment is added once and put on the back stack under TAG; after that
                    // it is only unmuted and shown again.
                    if (!videofragment.isAdded()) {
                        mRootHolder.rlPptContainer.setVisibility(View.VISIBLE);
                        ft.replace(R.id.rl_ppt_container, videofragment);
                        ft.addToBackStack(TAG);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        ft.commit();
                    } else {
                        videofragment.muteMedia(false);
                        ft.show(videofragment);
                        ft.commit();
                    }
                } else {
                    if (videofragment.isAdded()) {
                        videofragment.muteMedia(true);
                        ft.hide(videofragment);
                        ft.commit();
                    }
                }
                showSurfaceView(isZoom);
                WhiteBoardConfig.getsInstance().setInterceptTouchEvent(false);
            } else {
                if (!videofragment.isAdded()) {
                    // This right margin is applied only when isHaiping is set and mLayoutState is
                    // 1.
                    if (isHaiping && mLayoutState == 1) {
                        ((RelativeLayout.LayoutParams) mRootHolder.fl_share_screen
                                .getLayoutParams()).rightMargin = heightStatusBar;
                    }
                    mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                    ft.replace(R.id.fl_share_screen, videofragment);
                    ft.addToBackStack(TAG);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    ft.commit();
                }
            }
        }
    }

    // 取消全屏
    public void acceptSignalingCancelFullScreen() {
        mRootHolder.rel_control_layout.setVisibility(View.VISIBLE);
        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }

        ((TkSurfaceViewRenderer) mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video)).clearImage();

        setWhiteBoardNarrow(false);
        whiteBoardZoomToChat(false);
        if (videofragment != null) {
            // Tools are restored for the teacher, or for users with candraw who are not patrol,
            // parent, spectator or auditor.
            if ((TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()
                    || !UserPropertyUtil.isSelfPropertyTrue("candraw")) && !TKUserUtil.mySelf_isTeacher()) {
            } else {
                toolsView.showTools(true);
            }
            mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
            videofragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams(), false);
        } else if (movieFragment != null) {
            if ((TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()
                    || !UserPropertyUtil.isSelfPropertyTrue("candraw")) && !TKUserUtil.mySelf_isTeacher()) {
            } else {
                toolsView.showTools(true);
            }
            mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
            movieFragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams());
        } else {
            toolsView.dismissPop();
            MoveFullBoardUtil.getInstance().clean();
        }
        // The full-screen video is handled after the whiteboard and fragments are restored.
        controlFullScreenVideo();
    }

    @Override
    public void cameraLostResume() {
        super.cameraLostResume();
        // The camera is replayed only before class begins, or while this user publishes video,
        // state 2 or 3.
        if (!RoomSession.isClassBegin
                || TKUserUtil.mySelf().getPublishState() == 2 || TKUserUtil.mySelf().getPublishState() == 3) {
            if (videoItems != null) {
                for (VideoItemToMany item : videoItems) {
                    // Only the first item with the local user's peer id is replayed, and cameraLost is cleared
                    // only when one is found.
                    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(item.peerid)) {
                        // 重播视频
                        int replayCode = TKRoomManager.getInstance().rePlayVideo(TKUserUtil.mySelf().getPeerId(),
                                item.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                        TKLog.i(" rePlayCode:" + replayCode);
                        cameraLost = false;
                        break;
                    }
                }
            }
        }

    }

    /**
     * 修改状态
     */
    public void changeUserState(RoomUser u) {

        if (u == null) {
            return;
        }

        if (u.getProperties().containsKey("raisehand")) {
            if (TKUserUtil.mySelf().getPeerId().equals(u.getPeerId())) {
                // Your own hand-up button is only restyled while your publish state is neither 1
                // nor 3.
                if (TKUserUtil.mySelf().getPublishState() != 1 && TKUserUtil.mySelf().getPublishState() != 3) {
                    if (Tools.isTure(u.getProperties().get("raisehand"))) {//举手
                        titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_hand_click);
                        titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand);
                        titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                        titleBarView.txt_hand_up.setText(R.string.raiseing);
                    } else {//放下手
                        titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                        titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                        titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                        titleBarView.txt_hand_up.setText(R.string.raise);
                    }
                    // This runs after the raise or lower styling so that room type 8 overrides its
                    // background and text colour.
                    if (RoomInfo.getInstance().getRoomType() == 8) {
                        titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
                        titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        }

        if (videoItems == null) {
            return;
        }
        for (int i = 0; i < videoItems.size(); i++) {//刷新视频窗口的状态
            if (u.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                if (toolsView != null) {
                    videoItems.get(i).setPenStatus(this, u, toolsView);
                }
                videoItems.get(i).setVolumeStatus(u);
                if (!u.isHasVideo()) {
                    setZhanWeiNew(videoItems.get(i), true);
                }
                if (u.isDisableVideo()) {
                    setZhanWeiNew(videoItems.get(i), true);
                } else {
                    if (u.getProperties().containsKey("primaryColor")) {
                        if (!TextUtils.isEmpty((String) u.getProperties().get("primaryColor"))) {
                            toolsView.setToolPenColor();
                        }
                    } else {
                        SetRoomInfor.getInstance().setUserPenColor(this, u);
                    }
                }
                if (u.getProperties().containsKey("giftnumber") && !(u.getProperties().get("giftnumber") instanceof Boolean)) {
                    long num = Long.parseLong(u.getProperties().get("giftnumber").toString());
                    // After this block every matched item has an entry keyed by its peerid. A
                    // boolean or missing giftnumber is stored as 0.
                    if (studentTrophy.get(videoItems.get(i).getPeerid()) != null) {
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                    }
                    studentTrophy.put(videoItems.get(i).getPeerid(), num);
                } else {
                    if (studentTrophy.get(videoItems.get(i).getPeerid()) != null)
                        studentTrophy.remove(videoItems.get(i).getPeerid());
                    studentTrophy.put(videoItems.get(i).getPeerid(), 0L);
                }
                if (u.getProperties().containsKey("trophyTitleId")) {
                    // If parsing fails, rewardId stays 0, which skips the title lookup below.
                    long rewardId = 0;
                    try {
                        rewardId = Long.parseLong(u.getProperties().get("trophyTitleId").toString());
                    } catch (Exception e) {
                    }

                    if (RoomInfo.getInstance().getRewardTilteList().size() > 0 && rewardId != 0) {
                        for (int j = 0; j < RoomInfo.getInstance().getRewardTilteList().size(); j++) {
                            // Ids are compared as strings, so rewardId 12 matches a title whose id
                            // is "12".
                            if (RoomInfo.getInstance().getRewardTilteList().get(j).getId().equals(rewardId + "")) {
                                RewardTilte rewardTilte = RoomInfo.getInstance().getRewardTilteList().get(j);
                                // A changed title clears isRewardShow so the new title is shown
                                // once. The same title is not shown again on later refreshes.
                                if (!TextUtils.equals(videoItems.get(i).rewardId, rewardTilte.getId())) {
                                    videoItems.get(i).rewardId = rewardId + "";
                                    videoItems.get(i).isRewardShow = false;
                                }
                                if (!videoItems.get(i).isRewardShow) {
                                    // Items keyed with a colon that also have a vice camera set
                                    // never show the reward title.
                                    if (!(videoItems.get(i).peerid.contains(":")) || TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                                        videoItems.get(i).showReward(true, rewardTilte);
                                    }
                                }
                                // The navigation bar reward is only updated for role 2 when the
                                // user is yourself.
                                if (u.getRole() == 2 && TextUtils.equals(TKUserUtil.mySelf().getPeerId(), u.getPeerId())) {
                                    navibarReward(rewardId, rewardTilte);
                                }
                            }
                        }

                    }
                } else {
                    // Without trophyTitleId, any earlier title is hidden.
                    videoItems.get(i).txt_reward_title.setVisibility(View.GONE);
                }
                if (u.getProperties().containsKey("giftnumber") && !(u.getProperties().get("giftnumber") instanceof Boolean)) {
                    long num = Long.parseLong(u.getProperties().get("giftnumber").toString());

                    videoItems.get(i).txt_gift_num.setText("x" + num);

                    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(u.getPeerId())) {
                        // The gift count is narrowed to int before it is handed to the device
                        // settings.
                        int n = (int) num;
                        RoomDeviceSet.getmInstance().setGiftnum(n);
                    }

                } else {
                    videoItems.get(i).txt_gift_num.setText("x0");
                }


                if (u.getProperties().containsKey("isInBackGround")) {
                    setBackgroundOrReception(Tools.isTure(u.getProperties().get("isInBackGround")), u);
                }

            }

        }

        // Sorting runs once, after every matching item has been refreshed.
        sortVideoItemsOnClick();

    }

    /**
     * 修改窗口
     */
    public void changeVideoItemState(VideoItemToMany videoItem) {

        // An item without a peerid cannot be mapped to a user, so nothing is changed.
        if (videoItem == null) {
            return;
        }
        if (videoItem.peerid == null) {
            return;
        }
        if (videoItem.peerid.isEmpty()) {
            return;
        }
        String peerId = videoItem.peerid;
        String tag = null;
        // The peerid may carry a camera tag after the first colon. The part before the colon is
        // the user id used for lookup, and the rest is the tag passed to play and unplay. For
        // example, "u1:cam2" gives the user "u1" and the tag "cam2".
        if (videoItem.peerid.contains(":")) {
            peerId = videoItem.peerid.substring(0, videoItem.peerid.indexOf(":"));
            tag = videoItem.peerid.substring(videoItem.peerid.indexOf(":") + 1, videoItem.peerid.length());
        }
        RoomUser u = TKRoomManager.getInstance().getUser(peerId);
        // If the user has left the room, the item keeps its current look.
        if (u == null) {
            return;
        }

        // The publish state is read per camera from the key "publishstate:" plus the camera id.
        // The main camera wins over the vice camera, and an item with neither uses the user's
        // overall state. A missing key leaves 0, which counts as not publishing.
        int publishState = 0;
        if (videoItem.tk_maincamera != null) {
            if (u.getProperties().containsKey("publishstate:" + videoItem.tk_maincamera)) {
                publishState = (int) u.getProperties().get("publishstate:" + videoItem.tk_maincamera);
            }
        } else if (videoItem.tk_vicecamera != null) {
            if (u.getProperties().containsKey("publishstate:" + videoItem.tk_vicecamera)) {
                publishState = (int) u.getProperties().get("publishstate:" + videoItem.tk_vicecamera);
            }
        } else {
            publishState = u.getPublishState();
        }
        videoItem.img_video_back.setVisibility(View.GONE);

        // A renderer is created only on first use. It goes in at index 0 of rlVideoRoot so the
        // views added after it stay drawn above the video.
        if (videoItem.sf_video == null) {
            videoItem.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(this, videoItem.peerid, 0);
            videoItem.rlVideoRoot.addView(videoItem.sf_video, 0);

            if (TextUtils.isEmpty(videoItem.tk_maincamera) && TextUtils.isEmpty(videoItem.tk_vicecamera)) {
                videoItem.sf_video.setZOrderMediaOverlay(false);
            } else {
                setLiveSwitchDualVideo();
            }
        } else {
            // A reused renderer is first re-bound to this peerid. It is re-attached only when
            // parent does not already hold it, so it is never added twice.
            TkVideoViewCatchUtils.getmInstance().onPutPeerid(videoItem.sf_video, videoItem.peerid);
            if (videoItem.parent.indexOfChild(videoItem.sf_video) == -1) {
                TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItem.sf_video);
                videoItem.rlVideoRoot.addView(videoItem.sf_video, 0);
            }
            videoItem.sf_video.setZOrderMediaOverlay(false);
            videoItem.sf_video.setZOrderOnTop(false);
        }
        // An audio-only room always shows the placeholder and hides the renderer, whatever the
        // user's video flags say.
        if (RoomSession.isOnlyAudioRoom) {
            videoItem.img_video_back.setVisibility(View.VISIBLE);
            setZhanWeiNew(videoItem, true);
            if (videoItem.sf_video != null) {
                videoItem.sf_video.setVisibility(View.INVISIBLE);
            }
        } else {
            if (u.isHasVideo()) {
                if (u.isDisableVideo()) {
                    if (videoItem.sf_video != null) {
                        videoItem.sf_video.setVisibility(View.INVISIBLE);
                    }
                    videoItem.img_video_back.setVisibility(View.VISIBLE);
                    setZhanWeiNew(videoItem, true);
                    // When the tx video path is initialised, its live stream is paused and hidden
                    // together with the renderer.
                    if (RoomMediaManager.getInstance().initTxVideo()) {
                        RoomMediaManager.getInstance().onPauseLive(videoItem.getPeerid());
                        videoItem.txsf_video.setVisibility(View.INVISIBLE);
                    }
                } else {

                    // Only states 2 and 3 start playback. Every other value, including the default
                    // 0, falls to the placeholder branch below.
                    if (publishState > 1 && publishState < 4) {

                        if (RoomMediaManager.getInstance().initTxVideo()) {
                            videoItem.txsf_video.setVisibility(View.VISIBLE);
                            RoomMediaManager.getInstance().onResumeLive(videoItem.getPeerid());
                        }

                        if (TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo()) {
                            setLiveSwitchDualVideo();
                        }

                        setZhanWeiNew(videoItem, false);
                        if (toolsView != null) {
                            videoItem.setPenStatus(this, u, toolsView);
                        }
                        videoItem.img_video_back.setVisibility(View.GONE);

                        if (videoItem.isOnlyShowTeachersAndVideos || videoItem.videoState != VideoState.defult) {

                            // During class with zoom, full-screen video enabled and full screen
                            // on, this item's playback is left untouched.
                            if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {

                            } else {
                                // In speed mode, items whose role is not 0 are left unplayed
                                // unless peerId is the local user's own.
                                if (speedModelChecked && videoItem.role != 0 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerId)) {
                                } else {
                                    // Mirroring follows the room's remote-mirror setting unless
                                    // ViewHelper exempts this peer.
                                    if (!ViewHelper.isMirrorExempt(peerId)) {
                                        if (!RoomControler.isRemoteVideoMirror()) {
                                            videoItem.sf_video.setMirror(false);
                                        } else {
                                            videoItem.sf_video.setMirror(true);
                                        }
                                    }

                                    RoomMediaManager.getInstance().playVideo(peerId, videoItem, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, tag);
                                }
                            }

                        } else {
                            RoomMediaManager.getInstance().unPlayVideo(peerId, tag);
                        }

                    } else {//默认状态
                        if (RoomSession.isClassBegin) {//上课时候
                            if (videoItem.sf_video != null) {
                                videoItem.sf_video.setVisibility(View.INVISIBLE);
                            }
                            if (RoomMediaManager.getInstance().initTxVideo()) {
                                RoomMediaManager.getInstance().onPauseLive(videoItem.getPeerid());
                                videoItem.txsf_video.setVisibility(View.INVISIBLE);
                            }
                            videoItem.img_video_back.setVisibility(View.VISIBLE);
                            setZhanWeiNew(videoItem, true);
                        } else {//下课状态
                            if (videoItem.sf_video != null) {
                                videoItem.sf_video.setVisibility(View.VISIBLE);
                                videoItem.sf_video.setZOrderMediaOverlay(false);
                            }

                            setZhanWeiNew(videoItem, false);
                            videoItem.img_video_back.setVisibility(View.GONE);
                            if (videoItem.isOnlyShowTeachersAndVideos || videoItem.videoState != VideoState.defult) {
                                if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen) {

                                } else {
                                    if (speedModelChecked && videoItem.role != 0 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(peerId)) {
                                    } else {
                                        if (!ViewHelper.isMirrorExempt(peerId)) {
                                            if (!RoomControler.isRemoteVideoMirror()) {
                                                videoItem.sf_video.setMirror(false);
                                            } else {
                                                videoItem.sf_video.setMirror(true);
                                            }
                                        }

                                        RoomMediaManager.getInstance().playVideo(peerId, videoItem, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED, tag);
                                    }
                                }

                            } else {
                                TKRoomManager.getInstance().unPlayVideo(peerId, tag);
                            }
                        }
                    }
                }
            } else {
                // A user without video always gets the placeholder.
                if (videoItem.sf_video != null) {
                    videoItem.sf_video.setVisibility(View.INVISIBLE);
                }
                videoItem.img_video_back.setVisibility(View.VISIBLE);
                setZhanWeiNew(videoItem, true);
            }
        }

        // A missing totalauthority property counts as false and hides the speaker badge.
        boolean totalauthority = false;
        if (u.getProperties().containsKey("totalauthority")) {
            totalauthority = Tools.isTure(u.getProperties().get("totalauthority"));
        }
        videoItem.speaker_bg.setVisibility(totalauthority ? View.VISIBLE : View.GONE);
        videoItem.iv_sperker.setVisibility(totalauthority ? View.VISIBLE : View.GONE);

        videoItem.setSpeakerStatue(u);

        // An item for a vice camera alone hides the volume bar and gift count, which belong to the
        // main camera item.
        if (!TextUtils.isEmpty(videoItem.tk_vicecamera) && TextUtils.isEmpty(videoItem.tk_maincamera)) {
            videoItem.volume_bar.setVisibility(View.INVISIBLE);
            videoItem.lin_gift.setVisibility(View.GONE);
            videoItem.txt_gift_num.setVisibility(View.GONE);
        }


        // Volume status is refreshed last, after the visibility changes above.
        videoItem.setVolumeStatus(u);
    }

	/**
	 * Shows or refreshes a camera tile. userId1 set means the main camera, userId2 set means the
	 * vice camera, and both null means a single camera. Tiles are keyed "peerId" or
	 * "peerId:cameraId", e.g. peer "p1" with camera "c2" gives "p1:c2". If both ids are set,
	 * nothing matches and a new tile is taken.
	 */
	public void do1vsnStudentPlayVideo(RoomUser userBean, String userId1, String userId2) {
		int seatNumber = -1;
		sitpos = -1;
		for (int i = 0; i < videoItems.size(); i++) {
			if ((userId1 == null && userId2 == null && videoItems.get(i).peerid.equals(userBean.getPeerId()))
					|| userId1 != null && userId2 == null
					&& videoItems.get(i).peerid.equals(userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera"))
					|| userId1 == null && userId2 != null
					&& videoItems.get(i).peerid.equals(userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera"))) {

				sitpos = i;
				seatNumber = 1;

				break;
			}
		}
		if (seatNumber == -1) {
			VideoItemToMany stu = null;
			if (videoItemToManies != null && !videoItemToManies.isEmpty()) {
				for (int s = 0; s < videoItemToManies.size(); s++) {
					if (!videoItemToManies.get(s).isShow) {
						stu = videoItemToManies.get(s);
						stu.isShow = true;
						break;
					}
				}
			}

			// The pool is exhausted, so this user gets no tile. isShow is set only on the tile
			// actually claimed.
			if (stu == null) {
				return;
			}
			// A pooled tile keeps the state of its last user, so the reward, camera ids and
			// watermark are reset here.
			stu.isRewardShow = false; // 证明被复用 奖杯 隐藏;
			stu.peerid = userBean.getPeerId();
			stu.role = userBean.getRole();

			if (userBean.getRole() == 0) stu.showWaterMark();
			else {
				if (stu.ivWaterMark != null) stu.ivWaterMark.setVisibility(View.GONE);
			}
			stu.txt_name.setText(userBean.getNickName());
			stu.lin_gift.setVisibility((userBean.getRole() == 2 ||
					userBean.getRole() == 98) &&
					!RoomControler.isHideGif() ? View.VISIBLE: View.INVISIBLE);

			final VideoItemToMany finalStu = stu;
			stu.parent.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// A long press only arms canMove. It returns false so other handling of the
					// touch still runs. Layout states 2 and 3 and pending split-screen ids disable
					// moving.
					if (mLayoutState == 2 || mLayoutState == 3) {//设置了不能移动
						return false;
					}
					if (screenID != null && screenID.size() > 0) {
						return false;
					}
					if (finalStu.videoState != VideoState.SplitScreen && TKUserUtil.mySelf().isCanDraw() && RoomSession.isClassBegin) {
						finalStu.canMove = true;
					}
					return false;
				}
			});

			stu.tk_maincamera = null;
			stu.tk_vicecamera = null;
			if (userBean.getRole() == 0) {
				if (userId1 == null && userId2 == null) {
					stu.peerid = userBean.getPeerId();
					videoItems.add(0, stu);
				} else {
					if (userId1 != null && userId2 == null) {
						stu.tk_maincamera = (String) userBean.getProperties().get("tk_maincamera");
						stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera");
						if(!TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo()){
							videoItems.add(0, stu);
						}else {
							if (!TextUtils.isEmpty(stu.tk_maincamera)){
								// In dual-video mode the main-camera tile is listed only when a
								// non-empty vice camera exists. It goes after the first item, or
								// first if the list is empty.
								if(userBean.getProperties().containsKey("tk_maincamera") || userBean.getProperties().containsKey("tk_vicecamera")){
									if (userBean.getProperties().containsKey("tk_vicecamera") &&
											(userBean.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) userBean.getProperties().get("tk_vicecamera")))){
										if (videoItems.size() <= 0){
											videoItems.add(0, stu);
										}else {
											videoItems.add(1, stu);
										}
									}
								}else {
									videoItems.add(0, stu);
								}
							}
						}
					} else if (userId1 == null && userId2 != null) {
						stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera");
						stu.tk_vicecamera = (String) userBean.getProperties().get("tk_vicecamera");

						if(TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo() ){
							if(userBean.getProperties().containsKey("tk_maincamera") && (userBean.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) userBean.getProperties().get("tk_maincamera")))){
								videoItems.add(0, stu);
							}
						}else {
							// add(1, ...) needs videoItems to hold at least one item already.
							videoItems.add(1, stu);
						}
					}
				}
			} else {
				if (userId1 == null && userId2 == null) {
					stu.peerid = userBean.getPeerId();
				} else if (userId1 != null && userId2 == null) {
					stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_maincamera");
					stu.tk_maincamera = (String) userBean.getProperties().get("tk_maincamera");
				} else if (userId1 == null && userId2 != null) {
					stu.peerid = userBean.getPeerId() + ":" + userBean.getProperties().get("tk_vicecamera");
					stu.tk_vicecamera = (String) userBean.getProperties().get("tk_vicecamera");
				}
				videoItems.add(stu);
			}

			VideoItemTouchEvent.eventProcess(videoItems, stu, mRootHolder.rel_students, mRootHolder.rel_wb, printWidth, printHeight, screenID, this, toolBarHeight,
					ViewHelper.scaleSize(wid, 9, 16 * 4, hid),
					mRootHolder.vpVideolist, mRootHolder);

			changeVideoItemState(stu);
			if (speedModelChecked && userBean.getRole() != 0 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(userBean.getPeerId())) {
				// Only non-teachers reach here, and they were appended, so size() - 1 is this
				// tile.
				onCloseVideoUi(userBean, videoItems.size() - 1, speedModelChecked, null);
			}
			// A view that still has a parent cannot be added again, so it is detached first.
			TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(stu.parent);

			if (movedVideoItems.size() > 0 && notMoveVideoItems.size() == 0) {
				mRootHolder.rel_students.addView(stu.parent, 0);
			} else {
				// Inserting at childCount - 2 keeps the last two children above the tiles, e.g. 5
				// children gives index 3. This needs at least two children. When every tile has
				// been moved, the new tile goes to index 0 beneath them.
				mRootHolder.rel_students.addView(stu.parent, mRootHolder.rel_students.getChildCount() - 2);
			}
			do1vsnStudentVideoLayout();
		} else {
			if (sitpos != -1) {
				changeVideoItemState(videoItems.get(sitpos));
				if (userBean.getRole() == 0){
					videoItems.get(sitpos).showWaterMark();
				}else {
					if (videoItems.get(sitpos).ivWaterMark!= null)
					videoItems.get(sitpos).ivWaterMark.setVisibility(View.GONE);
				}
				if (speedModelChecked && userBean.getRole() != 0
						&& !TKRoomManager.getInstance().getMySelf().getPeerId().equals(userBean.getPeerId())) {
					onCloseVideoUi(userBean, sitpos, speedModelChecked, null);
				}
			}
		}
		// 更新学生界面
		for (int i = 0; i < videoItems.size(); i++) {

			final VideoItemToMany it = videoItems.get(i);

			// A listener is added to every tile on each call, and each listener removes itself
			// once its work is done.
			it.parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {

					// 视频分屏
					if (!screenID.isEmpty() && screenID.contains(it.peerid)) {
						it.videoState = VideoState.SplitScreen;
						TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(it.parent);
						if (mRootHolder.rel_students.indexOfChild(it.parent) == -1)
							mRootHolder.rel_students.addView(it.parent);
						if (!it.peerid.contains(TKUserUtil.mySelf().getPeerId())
								&& it.role != 0
								&& isAudioIsolation
								&& TKUserUtil.mySelf_isStudent()) {

							// With audio isolation, a student stops hearing other non-teacher
							// users shown in split screen.
							TKRoomManager.getInstance().unPlayAudio(DoubleShotUtils.getInstance().
									getUserId(it, true));
						}
						if (!it.isOnlyShowTeachersAndVideos) {
							RoomUser tkUser = TKRoomManager.getInstance().getUser(
									DoubleShotUtils.getInstance().getUserId(it, true));
							/**绘制视频布局---开始*/
							if (tkUser.getPublishState() == 3 || tkUser.getPublishState() == 2) {
								if (it.sf_video != null) it.sf_video = null;
								it.sf_video = TkVideoViewCatchUtils.getmInstance().getRenderer(
										LargeClassRoomActivity.this, it.peerid,
										KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 4.0F));
								it.rlVideoRoot.addView(it.sf_video,0);
								if (it.role == 0) {
									if (isDevicePad) {
										if (mLayoutState != 5 && mLayoutState != 6)
											it.sf_video.setZOrderMediaOverlay(false);
									} else it.sf_video.setZOrderMediaOverlay(false);
								} else it.sf_video.setZOrderMediaOverlay(false);
								// Mirroring is set only for remote users. The local tile keeps
								// whatever mirror it had.
								if (!TKUserUtil.mySelf().getPeerId().equals(DoubleShotUtils.getInstance().
										getUserId(it, true)))
									if (RoomControler.isRemoteVideoMirror())
										it.sf_video.setMirror(true);
									else it.sf_video.setMirror(false);
								RoomMediaManager.getInstance().playVideo(DoubleShotUtils.getInstance()
												.getUserId(it, true), it, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED,
										DoubleShotUtils.getInstance().getUserId(it, false));
							}
							/**绘制视频布局---结束*/
							/**开始播放音频*/
							if (tkUser.getPublishState() == 3 || tkUser.getPublishState() == 1) {
								TKRoomManager.getInstance().playAudio(DoubleShotUtils.getInstance()
										.getUserId(it, true));
							}
						}
						VideoItemLayoutUtils.screenLessThree(LargeClassRoomActivity.this, it, mRootHolder.rel_wb_container, nameLabelHeight,
								0, 0, isHaiping ? heightStatusBar : 0);
						// All pending split-screen ids are cleared after the first matching tile,
						// so later listeners see an empty list.
						screenID.clear();
					}
					if (it.videoState == VideoState.defult) {
						// A saved scale is applied once and then dropped.
						if (scalemap != null && scalemap.size() > 0) {
							if (scalemap.containsKey(it.peerid) && scalemap.get(it.peerid) != null) {
								it.moveScale = scalemap.get(it.peerid);
								scalemap.remove(it.peerid);
							}
						}
						if (stuMoveInfoMap.containsKey(it.peerid) && stuMoveInfoMap.get(it.peerid) != null) {
							MoveVideoInfo moveVideoInfo = stuMoveInfoMap.get(it.peerid);
							// A stored move is applied once and then removed. Returning early
							// keeps the listener attached, so the next layout pass runs it again
							// without the entry.
							moveStudent(it.peerid, moveVideoInfo.top, moveVideoInfo.left, moveVideoInfo.isDrag);
							stuMoveInfoMap.remove(it.peerid);
							do1vsnStudentVideoLayout();
							return;
						}
					}
					// This is reached only when no stored move was applied, so a tile with a
					// pending move keeps its listener until a later pass finds the entry gone.
					it.parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

				}
			});
		}
	}


    public void do1vsnStudentVideoLayout() {

        // This runs before both lists are cleared below, so it still sees the split left by the
        // previous call.
        if (mLayoutState == 2) {
            transitionVideoItems();
        }

        notMoveVideoItems.clear();
        movedVideoItems.clear();
        boolean isClearRoom = false;
        boolean add_student_have_video = false;
        boolean isSpeakerModel = false;
        for (int i = 0; i < videoItems.size(); i++) {

            // Becomes true once the local user's item is in any non-default state. It then keeps
            // the default resolution below from being applied.
            if (TKUserUtil.mySelf().getPeerId().equals(videoItems.get(i).peerid) && videoItems.get(i).videoState != VideoState.defult) {
                add_student_have_video = true;
            }

            if ((videoItems.get(i).videoState == VideoState.Move && videoItems.get(i).role == 0 && StringUtils.isEmpty(videoItems.get(i).tk_maincamera)) &&
                    (StringUtils.isEmpty(videoItems.get(i).tk_maincamera) && StringUtils.isEmpty(videoItems.get(i).tk_vicecamera))) {
                isClearRoom = true;
            }

            // && binds tighter than ||, so this reads role != 0 || (both camera fields are null).
            // Only null counts here, not an empty string, unlike the check above.
            if (videoItems.get(i).role != 0 || videoItems.get(i).tk_maincamera == null && videoItems.get(i).tk_vicecamera == null) {
                videoItems.get(i).parent.setVisibility(View.VISIBLE);
            }

            // Split-screen and moved items always go into movedVideoItems. The continue below only
            // keeps a filtered non-teacher out of the bottom strip when a student has the
            // teachers-only room setting.
            if (videoItems.get(i).videoState == VideoState.SplitScreen) {//放在一个数组中，用来处理
                movedVideoItems.add(videoItems.get(i));
                if (RoomControler.isOnlyShowTeachersAndVideos() && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(videoItems.get(i).peerid) && TKUserUtil.mySelf_isStudent() && videoItems.get(i).role != 0) {
                    continue;
                }
                notMoveVideoItems.add(videoItems.get(i));
            } else if (videoItems.get(i).videoState == VideoState.Move) {
                movedVideoItems.add(videoItems.get(i));
                if (RoomControler.isOnlyShowTeachersAndVideos() && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(videoItems.get(i).peerid) && TKUserUtil.mySelf_isStudent() && videoItems.get(i).role != 0) {
                    continue;
                }
                notMoveVideoItems.add(videoItems.get(i));
            } else {
                // Items in the default state are shown only when flagged. Otherwise this hides
                // them, even if the check above had just made them visible.
                if (videoItems.get(i).isOnlyShowTeachersAndVideos) {//比如 学生并且开启了老师模式
                    notMoveVideoItems.add(videoItems.get(i));
                } else {
                    videoItems.get(i).parent.setVisibility(View.GONE);
                }
            }
        }

        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            if (isDevicePad) {
                // Speaker mode applies when nobody is in playingList or its first entry is not
                // role 0. The phone branch below gives the same result.
                if ((RoomSession.playingList.size() == 0 || RoomSession.playingList.get(0).getRole() != 0)) {
                    isSpeakerModel = true;
                }
            } else {
                if ((RoomSession.playingList.size() > 0 && RoomSession.playingList.get(0).getRole() != 0) || (RoomSession.playingList.isEmpty() && TKUserUtil.mySelf_isPatrolAndParent())) {
                    isSpeakerModel = true;
                }
            }
        } else {
            // The starting value of true is kept when no role-0 user is publishing. Only the first
            // publishing role-0 user found is checked, because of the break. The result ends up
            // true only on a pad, with movedVideoItems not empty, and with no strip item whose
            // peerid contains that user's peer id.
            if ((RoomMediaManager.getInstance().initTxVideo() || !TKUserUtil.mySelf_isSpectator()) && !TKUserUtil.mySelf_isAuditors()) {
                //没有正在发布的老师时保持为 true
                isSpeakerModel = true;
                for (RoomUser roomUser : TKRoomManager.getInstance().getUsers().values()) {
                    if (roomUser.getRole() == 0 && roomUser.getPublishState() > 0) {
                        boolean isSpeakerShowSelf = true;
                        for (VideoItemToMany videoItem : notMoveVideoItems) {
                            // contains() rather than equals(), so a strip entry such as "abc:s1"
                            // also matches peer id "abc".
                            if (videoItem.getPeerid().contains(roomUser.getPeerId())) {
                                isSpeakerShowSelf = false;
                            }
                        }
                        if (!movedVideoItems.isEmpty() && !isDevicePad) {
                            isSpeakerShowSelf = false;
                        }
                        if (movedVideoItems.isEmpty()) {
                            isSpeakerShowSelf = false;
                        }
                        isSpeakerModel = isSpeakerShowSelf;
                        break;
                    }
                }
            }
        }

        if (mLayoutState == 2 || mLayoutState == 3) {
            VideoProfileUtil.getInstance().setSelfVideoChangeDefult();
        } else {
            // Outside layouts 2 and 3, a non-teacher whose own video is still in the default state
            // gets a resolution based on the total video count, not the strip count.
            if (!TKUserUtil.mySelf_isTeacher() && !add_student_have_video) {
                VideoProfileUtil.getInstance().setVideoSize(videoItems.size());//添加分辨率默认设置
            }
        }
        // The rebuilt lists are handed over before any layout runs.
        ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems, notMoveVideoItems);
        switch (mLayoutState) {
            case 1://常规布局
                // Speaker mode is forced off for a teacher here and in layouts 0/4, unless a
                // placeholder discussion is running. Layouts 2 and 3 keep the computed value.
                if (!StartGroupingDataUtil.isDiscussioningUseZhanWei && TKUserUtil.mySelf_isTeacher()) {//不是需要占位的讨论，并且是老师
                    isSpeakerModel = false;
                }
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (isDevicePad) {
                    OnetoManyLayoutUtil.routineDoLayout(this, isSpeakerModel, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth, hid, toolBarHeight, wid_ratio, hid_ratio, allMargin);//设置普通平铺布局
                } else {
                    // On notched screens the status bar height is passed as an offset; otherwise
                    // it is 0.
                    OnetoManyLayoutUtil.routineDoPhoneLayout(this, isSpeakerModel, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight, wid_ratio, hid_ratio, allMargin, TKBaseActivity.isHaiping ? heightStatusBar : 0);//设置普通平铺布局
                }
                break;

            case 0:
            case 4://视频在右
                if (!StartGroupingDataUtil.isDiscussioningUseZhanWei && TKUserUtil.mySelf_isTeacher()) {//不是需要占位的讨论，并且是老师
                    isSpeakerModel = false;
                }
                setWhiteBoardSize(true);
                setWhiteBoardCanvasSize();
                if (isDevicePad) {
                    OnetoManyLayoutUtil.showVideoRight(this, isSpeakerModel, mRootHolder, TKBaseActivity.mScreenValueWidth, hid, notMoveVideoItems, TKBaseActivity.toolBarHeight, wid_ratio, hid_ratio, allMargin);//设置视频在右的布局模式
                } else {
                    OnetoManyLayoutUtil.routineDoPhoneRightLayout(this, isSpeakerModel, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight, wid_ratio, hid_ratio, allMargin, TKBaseActivity.isHaiping ? heightStatusBar : 0);//设置视频在右的布局模式
                }
                onLayoutChatControl(false);

                break;

            case 2://主讲布局
                OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
                // The side view height is 0 until that view has been laid out once. With hid 1000,
                // toolbar 80 and side view 120, the speaker area gets 800.
                OnetoManyLayoutUtil.speakVideoDoLayout(isSpeakerModel, this, notMoveVideoItems, TKBaseActivity.mScreenValueWidth, hid - Constant.toolBarHeight - mRootHolder.side_view.getHeight(), wid_ratio, hid_ratio, mRootHolder, (int) printWidth, (int) printHeight, soleOnlyId, allMargin, false);
                break;
            case 3://自由布局
                OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
                if (isDevicePad) {
                    // On notched screens the status bar height comes off the width. The gap is 5
                    // width-scaled units on a pad and 4 on a phone.
                    OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(this, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0), hid - TKBaseActivity.toolBarHeight, TKBaseActivity.isHaiping ? heightStatusBar : 0, wid_ratio, hid_ratio, ScreenScale.getScaleValueByWidth(this, 5), false);    //自由模式的情况下
                } else {
                    OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(this, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0), hid - TKBaseActivity.toolBarHeight, TKBaseActivity.isHaiping ? heightStatusBar : 0, wid_ratio, hid_ratio, ScreenScale.getScaleValueByWidth(this, 4), false);    //自由模式的情况下
                }
                break;
        }

        // Sorting runs last, after the chosen layout has placed the items.
        sortVideoItemsOnClick();
    }

    /**
     * 初始化按钮和监听
     */
    @Override
    public void initData() {
        super.initData();
        // The counter is shown only when enabled and the room entity and its layout are present,
        // excluding layout "13". It reads 0 until the first run, 500 ms later.
        if (RoomControler.isShowOnlineNumber() && TKRoomManager.getInstance().getRoomEntity() != null && TKRoomManager.getInstance().getRoomEntity().getRoomLayout() != null && !TKRoomManager.getInstance().getRoomEntity().getRoomLayout().equals("13")) {
            titleBarView.ll_online_number.setVisibility(View.VISIBLE);
            titleBarView.tv_online_number.setText(String.format(getString(R.string.online_number), 0));
            if (RoomControler.isShowOnlineNumber()) {
                onlineNumberHandler.postDelayed(onlineNumberRunnable, 500);
            }
        } else {
            titleBarView.ll_online_number.setVisibility(View.GONE);
        }

		if(mRootHolder.loadingImageView != null){
            SkinTool.getmInstance().setLoadingSkin(getApplicationContext(), mRootHolder.loadingImageView);
        }
        titleBarView.txt_class_begin.setText(R.string.classbegin);
        try {
            // A new EGL context is created on every call. A RuntimeException is swallowed so the
            // room still opens without the full-screen renderer.
            mRootHolder.fullscreen_sf_video.init(EglBase.create().getEglBaseContext(), null);
        } catch (RuntimeException e) {
            //渲染器初始化失败时忽略
        }

        if (!RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        }

        mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
        mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.bg_white_board_4);

        mRootHolder.fullscreen_sf_video.setZOrderOnTop(true);
        mRootHolder.fullscreen_sf_video.setZOrderMediaOverlay(true);

        memberListPopupWindowUtils = new MemberListPopupWindowUtils(this, true, videoClickCallListener);
        memberListPopupWindowUtils.setPopupWindowClick(this);
        mInputWindowPop = new InputWindowPop(LargeClassRoomActivity.this, RoomSession.chatList, 0);

        allActionUtils = new AllActionUtils(this, this);

        ToolsPopupWindow.getInstance().setActivityAndCall(this);
        LayoutPopupWindow.getInstance().setActivityAndCall(this, 1);
        LayoutPopupWindow.getInstance().setSwitchLayout(this);

        // The gift goes only to the local user (toMap holds just self). The local property is set
        // before it is broadcast, and the count drops by one per send.
        if (RoomDeviceSet.getmInstance().getBigOrSmallClass() == 1 && RoomDeviceSet.getmInstance().getGiftnum() > 0) {
            HashMap<String, RoomUser> toMap = new HashMap<>();
            toMap.put(TKUserUtil.mySelf().getPeerId(), TKUserUtil.mySelf());
            TKUserUtil.mySelf().getProperties().put("giftnumber", RoomDeviceSet.getmInstance().getGiftnum());
            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExsender(), "giftnumber", RoomDeviceSet.getmInstance().getGiftnum());
            RoomDeviceSet.getmInstance().setGiftnum(RoomDeviceSet.getmInstance().getGiftnum() - 1);
            RoomOperation.getInstance().sendGift(toMap, null, this);
        }
        sendGiftPopUtils = new SendGiftPopUtils(this);
        sendGiftPopUtils.preLoadImage();
        chatListAdapter = new ChatListAdapter(RoomSession.chatList, this, mRootHolder.lv_chat_list);
        mRootHolder.lv_chat_list.setAdapter(chatListAdapter);
        chatListAdapter.setOnChatListImageClickListener(new ChatListAdapter.OnChatListImageClickListener() {
            @Override
            public void onChatListImageClick(String imageUrl) {
                // The viewer is created once on first click and reused for later images.
                if (mFullScreenImageView == null) {
                    mFullScreenImageView = new FullScreenImageView(LargeClassRoomActivity.this, mRootHolder.tk_rel_parent);
                }
                mFullScreenImageView.show(imageUrl);
            }
        });

        WhiteBoardConfig.getsInstance().setPlayBack(RoomSession.isPlayBack);
        WhiteBoardConfig.getsInstance().isLiuHaiping(TKBaseActivity.isHaiping);
        ToolCaseMgr.getInstance().setLiuHaiping(TKBaseActivity.isHaiping);
        ToolCaseMgr.getInstance().setPopRoomView(mRootHolder.rel_students, mRootHolder.rel_parent);
        ToolCaseMgr.getInstance().setActivity(this, mRootHolder.rel_wb, this);
        ToolCaseMgr.getInstance().setHasWhiteBoardAction();
        ToolCaseMgr.getInstance().setMoveVideo(movedVideoItems, notMoveVideoItems);


        androidx.fragment.app.FragmentManager mFragmentManager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction wBtransaction = mFragmentManager.beginTransaction();
        // A separate transaction lets each fragment commit independently of the other.
        androidx.fragment.app.FragmentTransaction faceShare = mFragmentManager.beginTransaction();
        // The tag lookup keeps a second white-board fragment from being added when the manager
        // already holds one with that tag.
        if (!wbFragment.isAdded() && mFragmentManager.findFragmentByTag("WBFragment") == null) {

            wBtransaction.add(R.id.wb_container, wbFragment, "WBFragment");
            wBtransaction.commit();

        }
        if (!faceShareFragment.isAdded()) {
            faceShare.replace(R.id.wb_protogenesis, faceShareFragment);
            faceShare.commit();
        }
        if (faceShareFragment != null) {
            faceShareFragment.setFragmentUserVisibleHint(this);
        }
        SpeedModePopupWindow.getInstance().setPopupWindowClick(this);
        intent = getIntent();
        // getSerializableExtra returns null when the launch intent has no "shareBean" extra.
        shareBean = (CheckRoomBean.ShareBean) intent.getSerializableExtra("shareBean");

        ClassRoomTitleBarView.cb_control.setVisibility(View.GONE);

    }

    @Override
    public void onClickSpeedMode(boolean isClickOpen) {
        speedModelChecked = isClickOpen;
        if (speedModelChecked) {//检测原来的在线学生，然后取消订阅
            for (int i = 0; i < videoItems.size(); i++) {
                // Only non-teacher items that pass the check are released. Teachers stay
                // subscribed.
                if (videoItems.get(i).role != 0 && !TKRoomManager.getInstance().getMySelf().getPeerId().equals(videoItems.get(i).peerid)) {
                    String id = videoItems.get(i).peerid;
                    String shareid = null;
                    // A peerid like "abc:s1" splits into user id "abc" and share id "s1". Without
                    // a colon, the share id stays null.
                    if (videoItems.get(i).peerid.contains(":")) {
                        id = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
                        shareid = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
                    }

                    //暂停的时候也得释放掉对应的render
                    TKRoomManager.getInstance().unPlayVideo(id, shareid);
                    onCloseVideoUi(TKRoomManager.getInstance().getUser(videoItems.get(i).peerid), i, true, null);
                }
            }

        } else {// 订阅后的学生
            // Turning speed mode off re-plays every user returned by SpeedModeUtil, one by one.
            for (int i = 0; i < SpeedModeUtil.changeSpeedModeStatus().size(); i++) {
                doPlayVideo(SpeedModeUtil.changeSpeedModeStatus().get(i).getPeerId());
            }
        }
    }


    @Override
    public void onError(int code, String msg) {
        // Codes not listed here are ignored.
        switch (code) {
            case 10005://网络错误
                setNetWorkError();
                break;
            case 64:
                setMoreStudentError();
                break;
            case 63://服务器错误
                setJoinRoomError();
                break;
            case 2507:
                setjoinRoomError();
                break;
            case 10004:
                //UDP
                setErrorTips(getString(R.string.udp_alert));//udp是不通的，要提示
                break;
            case 4116://用户达到最大限制
                setLargeClassUserMaxError();
                break;
            case 1516://摄像头采集错误
				showProblemDialog(getString(R.string.tk_device_problem_1516));
                break;
            case 153://摄像头被占用
				showProblemDialog(getString(R.string.tk_device_problem_1515));
                // Video tags build up joined by "&". "occupied" is written at most once, so a
                // repeat of this error leaves "occupied" unchanged. The user property is still
                // re-sent each time.
                if (StringUtils.isNotEmpty(deviceErrMsgVideo)) {//
                    if (!deviceErrMsgVideo.contains("occupied")) {//没有写入对应的错误信息。避免重复写入
                        deviceErrMsgVideo += "&occupied";
                    }
                } else {
                    deviceErrMsgVideo = "occupied";
                }
                setChangeUerPropertyVideo(deviceErrMsgVideo);
                break;
            case 1517://麦克风异常
				showProblemDialog(getString(R.string.tk_device_problem_1517));
                if (!StringUtils.isNotEmpty(deviceErrMsgAudio)) {//
                    deviceErrMsgAudio = "occupied";
                } else if (!deviceErrMsgAudio.contains("abnormal")) {
                    deviceErrMsgAudio += "&occupied";
                }
                setChangeUerPropertyAudio(deviceErrMsgAudio);

                break;

            case 104://麦克风被占用
				showProblemDialog(getString(R.string.tk_device_problem_1514));
                // An empty message becomes "occupied". Otherwise "&occupied" is appended only if
                // it is not already there, and the property is re-sent either way.
                if (!StringUtils.isNotEmpty(deviceErrMsgAudio)) {//
                    deviceErrMsgAudio = "occupied";
                } else if (!deviceErrMsgAudio.contains("occupied")) {//没有写入对应的错误信息。避免重复写入
                    deviceErrMsgAudio += "&occupied";
                }
                setChangeUerPropertyAudio(deviceErrMsgAudio);
                break;
            case 10002://进入房间失败
                setRoomError10002();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches a room signal by name. A case that returns early also skips super.onRemotePubMsg,
     * so base-class handling only runs for messages that reach the break.
     */
    @Override
    @SuppressLint("ResourceType")
    public void onRemotePubMsg(final String id, String name, long ts, Object data, boolean inList, String fromid) {
        // Stays null when data is neither a String nor a Map, so handlers that parse it get a null
        // payload.
        String ms = null;
        if (data instanceof String) {
            ms = (String) data;
        } else if (data instanceof Map) {
            ms = new JSONObject((Map<String, Object>) data).toString();
        }

        switch (name) {
            case "ChangeWbBg": {
                // Background data from the message list is stored until the background views
                // exist. Live messages apply the change at once.
                if (inList) {
                    if (WhiteBoardChangeBgUtil.viewBgs != null) {
                        WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_proto_genesis, ms);
                    } else {
                        WhiteBoardChangeBgUtil.changeData(ms);
                    }
                } else {
                    WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_proto_genesis, ms);
                }
                break;
            }

            case "FullScreen": {
                acceptSignalingFullScreen(ts, ms, inList);
                break;
            }
            case "CourseFullScreen": {
                acceptVideoFullScreen(true);
                break;
            }

            case "VideoChangeSize": {
                acceptSignalingVideoChangeSize(ms);
                break;
            }

            case "videoDraghandle": {
                acceptSignalingVideoDraghandle(ms, inList);
                // While screen share is visible, every video item drops its media-overlay ordering
                // and the video fragment takes the overlay instead.
                if (mRootHolder.fl_share_screen != null && mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE && videofragment != null) {
                    for (VideoItemToMany videoItem : videoItems) {
                        videoItem.sf_video.setZOrderMediaOverlay(false);
                    }
                    videofragment.setVideoOverlay(true);
                }
                break;
            }

            case "videoLoop": {
                acceptVideoLoop(ms, inList);
                // Set after handling, whatever the payload holds.
                Constant.isVideoLoop = true;
                break;
            }

            case "MainPeopleExchangeVideo": {
                accepMainPeopleExchangeVideo(ms);
                break;
            }

            case "OnlyAudioRoom": {
                acceptSignalingOnlyAudioRoom(inList);
                break;
            }

            case "doubleClickVideo": {
                acceptSignalingDoubleClickVideo(ms);
                break;
            }

            case "ClassBegin": {
                acceptSignalingClassBegin(inList);
                if (titleBarView != null) {
                    titleBarView.onStopTime();
                }
                if (titleBarView != null) {
                    titleBarView.setRecordStatus(RoomControler.isOpenRecord());
                }
                // On class start the teacher closes any open WeiQi board and resets its state.
                if (WeiQiWebViewUtil.WEIQISHOESTATE && TKUserUtil.mySelf_isTeacher()) {
                    mRootHolder.weiqi_rl.setVisibility(View.GONE);
                    WeiQiWebViewUtil.reset();
                }
                break;
            }

            case "StreamFailure": {
                acceptSignalingStreamFailure(ms);
                break;
            }

            case "switchLayout": {
                pagesViewTemp.onHidePageNumberPop();
                acceptSwitchLayout(ms, inList);
                break;
            }

            case "UpdateTime": {
                // Countdown to the scheduled start, only on a pad, before class begins, for the
                // teacher, and when starttime is still ahead of the service time.
                if (isDevicePad && !RoomSession.isClassBegin && titleBarView != null && RoomInfo.getInstance().starttime > RoomOperation.serviceTime && TKUserUtil.mySelf_isTeacher()) {
                    titleBarView.onStartNoInClassTime(RoomOperation.serviceTime);
                }
                acceptSignalingUpdateTime();
                if (TimerPopupWindow.getInstance().isShow() && TimerPopupWindow.isUpdateTime) {
                    TimerPopupWindow.getInstance().updateTime(ts);
                }
                // A sign-in received from the message list is replayed once the time is known
                if (isSign) {
                    acceptSignalingInitSignIn(signJson, signTs, true);
                }
                break;
            }

            case "InitSignIn": {
                // Patrol and parent users ignore sign-in entirely, and the base class never sees
                // it.
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    return;
                }
                // Only the last sign-in from the message list is kept, overwriting any earlier
                // one.
                if (inList) {
                    isSign = true;
                    signJson = ms;
                    signTs = ts;
                } else {
                    acceptSignalingInitSignIn(ms, ts, inList);
                }
                break;
            }

            case "EveryoneBanChat": {
                acceptSignalingEveryoneBanChat(ts, inList);
                break;
            }

            case "WeiQi": {
                // Opens the board only if it is hidden and the user either has video initialised
                // or is not a spectator. Otherwise the message is dropped without reaching super.
                if (mRootHolder.weiqi_rl.getVisibility() != View.VISIBLE
                        && (RoomMediaManager.getInstance().initTxVideo() || !TKUserUtil.mySelf_isSpectator())) {
                    WeiQiWebViewUtil.onWebInit(this, mRootHolder.weiqi_wv);
                    // Layout states 2 and 3 load the board but keep it hidden. The shown flag is
                    // still set.
                    if (mLayoutState != 3 && mLayoutState != 2) {
                        mRootHolder.weiqi_rl.setVisibility(View.VISIBLE);
                    }
                    WeiQiWebViewUtil.WEIQISHOESTATE = true;
                } else {
                    return;
                }
                break;
            }
            case "WeiQi_play":
            case "WeiQi_step":
            case "WeiQi_liberty": {
                // Queue the message until the WeiQi page has finished loading
                if (!WeiQiWebViewUtil.WEBVIEWPAGEFINSH) {
                    WeiQiWebViewUtil.MSGMAP.put(id, data);
                } else {
                    WeiQiAndroidToJsUtil.remoteMsg(data, name, true);
                }
                break;

            }

            // A payload without isShow throws and leaves the board visibility unchanged.
            case "Banshu_whiteBoard": {
                try {
                    JSONObject object = new JSONObject(ms);
                    boolean isShow = object.getBoolean("isShow");
                    if (isShow) {
                        mRootHolder.rlyt_black_bord.setVisibility(View.VISIBLE);
                    } else {
                        mRootHolder.rlyt_black_bord.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case "ShowPage": {
                if (!TextUtils.isEmpty(fromid) && TKUserUtil.mySelf_isTeacher()) {
                    if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(fromid)) {
                        // Role 1 sender: same file as last time means a page turn, otherwise a
                        // courseware switch.
                        if (fileId.equals(pagesViewTemp.mFileId)) {
                            if (TKRoomManager.getInstance().getUser(fromid) != null && TKRoomManager.getInstance().getUser(fromid).getRole() == 1) {
                                TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_showpage));
                            }
                        } else {
                            if (TKRoomManager.getInstance().getUser(fromid) != null && TKRoomManager.getInstance().getUser(fromid).getRole() == 1) {
                                TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_cut_courseware));
                            }
                        }
                        // Role 2 sender: a toast with the student's nickname appears only for the
                        // slide action.
                        if (TKRoomManager.getInstance().getUser(fromid) != null && TKRoomManager.getInstance().getUser(fromid).getRole() == 2) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                if (jsonObject.optString("action").equals("slide")) {
                                    TKToast.showToast(this, getString(R.string.tk_student_showpage, TKRoomManager.getInstance().getUser(fromid).getNickName()));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        fileId = pagesViewTemp.mFileId;
                    }
                }
                if (pagesViewTemp != null) {
                    pagesViewTemp.onHidePageNumberPop();
                }
                if (gson == null) {
                    gson = new Gson();
                }
                String fileid;
                PageBean pageBean = null;
                // A number format error falls back to file id "0", the same path as a plain
                // whiteboard page.
                try {
                    pageBean = gson.fromJson(ms, PageBean.class);
                    fileid = pageBean.getFiledata().getFileid();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    fileid = "0";
                }
                // Page number and background are applied only for file "0" when the enterprise
                // custom whiteboard is off. Any other file clears the background.
                if (!com.talmeno.common.RoomControler.enterpriseCustomWhiteboard() && "0".equals(fileid)) {
                    WhiteBoardChangeBgUtil.showPageNum(Integer.parseInt(gson.fromJson(ms, PageBean.class).getFiledata().getCurrpage()));
                    WhiteBoardChangeBgUtil.changeBg(mRootHolder.wb_proto_genesis, null);
                } else {
                    mRootHolder.wb_proto_genesis.setBackgroundResource(0);
                }
                if (toolsView != null) {
                    toolsView.changeSaveWhiteVisibility();
                }
                break;
            }

            case "QuestionnaireIn": {
                acceptSignalingQuestionnaireIn(ms, fromid, inList, ts);
                break;
            }

            case "LiveHideVideo": {
                // Ignored on phones, before reaching super. On a pad it resets the static flag.
                if (!isDevicePad) {
                    return;
                }
                LiveHideVideo = false;
                setLiveSwitchDualVideo();
                break;
            }

            case "LiveSwitchDualVideo": {
                if (isDevicePad) {
                    TkSpeakerLeftAndRightLayout.getInstance().setLiveSwitchDualVideo(true);
                    ArrayList videoItemList = new ArrayList<>();
                    // Only items with role 0 move to the right speaker area. An empty list skips
                    // that step but still switches the dual video.
                    for (VideoItemToMany videoItemToMany : notMoveVideoItems) {
                        if (videoItemToMany.role == 0)
                            videoItemList.add(videoItemToMany);
                    }
                    if (!videoItemList.isEmpty())
                        TkSpeakerLeftAndRightLayout.getInstance().onChangeSpeakerRight(videoItemList);
                    setLiveSwitchDualVideo();
                }
                break;
            }

            case "LiveRoomNoticeInform": {
                acceptSignalingLiveRoomNoticeInform(ms, inList);
                break;
            }

            case "ClearChat": {
                if (chatListAdapter != null) {
                    chatListAdapter.notifyDataSetChanged();
                }
                clearNoReadChatMessage();
                break;
            }

            case "allMute": {
                try {
                    JSONObject jsonObject = new JSONObject(ms);
                    // Toasts for both directions are shown before any publish-state change.
                    boolean allMute = jsonObject.getBoolean("allMute");// true表示禁音，false表示解除禁音


                    if (allMute) {
                        TKToast.customToastTop(this, getString(R.string.open_all_microphone));
                    } else {
                        TKToast.customToastTop(this, getString(R.string.close_all_microphone));
                    }

                    // Publish state is only changed for users whose TkVersion is above 11, with
                    // role 2 and no true totalauthority property.
                    if (Integer.parseInt(TKUserUtil.mySelf().getTkVersion()) > 11) {
                        RoomUser m = TKUserUtil.mySelf();
                        if (!(m.getProperties().containsKey("totalauthority") && Tools.isTure(m.getProperties().get("totalauthority")))) {
                            if (m.getRole() == 2) {
                                // Muting maps state 2 to 3 and 4 to 1. Unmuting reverses it, 3 to
                                // 2 and 1 to 4. Other states are left as they are.
                                if (allMute) {
                                    if (m.getPublishState() == 2) {
                                        DoubleShotUtils.getInstance().pushNewState(m, RoomPubMsgToIdUtil.getInstance().getToAll(), 3);
                                    } else if (m.getPublishState() == 4) {
                                        DoubleShotUtils.getInstance().pushNewState(m, RoomPubMsgToIdUtil.getInstance().getToAll(), 1);
                                    }
                                } else {
                                    if (m.getPublishState() == 3) {
                                        DoubleShotUtils.getInstance().pushNewState(m, RoomPubMsgToIdUtil.getInstance().getToAll(), 2);
                                    } else if (m.getPublishState() == 1) {
                                        DoubleShotUtils.getInstance().pushNewState(m, RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                                    }

                                }
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            }

            case "MiniBlackBoard_upload":
            case "MiniBlackBoard_upload_Student": {
                StringBuilder sb = new StringBuilder();
                try {
                    JSONObject jsonObject = new JSONObject(ms);
                    String path = jsonObject.getString("swfpath");
                    // Inserts "-1" before the extension, e.g. "img/a.png" becomes "img/a-1.png".
                    // Only the first two dot-separated parts are kept, so "a.b.png" becomes
                    // "a-1.b". A path without a dot passes an empty string.
                    if (path.contains(".")) {
                        String picName = path.split("\\.")[0];
                        String picNameEnd = path.split("\\.")[1];
                        sb.append(picName).append("-1").append(".").append(picNameEnd);
                    }
                    ToolCaseMgr.getInstance().setSmallWhiteBoardBg(sb.toString(), id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            }

            case "AssemblyDisband": {
                TKUserUtil.mySelf_isPlayback();
                // A room whose parentSerial equals its own serial ignores the disband, and super
                // is skipped.
                if (RoomInfo.getInstance().parentSerial != null && RoomInfo.getInstance().parentSerial.equals(RoomInfo.getInstance().getSerial())) {
                    return;
                }
                if (TKUserUtil.mySelf_isStudent()) {
                    // Set before the parentSerial check, so a student without a parent room still
                    // has these values changed.
                    statuetype = 1;
                    isFinshThisActivity = false;
                    if (StringUtils.isEmpty(RoomInfo.getInstance().parentSerial)) {

                        return;
                    }
                    room_code = RoomInfo.getInstance().parentSerial;
                    room_code_del = RoomInfo.getInstance().getSerial();
                    SharedPreferences.Editor sp = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit();
                    sp.putString("userName", TKUserUtil.mySelf().getNickName());
                    sp.putString("parentSerial", room_code);
                    sp.putString("serial", room_code_del);
                    // commit writes synchronously, so the values are stored before the delayed
                    // handler runs.
                    sp.commit();
                    RoomDeviceSet.getmInstance().setBigOrSmallClass(1);
                    // Handle the disband after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            acceptAssemblyDisbandMsg();
                        }
                    }, 1000);
                }
                break;
            }

            case "BigRoom": {
                acceptSignalingBigRoom();
                break;
            }
        }
        super.onRemotePubMsg(id, name, ts, data, inList, fromid);
    }


    /**
     * Updates the unread chat count and reminder, opens red envelopes, then refreshes the chat
     * list.
     */
    @Override
    public void onMessageReceived(RoomUser user, JSONObject msg) {

        // With the chat list hidden, the unread count equals the cached message count. With it
        // visible, the cache is emptied because everything is on screen.
        if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(user.getPeerId()) && mRootHolder.lv_chat_list.getVisibility() == View.GONE) {
            setNoReadChatMessage(RoomSession.chatDataCache.size());
            if (!RoomControler.hideNewMessageReminder()) {
                NewMessageReminderPopWindow.getInstance().showPopupWindow(LargeClassRoomActivity.this, mRootHolder.iv_message, user, msg);
            }
        } else if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            RoomSession.chatDataCache.clear();
        }

        // Red envelopes are not opened for playback, patrol, parent or auditor users.
        if (msg.optString("msgtype").equals("redenvelope") && !TKUserUtil.mySelf_isPlayback() && !TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isAuditors()) {
            // An already open dialog is refilled and restarted instead of being shown again, and
            // its callback is left as it was.
            if (TkLiveRedPacketDialog.getInstance().getDialog() != null && TkLiveRedPacketDialog.getInstance().getDialog().isShowing()) {
                TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id"))
                        .setBlessing(msg.optString("redpacket_blessing"))
                        .setRedUser(user.getNickName())
                        .setRedUserRole(user.getRole())
                        .onOpenDetail(false);
                TkLiveRedPacketDialog.getInstance().onReStart();

            } else {
                TkLiveRedPacketDialog.getInstance().setRedpacketId(msg.optString("redpacket_id"))
                        .setBlessing(msg.optString("redpacket_blessing"))
                        .setRedUser(user.getNickName())
                        .setRedUserRole(user.getRole())
                        .onOpenDetail(false)
                        .show(getSupportFragmentManager(), TkLiveRedPacketDialog.class.getName());

                TkLiveRedPacketDialog.getInstance().setOnCallBackListener(new TkLiveRedPacketDialog.OnCallBackListener() {
                    @Override
                    public void onCallRedState(String redPacketId, int redState) {
                        // Walks from the newest chat entry backwards. The bounds check ends the
                        // loop once the index drops below zero, and the first matching red
                        // envelope stops the search.
                        for (int i = RoomSession.chatList.size() - 1; i < RoomSession.chatList.size(); i--) {
                            if (i < 0 || i > (RoomSession.chatList.size() - 1)) {
                                break;
                            }
                            if (RoomSession.chatList.get(i).getMsgtype() != null && RoomSession.chatList.get(i).getMsgtype().equals("redenvelope") && redPacketId.equals(RoomSession.chatList.get(i).getRedpacket_id())) {
                                RoomSession.chatList.get(i).setRedpacketState(redState);
                                if (chatListAdapter != null) {
                                    chatListAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                    }
                });
            }
        }

        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
    }

	@Override
	public void onRoomJoin() {
		super.onRoomJoin();
		mRootHolder.re_loading.setVisibility(View.GONE);
		ChatManager.getInstance().parseChatData();
		TKLog.uploadLog("onRoomJoin isJoinRoomUI:" + isJoinRoomUI);
		// Everything below runs only on the first join for this activity; a later onRoomJoin, such
		// as after a reconnect, only hides the loading view and re-parses chat data.
		if (isJoinRoomUI) return;
		isJoinRoomUI = true;
		mLayoutState = RoomInfo.getInstance().getRoomlayout();
		setViewSize();
		initData();
		bindListener();
		crateToolsPage(view);
		ToolCaseMgr.getInstance().syncEditView.setRootView(mRootHolder.wb_container, mRootHolder.rel_wb_container);
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		// The list is static, so it outlives this activity; it is refilled only when it holds
		// fewer than 6 items, and 12 are added each time (0 → 12, 5 → 17).
		if (videoItemToManies != null && videoItemToManies.size() < 6) {
			for (int i = 0; i < 12; i++) {
				VideoItemToMany videoItemToMany = new VideoItemToMany(this);
				videoItemToManies.add(videoItemToMany);
			}
		}

		RoomUser mySelf = TKUserUtil.mySelf();
		if (mySelf.getProperties().containsKey("totalauthority")) {
			boolean bisNumber = Tools.isTure(mySelf.getProperties().get("totalauthority"));
			if (bisNumber) {
				// 延迟1秒后恢复全部权限并改回发布状态3
				CountDownTimer timer = new CountDownTimer(1000, 1000) {
					@Override
					public void onTick(long l) {
					}

					@Override
					public void onFinish() {
						HashMap<String, Object> userproperties = new HashMap<>();
						userproperties.put("totalauthority", true);
						userproperties.put("candraw", true);
						userproperties.put("canupload", true);
						userproperties.put("publishstate", 3);
						TKRoomManager.getInstance().changeUserProperty(
								mySelf.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), userproperties);
					}
				};
				timer.start();
			}
		}
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
			BlackListUtil.getMeCatchBlackState(this);
		}
		TKRoomManager.getInstance().setInBackGround(false);

		// 初始化回放布局
		if (TKUserUtil.mySelf_isPlayback()) {
			mRootHolder.rel_tool_bar.setVisibility(View.INVISIBLE);
			ViewStub vs_play_back = mRootHolder.vs_play_back;
			if (vs_play_back != null) {
				// A ViewStub can be inflated only once, because inflating removes it from its
				// parent; later joins reuse the stored inflated view.
				if (!isInflated) {
					inflate = vs_play_back.inflate();
				}
				mRootHolder.re_play_back = inflate.findViewById(R.id.re_play_back);
				mRootHolder.rel_play_back_bar = inflate.findViewById(R.id.re_back_bar);
				if(titleBarView!=null && titleBarView.getTitleBarLayoutParams()!=null){
					mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
				}
				mRootHolder.img_play_back_out = inflate.findViewById(R.id.img_play_back_out);
				mRootHolder.tv_back_name = inflate.findViewById(R.id.tv_back_name);
			}
			mRootHolder.img_play_back_out.setOnClickListener(this);
			mRootHolder.tv_back_name.setText(RoomInfo.getInstance().getRoomName());
			if (playbackControlUtils == null) {
				playbackControlUtils = new PlaybackControlUtils(this, () -> {
					if (mPlayBackSeekPopupWindow != null) {
						mPlayBackSeekPopupWindow.dismiss();
					}
				});
			}
			if (mPlayBackSeekPopupWindow == null) {
				mPlayBackSeekPopupWindow = new PlayBackSeekPopupWindow(this, mRootHolder.re_play_back);
			}
			// If the dialog flag is not set, starting the seek popup timer is deferred through
			// isShowPlayBackPop; post runs it after the current layout pass.
			if (isShowDialog) {
				mRootHolder.tv_back_name.post(() -> {
					mPlayBackSeekPopupWindow.startTimer(playbackControlUtils);
				});
			} else {
				isShowPlayBackPop = true;
			}
			ToolCaseMgr.getInstance().setPlayBackSeekPopupWindow(mPlayBackSeekPopupWindow);
			// The listener returns true for every event, so touches never reach views under the
			// playback layer.
			mRootHolder.re_play_back.setOnTouchListener((v, event) -> {
				switch (event.getActionMasked()) {
					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_UP:
						// Because the event is consumed here, the checkbox is toggled by hand when
						// the tap lands inside it.
						if (Tools.isInView(event, mRootHolder.cb_message)) {
							if (mRootHolder.cb_message.isChecked()) {
								mRootHolder.cb_message.setChecked(false);
							} else {
								mRootHolder.cb_message.setChecked(true);
							}
						} else {
							// The control popup and its hide timer start only when the controls
							// are not already showing, so repeated taps do not restart them.
							if (!playbackControlUtils.isShowing) {
								playbackControlUtils.startHideTimer(mPlayBackSeekPopupWindow.rel_play_back);
								mRootHolder.re_play_back.post(() -> {
									mPlayBackSeekPopupWindow.showPopupWindow();
								});
							}
						}
						break;
				}
				return true;
			});
		}

		// 申请发布按钮初始化背境
		if (RoomInfo.getInstance().getRoomType() == 8) {
			titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
			titleBarView.txt_hand_up.setTextColor(Color.WHITE);
		}
		RoomOperation.getInstance().handAction(titleBarView.iv_hand_up,
				titleBarView.txt_hand_up, titleBarView.rl_hand_up, this);

		setCheckBoxEnabled();
		showChatPopupWindow();
		if (mLayoutState == 3) {
			titleBarView.ll_action_bar_item_notice.setVisibility(View.GONE);        // 左上角公告按钮消失
			titleBarView.view_actionbar_item_notice_line.setVisibility(View.GONE);  // 左上角公告横线隐藏
		}
		// The popup and the touch handler keep their own copy of the layout state, so both must be
		// updated whenever mLayoutState changes.
		LayoutPopupWindow.getInstance().layoutState = mLayoutState;
		VideoItemTouchEvent.mLayoutState = mLayoutState;
		if (mLayoutState == 2 || mLayoutState == 3) { // 多分屏时隐藏相关view
			// The height passed is the screen height less the toolbar and 4 more pixels, for
			// example 1080 - 120 - 4 = 956.
			OnetoManyLayoutUtil.hideView(mRootHolder,
					TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight - 4);
		} else {
			OnetoManyLayoutUtil.showView(mRootHolder);// 单分屏按正常逻辑走
		}
		if (RoomControler.isShowFloat()) {
			floatText.setText(TKUserUtil.mySelf_isPlayback() ? getString(R.string.replay) + RoomInfo.getInstance().getSerial() + getString(R.string.punished) : TKUserUtil.mySelf().getNickName() + RoomInfo.getInstance().getSerial() + getString(R.string.punished));
			mRootHolder.fb_view.startFloat();
		}
		initViewByRoomTypeAndTeacher(TKUserUtil.mySelf_isTeacher());
		if (RoomInfo.getInstance().getIslanguagepack() == 1) {
			RoomOperation.getInstance().getFastReplyMsg(this);
		}
		// This runs only on a join that follows a lost connection. If the role saved at that time
		// was 98, the hand-up button gets its normal look back and publishstate is reset to 0. The
		// flag is then cleared so this happens once.
		if (isonConnectionLost) {
			if (connectionLostMyRole == 98) {
				titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
				titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
				// Room type 8 uses the live background with white text instead of this colour.
				int colorId = getColor(R.color.color_BA4803_);
				if (RoomInfo.getInstance().getRoomType() == 8) {
					titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
					colorId = getColor(R.color.white);
				}
				titleBarView.txt_hand_up.setTextColor(colorId);
				String handUp = RoomPubMsgToIdUtil.getInstance().getToExauditor();
				String role = "publishstate";
				TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(),
						handUp, role, 0);
			}
			isonConnectionLost = false;
		}
		isTipsBackGround = true;
	}

	/**
	 * 判断白板，视频，共享是否显示
	 *
	 * @param file_id 共享的FileID
	 * @param state   共享的状态
	 */
	@Override
	public void onShareFileState(String file_id, int state, Map<String, Object> shareFileAttrObj) {
		// State 0 ends the share: the media fragment is removed, the file is stopped and the
		// whiteboard and message area come back.
		if (state == 0) {
			removeMovieFragment();
			changeVideoState();
			// The teacher always gets the tools. Other users get them only with candraw and only
			// when they are not patrol/parent, spectator or auditor.
			if ((!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isSpectator() && !TKUserUtil.mySelf_isAuditors() && UserPropertyUtil.isSelfPropertyTrue("candraw")) || TKUserUtil.mySelf_isTeacher()) {
				toolsView.showTools(true);
			}
			mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);      // 显示白板
			TKRoomManager.getInstance().unPlayFile(file_id);
			mRootHolder.fl_share_screen.setVisibility(View.GONE);
			WhiteBoardConfig.getsInstance().hideWalkView(false);
			mRootHolder.rl_message.setVisibility(View.VISIBLE);
		} else if (state == 1) {
			mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
			movieFragment = MovieFragment.getInstance();
			movieFragment.setFullscreen_video_param(fullscreen_video_param);
			movieFragment.setWhiteBroadparam(mRootHolder.fl_share_screen.getLayoutParams());
			mediafragmentManager = this.getSupportFragmentManager();
			ft = mediafragmentManager.beginTransaction();
			hidePopupWindow(false, false);
			mRootHolder.rl_message.setVisibility(View.GONE);
			toolsView.dismissPop();
			WhiteBoardConfig.getsInstance().hideWalkView(true);
			// A zoomed full-screen video leaves full screen before the shared file is shown.
			if (isZoom && RoomControler.isFullScreenVideo()) {
				FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, null, false);
			}
			if (wbFragment != null) {
				WhiteBoardConfig.getsInstance().closeNewPptVideo();
			}

			// The peer id is set before the isAdded check, so a fragment that is already showing
			// picks up the new file.
			movieFragment.setShareFilePeerId(file_id);
			if (!movieFragment.isAdded()) { // 未被添加, 显示文件
				mRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
				ft.replace(R.id.fl_share_screen, movieFragment);
				ft.commit();
				setPopupWindowVisibility(View.GONE);
			}
		}
	}


    @SuppressLint("ResourceAsColor")
    @Override
    public void onUserPropertyChanged(RoomUser roomUser, Map<String, Object> map, String fromPeerId) {
        super.onUserPropertyChanged(roomUser, map, fromPeerId);
        // The layout is rebuilt only when both the publish state and the role differ from the
        // saved values; a change in just one of them does not rebuild. The saved values are
        // updated first so the rebuild sees the new ones.
        if (TKUserUtil.mySelf().getPeerId().equals(roomUser.getPeerId()) && map.containsKey("publishstate")
                && savePublishState != roomUser.getPublishState()
                && saveRole != roomUser.getRole()) {
            saveRole = TKUserUtil.mySelf_role();
            savePublishState = TKUserUtil.mySelf().getPublishState();
            initViewByRoomTypeAndTeacher(TKUserUtil.mySelf_isTeacher());
            if (SettingPopupWindow.getInstance().isShowing()) {
                SettingPopupWindow.getInstance().updateUiWithRole();
            }
        }
        if (map.containsKey("publishstate")){
            if (roomUser.getPublishState() == 0) { //初始化下掉视频，清除占位图
                if (mRootHolder != null) {
                    if (mRootHolder.rel_students != null) {
                        TkVideoZhanweiUtils.cleanPlaceHolder(mRootHolder.rel_students, roomUser);
                    }
                }
            }
        }
        // Runs for every change, before any early return below.
        preCreateVideoItem();
        // The hand-up button is refreshed when the publish state changes, or when roomUser's
        // raisehand was changed by someone other than that user.
        if (map.containsKey("publishstate")
                || (map.containsKey("raisehand") && TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && !fromPeerId.equals(roomUser.getPeerId()))) {
            if ((TKUserUtil.mySelf_isStudent() || (TKUserUtil.mySelf_isSpectator())) && TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())
                    && !UserPropertyUtil.isSelfPropertyTrue("raisehand")) {
                // Own publish states 0, 2 and 4 re-enable the raise button; any other state greys
                // it out and closes the tip popup.
                if (TKUserUtil.mySelf().getPublishState() == 0
                        || TKUserUtil.mySelf().getPublishState() == 2
                        || TKUserUtil.mySelf().getPublishState() == 4) {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_top_bar_btn_bg);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_rase_hand_normal);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_BA4803_));
                    // Room type 8 overrides the background and text colour just set above.
                    if (RoomInfo.getInstance().getRoomType() == 8){
                        titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_live_handup_bg);
                        titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.white));
                    }
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    controlHandViewVisiable(false);
                    // && binds tighter than ||, so this holds whenever the own publish state is 0,
                    // and clears the own raisehand whatever isclickRase returns.
                    if (!RoomControler.isclickRase()
                            && (TKUserUtil.mySelf().getPublishState() == 0 && Tools.isTure(map.get("raisehand")))
                            || (TKUserUtil.mySelf().getPublishState() == 0)) {
                        TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                                "raisehand", false);
                    }
                } else {
                    titleBarView.rl_hand_up.setBackgroundResource(R.drawable.tk_shape_hand_up_can_not_click);
                    titleBarView.iv_hand_up.setImageResource(R.drawable.tk_commom_btn_hand_no_click);
                    titleBarView.txt_hand_up.setText(R.string.raise);
                    titleBarView.txt_hand_up.setTextColor(getResources().getColor(R.color.color_80ffffff));
                    RaseHandTipPopWindow.getInstance().dismiss();
                }

            }
        }
        if (map.containsKey("publishstate") && TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && !TKUserUtil.mySelf_isTeacher()) {
            // The value must be an Integer; any other type, or a missing value, throws here.
            int pubState = (int) map.get("publishstate");
            if (pubState == 2 || pubState == 3) {
                // With video disabled locally, a request for state 2 or 3 is answered by resetting
                // waitingPublish to 0, and the rest of this change is dropped.
                if (TKUserUtil.mySelf().isDisableVideo()) {
                    TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                            "waitingPublish", 0);
                    return;
                }
            }
        }
        // Camera swap. This branch always returns, so nothing after it runs for this change.
        if (map.containsKey("tk_maincamera")) {
            // The main camera is publishing and no vice camera is publishing. When a vice camera
            // is set, the map must carry its "publishstate:" key, or the unboxing throws.
            if (map.containsKey("publishstate:" + roomUser.getTkMainCamera()) && (int) map.get("publishstate:" + roomUser.getTkMainCamera()) > 0
                    && (TextUtils.isEmpty(roomUser.getTkViceCamera()) || (int) map.get("publishstate:" + roomUser.getTkViceCamera()) == 0)) {
                for (VideoItemToMany item : videoItems) {
                    // Matching uses contains, so any tile key that includes this peer id counts.
                    // Only the first tile not keyed to the main camera is unplayed, then the
                    // method returns.
                    if (item.peerid.contains(roomUser.getPeerId())
                            && !item.peerid.equals(roomUser.getPeerId() + ":" + roomUser.getTkMainCamera())) {
                        do1vsnStudentUnPlayVideo(roomUser.getPeerId(), item.tk_maincamera);
                        return;
                    }
                }
            } else if (map.containsKey("tk_vicecamera") && map.containsKey("publishstate:" + roomUser.getTkViceCamera())
                    && (int) map.get("publishstate:" + roomUser.getTkViceCamera()) > 0) {
                // Both camera tiles of this user are removed, then the user is played again and
                // the layout redone.
                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getTkMainCamera())
                            || videoItems.get(i).peerid.equals(roomUser.getPeerId() + ":" + roomUser.getTkViceCamera())) {
                        doUnPlay(videoItems.get(i));
                        videoItems.remove(i);
                        // Steps back after removal so the element that shifted into slot i is
                        // checked too. Example: removing index 2 of 5 moves the old index 3 to
                        // index 2.
                        i -= 1;
                    }
                }
                doPlayVideo(roomUser.getPeerId());
                do1vsnStudentVideoLayout();
            }
            return;
        } else if (map.containsKey("tk_vicecamera")) {
            // An empty vice camera means it was dropped. Only the first tile of this user that
            // carries a vice camera is removed, and the method returns either way.
            if (StringUtils.isEmpty((String) map.get("tk_vicecamera"))) {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItems.get(i).peerid.contains(roomUser.getPeerId()) && !StringUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                        doUnPlay(videoItems.get(i));
                        videoItems.remove(i);
                        do1vsnStudentVideoLayout();
                        break;
                    }
                }
                return;
            }
        }
        // Runs when the user has a non-empty vice camera and the change carries that camera's
        // publish state.
        if (roomUser.getProperties().containsKey("tk_vicecamera") && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))
                && map.containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
            String viceCamera = (String) roomUser.getProperties().get("tk_vicecamera");
            // The value is read from the user's properties, not from the map, so it must be
            // present there as an Integer.
            int publishstate = (int) roomUser.getProperties().get("publishstate:" + viceCamera);
            // Overall state 0 undoes the double-click and move state, closes this user's popup,
            // and stops the audio.
            if (roomUser.getPublishState() == 0) {
                if (screenID.contains(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                }
                if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                }
                // The teacher popup closes only for role 0, and the student popup only for role 2,
                // and only when the popup belongs to this peer.
                if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (teaPopupWindow != null)
                        teaPopupWindow.dismiss();
                }
                if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (studentPopupWindow != null)
                        studentPopupWindow.dismiss();
                }
                doUnPlayAudio(roomUser.getPeerId());
            } else {
                // Switches on the vice camera's own publish state, not on the overall one.
                switch (publishstate) {
                    case 0:
                        break;
                    case 1:
                        if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()))
                            doPlayAudio(roomUser.getPeerId());
                        else
                            onStageMyself();
                        break;
                    case 2:
                        // In speed mode, video plays only for role 0 users or when this peer-id
                        // check passes.
                        if ((roomUser.getRole() == 0
                                || TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()))
                                || !speedModelChecked) {
                            doPlayVideo(roomUser.getPeerId());
                        }
                        break;
                    case 3:
                        if ((roomUser.getRole() == 0
                                || TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()))
                                || !speedModelChecked) {
                            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                                onStageMyself();
                            } else
                                doPlayVideo(roomUser.getPeerId());
                        }
                        break;
                    case 4:
                        doPlayVideo(roomUser.getPeerId());
                        break;
                }
            }
        }
        // Main publish state. This also runs after the vice-camera switch above, so both can start
        // playback for the same user.
        if (map.containsKey("publishstate")) {
            if (roomUser.getPublishState() == 0) {
                // Placeholders are cleared only for this peer's tiles that are moved or
                // split-screen.
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if ((notMoveVideoItems.get(i).videoState == VideoState.Move
                            || notMoveVideoItems.get(i).videoState == VideoState.SplitScreen)
                            && notMoveVideoItems.get(i).peerid.equals(roomUser.getPeerId())) {
                        OnetoManyLayoutUtil.cleanZhanwei(mRootHolder, notMoveVideoItems.get(i));
                    }
                }
                if (screenID.contains(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendDoubleClickVideoRecovery(roomUser.getPeerId());
                }
                if (stuMoveInfoMap.containsKey(roomUser.getPeerId())) {
                    SendingSignalling.getInstance().sendStudentNoMove(roomUser.getPeerId());
                }
                if (roomUser.getRole() == 0 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (teaPopupWindow != null)
                        teaPopupWindow.dismiss();
                }
                if (roomUser.getRole() == 2 && roomUser.getPeerId().equals(solepopwindowPid)) {
                    if (studentPopupWindow != null)
                        studentPopupWindow.dismiss();
                }

                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                    doUnPlayAudio(roomUser.getPeerId());
                } else {
                    TKRoomManager.getInstance().unPlayVideo(roomUser.getPeerId());
                }
                // The playback list button comes back only when the room does not hide it and the
                // peer-id check passes.
                if (!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton() &&
                        TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())){
                    titleBarView.playBackList.setVisibility(View.VISIBLE);
                }
            } else if (roomUser.getPublishState() == 1) {
                if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                    onStageMyself();
                }
                doPlayAudio(roomUser.getPeerId());
            } else if (roomUser.getPublishState() == 2) {
                if ((roomUser.getRole() == 0
                        || TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()))
                        || !speedModelChecked) {
                    if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
                        doPlayVideo(roomUser.getPeerId());
                    } else {
                        onStageMyself();
                    }
                }
            } else if (roomUser.getPublishState() == 3) {
                if ((roomUser.getRole() == 0
                        || TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()))
                        || !speedModelChecked) {
                    // For a teacher who passes the peer-id check, state 3 goes through doPlayVideo
                    // instead of onStageMyself.
                    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())
                            && !TKUserUtil.mySelf_isTeacher()) {
                        onStageMyself();
                    } else
                        doPlayVideo(roomUser.getPeerId());
                }
            }else if (roomUser.getPublishState() == 4){
                doPlayVideo(roomUser.getPeerId());
            }
        }

        // Runs only while class has begun, full-screen video is enabled and active, and "hasvideo"
        // changed. That value must be a Boolean.
        if (RoomSession.isClassBegin && RoomControler.isFullScreenVideo() && RoomSession.fullScreen &&
                map.containsKey("hasvideo")) {
            boolean isHasvideo = (boolean) map.get("hasvideo");
            RoomSession.getInstance().getPlatformMemberList();
            for (int i = 0; i < RoomSession.playingList.size(); i++) {
                if (RoomSession.playingList.get(i).getRole() == 0) {
                    if (videofragment != null) {
                        videofragment.controlFloatVideoVisible(isHasvideo, RoomSession.playingList.get(i)
                                .getPeerId());
                    }else if (movieFragment != null){
                        movieFragment.setFullscreenShow(RoomSession.playingList.get(i).getPeerId(),isHasvideo);
                    }  else {
                        FullScreenControlUtil.changeFullScreenState(this,
                                mRootHolder.rel_fullscreen_videoitem,
                                RoomSession.playingList.get(i), isHasvideo);
                    }
            break;
       }
     }
    }

    // The blacklist changes only the local user's chat input, even when the flag is set on others.
    if (map.containsKey("inblacklist")) {
        boolean inblack = Tools.isTure(map.get("inblacklist"));
        if (TKUserUtil.mySelf().getPeerId().equals(roomUser.getPeerId())) {
            setDisAbleChat(inblack);
            BlackListUtil.setBlackList(this, inblack, mRootHolder.tv_input, mInputWindowPop);
        }
    }

    // Teacher-side raise-hand indicator. Layout states 0 and 1 use the first control set, and
    // every other state uses the second set.
    if (TKUserUtil.mySelf_isTeacher()) {
        if (map.containsKey("raisehand")) {
            if (Tools.isTure(map.get("raisehand"))) {
                MemberRaiseHandutil.getInstance().getRoomUsers().add(roomUser);
                if (TKUserUtil.mySelf_isTeacher()) {
                if (mLayoutState == 0
                        || mLayoutState == 1) {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
                    } else {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
                    }
                    controlHandViewVisiable(true);
                }
            } else {
                MemberRaiseHandutil.getInstance().removeUser(roomUser);
                // After a hand is lowered, the indicator stays on only if others still have raised
                // hands and the member list is not open. Otherwise it is hidden and the hand-up
                // popup is dismissed.
                if (TKUserUtil.mySelf_isTeacher() && MemberRaiseHandutil.getInstance().getRoomUsers().size() > 0
                        && memberListPopupWindowUtils != null && !memberListPopupWindowUtils.isShowing()) {
                    if (mLayoutState == 0
                            || mLayoutState == 1) {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
                    } else {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
                    }
                } else {
                    if (mLayoutState == 0
                            || mLayoutState == 1) {
                        TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
                    } else {
                        TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
                    }
                    TeacherRaseHandPopWindowUtil.getInstance().dismiss();
                    controlHandViewVisiable(false);
                }
            }
        } else {
            // With no raisehand key in the change, the indicator is shown again if any user has a
            // hand up and the member list is closed.
            if (TKUserUtil.mySelf_isTeacher() && RaiseHandUtil.getRoomUserRaiseHand()) {
                if (memberListPopupWindowUtils != null && !memberListPopupWindowUtils.isShowing()) {
                    if (mLayoutState == 0
                            || mLayoutState == 1) {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
                    } else {
                        TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
                    }
                }
            }
        }
        titleBarView.txt_hand_up.setText(R.string.raise);
    }
    if (TKUserUtil.mySelf_isTeacher() && map.containsKey("raisehand")) {
        if (TeacherRaseHandPopWindowUtil.getInstance().isShowing()) {
            TeacherRaseHandPopWindowUtil.getInstance().notifyList();
        }
    }

    if (!RoomMediaManager.getInstance().initTxVideo() && TKUserUtil.mySelf_isSpectator()) {
        mRootHolder.weiqi_rl.setVisibility(View.GONE);
    }

    // Gift counts changed by someone other than the user are animated, unless gifts are hidden.
    if (map.containsKey("giftnumber") && !roomUser.getPeerId().equals(fromPeerId) && !RoomControler.isHideGif()) {
        for (int i = 0; i < videoItems.size(); i++) {
            if (roomUser.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                // A default-state tile is skipped unless it is flagged to show only teachers and
                // videos.
                if (!videoItems.get(i).isOnlyShowTeachersAndVideos && videoItems.get(i).videoState == VideoState.defult) {
                    break;
                }
                long giftnumber = 0;
                // A Boolean giftnumber counts as 0. A non-numeric string throws in parseLong.
                if (roomUser.getProperties().containsKey("giftnumber") && !(roomUser.getProperties().get("giftnumber") instanceof Boolean)) {
                    giftnumber = Long.parseLong(roomUser.getProperties().get("giftnumber").toString());
                }
                long userTackback = 0;
                
                if (studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true)) != null) {
                    userTackback = studentTrophy.get(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true));
                }
                // A higher count plays the trophy and title animation, an equal count does
                // nothing, and a lower count falls through to the take-back animation and sound.
                // Example: stored 3 and new 5 plays the trophy; stored 5 and new 4 plays the
                // take-back.
                if (userTackback < giftnumber) {
                    ShowTrophyUtil.showManyTrophyIntention(videoItems.get(i).sf_video, map, this, wid, hid,
                            mRootHolder.tk_rel_parent);
                    if (map.containsKey("trophyTitleId")) {
                        long trophyTitle;
                        try {
                            // An unparseable title id becomes 0, which the next check treats as no
                            // title.
                            trophyTitle = Long.parseLong(map.get("trophyTitleId").toString());
                        } catch (Exception e) {
                            trophyTitle = 0;
                        }

                        if (RoomInfo.getInstance().getRewardTilteList().size() > 0 && trophyTitle != 0) {
                            for (int j = 0; j < RoomInfo.getInstance().getRewardTilteList().size(); j++) {
                                // Ids are compared as text. Title 12 matches id "12", but would
                                // not match "012".
                                if (RoomInfo.getInstance().getRewardTilteList().get(j).getId().equals(trophyTitle + "")) {
                                    RewardTilte rewardTilte = RoomInfo.getInstance().getRewardTilteList().get(j);
                                    // A new title id resets isRewardShow so the new title is
                                    // shown.
                                    if (!TextUtils.equals(videoItems.get(i).rewardId, rewardTilte.getId())) {
                                        videoItems.get(i).rewardId = trophyTitle + "";
                                        videoItems.get(i).isRewardShow = false;
                                    }
                                    // Each title id is shown once per tile, and only on tiles
                                    // without a camera suffix or without a vice camera.
                                    if (!videoItems.get(i).isRewardShow && (!videoItems.get(i).peerid.contains(":")
                                            || TextUtils.isEmpty(videoItems.get(i).tk_vicecamera))) {
                                        videoItems.get(i).showReward(true, rewardTilte);
                                        int finalI = i;
                                        // The title animation starts 1000 ms later. The index is
                                        // captured, so the tile is looked up again when the delay
                                        // ends, and the animation is skipped once the activity is
                                        // destroyed.
                                        videoItems.get(i).txt_reward_title.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isDestroyed()) {
                                                    ShowTrophyUtil.showManyTrophyTitleIntention(videoItems.get(finalI).sf_video, rewardTilte.getAnimation(), rewardTilte.getAudio(),
                                                            LargeClassRoomActivity.this, wid, hid, mRootHolder.tk_rel_parent);
                                                }
                                            }
                                        }, 1000);

                                    }
                                    if (roomUser.getRole() == 2 && TextUtils.equals(TKUserUtil.mySelf().getPeerId(), roomUser.getPeerId())) {
                                        navibarReward(trophyTitle, rewardTilte);
                                    }
                                }
                            }
                        } else {
                            videoItems.get(i).txt_reward_title.setVisibility(View.GONE);
                        }
                    }
                    break;
                } else if (userTackback == giftnumber) {
                    break;
                }

                ImageView icon_gif = videoItems.get(i).icon_gif;
                if (goodView == null) {
                    goodView = new GoodView(this);
                }
                goodView.setImage(getResources().getDrawable(R.drawable.tk_del_trophy));
                goodView.show(icon_gif);
                if (soundPool==null) {
                    // Created once and reused, with at most 10 simultaneous streams on the music
                    // stream.
                    soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

                }
                // The take-back sound is loaded on every take-back. The listener is replaced each
                // time and plays only when the load status is 0, which means success.
                final int voiceId = soundPool.load(this, R.raw.del_trophy_media, 1);
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool arg0, int sampleId, int arg2) {
                        if (arg2 == 0) {
                            arg0.play(sampleId, 1F, 1F, 1, 0, 1F);
                        }
                    }
                });
                break;
            }
        }

    }
    // For the local user with role 2 or 98, a matching title also updates the navigation-bar
    // reward.
    if (map.containsKey("trophyTitleId")) {
        if (roomUser.getRole() == 2 ||
                roomUser.getRole() == 98) {
            if (TextUtils.equals(TKUserUtil.mySelf().getPeerId(), roomUser.getPeerId())) {
                long trophyTitle;
                try {
                    trophyTitle = Long.parseLong(map.get("trophyTitleId").toString());
                } catch (Exception e) {
                    trophyTitle = 0;
                }

                if (RoomInfo.getInstance().getRewardTilteList().size() > 0 && trophyTitle != 0) {
                    for (int i = 0; i < RoomInfo.getInstance().getRewardTilteList().size(); i++) {
                        if (RoomInfo.getInstance().getRewardTilteList().get(i).getId().equals(trophyTitle + "")) {
                            navibarReward(trophyTitle, RoomInfo.getInstance().getRewardTilteList().get(i));
                        }
                    }
                }
            }
        }
    }
    // Gaining draw rights shows the tools, and for role 2 also the guide and the pen colour.
    // Losing them hides the tools and the guide and closes the upload and face-share input popups.
    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && map.containsKey("candraw")) {
        isCanDraw = Tools.isTure(map.get("candraw"));
        if (isCanDraw) {
            if (roomUser.getRole() == 2) {
                showFunctionGuide();
                SetRoomInfor.getInstance().setUserPenColor(LargeClassRoomActivity.this, roomUser);
            }
            if (toolsView != null) toolsView.showTools(true);
        } else {
            UploadPhotoPopupWindowUtils.getInstance().setDismiss();
            if (toolsView != null) toolsView.showTools(false);
            if (null != functionGuide) {
                if (functionGuide.getVisibility() == View.VISIBLE) {
                    functionGuide.setVisibility(View.GONE);
                }
            }
            if (faceShareFragment != null) {
                if (faceShareFragment instanceof FaceShareFragment) {
                    FaceShareFragment ssf = faceShareFragment;
                    ssf.closeInputWindowPop();
                }
            }
        }
    }

    if (roomUser.getRole() == 2 && !speakerInit) {
        String videoItemPeerids = "";
        String videoItemVicePeerIds = "";
        // Tile keys for this user: the bare peer id when no camera property exists, otherwise
        // "peerId:camera" for each non-empty camera. Example: peer "p1" with main camera "c0"
        // gives "p1:c0". A key left empty matches no tile that has a non-empty key.
        if (!roomUser.getProperties().containsKey("tk_maincamera") && !roomUser.getProperties().containsKey("tk_vicecamera")) {
            videoItemPeerids = roomUser.getPeerId();
        } else {
            if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null
                    && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
                videoItemPeerids = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_maincamera");
            }
            if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null
                    && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera"))) {
                videoItemVicePeerIds = roomUser.getPeerId() + ":" + roomUser.getProperties().get("tk_vicecamera");
            }
        }
        if (videoItems != null) {
            // With totalauthority true, only this user's tiles show the speaker icon and all other
            // tiles hide theirs. When it is false or absent, only this user's tiles hide it.
            if (roomUser.getProperties().containsKey("totalauthority")) {
                if (Tools.isTure(roomUser.getProperties().get("totalauthority"))) {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItemPeerids.equals(videoItems.get(i).peerid) || videoItemVicePeerIds.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.VISIBLE);
                            videoItems.get(i).iv_sperker.setVisibility(View.VISIBLE);
                            videoItems.get(i).setSpeakerStatue(roomUser);
                        } else {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).iv_sperker.setVisibility(View.GONE);
                            videoItems.get(i).setSpeakerStatue(roomUser);
                        }
                    }
                } else {
                    for (int i = 0; i < videoItems.size(); i++) {
                        if (videoItemPeerids.equals(videoItems.get(i).peerid) || videoItemVicePeerIds.equals(videoItems.get(i).peerid)) {
                            videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                            videoItems.get(i).iv_sperker.setVisibility(View.GONE);
                            videoItems.get(i).setSpeakerStatue(roomUser);
                        }
                    }
                }
            } else {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (videoItemPeerids.equals(videoItems.get(i).peerid) || videoItemVicePeerIds.equals(videoItems.get(i).peerid)) {
                        videoItems.get(i).speaker_bg.setVisibility(View.GONE);
                        videoItems.get(i).iv_sperker.setVisibility(View.GONE);
                        videoItems.get(i).setSpeakerStatue(roomUser);
                    }
                }
            }

        }
    }

    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && map.containsKey("canupload")) {
        boolean canUpload = Tools.isTure(map.get("canupload"));
        // The upload button is shown only for a student with upload rights, while no screen is
        // shared, outside layout state 3, and when the room allows image upload.
        if (TKUserUtil.mySelf_isStudent() && canUpload && !RoomSession.isShareScreen && mLayoutState != 3
                && RoomControler.isShowUploadImageCourse()) {
            titleBarView.cb_choose_photo.setVisibility(View.VISIBLE);
        } else {
            titleBarView.cb_choose_photo.setVisibility(View.GONE);
            UploadPhotoPopupWindowUtils.getInstance().setDismiss();
        }
    }

    if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && map.containsKey("volume")) {
        // Any Number is accepted. The value goes to the voice-call stream with no flags, so no
        // volume UI appears.
        int volume = ((Number) map.get("volume")).intValue();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume,
                    0);
        }
    }

    if (map.containsKey("waitingPublish") && TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId())) {
        int newPush;
        // The value may arrive as an Integer or as text. Text that is not a number throws in
        // parseInt.
        if (map.get("waitingPublish") instanceof Integer) {
            newPush = (int) map.get("waitingPublish");
        } else {
            newPush = Integer.parseInt(map.get("waitingPublish").toString());
        }
        // Only requests 2 and 3 open the camera prompt. Cancel resets waitingPublish to 0; confirm
        // enables the video device, resets the request, stores tk_disablevideo as false and pushes
        // the requested state.
        if (newPush == 2 || newPush == 3) {
            OpenVideoDialog = Tools.showDialog(
                    this, 0, getString(R.string.tk_open_video_title),
                    getString(R.string.tk_open_video_cancle), getString(R.string.tk_open_video_commit),
                    new Tools.OnDialogClickListener() {
                        @Override
                        public void dialog_cancle(Dialog dialog) {
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    "waitingPublish", 0);
                            if (TKUserUtil.mySelf().getPublishState() == 0) {
                                DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(), 4);
                            }
                            OpenVideoDialog = null;
                        }

                        @Override
                        public void dialog_ok(Dialog dialog) {
                            TKRoomManager.getInstance().disableVideoDevice(false);
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    "waitingPublish", 0);
                            SharedPreferences.Editor sharedata = LargeClassRoomActivity.this.
                                    getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).edit();
                            sharedata.putBoolean("tk_disablevideo", false);
                            // commit writes synchronously, so the flag is stored before the state
                            // is pushed.
                            sharedata.commit();
                            // Always true here, because only 2 and 3 reach this dialog.
                            if (newPush > 1) {
                                DoubleShotUtils.getInstance().pushNewState(TKUserUtil.mySelf(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                                        newPush);
                            }
                            SettingPopupWindow.getInstance().onUpdateUi();
                            OpenVideoDialog = null;
                        }
                    });
        }
    }
    // These final refreshes run for every change that did not return early above.
    changeUserState(roomUser);
    checkMute();
    if (null != memberListPopupWindowUtils) {
        memberListPopupWindowUtils.notifyMemberListAdapter();
    }
}

    @Override
    public void onUserVideoStatus(String id, int state, String deviceId) {
        preCreateVideoItem();
        RoomUser user = TKRoomManager.getInstance().getUser(id);
        if (user == null) {
            return;
        }
        if (state > 0) {
            String peerId = "";

            // The peer id gains a suffix for secondary streams: id "u1" with deviceId "cam2" gives
            // "u1:cam2"; an empty deviceId gives just "u1".
            if (!StringUtils.isEmpty(deviceId)) {
                peerId = id + ":" + deviceId;
            } else {
                peerId = id;
            }
            boolean have = false;
            // There is no break, so every item whose peer id matches is refreshed and replayed.
            for (VideoItemToMany videoItemsChild : videoItems) {
                if (videoItemsChild.peerid.equals(peerId)) {
                    have = true;
                    changeVideoItemState(videoItemsChild);
                    TKRoomManager.getInstance().playVideo(peerId, videoItemsChild.sf_video, RendererCommon.ScalingType.SCALE_ASPECT_BALANCED);
                }
            }
            if (!have) {
                // doPlayVideo receives the bare user id, not the composite peer id built above.
                doPlayVideo(id);
            }
        } else {
            if (!speedModelChecked) {
                do1vsnStudentUnPlayVideo(id, deviceId);
            }
        }
        changeUserState(TKRoomManager.getInstance().getUser(id));
        if (memberListPopupWindowUtils != null) {
            memberListPopupWindowUtils.notifyMemberListAdapter();
        }
        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }
        // speakerInit makes this a one-shot: only the first status event from a role-2 user sets
        // the speaker badge.
        if (user.getRole() == 2 && speakerInit) {
            speakerInit = false;
            int visiable;
            // The cast to boolean throws if "totalauthority" holds anything other than a Boolean.
            if (user.getProperties().containsKey("totalauthority") && (boolean) user.getProperties().get("totalauthority")) {
                visiable = 0;
            } else {
                visiable = 1;
            }
            for (int i = 0; i < videoItems.size(); i++) {
                if (user.getPeerId().equals(DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true))) {
                    videoItems.get(i).speaker_bg.setVisibility(visiable == 0 ? View.VISIBLE : View.GONE);
                    videoItems.get(i).iv_sperker.setVisibility(visiable == 0 ? View.VISIBLE : View.GONE);
                    videoItems.get(i).setSpeakerStatue(user);
                    if (!TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)) {
                        videoItems.get(i).setSpeakerStatue(user);
                    }
                }
            }
        }
    }
    @Override
    public void onWhiteBoardZoom(boolean doNotHideImList, boolean change) {
        if (doNotHideImList) {
            mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        } else {
            if (RoomControler.isShowImList()) {
                mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
            }
        }
        setChatLocationPhone(doNotHideImList);
        // A teacher in class with full-screen video enabled only broadcasts the state; the local
        // toolbar and enlarge/narrow branch is skipped for them.
        if (RoomSession.isClassBegin && TKUserUtil.mySelf_isTeacher() && RoomControler.isFullScreenVideo()) {
            SendingSignalling.getInstance().sendFullScreenMsg(doNotHideImList);
        } else {
            if (doNotHideImList) {
                //全屏
                if (change) {
                    toolsView.showTools(false);
                    mRootHolder.wb_proto_genesis.setVisibility(View.GONE);
                }
                setWhiteBoardEnlarge(doNotHideImList);
            } else {
                //非全屏
                if (change) {
                    // In windowed mode, normal users get tools back only when they are the teacher
                    // or the class has begun and they hold the candraw right. Patrol, parent and
                    // auditor roles get them only if they are the teacher.
                    if (!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isAuditors()) {
                        if ((RoomSession.isClassBegin && TKUserUtil.mySelf().getProperties().contains("candraw") &&
                                UserPropertyUtil.isSelfPropertyTrue("candraw")) || TKUserUtil.mySelf_isTeacher()) {
                            toolsView.showTools(true);
                        }
                    } else {
                        if (TKUserUtil.mySelf_isTeacher()) {
                            toolsView.showTools(true);
                        }
                    }
                    mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
                }
                setWhiteBoardNarrow(doNotHideImList);
            }
            whiteBoardZoomToChat(false);
        }
        // The sync edit view is realigned after every zoom change, on both the signalling branch
        // and the local branch.
        if (ToolCaseMgr.getInstance().syncEditView != null) {
            ToolCaseMgr.getInstance().syncEditView.setLocalWebFullScreen();
        }
    }

    /**
     * Stops media playback and resets the course media marker to "-1". Users with draw rights
     * always get tools back. Restricted or non-drawing users get them only as teacher during
     * class.
     */
    public void setCloseVideo(String id, Map<String, Object> map) {
        ToolsPopupWindow.getInstance().setPlayMp4(false);
        CourseDialog.getInstance().updateMediaDoc("-1");
        TKRoomManager.getInstance().unPlayMedia(id);
        if (TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()
                || !UserPropertyUtil.isSelfPropertyTrue("candraw")) {
            if (TKUserUtil.mySelf_isTeacher() && RoomSession.isClassBegin) {
                toolsView.showTools(true);
            }
        } else {
            toolsView.showTools(true);
        }
        mRootHolder.wb_proto_genesis.setVisibility(View.VISIBLE);
        if (map.containsKey("video")) {
            // A zoomed whiteboard leaves full screen before the layout is rebuilt for the closed
            // media.
            if (isZoom) {
                RoomSession.fullScreen = false;
                acceptSignalingCancelFullScreen();
            }
            // A true "video" entry marks video media; the cast throws if the value is not a
            // Boolean.
            boolean video = (boolean) map.get("video");
            if (video) {
                if (!isDevicePad) {
                    RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
                    // On phones the control layout's top and bottom margins are reset to 0 (dp2px
                    // of 0 is 0).
                    relParams.setMargins(relParams.leftMargin, 0, 0, KeyBoardUtil.dp2px(this, 0));
                    mRootHolder.rel_control_layout.setLayoutParams(relParams);
                }
                removeVideoFragment();
                changeVideoState();
            }
            if (mp3ControlView != null) {
                mp3ControlView.release();
            }
        }
        if (TKUserUtil.mySelf_isTeacher()) {
            if (map.containsKey("video")) {
                if ((boolean) map.get("video")) {
                    ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 供外部回调调用 showTime 中的 lambda 主体
     */
    public static void callShowTimeLambda(LargeClassRoomActivity activity) {
        activity.onTimeTick();
    }

    /**
     * 供外部回调调用 sortVideoItemsOnClick 中的 lambda 主体
     */
    public static void callSortVideoItemsOnClickLambda(LargeClassRoomActivity activity, View view, int position) {
        activity.onDoubleClickVideoItem(position, view);
    }

    /**
     * Accepts the payload either as a JSON string or as an already parsed map. The student popup
     * is closed whether or not doubleId was present.
     */
    private void accepMainPeopleExchangeVideo(Object doubleId) {
        Map<String, Object> map1 = null;
        if (doubleId instanceof String) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) doubleId);
                map1 = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            map1 = (Map<String, Object>) doubleId;
        }
        if (map1.containsKey("doubleId")) {
            soleOnlyId = (String) map1.get("doubleId");
            transitionVideoItems();
            do1vsnStudentVideoLayout();
        }
        if (studentPopupWindow != null) {
            if (studentPopupWindow.isShowing()) {
                studentPopupWindow.dismiss();
            }
        }
    }

    /**
     * Both flags are set before leaveRoom, so handling triggered by leaving already sees them.
     */
    private void acceptAssemblyDisbandMsg() {
        isTransparent = true;
        isFinshThisActivity = false;
        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_other&message=LargeClassRoomActivity.acceptAssemblyDisbandMsg");
        TKRoomManager.getInstance().leaveRoom();
    }

    private void acceptSignalingBigRoom() {

    }

    /**
     * The time shows the current clock when RoomVariable.path is empty, otherwise the given
     * millis, as "HH:mm" (e.g. 14:05). The input hint follows the blacklist flag; the all-ban flag
     * and the ban button are cleared.
     */
    private void acceptSignalingCancelEveryoneBanChat(long path) {
        ChatData mChatData = new ChatData();
        mChatData.setStystemMsg(true);
        mChatData.setMsgTime(System.currentTimeMillis());
        mChatData.setMessage(getString(R.string.chat_prompt_no));
        mChatData.setTrans(false);
        mChatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ? new Date(System.currentTimeMillis())
                : new Date(path)));
        setViewFlipper(getString(R.string.chat_prompt_no), null);
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
        if (!BlackListUtil.ISBLACKLISTT) {
            mRootHolder.tv_input.setText(getString(R.string.say_something));
        } else {
            mRootHolder.tv_input.setText(getString(R.string.no_say_something));
        }
        DisableChatUtil.isAllDisChatNew = false;
        mRootHolder.cb_choose_shut_chat.setSelected(false);
    }

    /**
     * Input popups close for everyone, but the hint text and the all-ban flag change only for
     * users who are neither teacher nor assistant. The ban button is selected for all.
     */
    private void acceptSignalingEveryoneBanChat(long datetime, boolean isHistory) {
        ChatData mChatData = new ChatData();
        mChatData.setStystemMsg(true);
        mChatData.setMsgTime(System.currentTimeMillis());
        mChatData.setMessage(getString(R.string.chat_prompt_yes));
        mChatData.setTrans(false);
        mChatData.setChatMsgState(1);
        mChatData.setTime(new SimpleDateFormat("HH:mm").format(StringUtils.isEmpty(RoomVariable.path) ? new Date(System.currentTimeMillis())
                : new Date(datetime)));
        setViewFlipper(getString(R.string.chat_prompt_yes), null);
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
        if (mInputWindowPop != null) {
            mInputWindowPop.dismissPopupWindow();
            mInputWindowPop.dismissInputPopupWindow();
        }

        if (!TKUserUtil.mySelf_isTeacher() && !TKUserUtil.mySelf_isAssistant()) {
            if (!BlackListUtil.ISBLACKLISTT) {
                mRootHolder.tv_input.setText(getString(R.string.popup_title_chat));
            } else {
                mRootHolder.tv_input.setText(getString(R.string.no_say_something));
            }
            DisableChatUtil.isAllDisChatNew = true;
        }
        mRootHolder.cb_choose_shut_chat.setSelected(true);

    }

    private void acceptSignalingOnlyAudioRoom(boolean isAudioTaching) {
        // The field becomes true whatever the argument says; the argument is only passed on to
        // SetRoomInfor.
        isAudioTeaching = true;
        SetRoomInfor.getInstance().closeVideoAfterOpenOnlyAudioRoom(isAudioTaching);
        CourseDialog.getInstance().notifyDataChangeOnlyAudioRoom();
        // 仅音频视频窗口变灰
        for (int i = 0; i < videoItems.size(); i++) {
            // INVISIBLE keeps each video cell's space in the layout while the back image covers
            // it.
            videoItems.get(i).sf_video.setVisibility(View.INVISIBLE);
            videoItems.get(i).img_video_back.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keys missing from the payload leave the model's defaults. Unknown actions and malformed JSON
     * are dropped.
     */
    private void acceptSignalingInitSignIn(String message_data, long date, boolean isHistory) {
        try {
            JSONObject jsontemp = new JSONObject(message_data);
            TKSignInModel model = new TKSignInModel();
            if (jsontemp.has("timer")) {
                model.setTimer(jsontemp.getLong("timer"));
            }
            if (jsontemp.has("prompt")) {
                model.setPrompt(jsontemp.getString("prompt"));
            }
            if (jsontemp.has("signinid")) {
                model.setSigninid(jsontemp.getString("signinid"));
            }
            if (jsontemp.has("action")) {
                String action = jsontemp.getString("action");
                switch (action) {
                    case "start"://开始签到
                        // A "start" is ignored while the stored sign-in preference reports true.
                        // The popup instance is reused across sign-ins.
                        if (SharePreferenceUtil.isLiveRoomSignInInfo(LargeClassRoomActivity.this)) {
                            return;
                        }
                        if (signPopupView == null) {
                            signPopupView = new TKLiveSignDialog(LargeClassRoomActivity.this);
                        }
                        signPopupView.setSignData(model, date, isHistory);
                        signPopupView.show();
                        break;
                    case "end":
                        isSign = false;
                        // Saving false on "end" lets the next "start" show the popup again.
                        SharePreferenceUtil.saveLiveRoomSignInInfo(LargeClassRoomActivity.this, isSign);
                        if (signPopupView != null) {
                            signPopupView.dismissPopup();
                        }
                        TKToast.showImageToast(LargeClassRoomActivity.this, getString(R.string.sign_in_end), R.drawable.tk_ic_signin_end);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptSignalingStreamFailure(Object stramID) {
        String reason = "";
        Map<String, Object> map1 = null;
        if (stramID instanceof String) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject((String) stramID);
                map1 = Tools.toMap(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            map1 = (Map<String, Object>) stramID;
        }
        // Only teachers react. The user's "failuretype" picks the toast: 1 to 5 map to messages, a
        // missing value becomes -1 and shows nothing. The int cast needs an Integer.
        reason = (String) map1.get("studentId");
        if (TKUserUtil.mySelf_isTeacher()) {
            RoomUser remoteUser = TKRoomManager.getInstance().getUser(reason);
            if (remoteUser != null) {
                int type = -1;
                if (remoteUser.getProperties().get("failuretype") != null) {
                    type = (int) remoteUser.getProperties().get("failuretype");
                }
                switch (type) {
                    case 1:
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.udp_faild, 1);
                        break;
                    case 2:
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.publish_faild, 1);
                        break;
                    case 3:
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.member_overload, 1);
                        break;
                    case 4:
                        TKToast.showToast(LargeClassRoomActivity.this, remoteUser.getNickName() + getResources().getString(R.string.select_back_hint), 1);
                        break;
                    case 5:
                        TKToast.showToast(LargeClassRoomActivity.this, R.string.udp_break, 1);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * noticeContent keeps the last text when "text" is absent, so a later "edit" without text
     * reuses it. Empty content stops here.
     */
    private void acceptSignalingLiveRoomNoticeInform(String s, boolean isNew) {
        try {
            JSONObject jsonObjectsignin = new JSONObject(s);
            String info = "";
            if (jsonObjectsignin.has("text")) {
                info = jsonObjectsignin.getString("text");
                noticeContent = info;
            }
            if (TextUtils.isEmpty(noticeContent)) {
                return;
            }
            if (jsonObjectsignin.has("status")) {
                String status = jsonObjectsignin.getString("status");
                switch (status) {
                    case "pub"://发布
                        showLiveNoticePopupView();
                        break;
                    case "edit"://即时编辑
                        if (noticePopupView != null) {
                            noticePopupView.setNoticeContent(noticeContent);
                        }
                        // An edit refreshes an open popup, but it opens the popup only for new
                        // messages, not history.
                        if (!isNew) {
                            return;
                        }
                        showLiveNoticePopupView();
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * "pub" and "repub" are deduplicated through List.contains, so they rely on LiveFormData
     * equality. History forms are still recorded in the list even when retained history is off and
     * nothing is shown.
     */
    private void acceptSignalingQuestionnaireIn(String message, String fromID, boolean isHistory, long time) {
        try {
            JSONObject questionnaire = new JSONObject(message);
            ChatData.LiveFormData liveFormData = new ChatData.LiveFormData();
            liveFormData.setFormId(questionnaire.optString("id"));
            liveFormData.setFormNum(questionnaire.optString("form_number"));
            ChatUserBean userBean = new ChatUserBean(questionnaire.optString("fromNickname"), fromID, questionnaire.optInt("fromRole"));
            if (questionnaire.has("action")) {
                String action = questionnaire.getString("action");
                switch (action) {
                    case "pub"://发布问卷
                    case "repub"://重新发布
                        //添加
                        if (liveFormDataList.contains(liveFormData)) {
                            return;
                        }
                        liveFormDataList.add(liveFormData);
                        if (isHistory) {
                            if (RoomControler.isRetainHistoricalMsg()) {
                                handleHistoryQuestionnaire(userBean, liveFormData, time);
                            }
                        } else {
                            pubQuestionnaire(userBean, liveFormData);
                        }
                        break;
                    case "end"://结束问卷
                        // "end" from history is ignored, so replays cannot close a live
                        // questionnaire.
                        if (isHistory) {
                            return;
                        }
                        FormDataUtil.getInstance(this).tkLiveWjDialog.endQuestionnaire();
                        break;
                    case "result"://发布问卷结果
                        String formId = "";
                        String number = "";
                        // A result is shown unless an open questionnaire dialog holds a different
                        // form id, in which case it is dropped.
                        if (FormDataUtil.getInstance(this).tkLiveWjDialog != null &&
                                FormDataUtil.getInstance(this).tkLiveWjDialog.isShowing() &&
                                !TextUtils.isEmpty(TKLiveWjDialog.getInstance(this).getFormId())) {
                            if (FormDataUtil.getInstance(this).tkLiveWjDialog.getFormId().equals(questionnaire.optString("id"))) {
                                formId = questionnaire.optString("id");
                                number = questionnaire.optString("form_number");
                            } else {
                                return;
                            }
                        } else {
                            formId = questionnaire.optString("id");
                            number = questionnaire.optString("form_number");
                        }
                        showQuestionnaireDialog(formId, number);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void acceptSignalingUpdateTime() {
        // The static timer is created only once per class and only after class begins. It ticks
        // every 1000 ms after a 1000 ms delay.
        if (RoomSession.isClassBegin && RoomOperation.timerAddTime == null) {
            RoomOperation.timerAddTime = new Timer();  //开启定时增加时间的timer
            RoomOperation.timerAddTime.scheduleAtFixedRate(new AddTime(), 1000, 1000);
        }
    }

    /**
     * Runs on the Timer's background thread, not the UI thread.
     */
    public class AddTime extends TimerTask {

        @Override
        public void run() {
            // Time counts in whole seconds. With serviceTime 1000 and classStartTime 940, one tick
            // gives serviceTime 1001 and localTime 61.
            RoomOperation.serviceTime = RoomOperation.serviceTime + 1;  //让当前时间增加
            RoomOperation.localTime = RoomOperation.serviceTime - RoomOperation.classStartTime; //计算当前时间和上课开始之间，也就是已经上课了多久时间
            if (RoomSession.isClassBegin) { //如果正在上课状态则每秒更新一次时间
                LargeClassRoomActivity.this.showTime();
            }
        }
    }

	/**
	 * 接收消息 调整用户视频比例
	 */
	private void acceptSignalingVideoChangeSize(Object message) {
		if (studentPopupWindow != null) {
			studentPopupWindow.dismiss();
		}
		JSONObject jsonObject = null;

		if (message instanceof String) {
			String str = (String) message;
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject((Map) message);
		}
		JSONObject scaleVideoData = jsonObject.optJSONObject("ScaleVideoData");
		if (scaleVideoData == null) {
			return;
		}
		Iterator<String> keys = scaleVideoData.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject userScaleobj = scaleVideoData.optJSONObject(key);
			float scale = (float) userScaleobj.optDouble("scale");
			// A scale of 1.0 is not stored. Other scales are kept in scalemap for peers whose item
			// cannot take them now, and the entry is removed once a matching item applies it.
			if (scale != 1.0) {
				scalemap.put(key, scale);
			}
			for (int i = 0; i < videoItems.size(); i++) {
				// Only an item in Move state whose scale differs is rescaled. The loop stops at
				// the first match, so one item per peer is updated.
				if (videoItems.get(i).peerid.equals(key) && videoItems.get(i).videoState == VideoState.Move
						&& videoItems.get(i).moveScale != scale) {
					videoItems.get(i).moveScale = scale;
					scalemap.remove(videoItems.get(i).peerid);
					LayoutZoomOrIn.zoomMsgMouldVideoItem(videoItems.get(i), scale, printWidth, printHeight, mRootHolder.rel_wb.getHeight());
					break;
				}
			}
		}
	}

	private void acceptSwitchLayout(Object message, boolean isPause) {
		// The flag is cleared before the student check, so for students it always stays false and
		// the layout is never changed.
		Constant.isWhiteBordOutstanding = false;
		if (TKUserUtil.mySelf_isStudent()) {
			return;
		}
		if (isZoom) {
			onWhiteBoardZoom(false, false);
		}
		String layoutstr = "";
		Map layoutMap = null;
		if (message instanceof String) {
			String str = (String) message;
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(str);
				layoutMap = Tools.toMap(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			layoutMap = (Map) message;
		}
		layoutstr = (String) layoutMap.get("nowLayout");
		// These six names all collapse to "Encompassment". Only FocusWhiteboard sets the
		// outstanding-whiteboard flag.
		if ("CoursewareDown".equals(layoutstr) || "VideoDown".equals(layoutstr) || "Encompassment".equals(layoutstr) || "oneToOne".equals(layoutstr) || "Bilateral".equals(layoutstr) || "FocusWhiteboard".equals(layoutstr)) {
			if ("FocusWhiteboard".equals(layoutstr)) {
				Constant.isWhiteBordOutstanding = true;
			} else {
				Constant.isWhiteBordOutstanding = false;
			}
			layoutstr = "Encompassment";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			// When isPause is true, video items keep their current positions instead of being
			// restored.
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			// Popup indices 0 to 3 pair with Encompassment, VideoLeft, MainPeople and OnlyVideo,
			// as used in this method.
			LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
			setPopupWindowVisibility(View.VISIBLE);

		} else if ("VideoLeft".equals(layoutstr) || "_Bilateral".equals(layoutstr)) {
			layoutstr = "VideoLeft";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			LayoutPopupWindow.getInstance().clickItem(1, "VideoLeft");
			setPopupWindowVisibility(View.VISIBLE);

		} else if ("MainPeople".equals(layoutstr)) {
			OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
			LayoutPopupWindow.getInstance().clickItem(2, layoutstr);
			setPopupWindowVisibility(View.GONE);

		} else if ("OnlyVideo".equals(layoutstr)) {
			OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
			// OnlyVideo also hides the fullscreen video surface.
			mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
			LayoutPopupWindow.getInstance().clickItem(3, layoutstr);
			setPopupWindowVisibility(View.GONE);
		} else {
			layoutstr = "Encompassment";
			OnetoManyLayoutUtil.showView(mRootHolder);
			resetTeatherPostion();
			if (!isPause) {
				recoveryAllVideoTtems();
			}
			LayoutPopupWindow.getInstance().clickItem(0, "Encompassment");
			setPopupWindowVisibility(View.VISIBLE);
		}
		// When the teacher switches layout while a screen share is visible, the share is stopped
		// and the VideoWhiteboard message is withdrawn.
		if (TKUserUtil.mySelf_isTeacher() && mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
			TKRoomManager.getInstance().stopShareMedia();
			TKRoomManager.getInstance().delMsg("VideoWhiteboard", "VideoWhiteboard", RoomPubMsgToIdUtil.getInstance().getToExauditor(), null);
		}

		//布局发生切换，位置刷新
		if (WeiQiWebViewUtil.WEIQISHOESTATE) {
			if ("MainPeople".equals(layoutstr) || "OnlyVideo".equals(layoutstr)) {
				if (!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi)) {
					mRootHolder.weiqi_rl.setVisibility(View.GONE);
				}
			} else {
				if (!MinimizeToolsPopupWindow.getInstance().isMinimize(ToolsMinimizeType.wei_qi)) {
					mRootHolder.weiqi_rl.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 处理接受到的信令视频轮询的开启与关闭
	 */
	private void acceptVideoLoop(Object message, boolean frommySelf) {
		JSONObject jsonObject = null;
		if (message instanceof String) {
			String str = (String) message;
			try {
				jsonObject = new JSONObject(str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject((Map) message);
		}
		String status = jsonObject.optString("status");
		// A teacher receiving "start" ends the loop by deleting videoLoop with status "end" and
		// its own peer id as fromId. The received object is modified in place.
		if ("start".equals(status)) {
			if(TKUserUtil.mySelf_isTeacher()){
				try {
					jsonObject.put("status","end");
					jsonObject.put("fromId",TKUserUtil.mySelf().getPeerId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				TKRoomManager.getInstance().delMsg("videoLoop", "videoLoop",
						RoomPubMsgToIdUtil.getInstance().getToExsender(), jsonObject.toString());
			}else {
				showRouletteTips(R.string.tk_video_roulette_start);
			}
		} else if ("end".equals(status)) {
			showRouletteTips(R.string.tk_video_roulette_end);
		} else if ("error".equals(status)) {
			// An error raised by this client shows no tip.
			if (frommySelf) {
				return;
			}
			showRouletteTips(R.string.tk_video_roulette_termination);
		}
	}

	public void bindListener() {
		Translate.getInstance().setCallback(this, this);
		CourseDialog.getInstance().setPopupWindowClick(this);
		mRootHolder.rase_hand_cl.setOnClickListener(this);
		mRootHolder.rase_hand_cl2.setOnClickListener(this);
		mRootHolder.page_iv_course_screenshots.setOnClickListener(this);
		mRootHolder.tv_input.setOnClickListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		mRootHolder.cb_choose_shut_chat.setOnClickListener(this);
		mRootHolder.ivChatClear.setOnClickListener(this);
		mRootHolder.cb_message.setOnCheckedChangeListener(this);
		mRootHolder.iv_message.setOnClickListener(this);
		// Returning true makes the overlay consume every touch, so nothing beneath it receives
		// input.
		mRootHolder.rlyt_black_bord.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Only a teacher gets the close button.
		mRootHolder.weiqi_close.setVisibility(TKUserUtil.mySelf_isTeacher() ? View.VISIBLE : View.GONE);
		mRootHolder.weiqi_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeiQiWebViewUtil.showDialog();
			}
		});
		mRootHolder.weiqi_minimize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ToolCaseMgr.getInstance().doMinimizeWeiQi(true);
			}
		});
		mp3ControlView.bindMediaListener();
		if (mRootHolder != null) {
			MoveFullBoardUtil.getInstance().setViewOnTouchListener(mRootHolder.rel_fullscreen_videoitem);
		}
	}

	/**
	 * isMute ends false only when some student (role 2) has publish state 1 or 3. is_have_student
	 * is true for any student with a state above 0. A student in state 2 therefore sets
	 * is_have_student but leaves isMute true. Both flags are reset first, so they reflect only the
	 * current user list.
	 */
	private void checkMute() {
		isMute = true;
		is_have_student = false;
		for (RoomUser temp : TKRoomManager.getInstance().getUsers().values()) {
			if (temp.getPublishState() == 1 || temp.getPublishState() == 3) {
				if (temp.getRole() == 2) { //学生状态
					isMute = false;
				}
			}
			if (temp.getRole() == 2 && temp.getPublishState() > 0) {
				is_have_student = true;
			}
		}
	}

	private void clear() {
		TKRoomManager.getInstance().registerRoomObserver(null);
		WhiteBoardConfig.getsInstance().clear();
		// The observer is unregistered first, so no room callbacks arrive during teardown.
		RoomDeviceSet.closeSpeaker(this);
		clearBigClassRoomData();
	}

	private void clearNoReadChatMessage() {
		// The unread cache is emptied and the badge is hidden with its count cleared.
		RoomSession.chatDataCache.clear();
		if (mRootHolder.tv_no_read_message_number != null) {
			mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
			mRootHolder.tv_no_read_message_number.setText("");
		}
	}

	/**
	 * 根据全屏状态调整全屏视频布局
	 */
	private void controlFullScreenVideo() {
		if (videofragment != null) {
			videofragment.updateVideoSize();
		}
		// Only the first teacher (role 0) in playingList is considered, and the method returns
		// after handling that one. A PPT video in videofragment falls through to the fullscreen
		// view.
		if (RoomSession.fullScreen && RoomControler.isFullScreenVideo()) {
			for (int i = 0; i < RoomSession.playingList.size(); i++) {
				RoomUser roomUser = RoomSession.playingList.get(i);
				if (roomUser.getRole() == 0) {
					if (null != videofragment) {
						if (!videofragment.isPptVideo()) {
							videofragment.controlFloatVideoVisible(true, roomUser.getPeerId());
							return;
						}
					} else {
						if (movieFragment != null) {
							movieFragment.setFullscreenShow(roomUser.getPeerId());
							return;
						} else {
							if (!RoomControler.isFullScreenVideo()) {
								return;
							}
						}
					}
					FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, roomUser, true);
					return;
				}
			}
		} else {
			// Leaving fullscreen resets the fullscreen view and hides the floating video in
			// whichever fragment exists.
			FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, null, false);
			if (videofragment != null) {
				videofragment.controlFloatVideoVisible(false, "");
			} else {
				if (movieFragment != null) {
					movieFragment.setFullscreenHide();
				}
			}
		}
	}

	private void doPlayAudio(String peerId) {
		if (TextUtils.isEmpty(peerId)) {
			return;
		}

		RoomUser roomUser = TKRoomManager.getInstance().getUser(peerId);
		if (roomUser == null) {
			return;
		}
		//有双摄像头时分别播放主、副摄像头
		if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
			if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
				do1vsnStudentPlayVideo(roomUser, (String) roomUser.getProperties().get("tk_maincamera"), null);
			}

			if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")) && roomUser.getProperties().containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
				int state = (int) roomUser.getProperties().get("publishstate:" + roomUser.getProperties().get("tk_vicecamera"));
				if (state > 0) {
					do1vsnStudentPlayVideo(roomUser, null, (String) roomUser.getProperties().get("tk_vicecamera"));
				}
			}
		} else {
			do1vsnStudentPlayVideo(roomUser, null, null);
		}

		for (int i = 0; i < videoItems.size(); i++) {
			// contains, not equals, is used, so every item whose peer id includes peerId is
			// handled, and more than one item can match.
			if (videoItems.get(i).peerid.contains(peerId)) {
				// Audio is turned off for items in the default state unless
				// isOnlyShowTeachersAndVideos is set. Every other matching item gets audio played.
				if (videoItems.get(i).videoState == VideoState.defult && !videoItems.get(i).isOnlyShowTeachersAndVideos) {
					String userid = DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true);
					TKRoomManager.getInstance().unPlayAudio(userid);
				} else {
					String userid = DoubleShotUtils.getInstance().getUserId(videoItems.get(i), true);
					TKRoomManager.getInstance().playAudio(userid);
				}
			}
		}
	}

	public void doPlayVideo(String userId) {
		RoomUser roomUser = TKRoomManager.getInstance().getUser(userId);
		if (roomUser == null) {
			return;
		}
		//大屏且全屏时播放全屏布局
		if (RoomSession.isClassBegin && isZoom && RoomControler.isFullScreenVideo() && RoomSession.fullScreen && roomUser.getRole() == 0) {
			if (videofragment != null) {
				videofragment.controlFloatVideoVisible(true, roomUser.getPeerId());
			} else {
				if (movieFragment != null) {
					movieFragment.setFullscreenShow(roomUser.getPeerId());
				} else {
					FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, roomUser, true);
				}
			}
		} else {
			if (roomUser.getProperties().containsKey("tk_maincamera") || roomUser.getProperties().containsKey("tk_vicecamera")) {
				if (roomUser.getProperties().containsKey("tk_maincamera") && roomUser.getProperties().get("tk_maincamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_maincamera"))) {
					do1vsnStudentPlayVideo(roomUser, (String) roomUser.getProperties().get("tk_maincamera"), null);
				}

				if (roomUser.getProperties().containsKey("tk_vicecamera") && roomUser.getProperties().get("tk_vicecamera") != null && !StringUtils.isEmpty((String) roomUser.getProperties().get("tk_vicecamera")) && roomUser.getProperties().containsKey("publishstate:" + roomUser.getProperties().get("tk_vicecamera"))) {
					int state = (int) roomUser.getProperties().get("publishstate:" + roomUser.getProperties().get("tk_vicecamera"));
					if (state > 0) {
						do1vsnStudentPlayVideo(roomUser, null, (String) roomUser.getProperties().get("tk_vicecamera"));
					}
				}
			} else {
				do1vsnStudentPlayVideo(roomUser, null, null);
			}
		}
	}

	private void guideStudentInClass() {
		// Patrol and parent users never see the hand-up guide.
		if (TKUserUtil.mySelf_isPatrolAndParent()) {
			return;
		}
		// The guide shows only if it was never dismissed before, hand-up is visible, raising has
		// not been clicked, and no guide is currently showing.
		if (!SharePreferencesHelper.get(this, "handUpGuide", false) && titleBarView.rl_hand_up.getVisibility() == View.VISIBLE && !RoomControler.isclickRase() && studentHandUpGuide == null) {
			// The delay gives the title bar time to be laid out, so the heights read below are not
			// zero.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Window window = getWindow();
					// marginTop centres the guide vertically on the hand-up button. marginRight is
					// the gap from the button's right edge to the container's right edge, plus
					// heightStatusBar when isHaiping is set.
					int marginTop = (titleBarView.re_top_right.getHeight() - titleBarView.rl_hand_up.getHeight()) / 2;
					int marginRight = titleBarView.re_top_right.getRight() - titleBarView.re_top_right.getLeft() - titleBarView.rl_hand_up.getRight() + (isHaiping ? heightStatusBar : 0);
					studentHandUpGuide = new StudentHandUpGuide(LargeClassRoomActivity.this, marginRight, marginTop);
					window.addContentView(studentHandUpGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					studentHandUpGuide.setOnDissmissListener(new StudentHandUpGuide.OnDissmissListener() {
						@Override
						public void onDismissClick() {
							// Clearing the field lets the guide be shown again later.
							studentHandUpGuide = null;
						}
					});
				}
			}, 500);
		}
	}

	private void handleHistoryQuestionnaire(ChatUserBean user, ChatData.LiveFormData liveFormData, final long ts) {
		ChatData data = new ChatData();
		data.setLiveFormData(liveFormData);
		data.setUser(user);
		data.setChatMsgState(2);
		// ts is in seconds. It is turned into milliseconds plus 500, so ts 100 gives 100500, and
		// the entry sorts after messages stamped exactly at that second. Collections.sort is
		// stable, so entries with equal times keep their insertion order.
		data.setMsgTime(ts * 1000 + 500);
		data.setMessage(getString(R.string.questionnaire_enter));
		RoomSession.chatList.add(data);
		Collections.sort(RoomSession.chatList, new Comparator<ChatData>() {
			@Override
			public int compare(ChatData o1, ChatData o2) {
				return Long.compare(o1.getMsgTime(), o2.getMsgTime());
			}
		});
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		chatListAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
			@Override
			public void onChatWjClick(String url, String content) {
				showQuestionnaireDialog(url, content);
			}
		});
	}

	private void hideSurfaceview() {
		for (int i = 0; i < videoItems.size(); i++) {
			if (null != videoItems.get(i).sf_video) {
				// The surface is taken out of the media-overlay layer before it is hidden.
				videoItems.get(i).sf_video.setZOrderMediaOverlay(false);
				videoItems.get(i).sf_video.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds the whiteboard view to the shared pad manager and routes page changes to the page
	 * counter; mRootHolder must already be set.
	 */
	private void initBlackBordPaint() {
		mRootHolder.black_bord_paint.setPadMgr(SharePadMgr.getInstance());
		mRootHolder.black_bord_paint.setContext(this);
		mRootHolder.black_bord_paint.initInputPop(this);// 初始化输入弹框
		mRootHolder.black_bord_paint.setDrawShow(false);
		mRootHolder.black_bord_paint.setSoundEffectsEnabled(false);
		mRootHolder.black_bord_paint.setClickable(true);

		ShowPageBlackBordInterface showPageI = new ShowPageBlackBordInterface() {

			@Override
			public void setViewState() {

			}

			@Override
			public void SetShowPage(ShowPageBean showPageBean) {

			}

			@Override
			public void setShowPageBean(ShowPageBean showPageBean, boolean reset) {

			}

			// Only this callback acts; it writes "current/total", e.g. page 3 of 10 shows "3/10".
			@Override  // 设置当前页码
			public void setShowPageBeanBlackBord(ShowPageBean showPageBean, boolean isPage) {

				mRootHolder.tv_page_num.setText(showPageBean.getFileData().getCurrpage() + "/" + showPageBean.getFileData().getPagenum());

			}
		};

		// Registered on the SharePadMgr singleton, so page updates from the shared pad reach this
		// activity's counter.
		SharePadMgr.getInstance().setShowPageOnclichListener(showPageI);

	}

	/**
	 * 初始化浮动水印
	 */
	private void initFloatBackGround(String floatText1) {

		floatText = new FloatText(0.3f, 0.6f, "", this);
		mRootHolder.fb_view.addFloatView(floatText);
	}

	/**
	 * Does nothing when no help address is configured. With mode 0 and a user who is not patrol or
	 * parent, the helpaType flag decides visibility; otherwise only students and spectators see
	 * the button.
	 */
	private void initHelpService() {
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHelpaddress())) {
			if (RoomInfo.getInstance().getHelpCallBackUrlMode() == 0 && !TKUserUtil.mySelf_isPatrolAndParent()) {
				mRootHolder.ll_help.setVisibility(RoomInfo.getInstance().getHelpaType() ? View.VISIBLE : View.GONE);
			} else {
				mRootHolder.ll_help.setVisibility((TKUserUtil.mySelf_isStudent()||TKUserUtil.mySelf_isSpectator()) ? View.VISIBLE : View.GONE);
			}
			// Size is read once here and reused for every drag, so the drag centring depends on
			// the size at this moment.
			final int width = mRootHolder.ll_help.getWidth();
			final int height = mRootHolder.ll_help.getHeight();
			// The help button can be dragged. Returning true consumes every event, so a click only
			// happens through performClick below.
			mRootHolder.ll_help.setOnTouchListener(new View.OnTouchListener() {
				float x, y;
				float eventRawX, eventRawY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							eventRawX = event.getRawX();
							eventRawY = event.getRawY();
							x = event.getX();
							y = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							// A release within 15 px of the press on both axes counts as a tap,
							// not a drag.
							if ((Math.abs(event.getX() - x)) < 15 && (Math.abs(event.getY() - y)) < 15) {
								v.performClick();
							}
							break;
						case MotionEvent.ACTION_MOVE:
							// The view's box is centred on the finger, using half the stored width
							// and height.
							if (Math.abs(event.getRawX() - eventRawX) >= 1 || Math.abs(event.getRawY() - eventRawY) >= 1) {

								int top = (int) event.getRawY() - height / 2;
								int left = (int) event.getRawX() - width / 2;
								int right = ((int) event.getRawY() + height / 2);
								int bottom = ((int) event.getRawX() + width / 2);

								// The view moves only while the whole box stays on screen;
								// otherwise this move is ignored and the old position kept.
								if (top > 0 && left > 0 && right <= ScreenScale.getScreenHeight(LargeClassRoomActivity.this) && bottom <= ScreenScale.getScreenWidth(LargeClassRoomActivity.this)) {
									RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.ll_help.getLayoutParams();
									// Rules are cleared so the margins alone place the view.
									OnetoManyLayoutUtil.removeRules(layoutParams);
									layoutParams.topMargin = top;
									layoutParams.leftMargin = left;
									layoutParams.rightMargin = 0;
									layoutParams.bottomMargin = 0;
									mRootHolder.ll_help.setLayoutParams(layoutParams);
									break;
								}
							}
					}
					return true;
				}
			});
			mRootHolder.ll_help.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					AliYunBuryingPoint.BuryingPointEvent("android_tool_001");

					// Mode 1 opens the help page in a dialog, created once and reused; any other
					// mode opens a separate activity.
					if (RoomInfo.getInstance().getHelpCallBackUrlMode() == 1) {
						if (webViewDialog == null) {
							webViewDialog = new TKWebViewDialog();
						}
						webViewDialog.showDialog(getSupportFragmentManager(), "TKWebViewDialog");
					} else {
						Intent intent = new Intent(LargeClassRoomActivity.this, HelpWebViewActivity.class);
						startActivity(intent);
					}
				}
			});


		}

	}


	/**
	 * Skipping the preload sets isJumpOver, posts the pending SDK call, hides the progress view
	 * and shows the title bar again.
	 */
	private void initPreloadingListener() {
		mRootHolder.fl_downloadProgress.setJumpOverClieck(new DownloadProgressView.JumpOverClieck() {
			@Override
			public void jumpover() {
				isJumpOver = true;
				ProLoadingDoc.getInstance().postTksdk();
				mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
				setTitleBarContentVisibility(View.VISIBLE);
			}
		});;
	}

	/**
	 * The shared controls are hidden first; each role branch below then shows only its own.
	 */
	public void initViewByRoomTypeAndTeacher(boolean isTeacher) {
		ClassRoomTitleBarView.cb_control.setVisibility(View.GONE);
		ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
		titleBarView.cb_member_list.setVisibility(View.GONE);
		titleBarView.flipCamera.setVisibility(View.GONE);
		setFilePersonMediaList();
		setSettingBtnUi(titleBarView.cb_setting);
		if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
			titleBarView.share.setVisibility(View.VISIBLE);
		}
		if (TKUserUtil.mySelf_isTeacher()) {
			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.VISIBLE);

			mRootHolder.page_iv_course_screenshots.setVisibility(View.VISIBLE);

			titleBarView.cb_member_list.setVisibility(View.VISIBLE);
			titleBarView.rl_member_list.setVisibility(View.VISIBLE);
			ClassRoomTitleBarView.cb_tool_case.setVisibility(View.VISIBLE);
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			if (!RoomControler.isShowClassBeginButton()) {
				titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
				if (RoomSession.isClassBegin) {
					// Room type 8 gets the end-live label instead of the dismiss-class label.
					if (RoomInfo.getInstance().getRoomType() == 8) {
						titleBarView.txt_class_begin.setText(R.string.tk_finish_live);
					} else {
						titleBarView.txt_class_begin.setText(R.string.classdismiss);
					}
					titleBarView.tv_statue.setText(R.string.in_class);
				} else {
					titleBarView.txt_class_begin.setText(R.string.classbegin);
					titleBarView.tv_statue.setText(R.string.responder_nostart);
				}
				SkinUtil.getInstance().setTopBarTimeUi(titleBarView);

			} else {
				titleBarView.txt_class_begin.setVisibility(View.GONE);
			}

			if (RoomSession._possibleSpeak) {
				mRootHolder.cb_choose_shut_chat.setSelected(false);
			} else {
				mRootHolder.cb_choose_shut_chat.setSelected(true);
			}

			// parentId "1" marks a sub-room, which offers a way back to the big class; childrenId
			// "1" marks the big room, which offers the list and disband actions. Both need
			// bigClassRoom set.
			if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().parentId != null
					&& "1".equals(RoomInfo.getInstance().parentId)) { // 是子房间
				titleBarView.txt_go_big_class.setVisibility(View.VISIBLE);
				titleBarView.txt_list.setVisibility(View.GONE);
				titleBarView.txt_disband.setVisibility(View.GONE);
			} else if (RoomInfo.getInstance().bigClassRoom != null && RoomInfo.getInstance().childrenId != null
					&& "1".equals(RoomInfo.getInstance().childrenId)) { // 是大房间
				titleBarView.txt_go_big_class.setVisibility(View.GONE);
				titleBarView.txt_list.setVisibility(View.VISIBLE);
				titleBarView.txt_disband.setVisibility(View.VISIBLE);
			} else {
				titleBarView.txt_go_big_class.setVisibility(View.GONE);
				titleBarView.txt_list.setVisibility(View.GONE);
				titleBarView.txt_disband.setVisibility(View.GONE);
			}
		} else if (TKUserUtil.mySelf_isStudent()) {
			if (FunctionSetManage.getInstance().isOpenUmengShare() && TKPluginsManager.getInstance().getShareApi().isShowShareButton(this)) {
				titleBarView.share.setVisibility(View.VISIBLE);
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(true);
			titleBarView.eye_protection.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setEyePromotionVisiable(true);


			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);
			titleBarView.txt_class_begin.setVisibility(View.GONE);
			if (RoomSession.isClassBegin) {
				titleBarView.tv_statue.setText(R.string.in_class);
				titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
				ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
			} else {
				ClassRoomTitleBarView.cb_tool_case.setVisibility(View.GONE);
				titleBarView.tv_statue.setText(R.string.responder_nostart);
				titleBarView.rl_hand_up.setVisibility(View.GONE);
			}
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
		} else if (TKUserUtil.mySelf_isPatrolAndParent()) {// 巡课房间关闭设置按钮

			// Patrol users see the dismiss button only after class has begun and only when
			// patrollerCanClassDismiss is false; parents never see it.
			if (RoomSession.isClassBegin && !RoomControler.patrollerCanClassDismiss()) {
				if (!TKUserUtil.mySelf_isParent()) {
					titleBarView.txt_class_begin.setVisibility(View.VISIBLE);
					if (RoomInfo.getInstance().getRoomType() == 8) {
						titleBarView.txt_class_begin.setText(R.string.tk_finish_live);
					} else {
						titleBarView.txt_class_begin.setText(R.string.classdismiss);
					}
				}
			} else {
				titleBarView.txt_class_begin.setVisibility(View.GONE);
				do1vsnStudentVideoLayout();
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			titleBarView.rl_member_list.setVisibility(View.GONE);
			titleBarView.cb_member_list.setVisibility(View.GONE);
			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);

			titleBarView.cb_setting.setVisibility(View.GONE);
			titleBarView.tv_statue.setText((RoomSession.isClassBegin ? R.string.in_class : R.string.responder_nostart));
			titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE : titleBarView.view_statue.getVisibility());
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);
			// Layouts 0 and 1 always show chat on pads. On phones the chat collapses to a message
			// icon unless the old room layout is 8 and chat is not hidden. Layout 3 collapses only
			// when isHideChat is set.
			switch (mLayoutState) {
				case 0:
				case 1:
					if (isDevicePad) {
						mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setVisibility(View.GONE);
						mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						isHideChat = false;
					} else if (RoomInfo.getInstance().getOldRoomLayout() != 8 || isHideChat) {
						mRootHolder.lv_chat_list.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
						mRootHolder.iv_message.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
						// With no chat messages the icon is hidden too and isHideChat is cleared.
						if (TKUserUtil.mySelf_isPatrolAndParent() && RoomSession.chatList.isEmpty()) {
							mRootHolder.iv_message.setVisibility(View.GONE);
							isHideChat = false;
						}
					}
					break;
				case 3:
					if (isHideChat) {
						mRootHolder.lv_chat_list.setVisibility(View.GONE);
						mRootHolder.ll_input.setVisibility(View.GONE);
						mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
						mRootHolder.iv_message.setVisibility(View.VISIBLE);
						mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
						if (TKUserUtil.mySelf_isPatrolAndParent() && RoomSession.chatList.isEmpty()) {
							mRootHolder.iv_message.setVisibility(View.GONE);
							isHideChat = false;
						}
					}
					break;
				default:
					break;
			}
			setLiveNoticeStatus();
		} else if (TKUserUtil.mySelf_isPlayback()) {
			SkinUtil.getInstance().setTimeVisibility(titleBarView, View.GONE);//在回放房间时影藏时间按钮
			titleBarView.share.setVisibility(View.GONE);
			if (mRootHolder.re_play_back != null) {
				mRootHolder.re_play_back.setVisibility(View.VISIBLE);
			}
		} else if (TKUserUtil.mySelf_isSpectator()) {
			try {
				// Layout 13 never shows hand-up or the playback list.
				if (RoomInfo.getInstance().getRoomlayout() == 13) {
					titleBarView.rl_hand_up.setVisibility(View.GONE);
				} else {
					// org.json getString throws JSONException when the key is absent, so a room
					// without support_connection goes to the catch and leaves rl_hand_up
					// unchanged.
					if (TKRoomManager.getInstance().getRoomProperties().getString("support_connection") != null) {
						String support_connection = TKRoomManager.getInstance().getRoomProperties().getString("support_connection");
						// Hand-up appears only during class, when connection support is "1", and
						// not for auditors.
						if (RoomSession.isClassBegin && "1".equals(support_connection) && !TKUserUtil.mySelf_isAuditors()) {
							titleBarView.rl_hand_up.setVisibility(View.VISIBLE);
						} else {
							titleBarView.rl_hand_up.setVisibility(View.GONE);
						}
					} else {
						titleBarView.rl_hand_up.setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			titleBarView.flipCamera.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setCamaraVisiable(false);
			titleBarView.eye_protection.setVisibility(View.GONE);
			SettingPopupWindow.getInstance().setEyePromotionVisiable(true);
			titleBarView.flipCamera.setVisibility(View.GONE);

			ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);

			if (!(FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton())) {// 隐藏旁听查看回放按钮
				if (RoomInfo.getInstance().getRoomlayout() != 13) {
					titleBarView.playBackList.setVisibility(View.VISIBLE);
				}
			}
			if (!(FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton())) {
				showTipPop();
			}

			titleBarView.tv_statue.setText((RoomSession.isClassBegin ? R.string.in_class : R.string.responder_nostart));
			titleBarView.view_statue.setVisibility(RoomSession.isClassBegin ? View.VISIBLE : titleBarView.view_statue.getVisibility());
			SkinUtil.getInstance().setTopBarTimeUi(titleBarView);

			setLiveNoticeStatus();
		}

	}

	/**
	 * Passes room time, room properties and appearance settings to the end screen, then closes
	 * this activity.
	 */
	private void intentTKEndClass() {
		String str = titleBarView.getTimeString();
		Intent endintent = new Intent(this, TKEndClassActivity.class);
		endintent.putExtra("roomTime", str);
		if (TKRoomManager.getInstance().getRoomProperties() != null) {
			endintent.putExtra("roomjson", TKRoomManager.getInstance().getRoomProperties().toString());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg())) {
			endintent.putExtra("urlBackground", RoomInfo.getInstance().getBackgroundimg());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getClassOverUrl())) {
			// User id and role are joined with "&", so the configured URL has to carry its own
			// query string already.
			endintent.putExtra("classOverUrl", RoomInfo.getInstance().getClassOverUrl() + "&userid=" + TKUserUtil.mySelf().getPeerId() + "&role=" + saveRole);
		}

		if (!TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
			endintent.putExtra("backgroundColor", RoomInfo.getInstance().getBackgroundcolor());
		}
		if (!TextUtils.isEmpty(RoomInfo.getInstance().getHeaderBackgroundColor())) {
			endintent.putExtra("headerBackgroundColor", RoomInfo.getInstance().getHeaderBackgroundColor());
		}
		endintent.putExtra("isTxLiveClass", RoomInfo.getInstance().getRoomType() == 8);
		if (TKRoomManager.getInstance().getRoomProperties() != null) {
			endintent.putExtra("roomjson", TKRoomManager.getInstance().getRoomProperties().toString());
		}
		startActivity(endintent);
		finish();
	}

	private void onViewStubInflated(ViewStub stub, View inflated) {
		isInflated = true;
	}

	/**
	 * Counts the hand text down to its hide point. A counter set to 0 is hidden on the 11th tick
	 * and goes back to -1.
	 */
	private void onTimeTick() {
		if (showHandTxtTime >= 0) {
			showHandTxtTime++;
			if (showHandTxtTime >= 11) {
				controlHandViewVisiable(false);
				showHandTxtTime = -1;
			}
		}
		if (titleBarView != null) {
			titleBarView.updateTime(false);
		}
		// Runs on every tick, whether or not the hand text is active.
		classEndTimeUpdate(mRootHolder.tk_rel_parent);
	}

	/**
	 * Acts only on an item currently shown large: clears the flag and broadcasts the item's peer
	 * id. The position must be a valid index into videoItems.
	 */
	private void onDoubleClickVideoItem(int position, View view) {
		if (videoItems.get(position).isShowBig) {
			videoItems.get(position).isShowBig = false;
			JSONObject temobj = new JSONObject();

			try {
				temobj.put("doubleId", videoItems.get(position).peerid);
				temobj.put("isScreen", true);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			TKRoomManager.getInstance().pubMsg("doubleClickVideo", "doubleClickVideo", TKUserUtil.mySelf().getPeerId(), temobj.toString(), false, null, null);
		}
	}

	/**
	 * Gathers role 2 users from the playing list, keyed by peer id so a user listed twice is
	 * rewarded once; with nobody matching, nothing is shown or sent.
	 */
	private void rewardAll() {
		HashMap<String, RoomUser> rewardUserList = new HashMap<>();
		RoomSession.getInstance().getPlatformMemberList();
		for (RoomUser user : RoomSession.playingList) {
			if (user.getRole() == 2) {
				rewardUserList.put(user.getPeerId(), user);
			}
		}
		if (rewardUserList.size()==0){
			return;
		}
		if (RoomInfo.getInstance().getTrophyList().size() > 0) {
			// Both sizes use integer division before multiplying, e.g. a 1003x1003 board gives
			// 1003/10*5 = 500 and 1003/10*8 = 800, so the pop anchors at roughly half the width
			// and 80% of the height.
			sendGiftPopUtils.showSendGiftPop(mRootHolder.rel_wb.getWidth() / 10 * 5, mRootHolder.rel_wb.getHeight() / 10 * 8, mRootHolder.rel_wb,
					rewardUserList, false, 0, true);
		} else {
			RoomOperation.getInstance().sendGiftrewardAll(rewardUserList, null, this);
		}
	}

	private void navibarReward(long sendId, RewardTilte rewardTilte) {
		if (!TextUtils.equals(mRootHolder.rel_tool_bar.rewardId, rewardTilte.getId())) {
			mRootHolder.rel_tool_bar.rewardId = String.valueOf(sendId);
			isRewardShow = false;
		}
		if (!isRewardShow) {
			mRootHolder.rel_tool_bar.llRewardTitle.setVisibility(View.VISIBLE);
			mRootHolder.rel_tool_bar.tvRewardTitle.setText(rewardTilte.getName());
			mRootHolder.rel_tool_bar.tvRewardTitle.startScroll();
			Glide.with(this).load(rewardTilte.getIcon()).into(mRootHolder.rel_tool_bar.ivRewardTitle);
			isRewardShow = true;
		}
	}

	/**
	 * The video is torn down only when the user's publish state is 0, or when the "publishstate:"
	 * property for peerIdOfUser is 0; otherwise the item stays as a placeholder with its surface
	 * hidden.
	 */
	private void onCloseVideoUi(final RoomUser user, final int index, boolean publishState, String peerIdOfUser) {
		// Starts at a nonzero value so that only an explicit 0 in the properties counts as
		// stopped.
		int local_publishstate = 10;
		if (!StringUtils.isEmpty(peerIdOfUser)) {
			for (int k = 0; k < notMoveVideoItems.size(); k++) {
				if (notMoveVideoItems.get(k).peerid.contains(":")) {
					if (user.getProperties().containsKey("publishstate:" + peerIdOfUser)) {
						local_publishstate = (int) user.getProperties().get("publishstate:" + peerIdOfUser);
					}
				}
			}
		}
		if (user.getPublishState() == 0 || local_publishstate == 0) {
			// 如果不播放移动数组要归位,VideoItemToMany重新初始化
			resetVideoitemMoved(videoItems.get(index));
			resetVideoitem(videoItems.get(index));
			videoItems.get(index).sf_video.setZOrderMediaOverlay(false);
			videoItems.get(index).sf_video.setVisibility(View.GONE);
			mRootHolder.rel_students.removeView(videoItems.get(index).parent);
			videoItems.get(index).parent.removeView(videoItems.get(index).sf_video);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(index).sf_video);
			videoItems.get(index).sf_video = null;
			videoItems.get(index).isRewardShow = false;
			videoItems.remove(index);
			do1vsnStudentVideoLayout();
		} else {
			VideoItemToMany videoItemToMany = videoItems.get(index);
			setZhanWeiNew(videoItemToMany, true);
			videoItemToMany.sf_video.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the video tools dialog beside the tapped item, on whichever side of the screen has
	 * more room.
	 */
	private void onShowVideoClickDialog(View v, int position) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);

		int x = location[0] + v.getMeasuredWidth();
		int y = location[1];

		int findXflag = Gravity.LEFT | Gravity.TOP;
		int leftSpaceWidth = v.getLeft();
		int rightSpaceWidth = ScreenScale.getScreenWidth(this) - v.getRight();
		// If there is more room on the left, x becomes a distance from the right edge used with
		// RIGHT gravity, e.g. screen 1920 with a 300 wide view at 1500 to 1800 gives 1920 - 1800 +
		// 300 = 420.
		if (leftSpaceWidth > rightSpaceWidth) {
			x = ScreenScale.getScreenWidth(this) - x;
			x += v.getWidth();
			findXflag = Gravity.RIGHT | Gravity.TOP;
		}
		if (tkVideoToolsDialogFragment == null) {
			tkVideoToolsDialogFragment = new TkVideoToolsDialogFragment();
		}
		// A split screen item centres the anchor on the view instead, keeping the gravity chosen
		// above.
		if (videoItems.get(position).videoState == VideoState.SplitScreen) {
			x = location[0] + v.getMeasuredWidth() / 2;
			y = location[1] + v.getMeasuredHeight() / 2;
		}
		Bundle bundle = tkVideoToolsDialogFragment.setBundle(videoItems.get(position).videoState, mLayoutState,
				x, y, v.getMeasuredHeight(), findXflag, videoItems.get(position).peerid, soleOnlyId);
		// The listener is told which item was tapped before it is attached, so callbacks act on
		// this position.
		videoClickCallListener.setUserId(position);
		tkVideoToolsDialogFragment.setOnCallbackListener(videoClickCallListener);
		tkVideoToolsDialogFragment.showDialog(getSupportFragmentManager(), bundle, TkVideoToolsDialogFragment.class.getName());
	}

	/**
	 * 回放清理页面
	 */
	private void playBackClearAll() {
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).videoState = VideoState.defult;
		}
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
	}

	private void pubQuestionnaire(ChatUserBean user, ChatData.LiveFormData liveFormData) {
		ChatData data = new ChatData();
		data.setLiveFormData(liveFormData);
		data.setUser(user);
		data.setChatMsgState(2);
		data.setMsgTime(System.currentTimeMillis());
		data.setMessage(getString(R.string.questionnaire_enter));
		RoomSession.chatList.add(data);
		if (chatListAdapter != null) {
			chatListAdapter.notifyDataSetChanged();
		}
		showQuestionnaireDialog(liveFormData.getFormId(), liveFormData.getFormNum());
		if (chatListAdapter != null) {
			chatListAdapter.setOnChatWjClickListener(new ChatListAdapter.OnChatWjClickListener() {
				@Override
				public void onChatWjClick(String formId, String formNum) {
					showQuestionnaireDialog(formId, formNum);
				}
			});
		}
	}

	/**
	 * 视频数量较多时预创建一部分布局
	 */
	private void preCreateVideoItem() {
		// Because && binds tighter than ||, pre-creation runs for more than 4 videos with at most
		// 6 slots or more than 10 with at most 12; only the more than 16, at most 18 case passes
		// true.
		if (videoItemToManies != null && videoItemToManies.size() > 0) {
			if (RoomSession.videoList.size() > 4 && videoItemToManies.size() <= 6 ||
					RoomSession.videoList.size() > 10 && videoItemToManies.size() <= 12) {
				PreCreateVideoItem(false);
			} else if (RoomSession.videoList.size() > 16 && videoItemToManies.size() <= 18) {
				PreCreateVideoItem(true);
			}
		}
	}

	// 复原所有Item。
	private void recoveryAllVideoTtems() {
		// 使所有的视频item回归初始状态
		for (int i = 0; i < videoItems.size(); i++) {
			// Only items that were maximized send a recovery signal, so it is checked before the
			// state is reset.
			if (videoItems.get(i).videoState == VideoState.SplitScreen) {//视频处于最大化状态要恢复初始
				SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItems.get(i).peerid);
			}
			videoItems.get(i).videoState = VideoState.defult;
		}
		scalemap.clear();
		screenID.clear();
		stuMoveInfoMap.clear();
		do1vsnStudentVideoLayout();
		// Sent after the maps are cleared and the layout redone, so others receive the reset scale
		// and positions.
		SendingSignalling.getInstance().sendScaleVideoItem(videoItems, false, printHeight);
		SendingSignalling.getInstance().sendStudentMove(videoItems, false, mRootHolder.rel_students);
	}

	// [0]摄像头永远指向老师
	private void resetTeatherPostion() {
		if (videoItems.size() > 1) {
			for (int i = 0; i < videoItems.size(); i++) {
				if (videoItems.get(i).role == 0) {
					if (i != 0) {
						Collections.swap(videoItems, 0, i);
					}
				}
			}
		}
	}

	/**
	 * Posted to the UI thread so it can be called from any thread.
	 */
	private void setErrorTips(final String tips) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showAlertDialog(LargeClassRoomActivity.this, tips);
			}
		});
	}

	private void setNetWorkError() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Tools.showAlertDialog(LargeClassRoomActivity.this, getString(R.string.fire_wall_alert));
			}
		});
	}

	private void setLargeClassUserMaxError() {

		Tools.showDialog(this, R.string.remind, getString(R.string.error_4116), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				// Gift images are deleted and the log uploaded before leaving the room.
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(4116 直播人数到达上限)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setChatLocationPhone(boolean horizontalScreen) {
		if (!isDevicePad && mLayoutState == 1) {
			RelativeLayout.LayoutParams relativeLayout = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
			OnetoManyLayoutUtil.removeRules(relativeLayout);
			relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			relativeLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Half the space below the tool bar, e.g. hid 1000 and toolBarHeight 100 give 450, so
			// the portrait margin is 450/3*4 = 600 and landscape uses 0.
			int itemHeight = (hid - TKBaseActivity.toolBarHeight) / 2;//控件高度的一半
			relativeLayout.leftMargin = horizontalScreen ? 0 : itemHeight / 3 * 4;
			mRootHolder.rel_control_layout.setLayoutParams(relativeLayout);
		}
	}

	private void setTitleBarContentVisibility(int visible) {
		SkinUtil.getInstance().setTimeVisibility(titleBarView, visible);
		titleBarView.re_top_right.setVisibility(visible);
	}

	public void setNoReadChatMessage(int number) {
		if (mRootHolder.tv_no_read_message_number != null) {
			// While zoomed only the count text changes; the badge and message icon stay as they
			// are.
			if (!isZoom) {
				mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
				if (mRootHolder.iv_message.getVisibility() == View.GONE) {
					mRootHolder.iv_message.setVisibility(View.VISIBLE);
					mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
					isHideChat = true;
				}
			}
			// Counts above 99 are capped at "99+".
			if (number > 99) {
				mRootHolder.tv_no_read_message_number.setText("99+");
			} else {
				mRootHolder.tv_no_read_message_number.setText(number + "");
			}
		}
	}

	private void setDisAbleChat(boolean isAllDisChat) {
		if (isAllDisChat) {
			if (mInputWindowPop != null) {
				mInputWindowPop.dismissPopupWindow();
				mInputWindowPop.dismissInputPopupWindow();
			}
			mRootHolder.tv_input.setText(getString(R.string.you_are_forbidden));
		} else {
			mRootHolder.tv_input.setText(getString(R.string.say_something));
			// Only the unlock branch clears the global all-muted flag.
			DisableChatUtil.isAllDisChatNew = false;
		}
	}

	/**
	 * Tears down every fragment and video before finishing the activity.
	 */
	private void setRoomError10002() {
		mRootHolder.re_loading.setVisibility(View.GONE);
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();
		CourseDialog.getInstance().updateMediaDoc("-1");
		scalemap.clear();
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
			String peerId;
			String videoType = null;
			// A peer id of the form "user:type" is split at the first colon; without a colon the
			// video type stays null.
			if (videoItems.get(i).peerid.contains(":")) {
				peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				videoType = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length());
			} else {
				peerId = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerId, videoType);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			videoItems.get(i).sf_video = null;
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
		}

		// Cleared after the loop, since the loop indexes the list.
		videoItems.clear();
		clear();
		finish();
	}

	public void setFilePersonMediaList() {
		// Hidden for students, spectators, auditors, parents and in layouts 2 and 3; shown
		// otherwise.
		if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()
				|| TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isParent()
				|| mLayoutState == 3 || mLayoutState == 2) {
			titleBarView.cb_file_person_media_list.setVisibility(View.GONE);
		} else {
			titleBarView.cb_file_person_media_list.setVisibility(View.VISIBLE);
		}
	}

	private void setCheckBoxEnabled() {
		titleBarView.cb_choose_photo.setEnabled(true);
		titleBarView.cb_member_list.setEnabled(true);
		titleBarView.cb_file_person_media_list.setEnabled(true);
		ClassRoomTitleBarView.cb_tool_case.setEnabled(true);
		titleBarView.cb_layout.setEnabled(true);
		ClassRoomTitleBarView.cb_control.setEnabled(true);
		titleBarView.cb_setting.setEnabled(true);
		mRootHolder.cb_choose_shut_chat.setEnabled(true);
	}

	private void setLiveSwitchDualVideo() {
		for (int i = 0; i < videoItems.size(); i++) {
			VideoItemToMany videoItemToMany = videoItems.get(i);
			// Only the role 0 item with existing layout params is rearranged.
			if (videoItemToMany.role == 0 &&
					videoItemToMany.parent.getLayoutParams() != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoItemToMany.parent.getLayoutParams();
				// The main camera item while the switch is on, or the vice camera item while it is
				// off, goes at child index 1 and shows only when LiveHideVideo is set.
				if ((!TextUtils.isEmpty(videoItemToMany.tk_maincamera) &&
						TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo()) ||
						(!TextUtils.isEmpty(videoItemToMany.tk_vicecamera) &&
								!TkSpeakerLeftAndRightLayout.getInstance().isLiveSwitchDualVideo())) {
					if (LiveHideVideo) {
						videoItemToMany.parent.setVisibility(View.VISIBLE);
						videoItemToMany.sf_video.setVisibility(View.VISIBLE);
					} else {
						videoItemToMany.parent.setVisibility(View.GONE);
						videoItemToMany.sf_video.setVisibility(View.GONE);
					}
					TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
					// Removed from its parent first, since a view can have only one parent.
					mRootHolder.rel_students.addView(videoItemToMany.parent, 1, params);
					//判断是否需要覆盖在ppt上
					if (videoItemToMany.sf_video != null)
						videoItemToMany.sf_video.setZOrderMediaOverlay(LiveHideVideo);
				} else {
					TkVideoViewCatchUtils.getmInstance().removeSelfFromParent(videoItemToMany.parent);
					// Every other role 0 item goes to index 0 and is always visible, not on the
					// media overlay.
					mRootHolder.rel_students.addView(videoItemToMany.parent, 0, params);
					videoItemToMany.sf_video.setVisibility(View.VISIBLE);
					videoItemToMany.parent.setVisibility(View.VISIBLE);
					if (videoItemToMany.sf_video != null)
						videoItemToMany.sf_video.setZOrderMediaOverlay(false);
				}

			}
		}
	}

	private void setJoinRoomError() {
		Tools.showDialog(this, R.string.remind, getString(R.string.error_63), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				isFinshThisActivity = true;
				isJoinRoom = false;
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(63 进入房间参数错误)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setMoreStudentError() {
		Tools.showDialog(this, R.string.remind, getString(R.string.error_64), new Tools.OnDialogClick() {
			@Override
			public void dialog_ok(Dialog dialog) {
				if (sendGiftPopUtils != null) {
					sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
				}
				isFinshThisActivity = true;
				isJoinRoom = false;
				//退出时上传log
				TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(64 学生人数超出上限)");
				TKRoomManager.getInstance().leaveRoom();
				dialog.dismiss();
			}
		});
	}

	private void setLiveNoticeStatus() {
		if (RoomControler.isShowLiveNotice()) {
			titleBarView.ll_action_bar_container.setVisibility(View.VISIBLE);
		} else {
			titleBarView.ll_action_bar_container.setVisibility(View.GONE);
		}
	}

	private void saveStep(int step) {
		SharedPreferences sharedPreferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("step", step);
		// commit writes synchronously, so the step is stored before this returns.
		edit.commit();
	}

    /**
     * Does nothing if the tips view is absent. Any pending message 1 is removed before posting
     * again, so the 5 s delay always counts from the newest tip.
     */
    private void showRouletteTips(int resid) {
        if (null != mRootHolder.tk_tv_roulette_tips) {
            mRootHolder.tk_tv_roulette_tips.setText(resid);
            mRootHolder.tk_tv_roulette_tips.setVisibility(View.VISIBLE);
            rouletteHandler.removeMessages(1);
            rouletteHandler.sendEmptyMessageDelayed(1, 5000L);
        }
    }

    /**
     * Students get no banner for a user whose role is 6; every other case replaces the previous
     * banner.
     */
    private void setViewFlipper(final String msg, RoomUser roomUser) {
        if (TKUserUtil.mySelf_isStudent() && null != roomUser) {
            if (roomUser.getRole() == 6) {
                return;
            }
        }

        mRootHolder.view_flipper.setVisibility(View.VISIBLE);
        mRootHolder.view_flipper.stopFlipping();
        mRootHolder.view_flipper.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.tk_system_msg_item, null);
        TextView txt_ch_msg = view.findViewById(R.id.txt_ch_msg);
        // For teacher and assistant, the last five characters are drawn in the nickname colour.
        // For example, a 12-character msg colours characters 7 to 12.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
            int msgAllLength = msg.length();
            CharSequence charSequence = StringDesignUtil.getSpannableStringBuilder(msg, getResources().getColor(R.color.msg_nickname_color), msgAllLength - 5, msgAllLength);
            txt_ch_msg.setText(charSequence);
        } else {
            txt_ch_msg.setText(msg);
        }
        mRootHolder.view_flipper.addView(view);

        mRootHolder.view_flipper.startFlipping();

        // Flipping stops after 1.5 s and the banner is hidden after 2.8 s. These runnables are not
        // cancelled by a later call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootHolder.view_flipper.stopFlipping();

            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRootHolder.view_flipper.setVisibility(View.GONE);
            }
        }, 2800);

    }

    public void setViewSize() {
        mLayoutState = RoomInfo.getInstance().getRoomlayout();

        if (isHaiping) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBarView.ll_top.getLayoutParams();//titleview的左右两边的margin
            params.leftMargin = heightStatusBar;
            titleBarView.ll_top.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
            params1.rightMargin = heightStatusBar;
            titleBarView.re_top_right.setLayoutParams(params1);
        }

        // Seven tiles share the width left after 64 px. For example, wid 1920 gives (1920 - 64) /
        // 7 = 265 by integer division. With hid_ratio 3 and wid_ratio 4 that gives printHeight
        // 198, and nameLabelHeight 265 * 0.1875 = 49 after truncation.
        printWidth = (wid - 64) / 7;
        printHeight = (int) ((printWidth * hid_ratio / wid_ratio));
        nameLabelHeight = (int) (printWidth * 0.1875);


        fullscreen_video_param = new RelativeLayout.LayoutParams(0, 0);
        // Same tile width, with height at 4:3 plus 16 px. For example, 265 wide gives 265 * 3 / 4
        // + 16 = 214.
        fullscreen_video_param.width = (wid - 64) / 7;
        fullscreen_video_param.height = ((wid - 64) / 7) * 3 / 4 + 16;
        fullscreen_video_param.rightMargin = KeyBoardUtil.dp2px(this, 8f);
        fullscreen_video_param.bottomMargin = KeyBoardUtil.dp2px(this, 8f);

        if (mRootHolder.fullscreen_inback != null)
            mRootHolder.fullscreen_inback.setLayoutParams(fullscreen_video_param);
        if (mRootHolder.fullscreen_sf_video != null)
            mRootHolder.fullscreen_sf_video.setLayoutParams(fullscreen_video_param);
        if (mRootHolder.fullscreen_bg_video_back != null)
            mRootHolder.fullscreen_bg_video_back.setLayoutParams(fullscreen_video_param);
        if (mRootHolder.fullscreen_img_video_back != null)
            mRootHolder.fullscreen_img_video_back.setLayoutParams(fullscreen_video_param);
        if (mRootHolder.fullscreen_inback_txt != null)
            mRootHolder.fullscreen_inback_txt.setLayoutParams(fullscreen_video_param);

        mp3ControlView.initViewSize();

        // -1 is MATCH_PARENT.
        titleBarView.getTitleBarLayoutParams().width = -1;
        titleBarView.getTitleBarLayoutParams().height = toolBarHeight;
        mRootHolder.rel_tool_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());
        if (mRootHolder.rel_play_back_bar != null)
            mRootHolder.rel_play_back_bar.setLayoutParams(titleBarView.getTitleBarLayoutParams());

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
        // Only in layouts 0, 1 and 4 on a pad, the control area loses one video row. That row is a
        // fifth of the screen width scaled to the video aspect ratio, plus two video margins. For
        // example, hid 1200, toolbar 80, screen width 2000 at 4:3 gives 1200 - 80 - 300 = 820,
        // minus 2 * videoMargin.
        if (((mLayoutState == 4 || mLayoutState == 1 || mLayoutState == 0)) &&
                isDevicePad) {
            relParams.height = (int) (hid - toolBarHeight - mScreenValueWidth / 5.0F / wid_ratio * hid_ratio) - videoMargin * 2;
            relParams.rightMargin = allMargin * 2;
        } else {
            relParams.height = hid - titleBarView.getTitleBarLayoutParams().height;
        }
        relParams.bottomMargin = allMargin * 2;

        // A fifth of the screen width on a pad, a quarter on a phone; the chat views below always
        // take a quarter.
        int width = mScreenValueWidth / (isDevicePad ? 5 : 4);   // 动态调节区的宽度
        int height = relParams.height;
        relParams.width = width;

        mRootHolder.rel_control_layout.setLayoutParams(relParams);
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) mRootHolder.lin_bottom_chat.getLayoutParams();
        bottomParams.width = -1;
        bottomParams.height = height;
        mRootHolder.lin_bottom_chat.setLayoutParams(bottomParams);

        ViewGroup.LayoutParams chatParams = mRootHolder.rlyt_chat_bg.getLayoutParams();
        chatParams.width = mScreenValueWidth / 4;
        chatParams.height = height;
        mRootHolder.rlyt_chat_bg.setLayoutParams(chatParams);

        RelativeLayout.LayoutParams listViewParams = (RelativeLayout.LayoutParams) mRootHolder.lv_chat_list.getLayoutParams();
        listViewParams.width = mScreenValueWidth / 4;
        listViewParams.height = -1;
        mRootHolder.lv_chat_list.setLayoutParams(listViewParams);

        RelativeLayout.LayoutParams InputParams = (RelativeLayout.LayoutParams) mRootHolder.rl_message.getLayoutParams();
        InputParams.width = mScreenValueWidth / 4;
        mRootHolder.rl_message.setLayoutParams(InputParams);

        if (isHaiping) {
            RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) titleBarView.re_top_right.getLayoutParams();
            params3.rightMargin = heightStatusBar;
            titleBarView.re_top_right.setLayoutParams(params3);
        }

    }


    /**
     * 显示问卷调查dialog
     */
    private void showQuestionnaireDialog(String id, String formId_public) {
        // The form id and number are set before the URL is loaded, and it is loaded before the
        // dialog is shown.
        FormDataUtil.getInstance(this);
        FormDataUtil.tkLiveWjDialog.setFormId(id).setFormNum(formId_public);
        FormDataUtil.getInstance(this);
        FormDataUtil.tkLiveWjDialog.loadUrl();
        FormDataUtil.getInstance(this);
        FormDataUtil.tkLiveWjDialog.show();
    }

    /**
     * 无视频时显示 头像
     */
    private void setZhanWeiNew(VideoItemToMany videoItem, boolean isShow) {
        // Peer ids containing ":" are mapped to a user id through DoubleShotUtils. If the user is
        // not in the room, the placeholder is left as it is.
        if (videoItem == null || videoItem.getPeerid() == null) {
            return;
        }
        String peerid = "";
        if (videoItem.peerid.contains(":")) {
            peerid = DoubleShotUtils.getInstance().getUserId(videoItem, true);
        } else {
            peerid = videoItem.peerid;
        }
        RoomUser user = TKRoomManager.getInstance().getUser(peerid);
        if (user != null) {
            if (isShow) {
                videoItem.img_video_back.setVisibility(View.VISIBLE);
                videoItem.img_video_back.setImageResource(TKUserUtil.isTeacher(user) ? R.drawable.tk_bg_tea_place_holder : R.drawable.tk_bg_stu_place_holder);
            } else {
                videoItem.img_video_back.setVisibility(View.GONE);
            }
        }
    }

    /**
     * No-op while already zoomed. This only hides the surrounding panels and never restores them.
     */
    private void setWhiteBoardEnlarge(boolean isClick) {
        if (isZoom) {
            return;
        }
        isZoom = isClick;
        hideSurfaceview();

        mRootHolder.rel_students.setVisibility(View.GONE);
        if (mp3ControlView != null) {
            mp3ControlView.setVisibility(View.GONE);
        }
        mRootHolder.rel_tool_bar.setVisibility(View.GONE);
        mRootHolder.side_view.setVisibility(View.GONE);
        setWhiteBoardSize(false);
        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null)
            pagesViewTemp.setFull(isClick, false);
        mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
    }

    /**
     * 自动关闭提示框
     */
    private void showTipPop() {

        // The flag is written before the popup is shown, so the tip appears at most once per
        // stored preferences, even if showing it fails.
        boolean firstInto = SharePreferenceUtil.getBoolean(this, "firstInto", false);
        if (firstInto) {
            return;
        }
        if (isFinishing()) {
            return;
        }

        SharePreferenceUtil.putBoolean(this, "firstInto", true);
        if (liveClassPlayBackTipPop == null) {
            liveClassPlayBackTipPop = new LiveClassPlayBackTipPop(this);
        }
        liveClassPlayBackTipPop.ShowTipPop(titleBarView.playBackList, getString(R.string.enter_playback));
        // The popup closes after 3 s; the tick callback is intentionally empty.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                liveClassPlayBackTipPop.closeTipPop();
            }
        }.start();
    }

    /**
     * Patrol and parent roles never see the guide. The guide is shown while the preference is
     * false, and this method never sets it.
     */
    private void showFunctionGuide() {
        if (TKUserUtil.mySelf_isPatrolAndParent()) {//巡课
            return;
        }
        //大班课，训训功能指引
        if (!SharePreferencesHelper.get(this, "courseFunctionControlGuide", false)) {
            Window window = getWindow();
            // In layout 0 the guide width covers the side panel: a quarter of screen width on a
            // pad, or two thirds of the height below the toolbar on a phone. Both add scaled 5 and
            // 42 and, when isHaiping, the status bar height. Other layouts use only the scaled 47
            // plus that status bar offset.
            if (mLayoutState == 0) {
                if (isDevicePad) {
                    int width = ((ScreenScale.getScreenWidth(this) / 4)
                            + ScreenScale.getScaleValueByWidth(this, 5)
                            + ScreenScale.getScaleValueByWidth(this, 42))
                            + (isHaiping ? TKBaseActivity.heightStatusBar : 0);
                    functionGuide = new FunctionControlGuide(this, false, width);
                } else {
                    int width = (((hid - toolBarHeight) * 2) / 3
                            + ScreenScale.getScaleValueByWidth(this, 5)
                            + ScreenScale.getScaleValueByWidth(this, 42))
                            + (isHaiping ? TKBaseActivity.heightStatusBar : 0);
                    functionGuide = new FunctionControlGuide(this, false, width);
                }
            } else {
                if (isDevicePad) {
                    int width = ScreenScale.getScaleValueByWidth(this, 42)
                            + ScreenScale.getScaleValueByWidth(this, 5)
                            + (isHaiping ? TKBaseActivity.heightStatusBar : 0);
                    functionGuide = new FunctionControlGuide(this, false, width);
                } else {
                    int width = ScreenScale.getScaleValueByWidth(this, 42)
                            + ScreenScale.getScaleValueByWidth(this, 5)
                            + (isHaiping ? TKBaseActivity.heightStatusBar : 0);
                    functionGuide = new FunctionControlGuide(this, false, width);
                }
            }
            // Added full-screen on top of the existing content.
            window.addContentView(functionGuide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * 显示公告
     */
    private void showLiveNoticePopupView() {
        // The popup is created once and reused, with the current noticeContent set on every show.
        if (null == noticePopupView) {
            noticePopupView = new TKLiveNoticePopupView(this);
        }
        noticePopupView.setNoticeContent(noticeContent);
        noticePopupView.show(titleBarView.ll_action_bar_item_notice);
    }

    // 老师停止共享媒体并隐藏音频控制
    private void showMp3Gone() {
        // Only the teacher stops shared media; other roles leave the audio controls untouched.
        if (TKUserUtil.mySelf_isTeacher()) {
            TKRoomManager.getInstance().stopShareMedia();
            if (mp3ControlView.lin_audio_seek != null) {
                mp3ControlView.lin_audio_seek.setVisibility(View.GONE);
            }
            if (mp3ControlView.fl_play_disk != null) {
                mp3ControlView.fl_play_disk.setVisibility(View.GONE);
            }
        }
    }


    private void setjoinRoomError() {
        Tools.showDialog(this, R.string.remind, getString(R.string.error_2507), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                if (sendGiftPopUtils != null) {
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                }
                // The flags are reset before leaveRoom so the leave is treated as finishing this
                // activity.
                isFinshThisActivity = true;
                isJoinRoom = false;
                TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_error&message=LargeClassRoomActivity.onError(2507 进入房间错误)");
                TKRoomManager.getInstance().leaveRoom();
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns early only when both the list and the input row are already visible.
     */
    private void showChatPopupWindow() {
        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE && mRootHolder.ll_input.getVisibility() == View.VISIBLE) {
            return;
        }
        // Translation is reset so the list starts from its laid-out position before the show
        // animation.
        mRootHolder.lv_chat_list.setTranslationX(0);
        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
        mRootHolder.rlyt_chat_bg.setVisibility(View.VISIBLE);
        mRootHolder.lv_chat_list.setEnabled(true);
        mRootHolder.iv_message.setVisibility(View.GONE);
        // Only the teacher gets the shut-chat checkbox and clear button. The clear button is not
        // hidden for the other roles here.
        if (TKUserUtil.mySelf_isTeacher()) {
            mRootHolder.ll_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.VISIBLE);
            mRootHolder.ivChatClear.setVisibility(View.VISIBLE);
        } else if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
            mRootHolder.ll_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            mRootHolder.ll_input.setVisibility(View.GONE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKUserUtil.mySelf_isPlayback()) {
            mRootHolder.ll_input.setVisibility(View.VISIBLE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        } else if (TKUserUtil.mySelf_isAuditors()) {
            mRootHolder.ll_input.setVisibility(View.GONE);
            mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
        }

        if (mRootHolder.lv_chat_list.getVisibility() == View.VISIBLE) {
            mRootHolder.lv_chat_list.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tk_chatpopshow_anim));
        }

        // The input row animates in only while it is fully transparent.
        if (mRootHolder.ll_input.getVisibility() == View.VISIBLE && mRootHolder.ll_input.getAlpha() == 0) {
            mRootHolder.ll_input.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tk_chat_button_show_anim));
        }
        if (mRootHolder.cb_choose_shut_chat.getVisibility() == View.VISIBLE) {
            mRootHolder.cb_choose_shut_chat.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tk_chat_button_show_anim));
        }
        if (mRootHolder.ivChatClear.getVisibility() == View.VISIBLE) {
            mRootHolder.ivChatClear.startAnimation(AnimationUtils.loadAnimation(this, R.anim.tk_chat_button_show_anim));
        }
    }

    /**
     * With true, the message toggle is unchecked and the unread badge hidden. With false, the
     * badge is shown again only if it still holds a count.
     */
    private void whiteBoardZoomToChat(boolean operatas) {
        if (operatas) {
            mRootHolder.cb_message.setChecked(false);
            mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
        } else {
            String countStr = mRootHolder.tv_no_read_message_number.getText().toString();
            if (TextUtils.isEmpty(countStr)) {
                return;
            }
            mRootHolder.tv_no_read_message_number.setVisibility(View.VISIBLE);
        }
    }

    // 视频回缩
    private void videoRetract(VideoItemToMany videoItem, int retractLenth, int durationMillis) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoItem.parent.getLayoutParams();
        // The overlay Z order is dropped first so the surface stops drawing above the other views
        // while it slides away.
        if (videoItem.sf_video != null) {
            videoItem.sf_video.setZOrderMediaOverlay(false);
        }

        // Views aligned to the parent's left edge slide left (negative offset); all others slide
        // right by retractLenth.
        if (layoutParams.getRule(RelativeLayout.ALIGN_PARENT_LEFT) == RelativeLayout.TRUE) {
            retractLenth = -retractLenth;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(videoItem.parent, "translationX", retractLenth);
        animator.setDuration(durationMillis);
        animator.start();

    }

    /**
     * For PPT video only, and only once while hasPptScaleVideoItemOverlay stays true; nothing in
     * this method clears it again.
     */
    private void showSurfaceView(boolean shouLiu) {
        if (null != videofragment && videofragment.isPptVideo()) {
            if (shouLiu && !hasPptScaleVideoItemOverlay) {
                hasPptScaleVideoItemOverlay = true;
                for (VideoItemToMany videoItem : videoItems) {
                    // Each video view is removed and re-added because a SurfaceView's Z order only
                    // takes effect when it is attached to a window. Re-adding also moves it to the
                    // end of rel_students, so it draws above its siblings.
                    if (mRootHolder.rel_students.indexOfChild(videoItem.parent) != -1) {
                        mRootHolder.rel_students.removeView(videoItem.parent);
                        videoItem.sf_video.setZOrderMediaOverlay(true);
                        mRootHolder.rel_students.addView(videoItem.parent);
                    }
                }
            }
        }
    }

    /**
     * Appends to a static list shared by all instances and never clears it, so each call adds 7
     * items (direct exit) or 6 more.
     */
    public void PreCreateVideoItem(boolean isDirectlyExit) {
        int max = isDirectlyExit ?7 : 6;
        for (int i = 0; i < max; i++) {
            VideoItemToMany itemToMany = new VideoItemToMany(this);
            videoItemToManies.add(itemToMany);
        }
    }
    @Override
    public void changePPtRemark(final String remark, String fileId, final int pagenum) {
        mRootHolder.tk_remark.setVisibility(View.GONE);
        mRootHolder.ppt_remark.setVisibility(View.GONE);
        // Skips the update only when both the file id and the page number differ from the shown
        // page. A differing file id with the same page number still goes on.
        if (pagesViewTemp != null && pagesViewTemp.getmShowPageBean() != null && pagesViewTemp.getmShowPageBean().getFileData() != null && pagesViewTemp.getmShowPageBean().getFileData().getFileid() != null && !pagesViewTemp.getmShowPageBean().getFileData().getFileid().equals(fileId) && pagesViewTemp.getmShowPageBean().getFileData().getPagenum() != pagenum) {
            return;
        }
        // View changes are posted to the UI thread, so the callback may arrive on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(remark) && com.talmeno.common.RoomControler.isHasCoursewareNotes() && TKUserUtil.mySelf_isTeacher()) {
                    if (pagesViewTemp != null && pagesViewTemp.getmShowPageBean().getFileData().getCurrpage() == pagenum) {
                        mRootHolder.tk_remark.setText(remark);
                        String remarks = null;
                        // A remark containing "##" must split into at least three segments; only
                        // the first is rendered, as HTML.
                        if (remark.contains("##")) {
                            String[] remarkList = remark.split("##");
                            remarks = remarkList[0];
                            String requestParams = remarkList[1];
                            String submitUrl = remarkList[2];
                            mRootHolder.ppt_remark.tv_formdata_name.setText(submitUrl);
                            mRootHolder.ppt_remark.llyt_formdata.setVisibility(View.VISIBLE);
                            mRootHolder.ppt_remark.tv_formdata_name.setText(Html.fromHtml(remarks, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            remarks = remark;
                            mRootHolder.ppt_remark.tv_formdata_name.setText(remark);
                            mRootHolder.ppt_remark.llyt_formdata.setVisibility(View.GONE);
                            mRootHolder.ppt_remark.tv_formdata_name.setText(Html.fromHtml(remarks, Html.FROM_HTML_MODE_COMPACT));
                        }
                        // The text is filled in even when isShowRemark is false, so turning the
                        // remark on later shows the current page's note.
                        if (isShowRemark) {
                            mRootHolder.tk_remark.setVisibility(View.VISIBLE);
                            mRootHolder.ppt_remark.setVisibility(View.VISIBLE);
                        }
                        if (pagesViewTemp != null) {
                            pagesViewTemp.setVisibilityRemark(true);
                        }
                        return;
                    }
                }
                // Reached for an empty remark, a non-teacher, courseware notes turned off, or a
                // page other than the current one.
                mRootHolder.tk_remark.setVisibility(View.GONE);
                mRootHolder.ppt_remark.setVisibility(View.GONE);
                if (pagesViewTemp != null) {
                    pagesViewTemp.setVisibilityRemark(false);
                }
            }
        });
    }

    /**
     * The count starts at 0 only when visible is true and the member list window exists but is not
     * showing. A running count is kept. Every other case resets it to -1, including a null member
     * list window.
     */
    public void controlHandViewVisiable(boolean visible){
        if (visible){
            if (memberListPopupWindowUtils != null && !memberListPopupWindowUtils.isShowing()){
                if (showHandTxtTime >= 0) {
                    return;
                }
                showHandTxtTime = 0;
                return;
            }
        }
        showHandTxtTime = -1;
    }

    @Override
    public void acceptSignalingClassBegin(boolean isBegin) {
        super.acceptSignalingClassBegin(isBegin);
        // Stops at most one shared source, in this order: screen, then media, then movie. The
        // container is hidden even if none of them is set.
        if (mRootHolder.fl_share_screen.getVisibility() == View.VISIBLE) {
            if (screenFragment != null) {
                TKRoomManager.getInstance().unPlayScreen(screenFragment.getPeerIdScreen());
                removeScreenFragment();
            } else if (videofragment != null) {
                TKRoomManager.getInstance().unPlayMedia(videofragment.getPeerIdScreen());
                removeVideoFragment();
            } else if (movieFragment != null) {
                TKRoomManager.getInstance().unPlayFile(movieFragment.getMediaId());
                removeMovieFragment();
            }

            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }
        if (mp3ControlView != null && mp3ControlView.getVisibility() == View.VISIBLE) {
            TKRoomManager.getInstance().stopShareMedia();
            mp3ControlView.release();
        }
        initViewByRoomTypeAndTeacher(TKUserUtil.mySelf_isTeacher());
        if (isZoom)
            setWhiteBoardNarrow(false);
        // When class is not running, the teacher republishes the current layout so others pick it
        // up.
        if (TKUserUtil.mySelf_isTeacher()){
            if (!isBegin){
                LayoutPopupWindow.getInstance().setPubMsgName(mLayoutState);
                LayoutPopupWindow.getInstance().setPubMsg();
            }
        }
        hidePopupWindow(false, true);
        if (pagesViewTemp != null) {
            pagesViewTemp.resetLargeOrSmallView();
        }
        if (!isBegin && TKUserUtil.mySelf_isTeacher())
            SetRoomInfor.getInstance().publishVideoAfterClass();
        // Students, patrol and parents get drawing tools only if they may draw; every other role
        // always gets them.
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isPatrolAndParent()) {
            if (TKUserUtil.mySelf().isCanDraw()) {
                toolsView.showTools(true);
            } else {
                toolsView.showTools(false);
            }
        } else {
            SetRoomInfor.getInstance().setUserPenColor(this, TKUserUtil.mySelf());
            if (toolsView != null)
                toolsView.showTools(true);
            if (TKUserUtil.mySelf_isTeacher() ) {
                ViewUtils.saveScreenShotView(LargeClassRoomActivity.this, view, FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png", videoItems, mRootHolder);
            }
        }

    }

    /**
     * Reorders in place so the first item stays at index 0 and the first later item with role 0
     * moves to index 1; the rest are sorted by peer id, ascending. If the first item has role 0
     * itself, no second item is pulled out. An empty list stays empty.
     */
    public void SortVideoItems(ArrayList<VideoItemToMany> videoItems) {
        Iterator<VideoItemToMany> it = videoItems.iterator();
        VideoItemToMany teacherItem = null;
        VideoItemToMany mySelfItem = null;
        int index = 0;
        while (it.hasNext()) {
            VideoItemToMany videoItemToMany = it.next();
            // The first element is always taken out, whatever its role; it only decides whether
            // the scan continues.
            if (index == 0) {
                it.remove();
                index++;
                teacherItem = videoItemToMany;
                if (videoItemToMany.role != 0) {
                    continue;
                }
                break;
            } else {
                if (videoItemToMany.role == 0) {
                    it.remove();
                    mySelfItem = videoItemToMany;
                    break;
                }
            }
        }

        PeerIDComparator comparator = new PeerIDComparator();
        comparator.setisUp(true);
        Collections.sort(videoItems, comparator);

        if (teacherItem != null){
            videoItems.add(0, teacherItem);
        }
        // Index 1 is valid here because a second item is found only after the first was removed,
        // so teacherItem is never null at this point.
        if (mySelfItem != null)
            videoItems.add(1, mySelfItem);
    }

    public void acceptSignalingFullScreen(long ts, Object message, boolean status) {
        mRootHolder.lin_bottom_chat.setVisibility(View.GONE);
        JSONObject jsonObject = null;
        // Only a JSON string is accepted. Any other type, or text that fails to parse, returns
        // after the bottom chat has been hidden.
        if (message instanceof String) {
            String str = (String) message;
            try {
                jsonObject = new JSONObject(str);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (null == jsonObject) {
            return;
        }
        // optString gives "" for a missing key, so the equals calls never see null.
        String fullScreenType = jsonObject.optString("fullScreenType");
        if (fullScreenType.equals("courseware_file") || fullScreenType.equals("stream_media")) {
            mRootHolder.rel_control_layout.setVisibility(View.GONE);
            if (RoomSession.isClassBegin) {
                hidePopupWindow(true, false);
                toolsView.dismissPop();
                setWhiteBoardEnlarge(true);
                whiteBoardZoomToChat(false);
                if (videofragment != null)
                    videofragment.updateVideoSize();
                RoomSession.getInstance().getPlatformMemberList();
                // The white board switch runs once for each role-0 entry in playingList, not once
                // in total.
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        if (videofragment != null) {
                            if (!videofragment.isPptVideo())
                                toolsView.showTools(false);
                            mRootHolder.wb_proto_genesis.setVisibility(View.GONE);
                            videofragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams(), true);
                        } else if (movieFragment != null) {
                            toolsView.showTools(false);
                            mRootHolder.wb_proto_genesis.setVisibility(View.GONE);
                            movieFragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams());
                        }
                    }
                }
                controlFullScreenVideo();
            }
        }
    }


    @Override
    public void all_control_window_close() {
        ClassRoomTitleBarView.cb_control.setChecked(false);
        // The checkbox is unchecked at once but becomes clickable again only 100 ms later.
        ClassRoomTitleBarView.cb_control.postDelayed(new Runnable() {
            @Override
            public void run() {
                ClassRoomTitleBarView.cb_control.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void close_window() {
        titleBarView.cb_file_person_media_list.setChecked(false);
        titleBarView.cb_file_person_media_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleBarView.cb_file_person_media_list.setEnabled(true);
            }
        }, 100);
    }

    @Override
    public void chooseFile() {
        chooseClickFile();
    }

    /**
     * 照相
     */
    @Override
    public void choose_photo() {
        photoClickListener(102);
    }

    @Override
    public void close_member_list_window() {
        titleBarView.cb_member_list.setChecked(false);
        titleBarView.cb_member_list.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleBarView.cb_member_list.setEnabled(true);
            }
        }, 100);
        // Cancels the shared timer and clears it, so repeat calls do nothing and a later open
        // starts a new timer.
        if (RoomOperation.numberTimer != null) {
            RoomOperation.numberTimer.cancel();
            RoomOperation.numberTimer = null;
        }
    }

    @Override
    public void close_speed_mode_window() {
        ClassRoomTitleBarView.cb_speed_mode.setChecked(false);
    }

    /**
     * 全体飞掉
     */
    @Override
    public void all_recovery() {
        recoveryAllVideoTtems();
        TKToast.customToastTop(this, getString(R.string.reset_all_ready));
    }

    @Override
    public void all_send_gift() {
        /**
         * 全体奖杯数限制
         */
        if (RoomOperation.getInstance().checkMySelfBeforeSend()) {
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                TKToast.showToast(this, R.string.trophy_max_limit);
            }
        }
        rewardAll();
    }


    /**
     * 板书翻页
     */
    @Override
    public void all_flipping(boolean onClosed) {
        try {
            // The payload is {"allTurnPage": onClosed}, sent to everyone and tied to "ClassBegin".
            TKRoomManager.getInstance().pubMsg("allTurnPage", "allTurnPage", RoomPubMsgToIdUtil.getInstance().getToAll(), new JSONObject().put("allTurnPage", onClosed).toString(), true, "ClassBegin", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void acceptVideoFullScreen(boolean state) {
        if (state) {
            if (RoomSession.isClassBegin) {
                for (int i = 0; i < RoomSession.playingList.size(); i++) {
                    if (RoomSession.playingList.get(i).getRole() == 0) {
                        if (videofragment != null) {
                            videofragment.onChangeWhiteBoard(mRootHolder.fl_share_screen.getLayoutParams(), true);
                        }
                    }
                }
            }
            controlFullScreenVideo();
        }
    }

    /**
     * 课程结束
     */
    public void acceptSignalingClassOver() {
        if (RoomControler.isShowOnlineNumber()){
            onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
            titleBarView.ll_online_number.setVisibility(View.GONE);
        }
        // commit writes the reset time of 0 synchronously before the room is left below.
        SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putLong("time", 0);
        edit.commit();
        BlackListUtil.clearBlackListSp(this);

        // A student is downgraded locally to role 98 and on the server, publish state 0, before
        // anything else reads the role.
        if (TKUserUtil.mySelf_isStudent()) {
            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(),
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                    "publishstate", 0);  //降级
            TKUserUtil.mySelf().setRole(98);
            TKRoomManager.getInstance().changeUserProperty(
                    TKUserUtil.mySelf().getPeerId(),
                    RoomPubMsgToIdUtil.getInstance().getToExauditor(),
                    "role", 98);  //更改角色
        }
        // Playback ends here, without leaving the room or resetting any views.
        if (TKUserUtil.mySelf_isPlayback()) {
            finish();
            return;
        }
        saveStep(0);
        initViewByRoomTypeAndTeacher(TKUserUtil.mySelf_isTeacher());
        ToolsPopupWindow.getInstance().setSmallToolReset(SmallToolsEnum.video_turntable);
        titleBarView.txt_hand_up.setText(R.string.raise);
        titleBarView.view_statue.setVisibility(View.GONE);
        recoveryAllVideoTtems();
        if (memberListPopupWindowUtils != null) {
            memberListPopupWindowUtils.notifyMemberListAdapter();
        }
        if (TKUserUtil.mySelf_isPatrolAndParent()) {
            OnetoManyLayoutUtil.hideView(mRootHolder, mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
        }
        if (pagesViewTemp != null) {
            pagesViewTemp.reset();
        }
        if (toolsView != null)
            toolsView.showTools(false);
        // Read after the student downgrade, so a former student shows up here as 98.
        beforeLeaveRole = TKUserUtil.mySelf().getRole();
        // With direct exit on, only role 2 leaves the room, and the end-class screen is not
        // opened; other roles other than 0 stay. With it off, or for role 0, everyone leaves and
        // the end-class screen opens.
        if (FunctionSetManage.getInstance().getDirectExit() && beforeLeaveRole != 0) {
            if (FunctionSetManage.getInstance().getDirectExit() && beforeLeaveRole == 2) {
                if (sendGiftPopUtils != null)
                    sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
                TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_class_over&message=LargeClassRoomActivity.acceptSignalingClassOver");
                TKRoomManager.getInstance().leaveRoom();
            }
        } else {
            if (sendGiftPopUtils != null)
                sendGiftPopUtils.deleteImage(LargeClassRoomActivity.this);
            TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_class_over&message=LargeClassRoomActivity.acceptSignalingClassOver");
            TKRoomManager.getInstance().leaveRoom();
            intentTKEndClass();
        }
        titleBarView.updateTime(true);
        // Red envelopes still open in chat are all set to state 3 once class is over.
        for (int i = 0; i < RoomSession.chatList.size(); i++) {
            if (RoomSession.chatList.get(i).getMsgtype() != null && RoomSession.chatList.get(i).getMsgtype().equals("redenvelope")) {
                RoomSession.chatList.get(i).setRedpacketState(3);
            }
        }
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
        if (noticePopupView != null) {
            noticePopupView.dismiss();
        }
        if (signPopupView != null) {
            signPopupView.dismissPopup();
        }
        // The questionnaire is ended before the dialog is dismissed.
        if (FormDataUtil.getInstance(this).tkLiveWjDialog != null) {
            FormDataUtil.getInstance(this).tkLiveWjDialog.endQuestionnaire();
            FormDataUtil.getInstance(this).tkLiveWjDialog.dismiss();
        }
    }

    /**
     * Clears the unread count, animates the chat parts out, and shows the new-message icon.
     */
    public void closeChatWindow() {
        clearNoReadChatMessage();
        AnimationUtil.getInstance(this).hideChatLists(mRootHolder.lv_chat_list, this);
        AnimationUtil.getInstance(this).hideViewAnimation(mRootHolder.ll_input, this);
        AnimationUtil.getInstance(this).hideViewAnimation(mRootHolder.cb_choose_shut_chat, this);
        AnimationUtil.getInstance(this).hideViewAnimation(mRootHolder.ivChatClear,this);
        mRootHolder.iv_message.setVisibility(View.VISIBLE);
        mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
        mRootHolder.rlyt_chat_bg.setVisibility(View.GONE);
        mRootHolder.lv_chat_list.setVisibility(View.GONE);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only with a help address set and help type false: a touch outside the help web view
        // while helpState is 2 loads a blank page, then the help address again. The event is
        // always passed on, so the touch itself still reaches its target.
        if (!TextUtils.isEmpty(RoomInfo.getInstance().getHelpaddress())) {
            if (!RoomInfo.getInstance().getHelpaType()) {
                if (!Tools.isInView(ev, mRootHolder.tk_help_web)) {
                    if (helpState == 2) {
                        mRootHolder.tk_help_web.loadUrl("about:blank");
                        mRootHolder.tk_help_web.loadUrl(RoomInfo.getInstance().getHelpaddress());
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void hideRemark() {
        isShowRemark = false;
        mRootHolder.tk_remark.setVisibility(View.GONE);
        mRootHolder.ppt_remark.setVisibility(View.GONE);
    }

    /**
     * Stops and tears down one tile. For "u1:cam2" it stops audio for "u1" and video for "u1" on
     * camera "cam2". With no ":" the camera is null.
     */
    public void doUnPlay(final VideoItemToMany videoItemToMany) {
        final String peer_id;
        final String tk_maincamera;
        if (videoItemToMany.peerid.contains(":")) {
            peer_id = videoItemToMany.peerid.substring(0, videoItemToMany.peerid.indexOf(":"));
            tk_maincamera = videoItemToMany.peerid.substring(videoItemToMany.peerid.indexOf(":") + 1, videoItemToMany.peerid.length());
        } else {
            peer_id = videoItemToMany.peerid;
            tk_maincamera = null;
        }
        // Playback stops before the views go, so no frames are rendered into a surface that is
        // being removed.
        TKRoomManager.getInstance().unPlayAudio(peer_id);
        TKRoomManager.getInstance().unPlayVideo(peer_id,tk_maincamera);
        resetVideoitemMoved(videoItemToMany);
        resetVideoitem(videoItemToMany);
        // The surface leaves its parent, the cache drops its peer binding, and then the parent
        // leaves rel_students. Unlike doUnPlayAudio, this leaves the item in videoItems.
        videoItemToMany.parent.removeView(videoItemToMany.sf_video);
        TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItemToMany.sf_video);
        mRootHolder.rel_students.removeView(videoItemToMany.parent);
        videoItemToMany.sf_video = null;
    }

    /**
     * Stops a user's audio. The user's tile is removed only if they no longer publish anything.
     */
    public void doUnPlayAudio(String peerid) {
        doUnPlayAudio(peerid, false);
    }

    /** removeTile: the tile goes even while the user still publishes (a student outside the teacher's group). */
    public void doUnPlayAudio(String peerid, boolean removeTile) {
        RoomUser roomUser = TKRoomManager.getInstance().getUser(peerid);
        if (roomUser == null) {
            return;
        }
        if (peerid == null || peerid.isEmpty()) {
            return;
        }
        TKRoomManager.getInstance().unPlayAudio(peerid);
        String publishId;
        // Only the part before ":" is compared, so every camera tile of this user matches.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.contains(":")) {
                publishId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
            } else {
                publishId = videoItems.get(i).peerid;
            }
            if (publishId.equals(peerid)) {
                //停止播放 页面从队列中消失
                if (roomUser.getPublishState() == 0 || removeTile) {
                    resetVideoitemMoved(videoItems.get(i));
                    resetVideoitem(videoItems.get(i));
                    videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
                    TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                    mRootHolder.rel_students.removeView(videoItems.get(i).parent);
                    videoItems.get(i).sf_video = null;
                    videoItems.remove(i);
                    i--;
                    do1vsnStudentVideoLayout();
                } else {
                    videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void hideDownload(final boolean ishide) {
        // Runs on the UI thread because callers may arrive from other threads.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (mRootHolder.fl_downloadProgress != null) {
                    // A true argument shows the progress overlay and hides the title bar content.
                    // Once isJumpOver is set, the overlay always stays hidden.
                    if (ishide && !isJumpOver) {
                        mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
                        setTitleBarContentVisibility(View.GONE);
                    } else {
                        mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
                        setTitleBarContentVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onAudioVolume(String peerid, int volume) {
        String publishId;
        if (peerid.contains(":")) {
            publishId = peerid.substring(0, peerid.indexOf(":"));
            String tk_maincamera = peerid.substring(peerid.indexOf(":") + 1, peerid.length());
        } else {
            publishId = peerid;
        }
        // The user is looked up by the id before ":", but tiles are matched below on the full
        // peerid string.
        RoomUser user = TKRoomManager.getInstance().getUser(publishId);
        if (user == null) {
            return;
        }
        // Stays 0 when the matching publishstate property is missing. That hides the volume bar.
        int publishState = 0;
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.equals(peerid)) {
                // A main-camera tile reads "publishstate:<main>". A tile with neither camera uses
                // the user's own state. Otherwise the tile reads "publishstate:<vice>".
                if(!TextUtils.isEmpty(videoItems.get(i).tk_maincamera)){
                    if (user.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_maincamera)){
                        publishState = (int) user.getProperties().get("publishstate:" + videoItems.get(i).tk_maincamera);
                    }
                }else if (TextUtils.isEmpty(videoItems.get(i).tk_vicecamera)){
                    publishState = user.getPublishState();
                }else {
                    if (user.getProperties().containsKey("publishstate:" + videoItems.get(i).tk_vicecamera)){
                        publishState = (int) user.getProperties().get("publishstate:" + videoItems.get(i).tk_vicecamera);
                    }
                }
                // Volumes below 5 count as silence. The bar stays visible at 0 while the state is
                // 1 or 3.
                if (volume >= 5) {
                    videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                    // The bar shows only for publish states 1 and 3. All other states hide it,
                    // whatever the volume.
                    if (publishState == 1
                            || publishState == 3) {
                        videoItems.get(i).volume_bar.setProgress(volume);
                    } else {
                        videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (publishState == 1
                            || publishState == 3) {
                        videoItems.get(i).volume_bar.setVisibility(View.VISIBLE);
                        videoItems.get(i).volume_bar.setProgress(0);
                    } else {
                        videoItems.get(i).volume_bar.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Chooses between inline chat and the collapsed message icon from the user's role,
     * mLayoutState, the device type and class state.
     */
    public void initChatSlide() {
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher()) {
            // Teachers and students only get chat handling in layouts 0, 1 and 4.
            if (mLayoutState != 0 && mLayoutState != 1 && mLayoutState != 4) {
                return;
            }
            // On a pad the chat is always inline. Only a teacher gets the shut-chat and clear
            // controls.
            if (isDevicePad) {
                if (TKUserUtil.mySelf_isTeacher()) {
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.VISIBLE);
                    mRootHolder.ivChatClear.setVisibility(View.VISIBLE);
                } else {
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                    mRootHolder.ivChatClear.setVisibility(View.GONE);
                }
                mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setVisibility(View.GONE);
                mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.VISIBLE);
            } else if (isHideChat) {
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
            } else {
                mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
            }
        } else if (TKUserUtil.mySelf_isSpectator()) {
            // Spectators get inline chat in layouts 0 and 1 on any device.
            if (mLayoutState == 0 || mLayoutState == 1) {
                mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setVisibility(View.GONE);
                mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.VISIBLE);
            } else if (isHideChat) {
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
            } else if (isDevicePad) {
                mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
            }
        } else if (TKUserUtil.mySelf_isPatrolAndParent()) {
            if (RoomSession.isClassBegin) {
                if (mLayoutState == 0 || mLayoutState == 1) {
                    if (isDevicePad) {
                        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setVisibility(View.GONE);
                        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                    } else {
                        mRootHolder.lv_chat_list.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                        mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                        mRootHolder.iv_message.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                        // The icon stays visible while chatList has messages. With an empty list
                        // it is hidden too.
                        if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                            return;
                        }
                        mRootHolder.iv_message.setVisibility(View.GONE);
                    }
                } else if (mLayoutState == 3) {
                    mRootHolder.lv_chat_list.setVisibility(View.GONE);
                    mRootHolder.ll_input.setVisibility(View.GONE);
                    mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                    mRootHolder.iv_message.setVisibility(View.VISIBLE);
                    mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                    if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                        return;
                    }
                    mRootHolder.iv_message.setVisibility(View.GONE);
                } else {
                    return;
                }
            } else {
                // Before class, inline chat appears only in layouts 0 and 1, and only when the old
                // room layout is not 8 and the layout is not 3.
                if (RoomInfo.getInstance().getOldRoomLayout() != 8 && mLayoutState != 3) {
                    if (mLayoutState == 0 || mLayoutState == 1) {
                        mRootHolder.lv_chat_list.setVisibility(View.VISIBLE);
                        mRootHolder.iv_message.setVisibility(View.GONE);
                        mRootHolder.tv_no_read_message_number.setVisibility(View.GONE);
                        mRootHolder.ll_input.setVisibility(View.GONE);
                    }
                    return;
                }
                mRootHolder.lv_chat_list.setVisibility(View.GONE);
                mRootHolder.ll_input.setVisibility(View.GONE);
                mRootHolder.cb_choose_shut_chat.setVisibility(View.GONE);
                mRootHolder.iv_message.setVisibility(View.VISIBLE);
                mRootHolder.iv_message.setImageResource(R.drawable.icon_new_message);
                if (!TKUserUtil.mySelf_isPatrolAndParent() || !RoomSession.chatList.isEmpty()) {
                    return;
                }
                mRootHolder.iv_message.setVisibility(View.GONE);
            }
            // Reached only when chat went inline on a pad or the icon was hidden for an empty
            // chatList. Every other path returns first.
            isHideChat = false;
        }
    }

    public boolean isHiddenPrivacy() {
        return isHiddenPrivacy;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The share plugin sees every result before this screen handles its own.
        TKPluginsManager.getInstance().getShareApi().onUmengActivityResult(requestCode, resultCode, data);

        // Request 101 returns the eye-protection choice in the "isEye" extra. With no data, the
        // checkbox is left unchanged.
        if (requestCode == 101 && data != null) {
            boolean isEye = data.getBooleanExtra("isEye", false);
            titleBarView.eye_protection.setChecked(isEye);
        }
        // The help page's file input gets the file picked for it.
        WebViewUtil.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void jsBridge(int state) {
        helpState = state;
        // A state of -1 is kept in helpState but not forwarded to tk_help_web.
        if (helpState != -1) {
            mRootHolder.tk_help_web.setState(helpState);
        }
    }

    @Override
    public void onAnimScreenshots(final String filePath, final int width, final int height) {
        // 显示截屏动画特效
        mRootHolder.rl_anim_screenshots.post(new Runnable() {
            @Override
            public void run() {
                mRootHolder.rl_anim_screenshots.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.iv_screenshots_pre.getLayoutParams();
                // The preview is half the screenshot size, so 1080x720 gives 540x360. Integer
                // division drops odd pixels.
                layoutParams.width = width / 2;
                layoutParams.height = height / 2;
                mRootHolder.iv_screenshots_pre.setLayoutParams(layoutParams);
                Glide.with(LargeClassRoomActivity.this)
                        .setDefaultRequestOptions(new RequestOptions()
                                .optionalTransform(new BitmapTransformation() {
                                    @Override
                                    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                        int width = toTransform.getWidth();
                                        int height = toTransform.getHeight();
                                        //以这个图片的宽高创建一个 bitmap 画布
                                        Bitmap target = pool.get(width, height, Bitmap.Config.ARGB_8888);
                                        // The cut corners must be transparent, so the target needs
                                        // an alpha channel.
                                        target.setHasAlpha(true);
                                        Canvas canvas = new Canvas(target);
                                        //创建着色器
                                        Paint paint = new Paint();
                                        paint.setAntiAlias(true);
                                        BitmapShader bitmapShader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                        paint.setShader(bitmapShader);
                                        canvas.drawRoundRect(new RectF(0f, 0f, width, height), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5), KeyBoardUtil.dp2px(LargeClassRoomActivity.this, 5), paint);
                                        return target;
                                    }

                                    @Override
                                    public void updateDiskCacheKey(MessageDigest messageDigest) {

                                    }
                                })).load(new File(filePath)).into(mRootHolder.iv_screenshots_pre);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setDuration(1000);
                // The preview fades in over 1s and does not hold the final frame.
                alphaAnimation.setFillAfter(false);
                mRootHolder.iv_screenshots_pre.startAnimation(alphaAnimation);

                // Moves the panel left toward the course area. With a measured width of 800 and a
                // preview width of 540: -(400 - 135) + 60 = -205 px.
                ObjectAnimator oa1 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationX", -(mRootHolder.rl_course_screenshots.getMeasuredWidth() / 2 - layoutParams.width / 4) + 60);
                oa1.setDuration(500);
                // With a measured height of 600 this moves the panel 280 px down.
                ObjectAnimator oa2 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "translationY", mRootHolder.rl_course_screenshots.getMeasuredHeight() / 2 - 20);
                oa2.setDuration(500);
                PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.5f);
                PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.5f);
                ObjectAnimator oa3 = ObjectAnimator.ofPropertyValuesHolder(mRootHolder.rl_anim_screenshots, pvhX, pvhY);
                oa2.setDuration(500);
                oa3.setDuration(500);

                ObjectAnimator oav = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", new float[]{0f});
                ObjectAnimator oav1 = ObjectAnimator.ofFloat(mRootHolder.rl_anim_screenshots, "alpha", new float[]{1f});
                oav.setDuration(1000);
                oav1.setDuration(2000);
                set = new AnimatorSet();
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mRootHolder.rl_anim_screenshots.setVisibility(View.GONE);
                        mRootHolder.rl_anim_screenshots.setAlpha(1f);
                        mRootHolder.rl_anim_screenshots.setScaleX(1f);
                        mRootHolder.rl_anim_screenshots.setScaleY(1f);
                        mRootHolder.rl_anim_screenshots.setTranslationX(0f);
                        mRootHolder.rl_anim_screenshots.setTranslationY(0f);
                    }
                });
                // Combined with the next call, this gives the following timeline after the 1s
                // delay. Move and shrink run from 0 to 500 ms. The fade to 1 runs from 500 to 2500
                // ms. The fade to 0 runs from 2500 to 3500 ms.
                set.playTogether(oa1, oa2, oa3);
                set.playSequentially(oa1, oav1, oav);
                set.setStartDelay(1000);
                set.start();

            }
        });

    }

    @Override
    public void onAssessment(int ScorePercentage, JSONObject jsonObject) {
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.tk_activity_large_class, null);
		setContentView(view);
		mRootHolder = new OneToManyRootHolder(view);
		setTkBaseRootHolder(mRootHolder);
		ScreenScale.scaleView(view, "LargeClassRoomActivity-oncreate");
		ToolCaseMgr.getInstance().weiQiViewGroup = mRootHolder.weiqi_rl;
		initFloatBackGround("");
		initTitleBarView(mRootHolder.rel_tool_bar);
		ClassRoomTitleBarView.cb_speed_mode.setVisibility(View.GONE);
		mRootHolder.vs_play_back.setOnInflateListener(this::onViewStubInflated);

		titleBarView.tv_statue.setText(R.string.responder_nostart);

		SkinUtil.getInstance().setBackgroundUI(mRootHolder.iv_root_bg,titleBarView);
		wbFragment = WhiteBoardConfig.getsInstance().createWhiteBoard(this);

		initBlackBordPaint();
		initPreloadingListener();

		// Reset both on create and on connection loss.
		PagesViewTemp.courseWorkSync = false;

		// Starting role, kept for later role comparison.
		saveRole = TKUserUtil.mySelf_role();//同步身份起始位
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		FormDataUtil.getInstance(this);
		FormDataUtil.tkLiveWjDialog = null;
		// The playback bar's group notice is kept in static fields; they let go of this screen's views.
		if (TKBaseRootHolder.play_back_ll_group_discussing == mRootHolder.root.findViewById(R.id.play_back_ll_group_discussing)) {
			TKBaseRootHolder.play_back_ll_group_discussing = null;
			TKBaseRootHolder.play_back_tv_group_discussing = null;
		}

		//清除聊天数据
		RoomSession.chatDataCache.clear();
		// Static timers outlive the activity, so they are cancelled and cleared here.
		if (RoomOperation.timerAddTime != null){
			RoomOperation.timerAddTime.cancel();
			RoomOperation.timerAddTime =null;
		}
		if(mPlayBackSeekPopupWindow!=null){
			mPlayBackSeekPopupWindow.dismiss();
		}
	}

	@Override
	public void onDownloadProgress(int progress, int state) {
		// Progress may arrive off the UI thread, so all view work is posted to it. The holder
		// check covers callbacks that arrive with no holder set.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mRootHolder == null)return;
				// State 1 is download progress. The panel is shown only if hidden and the user has
				// not skipped it.
				if (state == 1){
					if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver){
						mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
						setTitleBarContentVisibility(View.GONE);
					}
					mRootHolder.fl_downloadProgress.setProgress(getString(R.string.docDownload),progress);
				}
				if (state == 2){
					if (progress>=0&&progress<=99){
						if (mRootHolder.fl_downloadProgress.getVisibility() == View.GONE && !isJumpOver){
							mRootHolder.fl_downloadProgress.setVisibility(View.VISIBLE);
							setTitleBarContentVisibility(View.GONE);
						}
					}
					mRootHolder.fl_downloadProgress.setProgress(getString(R.string.doc_unzipping),progress);
					// Only unzip at 100 hides the panel and restores the title bar content.
					if (progress==100){
						mRootHolder.fl_downloadProgress.setVisibility(View.GONE);
						setTitleBarContentVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	@Override
	public void onConnectionLost() {
		Log.e("LargeClassRoom","onConnectionLost()");
		PagesViewTemp.courseWorkSync = false;

		// Only the first loss records the role, so a later loss before rejoining cannot overwrite
		// it with the role held while disconnected.
		if(isFirstLost){
			isFirstLost=false;
			/** 保存断线时角色 */
			connectionLostMyRole = TKUserUtil.mySelf_role();
			isonConnectionLost=true;
			isNeedSaveState=true;
		}

		// 断线
		CourseDialog.getInstance().updateMediaDoc(String.valueOf(-1));

		// Scale and move state is tied to the tiles being torn down below, so it is dropped first.
		scalemap.clear();
		notMoveVideoItems.clear();
		movedVideoItems.clear();
		for (int i = 0; i < videoItems.size(); i++) {
			// Detach the container from the student row, then the surface from its container,
			// before the item is reset.
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);

			String peerid = null; // 用户id
			String mediaid = null; // 流id

			// Split "user:stream" at the first colon. For example, "u1:cam2" unplays stream "cam2"
			// of user "u1"; an id with no colon passes a null media id.
			if( videoItems.get(i).peerid.contains(":")){
				peerid = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":")); // 用户id
				mediaid = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1, videoItems.get(i).peerid.length()); // 流id
			}else {
				peerid = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerid,mediaid);
			resetVideoitem(videoItems.get(i));
		}
		// Cleared only after the loop, because the loop reads every item.
		videoItems.clear();
		mRootHolder.re_loading.setVisibility(View.VISIBLE);
		mRootHolder.tv_load.setText(getString(R.string.please_be_patient));

		UploadPhotoPopupWindowUtils.getInstance().setDismiss();
		removeVideoFragment();
		removeScreenFragment();
		removeMovieFragment();

		changeVideoState();

		if (!RoomSession.isPublishMp3) {
			if (mp3ControlView != null) {
				mp3ControlView.release();
			}
		}
		if (pagesViewTemp!=null){
			pagesViewTemp.resetLargeOrSmallView();
		}

		// Layout state goes back to 0 together with the layout popup.
		mLayoutState = 0;
		LayoutPopupWindow.getInstance().reset();

		// The base handler runs last, after this screen's own tiles and fragments are gone.
		super.onConnectionLost();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

			int id = view.getId();
			if (id == R.id.img_play_back_out || id == R.id.llyt_back) {
				showExitDialog();
			} else if (id == R.id.tv_input) {
				// A user flagged inblacklist gets a toast with the input text and no input window.
				if (TKUserUtil.mySelf().getProperties().containsKey("inblacklist") && (boolean) TKUserUtil.mySelf().getProperties().get("inblacklist")) {
					TKToast.customToastOnce(this, mRootHolder.tv_input.getText().toString());
					return;
				}
				if (TKUserUtil.mySelf_isSpectator()) {
					// Spectators are also blocked by the room-wide chat ban or the blacklist flag.
					if (DisableChatUtil.isAllDisChatNew || BlackListUtil.ISBLACKLISTT) {
						TKToast.customToast(this,mRootHolder.tv_input.getText().toString());
						return;
					} else if (TKUserUtil.mySelf_isPatrolAndParent()) {
						return;
					} else if (isHaiping) {
						// The input popup is 60% of the whiteboard width; 1000 px gives 600 px.
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					} else {
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					}
				} else {
					if (TKUserUtil.mySelf_isPatrolAndParent()) {
						return;
					} else if (isHaiping) {
						// Only a non-spectator in the isHaiping branch passes true.
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, true, this);
					} else {
						mInputWindowPop.showInputPopupWindow(mRootHolder.rel_wb.getWidth() * 6 / 10, mRootHolder.rel_wb.getHeight(), mRootHolder.rel_wb, mRootHolder.cb_message, 0, false, this);
					}
				}

			} else if (id == R.id.cb_choose_shut_chat) {
				// Flip the local state first, then send the new state.
				mRootHolder.cb_choose_shut_chat.setSelected(!mRootHolder.cb_choose_shut_chat.isSelected());
				SendingSignalling.getInstance().sendBanChatMessage(mRootHolder.cb_choose_shut_chat.isSelected(), this);

			} else if (id == R.id.page_iv_course_screenshots) {
				if (isEnableScreenShots){
					// Debounce: screenshots stay disabled until screenShotsDelayTime passes, and
					// clicks in that window are ignored.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							isEnableScreenShots = true;
						}
					},screenShotsDelayTime);
					isEnableScreenShots = false;
					if(set!= null){
						// Finish any running screenshot animation before a new one starts.
						set.end();
					}

					if (WhiteBoardConfig.getsInstance().getWebView()!= null && WhiteBoardConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {//网页ppt 截图
						ViewUtils.saveWebView(this,WhiteBoardConfig.getsInstance().getWebView(),mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png",this);
					}else {
						// If the web view is not visible, the face share fragment takes the
						// screenshot instead, when it exists.
						if (faceShareFragment != null && faceShareFragment instanceof FaceShareFragment) {
							faceShareFragment.screenShot(FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png");
						}
					}
				}
			} else if (id == R.id.rase_hand_cl) {
				TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(this,mRootHolder.rase_hand_cl);
			} else if (id == R.id.rase_hand_cl2) {
				TeacherRaseHandPopWindowUtil.getInstance().showPopupWindow(this,mRootHolder.rase_hand_cl2);
			} else if (id == R.id.iv_message) {
				// isHideChat true means the chat is hidden; each click toggles it.
				if (isHideChat){
					isHideChat = false;
					clearNoReadChatMessage();
					showChatPopupWindow();
					mRootHolder.iv_message.setVisibility(View.VISIBLE);
					mRootHolder.iv_message.setImageResource(R.drawable.icon_hide_message);
				}else {
					isHideChat = true;
					closeChatWindow();
				}
			} else if (id == R.id.iv_chat_clear_all) {
				SendingSignalling.getInstance().sendClearChat();
			}

	}

	@Override
	public void onClickExitActivity() {

		if (sendGiftPopUtils!=null)
			sendGiftPopUtils.deleteImage(this);

		isFinshThisActivity = true;
		isJoinRoom = false;
	}

	@Override
	public void onClickNotice() {
		// Null or empty notice text shows a toast instead of the popup.
		if (TextUtils.isEmpty(noticeContent)){
			TKToast.showToast(this, R.string.not_notice, Toast.LENGTH_SHORT);
			return;
		}else {
			showLiveNoticePopupView();
		}
	}

	@Override
	public void onClickUploadFile(boolean isUpLoad) {

	}

	@Override
	public void onClickFileList() {
		// The course dialog gets the screenshot view only when there is no current file.
		if (WhiteBoardManager.getInstance().getCurrentFileDoc().isNotExists()) {
			CourseDialog.getInstance().setWhiteBroadView(mRootHolder.rl_course_screenshots);
		}
	}

	@Override
	public void onClickMemberList(boolean isShow) {
		controlHandViewVisiable(false);
		if (isShow) {
			RoomOperation.getInstance().getBigRoomUnmberAndUsers(this);
			// The member list is 442/1024 of the screen width; a 2048 px wide screen gives 884 px.
			memberListPopupWindowUtils.showMemberListPopupWindow(mRootHolder.rel_parent, titleBarView.cb_member_list, ScreenScale.getScreenWidth(this)*442/1024, mRootHolder.rel_parent.getHeight());//设置成员列表宽度
		} else {
			// The member count timer runs only while the list is open.
			if (RoomOperation.numberTimer != null) {
				RoomOperation.numberTimer.cancel();
				RoomOperation.numberTimer = null;
			}
		}
	}

	@Override
	public void onClickStartClass() {

	}

	@Override
	public void onClickToolCase(boolean isShow) {

	}

	@Override
	public void onClickSetting(CompoundButton buttonView, boolean isShow) {
		if (isShow) {
			SettingPopupWindow.getInstance().showPopupWindow(this,mRootHolder.rel_parent, buttonView,titleBarView.re_top_right, isHaiping);
			if (isHiddenPrivacy){
				SettingPopupWindow.getInstance().hiddenPrivacy();
			}
		}
	}

	@Override
	public void onCourseScreenshots(View view) {
		if (isEnableScreenShots) {
			view.postDelayed(new Runnable() {
				@Override
				public void run() {
					isEnableScreenShots = true;
				}
			}, screenShotsDelayTime);
			isEnableScreenShots = false;
			if (set != null) {
				set.end();
			}
			if (WhiteBoardConfig.getsInstance().getWebView()!= null && WhiteBoardConfig.getsInstance().getWebView().getVisibility() == View.VISIBLE) {//网页ppt 截图
				ViewUtils.saveWebView(this, WhiteBoardConfig.getsInstance().getWebView(), mRootHolder.rl_course_screenshots, FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png", this);
			} else {
				ViewUtils.saveWebView(this, WhiteBoardConfig.getsInstance().getWebView(), wbFragment.getImgCourse(), FileUtils.getScreenShotFilePath(this) + "tk-" + System.currentTimeMillis() + ".png", this);
			}
		}
	}

	@Override
	public void onCourseScreenshotsFinish(File file) {
		// Tell the media scanner about the saved file so it shows in the device gallery.
		Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scannerIntent.setData(Uri.fromFile(file));
		LargeClassRoomActivity.this.sendBroadcast(scannerIntent);
		onAnimScreenshots(file.getPath(),mRootHolder.rl_course_screenshots.getWidth(), mRootHolder.rl_course_screenshots.getHeight());
	}

	@Override
	public void onInfo(int arg0, String arg1) {
		super.onInfo(arg0, arg1);

		switch (arg0) {
			// For a teacher: republish video if class has begun, and always rebuild the raise-hand
			// list.
			case 1506:
				if (RoomSession.isClassBegin){
					if (TKUserUtil.mySelf_isTeacher()) {
						SetRoomInfor.getInstance().publishVideoAfterClass();
					}
				}
				if (TKUserUtil.mySelf_isTeacher()){
					MemberRaiseHandutil.getInstance().initRaseHandList();
				}
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and only shows the exit dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			showExitDialog();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			// Voice-call and music streams are moved together so both stay in step.
			audioManager.adjustStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_VIBRATE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_VIBRATE);

		}

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

			audioManager.adjustStreamVolume(
					AudioManager.STREAM_VOICE_CALL,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_VIBRATE);
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
					AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_VIBRATE);
		}

		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// For spectators, warn when music volume is under half of max. With integer division, max
		// 15 gives a threshold of 7, so 0 to 6 warns. This runs on every key press, not only
		// volume keys.
		if (volume < maxVolume / 2 && TKUserUtil.mySelf_isSpectator()) {
			showProblemDialog(getString(R.string.tk_device_problem_warning_1512));
		}

		double voiceVolume = SpeedModeUtil.packetsLost(audioManager
				.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audioManager
				.getStreamVolume(AudioManager.STREAM_VOICE_CALL));

		if ("mp3".equals(playMediaType)) {
			// The value is multiplied by 100 and truncated for the seek bar; 0.456 gives 45.
			mp3ControlView.sek_voice_mp3.setProgress((int) (voiceVolume * 100));

		} else if ("mp4".equals(playMediaType)) {
			videofragment.sek_voice_mp4.setProgress((int) (voiceVolume * 100));
		} else {

			// Remote audio volume is set per member only on this one device model, and only when
			// no mp3 or mp4 is playing.
			if ("Lenovo TB-J706F".equals(Build.MODEL)) {
				for (int i = 0; i < NetworkStatusPopupWindow.getHaveAudioMemberList().size(); i++) {
					TKRoomManager.getInstance().setRemoteAudioVolume(voiceVolume, NetworkStatusPopupWindow.getHaveAudioMemberList().get(i).getPeerId(), 1);
				}

			}
		}

		// Keys other than back still reach the base class.
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onLargeClassUserRoleChange(RoomUser user, Map<String, Object> map, String reson) {
		super.onLargeClassUserRoleChange(user, map, reson);
	}

	@Override
	public void onFirstVideoFrame(String peerId) {
		if (videofragment!=null){
			videofragment.hideLoading(peerId);
		}
	}
	@Override
	public void onFullPptVideo(boolean isFullScreen, boolean isFull) {
		controlFullScreenVideo();
	}

	@Override
	public void onPlayBackClearAll() {
		if (mRootHolder.rel_fullscreen_videoitem != null)
			mRootHolder.rel_fullscreen_videoitem.setVisibility(View.GONE);
		ToolCaseMgr.getInstance().cleanData(true);
		playBackClearAll();
		RoomSession.getInstance().resetRoomSession();
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackClearAll();
		if (chatListAdapter != null)
			chatListAdapter.notifyDataSetChanged();

		// For each item the surface is detached, its playback stopped and its cache entry cleared
		// before the parent is removed and the item reset. The list is emptied only after the
		// loop.
		for (int i = 0; i < videoItems.size(); i++) {
			String peerId = null;
			String device = null;
			videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
			// A peer id may carry a device after its first colon: "abc:cam2" gives peerId "abc"
			// and device "cam2", while "abc" alone leaves device null.
			if (videoItems.get(i).peerid.contains(":")) {
				peerId = videoItems.get(i).peerid.substring(0, videoItems.get(i).peerid.indexOf(":"));
				device = videoItems.get(i).peerid.substring(videoItems.get(i).peerid.indexOf(":") + 1,
						videoItems.get(i).peerid.length());
			} else {
				peerId = videoItems.get(i).peerid;
			}
			TKRoomManager.getInstance().unPlayVideo(peerId, device);
			TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
			mRootHolder.rel_students.removeView(videoItems.get(i).parent);
			resetVideoitem(videoItems.get(i));
		}
		videoItems.clear();
		if (videofragment != null) {
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.beginTransaction();
			ft.remove(videofragment);
			ft.commit();
			videofragment = null;
		}

		// The instance is fetched again from getInstance and removed only if it is added. The
		// field is nulled either way.
		if (screenFragment != null) {
			screenFragment = ScreenFragment.getInstance();
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.beginTransaction();
			if (screenFragment.isAdded()) {
				ft.remove(screenFragment);
				ft.commit();
			}
			screenFragment = null;
		}

		if (movieFragment != null) {
			movieFragment = MovieFragment.getInstance();
			mediafragmentManager = getSupportFragmentManager();
			ft = mediafragmentManager.beginTransaction();
			if (movieFragment.isAdded()) {
				ft.remove(movieFragment);
				ft.commit();
			}
			movieFragment = null;
		}

		mRootHolder.fl_share_screen.setVisibility(View.GONE);
		if (mRootHolder.rlPptContainer != null) {
			mRootHolder.rlPptContainer.setVisibility(View.GONE);
		}


	}

	@Override
	public void onPlayBackEnd() {
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackEnd();
	}

	@Override
	public void onPlayBackDuration(long startTime, long endTime) {
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackDuration(startTime, endTime);
	}

	@Override
	public void onPlayBackUpdateTime(long timestamp) {
		if (mPlayBackSeekPopupWindow != null)
			mPlayBackSeekPopupWindow.onPlayBackUpdateTime(timestamp);
	}

	@Override
	public void onRemoteDelMsg(String key, Object msg, boolean inList, long ts, String id) {

		super.onRemoteDelMsg(key, msg, inList, ts, id);
		String message = null;
		if (msg != null) {
			// Only String and Map payloads are turned into text, and anything else leaves message
			// null. Only the videoLoop case reads it.
			if (msg instanceof String) {
				message = "" + msg;
			} else if (msg instanceof Map) {
				JSONObject jsonObject = new JSONObject((Map) msg);
				message = jsonObject.toString();
			}
		}

		switch (key) {

			case "WeiQi_play":
				// Until the page has finished loading, the message is parked in MSGMAP under its
				// key, so a later message with the same key replaces it.
				if (!WeiQiWebViewUtil.WEBVIEWPAGEFINSH) {
					WeiQiWebViewUtil.MSGMAP.put(key, msg);
					break;
				}
				WeiQiAndroidToJsUtil.remoteMsg(msg, key, false);
				break;

			case "LiveHideVideo":
				// Only pads react to these live-layout keys.
				if (isDevicePad) {
					LiveHideVideo = true;
					setLiveSwitchDualVideo();
				}
				break;

			case "OnlyAudioRoom":
				CourseDialog.getInstance().notifyDataChangeOnlyAudioRoom();
				isAudioTeaching = false;
				break;

			case "LiveSwitchDualVideo":
				if (isDevicePad) {
					TkSpeakerLeftAndRightLayout.getInstance().setLiveSwitchDualVideo(false);
					ArrayList<VideoItemToMany> liveVideoItems = new ArrayList<>();
					for (VideoItemToMany videoItemToMany : notMoveVideoItems) {
						// Only items whose role is 0 are moved to the right side, and an empty
						// result skips the move.
						if (videoItemToMany.role == 0)
							liveVideoItems.add(videoItemToMany);
					}
					if (!liveVideoItems.isEmpty())
						TkSpeakerLeftAndRightLayout.getInstance().onChangeSpeakerRight(liveVideoItems);
					setLiveSwitchDualVideo();
				}
				break;

			case "AssemblyDisband":
				if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isAuditors()) {
					String serial = RoomInfo.getInstance().getSerial();
					String disserial = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE).getString("serial", "");
					// Acts only when a serial is stored and differs from the current room's
					// serial. An empty stored serial does nothing.
					if (!StringUtils.isEmpty(disserial)) {

						if (!(disserial.equals(serial))) {
							// Both fields are read in onRoomLeave. statuetype 2 is passed on to
							// TransparentActivity, and clearing the flag keeps the room from being
							// destroyed there.
							statuetype = 2;
							isFinshThisActivity = false;
							SharedPreferences preferences = getSharedPreferences("RoomNuberAndNick", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences.edit();
							editor.putString("userName", TKUserUtil.mySelf().getNickName());
							// Keeps the stored serial as parentSerial before the switch. It is
							// written with commit, so it is on disk before the handler fires.
							editor.putString("parentSerial", preferences.getString("serial", ""));
							editor.commit();
							RoomDeviceSet.getmInstance().setBigOrSmallClass(0);// 0为大课
							// new Handler() binds to the calling thread's looper, and
							// acceptAssemblyDisbandMsg runs 1000 ms later.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									acceptAssemblyDisbandMsg();
								}
							}, 1 * 1000);

						}
					}
				}
				break;

			case "LiveRoomNoticeInform":
				noticeContent = "";
				break;

			case "FullScreen":
				acceptSignalingCancelFullScreen();
				break;

			case "CourseFullScreen":
				acceptVideoFullScreen(false);
				break;

			case "EveryoneBanChat":
				acceptSignalingCancelEveryoneBanChat(ts);
				break;

			case "WeiQi":
				mRootHolder.weiqi_rl.setVisibility(View.GONE);
				WeiQiWebViewUtil.reset();
				break;

			case "ClassBegin":
				// The toast goes only to a teacher, and only when the deleting user's id is given
				// and still known to the room.
				if (!TextUtils.isEmpty(id) && TKUserUtil.mySelf_isTeacher()) {
					if (TKRoomManager.getInstance().getUser(id) != null) {
						if (TKRoomManager.getInstance().getUser(id).getRole() == 4) {
							TKToast.showToast(getApplicationContext(), getString(R.string.tk_lasspatrol_del_classbegin));
						} else if (TKRoomManager.getInstance().getUser(id).getRole() == 1) {
							TKToast.showToast(getApplicationContext(), getString(R.string.tk_assistant_del_classbegin));
						}
					}
				}
				WeiQiWebViewUtil.reset();
				if (titleBarView != null) {
					titleBarView.setRecordStatus(RoomControler.isOpenRecord());
				}
				acceptSignalingClassOver();
				break;
			case "videoLoop":
				acceptVideoLoop(message, inList);
				Constant.isVideoLoop = false;
				break;
		}
	}


	@Override
	public void onResult(final int ret, final String txt) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// ret indexes RoomSession.chatList, so an index at or past the end is ignored.
				if (RoomSession.chatList.size() > ret) {
					RoomSession.chatList.get(ret).setTrans(true);
					RoomSession.chatList.get(ret).setTrans(txt);
					//强制刷新
					mRootHolder.lv_chat_list.setTranslationX(0);
					int visiblePos = mRootHolder.lv_chat_list.getFirstVisiblePosition();
					// The list only holds child views for visible rows: with ret 12 and first
					// visible 10, child 2 is updated. A row off screen gives null and is skipped.
					int offset = ret - visiblePos;
					View view = mRootHolder.lv_chat_list.getChildAt(offset);
					if (view != null) {
						HttpTextView txt_ch_msg = (HttpTextView) view.findViewById(R.id.txt_ch_msg);
						ImageView iv_translation = (ImageView) view.findViewById(R.id.img_translation);
						TextView txt_eng_msg = (TextView) view.findViewById(R.id.txt_eng_msg);
						View v = view.findViewById(R.id.view);
						ChatData chatData = RoomSession.chatList.get(ret);
						if (chatListAdapter != null)
							chatListAdapter.setTranslation(chatData, ret, txt_ch_msg, txt_eng_msg, iv_translation, v);
					}
					// Scrolls only when the translated message is the last one.
					if (ret == RoomSession.chatList.size() - 1) {
						mRootHolder.lv_chat_list.setSelection(ret);// 自动显示到最后
					}
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any resume puts the flag back to true, so the disband state holds only until the next
		// resume.
		isFinshThisActivity = true;
		// Posted so the container is measured after layout, before which its width and height are
		// 0.
		mRootHolder.tk_rel_parent.post(new Runnable() {
			@Override
			public void run() {
				mScreenValueWidth = mRootHolder.tk_rel_parent.getWidth();
				mScreenValueHeight = mRootHolder.tk_rel_parent.getHeight();
				// isHaiping is true only when the container is wider than the screen width.
				isHaiping = mScreenValueWidth > ScreenScale.getScreenWidth(LargeClassRoomActivity.this);
				// 课件自适应高度
				MoveFullBoardUtil.getInstance().setWH(mRootHolder.tk_rel_parent.getWidth(), mRootHolder.tk_rel_parent.getHeight());
			}
		});
		if (TKUserUtil.mySelf() != null && RoomSession.isInRoom) {
			if ((TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isSpectator())) {
				TKRoomManager.getInstance().setInBackGround(false);
				// The background property is sent only if the user had gone to the background.
				if (isBackGround) {
					TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(),
							RoomPubMsgToIdUtil.getInstance().getToAll(), "isInBackGround", false);
				}
			}
		}

		isOpenCamera = false;
		isShowDialog = true;
		// The playback timer is restarted once per pending request. Posted, as at the join: on the
		// first resume the window is not attached yet, so the controls would not show.
		if (isShowPlayBackPop) {
			mRootHolder.tv_back_name.post(() -> mPlayBackSeekPopupWindow.startTimer(playbackControlUtils));
			isShowPlayBackPop = false;
		}

		if (!RoomSession.isInRoom) {
			mRootHolder.re_loading.setVisibility(View.VISIBLE);
			if (RoomInfo.getInstance().getRoomType() == 8) {// 互动直播
				mRootHolder.tv_load.setText(R.string.ylive_joining_classroom_home);
			} else {
				mRootHolder.tv_load.setText(R.string.joining_classroom_home);
			}
		}

		if (titleBarView.eye_protection.isChecked()) {
			EyeProtectionUtil.openSuspensionWindow(this, true);
		}


		initHelpService();

		if (RoomControler.haveTimeQuitClassroomAfterClass()
				&& RoomSession.isClassBegin) {
			if (TKUserUtil.mySelf_isTeacher()) {
				RoomOperation.getInstance().getSystemNowTime(this);
			}
		}

		// 下载的进度条调到最上层，不然会被覆盖
		mRootHolder.fl_downloadProgress.bringToFront();

	}

	@Override
	public void onRoomLeave() {
		super.onRoomLeave();

		if (VersionJudgeUtil.mapVersion != null)
			VersionJudgeUtil.mapVersion.clear();

		// 释放视频播放区域
		removeVideoFragment();

		// 释放屏幕共享区域
		removeScreenFragment();

		// 释放影音播放区域
		removeMovieFragment();

		CourseDialog.getInstance().updateMediaDoc("-1");

		scalemap.clear();


		videoItemToManies.clear();

		if (mp3ControlView != null) {
			mp3ControlView.release();
		}

		// When the flag is false (set by AssemblyDisband), the else branch launches
		// TransparentActivity instead of tearing down. That branch sets isJoinRoom, so a later
		// room leave with the flag back at true skips the teardown.
		if (isFinshThisActivity) {
			if (!isJoinRoom) {
				isZoom = false;
				isHiddenPrivacy = false;
				if (RoomControler.isShowOnlineNumber())
					onlineNumberHandler.removeCallbacks(onlineNumberRunnable);
				if (RoomControler.isShowFloat())
					mRootHolder.fb_view.endFloat();
				if (videoItems != null && videoItems.size() > 0) {
					for (VideoItemToMany video : videoItems) {
						if (video.sf_video != null) {
							video.sf_video.setZOrderMediaOverlay(false);
							video.parent.removeView(video.sf_video);
							String peerId = null;
							String device = null;
							if (video.peerid.contains(":")) {
								peerId = video.peerid.substring(0, video.peerid.indexOf(":"));
								device = video.peerid.substring(video.peerid.indexOf(":") + 1,
										video.peerid.length());
							} else {
								peerId = video.peerid;
							}
							TKRoomManager.getInstance().unPlayVideo(peerId, device);
							mRootHolder.rel_students.removeView(video.parent);
						}
					}
					videoItems.clear();
				}
				if (videoItemToManies != null && videoItemToManies.size() > 0)
					videoItemToManies.clear();
				TimeStatuePopupwindow.getInstance().recycle();
				if (mPlayBackSeekPopupWindow != null)
					mPlayBackSeekPopupWindow.dismiss();
				RoomSession.getInstance().resetRoomSession();
				TkVideoViewCatchUtils.getmInstance().onClearAllSurfaceViewPeerid();
				VersionJudgeUtil.onClearMapData();
				TKPluginsManager.getInstance().getShareApi().onRelease();
				WhiteBoardChangeBgUtil.clearData();
				WeiQiWebViewUtil.WEBVIEWPAGEFINSH = false;
				WeiQiWebViewUtil.MSGMAP.clear();
				RoomDeviceSet.getmInstance().setGiftnum(0);
				RoomDeviceSet.getmInstance().setBigOrSmallClass(0);
				// Activities are finished and the client notified before the room manager is
				// destroyed last.
				clear();
				FinishActivityManager.getManager().finishAllActivity();
				RoomClient.getInstance().leftRoomComplete();
				TKRoomManager.getInstance().destroy();

			}
		} else {

			if (videoItemToManies != null && videoItemToManies.size() > 0)
				videoItemToManies.clear();
			isJoinRoom = true;
			isFinshThisActivity = true;
			Intent intent = new Intent(LargeClassRoomActivity.this, TransparentActivity.class);
			intent.putExtra("statuetype", statuetype);
			intent.putExtra("transition", "explode");
			startActivity(intent);
		}
		isTipsBackGround = false;
		// Direct exit closes this screen after any leave path, but only when the role before
		// leaving was not 0.
		if (FunctionSetManage.getInstance().getDirectExit() && beforeLeaveRole != 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.class_closeed), Toast.LENGTH_LONG).show();
			finish();
		}
	}

    @Override
    public void onRoomUser(int count, ArrayList<RoomUser> roomUserLists) {
        // Only a zero count refreshes the member list. Other counts are ignored here.
        if (count == 0) {
            if (memberListPopupWindowUtils != null) {
                memberListPopupWindowUtils.notifyMemberListAdapter();
                memberListPopupWindowUtils.setTitleNumber(0);
                memberListPopupWindowUtils.setBigRoomUserList(roomUserLists);
            }
        }
    }

    @Override
    public void onRoomUserNumber(int count, int usercount) {
        if (count == 0) {
            if (memberListPopupWindowUtils != null && memberListPopupWindowUtils.isShowing()) {
                memberListPopupWindowUtils.setTitleNumber(0);
            }
        }
    }

    @Override
    public void onSaveWhiteBord(View videoview) {
        // The argument is ignored. The whiteboard container of the root holder is always the view
        // that gets saved.
        super.onSaveWhiteBord(mRootHolder.rel_wb_container);
    }

    @Override
    public void onScale(float sc, boolean isEnableScrolling) {
        super.onScale(sc, isEnableScrolling);
        // Surface views are shown only while the board is zoomed in past 1x.
        showSurfaceView(sc > 1);
    }

    @Override
    public void onShareMediaState(String peerId, int state, Map<String, Object> mediaAttrs) {
        super.onShareMediaState(peerId, state, mediaAttrs);
        // The attributes are stored before the state branches, so later handlers see the latest
        // share even after it stops.
        this.mediaAttrs = mediaAttrs;
        this.mediaPeerId = peerId;
        CourseDialog.getInstance().setShareMediaAttrs(mediaAttrs);
        // State 0 ends a shared media and restores the title tools. State 1 starts one. Other
        // states only update the stored attributes.
        if (state == 0) {
            titleBarView.hideToolView(false);
            titleBarView.onImageUpload(true);
            setCloseVideo(peerId, mediaAttrs);
        } else if (state == 1) {
            if (wbFragment != null) {
                WhiteBoardConfig.getsInstance().closeNewPptVideo();
            }
            toolsView.dismissPop();
            this.isMediaMute = false;
            if (mediaAttrs != null && mediaAttrs.containsKey("fileid")) {
                CourseDialog.getInstance().updateMediaDoc(String.valueOf(mediaAttrs.get("fileid")));
            }
            // On phones a video share moves the control layout below the title bar and gives it a
            // 100dp bottom margin. Pads keep their layout.
            if (mediaAttrs.containsKey("video") && (boolean) mediaAttrs.get("video") && !isDevicePad) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_control_layout.getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, 0, 0, KeyBoardUtil.dp2px(this, 100));
                layoutParams.addRule(RelativeLayout.BELOW, R.id.title_bar);
                mRootHolder.rel_control_layout.setLayoutParams(layoutParams);
            }
            if (RoomSession.isPublishMp4) {
                titleBarView.hideToolView(true);
                titleBarView.onImageUpload(false);
                hidePopupWindow(false, false);
                readyForPlayVideo(peerId, mediaAttrs);
                ToolsPopupWindow.getInstance().setPlayMp4(true);
            } else if (mp3ControlView != null) {
                // An audio share has no picture. A zero-width video view is still created so the
                // media manager has a render target.
                TXCloudVideoView tc = new TXCloudVideoView(this);
                mp3ControlView.addView(tc);
                tc.getLayoutParams().width = 0;
                RoomMediaManager.getInstance().onPlayMedia(peerId, null, tc);
                mp3ControlView.onShareMediaState(peerId, state, mediaAttrs, isZoom);
            }
        }
    }

    @Override
    public void onShareScreenState(String peerId, int state) {
        super.onShareScreenState(peerId, state);
        // Starting a screen share clears every enlarged tile and sends split-screen tiles back, so
        // the share is not covered.
        if (state == 1) {
            for (VideoItemToMany item : videoItems) {
                if (item.isShowBig) {
                    item.isShowBig = false;
                    item.tk_img_scale_video.setVisibility(View.GONE);
                }
                if (item.videoState == VideoState.SplitScreen) {
                    SendingSignalling.getInstance().sendDoubleClickVideoRecoveryShareMedia(item.peerid);
                }
            }
        }
        // The full-screen video view is hidden for every state, not only when a share starts.
        mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
    }

    public void onStageMyself() {
        // The upload right is set on the local user and also broadcast, so others see the same
        // property value.
        if (RoomControler.isShowUploadImageCourse()) {
            TKUserUtil.mySelf().getProperties().put("canupload", true);
            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToExauditor(), "canupload", true);
        }
        initChatSlide();
        titleBarView.llyt_time.setVisibility(View.VISIBLE);
        OnetoManyLayoutUtil.showView(mRootHolder);
        // Layout state 3 runs without the whiteboard container.
        if (mLayoutState == 3) {
            mRootHolder.rel_wb_container.setVisibility(View.GONE);
        }
        mRootHolder.re_loading.setVisibility(View.GONE);
        titleBarView.onImageUpload(true);
        guideStudentInClass();
        titleBarView.playBackList.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The eye-protection overlay is reopened when leaving, except when the playback activity
        // is on top.
        boolean isLivePlayBackActivity = AppManager.getAppManager().getTopActivity() instanceof LivePlayBackActivity ? true : false;
        if (titleBarView.eye_protection.isChecked() && !isLivePlayBackActivity) {
            EyeProtectionUtil.openSuspensionWindow(this, false);
        }
        isShowDialog = false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onUpdateAttributeStream(String peerId, long trackId, boolean inList, Map<String, Object> attribute) {
        super.onUpdateAttributeStream(peerId, trackId, inList, attribute);
    }

    /**
     * 用户音频状态变化
     *
     * @param peerId
     * @param status
     */
    @Override
    public void onUserAudioStatus(String peerId, int status) {
        // Tiles are prepared before the user lookup, so an unknown peer still returns with tiles
        // in place.
        preCreateVideoItem();
        if (TKRoomManager.getInstance().getUser(peerId) == null) return;
        if (status > 0) {
            boolean isPlayAudio = false;
            for (VideoItemToMany item : videoItems) {
                // If a tile already exists, only the audio track is played. Otherwise doPlayAudio
                // starts the full audio path.
                if (item.peerid.contains(peerId)) {
                    TKRoomManager.getInstance().playAudio(peerId);
                    isPlayAudio = true;
                    break;
                }
            }
            if (!isPlayAudio) {
                doPlayAudio(peerId);
            }

        } else {
            doUnPlayAudio(peerId);
        }
        changeUserState(TKRoomManager.getInstance().getUser(peerId));
        // 更新成员列表
        if (memberListPopupWindowUtils != null) {
            memberListPopupWindowUtils.notifyMemberListAdapter();
        }
        if (studentPopupWindow != null) {
            studentPopupWindow.dismiss();
        }
    }

    /**
     * 有用户加入
     *
     * @param user
     */
    @Override
    public void onUserJoined(RoomUser user, boolean islocal) {
        VersionJudgeUtil.mapDataChangeAdd(user);
        changeUserState(user);

        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }

        if (memberListPopupWindowUtils != null) {
            memberListPopupWindowUtils.notifyMemberListAdapter();
            memberListPopupWindowUtils.setTitleNumber(0);
        }

        boolean isAllDisChat = DisableChatUtil.isAllDisChat;

        boolean beginClass = RoomSession.isClassBegin;
        if (user.getRole() == 0 && beginClass == true) {
            mRootHolder.speak_rl_zw.setVisibility(View.GONE);

        }

        /******视频相关******/
        if (user.getPublishState() == 4) {
            // With no tiles yet, the video is started directly.
            if (videoItems.isEmpty()) {
                doPlayVideo(user.getPeerId());
            } else {
                for (int i = 0; i < videoItems.size(); i++) {
                    if (!user.getPeerId().equals(videoItems.get(i).peerid)) {
                        // 添加视频
                        if (i == videoItems.size() - 1) {
                            doPlayVideo(user.getPeerId());
                        }
                    }
                }
            }
            do1vsnStudentVideoLayout();
        }
    }

    /**
     * 用户退出房间
     *
     * @param user
     */
    @Override
    public void onUserLeft(RoomUser user) {
        if (mRootHolder != null) {
            // Placeholder tiles in Move or SplitScreen state that belong to the leaving user are
            // cleared before their tiles are removed below.
            if (notMoveVideoItems != null && !notMoveVideoItems.isEmpty()) {
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if (notMoveVideoItems.get(i).videoState == VideoState.Move || notMoveVideoItems.get(i).videoState == VideoState.SplitScreen) {
                        if (notMoveVideoItems.get(i).peerid.equals(user.getPeerId())) {
                            OnetoManyLayoutUtil.cleanZhanwei(mRootHolder, notMoveVideoItems.get(i));
                        }
                    }
                }
            }
        }
        VersionJudgeUtil.mapDataChangeDel(user);
        stuMoveInfoMap.remove(user.getPeerId());
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }

        if (memberListPopupWindowUtils != null) {
            memberListPopupWindowUtils.notifyMemberListAdapter();
            memberListPopupWindowUtils.setTitleNumber(0);
        }

        // The teacher's raise-hand control stays visible only when raise-hand is on, the member
        // list is empty, and its popup exists but is not showing.
        if (TKUserUtil.mySelf_isTeacher() && RaiseHandUtil.getRoomUserRaiseHand() &&
                RoomSession.memberList.size() == 0 && memberListPopupWindowUtils != null && !memberListPopupWindowUtils.isShowing()) {
            // Layout states 0 and 1 use the first raise-hand control pair. Every other state uses
            // the second.
            if (mLayoutState == 0 || mLayoutState == 1) {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            } else {
                TeacherRaseHandUtil.initControlShow(true, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            }
        } else {
            if (mLayoutState == 0 || mLayoutState == 1) {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl, mRootHolder.rase_hand_tv);
            } else {
                TeacherRaseHandUtil.initControlShow(false, mRootHolder.rase_hand_cl2, mRootHolder.rase_hand_tv2);
            }
            TeacherRaseHandPopWindowUtil.getInstance().dismiss();
            controlHandViewVisiable(false);
        }
        // 非老师端全屏时，老师退出则退出全屏
        if (!TKUserUtil.mySelf_isTeacher() && isZoom && user.getRole() == 0 && RoomControler.isFullScreenVideo()
                && RoomSession.isClassBegin) {
            FullScreenControlUtil.changeFullScreenState(this, mRootHolder.rel_fullscreen_videoitem, null, false);
        }
        // A composite peerid "peerId:userIds" is split at its first colon. The first part goes to
        // unPlayVideo and the rest is passed as userIds. A bare id passes null.
        for (int i = 0; i < videoItems.size(); i++) {
            if (videoItems.get(i).peerid.contains(user.getPeerId())) {
                String perid = videoItems.get(i).peerid;
                String peerId;
                String userIds;
                if (videoItems.get(i).peerid.contains(":")) {
                    peerId = videoItems.get(i).peerid.substring(0,
                            videoItems.get(i).peerid.indexOf(":"));

                    userIds = videoItems.get(i).peerid.substring(
                            videoItems.get(i).peerid.indexOf(":") + 1,
                            videoItems.get(i).peerid.length());
                } else {
                    peerId = videoItems.get(i).peerid;
                    userIds = null;
                }
                TKRoomManager.getInstance()
                        .unPlayVideo(peerId, userIds);
                // The surface is detached from its parent before the parent is removed from the
                // student row. The cache entry is then cleared so no stale peer id stays bound to
                // it.
                videoItems.get(i).parent.removeView(videoItems.get(i).sf_video);
                mRootHolder.rel_students.removeView(videoItems.get(i).parent);
                TkVideoViewCatchUtils.getmInstance().onClearSurfaceViewPeerid(videoItems.get(i).sf_video);
                resetVideoitem(videoItems.get(i));
                videoItems.get(i).sf_video = null;
                videoItems.remove(i);

                // Composite tiles may repeat for the same user, so the index steps back to recheck
                // the shifted slot. A bare-id tile is unique, so the search stops.
                if (perid.contains(":")) {
                    i--;
                } else {
                    break;
                }
            }
        }
        do1vsnStudentVideoLayout();
        checkMute();
    }

    @Override
    public void onWarning(int arg0) {
        // Only codes 154, 105, 107 and 108 reach the dialog. The rest return early with no
        // message.
        int resId = 0;
        if (arg0 == 154) {
            resId = R.string.tk_device_problem_1513;
        } else if (arg0 == 1751) {
            // 去掉视频设备的中断/占用标记
            if (StringUtils.isNotEmpty(deviceErrMsgVideo)
                    && (deviceErrMsgVideo.contains("interrupt") || deviceErrMsgVideo.contains("occupied"))) {
                // Only one "&"-prefixed marker is removed per warning, separator included. For
                // example, "x&interrupt" becomes "x". Bare markers are removed together. The
                // result is sent even if it is still empty.
                if (deviceErrMsgVideo.contains("&interrupt")) {
                    deviceErrMsgVideo = deviceErrMsgVideo.replace("&interrupt", "");
                } else if (deviceErrMsgVideo.contains("&occupied")) {
                    deviceErrMsgVideo = deviceErrMsgVideo.replace("&occupied", "");
                } else {
                    deviceErrMsgVideo = deviceErrMsgVideo.replace("interrupt", "").replace("occupied", "");
                }
            }
            setChangeUerPropertyVideo(deviceErrMsgVideo);
            return;
        } else if (arg0 == 10001) {
            // The camera opens only when a camera request is pending.
            if (isOpenCamera) {
                if (10001 == arg0 && isOpenCamera) {
                    PhotoUtils.openCamera(this);
                }
            }
            return;
        } else if (arg0 == 105) {
            resId = R.string.tk_device_problem_1512;
        } else if (arg0 == 106) {
            // 去掉音频设备的中断/占用标记
            if (StringUtils.isNotEmpty(deviceErrMsgAudio)
                    && (deviceErrMsgAudio.contains("interrupt") || deviceErrMsgAudio.contains("occupied"))) {
                // This mirrors the video-marker handling above, but for the audio error message.
                if (deviceErrMsgAudio.contains("&interrupt")) {
                    deviceErrMsgAudio = deviceErrMsgAudio.replace("&interrupt", "");
                } else if (deviceErrMsgAudio.contains("&occupied")) {
                    deviceErrMsgAudio = deviceErrMsgAudio.replace("&occupied", "");
                } else {
                    deviceErrMsgAudio = deviceErrMsgAudio.replace("interrupt", "").replace("occupied", "");
                }
            }
            setChangeUerPropertyAudio(deviceErrMsgAudio);
            return;
        } else if (arg0 == 107 || arg0 == 108) {
            resId = R.string.tk_device_problem_warning_1512;
        } else {
            return;
        }

        showProblemDialog(getString(resId));
    }

    @Override
    public void onWhiteBoardAction(final String stateJson, boolean isLocal) {
        // Once the room has been left, actions are dropped before the base class sees them.
        if (RoomSession.isRoomLeaved) {
            return;
        }
        super.onWhiteBoardAction(stateJson, isLocal);
        // View changes must run on the UI thread. Parse failures only print, and leave jsonObject
        // null so nothing is applied.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(stateJson);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }

                    if (jsonObject != null) {
                        if (jsonObject.has("scale")) {
                            scale = jsonObject.optInt("scale");
                            // The canvas is resized only when the irregular ratio changes, not on
                            // every scale update.
                            if (irregular != jsonObject.optDouble("irregular")) {
                                irregular = jsonObject.optDouble("irregular");
                                setWhiteBoardCanvasSize();
                            }
                        }

                        try {
                            if (jsonObject.has("page")) {
                                // A "page" value is applied only when it is an object. Other types
                                // are skipped.
                                if (jsonObject.get("page") instanceof JSONObject) {
                                    if (mRootHolder.tk_page_view != null) {
                                        mRootHolder.tk_page_view.setAction(stateJson, isLocal);
                                    }
                                    showVideoFragment();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 准备播放视频课件
     *
     * @param peerId
     * @param mediaAttrs
     */
    public void readyForPlayVideo(String peerId, Map<String, Object> mediaAttrs) {
        setPopupWindowVisibility(View.GONE);
        // The full-screen tile is hidden first so it does not overlap the video fragment.
        mRootHolder.rel_fullscreen_videoitem.findViewById(R.id.fullscreen_sf_video).setVisibility(View.GONE);
        videofragment = VideoFragment.getInstance();
        videofragment.setVideoItemParams(fullscreen_video_param);
        videofragment.setStream(peerId, mediaAttrs);
        videofragment.setWhiteBoardParam(mRootHolder.fl_share_screen.getLayoutParams(), isZoom);
        showVideoFragment();
    }

    @Override
    public void release() {
        super.release();
        // The base release runs on every call. The guard makes the rest run at most once.
        if (mIsRelease) {
            return;
        }
        // Surfaces are released only when the activity is finishing. A release that is not
        // finishing keeps the tiles for reuse.
        if (isFinishing()) {
            if (videoItems != null && videoItems.size() > 0) {
                for (VideoItemToMany item : videoItems) {
                    if (item.sf_video != null) {
                        item.sf_video.release();
                    }
                }
                videoItems.clear();
            }
        }
        mIsRelease = true;
    }

    public void removeMovieFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        movieFragment = MovieFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        // Removal is queued only when the fragment is attached. The field is cleared either way.
        if (movieFragment.isAdded()) {
            ft.remove(movieFragment);
            ft.commit();
        }
        movieFragment = null;
    }

    @Override
    public void removeScreenFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        screenFragment = ScreenFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (screenFragment.isAdded()) {
            ft.remove(screenFragment);
            ft.commit();
        }
        screenFragment = null;
    }

    public void removeVideoFragment() {
        setPopupWindowVisibility(View.VISIBLE);
        WhiteBoardConfig.getsInstance().setInterceptTouchEvent(true);
        if (mRootHolder.fl_share_screen != null) {
            mRootHolder.fl_share_screen.setVisibility(View.GONE);
        }

        if (mRootHolder.rlPptContainer != null) {
            mRootHolder.rlPptContainer.setVisibility(View.GONE);
        }

        // A later video fragment starts with the ppt overlay flag cleared.
        hasPptScaleVideoItemOverlay = false;

        videofragment = VideoFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        CourseDialog.getInstance().updateMediaDoc("-1");
        ft.remove(videofragment);
        ft.commit();
        videofragment = null;
    }

    /**
     * 初始化videoitem
     */
    public void resetVideoitem(VideoItemToMany videoItem) {
        videoItem.isShow = false;
        videoItem.peerid = "";
        videoItem.tk_vicecamera = null;
        videoItem.tk_maincamera = null;
        videoItem.role = -1;
        videoItem.videoState = VideoState.defult;
        videoItem.isShow = false;
        // INVISIBLE keeps the gift area's space in the layout when gifts are hidden.
        videoItem.lin_gift.setVisibility(RoomControler.isHideGif()?View.INVISIBLE:View.VISIBLE);
        videoItem.txt_gift_num.setVisibility(View.VISIBLE);
        videoItem.volume_bar.setVisibility(View.VISIBLE);
        videoItem.view_choose_selected.setVisibility(View.GONE);
    }

    /**
     * 初始化videoitem
     */
    public void resetVideoitemMoved(VideoItemToMany videoItem) {
        // Reads videoState and peerid, so this must run before resetVideoitem clears them. The
        // signal sent matches the state being left.
        if (videoItem.videoState == VideoState.Move)
            SendingSignalling.getInstance().sendStudentNoMove(videoItem.peerid);

        if (videoItem.videoState == VideoState.SplitScreen)
            SendingSignalling.getInstance().sendDoubleClickVideoRecovery(videoItem.peerid);

        videoItem.videoState = VideoState.defult;
    }

    public void setHiddenPrivacy(boolean hiddenPrivacy) {
        isHiddenPrivacy = hiddenPrivacy;
    }

    @Override
    public void setUserVisibleHint() {
    }

    public void setWhiteBoardCanvasSize() {
        super.setWhiteBoardCanvasSize(tkBaseRootHolder.rel_wb.getLayoutParams().width, tkBaseRootHolder.rel_wb.getLayoutParams().height);
        if (wbFragment != null) {
            // The full-screen paint flag is applied only once WBSession.isPageFinish is set, and
            // only while a board fragment exists.
            if (WBSession.isPageFinish) {
                WhiteBoardConfig.getsInstance().setPaintFaceShareFullScreen(isZoom);
            }
        }
    }

    public void setWhiteBoardNarrow(boolean zoom) {

        // Only acts when zoomed in, and layouts 2 and 3 are left alone.
        if (!isZoom)//如果没有放大还需要收缩，直接return
            return;
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        /** 设置标记：true：全屏，false：非全屏 */
        this.isZoom = zoom;

        /** 设置白板和工具栏的大小 */
        setWhiteBoardSize(false);
        // Must follow setWhiteBoardSize, because the canvas size is read from the rel_wb layout
        // params that call just set.
        setWhiteBoardCanvasSize();
        if (pagesViewTemp != null) {
            pagesViewTemp.setFull(zoom, false);
        }
        mRootHolder.rel_students.setVisibility(View.VISIBLE);

        /** 回放时，工具栏不显示 */
        if (!TKUserUtil.mySelf_isPlayback()) {
            mRootHolder.rel_tool_bar.setVisibility(View.VISIBLE);
        }

        /** 根据上课状态显示旋转光盘以及音频进度条 */
        if (RoomSession.isClassBegin) {
            if (RoomSession.isPublishMp3) {
                mp3ControlView.fl_play_disk.setVisibility(View.VISIBLE);
                if (TKUserUtil.mySelf_isTeacher()) {
                    mp3ControlView.lin_audio_seek.setVisibility(View.VISIBLE);
                } else {
                    mp3ControlView.lin_audio_seek.setVisibility(View.GONE);
                }
            } else {
                mp3ControlView.fl_play_disk.setVisibility(View.GONE);
                mp3ControlView.lin_audio_seek.setVisibility(View.GONE);
            }
        } else {
            // Before class begins the audio controls are only shown, never hidden.
            if (RoomSession.isPublishMp3) {
                mp3ControlView.lin_audio_seek.setVisibility(View.VISIBLE);
                mp3ControlView.fl_play_disk.setVisibility(View.VISIBLE);
            }
        }

        RoomSession.getInstance().getPlatformMemberList();

        for (int i = 0; i < RoomSession.playingList.size(); i++) {
            RoomUser tkuser = RoomSession.playingList.get(i);
            // A null entry ends the whole method. Remaining users are not replayed and the chat
            // bar is not shown.
            if (tkuser == null) {
                return;
            }
            String peerid = tkuser.getPeerId();
            doPlayVideo(peerid);
        }

        if (RoomControler.isShowImList()) {
            mRootHolder.lin_bottom_chat.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置白板的大小
     *
     * @param dynamic 白板大小是否是动态变化的
     */
    public void setWhiteBoardSize(boolean dynamic) {


        // Layouts 2 and 3 return before anything is computed, so the cached size is not updated
        // for them either.
        if (3 == mLayoutState || 2 == mLayoutState) {
            return;
        }

        int toolbarH = mRootHolder.rel_tool_bar.getLayoutParams().height;

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) mRootHolder.rel_wb.getLayoutParams();
        RelativeLayout.LayoutParams shareScreenParams = (RelativeLayout.LayoutParams) mRootHolder.fl_share_screen.getLayoutParams();

        // Student row height is 16% of the screen height, e.g. 192 px on a 1200 px screen.
        int videoitemH = (int) (mScreenValueHeight * 16.0 / 100.0);

        // wu_size ends as 0 or 1. It is 1 when any unmoved item has a role other than 0, and 0
        // when the list is empty or holds only role 0 items. On pads it decides whether a row of
        // videoitemH is reserved.
        int wu_size = 0;
        if (notMoveVideoItems.size() > 0) {
            if (notMoveVideoItems.get(0).role == 0 && notMoveVideoItems.size() == 1) {
            } else {
                for (int i = 0; i < notMoveVideoItems.size(); i++) {
                    if (notMoveVideoItems.get(i).role == 0) {
                        continue;
                    } else {
                        wu_size += 1;
                    }
                    if (wu_size >= 1) {
                        break;
                    }
                }
            }
        }
        if (isZoom) {
            mRootHolder.rel_wb_container.setBackgroundColor(Color.TRANSPARENT);

            mRootHolder.rel_parent.setPadding(0, 0, 0, 0);
            relParams.setMargins(0, 0, 0, 0);
            shareScreenParams.setMargins(0, 0, 0, 0);
            relParams.width = wid;
            relParams.height = hid;

        } else {

            mRootHolder.rel_wb_container.setBackgroundResource(R.drawable.bg_white_board_4);

            if (!isDevicePad) {
                int teaWidth = TkVideoLeftAndRightLayout.getInstance().getTeaWidth();
                TkVideoLeftAndRightLayout.getInstance().getTeaHeight();

                boolean moveTea = false;
                for (int i = 0; i < movedVideoItems.size(); i++) {
                    if (movedVideoItems.get(i).role == 0) {
                        moveTea = true;
                        break;
                    }
                }
                if (TKUserUtil.mySelf_isPatrolAndParent()) {
                    // Patrol and parent users keep room for the side video column unless the class
                    // has begun and no item is unmoved.
                    relParams.width = mScreenValueWidth - (isHaiping ? heightStatusBar * 2 : 0) - 4 * allMargin - (notMoveVideoItems.isEmpty() && RoomSession.isClassBegin ? 0 : 2 * allMargin + teaWidth - marginNewWid);
                } else {
                    // When the teacher item has been moved, the side column is kept only if the
                    // own view pager is open or unmoved items remain. Otherwise it is always kept.
                    // The status bar height is subtracted twice when isHaiping is set.
                    relParams.width = mScreenValueWidth - (isHaiping ? heightStatusBar * 2 : 0) - 4 * allMargin - (moveTea ? (VideoViewPagerManager.getInstance().isOpenViewPagerSelf() || notMoveVideoItems.size() != 0 ? 2 * allMargin + teaWidth - marginNewWid : 0) : 2 * allMargin + teaWidth - marginNewWid);
                }

                relParams.height = hid - toolbarH
                        - 2 * allMargin;
                // Layout 0 gives the board a left margin. Every other layout gives it a right
                // margin instead.
                relParams.leftMargin = mLayoutState == 0 ? (2 * allMargin + (isHaiping ? heightStatusBar : 0)) : 0;
                shareScreenParams.leftMargin = mLayoutState == 0 ? (2 * allMargin + (isHaiping ? heightStatusBar : 0)) : 0;

                relParams.rightMargin = mLayoutState == 0 ? 0 : 2 * allMargin + (isHaiping ? heightStatusBar : 0);
                shareScreenParams.rightMargin = mLayoutState == 0 ? 0 : 2 * allMargin + (isHaiping ? heightStatusBar : 0);
            } else {

                int leftMargin = 0;
                // On pads, layouts 0 and 4 leave only the outer margin. Other layouts also clear a
                // fifth of the screen width.
                if (mLayoutState == 0 || mLayoutState == 4) {
                    leftMargin = 2 * allMargin;
                } else {
                    leftMargin = mScreenValueWidth / 5 + 2 * allMargin + 2 * videoMargin;
                }
                relParams.leftMargin = leftMargin;
                shareScreenParams.leftMargin = leftMargin;

                // Example: width 2000, allMargin 10 and videoMargin 5 give 2000 - 40 - 10 - 400 =
                // 1550.
                relParams.width = mScreenValueWidth - 4 * allMargin
                        - 2 * videoMargin - mScreenValueWidth / 5;
                relParams.height = mScreenValueHeight - toolbarH - (wu_size != 0 ? videoitemH : 0) - 2 * videoMargin - 2
                        * allMargin;
            }
        }
        TeacherRaseHandUtil.initControlSize(relParams.width);

        //白板大小是否发生变化
        isDynamicRelWb = catchWbHeight != relParams.height || catchWbWidth != relParams.width;

        RelativeLayout.LayoutParams paParams = (RelativeLayout.LayoutParams) mRootHolder.rl_course_screenshots
                .getLayoutParams();
        paParams.width = relParams.width;
        paParams.height = relParams.height;
        mRootHolder.rl_course_screenshots.setLayoutParams(paParams);
        // The same params object goes to the board, its container and weiqi_rl, so later edits to
        // relParams reach all three.
        mRootHolder.rel_wb.setLayoutParams(relParams);
        mRootHolder.rel_wb_container.setLayoutParams(relParams);
        mRootHolder.weiqi_rl.setLayoutParams(relParams);

        shareScreenParams.width = relParams.width;
        shareScreenParams.height = relParams.height;
        RelativeLayout.LayoutParams blackBordParams = (RelativeLayout.LayoutParams) mRootHolder.rlyt_black_bord
                .getLayoutParams();
        // Integer arithmetic: the multiplication runs before the division, so the result truncates
        // once, then 2 is added.
        blackBordParams.width = hid_ratio * relParams.height / wid_ratio + 2;
        blackBordParams.height = relParams.height;
        mRootHolder.rlyt_black_bord.setLayoutParams(blackBordParams);
        mRootHolder.black_bord_paint.setDrawSize(blackBordParams.width, blackBordParams.height);
        mRootHolder.fl_share_screen.setLayoutParams(shareScreenParams);

        if (pagesViewTemp != null && !isPageViewInit) {
            isPageViewInit = true;
        }

        if (isHaiping) {
            RelativeLayout.LayoutParams relLayoutParams = (RelativeLayout.LayoutParams) mRootHolder.rel_students
                    .getLayoutParams();
            relLayoutParams.leftMargin = heightStatusBar;
            mRootHolder.rel_students.setLayoutParams(relLayoutParams);
        }

        //处理两边分屏视图位置
        if (dynamic && isDynamicRelWb) {
            for (VideoItemToMany videoItem : videoItems) {
                if (videoItem.videoState == VideoState.SplitScreen) {
                    // Items get zero offsets only while other unmoved items remain. That excludes
                    // the case where the only one is this item or the teacher (role 0), and the
                    // case where this item is the second of two. Otherwise they are placed against
                    // the board width and the height left under the toolbar.
                    if ((notMoveVideoItems.size() != 0)
                            && ((notMoveVideoItems.size() != 1) || ((!(notMoveVideoItems.get(0).peerid
                            .equals(videoItem.peerid))) && notMoveVideoItems.get(0).role != 0))
                            && ((notMoveVideoItems.size() != 2) || (!(notMoveVideoItems.get(1).peerid
                            .equals(videoItem.peerid))))) {

                        VideoItemLayoutUtils.screenLessThree(this, videoItem, mRootHolder.rel_wb_container,
                                nameLabelHeight,
                                0, 0,
                                (isHaiping ? heightStatusBar : 0));

                    } else {

                        VideoItemLayoutUtils.screenLessThree(this, videoItem, mRootHolder.rel_wb_container,
                                nameLabelHeight, mRootHolder.rel_wb.getWidth(),
                                hid - toolBarHeight,
                                (isHaiping ? heightStatusBar : 0));

                    }
                }
            }
        }
        //处理未放大视图位置
        if (dynamic && isDynamicRelWb && movedVideoItems != null && !movedVideoItems.isEmpty()) {
            for (VideoItemToMany vi : movedVideoItems) {
                // Split-screen items were already placed by the loop above.
                if (vi.videoState == VideoState.SplitScreen) {
                    continue;
                }
                RelativeLayout.LayoutParams layoutParamsS = (RelativeLayout.LayoutParams) vi.parent.getLayoutParams();
                if (catchWbHeight != relParams.height) {
                    int wbChangeHeight = catchWbHeight;
                    int wbHeight = relParams.height;
                    // This is the ratio of old to new board height, so dividing by it scales the
                    // item by new over old. For example, a board going from 600 to 800 gives 0.75,
                    // and a 240-wide item becomes 320.
                    float size = wbChangeHeight / (float) wbHeight;
                    layoutParamsS.width = (int) (layoutParamsS.width / size);
                    layoutParamsS.height = (int) (layoutParamsS.height / size);

                    if ((notMoveVideoItems.size() != 0)
                            && ((notMoveVideoItems.size() != 1) || (!(notMoveVideoItems.get(0).role == 0)))) {
                        // In layout 5, when a student row is shown, videoitemH is added so the
                        // item stays below that row.
                        if (mLayoutState == 5) {
                            layoutParamsS.topMargin = (int) (layoutParamsS.topMargin / size)
                                    + videoitemH;
                        } else {

                            // Maps the top margin across the free vertical travel (board height
                            // minus item height), so an item at the bottom stays at the bottom.
                            // The check skips the division when that travel was zero. The item
                            // height used here has already been rescaled.
                            if ((catchWbHeight - layoutParamsS.height) != 0) {
                                layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin / (float) (catchWbHeight
                                        - layoutParamsS.height)) * (relParams.height - layoutParamsS.height));
                            }
                        }
                    } else {
                        // Without a student row, the row height is taken back out, keeping one
                        // allMargin, before rescaling.
                        if (mLayoutState == 5) {
                            layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin - videoitemH + allMargin) / size);
                        } else {
                            if ((catchWbHeight - layoutParamsS.height) != 0) {
                                layoutParamsS.topMargin = (int) ((layoutParamsS.topMargin / (float) (catchWbHeight
                                        - layoutParamsS.height)) * (relParams.height - layoutParamsS.height));
                            }
                        }
                    }

                    vi.parent.setLayoutParams(layoutParamsS);
                }

                if (catchWbWidth != relParams.width) {

                    // Ratio of new to old horizontal travel. extra is how far the board shrank,
                    // and is positive when the board got narrower.
                    float size = ((relParams.width - layoutParamsS.width) / (float) (catchWbWidth - layoutParamsS.width));
                    int extra = (catchWbWidth - relParams.width);

                    if ((notMoveVideoItems.size() != 0) && ((notMoveVideoItems.size() != 1)
                            || (!(notMoveVideoItems.get(0).role == 0)))) {

                        // In layout 1 the shrink amount and margin are added to the scaled left
                        // margin.
                        if (mLayoutState == 1) {
                            layoutParamsS.leftMargin = (int) (layoutParamsS.leftMargin * size + extra
                                    + allMargin * (isHaiping ? 2 : 1));
                        } else {
                            layoutParamsS.leftMargin = (int) (layoutParamsS.leftMargin * size);
                        }
                    } else {

                        if (mLayoutState == 1) {
                            layoutParamsS.leftMargin = (int) ((layoutParamsS.leftMargin
                                    - (relParams.width - catchWbWidth) - allMargin * (isHaiping ? 2 : 1)) * size);
                        } else {
                            layoutParamsS.leftMargin = (int) ((layoutParamsS.leftMargin - allMargin) * size);
                        }

                    }

                    vi.parent.setLayoutParams(layoutParamsS);
                }
                vi.parent.setLayoutParams(layoutParamsS);
            }
        }

        // The lottery view is rebuilt only when the board size changed.
        if (isDynamicRelWb && ToolCaseMgr.getInstance().lotteryVideoView != null) {
            ToolCaseMgr.getInstance().initLotteryVideoView(relParams.height);
        }

        // The cached size is updated last because isDynamicRelWb and the moved-item rescaling
        // above compare against the previous board size. Moving this earlier would make every
        // change look like no change.
        catchWbHeight = relParams.height;
        catchWbWidth = relParams.width;
    }

    @Override
    public void setWbProtoVisibility(int visibility) {
        if (faceShareFragment != null) {
            faceShareFragment.setVisibility(visibility);
        }

    }

	@Override
	public void showClassDissMissDialog() {
		Tools.showExitClassDialog(this,
				R.string.remind, getString(R.string.make_sure_class_dissmiss), new Tools.OnDialogClick() {
					@Override
					public void dialog_ok(Dialog dialog) {
						// Parents pass this role check but return before anything is sent, so only
						// teachers and patrollers can end the class here.
						if (TKUserUtil.mySelf_isTeacher() ||
								(!RoomControler.patrollerCanClassDismiss() && TKUserUtil.mySelf_isPatrolAndParent())) {
							if (TKUserUtil.mySelf_isParent()) {
								return;
							}
							// A nonzero result from delMsg closes the activity. The badge is still
							// hidden and the dialog dismissed afterwards, whichever result came
							// back.
							int sendMsgResult = TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", RoomPubMsgToIdUtil.getInstance().getToAll(), new HashMap<String, Object>());
							if (sendMsgResult != 0) {
								finish();
							}
							LargeClassRoomActivity.this.titleBarView.txt_class_begin.setVisibility(View.GONE);
							dialog.dismiss();
						}
					}
				});
	}

	@Override
	public void showRefreshRoomLoading() {
		if (mRootHolder != null) {
			if (mRootHolder.re_loading != null)
				mRootHolder.re_loading.setVisibility(View.VISIBLE);
		}
		super.showRefreshRoomLoading();
	}

	@Override
	public void showRemark() {
		isShowRemark = true;
		mRootHolder.tk_remark.setVisibility(View.VISIBLE);
		mRootHolder.ppt_remark.setVisibility(View.VISIBLE);
	}

	public void showTime() {
		// TimerTask runs on the timer's thread, so the time display is posted to the UI thread.
		runOnUiThread(new ActivityTaskRunnable(LargeClassRoomActivity.this, 4));
	}
	public void sortVideoItemsOnClick() {
		for (int i = 0; i < videoItems.size(); i++) {
			View v = videoItems.get(i).parent;
			if (videoItems.get(i).isShowBig) {
				videoItems.get(i).tk_img_scale_video.setVisibility(View.VISIBLE);
			}else{
				videoItems.get(i).tk_img_scale_video.setVisibility(View.GONE);
			}
			videoItems.get(i).tk_img_scale_video.setOnClickListener(new ClickDelegateListener(this,i,0));
			if (videoItems.get(i).role != 0 && videoItems.get(i).role != 1) {
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The list may have shrunk since this listener captured its index, so
						// stale indexes are ignored.
						if (videoItems.size() > finalI) {
							if (TKUserUtil.mySelf_isStudent() && !RoomControler.isAlowdCloseAudio()
									&& !RoomControler.isAlowdCloseVideo()) {
								return;
							}
							// Strip the part after ':' to get the user's peer id
							String peerId;
							if (videoItems.get(finalI).peerid.contains(":")) {
								peerId = videoItems.get(finalI).peerid.substring(0, videoItems.get(finalI).peerid.indexOf(":"));
							} else {
								peerId = videoItems.get(finalI).peerid;
							}
							RoomUser mUser = TKRoomManager.getInstance().getUser(peerId);
							if (TKUserUtil.mySelf() == null || mUser == null || TKUserUtil.mySelf().getPeerId() == null) {
								return;
							}
							if (RoomSession.isClassBegin
									|| !TKUserUtil.mySelf_isTeacher()) {
								if (!TKUserUtil.mySelf_isTeacher()
										&& !mUser.getPeerId().endsWith(TKUserUtil.mySelf().getPeerId())) {
									videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
									// Non-teachers clicking someone else's video get no dialog
									// unless that item is in split screen.
									if (videoItems.get(finalI).videoState != VideoState.SplitScreen) {
										return;
									}
								}
								// The dialog opens only after class begins, and only for another
								// user's video or when closing our own audio or video is allowed.
								if ((!mUser.getPeerId().endsWith(TKUserUtil.mySelf().getPeerId())
										|| RoomControler.isAlowdCloseAudio() ||
										RoomControler.isAlowdCloseVideo()) && RoomSession.isClassBegin) {
									onShowVideoClickDialog(v, finalI);
									return;
								}
							}
							videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
						}
					}
				});
			} else {
                final int finalI = i;
                v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Items with role 0 or 1 open the dialog only in split screen or for a
						// teacher.
						if (videoItems.get(finalI).videoState == VideoState.SplitScreen || TKUserUtil.mySelf_isTeacher()) {
							if (RoomSession.isClassBegin) {
								onShowVideoClickDialog(v, finalI);
							} else {
								videoItems.get(finalI).view_choose_selected.setVisibility(View.GONE);
							}
						}
					}
				});
			}
		}
	}

	public void synchronizationShowPage() {
		ShareDoc shareDoc = WhiteBoardManager.getInstance().getCurrentFileDoc();
		if (shareDoc != null) {
			JSONObject transCurShareDo = Packager.pageSendData(shareDoc);
			TKRoomManager.getInstance().pubMsg("ShowPage", "DocumentFilePage_ShowPage", RoomPubMsgToIdUtil.getInstance().getToExauditor(), transCurShareDo.toString(), true, null,null);
		}
	}

	@Override
	public void take_photo() {
		cameraClickListener(102);
	}

	@Override
	public void toSwitch(int layoutState, int position) {
		// Requesting the current layout does nothing, so repeated calls do not rebuild the views.
		if (mLayoutState == layoutState){
			return;
		}
		showMp3Gone();
		mLayoutState = layoutState;
		// The touch handler keeps the requested state, even when the outstanding whiteboard later
		// forces layout 0 below.
		VideoItemTouchEvent.mLayoutState = layoutState;
		boolean isDraw = false;
		// On pads, viewers draw unless the first playing user has role 0. On phones, an empty
		// playing list draws only for patrollers or parents.
		if (TKUserUtil.mySelf_isSpectator() || TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isAuditors()) {
			if (isDevicePad) {
				if (RoomSession.playingList.isEmpty() || RoomSession.playingList.get(0).getRole() != 0) {
					isDraw = true;
				}
			} else {
				if ((!RoomSession.playingList.isEmpty() && RoomSession.playingList.get(0).getRole() != 0)
                        || (RoomSession.playingList.isEmpty() && TKUserUtil.mySelf_isPatrolAndParent())) {
                    isDraw = true;
                }
			}
		} else {
			Map<String, RoomUser> userList = TKRoomManager.getInstance().getUsers();
			for (RoomUser user :
					userList.values()) {
				if (user.getRole() == 0 && user.getPublishState() > 0) {
					break;
				}
			}
		}
		// Enlarged flags are cleared so the new layout starts with every video at normal size.
		for (int i = 0; i < videoItems.size(); i++) {
			videoItems.get(i).isShowBig = false;
		}
		setFilePersonMediaList();
		if (Constant.isWhiteBordOutstanding){
			mLayoutState = 0;
		}
		switch (mLayoutState) {
			case 1:
				OnetoManyLayoutUtil.showView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if (!isDevicePad) {
					OnetoManyLayoutUtil.routineDoPhoneLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin,
							TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar:0);
				} else {
					OnetoManyLayoutUtil.routineDoLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin);
				}
				break;
			case 0:
				OnetoManyLayoutUtil.showView(mRootHolder);
				resetTeatherPostion();
				recoveryAllVideoTtems();
				if (!isDevicePad) {
					OnetoManyLayoutUtil.routineDoPhoneRightLayout(this,
							isDraw, mRootHolder, notMoveVideoItems,
							TKBaseActivity.mScreenValueWidth, hid, TKBaseActivity.toolBarHeight,
							wid_ratio, hid_ratio, TKBaseActivity.allMargin,
							TKBaseActivity.isHaiping ? TKBaseActivity.heightStatusBar:0);
				} else {
					OnetoManyLayoutUtil.showVideoRight(this,
							isDraw, mRootHolder, TKBaseActivity.mScreenValueWidth, hid,
							notMoveVideoItems,
							TKBaseActivity.toolBarHeight, wid_ratio, hid_ratio, TKBaseActivity.allMargin);
				}
				break;
			// Layouts 3 and 2 return early, so showStudentShareScreenUI runs only for layouts 0
			// and 1.
			case 3:
				resetTeatherPostion();
				// The hidden area height excludes the toolbar.
				OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				titleBarView.ivShareScreen.setVisibility(View.GONE);
				return;
			case 2:
				OnetoManyLayoutUtil.hideView(mRootHolder, TKBaseActivity.mScreenValueWidth, hid - TKBaseActivity.toolBarHeight);
				// Resetting to the "only" marker makes transitionVideoItems a no-op until another
				// peer id is set.
				soleOnlyId = "only";
				recoveryAllVideoTtems();
				CourseDialog.getInstance().dismiss();
				OnetoManyLayoutUtil.speakVideoDoLayout(isDraw, this, notMoveVideoItems, TKBaseActivity.mScreenValueWidth,
						hid - Constant.toolBarHeight - mRootHolder.side_view.getHeight(), wid_ratio, hid_ratio, mRootHolder, (int) printWidth, (int) printHeight, soleOnlyId, TKBaseActivity.allMargin, false);
				titleBarView.ivShareScreen.setVisibility(View.GONE);
				return;
			default:
				return;
		}
		showStudentShareScreenUI();
	}

	public void transitionVideoItems() {
		// "only" is the marker for no singled-out peer.
		if (soleOnlyId.equals("only")) {
			return;
		}
		for (VideoItemToMany item : videoItems) {
			if (item.peerid.equals(soleOnlyId)) {
				int indexInSourceData = videoItems.indexOf(item);
				// The matched item is swapped to the front before sorting. The loop stops after
				// the first match.
				Collections.swap(videoItems, 0, indexInSourceData);
				SortVideoItems(videoItems);
				break;
			}
		}
	}
}
