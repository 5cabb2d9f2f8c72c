/*
 * Media playback control bar that inflates a layout with a play button, a seek bar, current and
 * total time labels and a mark layer, and styles them from XML attributes. Callers push state in
 * through the setters (max, progress, buffered progress, times, play state). The only event passed
 * back out is the end of a seek drag, delivered through OnControlClickListener. addMark places
 * numbered square markers at horizontal positions proportional to each item's time against the
 * seek bar's max, so setSbMax must be called before addMark.
 */
package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.jess.arms.utils.ArmsUtils;

import java.util.List;

public class MediaControllerView extends ConstraintLayout implements View.OnClickListener {

    public ImageView ivPlay;
    public SeekBar seekBar;
    public ConstraintLayout clBg, clMark;
    public Context context;
    public TextView tvCurrent, tvTotal;

    public MediaControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context, attrs);
    }

    /**
     * Receiver for seek-end events; it may stay null, and each place that uses it checks for null
     * first.
     */
    public OnControlClickListener onClickListener;

    public interface OnControlClickListener {
        void onSeekFinished(SeekBar seekBar);
    }

    public void setOnControlClickListener(OnControlClickListener listener) {
        this.onClickListener = listener;
    }

    public void initView(Context context, AttributeSet attrs) {
        // All styling attributes are read before inflating, and the TypedArray is recycled right
        // after because it must not be used once recycled; drawables left unset in XML come back
        // null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediaControllerView);
        boolean isShowIvPlay = typedArray.getBoolean(R.styleable.MediaControllerView_is_show_image, false);
        Drawable progressDrawable = typedArray.getDrawable(R.styleable.MediaControllerView_progress_bar_drawable);
        Drawable thumbDrawable = typedArray.getDrawable(R.styleable.MediaControllerView_thumb_drawable);
        Drawable bgDrawable = typedArray.getDrawable(R.styleable.MediaControllerView_bg_drawable);
        // Falls back to the font_white color when time_color is absent.
        int color = typedArray.getColor(R.styleable.MediaControllerView_time_color, getResources().getColor(R.color.font_white));
        typedArray.recycle();
        // Inflating with this as the root attaches the layout's children directly to this
        // ConstraintLayout, so findViewById on the returned view finds them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_media_controller, this);
        ivPlay = view.findViewById(R.id.iv_play);
        seekBar = view.findViewById(R.id.seek_bar);
        tvCurrent = view.findViewById(R.id.tv_current);
        tvTotal = view.findViewById(R.id.tv_total);
        clBg = view.findViewById(R.id.cl_bg);
        clMark = view.findViewById(R.id.cl_mark);
        clBg.setBackground(bgDrawable);
        seekBar.setProgressDrawable(progressDrawable);
        seekBar.setThumb(thumbDrawable);
        tvCurrent.setTextColor(color);
        tvTotal.setTextColor(color);
        // GONE rather than INVISIBLE, so the play button takes no space when is_show_image is
        // false.
        ivPlay.setVisibility(isShowIvPlay ? VISIBLE : GONE);
        ivPlay.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports only when the user lets go of the thumb, so callers seek once per drag
                // instead of on every progress change.
                if (onClickListener != null) onClickListener.onSeekFinished(seekBar);
            }
        });
    }


    public void setPlayStatus(boolean isPlaying) {
        // The selected state lets a state-list drawable on the button switch between its playing
        // and paused images.
        ivPlay.setSelected(isPlaying);
    }
    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSecondaryProgress(int progress){
        seekBar.setSecondaryProgress(progress);
    }

    public void setSbMax(int max) {
        seekBar.setMax(max);
    }


    public void setCurrentTime(String time) {
        tvCurrent.setText(time);
    }

    public void setTotalTime(String time) {
        tvTotal.setText(time);
    }

    public void addMark(List<TopicQaBean.QaBean> list) {
        // Old markers are cleared first, so a second call replaces the marks instead of adding to
        // them.
        clMark.removeAllViews();
        int size = list.size();
        ConstraintSet constraintSet = new ConstraintSet();
        // The set is cloned from clMark before any marker is added. Each marker's constraints are
        // collected in the loop, and the set is applied once at the end.
        constraintSet.clone(clMark);
        for (int i = 0; i < size; i++) {
            TopicQaBean.QaBean bean = list.get(i);
            TextView textView = new TextView(context);
            // Each marker needs a unique generated id because ConstraintSet addresses views by id.
            textView.setId((View.generateViewId()));
            // Markers are numbered from 1 in list order.
            textView.setText(String.valueOf(i+1));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.font_white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setBackground(getResources().getDrawable(R.drawable.ic_selector_media_controller_mark));
            textView.setPadding(0,0,0,ArmsUtils.dip2px(context,4));
            clMark.addView(textView);
            // square mark: height follows the width through a 1:1 ratio
            constraintSet.constrainHeight(textView.getId(), ConstraintSet.MATCH_CONSTRAINT);
            constraintSet.setDimensionRatio(textView.getId(), "1");
            // Pinning start and end to the parent lets the horizontal bias decide the x position;
            // pinning top and bottom centers the marker vertically.
            constraintSet.connect(textView.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            constraintSet.connect(textView.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            constraintSet.connect(textView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            constraintSet.connect(textView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // Bias is time divided by the bar max. For example, time 30 with max 120 gives 0.25, a
            // quarter of the way along. The float cast keeps integer division from rounding the
            // result down to 0.
            constraintSet.setHorizontalBias(textView.getId(), ((float) bean.getModal_time()) / seekBar.getMax());
        }
        constraintSet.applyTo(clMark);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            if (onClickListener != null) {
            }
        }
    }
}
