/*
 * Applies a room-configured skin to the classroom screen: a background image or color, plus a
 * light or dark icon and text set on the title bar. Each call reads the settings fresh from the
 * RoomInfo singleton, and isDeepColorMode reduces them to a shade value that the title-bar methods
 * branch on. setBackgroundUI(ImageView, ClassRoomTitleBarView) runs the background step and then
 * each title-bar step in turn. Background images load through Glide. A failed load posts
 * onErrorReLoadBackground on a lazily created Handler, which retries through setClassBackground
 * and falls back to a plain color once the shared reload counter passes three. A successful load
 * resets that counter and drops any queued retry.
 */
package com.zalnotra.skin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.talmeno.Constant;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.view.ClassRoomTitleBarView;
import com.zalnotra.utils.TKUserUtil;

public class SkinUtil {
    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static SkinUtil mInstance;
    String TAG = "SkinUtil";

    /**
     * Creation happens inside a lock on the class object, so concurrent first callers still get
     * one instance; every later call also takes the lock.
     */
    public static SkinUtil getInstance() {
        synchronized (SkinUtil.class) {
            if (mInstance == null) {
                mInstance = new SkinUtil();
            }
            return mInstance;
        }
    }

    private DownloadCallBack downloadCallBack;
    /**
     * Created on the first failed image load. new Handler() with no arguments binds to the Looper
     * of the thread that first runs onLoadFailed.
     */
    private Handler handler;

    private void setTitleBarColor(ClassRoomTitleBarView classRoomTitleBarView) {
        // Only strings longer than six characters are applied, so "#FFFFFF" (7 characters) passes
        // and "#FFF" is skipped. Color.parseColor throws IllegalArgumentException on an
        // unrecognised format, and nothing here catches it.
        if (!TextUtils.isEmpty(RoomInfo.getInstance().getHeaderBackgroundColor()) && RoomInfo.getInstance().getHeaderBackgroundColor().length() > 6) {
            classRoomTitleBarView.title_bar_parent.setBackgroundColor(Color.parseColor(RoomInfo.getInstance().getHeaderBackgroundColor()));
        }
    }

    public String getBackgroundColor() {
        // Falls back to opaque black when the room has no background color configured.
        return TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor()) ? "#000000" : RoomInfo.getInstance().getBackgroundcolor();
    }

    /**
     * Returns 0 when the room sets neither a background image nor a color; otherwise returns the
     * parsed shade setting. A null or non-numeric value makes parseInt throw, which is caught and
     * gives 0. Other integers pass through unchanged: "2" returns 2, which takes the non-zero
     * branch in the == 0 checks but the else branch in the == 1 checks.
     */
    public int isDeepColorMode() {
        if (TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundimg())&&TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
            return 0;
        } else {
            try {
                return Integer.parseInt(RoomInfo.getInstance().getShadeicon());
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Uses the given strings rather than RoomInfo. A non-empty image wins, and in that case
     * rl_view is not touched at all; otherwise the color, or black if it is empty, is painted on
     * rl_view.
     */
    public void setBackgroundUI(View rl_view, ImageView class_background, String backgroundimg, String backgroundcolor) {
        if (TextUtils.isEmpty(backgroundimg)) {
            if (TextUtils.isEmpty(backgroundcolor)) {
                rl_view.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                rl_view.setBackgroundColor(Color.parseColor(backgroundcolor));
            }
        } else {
            Glide.with(class_background).setDefaultRequestOptions(new RequestOptions().fitCenter()).load(backgroundimg).into(class_background);
        }
    }

    /**
     * The background is set first, then the title-bar pieces. Each title-bar step calls
     * isDeepColorMode on its own, so all of them see the same RoomInfo state only if nothing
     * changes it between steps.
     */
    public void setBackgroundUI(ImageView class_background, ClassRoomTitleBarView classRoomTitleBarView) {
        setClassBackground(class_background);
        setTopBarTimeUi(classRoomTitleBarView);
        setSpeedModeUI(classRoomTitleBarView);
        setShareScreenUI(classRoomTitleBarView);
        setTopRightUI(classRoomTitleBarView);
        setTitleBarColor(classRoomTitleBarView);
    }

    public void setClassBackground(ImageView class_background) {
        // Black is set first, so it stays as the background on the early return below and shows
        // while an image is still loading.
        class_background.setBackgroundResource(R.color.black);
        String backgroundimg = RoomInfo.getInstance().getBackgroundimg();
        // When Constant.IS_CUSTOMZIED is set and the room type is 0, the background is left black
        // and no image or configured color is applied.
        if (Constant.IS_CUSTOMZIED && RoomInfo.getInstance().getRoomType() == 0) {
            return;
        } else {
            if (TextUtils.isEmpty(backgroundimg)) {
                TKLog.d(TAG,"setBackgroundColor:");
                class_background.setBackgroundColor(Color.parseColor(getBackgroundColor()));
            } else {
                TKLog.d(TAG, "setBackgroundImage:" + backgroundimg);
                // Both listener callbacks return false, so Glide still places the loaded drawable,
                // or its failure handling, into the target as usual.
                Glide.with(class_background).setDefaultRequestOptions(new RequestOptions().fitCenter()).load(backgroundimg).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (handler == null) {
                            handler = new Handler();
                        }
                        // Posting defers the retry to a later message on the handler's thread
                        // instead of starting a new load from inside the failure callback.
                        handler.post(() -> onErrorReLoadBackground(class_background));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable
                                                           resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                                                           isFirstResource) {
                        // Resetting on success gives a later failure its full set of retries.
                        // removeCallbacksAndMessages(null) drops any retry that is still queued on
                        // the handler.
                        reload = 0;
                        if(handler!=null){
                            handler.removeCallbacksAndMessages(null);
                        }
                        return false;
                    }
                }).into(class_background);
            }
        }
    }

    /**
     * Failure counter shared by every ImageView passed to this single instance. Only a successful
     * load resets it.
     */
    private int reload;

    /**
     * 背景图加载失败时重新加载，超过3次后改用背景色
     */
    public void onErrorReLoadBackground(ImageView class_background) {
        // Trace: failures one to three push reload to 1, 2 and 3 and each schedules a retry. The
        // fourth failure makes it 4, which exceeds 3 and switches to a color. The counter is not
        // reset on fallback, so a later failure goes straight to the color until a load succeeds.
        reload++;
        if (reload > 3) {
            String background_color;
            // In deep mode a missing color falls back to white, otherwise to black. Deep mode can
            // be 1 here with an empty color, because an image is configured whenever this path
            // runs.
            if(isDeepColorMode()==1) {
                if(TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
                    background_color="#ffffff";
                } else {
                    background_color=RoomInfo.getInstance().getBackgroundcolor();
                }
            } else {
                if(TextUtils.isEmpty(RoomInfo.getInstance().getBackgroundcolor())) {
                    background_color="#000000";
                } else {
                    background_color=RoomInfo.getInstance().getBackgroundcolor();
                }
            }
            class_background.setBackgroundColor(Color.parseColor(background_color));
        } else {
            //重新加载背景
            class_background.post(() -> setClassBackground(class_background));
        }
    }

    /**
     * Replaces any previously stored callback.
     */
    public void setDownloadCallBack(DownloadCallBack callBack) {
        this.downloadCallBack = callBack;
    }

    /**
     * 共享屏幕UI修改
     */
    public void setShareScreenUI(ClassRoomTitleBarView classRoomTitleBarView) {
        // A shade of 0 gets the light drawable; any other value gets the black one.
        if (isDeepColorMode() == 0) {
            classRoomTitleBarView.ivShareScreen.setBackgroundResource(R.drawable.tk_select_screen_share_light);
        } else {
            classRoomTitleBarView.ivShareScreen.setBackgroundResource(R.drawable.tk_select_screen_share_black);
        }
    }

    /**
     * 极速模式按钮UI修改
     */
    public void setSpeedModeUI(ClassRoomTitleBarView classRoomTitleBarView) {
        if (isDeepColorMode() == 0) {
            // cb_speed_mode is a static field of ClassRoomTitleBarView, so the view changed does
            // not depend on the argument passed in.
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed_grey);
        } else {
            ClassRoomTitleBarView.cb_speed_mode.setBackgroundResource(R.drawable.tk_select_speed_black);
        }
    }

    /**
     * 设置上课计时的显示状态
     */
    public void setTimeVisibility(ClassRoomTitleBarView classRoomTitleBarView, int visibility) {
        // Toggles only the five clock text views; their *_online counterparts keep their current
        // visibility.
        classRoomTitleBarView.txt_hour.setVisibility(visibility);
        classRoomTitleBarView.txt_mao_01.setVisibility(visibility);
        classRoomTitleBarView.txt_min.setVisibility(visibility);
        classRoomTitleBarView.txt_mao_02.setVisibility(visibility);
        classRoomTitleBarView.txt_ss.setVisibility(visibility);
    }

    /**
     * A shade of 1 gives dark text (color_232325); any other value, including 0, gives light text
     * (color_F2F2F2). Once class has begun, the clock is shown and tv_statue hidden. Before that,
     * the clock is hidden and tv_statue is recolored, but its visibility is left as it was.
     */
    public void setTopBarTimeUi(ClassRoomTitleBarView classRoomTitleBarView) {
        // Context.getColor(int) used below requires API level 23 or higher.
        Context context = classRoomTitleBarView.tv_statue.getContext();
        if (isDeepColorMode() == 1) {
            if (RoomSession.isClassBegin) {
                setTimeVisibility(classRoomTitleBarView, View.VISIBLE);
                classRoomTitleBarView.tv_statue.setVisibility(View.GONE);
                classRoomTitleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_green);
                classRoomTitleBarView.txt_hour.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_mao_01.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_min.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_mao_02.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_ss.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_hour_online.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_mao_01_online.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_min_online.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_mao_02_online.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.txt_ss_online.setTextColor(context.getColor(R.color.color_232325));
            } else {
                setTimeVisibility(classRoomTitleBarView, View.GONE);
                classRoomTitleBarView.tv_statue.setTextColor(context.getColor(R.color.color_232325));
                classRoomTitleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_red);
            }
            // The online-count icon and text are styled the same way whether or not class has
            // begun.
            classRoomTitleBarView.iv_online_number.setImageResource(R.drawable.tk_icon_people_deepcolor);
            classRoomTitleBarView.tv_online_number.setTextColor(Color.parseColor("#CC303030"));
        } else {
            if (RoomSession.isClassBegin) {
                setTimeVisibility(classRoomTitleBarView, View.VISIBLE);
                classRoomTitleBarView.tv_statue.setVisibility(View.GONE);
                classRoomTitleBarView.view_statue.setBackgroundResource(R.drawable.tk_classing_clock_grey);
                classRoomTitleBarView.txt_hour.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_mao_01.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_min.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_mao_02.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_ss.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_hour_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_mao_01_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_min_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_mao_02_online.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.txt_ss_online.setTextColor(context.getColor(R.color.color_F2F2F2));
            } else {
                setTimeVisibility(classRoomTitleBarView, View.GONE);
                classRoomTitleBarView.tv_statue.setTextColor(context.getColor(R.color.color_F2F2F2));
                classRoomTitleBarView.view_statue.setBackgroundResource(R.drawable.tk_unclassing_clock_grey);
            }
            classRoomTitleBarView.iv_online_number.setImageResource(R.drawable.tk_icon_people_grey);
            classRoomTitleBarView.tv_online_number.setTextColor(Color.parseColor("#F2F2F2"));
        }
    }

    public void setTopRightUI(ClassRoomTitleBarView classRoomTitleBarView) {
        //举报按钮权限
        if (RoomControler.isShowReportProblem() && !TKUserUtil.mySelf_isPatrolAndParent()) {
            //帮助未隐藏时均可举报，否则旁听、学生和观众不可以举报
            if (!RoomControler.isHideShowHelp()
                    || !(TKUserUtil.mySelf_isAuditors() || TKUserUtil.mySelf_isStudent() || TKUserUtil.mySelf_isSpectator())) {
                classRoomTitleBarView.ivReportProblem.setVisibility(View.VISIBLE);
            } else {
                classRoomTitleBarView.ivReportProblem.setVisibility(View.GONE);
            }
        } else if (RoomControler.allowAppPatrolReport() && TKUserUtil.mySelf_isPatrolAndParent()) {
            classRoomTitleBarView.ivReportProblem.setVisibility(View.VISIBLE);
        } else {
            classRoomTitleBarView.ivReportProblem.setVisibility(View.GONE);
        }
        //家长不能调线 不能强制刷新
        if (TKUserUtil.mySelf_isParent() || RoomControler.isHideNetworkAndRefresh()) {
            classRoomTitleBarView.llyt_net_line.setVisibility(View.GONE);
            classRoomTitleBarView.ivRefreshRoom.setVisibility(View.GONE);
        } else {
            classRoomTitleBarView.llyt_net_line.setVisibility(View.VISIBLE);
            classRoomTitleBarView.ivRefreshRoom.setVisibility(View.VISIBLE);
        }
        // Shade 0 uses the grey icon set with light #F2F2F2 text; any other value uses the black
        // set with dark #FF232325 text and a half-transparent #80232325 notice line.
        if (isDeepColorMode() == 0) {
            classRoomTitleBarView.ivFocusMode.setBackgroundResource(R.drawable.focusmode);
            classRoomTitleBarView.ivRefreshRoom.setBackgroundResource(R.drawable.tk_img_force_refresh);
            classRoomTitleBarView.ivChangeNetLine.setBackgroundResource(R.drawable.tk_img_change_net_line);
            classRoomTitleBarView.iv_arrow_net.setImageResource(R.drawable.tk_arrow_down);
            classRoomTitleBarView.iv_time_arrow.setImageResource(R.drawable.tk_arrow_down);
            classRoomTitleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_grey);
            classRoomTitleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list_grey);
            classRoomTitleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list_grey);
            classRoomTitleBarView.share.setBackgroundResource(R.drawable.tk_selector_share_grey);
            // cb_tool_case and cb_control are static fields of ClassRoomTitleBarView, reached
            // through the class rather than the argument.
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_grey);
            classRoomTitleBarView.cb_layout.setBackgroundResource(R.drawable.tk_selector_layout_case);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_grey);
            classRoomTitleBarView.img_status.setBackgroundResource(R.drawable.tk_selector_record_grey);
            classRoomTitleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo_grey);
            classRoomTitleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection_grey);
            classRoomTitleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection_grey);
            classRoomTitleBarView.img_back.setImageResource(R.drawable.icon_back_grey);
            classRoomTitleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera_grey);
            classRoomTitleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list_grey);
            classRoomTitleBarView.iv_actionbar_notice.setBackgroundResource(R.drawable.tk_ic_notice_grey);
            classRoomTitleBarView.tv_actionbar_notice.setTextColor(Color.parseColor("#F2F2F2"));
            classRoomTitleBarView.tk_line_name.setTextColor(Color.parseColor("#F2F2F2"));
            classRoomTitleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            classRoomTitleBarView.ivFocusMode.setBackgroundResource(R.drawable.focusmode_gray);
            classRoomTitleBarView.ivRefreshRoom.setBackgroundResource(R.drawable.tk_img_force_refresh_gray);
            classRoomTitleBarView.ivChangeNetLine.setBackgroundResource(R.drawable.tk_img_change_net_line_gray);
            classRoomTitleBarView.iv_arrow_net.setImageResource(R.drawable.tk_arrow_down_grey);
            classRoomTitleBarView.iv_time_arrow.setImageResource(R.drawable.tk_arrow_down_grey);
            classRoomTitleBarView.ivReportProblem.setBackgroundResource(R.drawable.tk_report_problem_black);
            classRoomTitleBarView.img_status.setBackgroundResource(R.drawable.tk_selector_record_black);
            classRoomTitleBarView.cb_member_list.setBackgroundResource(R.drawable.tk_selector_member_list_black);
            classRoomTitleBarView.cb_file_person_media_list.setBackgroundResource(R.drawable.tk_selector_file_person_media_list_black);
            classRoomTitleBarView.share.setBackgroundResource(R.drawable.tk_selector_share_black);
            ClassRoomTitleBarView.cb_tool_case.setBackgroundResource(R.drawable.tk_selector_tool_case_black);
            classRoomTitleBarView.cb_layout.setBackgroundResource(R.drawable.tk_selector_layout_case_black);
            ClassRoomTitleBarView.cb_control.setBackgroundResource(R.drawable.tk_selector_control_black);
            classRoomTitleBarView.cb_choose_photo.setBackgroundResource(R.drawable.tk_selector_choose_photo_black);
            classRoomTitleBarView.eye_protection.setBackgroundResource(R.drawable.tk_selector_eye_protection_black);
            classRoomTitleBarView.cb_setting.setBackgroundResource(R.drawable.tk_selector_setting_protection_black);
            classRoomTitleBarView.img_back.setImageResource(R.drawable.icon_back_black);
            classRoomTitleBarView.flipCamera.setImageResource(R.drawable.tk_flip_camera_black);
            classRoomTitleBarView.playBackList.setBackgroundResource(R.drawable.tk_selector_playback_list_black);
            classRoomTitleBarView.iv_actionbar_notice.setBackgroundResource(R.drawable.tk_ic_notice_deepcolor);
            classRoomTitleBarView.tv_actionbar_notice.setTextColor(Color.parseColor("#FF232325"));
            classRoomTitleBarView.tk_line_name.setTextColor(Color.parseColor("#FF232325"));
            classRoomTitleBarView.view_actionbar_item_notice_line.setBackgroundColor(Color.parseColor("#80232325"));
        }
    }

    /**
     * Single-method callback stored by setDownloadCallBack.
     */
    public interface DownloadCallBack {
        void onSuccess();
    }

    /**
     * Static entry point that reloads the background through the given instance, including its
     * retry counter and handler.
     */
    public static void refreshClassBackground(SkinUtil skinUtil, ImageView classBackground) {
        skinUtil.setClassBackground(classBackground);
    }
}
