package com.zalnotra.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.comparator.PeerIDComparator;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.toolsmenu.SmallToolsEnum;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

    public OneToManyRootHolder mRootHolder;
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public View view ;
    public MovieFragment movieFragment;
    public boolean isZoom =false;
    /**
     * -1 means the hand-raise prompt is idle; 0 or more means it is counting.
     */
    int showHandTxtTime = -1;
    private int helpState;

    /**
     * 多视频的View
     */
    public static List<VideoItemToMany> videoItemToManies = new ArrayList<>();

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


    private ChatListAdapter chatListAdapter;
    private TKLiveSignPopupView signPopupView;

    private TKLiveNoticePopupView noticePopupView;
    /**
     * 礼物图片布局
     */
    private SendGiftPopUtils sendGiftPopUtils;

    //大班课横屏模式课件备注
    boolean isShowRemark;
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
        initViewByRoomTypeAndTeacher();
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
                onCourseScreenshots(view, LargeClassRoomActivity.this, videoItems,mRootHolder);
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
        initViewByRoomTypeAndTeacher();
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

    /**
     * Bound to the main looper so the online-number callbacks touch views on the UI thread.
     */
    private Handler onlineNumberHandler =new Handler(Looper.getMainLooper());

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
}
