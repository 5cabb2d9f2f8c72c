/*
 * Builds the guide in code as a full-screen mask. The hint and an OK text are stacked in a column
 * pinned to the top-right corner. Tapping OK stores true under "handUpGuide", hides the overlay,
 * and then calls the dismiss listener if one is set.
 */
package com.zalnotra.ui.view.guide;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotra.R;
import com.zalnotra.utils.SharePreferencesHelper;

/**
 * Full-screen overlay pointing a student at the hand-up button: the hint sits marginRight from the
 * right edge and marginTop from the top. OK hides it and records "handUpGuide" so it shows once.
 */
public class StudentHandUpGuide extends RelativeLayout implements View.OnClickListener {

    private final TextView tvOk;

    public StudentHandUpGuide(Context context, int marginRight, int marginTop) {
        super(context);
        setBackgroundColor(context.getResources().getColor(R.color.classui4a_guide_mask));
        // Clickable so the mask takes the touches itself, and the views under it can't be tapped
        // while it shows.
        setClickable(true);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView tvHint = new TextView(context);
        tvHint.setText(R.string.classui4a_hand_up_guide);
        tvHint.setTextColor(context.getResources().getColor(R.color.classui4a_tip_text));
        content.addView(tvHint);
        tvOk = new TextView(context);
        tvOk.setText(R.string.classui4a_guide_ok);
        tvOk.setTextColor(context.getResources().getColor(R.color.classui4a_tip_text));
        tvOk.setOnClickListener(this);
        content.addView(tvOk);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // With these two rules, rightMargin and topMargin are distances from the parent's right
        // and top edges.
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        params.rightMargin = marginRight;
        params.topMargin = marginTop;
        addView(content, params);
    }

    @Override
    public void onClick(View v) {
        // This view is registered as the click listener only on the OK text, so this check matches
        // only OK taps.
        if (v == tvOk) {
            SharePreferencesHelper.put(getContext(), "handUpGuide", true);
            setVisibility(GONE);
            // The listener is optional. With none set, the overlay just hides and stays in its
            // parent.
            if (onDissmissListener != null) {
                onDissmissListener.onDismissClick();
            }
        }
    }

    public OnDissmissListener onDissmissListener;

    public void setOnDissmissListener(OnDissmissListener onDissmissListener) {
        this.onDissmissListener = onDissmissListener;
    }

    public interface OnDissmissListener {
        void onDismissClick();
    }
}
