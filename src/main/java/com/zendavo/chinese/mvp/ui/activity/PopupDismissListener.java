/*
 * Dismiss callback for popups whose cleanup depends on the host. Type 0 refreshes a review
 * screen's filter indicator, and any other type resets the host window's alpha.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int type;
    public final Activity activity;


    public PopupDismissListener(Activity activity, int type) {
        this.type = type;
        this.activity = activity;
    }



    @Override
    public void onDismiss() {
        switch (type){
            case 0: {
                ReviewConsolidateActivity reviewActivity = (ReviewConsolidateActivity) activity;
                // Marks the condition view selected when any filter is set. For example, an empty
                // id list with a null book id leaves it unselected, while one id or any book id
                // selects it.
                reviewActivity.clCondition.setSelected(!reviewActivity.selectedIds.isEmpty() || reviewActivity.selectedBookId != null);
                break;
            }
            default: {
                // Restore the window brightness after the popup closes
                WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
                attributes.alpha = 1.0F;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Edits to the attributes object take effect only once they are passed back
                // through setAttributes.
                activity.getWindow().setAttributes(attributes);
                break;
            }
        }

    }
}
