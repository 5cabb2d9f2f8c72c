package com.zalnotra.ui.view;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The popup window the classroom's small popups (new-message reminder, settings, screen-share
 * tips, raise-hand list) are built on; each sets its own content, size and background.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }
}
