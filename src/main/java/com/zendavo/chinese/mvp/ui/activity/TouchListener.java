/*
 * On finger lift this calls DialogManager's show. It returns false, so the view still handles the
 * touch, for example a spinner opening.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.MotionEvent;
import android.view.View;

import app.store.DialogManager;

public final class TouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            DialogManager.getInstance().show();
        }
        return false;
    }
}
