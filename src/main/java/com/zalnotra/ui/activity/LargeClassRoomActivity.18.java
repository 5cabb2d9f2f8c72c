package com.zalnotra.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.manage.WhiteBoardConfig;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.tools.VersionJudgeUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.PhotoUtils;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.VideoFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.ActivityManagerUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.RaiseHandUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.EyeProtectionUtil;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint,
        ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

    /**
     * Each tile's peerid is either a bare peer id or "peerId:userIds". Lookups here match by
     * substring, so one user can match several tiles.
     */
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public boolean isZoom = false;
    private boolean isShowDialog = false;
    public OneToManyRootHolder mRootHolder;
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    private Map<String, Object> mediaAttrs;
    private String mediaPeerId;
    private ChatListAdapter chatListAdapter;
    private String deviceErrMsgVideo = "";
    private String deviceErrMsgAudio = "";
    /**
     * Keyed by peer id. The entry is dropped when that user leaves, so a stale position is not
     * reused.
     */
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
    public View view;

    private RelativeLayout.LayoutParams fullscreen_video_param;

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
        boolean isLivePlayBackActivity = ActivityManagerUtil.getInstance().getCurrentActivity() instanceof LivePlayBackActivity ? true : false;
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
}
