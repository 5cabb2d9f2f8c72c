/*
 * Holds the views of one participant's video tile in the one-to-many layout and updates its pen,
 * microphone, volume and raised-hand indicators from a RoomUser's properties and publish state.
 * The constructor inflates the tile through initView, so every view field is set before any other
 * method is called. setPenStatus decides the pen icon and, for the local user, the drawing tools,
 * then calls setSpeakerStatue, which has the final say on the pen icon. setVolumeStatus picks the
 * volume icon and then queues the raised-hand update, and setParentLayoutParams resizes the tile
 * and its overlay icons.
 */
package com.zalnotra.ui.holder;

import android.app.Activity;
import android.content.Context;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.tools.Tools;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.apache.commons.lang3.StringUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.room.SetRoomInfor;
import com.zalnotra.tools.CustomizedManage;
import com.zalnotra.ui.view.ToolsView;
import com.zalnotra.viewutils.CommonUtil;
import com.velmeren.room.entity.RoomUser;

/**
 * 一比多视频 view 类
 */
public class VideoItemToMany extends BaseVideoItem {

    public ImageView iv_sperker;
    public LottieAnimationView mLottieAnimationView;
    public ImageView tk_img_scale_video;

    public int number;
    public boolean isShow = false;
    public View speaker_bg;

    public int page;
    /**
     * When non-empty, both setPenStatus and setSpeakerStatue hide the pen icon even if the user
     * may draw.
     */
    public String tk_vicecamera;
    public String tk_maincamera;

    public boolean isOnlyShowTeachersAndVideos = true;
    public boolean isShowBig = false;

    /**
     * 设置画笔状态
     */
    public void setPenStatus(Context context, RoomUser roomUser, ToolsView toolsView) {
        // The pen icon shows only when the "candraw" property passes Tools.isTure and the class
        // has begun; the drawing tools are shown only for the local user, matched by peer id, and
        // not during screen sharing, and are hidden for the local user whenever drawing is not
        // allowed.
        if (Tools.isTure(roomUser.getProperties().get("candraw")) && RoomSession.isClassBegin) {
            img_pen_new.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(tk_vicecamera)) {
                img_pen_new.setVisibility(View.GONE);
            } else {
                img_pen_new.setVisibility(View.VISIBLE);
            }
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && null != toolsView && !RoomSession.isShareScreen) {
                toolsView.showTools(true);
            }
        } else {
            img_pen_new.setVisibility(View.GONE);
            if (TKRoomManager.getInstance().getMySelf().getPeerId().equals(roomUser.getPeerId()) && null != toolsView) {
                toolsView.showTools(false);
            }
        }

        // A present but empty "primaryColor" changes nothing here; only a missing key falls back
        // to SetRoomInfor to assign a pen colour.
        if (roomUser.getProperties().containsKey("primaryColor")) {
            String color = (String) roomUser.getProperties().get("primaryColor");
            if (!TextUtils.isEmpty(color) && toolsView != null) {
                CommonUtil.changeBtimapColor(img_pen_new, color);
                toolsView.setToolPenColor();
            }
        } else {
            SetRoomInfor.getInstance().setUserPenColor(context, roomUser);
        }

        // Run last because it hides the pen again whenever iv_sperker is visible, overriding the
        // choice made above.
        setSpeakerStatue(roomUser);
    }

    /**
     * 设置话筒权限 状态
     */
    public void setSpeakerStatue(RoomUser roomUser) {
        if (iv_sperker.getVisibility() == View.VISIBLE ||
                !Tools.isTure(roomUser.getProperties().get("candraw")) || !RoomSession.isClassBegin) {
            img_pen_new.setVisibility(View.GONE);
        } else {
            img_pen_new.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(tk_vicecamera)) {
                img_pen_new.setVisibility(View.GONE);
            } else {
                img_pen_new.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置音频状态
     */
    public void setVolumeStatus(RoomUser roomUser) {

        // State 0 hides the icon; with audio enabled only states 1 to 4 change it, so any other
        // non-zero state leaves img_volume as it was.
        int state = roomUser.getPublishState();
        boolean enable = !roomUser.isDisableAudio();
        if (state == 0) {// 没发流
            img_volume.setVisibility(View.GONE);
        } else {// 发了流
            if (enable) {// 可用
                if (state == 1 || state == 3) {// 有声音
                    img_volume.setVisibility(View.VISIBLE);
                    img_volume.setImageResource(CustomizedManage.getInstance().getAudioIconOpen());
                } else if (state == 2 || state == 4) {// 无声音
                    img_volume.setVisibility(View.VISIBLE);
                    img_volume.setImageResource(CustomizedManage.getInstance().getAudioIconOff());
                }
            } else {// 不可用
                img_volume.setVisibility(View.VISIBLE);
                img_volume.setImageResource(R.drawable.tk_volume_unused);
            }
        }

        // 举手时显示动画
        mLottieAnimationView.post(() -> updateRaiseHandView(roomUser));
    }

    /**
     * Reached through post from setVolumeStatus, so it runs on the view's message queue after the
     * current pass; INVISIBLE rather than GONE keeps the animation's space in the layout.
     */
    public void updateRaiseHandView(RoomUser roomUser) {
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setVisibility(roomUser.isRaiseHand() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void initView(Activity activity) {
        // parent is assigned before super.initView, so anything the base method looks up in parent
        // comes from this one-to-many layout.
        parent = (TkVideoRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tk_item_video_frame_one_to_many, null);
        super.initView(activity);
        speaker_bg = parent.findViewById(R.id.speaker_bg);
        mLottieAnimationView = parent.findViewById(R.id.animation_view);
        tk_img_scale_video = parent.findViewById(R.id.tk_img_scale_video);

        iv_sperker = parent.findViewById(R.id.iv_sperker);
    }

    public void setOnlyShowTeachersAndVideos(boolean isOnlyShowTeachersAndVideos) {
        this.isOnlyShowTeachersAndVideos = isOnlyShowTeachersAndVideos;
    }

    @Override
    public void setParentLayoutParams(RelativeLayout.LayoutParams params) {
        parent.setLayoutParams(params);
        // When the size matches the stored parentWid and parentHid, only the video surface is
        // brought to the same size and the rest of the resizing is skipped.
        if (parentWid == params.width && parentHid == params.height) {
            if (sf_video != null && sf_video.getLayoutParams() != null) {
                ViewGroup.LayoutParams videoViewParams = sf_video.getLayoutParams();
                if (videoViewParams.width != params.width || videoViewParams.height != params.height) {
                    videoViewParams.width = params.width;
                    videoViewParams.height = params.height;
                    sf_video.setLayoutParams(videoViewParams);
                }
            }
            return;
        }
        super.setParentLayoutParams(params);
        RelativeLayout.LayoutParams layoutParams;

        // The scale icon becomes a square whose side is the pen icon's current width, read after
        // the base call.
        layoutParams = (RelativeLayout.LayoutParams) tk_img_scale_video.getLayoutParams();
        layoutParams.width = img_pen_new.getLayoutParams().width;
        layoutParams.height = img_pen_new.getLayoutParams().width;
        tk_img_scale_video.setLayoutParams(layoutParams);

        // iv_sperker receives the same LayoutParams object, so it shares the scale icon's size and
        // rules.
        iv_sperker.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mLottieAnimationView.getLayoutParams();
        // The raise-hand animation takes half the tile in each direction, e.g. a 400 x 300 tile
        // gives 200 x 150.
        layoutParams.height = params.height / 2;
        layoutParams.width = params.width / 2;
        mLottieAnimationView.setLayoutParams(layoutParams);
    }

    @Override
    public String toString() {
        return "VideoItemToMany{" +
                "peerid='" + peerid + '\'' +
                '}';
    }

    public VideoItemToMany(Activity activity) {
        initView(activity);
    }

}
