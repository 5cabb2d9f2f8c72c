package com.zalnotra.ui.activity;

import android.text.TextUtils;
import android.view.View;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.zalnotra.R;
import com.zalnotra.entity.RewardTilte;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomDeviceSet;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomMediaManager;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.room.ViewHelper;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.TkVideoViewCatchUtils;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.holder.VideoState;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.quarero.layout.TkSpeakerLeftAndRightLayout;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.prinerex.RendererCommon;

public class LargeClassRoomActivity extends BaseClassRoomActivity
        implements CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick, MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout, SpeedModePopupWindow.CloseSpeedModeWindow, TranslateCallback, FragmentUserVisibleHint, ViewUtils.onRefreshMediaLisitener,
        JSEduInterface.IWBCallback {

    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();
    public boolean isZoom = false;

    /**
     * Gift counts, keyed by the video item's peerid.
     */
    private Map<String, Long> studentTrophy = new HashMap<>();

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
                    if (android.support.v4.media.a_2.z(u, "raisehand")) {//举手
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
                            if (((RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(j)).getId().equals(rewardId + "")) {
                                RewardTilte rewardTilte = (RewardTilte) RoomInfo.getInstance().getRewardTilteList().get(j);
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

                    if (android.support.v4.media.a_2.A(u.getPeerId())) {
                        // The gift count is narrowed to int before it is handed to the device
                        // settings.
                        int n = (int) num;
                        RoomDeviceSet.getmInstance().setGiftnum(n);
                    }

                } else {
                    videoItems.get(i).txt_gift_num.setText("x0");
                }


                if (u.getProperties().containsKey("isInBackGround")) {
                    setBackgroundOrReception(android.support.v4.media.a_2.z(u, "isInBackGround"), u);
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
                                // unless the a_2.A check on peerId holds.
                                if (speedModelChecked && videoItem.role != 0 && !android.support.v4.media.a_2.A(peerId)) {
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
                                    if (speedModelChecked && videoItem.role != 0 && !android.support.v4.media.a_2.A(peerId)) {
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
            totalauthority = android.support.v4.media.a_2.z(u, "totalauthority");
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

}
