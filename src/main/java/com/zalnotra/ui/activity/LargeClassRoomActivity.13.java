package com.zalnotra.ui.activity;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talmeno.interfaces.FragmentUserVisibleHint;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.interfaces.JSEduInterface;
import com.zalnotra.interfaces.TranslateCallback;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.toolcase.LayoutPopupWindow;
import com.zalnotra.toolcase.SpeedModePopupWindow;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.tools.ViewUtils;
import com.zalnotra.tools.forms.FormDataUtil;
import com.zalnotra.ui.dialog.CourseDialog;
import com.zalnotra.ui.holder.OneToManyRootHolder;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.live.TKLiveNoticePopupView;
import com.zalnotra.ui.view.guide.FunctionControlGuide;
import com.zalnotra.utils.DoubleShotUtils;
import com.zalnotra.utils.SharePreferenceUtil;
import com.zalnotra.utils.SharePreferencesHelper;
import com.zalnotra.utils.StringDesignUtil;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.viewutils.AllActionUtils;
import com.zalnotra.viewutils.LiveClassPlayBackTipPop;
import com.zalnotra.viewutils.MemberListPopupWindowUtils;
import com.zalnotra.viewutils.SendGiftPopUtils;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;
import java.util.ArrayList;

public class LargeClassRoomActivity extends BaseClassRoomActivity implements
        CourseDialog.PopupWindowClick,
        AllActionUtils.AllPopupWindowClick,
        MemberListPopupWindowUtils.CloseMemberListWindow,
        LayoutPopupWindow.SwitchLayout,
        SpeedModePopupWindow.CloseSpeedModeWindow,
        TranslateCallback,
        ViewUtils.onRefreshMediaLisitener, JSEduInterface.IWBCallback, FragmentUserVisibleHint {
    public ArrayList<VideoItemToMany> videoItems = new ArrayList<>();    //视频 view
    private boolean hasPptScaleVideoItemOverlay = false;   //ppt大屏下避免重复操作

    public OneToManyRootHolder mRootHolder;

    private RelativeLayout.LayoutParams fullscreen_video_param;

    private LiveClassPlayBackTipPop liveClassPlayBackTipPop;

    private SendGiftPopUtils sendGiftPopUtils;

    /**
     * Starts true and is set true again before leaving on a join error.
     */
    private boolean isFinshThisActivity = true;

    private TKLiveNoticePopupView noticePopupView;

    private String noticeContent;

    private FunctionControlGuide functionGuide;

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

    boolean isJoinRoom = false;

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


    private double printHeight;

    private void setViewSize() {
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

    private double nameLabelHeight;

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

    public boolean isZoom = false;

    private View inflate;

    private double printWidth;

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
            window.addContentView(functionGuide, new ViewGroup.LayoutParams(-1, -1));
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
}
