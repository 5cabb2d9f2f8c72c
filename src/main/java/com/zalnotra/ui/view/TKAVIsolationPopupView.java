/*
 * Shows a small dropdown popup with video and audio isolation switches and reports each toggle to
 * an OnTKAVItemClickListener. The constructor stores its inputs and listener, inflates and looks
 * up the views, sets up the window, sets row visibility and icons from RoomControler and
 * StartGroupingDataUtil, then attaches the click handlers. onClick flips each switch's own
 * boolean, redraws its icon and forwards the new value to the listener. Closing the popup unchecks
 * the CheckBox passed in, and show() places the window below an anchor view, shifted to center it
 * horizontally.
 */
package com.zalnotra.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.StartGroupingDataUtil;

public class TKAVIsolationPopupView extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private View mView;

    // 视频隔离
    LinearLayout mVideoIsolationLl;
    ImageView mVideoIsolationIv;
    // 音频隔离
    LinearLayout mAudioIsolationLl;
    ImageView mAudioIsolationIv;
    // 横线
    View mLineView;

    private OnTKAVItemClickListener mItemListener;
    private CheckBox cb_speed_mode;

    private boolean isVideoIsolation;
    private boolean isAudioIsolation;

    private void initData() {
        // The video row appears only when the room does not already isolate student video. Hiding
        // either row also hides the divider line between them.
        if (!RoomControler.isStudentVideoIsolation()) {
            mVideoIsolationLl.setVisibility(View.VISIBLE);
            isVideoIsolation = speedModelChecked;
            // The icon and isVideoIsolation both follow speedModelChecked, so the first tap sends
            // the opposite of the shown state.
            mVideoIsolationIv.setImageResource(!speedModelChecked ? R.drawable.tk_allaction_switch_close_icon : R.drawable.tk_allaction_switch_open_icon);
        } else {
            mVideoIsolationLl.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
        if (RoomControler.isAudioIsolation()) {
            mAudioIsolationLl.setVisibility(View.VISIBLE);
            // While only the teacher's audio is heard, the switch is drawn unselected, the
            // listener is told audio isolation is off, and the icon is disabled so its click
            // listener no longer fires.
            if (StartGroupingDataUtil.onlyLinsterTeacherAudio.equals("1")) {
                mAudioIsolationIv.setImageResource(R.drawable.tk_allaction_switch_unselect_icon);
                setAudioIsolation(false);
                mAudioIsolationIv.setEnabled(false);
            } else {
                mAudioIsolationIv.setImageResource(isAudioIsolation ? R.drawable.tk_allaction_switch_open_icon : R.drawable.tk_allaction_switch_close_icon);
            }
        } else {
            mAudioIsolationLl.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
        // This check runs after the audio block, so this mode hides the audio row even when
        // RoomControler.isAudioIsolation() made it visible.
        if (RoomControler.isOnlyShowTeachersAndVideos()) {
            //老师学生视频和老师音频
            mAudioIsolationLl.setVisibility(View.GONE);
            mLineView.setVisibility(View.GONE);
        }
    }

    private boolean speedModelChecked;

    public TKAVIsolationPopupView(Context context, CheckBox cb_speed_mode, boolean speedModelChecked,
                                  boolean isAudioIsolation,
                                  OnTKAVItemClickListener listener) {
        super(context);
        mContext = context;
        this.cb_speed_mode = cb_speed_mode;
        this.isAudioIsolation = isAudioIsolation;
        this.speedModelChecked = speedModelChecked;
        // The listener must be stored before initData, which may already call it. The views must
        // exist before initWindowView and initData use them.
        setTKAVItemClickListener(listener);
        initView();
        initWindowView();
        initData();
        initListener();
    }


    private void initListener() {
        mVideoIsolationIv.setOnClickListener(this);
        mAudioIsolationIv.setOnClickListener(this);
    }


    private void initView() {
        mView = LayoutInflater.from(mContext).inflate(R.layout.tk_layout_av_isolation, null);
        ScreenScale.scaleView(mView);
        mVideoIsolationLl = (LinearLayout) mView.findViewById(R.id.ll_aa_video_isolation);
        mVideoIsolationIv = (ImageView) mView.findViewById(R.id.iv_aa_video_isolation);
        mAudioIsolationLl = (LinearLayout) mView.findViewById(R.id.ll_aa_audio_isolation);
        mAudioIsolationIv = (ImageView) mView.findViewById(R.id.iv_aa_audio_isolation);
        mLineView = mView.findViewById(R.id.view_isolation_line);
    }

    private void initWindowView() {
        setContentView(mView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable lets outside touches dismiss the popup on older platform versions.
        // It is transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including a tap outside, unchecks the given CheckBox. A null
                // CheckBox is allowed.
                if (cb_speed_mode != null) {
                    cb_speed_mode.setChecked(false);
                }
            }
        });
    }

    /**
     * Both forwarders drop the call when no listener is set, so the switch state and icon still
     * change.
     */
    private void setAudioIsolation(boolean isChecked) {
        if (mItemListener != null) {
            mItemListener.setAudioIsolation(isChecked);
        }
    }

    private void setVideoIsolation(boolean isChecked) {
        if (mItemListener != null) {
            mItemListener.setVideoIsolation(isChecked);
        }
    }


    @Override
    public void onClick(View v) {
        // 视频隔离
        if (v.getId() == R.id.iv_aa_video_isolation) {
            if (isVideoIsolation) {
                isVideoIsolation = false;
                mVideoIsolationIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                setVideoIsolation(false);
            } else {
                isVideoIsolation = true;
                mVideoIsolationIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                setVideoIsolation(true);
            }
        }
        // 音频隔离
        else if (v.getId() == R.id.iv_aa_audio_isolation) {
            // While a discussion runs, taps on the audio switch change neither the state, the icon
            // nor the listener.
            if (StartGroupingDataUtil.isDiscussioning) {
                return;
            }
            if (isAudioIsolation) {
                isAudioIsolation = false;
                mAudioIsolationIv.setImageResource(R.drawable.tk_allaction_switch_close_icon);
                setAudioIsolation(false);
            } else {
                isAudioIsolation = true;
                mAudioIsolationIv.setImageResource(R.drawable.tk_allaction_switch_open_icon);
                setAudioIsolation(true);
            }

        }
    }


    public interface OnTKAVItemClickListener {
        public void setAudioIsolation(boolean isChecked);

        public void setVideoIsolation(boolean isChecked);

    }

    public void setTKAVItemClickListener(OnTKAVItemClickListener listener) {
        this.mItemListener = listener;
    }

    public void show(final View parent) {
        // Posting waits until the anchor is laid out, so parent.getWidth() is its real width. The
        // isShowing check stops a second posted call from showing the window again.
        parent.post(new Runnable() {
            @Override
            public void run() {
                mView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                // For a 300 px popup under a 100 px anchor, offs is 100 and the window moves 100
                // px left of the anchor's left edge. For a 60 px popup, offs is -20 and it moves
                // 20 px right.
                int offs = (mView.getMeasuredWidth() / 2 - parent.getWidth() / 2);

                if (!isShowing()) {
                    showAsDropDown(parent, -offs, ScreenScale.getScaleValueByHeight(parent.getContext(), 14), Gravity.CENTER);
                }

            }
        });
    }


}
