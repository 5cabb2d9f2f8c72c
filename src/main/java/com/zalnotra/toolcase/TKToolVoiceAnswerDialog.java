/*
 * Drives a singleton dialog for a timed voice-answer activity. It switches its layout between a
 * teacher setup stage, a teacher results stage and a student recording stage, going by the open
 * and start flags of the shared answer bean and the local user's role. The host calls initView and
 * then initData, which renders the view, fixes the default selections, registers the dialog as the
 * voice-test listener and fills in data; onStart then sizes the window. Later state changes arrive
 * through the listener callbacks, and all of them except onUpload first check that the dialog is
 * still present and attached. Start, redo, submit and permission actions go to an action listener
 * that the caller supplies through setListener, and the root view used for sizing comes from
 * setRootView.
 */
package com.zalnotra.toolcase;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cz.msebera.android.httpclient.util.TextUtils;
import com.airbnb.lottie.LottieAnimationView;
import com.zalnotra.R;
import com.zalnotra.adapter.VoiceAnswerAdapter;
import com.zalnotra.entity.VoiceLangEnum;
import com.zalnotra.tools.KeyBoardUtil;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.BaseClassRoomActivity;
import com.zalnotra.ui.dialog.BaseFragmentDialog;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.TKVoiceTestUtil;
import com.velmeren.room.TKRoomManager;
import com.velmeren.room.entity.RoomUser;

import java.util.Arrays;

/**
 * Acts both as the view and as the receiver of voice-test events; the fields below hold views
 * bound in initView and the current language and time selection.
 */
public class TKToolVoiceAnswerDialog extends BaseFragmentDialog implements TKVoiceTestUtil.VoiceTestListener {

    /**
     * Rebuilt on every result refresh; its media player is released before it is replaced and
     * again on detach.
     */
    private VoiceAnswerAdapter answerAdapter;

    /**
     * Receives start, redo, submit, permission and ready-end actions; every use is null-checked,
     * so without it those actions do nothing.
     */
    private TKVoiceTestUtil.VoiceActionListener listener;

    //根布局
    private View mRootView;

    //总布局
    private ConstraintLayout clParent;

    //老师标题
    private TextView tvTeaTitle;

    //关闭
    private ImageView ivClose;

    //选择语言
    private TextView tvLang;

    //选择时间
    private TextView tvTime;

    //语言Item
    private ConstraintLayout clLang;

    //时间Item
    private ConstraintLayout clTime;

    //开始按钮
    private TextView tvStart;

    //老师开始后的提示
    private Group groupTeaOpen;

    //老师已开始后得内容
    private Group groupTeaStart;

    //剩余时间
    private TextView tvTeaTimer;

    //参与人数
    private TextView tvTotalNum;

    //已经提交人数
    private TextView tvSubmitNum;

    //未提交人数
    private TextView tvUnsubmittedNum;

    //转换语音
    private CheckBox chTransVoice;

    //无提交时得展示
    private TextView tvSubmitEmpty;

    //已提交内容展示
    private RecyclerView rvAnswer;

    //倒计时准备
    private LottieAnimationView lavReady;

    //权限
    private ConstraintLayout clPermission;

    //正在录音
    private LottieAnimationView lavRecord;

    //学生内容
    private Group groupStu;

    //学生时间
    private TextView tvStuTimer;

    //重录
    private TextView tvRedo;

    //提交
    private TextView tvSubmit;

    //加载中
    private LottieAnimationView lavLoading;

    //语言
    private String lang;

    //时间
    private int time;

    //语言选择位置
    private int langPos;

    //时间选择位置
    private int timePos;

    //时间表
    private Integer[] timeArray = {10, 20, 30, 60};
    /**
     * Parallel to timeArray: the same index gives the label and its value, so both arrays must
     * keep the same length and order.
     */
    private String[] timeDescArray = {"10s", "20s", "30s", "60s"};

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built instance; it
     * is set back to null only in dismissDialog.
     */
    private static volatile TKToolVoiceAnswerDialog mInstance;


    /**
     * 获取单例
     */
    public static TKToolVoiceAnswerDialog getInstance() {
        // The unlocked check skips synchronizing once the dialog exists; the second check inside
        // the lock stops two threads that both saw null from creating two dialogs.
        if (mInstance == null) {
            synchronized (TKToolVoiceAnswerDialog.class) {
                if (mInstance == null) {
                    mInstance = new TKToolVoiceAnswerDialog();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取学生数量
     */
    private int getStuNum() {
        int stuNum = 0;
        // Counts users whose role equals 2 across all room users; with no such users the result is
        // 0.
        for (RoomUser user : TKRoomManager.getInstance().getUsers().values()) {
            if (user.getRole() == 2) {
                stuNum++;
            }
        }
        return stuNum;
    }

    /**
     * 转换语音选择
     */
    private void onTransVoiceChecked(CompoundButton button, boolean check) {
        if (null != answerAdapter) {
            // Passes the checkbox state to the adapter as its show-content flag and redraws all
            // rows; before the first result refresh there is no adapter, and the change is
            // ignored.
            answerAdapter.setShowContent(check);
            answerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 选择语言
     */
    private void selectLang(int pos) {
        // pos comes from the pop-up and indexes VoiceLangEnum.values(); the label and the language
        // code are read from the same constant, so they stay in step.
        langPos = pos;
        tvLang.setText(VoiceLangEnum.values()[pos].getDesc());
        lang = VoiceLangEnum.values()[pos].getLang();
    }

    /**
     * 选择语言Click
     */
    private void onLangClick(View view) {
        // Opens the shared pop-up anchored on the language row with the current position
        // preselected; the chosen index comes back through selectLang.
        VoiceAnswerSelectPopWindow.getInstance().showPopupWindow(requireActivity(), clLang, Arrays.asList(VoiceLangEnum.values()), langPos, this::selectLang);
    }

    /**
     * 选择时间
     */
    private void selectTime(int pos) {
        // Example: pos 2 shows "30s" and sets time to 30, because both arrays are read at the same
        // index.
        timePos = pos;
        tvTime.setText(timeDescArray[pos]);
        time = timeArray[pos];
    }

    /**
     * 选择时间Click
     */
    private void onTimeClick(View view) {
        VoiceAnswerSelectPopWindow.getInstance().showPopupWindow(requireActivity(), clTime, Arrays.asList(timeDescArray), timePos, this::selectTime);
    }

    /**
     * Moves the teacher from the ready animation to the results layout. updateData runs first
     * because in the started state it builds the adapter, so the later setChecked(true) can reach
     * it.
     */
    private void onTeaStart() {
        //更新数据
        updateData();
        //更新布局参数设置
        updateSize();
        //更新隐藏显示状态
        clParent.setBackground(mContext.getResources().getDrawable(R.drawable.tk_dialog_shadow));
        tvTeaTitle.setVisibility(View.VISIBLE);
        ivClose.setVisibility(View.VISIBLE);
        groupTeaStart.setVisibility(View.VISIBLE);
        chTransVoice.setChecked(true);
        lavReady.setVisibility(View.GONE);
    }

    /**
     * 显示答题结果
     */
    private void updateResult() {
        // Frees the replaced adapter's media player before its reference is dropped.
        if (null != answerAdapter) {
            answerAdapter.releaseMediaPlayer();
        }
        answerAdapter = null;
        // A fresh adapter is built from the bean's submitted-user list on each call instead of the
        // old one being updated in place.
        answerAdapter = new VoiceAnswerAdapter(requireContext(), TKVoiceTestUtil.getInstance().getVoiceAnswerBean().getSummitUserBeanList(), R.layout.item_voice_answer);
        answerAdapter.setNeedScaleView(false);
        rvAnswer.setAdapter(answerAdapter);
        rvAnswer.setLayoutManager(new LinearLayoutManager(requireContext()));
        //只添加一次间距，避免重复刷新时间距叠加
        if (rvAnswer.getItemDecorationCount() == 0) {
            rvAnswer.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds a 2 dp gap below every row, converted to pixels for the current screen
                    // density.
                    outRect.bottom = KeyBoardUtil.dp2px(requireContext(), 2f);
                }
            });
        }

        // An empty submission list shows the empty-state text in place of the list.
        if (TKVoiceTestUtil.getInstance().getVoiceAnswerBean().getSummitUserBeanList().isEmpty()) {
            tvSubmitEmpty.setVisibility(View.VISIBLE);
            rvAnswer.setVisibility(View.GONE);
        } else {
            tvSubmitEmpty.setVisibility(View.GONE);
            rvAnswer.setVisibility(View.VISIBLE);
            if (answerAdapter != null) {
                answerAdapter.notifyDataSetChanged();
            }
        }
        // Counts are refreshed on every result update, whether or not anyone has submitted.
        updateUserNum();
    }

    /**
     * 参数设置
     */
    private void updateSize() {

        // Window sizing needs an attached dialog; before that, or after dismissal, the call does
        // nothing.
        if (getDialog() == null || !isAdded()) {
            return;
        }

        final boolean isPad = Tools.isPad(mContext);

        // The first matching case wins: a teacher with the bean open gets the setup size, a
        // started teacher the results size, and a started student the recording size. Assistants
        // and any other state leave the size unchanged. Each case passes one pair of fractions for
        // pads and another for phones, for example 0.35 and 0.6 on a pad for teacher setup,
        // applied to the view from setRootView.
        if (TKUserUtil.mySelf_isTeacher() && TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isOpen()) {
            this.configViewPercent(Gravity.CENTER, isPad ? 0.35f : 0.5f, isPad ? 0.6f : 0.9f, mRootView);
        } else if (TKUserUtil.mySelf_isTeacher() && TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isStart()) {
            this.configViewPercent(Gravity.CENTER, isPad ? 0.6f : 0.7f, isPad ? 0.7f : 0.9f, mRootView);
        } else if (TKUserUtil.mySelf_isStudent() && TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isStart()) {
            this.configViewPercent(Gravity.CENTER, isPad ? 0.4f : 0.6f, isPad ? 0.55f : 0.9f, mRootView);
        }
    }

    /**
     * 更新界面
     */
    private void updateView() {

        // The open state is checked first and returns early, so a bean flagged both open and
        // started renders as setup; for students nothing changes in the open state.
        if (TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isOpen()) {
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                tvTeaTitle.setVisibility(View.VISIBLE);
                ivClose.setVisibility(View.VISIBLE);
                groupTeaStart.setVisibility(View.GONE);
                groupTeaOpen.setVisibility(View.VISIBLE);
                clParent.setBackground(mContext.getResources().getDrawable(R.drawable.tk_dialog_shadow));
            }
            return;
        }
        if (TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isStart()) {
            // Teachers and assistants hide the setup parts. If isInList is set, the ready
            // countdown is skipped; otherwise only the ready animation shows on a transparent
            // background until its end calls onTeaStart and reports onReadyEnd.
            if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                groupTeaOpen.setVisibility(View.GONE);
                tvTeaTitle.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
                if (TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isInList()) {
                    onTeaStart();
                } else {
                    clParent.setBackground(null);
                    clParent.setBackgroundColor(mContext.getColor(R.color.transparent));
                    lavReady.setVisibility(View.VISIBLE);
                    lavReady.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            onTeaStart();
                            if (listener != null) {
                                listener.onReadyEnd();
                            }
                        }
                    });
                }
            } else if (TKUserUtil.mySelf_isStudent()) {
                // Students get submit and redo wired here rather than in initView, so those
                // buttons respond only after this started branch has run.
                tvSubmit.setOnClickListener(this);
                tvRedo.setOnClickListener(this);
                ivClose.setVisibility(View.GONE);
                tvTeaTitle.setVisibility(View.GONE);
                groupTeaStart.setVisibility(View.GONE);
                clParent.setBackground(null);
                clParent.setBackgroundColor(mContext.getColor(R.color.transparent));
                // When the timer is already ticking, the ready animation is skipped and the
                // recording view is shown at once.
                if (TKVoiceTestUtil.getInstance().isTimerTick()) {
                    lavReady.setVisibility(View.GONE);
                    clParent.setBackground(mContext.getResources().getDrawable(R.drawable.tk_dialog_shadow));
                    tvSubmit.setEnabled(true);
                    groupStu.setVisibility(View.VISIBLE);
                    // Without storage permission the permission panel appears; clicking it asks
                    // the listener to request the permission.
                    if (!BaseClassRoomActivity.checkStoragePermission(requireActivity())) {
                        clPermission.setVisibility(View.VISIBLE);
                    }
                } else {
                    lavReady.setVisibility(View.VISIBLE);
                    lavReady.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Same reveal as the ticking case, but deferred until the ready
                            // animation ends, and it also reports onReadyEnd to the listener.
                            lavReady.setVisibility(View.GONE);
                            clParent.setBackground(mContext.getResources().getDrawable(R.drawable.tk_dialog_shadow));
                            tvSubmit.setEnabled(true);
                            groupStu.setVisibility(View.VISIBLE);
                            if (listener != null) {
                                listener.onReadyEnd();
                            }
                            if (!BaseClassRoomActivity.checkStoragePermission(requireActivity())) {
                                clPermission.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 关闭弹窗并释放单例
     */
    public void dismissDialog() {
        // Clears the singleton only when a dialog exists. Allowing state loss lets the dismissal
        // proceed even after the host has saved its state.
        if (getDialog() != null) {
            dismissAllowingStateLoss();
            mInstance = null;
        }
    }

    public String formatDuration(long millis) {
        // Converts milliseconds to mm:ss; example: 75000 ms is 75 s, which gives 01:15.
        int totalSeconds = (int) (millis / 1000);
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    public String formatDurationRest(long millisUntilFinished) {
        // Treats its argument as whole seconds with no division: 75 gives 01:15 and 5 gives 00:05.
        int totalSeconds = (int) millisUntilFinished;
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    @Override
    public int getLayoutResId() {
        // Pads get their own layout; the view ids bound in initView are looked up in whichever
        // layout is chosen.
        return Tools.isPad(mContext) ? R.layout.tk_dialog_voice_answer_pad : R.layout.tk_dialog_voice_answer;
    }

    @Override
    public void resolveBundle(Bundle bundle) {

    }

    @Override
    public void initData() {
        // Renders the layout for the current role and state before the defaults are set; the open
        // branch does not read langPos or timePos.
        updateView();

        //不可取消，窗口外的触摸传递到下层
        setCancelable(false);
        // The flags field is overwritten with this single flag rather than combined with the
        // window's existing flags.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams windowManager = window.getAttributes();
            windowManager.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            window.setAttributes(windowManager);
        }
        //设置默认语言、时间选项
        langPos = 1;
        // Index 0 is "10s" with value 10, and langPos 1 picks the second VoiceLangEnum constant;
        // both must be set before updateData, which reads them in the open state.
        timePos = 0;

        // Registers this instance for start, submit, tick, finish, upload and skip-ready events
        // from the shared voice-test utility.
        TKVoiceTestUtil.getInstance().setListener(this);
        updateData();
    }

    @Override
    public void initView(View view) {
        // Binds every view and the click handlers shared by all roles; submit and redo are wired
        // later, in updateView, for students.
        clParent = view.findViewById(R.id.tl_cl_av_parent);
        tvTeaTitle = view.findViewById(R.id.tk_tv_va_title);
        ivClose = view.findViewById(R.id.tk_iv_va_close);
        ivClose.setOnClickListener(this);
        tvLang = view.findViewById(R.id.tk_tv_select_lang);
        tvTime = view.findViewById(R.id.tk_tv_va_select_time);
        clLang = view.findViewById(R.id.tk_va_cl_lang);
        clTime = view.findViewById(R.id.tk_va_cl_time);
        tvStart = view.findViewById(R.id.tk_tv_va_start);
        groupTeaOpen = view.findViewById(R.id.tk_group_va_tea_open);
        tvStart.setOnClickListener(this);
        groupTeaStart = view.findViewById(R.id.tk_group_va_tea_start);
        tvTeaTimer = view.findViewById(R.id.tk_tv_va_tea_time);
        tvTotalNum = view.findViewById(R.id.tk_tv_va_user_num);
        tvSubmitNum = view.findViewById(R.id.tk_tv_va_submitted);
        tvUnsubmittedNum = view.findViewById(R.id.tk_tv_va_unsubmitted);
        tvSubmitEmpty = view.findViewById(R.id.tk_tv_va_submit_empty);
        rvAnswer = view.findViewById(R.id.tk_rv_va_submit);
        chTransVoice = view.findViewById(R.id.tk_cb_trans_voice);
        chTransVoice.setOnCheckedChangeListener(this::onTransVoiceChecked);
        lavReady = view.findViewById(R.id.tk_av_lav_ready);
        clPermission = view.findViewById(R.id.tk_cl_av_permission);
        clPermission.setOnClickListener(this);
        lavRecord = view.findViewById(R.id.tv_lav_av_record);
        groupStu = view.findViewById(R.id.tk_group_av_stu);
        tvStuTimer = view.findViewById(R.id.tk_tv_va_stu_time);
        tvRedo = view.findViewById(R.id.tk_tv_va_redo);
        tvSubmit = view.findViewById(R.id.tk_tv_va_summit);
        lavLoading = view.findViewById(R.id.tk_lav_av_loading);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start once the dialog window exists, so the fractions chosen in updateSize
        // take effect.
        updateSize();
    }

    @Override
    public void onReceiveStart() {
        // Ignored when the dialog is gone or detached, because updateView uses requireActivity,
        // which throws when the fragment is not attached.
        if (getDialog() != null && isAdded()) {
            updateView();
        }
    }

    @Override
    public void onReceiveSubmit() {
        if (getDialog() != null && isAdded()) {
            // A new submission rebuilds the list and the counts.
            updateResult();
        }
    }

    @Override
    public void onTick(long time) {
        if (getDialog() != null && isAdded()) {
            // Only visible timers are updated: the teacher timer as mm:ss through
            // formatDurationRest, and the student timer as the raw value followed by "S", so 15
            // shows "15S".
            if (tvTeaTimer != null && tvTeaTimer.getVisibility() == View.VISIBLE) {
                tvTeaTimer.setText(formatDurationRest(time));
            }

            if (tvStuTimer != null && tvStuTimer.getVisibility() == View.VISIBLE) {
                tvStuTimer.setText(time + "S");
            }
        }
    }

    @Override
    public void onFinish() {
        if (getDialog() != null && isAdded()) {
            // A student's dialog closes when time runs out. Teachers and assistants keep the
            // results, with the timer blanked and, if nothing was submitted, the no-submission
            // text shown.
            if (TKUserUtil.mySelf_isStudent()) {
                TKToolVoiceAnswerDialog.getInstance().dismissDialog();
            } else if (TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) {
                if (tvTeaTimer != null && tvTeaTimer.getVisibility() == View.VISIBLE) {
                    tvTeaTimer.setText("");
                }
                if (tvSubmitEmpty != null && tvSubmitEmpty.getVisibility() == View.VISIBLE) {
                    tvSubmitEmpty.setText(R.string.tk_voice_answer_no_submit);
                }
            }
        }
    }

    @Override
    public void onUpload() {
        // Shows the loading animation without the attached check used by the other callbacks; it
        // relies on initView having bound the view.
        lavLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSkipReady() {
        if (getDialog() != null && isAdded()) {
            // Stops and hides a running ready animation, then enables submit and shows the
            // permission panel if storage access is missing.
            if (lavReady != null && lavReady.getVisibility() == View.VISIBLE) {
                lavReady.cancelAnimation();
                lavReady.setVisibility(View.GONE);
            }

            tvSubmit.setEnabled(true);
            if (!BaseClassRoomActivity.checkStoragePermission(requireActivity())) {
                isShowPermission(true);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases playback when the fragment leaves its activity.
        if (null != answerAdapter) {
            answerAdapter.releaseMediaPlayer();
            answerAdapter = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Start is forwarded only with a positive time and a non-empty language; both are filled
        // from the selections by updateData, selectLang and selectTime.
        if (view == tvStart) {
            if (listener != null) {
                if (time > 0 && !TextUtils.isEmpty(lang)) {
                    listener.onStart(time, lang);
                }
            }
        } else if (view == ivClose) {
            //删除信令
            TKRoomManager.getInstance().delMsg("VoiceAnswering", "VoiceAnswering", "__allExceptAuditor", "");
            // Deletes the shared message for the "__allExceptAuditor" target, then calls plain
            // dismiss, so mInstance is not cleared on this path.
            dismiss();
        } else if (view == clPermission) {
            if (listener != null) {
                listener.onRequestPermission();
            }
        } else if (view == tvRedo) {
            if (listener != null) {
                listener.onRedo();
            }
        } else if (view == tvSubmit) {
            if (listener != null) {
                listener.onSubmit();
            }
            // Submit is disabled right after the tap, whether or not a listener exists, until a
            // ready end or a skip enables it again.
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * 设置监听器
     */
    public void setListener(TKVoiceTestUtil.VoiceActionListener listener) {
        this.listener = listener;
    }

    /**
     * 设置根布局
     */
    public void setRootView(View rootView) {
        // Used only by updateSize, as the view to size.
        this.mRootView = rootView;
    }

    /**
     * 数据填充
     */
    public void updateData() {

        // In the open state, teachers and assistants get the saved selections written back and the
        // pop-up rows made clickable; in the started state the results list is rebuilt instead.
        // For students nothing changes.
        if ((TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) && TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isOpen()) {
            lang = VoiceLangEnum.values()[langPos].getLang();
            tvLang.setText(VoiceLangEnum.values()[langPos].getDesc());
            clLang.setOnClickListener(this::onLangClick);
            time = timeArray[timePos];
            tvTime.setText(timeDescArray[timePos]);
            clTime.setOnClickListener(this::onTimeClick);
        } else if ((TKUserUtil.mySelf_isTeacher() || TKUserUtil.mySelf_isAssistant()) && TKVoiceTestUtil.getInstance().getVoiceAnswerBean().isStart()) {
            updateResult();
        }
    }

    /**
     * 人数数据填充
     */
    public void updateUserNum() {
        int stu = getStuNum();
        // The submitted count is the size of the bean's submit map. Unsubmitted is clamped at
        // zero, so 5 students with 3 submissions show 2, and 5 students with 7 submissions show 0.
        int known = TKVoiceTestUtil.getInstance().getVoiceAnswerBean().getSummitBeanMap().size();
        int unknown = Math.max(stu - known, 0);

        tvTotalNum.setText(String.format(getString(R.string.tk_user_num), stu));
        tvSubmitNum.setText(String.format(getString(R.string.tk_submitted), known));
        tvUnsubmittedNum.setText(String.format(getString(R.string.tk_unsubmitted), unknown));
    }

    public void isShowPermission(boolean isShow) {
        // Does nothing before initView has bound the panel.
        if (null != clPermission) {
            clPermission.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * These static forwarders let code outside the class reach the private handlers when given an
     * instance.
     */
    public static void onTimeClick(TKToolVoiceAnswerDialog dialog, View view) {
        dialog.onTimeClick(view);
    }

    public static void onLangClick(TKToolVoiceAnswerDialog dialog, View view) {
        dialog.onLangClick(view);
    }

    public static void onTransVoiceChecked(TKToolVoiceAnswerDialog dialog, CompoundButton button, boolean check) {
        dialog.onTransVoiceChecked(button, check);
    }
}
