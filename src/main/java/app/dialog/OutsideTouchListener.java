/*
 * Dismisses a DismissablePopup on each touch event of the watched view that Tools.isInView places
 * outside it.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.tools.Tools;

/**
 * 触摸点不在视图内时关闭弹窗
 */
public final class OutsideTouchListener implements View.OnTouchListener {
    public final DismissablePopup dismissablePopup;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!Tools.isInView(event, v)) {
            this.dismissablePopup.dismiss();
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    public OutsideTouchListener(DismissablePopup dismissablePopup) {
        this.dismissablePopup = dismissablePopup;
    }
}
