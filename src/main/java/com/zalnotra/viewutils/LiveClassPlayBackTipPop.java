/*
 * A tip popup shows a line of padded, coloured text below an anchor, centred on the anchor's
 * width. ShowTipPop sets the text and measures it before showing, so the offset can use its width.
 * closeTipPop dismisses the tip only while it is showing.
 */
package com.zalnotra.viewutils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalnotra.R;

/** Small tip under the playback button telling where the class playback is. */
public class LiveClassPlayBackTipPop extends PopupWindow {

    private final TextView textView;

    public LiveClassPlayBackTipPop(Context context) {
        super(context);
        textView = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.classui4a_tip_padding);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(context.getResources().getColor(R.color.classui4a_tip_text));
        textView.setBackgroundColor(context.getResources().getColor(R.color.classui4a_tip_background));
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /** Shows text centred under a visible, attached anchor; otherwise nothing shows. */
    public void ShowTipPop(View anchor, String text) {
        if (anchor == null || anchor.getVisibility() != View.VISIBLE || anchor.getWindowToken() == null) {
            return;
        }
        textView.setText(text);
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // showAsDropDown offsets from the anchor's bottom-left corner. Example: an anchor 200 wide
        // and text 120 wide give x = 100 - 60 = 40. Text wider than the anchor gives a negative x.
        int x = anchor.getWidth() / 2 - textView.getMeasuredWidth() / 2;
        showAsDropDown(anchor, x, 0);
    }

    public void closeTipPop() {
        if (isShowing()) {
            dismiss();
        }
    }
}
