/*
 * Full-screen overlay that inflates a guide layout into itself and places its content panel
 * against the left or right edge, depending on the constructor flag. Tapping the OK text saves the
 * checkbox state to shared preferences, hides the overlay and then notifies an optional listener.
 * The constructors must set the side and margin fields before initView runs, because the placement
 * reads them.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.SharePreferencesHelper;

/**
 * Its own layout params ask for match_parent in both directions, and callers must add it to a
 * parent themselves.
 */
public class VideoControlGuide extends RelativeLayout implements View.OnClickListener{

    private LinearLayout llGuide2;
    private TextView tvOk;
    private boolean isRight;
    /**
     * Only marginTop has an initializer, so the three-argument constructor leaves it at 0, and the
     * left-side placement then uses 0 as its top margin.
     */
    private int marginWidth, marginTop = 0;
    private CheckBox cbJump;
    private ImageView tk_iv_icon1, tk_iv_icon_right;
    private RelativeLayout rlyt_content;

    public VideoControlGuide(Context context, boolean isRight, int marginWidth) {
        super(context, null, 0);
        this.isRight = isRight;
        this.marginWidth = marginWidth;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }
    /**
     * Same as the shorter constructor but also supplies a top margin, which only the left-side
     * branch applies.
     */
    public VideoControlGuide(Context context, boolean isRight, int marginWidth, int marginTop) {
        super(context, null, 0);
        this.isRight = isRight;
        this.marginWidth = marginWidth;
        this.marginTop = marginTop;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_video_control, this);
        // Scaling runs before the margins below are set, so those margins are not adjusted by this
        // call.
        ScreenScale.scaleView(view, "courseFunctionGuide");
        tvOk = view.findViewById(R.id.tk_tv_ok);
        RelativeLayout RLyt_lesson = view.findViewById(R.id.tk_rl_content);
        llGuide2 = view.findViewById(R.id.ll_guide2);
        TextView tv_1 = view.findViewById(R.id.tk_tv_1);
        TextView tv_2 = view.findViewById(R.id.tk_tv_2);
        cbJump = view.findViewById(R.id.tk_cb_jump);
        tk_iv_icon1 = view.findViewById(R.id.tk_iv_icon1);
        tk_iv_icon_right = view.findViewById(R.id.tk_iv_icon_right);
        rlyt_content = view.findViewById(R.id.rlyt_content);
        tvOk.setOnClickListener(this);

        // Right side: the left-align rule is removed first, because a RelativeLayout child that
        // keeps both parent alignments is stretched between the two edges.
        if (isRight) {
            LayoutParams layoutParams= (LayoutParams) rlyt_content.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.rightMargin = marginWidth * 1;
            // The top margin here ignores marginTop and uses a tenth of the screen height, so a
            // 1920-pixel-tall screen gives 192.
            layoutParams.topMargin = ScreenScale.getScreenHeight(context) / 10;
            rlyt_content.setLayoutParams(layoutParams);
            tk_iv_icon1.setVisibility(GONE);
            tk_iv_icon_right.setVisibility(VISIBLE);
        } else {
            tk_iv_icon1.setVisibility(VISIBLE);
            tk_iv_icon_right.setVisibility(GONE);
            LayoutParams layoutParams= (LayoutParams) rlyt_content.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.leftMargin = marginWidth * 1;
            layoutParams.topMargin = marginTop;
            rlyt_content.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tk_tv_ok){
            // Every OK tap writes the checkbox state as a boolean under this key, whether the box
            // is checked or not.
            SharePreferencesHelper.put(getContext(), "courseVideoControlGuide", cbJump.isChecked());
            setVisibility(View.GONE);
            // The listener is optional, and the overlay is hidden even when no listener is set.
            if (onVisibleListener != null)
            onVisibleListener.onVisibleClick();
        }
    }

    /**
     * Public, and also settable through the setter below; null means no callback.
     */
    public OnVisibleListener onVisibleListener;

    public void setOnVisibleListener(OnVisibleListener listener) {
        this.onVisibleListener = listener;
    }

    /**
     * Callback that fires after an OK tap has hidden the guide.
     */
    public interface OnVisibleListener {
        void onVisibleClick();
    }
}
