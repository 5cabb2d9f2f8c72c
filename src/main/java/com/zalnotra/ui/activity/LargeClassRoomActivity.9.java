package com.zalnotra.ui.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.ChatData;
import com.zalnotra.entity.ChatUserBean;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.RoomVariable;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.live.TKLiveSignPopupView;
import com.zalnotra.ui.live.TKLiveWjDialog;
import com.zalnotra.ui.live.model.TKSignInModel;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DisableChatUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.prinerex.RendererCommon;

/**
 * Activity for the large-class room layout; it handles room signalling for chat bans, sign-in,
 * notices, questionnaires, media closing and video-stream status.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow,
        TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    public OneToManyRootHolder mRootHolder;
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public boolean isZoom = false;//证明白板是否最大了
    private boolean isSign;//是否已经点过签到了
    private String noticeContent;
    private String soleOnlyId = "only";
    private boolean speakerInit = true;
    private ChatListAdapter chatListAdapter;
    private TKLiveSignPopupView signPopupView;
    private boolean isFinshThisActivity = true;
    private TKLiveNoticePopupView noticePopupView;
    private List<ChatData.LiveFormData> liveFormDataList = new ArrayList<>();
    boolean isAudioTeaching = false;

    @Override
    public void onUserVideoStatus(String id, int d, String id1) {
        preCreateVideoItem();
        RoomUser user = TKRoomManager.getInstance().getUser(id);
        if (user == null) {
            return;
        }
        if (d > 0) {
            String peerId = "";

            // The peer id gains a suffix for secondary streams: id "u1" with id1 "cam2" gives
            // "u1:cam2"; an empty id1 gives just "u1".
            if (!StringUtils.isEmpty(id1)) {
                peerId = id + ":" + id1;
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
                do1vsnStudentUnPlayVideo(id, id1);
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
        activity.lambdaShowTime();
    }

    /**
     * 供外部回调调用 sortVideoItemsOnClick 中的 lambda 主体
     */
    public static void callSortVideoItemsOnClickLambda(LargeClassRoomActivity activity, View view, int i) {
        activity.lambdaSortVideoItemsOnClick(i, view);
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
                            signPopupView = new TKLiveSignPopupView(LargeClassRoomActivity.this);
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
            JSONObject jSONObject = new JSONObject(message);
            ChatData.LiveFormData liveFormData = new ChatData.LiveFormData();
            liveFormData.setFormId(jSONObject.optString("id"));
            liveFormData.setFormNum(jSONObject.optString("form_number"));
            ChatUserBean userBean = new ChatUserBean(jSONObject.optString("fromNickname"), fromID, jSONObject.optInt("fromRole"));
            if (jSONObject.has("action")) {
                String action = jSONObject.getString("action");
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
                            if (FormDataUtil.getInstance(this).tkLiveWjDialog.getFormId().equals(jSONObject.optString("id"))) {
                                formId = jSONObject.optString("id");
                                number = jSONObject.optString("form_number");
                            } else {
                                return;
                            }
                        } else {
                            formId = jSONObject.optString("id");
                            number = jSONObject.optString("form_number");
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
}
