/*
 * A bottom control bar for a live class video that lets the viewer drop back into a time-shifted
 * replay and return to live. setActivity must be called first: it attaches the bar, inflates its
 * views through init, takes over taps on the video view and creates the time-shift player. The
 * isLivelay and isShiftPlay flags encode three modes: live, time-shifting, or paused when both are
 * false. Clicks and seek-bar releases move between these modes, tell OnTimeShiftStateListener, and
 * drive the TimeShiftVideoUtils singleton. updateTime refreshes the bar, and show schedules an
 * automatic hide.
 */
package com.zalnotra.weplayer.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.zalnotra.R;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomOperation;
import com.zalnotra.tools.TKToast;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.weplayer.util.TimeShiftVideoUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.text.DecimalFormat;

public class MediaControlView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private Context context;
    private SeekBar seekBar;
    private TextView tvCurrentTime, tvTotalTime, tvBack;
    private Group groupTime;// 回看,回到直播组
    private ImageView ivPlay;
    private HideRunnable mHideRunnable;
    /**
     * Delay in milliseconds before the bar hides itself after each show().
     */
    private int duration = 3000;
    /**
     * Measured in seconds on the same scale as the seek bar progress, counted from the start of
     * the stream.
     */
    private long currentTime; // 回放当前时间
    /**
     * Also in seconds. It is the seek bar maximum, refreshed from RoomOperation.localTime while
     * the class is running.
     */
    private long totalTime; // 回放当前总时间
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While set, taps show the bar
     * instead of hiding it, the show animation is skipped, and updateTime shows the thumb
     * position.
     */
    private boolean userTouching;
    /**
     * Starts true, so the play button and video taps are ignored until setClassOver(false) is
     * called.
     */
    private boolean classOver = true; // 课程是否结束
    private boolean isLivelay = true;// 正在直播
    private boolean isShiftPlay;  //是否正在回看
    private LargeClassRoomActivity largeClassRoomActivity;
    public OnTimeShiftStateListener listener; // 回看状态变化回调

    public MediaControlView(@NonNull Context context) {
        this(context, null);
    }

    public MediaControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates nothing; the child views exist only after setActivity has run init.
     */
    public MediaControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    private void hide() {
        AnimationSet hidAnim = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.anim_hide_to_bottom);
        startAnimation(hidAnim);
        // The listener is attached after startAnimation but before the animation runs on a later
        // frame, so the GONE switch at the end still happens.
        hidAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_media_controll, this);
        seekBar = findViewById(R.id.sb_media);
        tvBack = findViewById(R.id.tv_back);
        tvTotalTime = findViewById(R.id.tv_time);
        groupTime = findViewById(R.id.group_time_shift);
        tvCurrentTime = findViewById(R.id.tv_shift_time);
        ivPlay = findViewById(R.id.iv_control);
        ivPlay.setOnClickListener(onClickListener);
        seekBar.setOnSeekBarChangeListener(this);
        tvBack.setOnClickListener(onClickListener);

        // Starts hidden; a tap on the video or a seek-bar drag brings it up through show().
        setVisibility(GONE);
        mHideRunnable = new HideRunnable();
    }

    private void pauseTimeShift() {
        TimeShiftVideoUtils.getInstance().pauseTimeShift();
    }

    private void resumeTimeShift() {
        TimeShiftVideoUtils.getInstance().resumeTimeShift();
    }

    private void startTimeShift() {
        String url = RoomInfo.getInstance().getTimeshiftUrl();
        // The offset appended to the URL is how many seconds the chosen position lies behind live.
        // For example, with totalTime 600 and currentTime 450, "150" is appended.
        long time = totalTime - currentTime;
        TimeShiftVideoUtils.getInstance().playTimeShift(url + time);
    }


    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_control) { // 播放暂停按钮,快退
                // Ignored once the class is over. Otherwise: from live it pauses everything, from
                // time-shift it pauses the replay, and from paused it resumes.
                if (classOver)
                    return;
                // Pausing from live clears both flags and shows the back-to-live button.
                if (isLivelay) {
                    isLivelay = false;
                    isShiftPlay = false;
                    setPlayState(false);
                    tvBack.setVisibility(VISIBLE);
                    if (listener != null)
                        listener.onPauseAll();
                    return;
                }
                if (isShiftPlay) {
                    isShiftPlay = false;
                    setPlayState(false);
                    pauseTimeShift();
                } else {
                    // Resuming replay needs at least 90 seconds of history and a position at least
                    // 90 seconds behind live. For example, totalTime 300 and currentTime 250 give
                    // only 50, so playback returns to live with a toast.
                    if (totalTime > 90) {
                        if (totalTime - currentTime >= 90) {
                            isShiftPlay = true;
                            setPlayState(true);
                            startTimeShift();
                            if (listener != null)
                                listener.onStartTimeShift();
                        } else {
                            isLivelay = true;
                            setPlayState(true);
                            pauseTimeShift();
                            if (listener != null)
                                listener.onStartLive();
                            TKToast.showToast(largeClassRoomActivity, R.string.tk_time_shift_message_1);
                        }
                    } else {
                        isLivelay = true;
                        setPlayState(true);
                        pauseTimeShift();
                        if (listener != null)
                            listener.onStartLive();
                    }
                }
            } else if (id == R.id.tv_back) { // 恢复直播
                isLivelay = true;
                isShiftPlay = false;
                pauseTimeShift();
                if (listener != null) {
                    listener.onStartLive();
                }
            } else if (id == R.id.sv_live || id == R.id.sv_shift || id == R.id.iv_snapshot) {
                if (classOver || TKUserUtil.mySelf().getPublishState() == 3
                        || TKUserUtil.mySelf().getPublishState() == 1
                        || TKUserUtil.mySelf().getPublishState() == 2) {
                    return;
                }
                if (getVisibility() == View.VISIBLE && !userTouching) {
                    hide();
                } else {
                    show();
                }
            }
        }
    };

    /**
     * Pads each field to at least two digits.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("00");

    /**
     * 获取时间换成
     *
     * @param time 时间单位秒
     * @return （00:00:00)
     */
    public String getTimeByTimeShift(long time) {
        // time 单位为秒
        long m = time / 60;
        // Splits seconds into hours, minutes and seconds. For example, 3725 gives m=62, then h=1
        // and m=2, and s=5, so the result is "01:02:05". Hours above 99 print with more digits.
        long h = m / 60;
        m = m % 60;
        long s = time % 60;
        return decimalFormat.format(h) + ":" + decimalFormat.format(m) + ":" + decimalFormat.format(s);
    }


    public boolean isTimeShift() {
        return isShiftPlay;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags react, so the setProgress calls made by updateTime do not re-trigger
        // show().
        if (fromUser) {
            show();
            updateTime();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userTouching = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userTouching = false;
        // While the class runs, releasing the thumb picks live or replay. After it ends, any
        // position starts replay from that point.
        if (!classOver) {
            // With 90 seconds of history or less, replay is refused and the bar snaps to live. The
            // toast is skipped when the thumb was dropped within 2 seconds of the end.
            if (seekBar.getMax() <= 90) {
                isLivelay = true;
                isShiftPlay = false;
                currentTime = seekBar.getMax();
                setPlayState(true);
                if (listener != null) {
                    listener.onStartLive();
                }
                if (Math.abs(seekBar.getMax() - seekBar.getProgress()) <= 2)
                    return;
                TKToast.showToast(largeClassRoomActivity, R.string.tk_time_shift_message_2);
                return;
            }
            // A drop within 1 second of the maximum counts as returning to live.
            if (seekBar.getMax() - seekBar.getProgress() <= 1) {
                isShiftPlay = false;
                isLivelay = true;
                currentTime = seekBar.getMax();
                setPlayState(true);
                pauseTimeShift();
                if (listener != null) {
                    listener.onStartLive();
                }
                return;
            }
            int time = seekBar.getMax() - seekBar.getProgress();
            isShiftPlay = true;
            isLivelay = false;
            // Positions closer than 90 seconds to live are clamped to exactly 90 behind. For
            // example, with max 600 and progress 550, time is 50, so currentTime becomes 510 and
            // the offset sent is 90.
            if (time < 90) {
                currentTime = seekBar.getMax() - 90;
                setPlayState(true);
                startTimeShift();
                if (listener != null) {
                    listener.onStartTimeShift();
                }
                TKToast.showToast(largeClassRoomActivity, R.string.tk_time_shift_message_1);
            } else {
                currentTime = seekBar.getProgress();
                startTimeShift();
                setPlayState(true);
                if (listener != null) {
                    listener.onStartTimeShift();
                }
            }

        } else {
            isLivelay = false;
            isShiftPlay = true;
            currentTime = seekBar.getProgress();
            startTimeShift();
            if (listener != null) {
                listener.onStartTimeShift();
            }
        }
    }

    /**
     * 释放播放器
     */
    public void releaseTimeShift() {
        // Releases the singleton player that setActivity created.
        TimeShiftVideoUtils.getInstance().onRelease();
    }

    /**
     * 设置显示UI的回调
     *
     * @param largeClassRoomActivity 父活动
     * @param viewGroup              回看视图父布局
     * @param videoView              播放器view
     */
    public void setActivity(LargeClassRoomActivity largeClassRoomActivity, ViewGroup viewGroup, TXCloudVideoView videoView, OnTimeShiftStateListener listener) {
        this.largeClassRoomActivity = largeClassRoomActivity;
        this.listener = listener;
        // Adds the bar to the given parent and pins it to the bottom at full width. init then
        // inflates the children, so no other view method may run before this.
        viewGroup.addView(this);
        videoView.setOnClickListener(onClickListener);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        setLayoutParams(params);
        init(context);
        // Creates the time-shift player on the live video view; the play and network callbacks
        // passed here do nothing.
        TimeShiftVideoUtils.getInstance().onCreatePlayer(context, videoView, new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {

            }

            @Override
            public void onNetStatus(TXVodPlayer player, Bundle status) {

            }
        });
    }

    /**
     * 是否显示回到直播按钮
     *
     * @param visible 是否显示
     */
    public void setBackVisibale(boolean visible) {
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        tvBack.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 课程是否结束
     *
     * @param classOver 课程是否结束
     */
    public void setClassOver(boolean classOver) {
        this.classOver = classOver;
    }

    public void setPlayState(boolean isPlaying) {
        // The selected state of the control icon means playing.
        ivPlay.setSelected(isPlaying);
    }

    /**
     * 显示视图布局
     */
    public void show() {
        setVisibility(VISIBLE);
        // The entry animation is skipped during a drag so that the bar does not flicker on each
        // progress change.
        if (!userTouching) {
            Animation showAnim = AnimationUtils.loadAnimation(context, R.anim.anim_show_from_bottom);
            startAnimation(showAnim);
        }
        // Cancels any pending hide before posting a new one, so repeated calls push the hide to
        // 3000 ms after the last call.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, duration);
    }

    /**
     * 停止回看时候应该调用，重置状态。
     */
    public void stopTimeShift() {
        isShiftPlay = false;
        // Puts the flags back into live mode and hides the back button before stopping the replay
        // player.
        isLivelay = true;
        setBackVisibale(false);
        TimeShiftVideoUtils.getInstance().stopTimeShift();
    }

    /**
     * 更新进度条以及其UI
     */
    public void updateTime() {
        // totalTime follows RoomOperation.localTime only while the class runs. Math.toIntExact
        // throws ArithmeticException if the value exceeds the int range.
        if (!classOver) {
            totalTime = RoomOperation.localTime;
            seekBar.setMax(Math.toIntExact(totalTime));
            tvTotalTime.setText(getTimeByTimeShift(totalTime));
        }
        // During a drag, only the thumb time is shown and the stored position is left untouched.
        if (userTouching) {
            tvCurrentTime.setText(getTimeByTimeShift(seekBar.getProgress()));
            return;
        }
        // In paused mode the bar is held at the frozen position.
        if (!isShiftPlay && !isLivelay) {
            seekBar.setProgress(Math.toIntExact(currentTime));
            return;
        }
        // In replay mode each call advances the position by one, stopping at the maximum.
        if (isShiftPlay && currentTime < seekBar.getMax()) {
            currentTime++;
        }

        if (isLivelay)
            currentTime = totalTime;

        if (currentTime == totalTime && isLivelay)
            setPlayState(true);
        seekBar.setProgress(Math.toIntExact(currentTime));
        tvCurrentTime.setText(getTimeByTimeShift(currentTime));
    }

    /**
     * Posted by show() and cancelled by the next show(); it runs the hide animation.
     */
    public class HideRunnable implements Runnable {
        private HideRunnable() {
        }

        @Override
        public void run() {
            MediaControlView.this.hide();
        }
    }


    /**
     * Receives mode changes from the bar; onPauseAll fires when playback is paused from live.
     */
    public interface OnTimeShiftStateListener {
        void onStartTimeShift(); // 开始回放、

        void onStartLive(); // 开始直播

        void onPauseAll();
    }
}
