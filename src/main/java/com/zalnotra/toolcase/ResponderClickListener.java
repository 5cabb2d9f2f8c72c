/*
 * Forwards a view click to one of two static handlers on the stored responder window, choosing by
 * the action code fixed at construction.
 */
package com.zalnotra.toolcase;

import android.view.View;

public final class ResponderClickListener implements View.OnClickListener {
    public final int action;
    public final ResponderPopupWindow window;

    public ResponderClickListener(ResponderPopupWindow responderPopupWindow, int action) {
        this.action = action;
        this.window = responderPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ResponderPopupWindow.onPrimaryClick(this.window, view);
                return;
            // Every code except 0 takes the secondary path.
            default:
                ResponderPopupWindow.onSecondaryClick(this.window, view);
                return;
        }
    }
}
