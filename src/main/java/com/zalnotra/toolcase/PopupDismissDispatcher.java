/*
 * Routes a popup's dismiss event to one of two static handlers, chosen by the action code fixed at
 * construction. The target is cast to whatever type that handler expects.
 */
package com.zalnotra.toolcase;

import android.widget.PopupWindow;

public final class PopupDismissDispatcher implements PopupWindow.OnDismissListener {
    public final int action;
    public final Object target;

    public PopupDismissDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                NewMessageReminderPopWindow.runOnDismiss((NewMessageReminderPopWindow) target);
                return;
            // Any code other than 0, such as 1 or -5, lands here.
            default:
                ToolsFontPopupWindow.handleDismiss((ToolsFontPopupWindow) target);
                return;
        }
    }
}
