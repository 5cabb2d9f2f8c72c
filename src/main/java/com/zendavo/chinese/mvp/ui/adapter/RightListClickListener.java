/*
 * Handles taps on the right (book) list of the two-level picker for type 0, and taps on
 * custom-service rows for any other type. A type-0 tap toggles the row's selection in the list
 * adapter and in the CascadePopupWindow. It then tells the popup's ReviewConsolidateActivity
 * listener either a book id (code 0) or a series id (code 1).
 */
package com.zendavo.chinese.mvp.ui.adapter;

import android.view.View;

import app.dialog.CascadePopupWindow;
import app.store.DialogManager;

import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.mvp.ui.activity.ActivityActionListener;
import com.zendavo.chinese.mvp.ui.activity.ReviewConsolidateActivity;
import com.jess.arms.base.BaseHolder;

public final class RightListClickListener implements View.OnClickListener {
    public final int type;
    public final BaseHolder holder;
    public final int position;

    public RightListClickListener(BaseHolder holder, int position, int type) {
        this.type = type;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ListRightAdapter.OnItemListener r_listener;
        ListRightAdapter.LeftListHolder leftListHolder;
        ListRightAdapter adapter;
        Integer pos;
        switch(type) {
            case 0:
                leftListHolder = (ListRightAdapter.LeftListHolder) holder;
                adapter = leftListHolder.outer;

                pos = position;

                // Same toggle as the left list: tapping the highlighted row sets -1, and any other
                // row becomes the selection.
                if (pos == adapter.selectedPosition) {
                    adapter.selectedPosition = -1;
                } else {
                    adapter.selectedPosition = pos;
                }

                r_listener = adapter.itemListener;
                if (r_listener != null) {
                    // The right adapter's listener must be an ActivityActionListener whose
                    // activity field holds the popup.
                    CascadePopupWindow popupWindow = (CascadePopupWindow) ((ActivityActionListener) r_listener).activity;
                    DialogManager.getInstance().dismiss();
                    // The popup's own index is compared with the raw int position, so a second tap
                    // on the same book clears both its id and its index.
                    if (position == popupWindow.rightSelectedIndex) {
                        popupWindow.rightSelectedId = null;
                        popupWindow.rightSelectedIndex = -1;
                    } else {
                        popupWindow.rightSelectedIndex = position;
                        popupWindow.rightSelectedId = ((CourseBooksBean.BooksBean) popupWindow.rightItems.get(position)).getId();
                    }
                    if (popupWindow.listener != null) {
                        // the book with id 999999 reports its series instead of itself
                        if (((CourseBooksBean.BooksBean) popupWindow.rightItems.get(position)).getId() == 999999) {
                            // For this special book, a deselect sends code 1 with null and a
                            // select sends code 1 with the book's bs_id.
                            if (popupWindow.rightSelectedId == null) {
                                ((ReviewConsolidateActivity.PopupListener) popupWindow.listener).onSelected(1, null);
                            } else {
                                CascadePopupWindow.ItemSelectListener selectListener = popupWindow.listener;
                                Integer seriesId = ((CourseBooksBean.BooksBean) popupWindow.rightItems.get(position)).getBs_id();
                                ((ReviewConsolidateActivity.PopupListener) selectListener).onSelected(1, seriesId);
                            }
                        } else {
                            // Any other book sends code 0 with the selected id, which is null
                            // after a deselect.
                            CascadePopupWindow.ItemSelectListener selectListener = popupWindow.listener;
                            Integer bookId = popupWindow.rightSelectedId;
                            ((ReviewConsolidateActivity.PopupListener) selectListener).onSelected(0, bookId);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                break;

            // Other types just pass the row position to the custom-service adapter's
            // posClickListener, which must be set.
            default:
                ((CustomServiceAdapter.CustomServiceHolder) holder).outer.posClickListener.onSelected(position);
                break;
        }
    }
}
