package com.zalnotra.ui.activity;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.talmeno.Constant;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import org.apache.commons.lang3.StringUtils;
import com.talmeno.utils.WhiteBoardChangeBgUtil;
import com.zalnotra.R;
import com.zalnotra.adapter.ChatListAdapter;
import com.zalnotra.entity.PageBean;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.NewMessageReminderPopWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.toolcase.TimerPopupWindow;
import com.zalnotra.toolcase.ToolCaseMgr;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.WeiQiAndroidToJsUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.WeiQiWebViewUtil;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Activity for the large-class room layout. It reacts to room signalling and chat messages and
 * keeps the whiteboard, video items, WeiQi view and chat UI in step with them.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {

    /**
     * Static, so the value is shared by every instance of this activity.
     */
    public static boolean LiveHideVideo;
    private ChatListAdapter chatListAdapter;
    private Gson gson;
    private boolean isSign;
    public OneToManyRootHolder mRootHolder;
    /**
     * signJson and signTs hold the latest sign-in from the message list, and isSign marks that one
     * is pending replay.
     */
    private String signJson;
    private long signTs;
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    /**
     * Set to false when a student receives AssemblyDisband.
     */
    private boolean isFinshThisActivity = true;
    private String room_code = "";
    private String room_code_del = "";
    private int statuetype = 0;
    /**
     * Courseware file id from the last ShowPage handled for the teacher. It starts empty, so the
     * first comparison never matches a real id.
     */
    private String fileId = "";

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
                    if (!android.support.v4.media.a_2.A(fromid)) {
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
                    SharedPreferences.Editor sp = getSharedPreferences("RoomNuberAndNick", 0).edit();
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
        if (!android.support.v4.media.a_2.A(user.getPeerId()) && mRootHolder.lv_chat_list.getVisibility() == View.GONE) {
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



}
