/*
 * Handles the two buttons of CascadePopupWindow, chosen by the action number fixed at
 * construction: 11 confirms and 7 resets. Both first play the click sound through DialogManager,
 * which sounds only while the touch_sound setting is 1. They then work on the popup's public
 * fields and its optional ItemSelectListener.
 */
package app.click;

import android.view.View;

import app.dialog.CascadePopupWindow;
import app.store.DialogManager;
import com.zendavo.chinese.mvp.ui.adapter.ListLeftAdapter;
import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;

/**
 * The buttons of CascadePopupWindow: 11 confirm, 7 reset.
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class CascadePopupClickListener implements View.OnClickListener {
    /**
     * Any number other than 11 or 7 makes a click do nothing.
     */
    public final int action;
    /**
     * Cast to CascadePopupWindow on each click, so any other object throws ClassCastException.
     */
    public final Object target;

    public CascadePopupClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 11: {
                CascadePopupWindow popup = (CascadePopupWindow) target;
                DialogManager.getInstance().dismissAll();
                CascadePopupWindow.ItemSelectListener listener = popup.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
            // Reset empties the right list and clears its selection. The left list keeps its items
            // and loses only its selection. -1 in an adapter means no row is highlighted.
            case 7: {
                CascadePopupWindow popup = (CascadePopupWindow) target;
                DialogManager.getInstance().dismissAll();
                popup.rightSelectedId = null;
                popup.rightSelectedIndex = -1;
                popup.rightItems.clear();
                ListRightAdapter rightAdapter = popup.rightAdapter;
                rightAdapter.selectedPosition = -1;
                rightAdapter.notifyDataSetChanged();
                popup.leftSelectedId = null;
                popup.leftSelectedIndex = -1;
                ListLeftAdapter leftAdapter = popup.leftAdapter;
                leftAdapter.selectedPosition = -1;
                leftAdapter.notifyDataSetChanged();
                CascadePopupWindow.ItemSelectListener listener = popup.listener;
                // onReset runs last, so the listener already sees both selections cleared.
                if (listener != null) {
                    listener.onReset();
                }
                break;
            }
        }
    }
}
