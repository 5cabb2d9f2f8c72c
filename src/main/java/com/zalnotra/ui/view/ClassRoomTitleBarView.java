/*
 * Builds the classroom's top bar. When inflation finishes, it inflates its own layout into itself,
 * looks up every button, label and clock view into public fields, and sizes the square buttons for
 * a pad or a phone. The hosting screen then wires one click listener and one checked-change
 * listener to the controls through initOnClick, and it drives the bar by calling the public
 * methods as room state changes. Visibility rules for the upload, file-list, tool-case, time-arrow
 * and record-status views combine the local user's role from TKUserUtil with room flags from
 * RoomSession, RoomOperation and RoomControler. Three clocks are written as two-digit hours,
 * minutes and seconds: a pre-class countdown run by a CountDownTimer, the elapsed class time, and
 * the online time.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.room.RoomSession;
import com.zalnotra.skin.SkinUtil;
import com.zalnotra.toolcase.toolsmenu.ToolsPopupWindow;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.UserPropertyUtil;
import com.zalnotra.utils.TKUserUtil;

import java.text.DecimalFormat;

public class ClassRoomTitleBarView extends RelativeLayout {

    public ImageView img_back;
    public MarqueeTextView tvRewardTitle;
    public ImageView img_status;
    /**
     * These five views are static, so each newly inflated bar overwrites them. Every instance, and
     * static callers such as setToolsBg, then work on the views of the bar inflated last. They
     * stay null until at least one bar has finished inflating.
     */
    public static LinearLayout ll_group_discussing;
    public static TextView tv_group_discussing;
    public TextView tv_statue;
    public View view_statue;
    /**
     * Holds the single running pre-class countdown. It is cleared before a new one starts and by
     * onStopTime.
     */
    private CountDownTimer countdownToClass;
    public TextView txt_disband;
    public TextView txt_list;
    public TextView txt_go_big_class;
    public TextView txt_class_begin;
    public TextView txt_hand_up;
    public TextView txt_hour;
    public TextView txt_min;
    public TextView txt_ss;
    public TextView txt_mao_01;
    public TextView txt_mao_02;
    public TextView tvGiftNum;
    public View vLineGifReward;
    public ImageView iconGif;
    public TextView txt_mao_02_online;
    public TextView txt_mao_01_online;
    public TextView txt_hour_online;
    public TextView txt_min_online;
    public TextView txt_ss_online;
    public LinearLayout ll_time_text;
    public LinearLayout ll_online_time;
    public ImageView iv_hand_up;
    public RelativeLayout rl_hand_up;
    public CheckBox cb_setting;
    public CheckBox share;
    public CheckBox cb_file_person_media_list;
    public static CheckBox cb_tool_case;
    public CheckBox cb_layout;
    public CheckBox cb_member_list;
    public CheckBox cb_choose_photo;
    public static CheckBox cb_control;
    public static CheckBox cb_speed_mode;
    public ImageView flipCamera;
    public ImageView playBackList;
    public RelativeLayout rl_member_list;
    public RelativeLayout title_bar_parent;
    public LinearLayout ll_action_bar_item_notice;
    public LinearLayout ll_action_bar_container;
    public LinearLayout llyt_net_line;
    public LinearLayout llyt_back;
    public CheckBox eye_protection;
    public LinearLayout ll_top;
    public LinearLayout llyt_time;
    public LinearLayout llyt_time_content;
    public LinearLayout ll_online_number;
    public ImageView iv_online_number;
    public ImageView ivRefreshRoom;
    public ImageView ivFocusMode;
    public ImageView ivChangeNetLine;
    public ImageView iv_arrow_net;
    public ImageView ivShareScreen;
    public ImageView ivReportProblem;
    public TextView tv_online_number;
    public LinearLayout re_top_right;
    public ImageView iv_time_arrow;
    public TextView tk_line_name;
    public View member_red_tip;
    public String rewardId;
    public LinearLayout llRewardTitle;
    public TextView tv_actionbar_notice;
    public ImageView iv_actionbar_notice;
    public ImageView ivRewardTitle;
    public View view_actionbar_item_notice_line;
    public boolean isDevicePad;
    /**
     * Edge length of the main square buttons on pads; phoneWidth is the phone size. setViewSize
     * writes these straight into LayoutParams, so they are pixels.
     */
    public int padWidth = 34;
    public int phoneWidth = 27;
    //上课时长和倒计时上课时间转换时用到的格式
    private final DecimalFormat decimalFormat = new DecimalFormat("00");


    public ClassRoomTitleBarView(Context context) {
        this(context, null);
    }

    public ClassRoomTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context mContext;

    /**
     * Only stores the context. No child views exist yet, so every view field stays null until
     * onFinishInflate runs.
     */
    public ClassRoomTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Inflates the title-bar layout with this view as the attached root, so its children become
     * children of this RelativeLayout. isDevicePad must be set before initView, because initView
     * and setViewSize choose visibility and sizes from it.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(mContext).inflate(R.layout.tk_class_room_title_bar, this, true);
        isDevicePad = Tools.isPad(mContext);
        initView();
        initData();
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


    }

    private void initData() {
    }

    /**
     * Looks up each child by id into its field. Every id used here must exist in the inflated
     * layout, because most methods use these fields directly.
     */
    private void initView() {
        txt_hand_up = findViewById(R.id.txt_hand_up);
        rl_hand_up = findViewById(R.id.rl_hand_up);
        iv_hand_up = findViewById(R.id.iv_hand_up);
        txt_class_begin = findViewById(R.id.txt_class_begin);
        txt_go_big_class = findViewById(R.id.txt_go_big_class);
        txt_list = findViewById(R.id.txt_list);
        txt_disband = findViewById(R.id.txt_disband);
        cb_setting = findViewById(R.id.cb_setting);
        flipCamera = findViewById(R.id.flip_camera);
        eye_protection = findViewById(R.id.eye_protection);
        cb_file_person_media_list = findViewById(R.id.cb_file_person_media_list);
        cb_tool_case = findViewById(R.id.cb_tool_case);
        cb_layout = findViewById(R.id.cb_layout);
        cb_control = findViewById(R.id.cb_control);
        cb_choose_photo = findViewById(R.id.cb_choose_photo);
        share = findViewById(R.id.share);
        playBackList = findViewById(R.id.playback_list);
        rl_member_list = findViewById(R.id.rl_member_list);
        cb_member_list = findViewById(R.id.cb_member_list);
        cb_speed_mode = findViewById(R.id.cb_speed_mode);
        ll_action_bar_container = findViewById(R.id.ll_action_bar_container);
        ll_action_bar_item_notice = findViewById(R.id.ll_action_bar_item_notice);
        view_actionbar_item_notice_line = findViewById(R.id.view_actionbar_item_notice_line);
        ivShareScreen = findViewById(R.id.tk_iv_share_screen);
        ivReportProblem = findViewById(R.id.iv_report_problem);
        iv_actionbar_notice = findViewById(R.id.iv_actionbar_notice);
        tv_actionbar_notice = findViewById(R.id.tv_actionbar_notice);
        re_top_right = findViewById(R.id.re_top_right);
        txt_mao_01 = findViewById(R.id.txt_mao_01);
        txt_mao_02 = findViewById(R.id.txt_mao_02);
        txt_mao_02_online = findViewById(R.id.txt_mao_02_online);
        txt_mao_01_online = findViewById(R.id.txt_mao_01_online);
        txt_hour = findViewById(R.id.txt_hour);
        txt_min = findViewById(R.id.txt_min);
        txt_ss = findViewById(R.id.txt_ss);
        tv_statue = findViewById(R.id.tv_statue);
        view_statue = findViewById(R.id.view_statue);
        ll_online_number = findViewById(R.id.ll_online_number);
        tv_online_number = findViewById(R.id.tv_online_number);
        iv_online_number = findViewById(R.id.iv_online_number);
        llyt_time = findViewById(R.id.llyt_time);
        llyt_time_content = findViewById(R.id.llyt_time_content);
        ll_top = findViewById(R.id.ll_top);
        img_back = findViewById(R.id.img_back);
        llyt_back = findViewById(R.id.llyt_back);
        ll_group_discussing = findViewById(R.id.ll_group_discussing);
        tv_group_discussing = findViewById(R.id.tv_group_discussing);
        member_red_tip = findViewById(R.id.member_red_tip);
        title_bar_parent = findViewById(R.id.title_bar_parent);
        ivRefreshRoom = findViewById(R.id.tk_img_refresh_room);
        ivFocusMode = findViewById(R.id.tk_img_focus);
        ivChangeNetLine = findViewById(R.id.tk_img_change_net_line);
        llyt_net_line = findViewById(R.id.llyt_net_line);
        tk_line_name = findViewById(R.id.tk_line_name);
        iv_arrow_net = findViewById(R.id.iv_arrow_net);
        llRewardTitle = findViewById(R.id.ll_reward_title);
        iconGif = findViewById(R.id.icon_gif);
        tvGiftNum = findViewById(R.id.txt_gift_num);
        vLineGifReward = findViewById(R.id.vLineGifReward);
        ivRewardTitle = findViewById(R.id.iv_reward_title);
        tvRewardTitle = findViewById(R.id.tv_reward_title);
        ll_time_text = findViewById(R.id.ll_time_text);
        ll_online_time = findViewById(R.id.ll_online_time);
        txt_hour_online = findViewById(R.id.txt_hour_online);
        txt_min_online = findViewById(R.id.txt_min_online);
        txt_ss_online = findViewById(R.id.txt_ss_online);
        iv_time_arrow = findViewById(R.id.iv_time_arrow);
        img_status = findViewById(R.id.img_status);

        // The net-line name and its arrow are shown on pads and set to GONE on phones.
        tk_line_name.setVisibility(isDevicePad ? VISIBLE : GONE);
        iv_arrow_net.setVisibility(isDevicePad ? VISIBLE : GONE);

        // Sizing runs after all lookups because it reads the LayoutParams of the views found
        // above.
        setViewSize();
    }

    /**
     * 设置工具栏按钮selector
     *
     * @param grouping :控制按钮是否可用
     */
    public static void setToolsBg(boolean grouping) {
        // Chooses among four drawables. With grouping true it uses the control selector, otherwise
        // an unselected look. Each comes in a deep variant when isDeepColorMode() returns 1, and a
        // light one for any other value. Works on the static cb_control, so a bar must have been
        // inflated first.
        int res;
        if (grouping) {
            if (SkinUtil.getInstance().isDeepColorMode() == 1) {
                res = R.drawable.tk_selector_control_black;
            } else {
                res = R.drawable.tk_selector_control;
            }
        } else {
            if (SkinUtil.getInstance().isDeepColorMode() == 1) {
                res = R.drawable.tk_control_unselect_deep;
            } else {
                res = R.drawable.tk_control_unselect_undeep;
            }
        }
        cb_control.setBackgroundResource(res);
        cb_control.setEnabled(grouping);
        // The popup receives the inverse flag: setToolsBg(true) enables cb_control and passes
        // false, while setToolsBg(false) disables it and passes true.
        ToolsPopupWindow.getInstance().updateForGrouping(!grouping);
    }

    /**
     * 设置标题栏按钮的尺寸
     */
    private void setViewSize() {

        // Each cast must match the type of the parent the view sits in within the inflated layout,
        // or a ClassCastException is thrown. Example: on a pad every button here becomes 34 by 34
        // pixels, on a phone 27 by 27.
        LinearLayout.LayoutParams backLayout = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        backLayout.width = isDevicePad ? padWidth : phoneWidth;
        backLayout.height = isDevicePad ? padWidth : phoneWidth;
        // setLayoutParams is called after editing the object so the view requests a new layout
        // with the new size.
        img_back.setLayoutParams(backLayout);

        LinearLayout.LayoutParams shareLayout = (LinearLayout.LayoutParams) ivShareScreen.getLayoutParams();
        shareLayout.width = isDevicePad ? padWidth : phoneWidth;
        shareLayout.height = isDevicePad ? padWidth : phoneWidth;
        ivShareScreen.setLayoutParams(shareLayout);

        LinearLayout.LayoutParams reportProblemLayout = (LinearLayout.LayoutParams) ivReportProblem.getLayoutParams();
        reportProblemLayout.width = isDevicePad ? padWidth : phoneWidth;
        reportProblemLayout.height = isDevicePad ? padWidth : phoneWidth;
        ivReportProblem.setLayoutParams(reportProblemLayout);

        LinearLayout.LayoutParams speedLayout = (LinearLayout.LayoutParams) cb_speed_mode.getLayoutParams();
        speedLayout.width = isDevicePad ? padWidth : phoneWidth;
        speedLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_speed_mode.setLayoutParams(speedLayout);

        // LayoutParams here resolves to RelativeLayout.LayoutParams through this class's
        // superclass, unlike the LinearLayout casts around it. The member-list checkbox must
        // therefore sit in a RelativeLayout parent.
        LayoutParams memberListLayout = (LayoutParams) cb_member_list.getLayoutParams();
        memberListLayout.width = isDevicePad ? padWidth : phoneWidth;
        memberListLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_member_list.setLayoutParams(memberListLayout);

        LinearLayout.LayoutParams playbackListLayout = (LinearLayout.LayoutParams) playBackList.getLayoutParams();
        playbackListLayout.width = isDevicePad ? padWidth : phoneWidth;
        playbackListLayout.height = isDevicePad ? padWidth : phoneWidth;
        playBackList.setLayoutParams(playbackListLayout);

        LinearLayout.LayoutParams shareLayout1 = (LinearLayout.LayoutParams) share.getLayoutParams();
        shareLayout1.width = isDevicePad ? padWidth : phoneWidth;
        shareLayout1.height = isDevicePad ? padWidth : phoneWidth;
        share.setLayoutParams(shareLayout1);

        LinearLayout.LayoutParams filePersonMediaListLayout = (LinearLayout.LayoutParams) cb_file_person_media_list.getLayoutParams();
        filePersonMediaListLayout.width = isDevicePad ? padWidth : phoneWidth;
        filePersonMediaListLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_file_person_media_list.setLayoutParams(filePersonMediaListLayout);

        LinearLayout.LayoutParams layoutTool = (LinearLayout.LayoutParams) cb_tool_case.getLayoutParams();
        layoutTool.width = isDevicePad ? padWidth : phoneWidth;
        layoutTool.height = isDevicePad ? padWidth : phoneWidth;
        cb_tool_case.setLayoutParams(layoutTool);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cb_layout.getLayoutParams();
        layoutParams.width = isDevicePad ? padWidth : phoneWidth;
        layoutParams.height = isDevicePad ? padWidth : phoneWidth;
        cb_layout.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams controlLayout = (LinearLayout.LayoutParams) cb_control.getLayoutParams();
        controlLayout.width = isDevicePad ? padWidth : phoneWidth;
        controlLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_control.setLayoutParams(controlLayout);

        LinearLayout.LayoutParams photoLayout = (LinearLayout.LayoutParams) cb_choose_photo.getLayoutParams();
        photoLayout.width = isDevicePad ? padWidth : phoneWidth;
        photoLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_choose_photo.setLayoutParams(photoLayout);

        LinearLayout.LayoutParams eyeProtectionLayout = (LinearLayout.LayoutParams) eye_protection.getLayoutParams();
        eyeProtectionLayout.width = isDevicePad ? padWidth : phoneWidth;
        eyeProtectionLayout.height = isDevicePad ? padWidth : phoneWidth;
        eye_protection.setLayoutParams(eyeProtectionLayout);

        LinearLayout.LayoutParams flipCameraLayout = (LinearLayout.LayoutParams) flipCamera.getLayoutParams();
        flipCameraLayout.width = isDevicePad ? padWidth : phoneWidth;
        flipCameraLayout.height = isDevicePad ? padWidth : phoneWidth;
        flipCamera.setLayoutParams(flipCameraLayout);

        LinearLayout.LayoutParams settingLayout = (LinearLayout.LayoutParams) cb_setting.getLayoutParams();
        settingLayout.width = isDevicePad ? padWidth : phoneWidth;
        settingLayout.height = isDevicePad ? padWidth : phoneWidth;
        cb_setting.setLayoutParams(settingLayout);


        // The small refresh, net-line and record-status icons use 20 pixels on pads and 16 on
        // phones, not padWidth or phoneWidth.
        LinearLayout.LayoutParams refreshLayout = (LinearLayout.LayoutParams) ivRefreshRoom.getLayoutParams();
        refreshLayout.width = isDevicePad ? 20 : 16;
        refreshLayout.height = isDevicePad ? 20 : 16;
        ivRefreshRoom.setLayoutParams(refreshLayout);

        LinearLayout.LayoutParams changeNetLineLayout = (LinearLayout.LayoutParams) ivChangeNetLine.getLayoutParams();
        changeNetLineLayout.width = isDevicePad ? 20 : 16;
        changeNetLineLayout.height = isDevicePad ? 20 : 16;
        ivChangeNetLine.setLayoutParams(changeNetLineLayout);

        LinearLayout.LayoutParams imgStatusLayout = (LinearLayout.LayoutParams) img_status.getLayoutParams();
        imgStatusLayout.width = isDevicePad ? 20 : 16;
        imgStatusLayout.height = isDevicePad ? 20 : 16;
        img_status.setLayoutParams(imgStatusLayout);

    }

    /**
     * Joins whatever the three elapsed-time labels last showed, for example "01:02:05". It does
     * not read the online-time labels or any timer.
     */
    public String getTimeString() {
        return txt_hour.getText().toString() + ":" + txt_min.getText().toString() + ":" + txt_ss.getText().toString();
    }

    /**
     * 设置是否显示上下课时间剪头
     */
    public void isShowTimeArrow() {
        // The arrow shows only when the local user is a teacher and RoomSession.isClassBegin is
        // true. The null check skips the update when the arrow view was not found.
        if (iv_time_arrow != null) {
            iv_time_arrow.setVisibility(TKUserUtil.mySelf_isTeacher() && RoomSession.isClassBegin ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * @param state true隐藏 false显示
     * @Description 隐藏或恢复工具箱
     */
    public void hideToolView(boolean state) {
        // The tag marks that this method hid the tool case. Hiding sets the tag only when the case
        // was visible, and restoring shows the case only if the tag is set, then clears it. A case
        // hidden some other way therefore stays hidden on restore. A second hide while the case is
        // already GONE changes nothing and keeps the tag.
        if (state) {
            if (cb_tool_case.getVisibility() == View.VISIBLE) {
                cb_tool_case.setTag(true);
                cb_tool_case.setVisibility(View.GONE);
            } else {
                return;
            }
        } else {
            if (cb_tool_case.getTag() == null) {
                return;
            } else {
                cb_tool_case.setTag(null);
                cb_tool_case.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Casts this view's own LayoutParams, so the title bar must be placed inside a RelativeLayout.
     */
    public RelativeLayout.LayoutParams getTitleBarLayoutParams() {
        return (RelativeLayout.LayoutParams) this.getLayoutParams();
    }

    /**
     * One OnClickListener serves all plain views and one OnCheckedChangeListener serves all
     * checkboxes, so each listener must tell the sources apart by the view it receives. Call this
     * only after inflation, since the fields are null before onFinishInflate.
     */
    public void initOnClick(View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        txt_class_begin.setOnClickListener(onClickListener);
        llyt_back.setOnClickListener(onClickListener);
        flipCamera.setOnClickListener(onClickListener);
        llyt_time.setOnClickListener(onClickListener);
        cb_choose_photo.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_control.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_setting.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_file_person_media_list.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_tool_case.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_layout.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_member_list.setOnCheckedChangeListener(onCheckedChangeListener);
        cb_speed_mode.setOnCheckedChangeListener(onCheckedChangeListener);
        txt_go_big_class.setOnClickListener(onClickListener);
        txt_list.setOnClickListener(onClickListener);
        txt_disband.setOnClickListener(onClickListener);
        ivShareScreen.setOnClickListener(onClickListener);
        ivReportProblem.setOnClickListener(onClickListener);
        rl_hand_up.setOnClickListener(onClickListener);
        eye_protection.setOnCheckedChangeListener(onCheckedChangeListener);
        share.setOnCheckedChangeListener(onCheckedChangeListener);
        playBackList.setOnClickListener(onClickListener);
        ll_action_bar_item_notice.setOnClickListener(onClickListener);
        llyt_net_line.setOnClickListener(onClickListener);
        ivRefreshRoom.setOnClickListener(onClickListener);
        ll_time_text.setOnClickListener(onClickListener);
        ll_online_time.setOnClickListener(onClickListener);
        iv_time_arrow.setOnClickListener(onClickListener);
    }

    /**
     * @param canupload true表示外部控制，有老师控制是否能上传 false直接不显示相机图标
     *                  true:canupload==true，显示，否则不显示
     *                  false：老师有标注显示，否则不显示
     * @Title: onImageUpload
     */
    public void onImageUpload(boolean canupload) {
        // Visibility is set from canupload first, and the later checks can only hide the button.
        // If the user has a "canupload" property, it must be true; otherwise
        // RoomControler.isShowUploadImageCourse() must be true. Example: a student with canupload
        // true whose property is not true ends up GONE. Non-students never see the button.
        if (TKUserUtil.mySelf_isStudent()) {
            cb_choose_photo.setVisibility(canupload ? View.VISIBLE : View.GONE);

            if (TKUserUtil.mySelf().getProperties().containsKey("canupload")) {
                if (!UserPropertyUtil.isSelfPropertyTrue("canupload")) {
                    cb_choose_photo.setVisibility(View.GONE);
                }
            } else {
                if (!RoomControler.isShowUploadImageCourse()) {
                    cb_choose_photo.setVisibility(View.GONE);
                }
            }
        } else {
            cb_choose_photo.setVisibility(View.GONE);
        }
    }


    /**
     * 同屏时，老师和巡课隐藏课件列表按钮，学生按同屏状态控制上传按钮
     */
    public void onShareScreenTabbarUi(boolean isOnPlay) {
        // Teachers and patrol users lose the file list while isOnPlay is true. Everyone else goes
        // through onImageUpload with the inverted flag, so a student's upload button is hidden
        // during playback and follows its normal rules again afterwards.
        if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isPatrol()) {
            cb_file_person_media_list.setVisibility(isOnPlay ? View.GONE : View.VISIBLE);
        } else {
            onImageUpload(!isOnPlay);
        }
        // The tool popup is told about screen sharing for every role and for both states.
        ToolsPopupWindow.getInstance().screenShare();
    }

    /**
     * 开始倒计时
     *
     * @param serverTime 当前时间(秒)
     */
    public void onStartNoInClassTime(long serverTime) {
        // Works in seconds: starttime minus serverTime, multiplied by 1000 for the timer. If the
        // start time has already passed, the duration is zero or negative, and CountDownTimer
        // finishes without a tick, leaving the labels as they were.
        long inClassTime = RoomInfo.getInstance().starttime - serverTime;
        // Cancelling here stops an earlier countdown from writing into the same labels. Its
        // onFinish body is empty, so calling it adds nothing beyond the cancel.
        if (countdownToClass != null) {
            countdownToClass.cancel();
            countdownToClass.onFinish();
            countdownToClass = null;
        }
        // The clock digits and both colons are made visible before the first tick writes into
        // them.
        txt_hour.setVisibility(View.VISIBLE);
        txt_min.setVisibility(View.VISIBLE);
        txt_mao_01.setVisibility(View.VISIBLE);
        txt_mao_02.setVisibility(View.VISIBLE);
        txt_ss.setVisibility(View.VISIBLE);
        // Ticks every second, and the first tick comes at start, so the labels show the full
        // remaining time straight away.
        countdownToClass = new CountDownTimer(inClassTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into day, hour, minute and second parts.
                // Example: 90061000 ms gives ss 90061, mm 1501, hh 25 and dd 1. The day branch
                // reduces these to 1 s, 1 min and 1 h, shown as 01:01:01, with one day in the pad
                // status text. Below a day, hh is already under 24, so only minutes and seconds
                // need reducing.
                long ss = millisUntilFinished / 1000;
                long mm = ss / 60;
                long hh = mm / 60;
                long dd = hh / 24;

                if (dd > 0) {
                    ss = ss - mm * 60;
                    mm = mm - hh * 60;
                    hh = hh - dd * 24;
                } else {
                    ss = ss - mm * 60;
                    mm = mm - hh * 60;
                }
                String sHour = decimalFormat.format(hh);
                String sMin = decimalFormat.format(mm);
                String sSs = decimalFormat.format(ss);
                txt_hour.setText(sHour);
                txt_min.setText(sMin);
                txt_ss.setText(sSs);
                // The status text appears only on pads, with the day count appended when at least
                // one day remains. On phones it is set to an empty string on each tick.
                tv_statue.setText(isDevicePad ? mContext.getString(R.string.tk_countdown_to_class) + (dd > 0 ? mContext.getString(R.string.tk_countdown_to_class_in_day, String.valueOf(dd)) : "") : "");
            }

            @Override
            public void onFinish() {

            }
        };
        countdownToClass.start();
    }

    /**
     * 停止倒计时
     */
    public void onStopTime() {
        // Calls the empty onFinish directly and clears the field, so a later onStartNoInClassTime
        // starts fresh. With no timer running, this does nothing.
        if (countdownToClass != null) {
            countdownToClass.cancel();
            countdownToClass.onFinish();
            countdownToClass = null;
        }
    }

    /**
     * 更新上课时间
     */
    public void updateTime(boolean showTime) {
        String sHour;
        String sMin;
        String sSs;
        // When showTime is true, the elapsed clock resets to 00:00:00. Otherwise
        // RoomOperation.localTime is split as a count of seconds: 3725 gives 62 minutes and 1
        // hour, shown as 01:02:05. Hours are not capped at 24, and the "00" format pads to two
        // digits but prints more when needed.
        if (showTime) {
            sHour = "00";
            txt_hour.setText(sHour);
            sMin = "00";
            txt_min.setText(sMin);
            sSs = "00";
        } else {
            long time = RoomOperation.localTime;
            long minutes = time / 60;
            long hour = minutes / 60;
            sHour = decimalFormat.format(hour);
            sMin = decimalFormat.format(minutes - hour * 60);
            sSs = decimalFormat.format(time - minutes * 60);
            txt_hour.setText(sHour);
            txt_min.setText(sMin);
        }
        // Seconds are written once after both branches, since each branch only fills sSs for them.
        txt_ss.setText(sSs);
    }

    /**
     * 实时更新在线上课时间
     */
    public void updateOnlineTime(boolean showTime, long timeToClass) {
        String sHour;
        String sMin;
        String sSs;
        if (showTime) {
            sHour = "00";
            txt_hour_online.setText(sHour);
            sMin = "00";
            txt_min_online.setText(sMin);
            sSs = "00";
        } else {
            long time = RoomOperation.localTime;
            // Same split as updateTime, on the online labels, but localTime is capped at
            // timeToClass. Example: with timeToClass 1800 and localTime 2000, the clock shows
            // 00:30:00.
            time = time > timeToClass ? timeToClass : time;
            long minutes = time / 60;
            long hour = minutes / 60;

            sHour = decimalFormat.format(hour);
            sMin = decimalFormat.format(minutes - hour * 60);
            sSs = decimalFormat.format(time - minutes * 60);
            txt_hour_online.setText(sHour);
            txt_min_online.setText(sMin);
        }
        txt_ss_online.setText(sSs);
    }

    /** Shows the paid online time left, given in milliseconds, as hours, minutes and seconds. */
    public void setOnlineTime(String leftMillis) {
        // Long.parseLong throws NumberFormatException for null or non-numeric text. Milliseconds
        // become whole seconds by truncation, and negative values clamp to 0. Example: "3725999"
        // gives 3725 seconds, shown as 01:02:05, and "-4000" shows 00:00:00.
        long time = Math.max(0, Long.parseLong(leftMillis) / 1000);
        long minutes = time / 60;
        long hour = minutes / 60;
        txt_hour_online.setText(decimalFormat.format(hour));
        txt_min_online.setText(decimalFormat.format(minutes - hour * 60));
        txt_ss_online.setText(decimalFormat.format(time - minutes * 60));
    }

    public void showTimeType(int type) {
        // Switches the time area only before the class has begun; after that, calls leave both
        // rows as they are. Type 0 shows the elapsed-time row, and any other value shows the
        // online-time row.
        if (!RoomOperation.getInstance().isAlreadyBegin) {
            if (type == 0) {
                ll_time_text.setVisibility(View.VISIBLE);
                ll_online_time.setVisibility(View.GONE);
            } else {

                ll_time_text.setVisibility(View.GONE);
                ll_online_time.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Visibility follows the argument, while the enabled state follows RoomSession.isClassBegin at
     * the moment of the call. This view does not update the enabled state again later.
     */
    public void setRecordStatus(boolean isVisibility) {
        if (img_status != null) {
            img_status.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        }
        if (img_status != null) {
            img_status.setEnabled(RoomSession.isClassBegin);
        }
    }
}
