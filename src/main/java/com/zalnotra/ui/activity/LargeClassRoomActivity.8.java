package com.zalnotra.ui.activity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talmeno.fragment.FaceShareFragment;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import org.apache.commons.lang3.StringUtils;
import com.zalnotra.R;
import com.zalnotra.entity.MoveVideoInfo;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.message.SendingSignalling;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.setting.SettingPopupWindow;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.FunctionSetManage;
import com.zalnotra.tools.ShowTrophyUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.fragment.MovieFragment;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.utils.BlackListUtil;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.MemberRaiseHandutil;
import com.zalnotra.utils.RaiseHandUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TeacherRaseHandUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.FullScreenControlUtil;
import com.zalnotra.viewutils.GoodView;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.OnetoManyLayoutUtil;
import com.zalnotra.viewutils.TeacherRaseHandPopWindowUtil;
import com.zalnotra.viewutils.UploadPhotoPopupWindowUtils;
import com.quarero.layout.TkVideoZhanweiUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Room screen for the large-class layout. It reacts to room signalling for users, video tiles,
 * raised hands, trophies and permissions, and implements the callbacks of the popups and tools it
 * opens.
 */
public class LargeClassRoomActivity extends BaseClassRoomActivity implements CourseDialog.PopupWindowClick, AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow, LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback {
    /**
     * Video tiles currently on screen. A tile key (peerid) is the bare peer id, or "peerId:camera"
     * when a user publishes named cameras.
     */
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public OneToManyRootHolder mRootHolder;
    public MovieFragment movieFragment;
    private Dialog OpenVideoDialog;
    private String solepopwindowPid;
    private FunctionControlGuide functionGuide;
    private GoodView goodView = null;
    private SoundPool soundPool = null;
    /**
     * Speaker indicators on the tiles are refreshed only while this is false.
     */
    private  boolean speakerInit = true;
    /**
     * Last known gift count per user id, compared with the incoming "giftnumber" to choose between
     * the award and the take-back animation. A missing entry counts as 0.
     */
    private Map<String, Long> studentTrophy = new HashMap<>();
    private ArrayList<VideoItemToMany> notMoveVideoItems = new ArrayList<>();
    /**
     * Keyed by peer id. A matching key makes the user's stop-publishing path send a "no move"
     * signal.
     */
    private Map<String, MoveVideoInfo> stuMoveInfoMap = new HashMap<>();
    /**
     * Peer ids for which a double-click recovery signal is sent once they stop publishing.
     */
    private ArrayList<String> screenID = new ArrayList<String>();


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
            initViewByRoomTypeAndTeacher();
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
                || (map.containsKey("raisehand") && android.support.v4.media.a_2.A(roomUser.getPeerId()) && !fromPeerId.equals(roomUser.getPeerId()))) {
            if ((TKUserUtil.mySelf_isStudent() || (TKUserUtil.mySelf_isSpectator())) && android.support.v4.media.a_2.A(roomUser.getPeerId())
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
        if (map.containsKey("publishstate") && android.support.v4.media.a_2.A(roomUser.getPeerId()) && !TKUserUtil.mySelf_isTeacher()) {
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
                        if (!android.support.v4.media.a_2.A(roomUser.getPeerId()))
                            doPlayAudio(roomUser.getPeerId());
                        else
                            onStageMyself();
                        break;
                    case 2:
                        // In speed mode, video plays only for role 0 users or when this peer-id
                        // check passes.
                        if ((roomUser.getRole() == 0
                                || android.support.v4.media.a_2.A(roomUser.getPeerId()))
                                || !speedModelChecked) {
                            doPlayVideo(roomUser.getPeerId());
                        }
                        break;
                    case 3:
                        if ((roomUser.getRole() == 0
                                || android.support.v4.media.a_2.A(roomUser.getPeerId()))
                                || !speedModelChecked) {
                            if (android.support.v4.media.a_2.A(roomUser.getPeerId())) {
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

                if (!android.support.v4.media.a_2.A(roomUser.getPeerId())) {
                    doUnPlayAudio(roomUser.getPeerId());
                } else {
                    TKRoomManager.getInstance().unPlayVideo(roomUser.getPeerId());
                }
                // The playback list button comes back only when the room does not hide it and the
                // peer-id check passes.
                if (!FunctionSetManage.getInstance().isHideLiveBigRoomPlayBackButton() &&
                        android.support.v4.media.a_2.A(roomUser.getPeerId())){
                    titleBarView.playBackList.setVisibility(View.VISIBLE);
                }
            } else if (roomUser.getPublishState() == 1) {
                if (android.support.v4.media.a_2.A(roomUser.getPeerId())) {
                    onStageMyself();
                }
                doPlayAudio(roomUser.getPeerId());
            } else if (roomUser.getPublishState() == 2) {
                if ((roomUser.getRole() == 0
                        || android.support.v4.media.a_2.A(roomUser.getPeerId()))
                        || !speedModelChecked) {
                    if (!android.support.v4.media.a_2.A(roomUser.getPeerId())) {
                        doPlayVideo(roomUser.getPeerId());
                    } else {
                        onStageMyself();
                    }
                }
            } else if (roomUser.getPublishState() == 3) {
                if ((roomUser.getRole() == 0
                        || android.support.v4.media.a_2.A(roomUser.getPeerId()))
                        || !speedModelChecked) {
                    // For a teacher who passes the peer-id check, state 3 goes through doPlayVideo
                    // instead of onStageMyself.
                    if (android.support.v4.media.a_2.A(roomUser.getPeerId())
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
                                if (((RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(j)).getId().equals(trophyTitle + "")) {
                                    RewardTilte rewardTilte = (RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(j);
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
                            arg0.play(voiceId, 1F, 1F, 1, 0, 1F);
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
                        if (((RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(i)).getId().equals(trophyTitle + "")) {
                            navibarReward(trophyTitle, (RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(i));
                        }
                    }
                }
            }
        }
    }
    // Gaining draw rights shows the tools, and for role 2 also the guide and the pen colour.
    // Losing them hides the tools and the guide and closes the upload and face-share input popups.
    if (android.support.v4.media.a_2.A(roomUser.getPeerId()) && map.containsKey("candraw")) {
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
                    FaceShareFragment ssf = (FaceShareFragment) faceShareFragment;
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
                if (android.support.v4.media.a_2.z(roomUser, "totalauthority")) {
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

    if (android.support.v4.media.a_2.A(roomUser.getPeerId()) && map.containsKey("canupload")) {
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

    if (android.support.v4.media.a_2.A(roomUser.getPeerId()) && map.containsKey("volume")) {
        // Any Number is accepted. The value goes to the voice-call stream with no flags, so no
        // volume UI appears.
        int volume = ((Number) map.get("volume")).intValue();
        if (audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume,
                    0);
        }
    }

    if (map.containsKey("waitingPublish") && android.support.v4.media.a_2.A(roomUser.getPeerId())) {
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
                                android.support.v4.media.a_2.y(DoubleShotUtils.getInstance(), TKUserUtil.mySelf(), 4);
                            }
                            OpenVideoDialog = null;
                        }

                        @Override
                        public void dialog_ok(Dialog dialog) {
                            TKRoomManager.getInstance().disableVideoDevice(false);
                            TKRoomManager.getInstance().changeUserProperty(roomUser.getPeerId(), RoomPubMsgToIdUtil.getInstance().getToAll(),
                                    "waitingPublish", 0);
                            SharedPreferences.Editor sharedata = LargeClassRoomActivity.this.
                                    getSharedPreferences("RoomNuberAndNick", 0).edit();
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


}
