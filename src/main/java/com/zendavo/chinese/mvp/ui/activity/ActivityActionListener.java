/*
 * Routes item clicks and confirm taps to a host object chosen by an integer type code, so one
 * listener class serves several screens and dialogs. Each callback casts the stored host to the
 * class its type expects, and a mismatch throws ClassCastException.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;


import listener.OptionClickListener;
import app.store.DialogManager;

import com.zendavo.chinese.mvp.ui.adapter.ListRightAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PlayBackDialog;
import com.jess.arms.base.DefaultAdapter;


public final class ActivityActionListener implements OptionClickListener, DefaultAdapter.OnRecyclerViewItemClickListener, ListRightAdapter.OnItemListener {
    public final int type;
    public final Object activity;

    public ActivityActionListener(Object activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int viewType, Object data, int position) {
        // Type 7 expects a TestActivity. Any other type expects a PlayBackDialog.
        switch (type) {
            case 7:
                TestActivity.onTestItemClick((TestActivity) activity, view, data);
                break;
            default: {
                PlayBackDialog dialog = (PlayBackDialog) activity;
                // Passes the adapter position, not the data item, to the dialog's selection
                // listener, and only then closes the dialog.
                dialog.posListener.onSelected(position);
                dialog.dismiss();
                break;
            }
        }
    }

    @Override
    public void onConfirm() {
        // Type 0 closes a CommonDialog, type 4 ends a PlayMp4Activity, and every other type moves
        // a ReviewConsolidateDetailActivity to its next question.
        switch (type) {
            case 0:
                ((CommonDialog) activity).dismiss();
                break;
            case 4:
                ((PlayMp4Activity) activity).finish();
                break;
            default:
                ReviewConsolidateDetailActivity.nextQuestion((ReviewConsolidateDetailActivity) activity);
                break;
        }
    }
}
