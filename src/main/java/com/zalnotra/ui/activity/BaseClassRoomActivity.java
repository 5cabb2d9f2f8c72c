/*
 * Shared base for the classroom screens. It routes room-SDK callbacks (remote signalling messages,
 * user-property changes, screen and media sharing, connection loss and rejoin) into the title bar,
 * tool bar, page bar, chat and whiteboard views held by tkBaseRootHolder, and it handles the title
 * bar's buttons and toggles. Whiteboard zoom and scroll pass between the local gesture binder and
 * the signalling layer: the teacher sends local gestures while course sync is on, and received
 * values are applied only when they name the page shown locally. It also owns the network-line
 * list and line switching, the camera, album and file-picking flows with their permission request
 * codes, the online-time countdown, the timed class end, and the drawing of stored pad actions
 * onto per-page bitmaps when the whiteboard is saved. setTkBaseRootHolder has to be called before
 * the methods that touch views, and subclasses supply the class-end dialog and the loading,
 * camera-return and release hooks.
 */
package com.zalnotra.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.talmeno.Constant;
import com.talmeno.bean.ShareDoc;
import com.talmeno.bean.ShowPageBean;
import com.talmeno.bean.TL_PadAction;
import com.talmeno.common.JSWhitePadInterface;
import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.fragment.WBFragment;
import com.talmeno.http.HttpHelp;
import com.talmeno.http.ResponseCallBack;
import com.talmeno.interfaces.IWBStateCallBack;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.SharePadMgr;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.talmeno.manage.WhiteBoardManager;
import com.loopj.android.http.RequestParams;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.PPTRemarkUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.course.CourseThumbnailDialog;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.entity.OnlineTimeBean;
import com.zalnotra.interfaces.IBaseClassRoomView;
import com.zalnotra.interfaces.UploadPhotoPopupWindowClick;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.photoupload.PhotoSettingActivity;
import com.zalnotra.plusfunction.TKPluginsManager;
import com.zalnotra.plusfunction.TkShareApi;
import com.zalnotra.room.RoomCheck;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.screenshare.ScreenSharePopupWindow;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.minimize.MinimizeToolsPopupWindow;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.BaseFragmentDialog;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.TKWebViewDialog;
import com.zalnotra.ui.dialog.TkChangeLayoutToastDialog;
import com.zalnotra.ui.fragment.ScreenFragment;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.TKBaseRootHolder;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.Mp3ControlView;
import com.zalnotra.ui.view.PagesViewTemp;
import com.zalnotra.ui.view.TKAllActionPopupView;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.ui.view.TouchEventRelativeLayout;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.ui.view.changenetline.ServiceBean;
import com.zalnotra.utils.AliYunBuryingPoint;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.ClassEndUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.OralUtil;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TKVoiceTestUtil;
import com.zalnotra.utils.ViewScaleUtils;
import com.zalnotra.utils.bgzoom.GestureViewBinder;
import com.zalnotra.viewutils.ClassFinshPop;
import com.zalnotra.viewutils.ClassOverTipsPop;
import com.zalnotra.viewutils.CommonUtil;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.JoinBlackListViewUtils;
import com.zalnotra.viewutils.TimerTypePop;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomConfig;
import com.velmeren.room.entity.RoomUser;
import com.velmeren.room.entity.TK_ROOM_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import org.jetbrains.annotations.Nullable;

public abstract class BaseClassRoomActivity extends TKBaseActivity implements
        IBaseClassRoomView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, UploadPhotoPopupWindowClick, InputWindowPop.InputSelectImageListener, PPTRemarkUtil.ChangePPtRemarkIF, PagesViewTemp.onPageViewClickLisitener, ToolsView.OnSelectedToolsListener, IWBStateCallBack, GestureViewBinder.OnScaleScrollListener {

    private static final String TAG = "[ BaseRoomActivity ] ";

    /**
     * mp3ControlView is taken from the holder in setTkBaseRootHolder; the media-state and stream
     * callbacks below update it.
     */
    public Mp3ControlView mp3ControlView;
    public WBFragment wbFragment;
    public VideoFragment videofragment;
    protected TKBaseRootHolder tkBaseRootHolder;


    /**
     * mediafragmentManager and ft are overwritten with a fresh manager and transaction each time
     * the shared-screen fragment is added or removed, so nothing carries over between calls.
     */
    protected androidx.fragment.app.FragmentManager mediafragmentManager;
    protected FragmentTransaction ft;

    //共享桌面
    public ScreenFragment screenFragment;
    //分享信息
    public CheckRoomBean.ShareBean shareBean;
    //标题栏
    public ClassRoomTitleBarView titleBarView;

    //工具栏
    public ToolsView toolsView;

    /**
     * turnPageState caches the page bar's turn-page state. isAllowTurnPage treats only 0 as
     * allowed. The field keeps its previous value whenever pagesViewTemp is null during an update.
     */
    public int turnPageState;

    /**
     * saveWhiteBoardZoomAndScrollData holds a zoom/scroll payload that waits for the next global
     * layout of the touch layer. The listener set up in setWhiteBoardCanvasSize applies it once as
     * a live message and then clears it.
     */
    public Object saveWhiteBoardZoomAndScrollData;

    /**
     * isPauseLocalVideo is true from the moment cameraClickListener pauses the local camera until
     * request 1 returns in onActivityResult, so the pause and the resume each happen once.
     */
    public boolean isPauseLocalVideo = false;
    /**
     * isOpenCamera marks a camera shot in progress. A request 102 grant retries
     * cameraClickListener only while this is set, and the result of request 1 clears it.
     */
    public boolean isOpenCamera = false;
    /**
     * isBackApp is set before the screen is left for the camera or the album, so onResume calls
     * RoomSession.onStart on return. onResume clears it on every resume.
     */
    public boolean isBackApp = false;
    protected GestureViewBinder gestureViewBinder;

    public boolean joinRoom = false;
    /**
     * mServices is the numbered list of network lines that getServiceList builds from the SDK's
     * course addresses. It backs the line dialog, the next-line choice in refreshRoom and the line
     * label in the title bar.
     */
    private List<ServiceBean> mServices = new ArrayList<>();//多机房切换数据

    //控制设置弹窗
    public TKAllActionPopupView allActionPopupView;
    private ClassFinshPop classFinshPop;
    private ClassOverTipsPop classOverTipsPop;//下课提醒弹窗


    public boolean isTip;
    public boolean isRewardShow;

    public boolean isJoinRoomUI;
    /** Set while the own camera is lost to another app, until it plays again. */
    public boolean cameraLost;

    /**
     * Only isEnableClick reads and writes lastClickTime; it throttles the refresh button.
     */
    private long lastClickTime;//记录最后一次点击的时间
    public String doubleScreenId;
    protected OptimalNetworkDialog optimalNetworkDialog;
    public FaceShareFragment faceShareFragment;

    /**
     * 保存创建activity状态
     */
    protected boolean isNeedSaveState;

    /**
     * saveRole and savePublishState record the user's own role and publish state when the line
     * dialog opens. isNeedSaveState is set at the same time, and it makes switchServiceName skip
     * its reset of role and publish state for large-class students.
     */
    protected int saveRole;
    protected int savePublishState;

    /**
     * isCreateSaveState is true when onCreate received a saved-instance bundle. The first onInfo
     * then calls refreshRoom once and clears the flag.
     */
    private boolean isCreateSaveState;

    public PagesViewTemp pagesViewTemp;


    protected TKWebViewDialog webViewDialog;

    /**
     * wbScale keeps the last logged horizontal scale of the screenshot layer, so
     * handleWhiteBoardAction uploads a log line only when that scale changes.
     */
    private float wbScale;
    /**
     * zoomScrollLayoutListener holds the one global-layout listener registered on the touch layer.
     * setWhiteBoardCanvasSize removes the old listener before adding a new one, so repeated
     * resizes never stack listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener zoomScrollLayoutListener;
    protected int beforeLeaveRole = -1000;
    protected boolean isFirstLost = true;
    /**
     * scale picks the sizing rule in setWhiteBoardCanvasSize: 1 forces 16:9, 2 follows irregular,
     * and any other value collapses the board to zero size. irregular is the width-to-height ratio
     * used there, and the 16:9 rule resets it to 16/9.
     */
    public int scale = 2;
    public double irregular = 16 / 9f;

    //增加定时器 自己的在线时间（计时计费）
    TimerTypePop timerTypePop;
    int type = 0;//1为自己在线时间
    boolean isRequestOnlineTime = false;//是否请求过在线时间接口
    /**
     * isIntentPhoto is set when PhotoSettingActivity is started, and onStop reads it so that this
     * trip does not mark the user as being in the background.
     */
    boolean isIntentPhoto = false;
    /**
     * deviceErrMsgVideo and deviceErrMsgAudio hold device error tags joined with "&".
     * onUserPropertyChanged appends "undetect" at most once and sends the whole string on.
     */
    public String deviceErrMsgVideo = "";
    public String deviceErrMsgAudio = "";
    /**
     * colorIndex selects the whiteBoardbackground entry used for the blank board when it is saved.
     * It keeps its last valid value when the room's 1-based colour index is out of range.
     */
    private int colorIndex = 0;
    private String[] whiteBoardbackground = new String[]{
            "#ffffff",
            "#000000",
            "#415646",
            "#ffc973",
            "#5d4245",
            "#9ad0ea",
            "#756691",
            "#558289"};
    /**
     * isMediaMute is set back to false when a video stream update arrives while no video fragment
     * exists.
     */
    public boolean isMediaMute = false;
    /**
     * isCanDraw mirrors the user's own "candraw" property. For non-teachers it decides whether the
     * touch layer and the shared edit view accept drawing.
     */
    protected boolean isCanDraw = false;

    /**
     * Posts the room serial, company id and own peer id to the web server. A response with result
     * 0 marks the request as done and starts the countdown with the returned pay time. A failure
     * is ignored, so isRequestOnlineTime stays false and setTimerType may ask again later.
     */
    public void getOnlineTime() {
        String url = "https://" + RoomClient.webServer + "/ClientAPI/getOnLineUserPayTime";
        RequestParams params = new RequestParams();
        try {
            // This return sits inside the try but still leaves the whole method, so no request is
            // sent without a serial.
            if (StringUtils.isEmpty(RoomVariable.serial)) {
                return;
            }
            params.put("companyid", RoomInfo.getInstance().getCompanyid());
            params.put("serial", RoomVariable.serial);
            params.put("userid", TKUserUtil.mySelf_peerId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void failure(int code, Throwable e, JSONObject object) {

            }

            @Override
            public void success(int code, JSONObject object) {
                try {
                    int result = object.getInt("result");
                    if (result == 0) {
                        isRequestOnlineTime = true;
                        OnlineTimeBean onlineTimeBean = new Gson().fromJson(object.toString(), OnlineTimeBean.class);
                        // Gson parses the whole response. A body without data starts no countdown,
                        // yet still counts as requested because the flag was set just before.
                        if (onlineTimeBean != null&& onlineTimeBean.getData()!=null) {
                            startCountOnlineTime(onlineTimeBean.getData().getPaytime());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 老师聊天控制区的布局
     *
     * @param isHidden true时聊天控制区在输入框右侧，false时在输入框上方
     */
    public void onLayoutChatControl(boolean isHidden) {
        //仅老师，非老师则不处理
        if (!TKUserUtil.mySelf_isTeacher()) return;

        // The set is cloned from rl_message so that applyTo keeps the constraints of the other
        // children. Only the input row and the chat control area are rewired here.
        androidx.constraintlayout.widget.ConstraintSet constraintSet = new androidx.constraintlayout.widget.ConstraintSet();
        constraintSet.clone(tkBaseRootHolder.rl_message);

        int clChatControl = tkBaseRootHolder.clChatControl.getId();
        int llInput = tkBaseRootHolder.ll_input.getId();

        // The integer sides are ConstraintSet constants (3 top, 4 bottom, 6 start, 7 end), and 0
        // as a target is ConstraintSet.PARENT_ID. All four anchors of the control area are cleared
        // first so that anchors from the other mode do not linger when the mode flips.
        constraintSet.clear(clChatControl, 7);
        constraintSet.clear(clChatControl, 6);
        constraintSet.clear(clChatControl, 3);
        constraintSet.clear(clChatControl, 4);

        if (isHidden) {
            /**
             * 输入框与聊天控制区、父布局的位置关系
             */
            constraintSet.connect(llInput, 6, tkBaseRootHolder.cb_message.getId(), 7);
            // In this mode the input and the control area form a horizontal chain that runs from
            // cb_message to the parent's end, and both span the full height of rl_message.
            constraintSet.connect(llInput, 3, 0, 3);
            constraintSet.connect(llInput, 7, clChatControl, 6);
            constraintSet.connect(llInput, 4, 0, 4);

            // Chain style 2 is ConstraintSet.CHAIN_PACKED. With bias 0 the packed pair sits at the
            // start, next to cb_message, and is not centred.
            constraintSet.getConstraint(llInput).layout.horizontalBias = 0.0f;
            constraintSet.getConstraint(llInput).layout.horizontalChainStyle = 2;
            /**
             * 聊天控制区与输入框、父布局的位置关系
             */
            constraintSet.connect(clChatControl, 6, llInput, 7);
            constraintSet.connect(clChatControl, 3, 0, 3);
            constraintSet.connect(clChatControl, 7, 0, 7);
            constraintSet.connect(clChatControl, 4, 0, 4);

            // A goneStartMargin of 0 means no extra start gap is left when the input row is gone.
            constraintSet.getConstraint(clChatControl).layout.goneStartMargin = 0;
        } else {
            // In this mode the control area sits at the parent's top-start corner, and the input
            // spans the row below it from cb_message to the parent's end.
            constraintSet.connect(clChatControl, 6, 0, 6);
            constraintSet.connect(clChatControl, 3, 0, 3);
            /**
             * 输入框左侧置于 cbMessage右侧，顶部置于聊天控制区底部
             */
            constraintSet.connect(llInput, 6, tkBaseRootHolder.cb_message.getId(), 7);

            constraintSet.connect(llInput, 3, clChatControl, 4);
            constraintSet.connect(llInput, 7, 0, 7);
            constraintSet.connect(llInput, 4, 0, 4);
        }

        constraintSet.applyTo(tkBaseRootHolder.rl_message);

    }

    @Override
    public void onRemotePubMsg(String id, String name, long ts, Object data, boolean isLiveMsg, String inList) {
        // super runs first, then ToolCaseMgr sees every message before the branches below act on
        // it.
        super.onRemotePubMsg(id, name, ts, data, isLiveMsg, inList);
        ToolCaseMgr.getInstance().onRemotePubMsg(name, id, ts, data, isLiveMsg);
        JSONObject object = null;
        // data arrives either as a JSON string or as a Map. A string that fails to parse leaves
        // object null, and null data leaves it null as well.
        if (data != null) {
            if (data instanceof String) {
                String dataStr = (String) data;
                try {
                    object = new JSONObject(dataStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                object = new JSONObject((Map) data);
            }
        }
        //双击视频切换
        if (name.equals("doubleClickVideo")) {
            // The work runs on the UI thread because stopping a share touches views. The share
            // stops only when isScreen is true and this user is the current sharer.
            boolean isScreen = object.optBoolean("isScreen");
            runOnUiThread(() -> stopShareIfSharer(isScreen));
        } else if (name.equals("cancelDesktopShare")) {
            // cancelDesktopShare is handled as if the user's own share state had gone to 0,
            // through onShareScreenState.
            onShareScreenState(TKUserUtil.mySelf().getPeerId(), 0);
        }

        if (name.equals("videoDraghandle")) {
            if (allActionPopupView != null) {
                allActionPopupView.setIsVideoDrag(true);
            }

        } else if (name.equals("WhiteBoardZoomAndScroll")) {//白板同步放大缩小
            // A live zoom message is applied 2 s later through the touch layer's message queue. A
            // real-time one is applied at once, unless inList holds the user's own peer id.
            if (isLiveMsg) {
                //直播消息延时2秒处理
                tkBaseRootHolder.rl_course_touch.postDelayed(() -> acceptZoomScroll(data, isLiveMsg), 2000);
            } else {
                //自己不处理自己发送的
                if (!TKRoomManager.getInstance().getMySelf().getPeerId().equals(inList)) {
                    acceptWhiteBoardZoomAndScroll(data, false);
                }
            }
        } else if (name.equals("SyncCourse")) {//课件同步
            // SyncCourse updates the static sync flag that gates sendWhiteBoardZoomAndScroll, then
            // refreshes the turn-page state and the zoom controls.
            PagesViewTemp.courseWorkSync = object.optBoolean("isSyncCourse");
            updateTurnPageState();
            if (pagesViewTemp != null) {
                pagesViewTemp.updateLargeAndSmallState();
            }
        } else if (name.equals("allTurnPage")) {
            // allTurnPage is static on PagesViewTemp. Viewers (students, spectators once
            // RoomMediaManager.initTxVideo returns true, and auditors) get a toast and a fresh
            // page state. The teacher only updates the switch in the control popup.
            PagesViewTemp.allTurnPage = object.optBoolean("allTurnPage");
            if (TKUserUtil.mySelf_isStudent() || (TKUserUtil.mySelf_isSpectator() && RoomMediaManager.getInstance().initTxVideo())
                    || TKUserUtil.mySelf_isAuditors()) {
                TKToast.customToastTop(this, getString(PagesViewTemp.allTurnPage ? R.string.turn_the_page : R.string.no_flipping));
                updateTurnPageState();
            } else if (TKUserUtil.mySelf_isTeacher()) {
                if (allActionPopupView != null) allActionPopupView.setAllTurnPageState(PagesViewTemp.allTurnPage);
            }

        } else if (name.equals("ShowPage")) {
            // ShowPage takes the teacher page from the local current document, not from the
            // message. When ViewHelper.isSpecialPeer(inList) holds for a non-live message, the
            // local pan is reset and a reset zoom/scroll is sent, which goes out only for a
            // teacher with course sync on.
            PagesViewTemp.teacherCurrentPage = WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage();
            if (pagesViewTemp != null) {
                pagesViewTemp.updateLargeAndSmallState();

            }
            if (ViewHelper.isSpecialPeer(inList) && !isLiveMsg) {
                gestureViewBinder.resetTranslationXY();//只需重置位置
                sendWhiteBoardZoomAndScroll(true);
            }
        } else if (name.equals("FileRename")) {//重命名课件或媒体文件
            // FileRename renames the first matching document in the doc list, then the current
            // file doc and the current media doc one by one. It ends by refreshing the course
            // dialog so all of them show the new name.
            String fileId = object.optString("fileid");
            String fileName = object.optString("filename");
            for (ShareDoc doc :
                    WhiteBoardConfig.getsInstance().getDocList()) {
                if (doc != null) {
                    if (TextUtils.equals(doc.getFileid(), fileId)) {
                        doc.setFilename(fileName);
                        break;
                    }
                }
            }
            if (TextUtils.equals(WhiteBoardManager.getInstance().getCurrentFileDoc().getFileid(), fileId)) {
                WhiteBoardManager.getInstance().getCurrentFileDoc().setFilename(fileName);
            }
            if (TextUtils.equals(WhiteBoardManager.getInstance().getCurrentMediaDoc().getFileid(), fileId)) {
                WhiteBoardManager.getInstance().getCurrentMediaDoc().setFilename(fileName);
            }
            CourseDialog.getInstance().onUpdateRvCourse(WhiteBoardConfig.getsInstance().getDocList());
        } else if (name.equals("ClassBegin")) {

            // A live ClassBegin leaves isAlreadyBegin false and a real-time one sets it true.
            // setTimerType later reads this flag to decide whether the online-time request may
            // run.
            RoomOperation.getInstance().isAlreadyBegin = !isLiveMsg;
            if (titleBarView != null) {
                titleBarView.isShowTimeArrow();
            }
        } else if (name.equals("switchLayout")) {//切换布局消息
            // Only non-teachers close the layout popup; for the teacher the method returns here.
            if (TKUserUtil.mySelf_isTeacher()) {
                return;
            }
            LayoutPopupWindow.getInstance().dismiss();
        }
    }

    @Override
    public void onShareScreenState(String id, int state) {
        // When ViewHelper.isSpecialPeer(id) holds, the local share is driven through
        // ScreenSharePopupWindow. For any other peer the ScreenFragment inside fl_share_screen is
        // added or removed.
        super.onShareScreenState(id, state);

        if (ViewHelper.isSpecialPeer(id)) {
            if (state == 0) {
                stopShareScreen();
            } else if (state == 1) {
                startShareScreen();
            }
        } else {
            if (state == 0) {
                removeScreenFragment();
                TKRoomManager.getInstance().unPlayScreen(id);
            } else if (state == 1) {
                // For the teacher, a share from a peer the session does not contain hides the
                // container and returns before onShareScreenCommon, so the tab bar is left as it
                // was.
                if (!RoomSession.getInstance().containUser(id) && TKUserUtil.mySelf_isTeacher()) {
                    tkBaseRootHolder.fl_share_screen.setVisibility(View.GONE);
                    return;
                }
                screenFragment = ScreenFragment.getInstance();
                screenFragment.setPeerId(id);
                // The fragment comes from ScreenFragment.getInstance and is committed only when it
                // is not yet added, so a repeated state 1 just updates its peer id.
                if (!screenFragment.isAdded()) {
                    mediafragmentManager = getSupportFragmentManager();
                    ft = mediafragmentManager.beginTransaction();
                    tkBaseRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
                    ft.replace(R.id.fl_share_screen, screenFragment);
                    ft.commit();
                }
            }
        }
        // Runs in both branches and for both states, after the fragment or the local share has
        // been handled.
        onShareScreenCommon(state);
    }

    @Override
    public void onUserPropertyChanged(RoomUser user, Map<String, Object> map, String from) {
        super.onUserPropertyChanged(user, map, from);
        // This applies only in room types 0 and 3 and only to the user's own changes. Publish
        // state 1 or 3 without audio triggers the microphone check, and state 2 or 3 without video
        // triggers the camera check; each then sends its tag.
        if ((RoomInfo.getInstance().getRoomType() == 0 || RoomInfo.getInstance().getRoomType() == 3) && TKUserUtil.isMyself(user.getPeerId())) {
            if (map.containsKey("publishstate")) {
                if ((user.getPublishState() == 3 || user.getPublishState() == 1) && !user.isHasAudio()) {
                    // Tag example: an empty audio message becomes "undetect", "x" becomes
                    // "x&undetect", and a message that already contains "undetect" is sent
                    // unchanged.
                    checkMicrophone();
                    if (StringUtils.isNotEmpty(deviceErrMsgAudio)) {
                        if (!deviceErrMsgAudio.contains("undetect")) {
                            deviceErrMsgAudio = deviceErrMsgAudio + "&undetect";
                        }
                    } else {
                        deviceErrMsgAudio = "undetect";
                    }
                    setChangeUerPropertyAudio(deviceErrMsgAudio);
                }
                if ((user.getPublishState() == 3 || user.getPublishState() == 2) && !user.isHasVideo()) {
                    checkCamera();
                    if (StringUtils.isNotEmpty(deviceErrMsgVideo)) {
                        if (!deviceErrMsgVideo.contains("undetect")) {
                            deviceErrMsgVideo = deviceErrMsgVideo + "&undetect";
                        }
                    } else {
                        deviceErrMsgVideo = "undetect";
                    }
                    setChangeUerPropertyVideo(deviceErrMsgVideo);
                }
            }
        }

        /**
         * 切换线路的时候
         */
        if (RoomInfo.getInstance().isLargeLiveClass() && (map.containsKey("publishstate")) && TKUserUtil.isMyself(user.getPeerId()) && !TKUserUtil.mySelf_isPatrolAndParent()) {
            if (titleBarView.llyt_net_line.getVisibility() == View.VISIBLE) {
                if (mServices == null || mServices.isEmpty()) {
                    // The Handler posts to the current thread's looper. After 300 ms it fills
                    // mServices and labels the line whose name equals the user's own server name.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //大班切换线路
                            getServiceList();
                            for (ServiceBean serviceBean : mServices) {
                                if (!TKUserUtil.mySelf().getServerName().isEmpty()) {
                                    if (serviceBean.serviceName.equals(TKUserUtil.mySelf().getServerName())) {
                                        titleBarView.tk_line_name.setText(serviceBean.stringRes);
                                    }
                                }
                            }

                        }
                    }, 300);
                }
            }

        } else if (map.containsKey("canshare") && TKUserUtil.isMyself(user.getPeerId()) && !TKUserUtil.mySelf_isTeacher()) {//学生是否可以共享屏幕
            // Tools.isTure reads the property. The share button is offered only when the room
            // setting also allows students to share; otherwise the tips and the button are
            // removed.
            if (Tools.isTure(map.get("canshare")) && RoomControler.isSetStudentShareScreen()) {
                showStudentShareScreenUI();
            } else {
                ScreenSharePopupWindow.getInstance().dismissStudentShareTips();
                titleBarView.ivShareScreen.setVisibility(View.GONE);
            }
        }

        // The field is updated first, so updateTurnPageState and any later toolsViewSelectType see
        // the new drawing right.
        if (TKUserUtil.isMyself(user.getPeerId()) && map.containsKey("candraw")) {//自己的画笔权限
            this.isCanDraw = Tools.isTure(map.get("candraw"));
            if (ToolCaseMgr.getInstance().syncEditView != null) {
                ToolCaseMgr.getInstance().syncEditView.setPropertyCanDraw(this.isCanDraw);
            }
            TouchEventRelativeLayout rlTouch = tkBaseRootHolder.rl_course_touch;
            if (rlTouch != null) {
                rlTouch.setIsCanCanvas(this.isCanDraw);
            }
            updateTurnPageState();
        }

        // Runs last, whichever branch matched above.
        totalAuthorityUpdate(map, user);

    }

    /**
     * Posts msgType for a single serial or, when isAppoint is set, for this room's serial and its
     * parent serial sent together as appointSerial with isAppoint 1; the serial argument is
     * ignored in that case. showAssembleDialog sends 1 without appointing, showDismissDialog sends
     * 0, and showGoBigClassDialog sends 1 appointed, all three with the parent serial. Only a
     * failure is reported to the user, as a toast.
     */
    public void sendBigClassroomMsg(int msgType, String serial, boolean isAppoint) {
        String url = "https://" + RoomClient.webServer;
        url += "/" + "ClientAPI/sendBigClassroomMsg";
        RequestParams params = new RequestParams();
        try {
            params.put("msgType", msgType);
            if (isAppoint) {
                List<String> serialList = new ArrayList<>();
                serialList.add(RoomInfo.getInstance().getSerial());
                serialList.add(RoomInfo.getInstance().parentSerial);
                params.put("isAppoint", 1);
                params.put("appointSerial", serialList);
            } else {
                params.put("serial", serial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpHelp.getInstance().post(url, params, new ResponseCallBack() {
            @Override
            public void failure(int code, Throwable e, JSONObject object) {
                TKToast.showToast(getApplicationContext(), "failure");
            }

            @Override
            public void success(int code, JSONObject object) {
                try {
                    object.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 学生共享权限设置提示UI
     */
    public void showStudentShareScreenUI() {
        // The button appears only when all of these hold: role is 2; no screen, mp3 or mp4 is
        // being shared; the button is not already visible; the layout state is neither 2 nor 3;
        // and the user's own canshare property is present and true.
        if (TKUserUtil.mySelf_role() == 2 && !RoomSession.isShareScreen && !RoomSession.isPublishMp3 && !RoomSession.isPublishMp4 && titleBarView.ivShareScreen.getVisibility() != View.VISIBLE && mLayoutState != 2 && mLayoutState != 3 && TKUserUtil.mySelf().getProperties().containsKey("canshare") && UserPropertyUtil.isSelfPropertyTrue("canshare")) {
            titleBarView.ivShareScreen.setVisibility(View.VISIBLE);
            // The tip is posted 1 s later and skipped if the button has been hidden again in the
            // meantime.
            titleBarView.ivShareScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (titleBarView.ivShareScreen.getVisibility() == View.VISIBLE) {
                        ScreenSharePopupWindow.getInstance().showStudentShareButtonTips(titleBarView.ivShareScreen);
                    }
                }
            }, 1000);
        }
    }

    /**
     * 总权限变化时刷新翻页、缩放同步和视频控制状态
     *
     * @param map
     * @param user
     */
    public void totalAuthorityUpdate(Map map, RoomUser user) {
        // Only a change to the user's own property, for a non-teacher, refreshes the turn-page
        // state, the zoom-sync state, the whiteboard page lock and the video controls.
        if (map.containsKey("totalauthority")) {
            if (!TKUserUtil.mySelf_isTeacher() && TKUserUtil.isMyself(user.getPeerId())) {
                Tools.isTure(map.get("totalauthority"));

                updateTurnPageState();

                if (pagesViewTemp != null) {
                    pagesViewTemp.updateCourseZoomSync();
                }

                if (wbFragment != null) {
                    wbFragment.refreshInhibitTurnPage();
                }
                //立刻刷新视频窗口
                if (videofragment != null) videofragment.onControlStateChange();
            }
        }
    }

    /** The screen asks whether to end the class. */
    public abstract void showClassDissMissDialog();

    /** The screen shows its loading view while the room is joined again. */
    public void showRefreshRoomLoading() {
    }

    /** The screen's own camera comes back after the camera app has used it. */
    public void cameraLostResume() {
    }

    /** The screen frees its video surfaces when it closes. */
    public void release() {
    }

    @Override
    public void initTitleBarView(ClassRoomTitleBarView titleBarView) {
        // initOnClick registers this activity both as the click listener and as the checked-change
        // listener, so onClick and onCheckedChanged receive every title-bar control.
        this.titleBarView = titleBarView;
        titleBarView.initOnClick(this, this);
        this.titleBarView.setRecordStatus(RoomControler.isOpenRecord());
    }

    @Override
    public void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener onTKAllActionItemClickListener) {
        // A new popup is built on each call. Its dismiss listener unchecks cb_control at once and
        // re-enables it 100 ms later, which pairs with onCheckedChanged disabling the box while
        // the popup is open.
        allActionPopupView = new TKAllActionPopupView(this);
        allActionPopupView.setTKAllActionItemClickListener(onTKAllActionItemClickListener);
        allActionPopupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleBarView.cb_control.setChecked(false);
                titleBarView.cb_control.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        titleBarView.cb_control.setEnabled(true);
                    }
                }, 100);
            }
        });
    }

    /**
     * Builds the same popup, then switches it to the one-to-one layout when one2one is true.
     */
    public void initTitleControlView(TKAllActionPopupView.OnTKAllActionItemClickListener onTKAllActionItemClickListener, boolean one2one) {
        initTitleControlView(onTKAllActionItemClickListener);
        if (one2one && allActionPopupView != null) {
            allActionPopupView.setOneToOneUI();
        }
    }

    @Override
    public void initToolsView(ToolsView toolsView) {
        this.toolsView = toolsView;
        toolsView.setOnSelectedToolsListener(this);
        // Tools stay hidden before class begins and for patrol and parent users.
        // onShareScreenCommon shows them again when a screen share stops.
        if (!RoomSession.isClassBegin || TKUserUtil.mySelf_isPatrolAndParent() || TKUserUtil.mySelf_isPatrolAndParent()) {
            toolsView.showTools(false);
        }
    }

    @Override
    public void initPagesView(PagesViewTemp pagesViewTemp) {
        this.pagesViewTemp = pagesViewTemp;
        pagesViewTemp.setOnPageViewClickListener(this);
        pagesViewTemp.setDefaultLayout();
        pagesViewTemp.initStudentCanPage(pagesViewTemp.getTurnPageState());
        PPTRemarkUtil.getInstance().setActivity(this);
        PPTRemarkUtil.getInstance().setChangePPtRemarkIF(this);
    }

    /**
     * Must run after setTkBaseRootHolder because it reads holder views. The change-layout toast is
     * shown only for non-customised, non-playback, non-patrol users outside large live classes and
     * room type 8, and only while the "tkChangeLayoutToast" preference is unset. post waits until
     * cb_layout has been laid out, so its window position can be read.
     */
    public void initData() {
        if (!Constant.IS_CUSTOMZIED && !TKUserUtil.mySelf_isPlayback()
                && !SharePreferenceUtil.getBoolean(this, "tkChangeLayoutToast", Boolean.FALSE)
                && !TKUserUtil.mySelf_isPatrolAndParent() && !RoomInfo.getInstance().isLargeLiveClass()
                && RoomInfo.getInstance().getRoomType() != 8) {
            tkBaseRootHolder.rel_tool_bar.cb_layout.post(() -> showChangeLayoutToast());
        }
        // The face-share fragment is created before updateTurnPageState and initBinder, which
        // completes the board setup of initData.
        faceShareFragment = WhiteBoardConfig.getsInstance().CreateWhiteBoardView(TKBaseActivity.allMargin);
        updateTurnPageState();
        initBinder();
    }

    @Override
    public void onInfo(int what, String msg) {
        super.onInfo(what, msg);
        // Only the first info callback after a restored creation triggers a room refresh.
        if (isCreateSaveState) {//恢复创建的页面时刷新房间
            refreshRoom();
            isCreateSaveState = false;
        }
    }

    @Override
    public void onShareMediaState(String id, int state, Map<String, Object> map) {
        // State 0 offers the student share button again and clears the audio bar. Any other state
        // shows the audio bar only when map's "audio" is true, and hides the share button. super
        // runs after these changes.
        if (state == 0) {
            showStudentShareScreenUI();
            mp3ControlView.setMediaAttrs(null);
        } else {
            if (map.containsKey("audio")) {
                if ((Boolean) map.get("audio")) {
                    mp3ControlView.setMediaAttrs(map);
                }
            }
            titleBarView.ivShareScreen.setVisibility(View.GONE);
        }
        super.onShareMediaState(id, state, map);
    }

    @Override
    public void onUpdateAttributeStream(String peerId, long position, boolean isPlay, Map<String, Object> map) {
        super.onUpdateAttributeStream(peerId, position, isPlay, map);
        // Video streams are handled in one of three ways. Without a video fragment, the
        // whiteboard's PPT video is closed and the course dialog marks the media doc. With a
        // fragment, users without control only seek, while the teacher and users with total
        // authority apply full control.
        if (map.containsKey("video") && (Boolean) map.get("video")) {
            if (videofragment == null) {
                if (wbFragment != null) {
                    WhiteBoardConfig.getsInstance().closeNewPptVideo();
                }
                isMediaMute = false;
                CourseDialog.getInstance().updateMediaDoc(String.valueOf(map.get("fileid")));
            } else if (!TKUserUtil.mySelf_isTeacher() && !TKUserUtil.mySelf_isTotalAuthority()
                    && (RoomSession.isClassBegin || !TKUserUtil.mySelf_isStudent() && !TKUserUtil.mySelf_isAuditors())) {
                videofragment.updateSek(isPlay, position);
            } else {
                videofragment.controlMedia(map, position, isPlay);
            }
        } else {
            // Non-video streams go to the audio bar.
            if (mp3ControlView != null) {
                mp3ControlView.onUpdateAttributeStream(peerId, position, isPlay, map);
            }
        }
    }

    @Override
    public void onRemoteDelMsg(String id, Object data, boolean inList, long ts, String fromID) {
        super.onRemoteDelMsg(id, data, inList, ts, fromID);
        ToolCaseMgr.getInstance().onRemoteDelMsg(id, data, inList);
        // Deleting videoDraghandle clears the drag flag that onRemotePubMsg sets.
        if (id.equals("videoDraghandle")) {
            if (allActionPopupView != null) {
                allActionPopupView.setIsVideoDrag(false);
            }
        }
    }

    @Override
    public void onConnectionLost() {
        // The minimised tool state is saved before ToolCaseMgr clears its data with true. Screen
        // sharing is then stopped, the canshare property dropped, and the JS whiteboard URL reset.
        super.onConnectionLost();
        MinimizeToolsPopupWindow.getInstance().saveReconnectStatus();
        ToolCaseMgr.getInstance().cleanData(true);
        setCanShareLost();
        JSWhitePadInterface.getInstance().resetUrl();
    }

    /**
     * 白板动作回调
     */
    @Override
    public void onWhiteBoardAction(String Json, boolean isLoading) {
        // Handling moves to the UI thread because handleWhiteBoardAction changes views.
        runOnUiThread(() -> handleWhiteBoardAction(Json));
    }

    private void showChangeLayoutToast() {
        BaseFragmentDialog mDialog = new TkChangeLayoutToastDialog();
        Bundle args = new Bundle();

        // x is the distance from the anchor's centre to the right screen edge, minus 84 dp, and is
        // passed to the dialog as key_x. Example: screen width 2000, anchor at window x 1600 and
        // 80 wide, density 2 gives 2000 − 1600 − 40 − 168 = 192. Teachers anchor to cb_tool_case,
        // everyone else to cb_layout.
        int[] location = new int[2];
        int x;
        if (TKUserUtil.mySelf_isTeacher()) {
            tkBaseRootHolder.rel_tool_bar.cb_tool_case.getLocationInWindow(location);
            x = mScreenValueWidth - location[0];
            x -= tkBaseRootHolder.rel_tool_bar.cb_tool_case.getWidth() / 2;
        } else {
            tkBaseRootHolder.rel_tool_bar.cb_layout.getLocationInWindow(location);
            x = mScreenValueWidth - location[0];
            x -= tkBaseRootHolder.rel_tool_bar.cb_layout.getWidth() / 2;
        }
        x -= KeyBoardUtil.dp2px(this, 84.0F);
        args.putInt("key_x", x);
        mDialog.showDialog(getSupportFragmentManager(), args, TkChangeLayoutToastDialog.class.getName());
    }

    private void showCourseDialog() {
        CourseDialog.getInstance().show(getSupportFragmentManager(), CourseDialog.class.getName());
    }

    /**
     * A line is applied only when it has a name and that name differs from the current server
     * name. A blank name, the same line or a null current name does nothing.
     */
    private void applyServiceLine(ServiceBean serviceBean) {
        if (!TextUtils.isEmpty(serviceBean.serviceName)) {
            if (TKUserUtil.mySelf().getServerName() != null && !TKUserUtil.mySelf().getServerName().equals(serviceBean.serviceName)) {
                switchServiceName(serviceBean.serviceName);
                titleBarView.tk_line_name.setText(serviceBean.stringRes);
            }
        }
    }

    /**
     * The inList parameter carries the message's isScreen flag.
     */
    private void stopShareIfSharer(boolean inList) {
        if (RoomSession.isShareScreen && inList) {
            if (TKUserUtil.mySelf().getPeerId().equals(RoomSession.shareId)) {
                stopShareScreen();
            }
        }
    }

    /**
     * A thin wrapper, so the delayed lambda can call acceptWhiteBoardZoomAndScroll with the live
     * flag.
     */
    private void acceptZoomScroll(Object data, boolean isLiveMsg) {
        acceptWhiteBoardZoomAndScroll(data, isLiveMsg);
    }

    /**
     * Dismisses the explanation dialog, then asks for the camera plus storage under request code
     * 102. From API 33 storage is split into READ_MEDIA_IMAGES, VIDEO and AUDIO; below it,
     * WRITE_EXTERNAL_STORAGE is used.
     */
    private void requestCameraPermissions(Dialog dialog) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, 102);
        }
    }

    /**
     * Same pattern for picking a file, under request code 103. A full grant leads back into
     * chooseClickFile.
     */
    private void requestChooseFilePermissions(Dialog dialog) {
        dialog.dismiss();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO}, 103);
        }
    }

    /**
     * Saving the whiteboard asks for storage under code 101, the same code as the photo flow, so
     * the reply is handled by the 101 branch of onRequestPermissionsResult.
     */
    private void grantWriteStorageForSave(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * The API 33 and later counterpart of grantWriteStorageForSave, asking for the three
     * READ_MEDIA permissions under 101.
     */
    private void grantMediaStorageForSave(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES}, 101);
    }

    /**
     * Logs the screenshot layer's scale only when it changed since the last action. A document
     * reporting isLoadSuccess decides whether the page bar is hidden. The turn-page state is
     * refreshed in every case.
     */
    private void handleWhiteBoardAction(String Json) {
        if (null != tkBaseRootHolder) {
            if (wbScale != tkBaseRootHolder.rl_course_screenshots.getScaleX()) {
                wbScale = tkBaseRootHolder.rl_course_screenshots.getScaleX();
                TKLog.uploadLog(TAG + "wbScale=" + wbScale);
            }
        }
        try {
            JSONObject jo = new JSONObject(Json);
            if (pagesViewTemp != null && jo.has("isLoadSuccess") && jo.optBoolean("isLoadSuccess")) {
                // An explicit isHideToolbar in the action wins. Otherwise the room's H5 page-bar
                // setting decides.
                boolean isH5hidden = jo.has("isHideToolbar") ? jo.optBoolean("isHideToolbar") : com.talmeno.common.RoomControler.isH5HidePageBar();
                pagesViewVisibility(isH5hidden);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        updateTurnPageState();
    }

    /**
     * Storage request for the photo flow under 101. After a grant, onRequestPermissionsResult
     * reopens the album through photoClickListener.
     */
    private void grantPhotoWriteStorage(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    /**
     * The API 33 and later form of grantPhotoWriteStorage, asking for the three READ_MEDIA
     * permissions under 101.
     */
    private void grantPhotoMediaStorage(Dialog dialog) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES}, 101);
    }

    /**
     * onClickExitActivity runs and the exit is logged before leaveRoom. If RoomSession.isInRoom is
     * already false right after leaving, the exit is completed at once: the SDK is destroyed and
     * the activity finishes.
     */
    private void exitRoom(Dialog dialog) {
        onClickExitActivity();
        TKLog.uploadLogWithLeaveRoom("type=tk_leave_room_click&message=BaseClassRoomActivity.showExitDialog");
        TKRoomManager.getInstance().leaveRoom();
        dialog.dismiss();
        if (!RoomSession.isInRoom) {
            RoomClient.getInstance().leftRoomComplete();
            TKRoomManager.getInstance().destroy();
            finish();
        }
    }

    /**
     * Stores the timer mode chosen in the popup and shows it in the title bar. Mode 1 triggers the
     * online-time request, but only once and only while isAlreadyBegin is false.
     */
    private void setTimerType(int type) {
        this.type = type;
        if (titleBarView != null) {
            titleBarView.showTimeType(type);
        }
        if (this.type == 1 && !isRequestOnlineTime && !RoomOperation.getInstance().isAlreadyBegin) {
            getOnlineTime();
        }
    }

    /**
     * The share popup's callback restores the non-sharing UI by running onShareScreenCommon with
     * state 0.
     */
    private void runShareScreenStarted() {
        onShareScreenCommon(0);
    }

    /**
     * A null uri returns before anything starts. isIntentPhoto is set so that onStop does not mark
     * the user as in the background while the photo screen is open.
     */
    private void intentToPhotoSetting(Uri uri, int requestCode) {
        if (uri == null) {
            return;
        }
        isIntentPhoto = true;
        Intent intent = new Intent(this, PhotoSettingActivity.class);
        intent.setData(uri);
        // Request 3 is a camera shot; the photo screen knows the camera by its request code 1.
        intent.putExtra("requestCode", requestCode == 3 ? 1 : requestCode);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true only when RECORD_AUDIO and every storage permission for the API level are
     * granted: write and read external storage below API 33, and the three READ_MEDIA permissions
     * from API 33.
     */
    public static boolean checkStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns 1 when file picking has its storage permission (write external storage below API 33,
     * all three READ_MEDIA permissions from 33) and 0 otherwise. chooseClickFile compares the
     * result with 1.
     */
    public static int fileChooseCanUse(Activity activity) {
        int fileCanUse = 0;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                fileCanUse = 1;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                fileCanUse = 1;
            }
        }
        return fileCanUse;
    }

    /**
     * A fresh popup is built on each call, starting from the current mode; a selection goes
     * through setTimerType. The popup anchors to ll_time_text when that is visible, otherwise to
     * ll_online_time.
     */
    private void showTimePop() {
        timerTypePop = null;
        timerTypePop = new TimerTypePop(this, timerType -> setTimerType(timerType));
        timerTypePop.setTimerType(type);
        timerTypePop.ShowTipPop(titleBarView.ll_time_text.getVisibility() == View.VISIBLE ? titleBarView.ll_time_text : titleBarView.ll_online_time);
    }

    /**
     * Works as a toggle on txt_class_begin. During class it asks whether to end; the reminder
     * dialog is used only when the room enables it and time remains before the scheduled end.
     * Before class it closes tool popups and starts the class, first fetching server time when the
     * class has a timed end.
     */
    private void startClass() {
        if (RoomSession.isClassBegin) {//已上课状态，点击下课
            if (RoomControler.isRemindClassEnd() && ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) > 0) {//下课提醒
                showRemindClassEndDialog();
            } else {
                showClassDissMissDialog();
            }
        } else {
            ToolCaseMgr.getInstance().closePopupWindowWithClassBegin();
            if (RoomControler.haveTimeQuitClassroomAfterClass()) {//定时下课需要请求服务器时间
                RoomOperation.getInstance().getSystemTime(this);
            } else {
                RoomOperation.getInstance().startClass();
            }
            //上课
            onClickStartClass();
        }
    }

    /**
     * Starts only while class has begun and no timer exists yet. The static
     * RoomOperation.timerOnlineTime is shared, so a second call does nothing. Every 1000 ms the
     * remaining value is shown (in mode 1) and then reduced by 1000. Example: 3000 shows 3000,
     * 2000 and 1000; the fourth tick finds 0, shows "0" and cancels the timer.
     */
    private void startCountOnlineTime(long onLineTime) {
        if (RoomSession.isClassBegin) {
            // The value lives in a one-element array so that the inner lambda can change it.
            long times[] = new long[]{onLineTime};
            if (RoomOperation.timerOnlineTime == null) {
                RoomOperation.timerOnlineTime = new Timer();
                RoomOperation.timerOnlineTime.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(() -> {
                            if (times[0] > 0) {
                                if (titleBarView != null && type == 1) {
                                    titleBarView.setOnlineTime(String.valueOf(times[0]));
                                }
                                times[0] = times[0] - 1000;
                            } else {
                                titleBarView.setOnlineTime(String.valueOf(times[0]));
                                RoomOperation.timerOnlineTime.cancel();
                                RoomOperation.timerOnlineTime = null;
                                //在线时间用完：学生退出，老师下课
                                if (TKUserUtil.mySelf_isSpectator()) {
                                    TKToast.showToast(BaseClassRoomActivity.this, getString(R.string.onlinetime_end_alert));
                                    finish();
                                } else if (TKUserUtil.mySelf_isTeacher()) {
                                    showClassDissMissDialog();
                                }
                            }
                        });
                    }
                }, 0, 1000);
            }
        }

    }

    /**
     * Shows the loading view first. For a spectator in an IM class, the loading view is just
     * hidden after 2 s and the line is not switched. Otherwise a large-class student who is not
     * coming from the line dialog has publish state 0 and role 98 broadcast to everyone. Sharing
     * rights are then dropped, the SDK switches service, and the whiteboard reloads its course.
     */
    private void switchServiceName(String serviceName) {
        showRefreshRoomLoading();
        if (TK_ROOM_TYPE.isIMClass(RoomInfo.getInstance().getRoomType()) && TKUserUtil.mySelf_isSpectator()) {
            //延时隐藏加载视图
            tkBaseRootHolder.iv_root_bg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The holder and its loading view are checked again because the 2 s delay runs
                    // independently of the activity's lifecycle.
                    if (tkBaseRootHolder != null && tkBaseRootHolder.re_loading != null) {
                        tkBaseRootHolder.re_loading.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        } else {
            if (!isNeedSaveState && RoomInfo.getInstance().isLargeLiveClass() && TKUserUtil.mySelf_isStudent()) {
                TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "publishstate", 0);
                TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "role", 98);
            }
            setCanShareLost();
            TKRoomManager.getInstance().switchService(serviceName);
            if (wbFragment != null) wbFragment.refreshCourse();
        }
    }

    /**
     * Maps a point stored as fractions of the board into the pixel rect: x = left + width × fx and
     * y = top + height × fy. Example: bounds (10, 20, 110, 220) and (0.5, 0.25) give (60, 70). A
     * null point yields (0, 0), not the rect's corner.
     */
    public PointF unRelativePoint(RectF boundsRectF, PointF pointF) {
        PointF point = new PointF();
        if (pointF != null) {
            point.x = boundsRectF.left + boundsRectF.width() * pointF.x;
            point.y = boundsRectF.top + boundsRectF.height() * pointF.y;
        }
        return point;
    }

    /**
     * Divides both coordinates by 960 to get the fractional form that unRelativePoint expects.
     * UnWhithXYLine and UnWhithXYText use the same divisor.
     */
    private PointF UnWhithXYLinePath(PointF whitpointF) {
        PointF pointF = new PointF();
        pointF.x = (float) (whitpointF.x / 960.0);
        pointF.y = (float) (whitpointF.y / 960.0);
        return pointF;
    }

    /**
     * Rebuilds alActionPoint from the raw points of a two-point shape and returns "success". It
     * returns null when there are no points, or when a single point has no ptSizingEndPointf;
     * PaintPadAction then skips drawing. For rectangles and ellipses the second stored point is
     * start plus last, so last works as a size. Example: start (96, 192) and last (48, 96) give
     * (0.1, 0.2) and (0.15, 0.3).
     */
    private String UnWhithXYLine(TL_PadAction padAction) {

        if (padAction.points.size() == 0) {
            return null;
        }
        PointF start_pointF = new PointF();
        PointF last_pointF = new PointF();
        // The list is cleared first, so painting the same action again never appends duplicate
        // points.
        padAction.alActionPoint.clear();
        if (padAction.points.size() == 2) {
            start_pointF = padAction.points.get(0);
            last_pointF = padAction.points.get(1);
        } else {
            if (padAction.points.size() == 1) {
                start_pointF = padAction.points.get(0);
                if (padAction.ptSizingEndPointf != null) {
                    last_pointF = padAction.ptSizingEndPointf;
                } else {
                    return null;
                }
            }
        }
        if ((padAction.nActionMode == TL_PadAction.factoryType.ft_Rectangle)
                || (padAction.nActionMode == TL_PadAction.factoryType.ft_Ellipse)) {
            PointF new_start_point = new PointF();
            PointF new_last_point = new PointF();
            new_start_point.x = (float) (start_pointF.x / 960.0);
            new_start_point.y = (float) (start_pointF.y / 960.0);
            float ww = start_pointF.x + last_pointF.x;
            float hh = start_pointF.y + last_pointF.y;
            new_last_point.x = (float) (ww / 960.0);
            new_last_point.y = (float) (hh / 960.0);
            padAction.alActionPoint.add(new_start_point);
            padAction.alActionPoint.add(new_last_point);
        } else if (padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            PointF new_start_point = new PointF();
            new_start_point.x = (float) (start_pointF.x / 960.0);
            new_start_point.y = (float) (start_pointF.y / 960.0);
            padAction.alActionPoint.add(new_start_point);
        } else {
            PointF new_start_point = new PointF();
            PointF new_last_point = new PointF();
            new_start_point.x = (float) (start_pointF.x / 960.0);
            new_start_point.y = (float) (start_pointF.y / 960.0);
            new_last_point.x = (float) (last_pointF.x / 960.0);
            new_last_point.y = (float) (last_pointF.y / 960.0);
            padAction.alActionPoint.add(new_start_point);
            padAction.alActionPoint.add(new_last_point);
        }
        return "success";
    }

    /**
     * Converts a text action's anchor the same way. It returns null when there are no points; only
     * a one-point action supplies the anchor, and otherwise startPoint stays a new PointF at (0,
     * 0).
     */
    private String UnWhithXYText(TL_PadAction padAction) {
        if (padAction.points.size() == 0) {
            return null;
        }
        padAction.alActionPoint.clear();
        PointF startPoint = new PointF();
        if (padAction.points.size() == 1) {
            startPoint = padAction.points.get(0);
        }
        if (padAction.nActionMode == TL_PadAction.factoryType.ft_Text) {
            PointF new_start_point = new PointF();
            new_start_point.x = (float) (startPoint.x / 960.0);
            new_start_point.y = (float) (startPoint.y / 960.0);
            padAction.alActionPoint.add(new_start_point);
        }
        return "success";
    }

    /**
     * Draws one stored pad action onto canvas inside boundsRectF, choosing the shape by
     * nActionMode. Each case builds its own Paint from the action's colour and width, and turns
     * fractional points in alActionPoint into pixels with unRelativePoint. Shapes that go through
     * UnWhithXYLine or UnWhithXYText return early, without drawing, when those return null.
     */
    public void PaintPadAction(RectF boundsRectF, TL_PadAction padAction, Canvas canvas) {
        switch (padAction.nActionMode) {
            case ft_markerPen:
                Paint paint_Path = new Paint();
                paint_Path.setAntiAlias(true);
                paint_Path.setStyle(Paint.Style.STROKE);
                paint_Path.setStrokeCap(Paint.Cap.ROUND);
                paint_Path.setStrokeJoin(Paint.Join.ROUND);
                paint_Path.setColor(padAction.nPenColor);
                paint_Path.setStrokeWidth(padAction.nPenWidth);
                PointF start = null;
                if (padAction.alActionPoint.size() <= 0) {//没有相对坐标时由原始点换算
                    for (int i = 0; i < padAction.points.size(); i++) {
                        PointF wph_last = UnWhithXYLinePath(padAction.points.get(i));
                        padAction.alActionPoint.add(wph_last);
                    }
                }
                // A stroke of one or two points also gets a dot at its first point, because a path
                // made of only a moveTo draws nothing.
                if (padAction.alActionPoint.size() <= 2 && padAction.alActionPoint.size() > 0) {
                    start = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    canvas.drawPoint(start.x, start.y, paint_Path);
                }
                canvas.drawPath(getMarkPenPath(boundsRectF, padAction), paint_Path);
                break;
            case ft_line:
                Paint paint_line = new Paint();
                //画笔颜色
                paint_line.setColor(padAction.nPenColor);
                //画笔宽度
                paint_line.setStrokeWidth(padAction.nPenWidth);
                paint_line.setStrokeCap(Paint.Cap.ROUND);  //设置笔刷样式
                paint_line.setAntiAlias(true);
                PointF poinstart = null;
                PointF pointend = null;
                // Lines use the stored points as they are. With one point the end comes from
                // ptSizingEnd, also converted with unRelativePoint; with any other count nothing
                // is drawn.
                if (padAction.alActionPoint.size() == 2) {
                    poinstart = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    pointend = unRelativePoint(boundsRectF, padAction.alActionPoint.get(1));
                } else if (padAction.alActionPoint.size() == 1) {
                    poinstart = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    pointend = unRelativePoint(boundsRectF, padAction.ptSizingEnd);
                }
                if (poinstart != null && pointend != null) {
                    canvas.drawLine(poinstart.x, poinstart.y, pointend.x, pointend.y, paint_line);
                }
                break;
            case ft_Rectangle:
                if (UnWhithXYLine(padAction) == null) {
                    return;
                }
                Paint paint_Rectangel = new Paint();
                paint_Rectangel.setColor(padAction.nPenColor);
                paint_Rectangel.setStrokeWidth(padAction.nPenWidth);
                paint_Rectangel.setAntiAlias(true);
                // Unfilled shapes use STROKE. Filled ones draw first with the default FILL style
                // and then draw the same rect again as STROKE, so an outline at the pen width sits
                // on top of the fill.
                if (!padAction.bIsFill)
                    paint_Rectangel.setStyle(Paint.Style.STROKE);

                PointF point1 = null;
                PointF point2 = null;
                if (padAction.alActionPoint.size() == 2) {
                    point1 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    point2 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(1));
                } else if (padAction.alActionPoint.size() == 1) {
                    point1 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    point2 = unRelativePoint(boundsRectF, padAction.ptSizingEnd);
                }
                if (point1 != null && point2 != null) {
                    RectF rectF = new RectF();
                    rectF.left = Math.min(point1.x, point2.x);
                    rectF.top = Math.min(point1.y, point2.y);
                    rectF.right = Math.max(point1.x, point2.x);
                    rectF.bottom = Math.max(point1.y, point2.y);
                    PointF pointF = new PointF();
                    // A zero-size rectangle (both corners equal) is widened by the stroke width to
                    // the right and downward, so a click still draws a small square.
                    if (rectF.top == rectF.bottom && rectF.left == rectF.right) {
                        rectF.right = Math.max(point1.x, point2.x + paint_Rectangel.getStrokeWidth());
                        rectF.bottom = Math.max(point1.y, point2.y + paint_Rectangel.getStrokeWidth());
                        pointF.x = point2.x + paint_Rectangel.getStrokeWidth();
                    } else {
                        rectF.right = Math.max(point1.x, point2.x);
                        rectF.bottom = Math.max(point1.y, point2.y);
                        pointF.x = point2.x;
                    }
                    canvas.drawRect(rectF, paint_Rectangel);
                    if (padAction.bIsFill) {
                        paint_Rectangel.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(rectF, paint_Rectangel);
                    }
                }
                break;
            case ft_Ellipse:
                if (UnWhithXYLine(padAction) == null) {
                    return;
                }
                Paint paint_Oval = new Paint();
                paint_Oval.setColor(padAction.nPenColor);

                paint_Oval.setStrokeWidth(padAction.nPenWidth);
                paint_Oval.setAntiAlias(true);
                if (!padAction.bIsFill)
                    paint_Oval.setStyle(Paint.Style.STROKE);
                PointF point3 = null;
                PointF point4 = null;
                if (padAction.alActionPoint.size() == 2) {
                    point3 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    point4 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(1));
                } else if (padAction.alActionPoint.size() == 1) {
                    point3 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    point4 = unRelativePoint(boundsRectF, padAction.ptSizingEnd);
                }
                if (point3 != null && point4 != null) {
                    RectF reOval = new RectF();
                    PointF pointf = new PointF();
                    reOval.left = Math.min(point3.x, point4.x);
                    reOval.top = Math.min(point3.y, point4.y);
                    reOval.right = Math.max(point3.x, point4.x);
                    reOval.bottom = Math.max(point3.y, point4.y);
                    // The ellipse gets the same zero-size widening by the stroke width.
                    if (reOval.top == reOval.bottom && reOval.left == reOval.right) {
                        reOval.right = Math.max(point3.x, point4.x + paint_Oval.getStrokeWidth());
                        reOval.bottom = Math.max(point3.y, point4.y + paint_Oval.getStrokeWidth());
                        pointf.x = point4.x + paint_Oval.getStrokeWidth();
                    } else {
                        pointf.x = point4.x;
                    }
                    canvas.drawOval(reOval, paint_Oval);
                    if (padAction.bIsFill) {
                        paint_Oval.setStyle(Paint.Style.STROKE);
                        canvas.drawOval(reOval, paint_Oval);
                    }
                }
                break;
            // After the conversion, getArrowPath draws the shaft and the head. A one-point action
            // ends at ptSizingEnd.
            case ft_arrowLine://箭头线段
                if (UnWhithXYLine(padAction) == null) {
                    return;
                }

                PointF arrowStart = null;
                PointF arrowEnd = null;
                if (padAction.alActionPoint.size() == 2) {
                    arrowStart = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    arrowEnd = unRelativePoint(boundsRectF, padAction.alActionPoint.get(1));
                } else if (padAction.alActionPoint.size() == 1) {
                    arrowStart = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    arrowEnd = unRelativePoint(boundsRectF, padAction.ptSizingEnd);
                }
                if (arrowStart != null && arrowEnd != null) {
                    getArrowPath(canvas, arrowStart, arrowEnd, padAction.nPenColor, padAction.nPenWidth);
                }
                break;

            case ft_Eraser://橡皮
                Paint paint_Eraser = new Paint();
                // CLEAR transfer mode makes the stroked pixels transparent in the page bitmap. The
                // eraser's points are rebuilt from the raw points on every paint; more than two
                // points draw a path, otherwise a single dot is drawn.
                paint_Eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                paint_Eraser.setAntiAlias(true);
                paint_Eraser.setStyle(Paint.Style.STROKE);
                paint_Eraser.setStrokeJoin(Paint.Join.ROUND);
                paint_Eraser.setStrokeCap(Paint.Cap.ROUND);
                paint_Eraser.setStrokeWidth(padAction.nPenWidth);
                PointF start_Eraser1 = null;
                padAction.alActionPoint.clear();
                for (int i = 0; i < padAction.points.size(); i++) {
                    PointF wph_last = UnWhithXYLinePath(padAction.points.get(i));
                    padAction.alActionPoint.add(wph_last);
                }
                if (padAction.alActionPoint.size() > 2) {
                    canvas.drawPath(getMarkPenPath(boundsRectF, padAction), paint_Eraser);
                } else {
                    start_Eraser1 = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                    canvas.drawPoint(start_Eraser1.x, start_Eraser1.y, paint_Eraser);
                }
                break;
            case ft_Text:

                if (UnWhithXYText(padAction) == null) {
                    return;
                }
                TextPaint paint = new TextPaint();
                paint.setColor(padAction.nPenColor);
                paint.setTextSize(padAction.nPenWidth);
                PointF pointStart = unRelativePoint(boundsRectF, padAction.alActionPoint.get(0));
                // save, translate and restore keep the translation local to this text, so later
                // actions draw in board coordinates again.
                canvas.save();
                StaticLayout staticLayout;
                if (pointStart == null) {
                    return;
                }
                // Text wraps at the canvas's right edge: the layout width is the space to the
                // right of the anchor, or the full canvas width when the anchor lies past it.
                // Example: a canvas 1000 wide with the anchor at x 700 gives a width of 300.
                if (canvas.getWidth() > pointStart.x) {
                    staticLayout = new StaticLayout(padAction.sText, paint, (int) (canvas.getWidth() - pointStart.x), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                } else {
                    staticLayout = new StaticLayout(padAction.sText, paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                }
                canvas.translate(pointStart.x, pointStart.y);
                staticLayout.draw(canvas);
                canvas.restore();
                break;
            default:
                break;
        }
    }

    /**
     * Rotates (px, py) by ang radians with the standard 2D rotation and, when isChLen is true,
     * rescales the result to newLen. The result array is filled only in that branch; with isChLen
     * false both entries stay 0. getArrowPath always passes true.
     */
    public double[] rotateVec(double px, double py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        //矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
            mathstr[0] = vx;
            mathstr[1] = vy;
        }
        return mathstr;
    }

    /**
     * Draws the shaft from start to end, then a filled triangle whose tip P3 lies L = 1.5 × pen
     * width beyond end along the shaft. The two base corners are P3 minus the shaft vector turned
     * by ±atan(H/L), scaled to √(L² + H²) and truncated to ints. Example: start (0, 0), end (100,
     * 0), width 6 gives H 6, L 9, tip (109, 0), rotated vectors (9, ±6) and corners (100, −6) and
     * (100, 6).
     */
    public void getArrowPath(Canvas canvas, PointF start, PointF end, int nPenColor, int nPenWidth) {

        int pointrb = 0;
        double H = nPenWidth; // 箭头高度
        double L = 4.5 * H / 3; // 底边长
        double a, b, c, d;
        float P3x;
        float P3y;
        double scale, scale2;
        double arrowAngle = Math.atan(H / L);
        double arrowLength = Math.sqrt(L * L + H * H);

        // A drag of at most 1 px right and down counts as a click. end.x is pushed out by the pen
        // width, which changes the caller's PointF; the shaft becomes a single dot at start, and
        // the tip is measured from start.x instead of end.x.
        if ((end.x - start.x) <= 1 && (end.x - start.x) >= 0 && (end.y - start.y) <= 1 && (end.y - start.y) >= 0) {
            pointrb = 1;
            end.x = end.x + nPenWidth;
        } else {
            pointrb = 0;
        }
        // scale2 is the shaft length. scale / scale2 − 1 equals L / scale2, so each P3 term adds
        // the unit direction times L to end.
        scale2 = Math.sqrt((end.y - start.y) * (end.y - start.y) + (end.x - start.x) * (end.x - start.x));
        scale = (L + scale2);
        P3x = (float) ((pointrb != 0 ? start.x : end.x) + ((end.x - start.x) * scale / scale2 - (end.x - start.x)));
        P3y = (float) (end.y + (scale * (end.y - start.y) / scale2 - (end.y - start.y)));

        double[] AfterRotate = rotateVec(P3x - start.x, P3y - start.y, arrowAngle, true, arrowLength);
        double[] AfterRotate_L = rotateVec(P3x - start.x, P3y - start.y, -arrowAngle, true, arrowLength);

        a = P3x - AfterRotate[0];
        b = P3y - AfterRotate[1];
        c = P3x - AfterRotate_L[0];
        d = P3y - AfterRotate_L[1];

        int P3xi = new Double(a).intValue();
        int P3yi = new Double(b).intValue();
        int L3xi = new Double(c).intValue();
        int L3yi = new Double(d).intValue();

        Paint paint = new Paint();
        paint.setColor(nPenColor);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(nPenWidth);

        if (pointrb != 0) {
            canvas.drawLine(start.x, start.y, start.x, start.y, paint);
        } else {
            canvas.drawLine(start.x, start.y, end.x, end.y, paint);
        }

        Path triangle = new Path();
        triangle.moveTo(P3x, P3y);
        triangle.lineTo(P3xi, P3yi);
        triangle.lineTo(L3xi, L3yi);
        triangle.close();// 封闭

        Paint paint2 = new Paint();
        paint2.setColor(nPenColor);
        paint2.setAntiAlias(true);
        canvas.drawPath(triangle, paint2);

    }

    /**
     * Builds a path through the action's fractional points converted to pixels: a moveTo to the
     * first point, then a quadTo for each later point with the previous point as control. Only
     * marker-pen and eraser actions are accepted; any other mode gets null.
     */
    public Path getMarkPenPath(RectF rectF, TL_PadAction padAction) {
        Path path = null;
        if (padAction.nActionMode != TL_PadAction.factoryType.ft_markerPen && padAction.nActionMode != TL_PadAction.factoryType.ft_Eraser) {
            return null;
        }
        PointF prevPoint = null;
        path = new Path();
        for (int i = 0; i < padAction.alActionPoint.size(); i++) {
            PointF point = unRelativePoint(rectF, padAction.alActionPoint.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.quadTo(prevPoint.x, prevPoint.y, point.x, point.y);
            }
            prevPoint = new PointF(point.x, point.y);
        }
        return path;
    }

    /**
     * Refreshes mServices from the SDK's course addresses after a LinkedHashSet drops duplicates
     * (by the addresses' own equals and hashCode) and keeps their order. An empty mServices is
     * filled in order from 1. Otherwise entries absent from the new list are removed, matches are
     * kept, new names are appended and every label is renumbered. Example: [A, B] with addresses
     * [B, C] becomes [B, C], labelled with R.string.tk_line for 1 and 2. A null or empty address
     * list leaves mServices untouched.
     */
    public void getServiceList() {
        List<RoomConfig.CourseAddress> courseAddresses = TKRoomManager.getInstance().getCourserList();
        if (courseAddresses != null && !courseAddresses.isEmpty()) {

            LinkedHashSet<RoomConfig.CourseAddress> hashSet = new LinkedHashSet<>(courseAddresses);
            ArrayList<RoomConfig.CourseAddress> lists;
            lists = new ArrayList<>(hashSet);

            if (mServices.isEmpty()) {
                for (int i = 0; i < lists.size(); i++) {
                    ServiceBean serviceBean = new ServiceBean();
                    serviceBean.serviceName = lists.get(i).getName();
                    serviceBean.stringRes = getString(R.string.tk_line, i + 1);
                    mServices.add(serviceBean);
                }
            } else {
                for (int i = 0; i < mServices.size(); i++) {
                    boolean isContain = false;
                    for (int j = 0; j < lists.size(); j++) {
                        // Matching addresses are removed from the working copy, so whatever
                        // remains afterwards is the set of new lines to append.
                        if (mServices.get(i).serviceName.equals(lists.get(j).getName())) {
                            lists.remove(j);
                            j--;
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        // i is stepped back after a removal so the next entry, which now sits at
                        // the same index, is not skipped; j is stepped back the same way above.
                        mServices.remove(i);
                        i--;
                    }
                }
                if (!lists.isEmpty()) {
                    for (int i = 0; i < lists.size(); i++) {
                        ServiceBean serviceBean = new ServiceBean();
                        serviceBean.serviceName = lists.get(i).getName();
                        serviceBean.stringRes = getString(R.string.tk_line, mServices.size() + 1);
                        mServices.add(serviceBean);
                    }
                }
                for (int i = 0; i < mServices.size(); i++) {
                    mServices.get(i).stringRes = getString(R.string.tk_line, i + 1);
                }
            }
        }
    }

    public View getWhiteBoardView() {
        return tkBaseRootHolder.rl_course_screenshots;
    }

    @Override
    public void cameraClickListener() {
        // The no-argument form uses image type 105, which onActivityResult sends through
        // PhotoSettingActivity instead of uploading directly.
        cameraClickListener(105);
    }

    /**
     * Records the image type and opens the camera straight away when PhotoUtils.cameraIsCanUse
     * returns 2. Otherwise it asks for the camera and storage under request code 102, either
     * directly or after an explanation dialog, as FunctionSetManage decides. In both cases the
     * local camera is paused once and isBackApp is set, so returning to the screen restarts the
     * session.
     */
    public void cameraClickListener(int mType) {
        isOpenCamera = true;
        //跳转相机
        mSelectImageType = mType;
        if (PhotoUtils.cameraIsCanUse(this) == 2) {
            PhotoUtils.openCamera(this);
        } else {
            if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO}, 102);
                }
            } else {
                String permissionDesc = getString(R.string.tk_permission_storage_desc) + "\n\n" + getString(R.string.tk_permission_photo_desc);
                Tools.showPermissionDialog(BaseClassRoomActivity.this, permissionDesc, dialog -> requestCameraPermissions(dialog));
            }

        }
        if (!isPauseLocalVideo) {
            TKRoomManager.getInstance().pauseLocalCamera();
            isPauseLocalVideo = !isPauseLocalVideo;
        }
        isBackApp = true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes through the exit confirmation.
        showExitDialog();

    }

    @Override
    public void onClick(View v) {
        int res = v.getId();
        // Fast clicks are filtered per view id, so quick taps on two different buttons do not
        // block each other.
        if (CommonUtil.isFastClick("View" + v.getId())) {
            return;
        }
        if (res == R.id.txt_class_begin) {
            startClass();
        } else if (res == R.id.flip_camera) {
            // The camera side toggles through isFrontCamera, and only while the camera is in use;
            // otherwise a toast explains why nothing happened.
            if (TKRoomManager.getInstance().isUsedCamera()) {
                if (isFrontCamera) {
                    isFrontCamera = false;
                    TKRoomManager.getInstance().selectCameraPosition(false);
                } else {
                    isFrontCamera = true;
                    TKRoomManager.getInstance().selectCameraPosition(true);
                }
            } else {
                TKToast.showToast(this, getString(R.string.tips_camera), Toast.LENGTH_SHORT);
            }
        } else if (res == R.id.txt_go_big_class) {
            showGoBigClassDialog();
        } else if (res == R.id.txt_list) {
            showAssembleDialog();
        } else if (res == R.id.txt_disband) {
            showDismissDialog();
        } else if (res == R.id.tk_iv_share_screen) {//共享屏幕
            // The publish-state list is refreshed first, so the count compared with the room's
            // maximum video number reflects the current publishers.
            RoomSession.getInstance().getUserPublishStateList();
            if (RoomSession.publishState.size() < RoomInfo.getInstance().getMaxVideo()) {
                ScreenSharePopupWindow.getInstance().publishShareScreen(this);
            } else {
                TKToast.showToast(this, getString(R.string.tk_share_screen_maximum_number));
            }
        } else if (res == R.id.iv_report_problem) {
            reportProblemDialog.show();
        } else if (res == R.id.playback_list) {
            //回放列表
            if (RoomSession.isClassBegin) {
                // During class, the student's nickname is announced to the auditors before the
                // playback screen opens. Its request code 101 falls to the default branch of
                // onActivityResult.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nickname", TKUserUtil.mySelf().getNickName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                TKRoomManager.getInstance().pubMsg("studentGotoLookPlayback", "studentGotoLookPlayback", RoomPubMsgToIdUtil.getInstance().getToExauditor(), jsonObject.toString(), false, null, null);
            }


            Intent intent = new Intent(this, LivePlayBackActivity.class);
            intent.putExtra("formActivity", "largeClassRoomActivity");
            intent.putExtra("shareBean", shareBean);
            intent.putExtra("isEye", titleBarView.eye_protection.isChecked());
            startActivityForResult(intent, 101);
        } else if (res == R.id.ll_action_bar_item_notice) {
            onClickNotice();
        } else if (res == R.id.llyt_net_line) {
            AliYunBuryingPoint.BuryingPointEvent("android_menu_010");
            // The current publish state and role are saved and isNeedSaveState is set before the
            // dialog opens. The dialog's callback applies the chosen line through
            // applyServiceLine.
            isNeedSaveState = true;
            savePublishState = TKUserUtil.mySelf().getPublishState();
            saveRole = TKUserUtil.mySelf_role();
            if (optimalNetworkDialog == null) {
                optimalNetworkDialog = new OptimalNetworkDialog();
                optimalNetworkDialog.setCallBack(serviceBean -> applyServiceLine(serviceBean));
            }
            getServiceList();
            String curServiceName = TKUserUtil.mySelf().getServerName();
            optimalNetworkDialog.setData(mServices, curServiceName);
            optimalNetworkDialog.showDialog(getSupportFragmentManager(), null, CourseThumbnailDialog.class.getName());
        } else if (res == R.id.tk_img_refresh_room) {
            AliYunBuryingPoint.BuryingPointEvent("android_menu_011");
            // The refresh button works at most once every 5 s; a click within that window only
            // shows a toast.
            if (isEnableClick(5)) {
                refreshRoom();
            } else {
                TKToast.showToast(this, getString(R.string.tk_please_try_again_later));
            }
        } else if (res == R.id.ll_time_text || res == R.id.ll_online_time || res == R.id.iv_time_arrow) {
            // Only teachers can change the timer mode.
            if (TKUserUtil.mySelf_isTeacher())
                showTimePop();
        }
    }

    /**
     * Rebuilds the line list, reloads the chat and removes the local totalauthority property, then
     * switches to the line after the current one. Example: with lines [A, B, C], current B moves
     * to C, current C wraps to A, and an unknown current name falls back to A. With no lines the
     * current name is switched to again; an empty name does nothing.
     */
    public void refreshRoom() {
        TKLog.uploadLog("refreshRoom");
        getServiceList();
        ChatManager.getInstance().getChatList(true);
        String serviceName = TKUserUtil.mySelf().getServerName();
        TKUserUtil.mySelf().getProperties().remove("totalauthority");//立即刷新状态
        if (mServices != null && !mServices.isEmpty()) {
            //切换到当前线路的下一条，找不到当前线路时用第一条
            String firstServiceName = mServices.get(0).serviceName;
            boolean isFound = false;
            for (int i = 0; i < mServices.size(); i++) {
                if (mServices.get(i).serviceName.equals(serviceName)) {
                    serviceName = i + 1 < mServices.size() ? mServices.get(i + 1).serviceName : mServices.get(0).serviceName;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                serviceName = firstServiceName;
            }
        }
        if (!TextUtils.isEmpty(serviceName)) {
            switchServiceName(serviceName);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle opens or closes its popup. Boxes that are disabled while their popup is open
        // are re-enabled by that popup's dismiss listener. The keyboard is hidden after every
        // change, whichever box fired.
        int res = buttonView.getId();

        if (res == R.id.cb_member_list) {
            if (isChecked) {
                // Checking the member list closes the tool case first, so only one of these panels
                // is open at a time.
                if (titleBarView.cb_tool_case.isChecked()) {
                    titleBarView.cb_tool_case.setChecked(false);
                }
                titleBarView.cb_member_list.setEnabled(false);
            } else {
                if (memberListPopupWindowUtils != null) {
                    memberListPopupWindowUtils.dismissPopupWindow();
                }
            }
            onClickMemberList(isChecked);
        } else if (res == R.id.cb_setting) {
            onClickSetting(buttonView, isChecked);
            if (!isChecked) {
                SettingPopupWindow.getInstance().dissmis();
            }
        } else if (res == R.id.cb_choose_photo) {
            UploadPhotoPopupWindowUtils mUploadPhotoPopupWindowUtils = UploadPhotoPopupWindowUtils.getInstance();
            if (isChecked) {
                mUploadPhotoPopupWindowUtils.showPopupWindow(this, titleBarView.cb_choose_photo, this);

            } else {
                mUploadPhotoPopupWindowUtils.setDismiss();
            }
            onClickUploadFile(isChecked);
        } else if (res == R.id.cb_tool_case) {
            joinRoom = false;
            if (isChecked) {
                titleBarView.cb_tool_case.setEnabled(false);
                // The dismiss listener is attached again on every open. It unchecks the box at
                // once and re-enables it 100 ms later.
                ToolsPopupWindow.getInstance().showPopupWindow(buttonView, titleBarView.re_top_right, mLayoutState);

                ToolsPopupWindow.getInstance().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        titleBarView.cb_tool_case.setChecked(false);
                        titleBarView.cb_tool_case.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                titleBarView.cb_tool_case.setEnabled(true);
                            }
                        }, 100);
                    }
                });
            } else {
                ToolsPopupWindow.getInstance().dismiss();
            }

            onClickToolCase(isChecked);
        } else if (res == R.id.cb_layout) {
            if (isChecked) {

                AliYunBuryingPoint.BuryingPointEvent("android__menu_006");
                KeyBoardUtil.hideInputMethod(BaseClassRoomActivity.this);
                LayoutPopupWindow.getInstance().showPopupWindow(titleBarView.re_top_right);
                // Dismissing the layout popup unchecks cb_layout, which calls this method again
                // with false.
                LayoutPopupWindow.getInstance().getLayoutPopupWindow().setOnDismissListener(() -> titleBarView.cb_layout.setChecked(false));

            } else {
                LayoutPopupWindow.getInstance().dismiss();
            }
        } else if (res == R.id.cb_control) {
            if (isChecked) {
                AliYunBuryingPoint.BuryingPointEvent("android_menu_004");
                titleBarView.cb_control.setEnabled(false);
                // The controls are usable only during class and once the popup has been built;
                // otherwise the box is reset at once and a toast explains.
                if (allActionPopupView != null && RoomSession.isClassBegin) {
                    allActionPopupView.show(titleBarView.cb_control);
                } else {
                    titleBarView.cb_control.setChecked(false);
                    titleBarView.cb_control.setEnabled(true);
                    TKToast.customToast(this, getResources().getString(R.string.control_can_not_use));
                }
            } else {
                if (allActionPopupView != null) {
                    allActionPopupView.dismiss();
                }
            }
        } else if (res == R.id.cb_file_person_media_list) {
            if (isChecked) {
                titleBarView.cb_file_person_media_list.setEnabled(false);
                // As with the member list, the tool case closes before the course dialog opens.
                if (titleBarView.cb_tool_case.isChecked()) {
                    titleBarView.cb_tool_case.setChecked(false);
                }
                onClickFileList();
                showCourseDialog();
            } else {
                if (CourseDialog.getInstance().getDialog() != null
                        && CourseDialog.getInstance().getDialog().isShowing()) {
                    CourseDialog.getInstance().dismiss();
                }
            }

        } else if (res == R.id.cb_speed_mode) {
            onClickSpeedMode(isChecked);
        } else if (res == R.id.eye_protection) {
            // Eye protection needs the overlay permission. Without it both switches are forced off
            // and the permission dialog is shown; its result comes back as request 100.
            if (!Settings.canDrawOverlays(this)) {
                titleBarView.eye_protection.setChecked(false);
                if (SettingPopupWindow.getInstance().eyemode_iv != null) {
                    SettingPopupWindow.getInstance().eyemode_iv.setChecked(false);
                }
                EyeProtectionUtil.showDialog(this);
            } else {
                EyeProtectionUtil.openSuspensionWindow(this, isChecked);
            }
        } else if (res == R.id.share) {
            // Sharing runs only when the box is checked and share data is present. The plugin's
            // dismiss callback unchecks the box again.
            if (isChecked && shareBean != null) {
                TKPluginsManager.getInstance().getShareApi().onShare(this, shareBean.getShare_link(),
                        shareBean.getShare_title(), shareBean.getShare_pic(), shareBean.getShare_description(), new TkShareApi.CallBack() {
                            @Override
                            public void dismiss() {
                                titleBarView.share.setChecked(false);
                            }
                        });
            }
        }
        KeyBoardUtil.hideInputMethod(this);
    }

    /**
     * Returns early when the screen is closing, when there is no own user, or when the own user
     * has no audio (with a one-time toast). Publish states 0, 2 and 4 mark audio as off for
     * OralUtil and the voice test. Any other state marks it on and then calls onAudioChange.
     */
    public void checkAudio() {
        if (isFinishing() || isDestroyed()) return;
        RoomUser roomUser = TKUserUtil.mySelf();
        if (roomUser == null) {
            return;
        }
        if (!roomUser.isHasAudio()) {
            TKToast.customToastOnce(this, getString(R.string.tk_device_have_no_permissions));
            return;
        }
        if (roomUser.getPublishState() == 0 || roomUser.getPublishState() == 2 || roomUser.getPublishState() == 4) {//关闭麦克
            OralUtil.getInstance().isOpenAudio = false;
            TKVoiceTestUtil.getInstance().setAudioPublish(false);
        } else {//开启麦克
            OralUtil.getInstance().isOpenAudio = true;
            TKVoiceTestUtil.getInstance().setAudioPublish(true);
            onAudioChange();
        }
    }


    /**
     * Pushes a new publish state for the own user to everyone through DoubleShotUtils: 0 or 4
     * become 1, 2 becomes 3, 3 becomes 2, and any other state, such as 1, becomes 4. When
     * checkAudio calls it with a state outside 0, 2 and 4, it therefore pushes 2 from 3 and 4 from
     * anything else.
     */
    public void onAudioChange() {
        RoomUser mySelf = TKUserUtil.mySelf();
        if (mySelf == null) return;
        if (!mySelf.isHasAudio()) {
            TKToast.customToastOnce(this, getString(R.string.tk_device_have_no_permissions));
            return;
        }
        if (mySelf.getPublishState() == 0 || mySelf.getPublishState() == 2 || mySelf.getPublishState() == 4) {//打开麦克
            DoubleShotUtils.getInstance().pushNewStateMain(mySelf, RoomPubMsgToIdUtil.getInstance().getToAll(), mySelf.getPublishState() == 0 || mySelf.getPublishState() == 4 ? 1 : 3);
        } else {//关闭麦克
            DoubleShotUtils.getInstance().pushNewStateMain(mySelf, RoomPubMsgToIdUtil.getInstance().getToAll(), mySelf.getPublishState() == 3 ? 2 : 4);
        }

    }

    /**
     * Confirming runs exitRoom with the dialog, and exitRoom dismisses it.
     */
    public void showExitDialog() {
        Tools.showDialog(this, R.string.remind, getString(R.string.logouts), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                exitRoom(dialog);
            }
        });
    }

    /**
     * Assembling, dismissing and bringing students to the big class all post through
     * sendBigClassroomMsg with the parent serial; this one sends type 1 without appointing.
     */
    public void showAssembleDialog() {
        Tools.showDialog(this, R.string.remind, getString(R.string.assemble_all_students), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, false);
                dialog.dismiss();
            }
        });
    }

    /**
     * Type 0, without appointing.
     */
    public void showDismissDialog() {
        Tools.showDialog(this, R.string.remind, getString(R.string.dismiss_all_students), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                sendBigClassroomMsg(0, RoomInfo.getInstance().parentSerial, false);
                dialog.dismiss();
            }
        });
    }

    /**
     * The appointed form targets both this room's serial and the parent serial.
     */
    public void showGoBigClassDialog() {
        Tools.showDialog(this, R.string.remind, getString(R.string.assemble_students), new Tools.OnDialogClick() {
            @Override
            public void dialog_ok(Dialog dialog) {
                sendBigClassroomMsg(1, RoomInfo.getInstance().parentSerial, true);
                dialog.dismiss();
            }
        });
    }


    /**
     * 选择图片，缺少存储权限时先申请
     *
     * @param type
     */
    @Override
    public void photoClickListener(int type) {
        // The image type, isBackApp and isPhotoClick are set before the permission check, so a
        // later grant under request 101 can call this method again with the same type.
        mSelectImageType = type;
        isBackApp = true;
        isPhotoClick = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    Tools.showPermissionDialog(this, getString(R.string.tk_permission_storage_desc), dialog -> grantPhotoWriteStorage(dialog));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                if (!FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    Tools.showPermissionDialog(this, getString(R.string.tk_permission_storage_desc), dialog -> grantPhotoMediaStorage(dialog));
                } else {
                    ActivityCompat.requestPermissions(BaseClassRoomActivity.this, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_IMAGES}, 101);
                }
                return;
            }
        }

        // The album opens only when every storage permission for the API level is already granted.
        PhotoUtils.openAlbum(this);
    }

    @Override
    public void photosClickListener(int type) {
        // A multiple-photo pick uses the same flow as a single photo.
        photoClickListener(type);
    }

    /**
     * An empty result array counts as not granted. Android delivers one when the permission
     * request is interrupted.
     */
    private boolean isAllGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // For 101, a reply with any denied result counts as a denial.
            if (grantResults.length > 0 && !isAllGranted(grantResults)) {
                mSelectImageType = 0;
                RoomCheck.getInstance().checkStorage(BaseClassRoomActivity.this);
            } else if (isAllGranted(grantResults)) {
                if (isPhotoClick) {
                    photoClickListener(mSelectImageType);
                }
            }
        }

        if (requestCode == 102) {
            // The camera is retried only when results come back and all are granted.
            // Any other reply clears the image type and runs the camera check.
            if (isAllGranted(grantResults)) {//全部同意
                if (isOpenCamera) {
                    cameraClickListener(mSelectImageType);
                }
            } else {
                mSelectImageType = 0;
                checkCamera();
            }
        }

        // A full grant for 103 goes straight back into chooseClickFile.
        if (requestCode == 103 && isAllGranted(grantResults)) {
            chooseClickFile();
        }

        // For the oral and voice-test request codes, a single-permission reply with a non-zero
        // result (not PERMISSION_GRANTED) records a denial in that utility.
        if (requestCode == OralUtil.getInstance().REQUEST_CODED && grantResults.length == 1 && grantResults[0] != 0) {
            OralUtil.getInstance().isGrantDenied = true;
        }
        if (requestCode == TKVoiceTestUtil.getInstance().REQUEST_CODED && grantResults.length == 1 && grantResults[0] != 0) {
            TKVoiceTestUtil.getInstance().setGrantDenied(true);
        }


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // isBlack is read only in the album branch.
        boolean isBlack = false;
        switch (requestCode) {
            // Paths that break out of the switch end with cameraLostResume: camera results other
            // than OK, and photo-screen results for 3 and 4 other than cancel. Every other path
            // returns before reaching it.
            case 1://拍照
                // The local camera that cameraClickListener paused is resumed here, whatever the
                // result.
                if (isPauseLocalVideo) {
                    TKRoomManager.getInstance().resumeLocalCamera();
                    isPauseLocalVideo = !isPauseLocalVideo;
                }
                isOpenCamera = false;
                if (resultCode == Activity.RESULT_OK) {
                    // Type 105 sends the shot to the photo screen under code 3. When the result
                    // intent has no data uri, PhotoUtils.imageUri is used instead.
                    if (mSelectImageType == 105) {
                        Uri uri;
                        if (data != null && data.getData() != null) {
                            uri = data.getData();
                        } else {
                            uri = PhotoUtils.imageUri;
                        }
                        intentToPhotoSetting(uri, 3);
                        return;
                    }
                    // Other types upload the shot directly.
                    PhotoUtils.uploadCameraImage(this, requestCode, data);
                    if (mSelectImageType == 102 && RoomSession.isClassBegin) {
                        TKUserUtil.mySelf_isStudent();
                    }
                    return;
                }
                break;
            case 2:// 从相册中选择图片
                if (resultCode == Activity.RESULT_OK) {
                    // Type 101 uploads only when the own inblacklist property is not true; a
                    // property of the wrong type counts as not blacklisted. Open input popups
                    // close before the upload.
                    if (mSelectImageType == 101) {
                        RoomUser roomUser = TKUserUtil.mySelf();
                        if (roomUser.getProperties().containsKey("inblacklist")) {
                            try {
                                isBlack = Tools.isTure(roomUser.getProperties().get("inblacklist"));
                            } catch (ClassCastException ex) {
                            }
                        }
                        if (!isBlack) {
                            if (mInputWindowPop != null) {
                                mInputWindowPop.dismissPopupWindow();
                                mInputWindowPop.dismissInputPopupWindow();
                            }
                            PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                        }
                        return;
                    }
                    // Type 105 sends the picked image to the photo screen under code 4.
                    if (mSelectImageType == 105) {
                        intentToPhotoSetting(data.getData(), 4);
                        return;
                    }
                    PhotoUtils.uploadAlbumImage(this, data, mSelectImageType);
                    // For type 102, the course dialog opens 1 s after the upload when students may
                    // turn pages and the user is not a student in class.
                    if (mSelectImageType == 102 && (!RoomSession.isClassBegin || !TKUserUtil.mySelf_isStudent())
                            && RoomControler.isStudentCanTurnPage()) {
                        titleBarView.eye_protection.postDelayed(() -> showCourseDialog(), 1000);
                    }
                }
                return;
            case 3://重拍
                // Cancelling the photo screen after a shot reopens the camera; case 4 likewise
                // reopens the album after a cancelled pick.
                if (resultCode == Activity.RESULT_CANCELED) {
                    PhotoUtils.openCamera(this);
                    return;
                }
                break;
            case 4://重新选择图片
                if (resultCode == Activity.RESULT_CANCELED) {
                    PhotoUtils.openAlbum(this);
                    return;
                }
                break;
            case 100://悬浮窗权限
                // A successful overlay-permission result turns both eye-protection switches on.
                if (resultCode == RESULT_OK) {
                    titleBarView.eye_protection.setChecked(true);
                    if (SettingPopupWindow.getInstance().eyemode_iv != null) {
                        SettingPopupWindow.getInstance().eyemode_iv.setChecked(true);
                    }
                }
                return;
            case 1001:
                //选择文件回调
                if (data != null) {
                    // A picked file reuses the camera upload path, with request code 1001.
                    PhotoUtils.uploadCameraImage(BaseClassRoomActivity.this, requestCode, data);
                }
                return;
            case 1002://共享屏幕
                if (resultCode == RESULT_OK) {
                    // A granted screen-capture request starts the share with the returned data.
                    ScreenSharePopupWindow.getInstance().startShareScreen(data);
                }
                return;
            default:
                return;
        }
        cameraLostResume();
    }


    /**
     * Opens the system picker for any openable file under request 1001 once storage access is in
     * place. Otherwise it requests access under 103, either directly or after an explanation
     * dialog.
     */
    public void chooseClickFile() {
        if (fileChooseCanUse(this) == 1) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");//任意类型的文件
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1001);
        } else {
            if (FunctionSetManage.getInstance().isHidePermissionDialog()) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO}, 103);
                }
            } else {
                Tools.showPermissionDialog(BaseClassRoomActivity.this, getString(R.string.tk_permission_storage_desc), dialog -> requestChooseFilePermissions(dialog));
            }

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are inspected only on ACTION_DOWN and are always passed on. A press on a
        // disabled cb_layout shows why it is disabled, depending on whether a group discussion is
        // running.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (Tools.isInView(ev, titleBarView.cb_layout)) {
                if (!titleBarView.cb_layout.isEnabled()) {
                    TKToast.customToast(this, getString(StartGroupingDataUtil.isDiscussioning ? R.string.tk_layout_toast_enable_3 : R.string.tk_layout_toast_enable_2));
                }
            }

            JoinBlackListViewUtils.getInstance().onTouchHide(ev);

        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public void onRoomJoin() {
        // The oral popups close before super.onRoomJoin runs.
        OralUtil.getInstance().closeAllORalPop();
        super.onRoomJoin();
        isFirstLost = true;
        getServiceList();

        // The first line whose name equals a non-empty own server name labels the title bar, and
        // an open line dialog is refreshed with that line.
        for (ServiceBean serviceBean : mServices) {
            if (TextUtils.isEmpty(TKUserUtil.mySelf().getServerName()) || !StringUtils.isNotEmpty(serviceBean.serviceName) || !serviceBean.serviceName.equals(TKUserUtil.mySelf().getServerName())) {
                continue;
            }
            titleBarView.tk_line_name.setText(serviceBean.stringRes);
            if (optimalNetworkDialog != null && optimalNetworkDialog.isVisible()) {
                optimalNetworkDialog.setData(mServices, serviceBean.serviceName);
            }
            break;
        }
    }

    @Override
    public void onSaveWhiteBord(View view) {
        // When storage access is not granted, it is requested under 101 and the method returns.
        // The 101 reply handler does not call this method again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!FunctionSetManage.getInstance().isHidePermissionDialog()) {
                    Tools.showPermissionDialog(this, getString(R.string.tk_permission_storage_desc), dialog -> grantWriteStorageForSave(dialog));
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
                return;
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (!FunctionSetManage.getInstance().isHidePermissionDialog()) {
                Tools.showPermissionDialog(this, getString(R.string.tk_permission_storage_desc), dialog -> grantMediaStorageForSave(dialog));
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_VIDEO,
                        Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES}, 101);
            }
            return;
        }
        // Renders one bitmap per page of the current shared document at the view's size. The blank
        // board (file id "0") gets a background colour, then the page's stored actions are drawn,
        // and all the bitmaps go to ViewUtils.saveWhiteBordFile. Nothing is saved when there is no
        // current document.
        Map map = new HashMap<>();
        Paint paint = new Paint();
        if (SharePadMgr.getInstance().mCurrentShareDoc != null) {
            ShowPageBean currentShareDoc = SharePadMgr.getInstance().mCurrentShareDoc;
            if (!SharePadMgr.getInstance().mSumLetty.isEmpty()) {
                // map becomes the shared action map itself, so the reordering of finger actions
                // below changes the stored lists.
                map = (HashMap) SharePadMgr.getInstance().mSumLetty;
            }
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            //逐页绘制白板背景和画笔
            for (int page = 1; page < currentShareDoc.getFileData().getPagenum() + 1; page++) {
                RectF rectF = new RectF(0.0F, 0.0F, view.getWidth(), view.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                bitmaps.add(bitmap);
                if (SharePadMgr.getInstance().mCurrentShareDoc != null) {
                    if (SharePadMgr.getInstance().mCurrentShareDoc.getFileData().getFileid().equals("0")) {
                        if (com.talmeno.common.RoomControler.isCustomizeWhiteboard()) {
                            if (!TextUtils.isEmpty(WBSession.whiteboardcolorIndex)) {
                                // WBSession.whiteboardcolorIndex is 1-based: "3" selects index 2,
                                // "#415646". Values outside 1 to 8 keep the previous colorIndex.
                                int index = Integer.parseInt(WBSession.whiteboardcolorIndex) - 1;
                                if (index >= 0 && index < whiteBoardbackground.length) {
                                    colorIndex = index;
                                }
                            }
                            paint.setColor(Color.parseColor(whiteBoardbackground[colorIndex]));
                        } else if (WhiteBoardConfig.getsInstance().getWhiteBoardPosition() != 0
                                && !com.talmeno.common.RoomControler.enterpriseCustomWhiteboard()) {
                            paint.setColor(Color.TRANSPARENT);
                        } else {
                            paint.setColor(Color.WHITE);
                        }
                    }
                    canvas.drawRect(rectF, paint);
                }
                if (!map.isEmpty()) {
                    // Actions are looked up under "fileid-page", for example "12-3" for page 3 of
                    // file 12.
                    String key = currentShareDoc.getFileData().getFileid() + "-" + page;
                    if (map.containsKey(key)) {
                        List actions = (List) map.get(key);
                        TL_PadAction fingerAction = null;
                        // Finger actions are taken out of the list and the last one found is
                        // appended at the end, so it is painted after every other action.
                        for (int j = 0; j < ((List) map.get(key)).size(); j++) {
                            if (((TL_PadAction) ((List) map.get(key)).get(j)).nActionMode
                                    .equals(TL_PadAction.factoryType.ft_finger)) {
                                fingerAction = (TL_PadAction) ((List) map.get(key)).get(j);
                                ((List) map.get(key)).remove(j);
                                j--;
                            }
                        }
                        if (fingerAction != null) {
                            actions.add(fingerAction);
                        }
                        for (int j = 0; j < actions.size(); j++) {
                            PaintPadAction(rectF, (TL_PadAction) actions.get(j), canvas);
                        }
                    }
                }
            }
            ViewUtils.saveWhiteBordFile(this, bitmaps, view.getWidth(), view.getHeight());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated; onInfo then refreshes the room.
        if (savedInstanceState != null) isCreateSaveState = true;
        TKLog.uploadLog(TAG + "activity:onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        TKLog.uploadLog(TAG + "activity:onResume");
        // The session restarts only after trips flagged by isBackApp, and the flag is cleared on
        // every resume.
        if (isBackApp) {
            RoomSession.getInstance().onStart();
        }
        isBackApp = false;
    }

    @Override
    public void onStop() {
        TKLog.uploadLog(TAG + "activity:onStop");
        // Background marking is skipped when the activity is finishing, when the photo screen was
        // opened, or when not in the room. Students and teachers also broadcast isInBackGround as
        // true. Popups are hidden before super.onStop.
        if (!isFinishing() && !isIntentPhoto && RoomSession.isInRoom) {
            TKRoomManager.getInstance().setInBackGround(true);
            if (TKUserUtil.mySelf() != null && (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isTeacher())) {
                isBackGround = true;
                TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "isInBackGround", true);
            }
            hidePopupWindow(false, false);
        }
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //清理语音答题的倒计时
        if (OralUtil.getInstance().cdTimer != null) {
            OralUtil.getInstance().cdTimer.cancel();
            OralUtil.getInstance().cdTimer = null;
        }
        if (webViewDialog != null) {
            // super.onDestroy has already closed a help dialog still shown and removed it.
            if (webViewDialog.isAdded()) {
                webViewDialog.dismiss();
            }
            webViewDialog = null;
        }
        // Static state shared across screens is reset here, the teacher page marker and the
        // online-time timer, and the online-time request may run again on the next screen.
        PagesViewTemp.teacherCurrentPage = -1;
        isRequestOnlineTime = false;
        if (RoomOperation.timerOnlineTime != null) {
            RoomOperation.timerOnlineTime.cancel();
            RoomOperation.timerOnlineTime = null;
        }
        // Sharing is stopped last.
        stopShareScreen();

    }

    /**
     * Most methods here use tkBaseRootHolder without a null check, so it has to be set before any
     * views are wired. The audio bar is taken from the holder too.
     */
    public void setTkBaseRootHolder(TKBaseRootHolder tkBaseRootHolder) {
        this.tkBaseRootHolder = tkBaseRootHolder;
        mp3ControlView = tkBaseRootHolder.mp3ControlView;
    }

    /**
     * Wires the tool bar and the page bar from the holder and gives the touch layer both of them,
     * plus the face-share paint view when one exists. The remark buttons are hidden unless the
     * room has courseware notes and the user is the teacher.
     */
    public void crateToolsPage(View tk_page_view) {
        initToolsView(tkBaseRootHolder.tools_include);
        initPagesView(tkBaseRootHolder.tk_page_view);
        tkBaseRootHolder.rl_course_touch.setPageTools(pagesViewTemp, toolsView);
        if (faceShareFragment != null) {
            tkBaseRootHolder.rl_course_touch.setPaintView(faceShareFragment.getPaintTopView());
        }

        tkBaseRootHolder.tk_remark.setDefaultLayout();
        tkBaseRootHolder.ppt_remark.setDefaultLayout();
        //是否有课件备注
        if (!com.talmeno.common.RoomControler.isHasCoursewareNotes() || !TKUserUtil.mySelf_isTeacher()) {//备注按钮
            if (tkBaseRootHolder.tk_page_view != null) {
                tkBaseRootHolder.tk_page_view.setVisibilityRemark(false);
            }
        }
    }

    /**
     * 定时下课：到下课时间前后的提示，延时结束后自动下课
     *
     * @param view
     */
    public void classEndTimeUpdate(View view) {
        // Each branch fires only when ClassEndUtil.distanceClassEndTime equals its value exactly,
        // so this has to be called at every step of that value. Example with a 5-minute delay: 180
        // shows the end-class tip, 175 hides it, 0 shows the dialog or the delay bubble, −5 hides
        // the bubble, −290 starts the 10-second countdown and −300 ends the class.
        try {
            if (RoomControler.haveTimeQuitClassroomAfterClass() && RoomSession.isClassBegin && TKUserUtil.mySelf_isTeacher()) {
                if (RoomControler.haveTimeQuitClassroomShowDialog()) {//弹窗提醒
                    if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {
                        if (classOverTipsPop == null) {
                            classOverTipsPop = new ClassOverTipsPop(this);
                        }
                        classOverTipsPop.showDownPopwindow(view, true, "0");
                        TKLog.i("classEndTime", "弹窗 距离下课0分钟展示弹窗");
                    }
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 0) {//不弹窗，气泡提示
                    TKLog.i("classEndTime", "不弹窗 气泡提示 已到下课时间，延迟时间后自动结束");
                    if (classFinshPop == null) classFinshPop = new ClassFinshPop();
                    classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.class_5minutes_finsh, RoomInfo.getInstance().getDelayOverMin()));
                    classFinshPop.showDownPopwindow();
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == -5) {
                    TKLog.i("classEndTime", "气泡提示5秒消失");
                    if (classFinshPop != null)
                        classFinshPop.dismissDownPopwindow();
                }
                if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 60 * 3) {
                    TKLog.i("classEndTime", "距离下课3分钟提示");
                    //距离下课3分钟提示
                    if (classFinshPop == null) classFinshPop = new ClassFinshPop();
                    classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.end_class_time));
                    classFinshPop.showDownPopwindow();
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == 60 * 3 - 5) {
                    //提示5秒后消失
                    TKLog.i("classEndTime", "提示5秒消失");
                    if (classFinshPop != null)
                        classFinshPop.dismissDownPopwindow();
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == (-(60 * RoomInfo.getInstance().getDelayOverMin() - 10))) {
                    //延迟倒计时最后10s
                    if (classFinshPop == null) classFinshPop = new ClassFinshPop();
                    classFinshPop.setData(this, titleBarView.txt_class_begin, getString(R.string.class_10seconds_finsh));
                    classFinshPop.showDownPopwindow(11);
                    TKLog.i("classEndTime", "提示延迟时间最后10秒倒计时");
                } else if (ClassEndUtil.distanceClassEndTime(RoomOperation.serviceTime) == (-(60 * RoomInfo.getInstance().getDelayOverMin()))) {
                    //延迟下课时间到了
                    if (classOverTipsPop != null) classOverTipsPop.dismissDownPopwindow();
                    if (classFinshPop != null) classFinshPop.dismissDownPopwindow();
                    if (RoomOperation.timerAddTime != null) {
                        RoomOperation.timerAddTime.cancel();
                        RoomOperation.timerAddTime = null;
                    }
                    TKLog.i("classEndTime", "延迟下课时间到了发送下课信令");
                    // The class ends by deleting the ClassBegin message for everyone with
                    // recordchat set to true. Both popups are closed and timerAddTime is cancelled
                    // before that.
                    TKRoomManager.getInstance().delMsg("ClassBegin", "ClassBegin", "__all", new JSONObject().put("recordchat", true).toString());
                    RoomClient.getInstance().onClassDismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * photoClickListener sets isPhotoClick, and the 101 permission reply reads it to decide
     * whether to reopen the album.
     */
    public boolean isPhotoClick;

    @Override
    public void onScaleWhiteBoard(float scale) {
        // initBinder runs first so the binder exists before setScale is called.
        initBinder();
        gestureViewBinder.setScale(scale);
        tkBaseRootHolder.rl_course_touch.setItemScale(scale);
        sendWhiteBoardZoomAndScroll(false);
    }

    /**
     * Binds the gestures lazily, once; later calls keep the same binder and listener.
     */
    private void initBinder() {
        if (gestureViewBinder == null) {
            gestureViewBinder = GestureViewBinder.bind(this, tkBaseRootHolder.rl_course_touch, tkBaseRootHolder.rl_course_screenshots);
            gestureViewBinder.setFullGroup(true);//视图大框铺满
            gestureViewBinder.setListener(this);
        }
    }

    //按白板比例计算画布大小
    public void setWhiteBoardCanvasSize(int whiteBoardWidth, int whiteBoardHeight) {
        // Sizes the touch layer to the largest box of the board's ratio that fits, and the
        // screenshot layer to a box of ratio irregular inside it. Example with scale 2, irregular
        // 16/9 and 1000×600: the height becomes 562, so the touch layer is 1000×562, and int
        // truncation gives w 999 and h 561 for the screenshot layer.
        int mWidth = whiteBoardWidth;
        int mHeight = whiteBoardHeight;
        // The 4:3 rule applies only when irregular is at most 1.33. Example with irregular 1.25
        // and 1000×600: fitWidth 800 fits, so the touch layer is 800×600 and the screenshot layer
        // 750×600.
        if (irregular != 0 && irregular <= 1.33f) {//4:3
            int fitWidth = mHeight * 4 / 3;
            mHeight = fitWidth * 3 / 4;
            if (fitWidth > mWidth) {
                mHeight = mWidth * 3 / 4;
            } else {
                mWidth = fitWidth;
            }
        } else if (scale == 1) {//16:9
            // With 1000×600, fitWidth 1066 is wider than 1000, so the height is cut to 562 and the
            // width stays 1000; irregular is then reset to 16/9.
            int fitWidth = mHeight * 16 / 9;
            mHeight = fitWidth * 9 / 16;
            if (fitWidth >= mWidth) {
                mHeight = mWidth * 9 / 16;
            } else {
                mWidth = fitWidth;
            }
            irregular = 16 / 9f;
        } else if (scale == 2) {
            if (mHeight * irregular <= mWidth) {
                mWidth = (int) (mHeight * irregular);
            } else {
                mHeight = (int) (mWidth / irregular);
            }
        } else {
            mWidth = 0;
            mHeight = 0;
        }
        // w and h are recomputed from irregular and capped by the touch layer's width. The tag
        // stores them as "w_h".
        int w = (int) (mHeight * irregular);
        int h = (int) (w / irregular);
        if (w > mWidth) {
            w = mWidth;
            h = (int) (mWidth / irregular);
        }
        tkBaseRootHolder.rl_course_touch.getLayoutParams().width = mWidth;
        tkBaseRootHolder.rl_course_touch.getLayoutParams().height = mHeight;

        tkBaseRootHolder.rl_course_screenshots.getLayoutParams().width = w;
        tkBaseRootHolder.rl_course_screenshots.getLayoutParams().height = h;

        tkBaseRootHolder.rl_course_screenshots.setTag(w + "_" + h);
        tkBaseRootHolder.rl_course_screenshots.postInvalidate();
        tkBaseRootHolder.rl_course_screenshots.requestLayout();
        // The face-share, proto and container views are resized only after the whiteboard page
        // reports finished, and the scale data are then recomputed for the new size.
        if (wbFragment != null && WBSession.isPageFinish) {
            WhiteBoardConfig.getsInstance().setFaceShareSize(w, h);
            ViewScaleUtils.getInstance().SetFaceShareSize(w, h);//重新计算缩放数据
            tkBaseRootHolder.wb_proto_genesis.getLayoutParams().width = w;
            tkBaseRootHolder.wb_proto_genesis.getLayoutParams().height = h;

            tkBaseRootHolder.wb_container.getLayoutParams().width = w;
            tkBaseRootHolder.wb_container.getLayoutParams().height = h;
            if (videofragment != null) {//重新设定大小
                videofragment.updateVideoSize();
            }

        }

        // The old listener is removed before the new one is added. The new one stays registered
        // and runs on every layout, but applies saved data only once because it clears the field.
        if (zoomScrollLayoutListener != null) {
            tkBaseRootHolder.rl_course_touch.getViewTreeObserver().removeOnGlobalLayoutListener(zoomScrollLayoutListener);
        }
        zoomScrollLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {//应用保存的白板缩放数据
                if (saveWhiteBoardZoomAndScrollData != null) {
                    acceptWhiteBoardZoomAndScroll(saveWhiteBoardZoomAndScrollData, true);
                    saveWhiteBoardZoomAndScrollData = null;
                }
            }
        };
        tkBaseRootHolder.rl_course_touch.getViewTreeObserver().addOnGlobalLayoutListener(zoomScrollLayoutListener);
    }

    @Override
    public void courseWorkSync(boolean isCourseWorkSync) {
        // sendSyncCourse goes out first. Turning sync on also pushes the current zoom and scroll,
        // provided the binder exists.
        SendingSignalling.getInstance().sendSyncCourse(isCourseWorkSync);
        if (isCourseWorkSync && gestureViewBinder != null) {
            sendWhiteBoardZoomAndScroll(false);
        }
    }

    /**
     * Returns true and records the time when more than sec seconds have passed since the last
     * accepted click; a rejected click does not move the window. Example with sec 5: a click at t
     * is accepted, one at t + 3 s is rejected, and one at t + 5.001 s is accepted.
     */
    public boolean isEnableClick(int sec) {
        if (System.currentTimeMillis() - lastClickTime > (sec * 1000L)) {
            lastClickTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }


    /**
     * 通用共享屏幕
     *
     * @param state
     */
    public void onShareScreenCommon(int state) {
        // The tab bar treats any non-zero state as sharing.
        titleBarView.onShareScreenTabbarUi(state != 0);
        if (state == 0) {//停止共享屏幕
            tkBaseRootHolder.fl_share_screen.setVisibility(View.GONE);
            showStudentShareScreenUI();
            //允许画笔
            if (!TKUserUtil.mySelf_isPatrolAndParent() && !TKUserUtil.mySelf_isAuditors() && RoomSession.isClassBegin
                    && TKUserUtil.mySelf().isCanDraw() || TKUserUtil.mySelf_isTeacher()) {
                if (toolsView != null) {
                    toolsView.showTools(true);
                }
            }

        } else if (state == 1) {
            titleBarView.ivShareScreen.setVisibility(View.GONE);
            setPopupWindowVisibilityWithShareScreen(View.GONE);
            // The teacher also tells the others to close their popups. The whiteboard's PPT video
            // is closed and local popups are hidden.
            if (TKUserUtil.mySelf_isTeacher()) {
                sendDismissPopRemoteMsgWithShareScreen();
            }

            if (wbFragment != null) WhiteBoardConfig.getsInstance().closeNewPptVideo();
            hidePopupWindow(false, false);
        }
        // Outside full-screen mode, the local whiteboard is told to leave full screen after every
        // state change.
        if (!RoomSession.fullScreen) {
            WhiteBoardManager.getInstance().fullScreenLocal(false, false);
        }

    }

    /**
     * Shows the share container and registers the popup's callback, then opens the share popup 1 s
     * later, anchored to the root background and the container. The switch of the common UI to
     * state 1 runs right away.
     */
    public void startShareScreen() {
        tkBaseRootHolder.fl_share_screen.setVisibility(View.VISIBLE);
        ScreenSharePopupWindow.getInstance().setCallBack(() -> runShareScreenStarted());
        tkBaseRootHolder.fl_share_screen.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScreenSharePopupWindow.getInstance().showPopupWindow(tkBaseRootHolder.iv_root_bg, tkBaseRootHolder.fl_share_screen);
            }
        }, 1000);
        onShareScreenCommon(1);
    }

    /**
     * Hands the whole task to ScreenSharePopupWindow. onDestroy, setCanShareLost and the user's
     * own share state 0 all pass through here.
     */
    public void stopShareScreen() {
        ScreenSharePopupWindow.getInstance().stopShareScreen();
    }

    /**
     * Restores the popups that were hidden during sharing, then removes the fragment only if it is
     * added. The field is cleared either way.
     */
    public void removeScreenFragment() {
        setPopupWindowVisibilityWithShareScreen(View.VISIBLE);
        screenFragment = ScreenFragment.getInstance();
        mediafragmentManager = getSupportFragmentManager();
        ft = mediafragmentManager.beginTransaction();
        if (screenFragment.isAdded()) {
            ft.remove(screenFragment);
            ft.commit();
        }
        screenFragment = null;
    }

    /**
     * Ends any own share and hides the tips and the button; students and spectators also broadcast
     * canshare as false. Used on connection loss and before a line switch.
     */
    public void setCanShareLost() {
        stopShareScreen();
        ScreenSharePopupWindow.getInstance().dismissStudentShareTips();
        titleBarView.ivShareScreen.setVisibility(View.GONE);
        if (TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator()) {
            TKRoomManager.getInstance().changeUserProperty(TKUserUtil.mySelf().getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(), "canshare", false);
        }
    }

    /**
     * 开始上课公共代码
     */
    public void acceptSignalingClassBegin(boolean isJoinRoom) {
        // Refreshes the settings button and then the turn-page state.
        setSettingBtnUi(titleBarView.cb_setting);
        updateTurnPageState();
    }

    /**
     * 收到白板缩放比例 同步课件缩放和滚动
     * @param data
     * @param isLiveMsg
     */
    public void acceptWhiteBoardZoomAndScroll(Object data, boolean isLiveMsg) {
        try {
            // data is parsed from its string form.
            JSONObject realData = new JSONObject(data.toString());
            float scalezoom = (float) realData.optDouble("zoom");
            float scrollLeftRight = (float) realData.optDouble("scrollLeftAndRight");
            float scrollUpDown = (float) realData.optDouble("scrollUpAndDown");
            PagesViewTemp.teacherCurrentPage = realData.optInt("currpage");

            // Values for a page other than the one shown locally are dropped, although
            // teacherCurrentPage has already been updated from them.
            if (PagesViewTemp.teacherCurrentPage != WhiteBoardManager.getInstance().getCurrentFileDoc().getCurrentPage()) {
                return;
            }
            if (gestureViewBinder == null) {
                initBinder();
            }

            // The binder applies the zoom and the scroll percentages, and the page bar's zoom
            // indicator follows.
            gestureViewBinder.remoteWhiteBoardZoomAndScroll(scalezoom, scrollLeftRight, scrollUpDown);
            if (pagesViewTemp != null) {
                pagesViewTemp.setLargeAndSmall(scalezoom);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onScale(float zoom, boolean isRelease) {
        // During a pinch, only the touch layer's item scale follows each step. The indicator
        // update and the broadcast happen once, on release.
        if (isRelease) {
            if (pagesViewTemp != null) {
                pagesViewTemp.setLargeAndSmall(zoom);
            }
            sendWhiteBoardZoomAndScroll(false);
        }

        tkBaseRootHolder.rl_course_touch.setItemScale(zoom);

    }


    @Override
    public void onScroll() {
        // Every scroll step is broadcast, subject to the teacher and sync checks in
        // sendWhiteBoardZoomAndScroll.
        sendWhiteBoardZoomAndScroll(false);
    }

    /**
     * 发送白板缩放和滚动
     *
     * @param isResetTransform 重置滚动位置并同步到学生端
     */
    public void sendWhiteBoardZoomAndScroll(boolean isResetTransform) {
        // Only a teacher with course sync on sends anything. A reset sends scroll 0, 0 with the
        // current scale. gestureViewBinder has to exist before this is called.
        if (TKUserUtil.mySelf_isTeacher() && PagesViewTemp.courseWorkSync) {
            SendingSignalling.getInstance().sendWhiteBoardZoomAndScroll(gestureViewBinder.getScale(),
                    (isResetTransform ? 0 : gestureViewBinder.getScrollPercentX()),
                    (isResetTransform ? 0 : gestureViewBinder.getScrollPercentY()));
        }
    }

    /**
     * Copies the page bar's state into turnPageState and back into the bar's student page
     * permission, then lets the whiteboard fragment accept touch only while isAllowTurnPage holds.
     * The callbacks above call this after each permission or sync change.
     */
    public void updateTurnPageState() {
        if (pagesViewTemp != null) {
            turnPageState = pagesViewTemp.getTurnPageState();
            pagesViewTemp.initStudentCanPage(turnPageState);

        }
        if (WhiteBoardConfig.getsInstance().getWbFragment() != null) {
            WhiteBoardConfig.getsInstance().getWbFragment().setEnableTouch(isAllowTurnPage());
        }
    }

    @Override
    public void onRoomDocChange(boolean isUseUrl, boolean isNeedRefresh, ShareDoc doc) {
        // A null document is ignored. When no refresh is needed, the course dialog's doc data is
        // updated. The page bar is hidden for H5 documents only when the room hides their page
        // bar.
        if (doc == null) {
            return;
        }

        if (!isNeedRefresh) CourseDialog.getInstance().changDocData(doc);

        pagesViewVisibility(doc.isH5Document() && com.talmeno.common.RoomControler.isH5HidePageBar());
        CourseDialog.getInstance().onUpdateRvCourse(WhiteBoardConfig.getsInstance().getDocList());
    }

    /**
     * 翻页控件的显示与隐藏
     *
     * @param isHidden
     */
    public void pagesViewVisibility(boolean isHidden) {
        // Nothing happens while the page bar is not set.
        if (pagesViewTemp != null) pagesViewTemp.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }


    @Override
    public void toolsViewSelectType(boolean isSelected) {
        // The canvas accepts drawing for the teacher, or whenever the user's own candraw property
        // is true, whatever tool is selected.
        tkBaseRootHolder.rl_course_touch.setSelectedDefault(isSelected);
        tkBaseRootHolder.rl_course_touch.setIsCanCanvas(TKUserUtil.mySelf_isTeacher() || isCanDraw);
    }

    /**
     * 是否允许翻页
     */
    public boolean isAllowTurnPage() {
        // 0 is the only state that allows turning pages.
        return turnPageState == 0;
    }

}
