package com.zalnotra.ui.activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talmeno.Constant;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.CheckRoomBean;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.ui.view.FullScreenImageView;
import com.zalnotra.utils.SpeedModeUtil;
import com.zalnotra.utils.StartGroupingDataUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.VideoProfileUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.InputWindowPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OneToManyFreeLayoutUtil;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import org.prinerex.EglBase;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow
        , LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
		JSEduInterface.IWBCallback {
    public OneToManyRootHolder mRootHolder;
    /**
     * 全部的视频
     */
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    /**
     * 放到下面视频条的视频
     */
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    /**
     * 被拖出或分屏的视频
     */
    public ArrayList<VideoItemToMany> movedVideoItems = new ArrayList<>();
    private AllActionUtils allActionUtils;
    private double printWidth;
    private double printHeight;
    private ChatListAdapter chatListAdapter;
    private Intent intent;
    // 全屏图片显示
    private FullScreenImageView mFullScreenImageView;
    private String soleOnlyId = "only";
    /**
     * 获取在线人数的定时器
     */
    private Handler onlineNumberHandler = new Handler(Looper.getMainLooper());
    private SendGiftPopUtils sendGiftPopUtils;
    //设备错误信息
    private String deviceErrMsgVideo = "";
    private String deviceErrMsgAudio = "";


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
                if (RoomControler.isOnlyShowTeachersAndVideos() && !android.support.v4.media.a_2.A(videoItems.get(i).peerid) && TKUserUtil.mySelf_isStudent() && videoItems.get(i).role != 0) {
                    continue;
                }
                notMoveVideoItems.add(videoItems.get(i));
            } else if (videoItems.get(i).videoState == VideoState.Move) {
                movedVideoItems.add(videoItems.get(i));
                if (RoomControler.isOnlyShowTeachersAndVideos() && !android.support.v4.media.a_2.A(videoItems.get(i).peerid) && TKUserUtil.mySelf_isStudent() && videoItems.get(i).role != 0) {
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
                    OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(this, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0), hid - TKBaseActivity.toolBarHeight, TKBaseActivity.heightStatusBar, wid_ratio, hid_ratio, ScreenScale.getScaleValueByWidth(this, 5), false);    //自由模式的情况下
                } else {
                    OneToManyFreeLayoutUtil.getInstance().freeVideoDoLayout(this, mRootHolder, notMoveVideoItems, TKBaseActivity.mScreenValueWidth - (TKBaseActivity.isHaiping ? heightStatusBar : 0), hid - TKBaseActivity.toolBarHeight, TKBaseActivity.heightStatusBar, wid_ratio, hid_ratio, ScreenScale.getScaleValueByWidth(this, 4), false);    //自由模式的情况下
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
                if (videoItems.get(i).role != 0 && !android.support.v4.media.a_2.A(videoItems.get(i).peerid)) {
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
                doPlayVideo(((RoomUser) SpeedModeUtil.changeSpeedModeStatus().get(i)).getPeerId());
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
}
