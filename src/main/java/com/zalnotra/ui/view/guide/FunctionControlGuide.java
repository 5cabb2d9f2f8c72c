/*
 * Shows a full-screen guide overlay whose content is pushed in by a right margin and centred in
 * the height left below a top offset. Its only action is the OK button. Clicking it saves the
 * "don't show again" checkbox state to shared preferences, hides the overlay, and then notifies
 * the optional dismiss listener.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.utils.SharePreferencesHelper;

/**
 * Fills its parent with MATCH_PARENT and inflates its content straight into itself, so the caller
 * only needs to add it to a container.
 */
public class FunctionControlGuide extends RelativeLayout implements View.OnClickListener {

    private TextView tvOk;//下一步

    private CheckBox cbJump;//不再显示

    private LinearLayout llGuide2;
    private boolean isRight = false;
    private int marginWidth;
    /**
     * Stays 0 when the three-argument constructor is used, so the centring then uses the whole
     * screen height.
     */
    private int marginTop = 0;

    /**
     * totaink is stored as isRight. marginTop keeps its default of 0, so the content is centred
     * over the full screen height.
     */
    public FunctionControlGuide(Context context, boolean totaink, int marginWidth) {
        super(context, null, 0);
        this.isRight = totaink;
        this.marginWidth = marginWidth;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    public FunctionControlGuide(Context context, boolean isRight, int marginWidth, int topHeight) {
        super(context, null, 0);
        this.isRight = isRight;
        this.marginTop = topHeight;
        this.marginWidth = marginWidth;

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView(context);
    }

    /**
     * The top padding centres a block of scaled height 170. For example, with screen height 1080,
     * marginTop 100 and a scaled value of 170, it is 100 + (1080 - 100 - 170) / 2 = 505.
     * marginWidth becomes the right padding, so both fields must be set before this runs.
     */
    private void initView(Context context) {
            // Passing this as the root attaches the inflated layout to the overlay, and the
            // returned view is the overlay itself.
            View view = LayoutInflater.from(context).inflate(R.layout.tk_layout_function_control, this);
            ScreenScale.scaleView(view, "courseFunctionGuide");

            tvOk = view.findViewById(R.id.tk_tv_ok);
            RelativeLayout rlContent = view.findViewById(R.id.tk_rl_content);
            llGuide2 = view.findViewById(R.id.ll_guide2);
            cbJump = view.findViewById(R.id.tk_cb_jump);

            tvOk.setOnClickListener(this);

            // centre the content vertically in the space below marginTop
            rlContent.setPadding(0, marginTop + (ScreenScale.getScreenHeight(context) - marginTop - ScreenScale.getScaleValueByHeight(context, 170)) / 2, marginWidth, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tk_tv_ok) {
            // The checkbox state is written every time, so an unchecked box stores false and
            // overwrites any earlier true. The view is hidden before the listener runs.
            SharePreferencesHelper.put(getContext(), "courseFunctionControlGuide", cbJump.isChecked());
            setVisibility(GONE);
            if (onDissmissListener != null) {
                onDissmissListener.onDismissClick();
            }
        }
    }

    /**
     * May stay null, and the click handler checks for that before calling it.
     */
    public OnDissmissListener onDissmissListener;

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    public interface OnDissmissListener {
        void onDismissClick();
    }
}
