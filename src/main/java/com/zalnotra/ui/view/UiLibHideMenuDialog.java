/*
 * A Dialog that hides the status and navigation bars and can refuse to close. show() applies
 * immersive-sticky flags and registers a listener that reapplies them whenever bar visibility
 * changes. onStart runs during show and then replaces those flags with its own set.
 * setDilogNoDissmiss(true) makes dismiss() do nothing until it is set false.
 */
package com.zalnotra.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class UiLibHideMenuDialog extends Dialog implements View.OnSystemUiVisibilityChangeListener {

    private int mUiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
    private View mDecorView;
    private boolean isDilogNoDissmiss;

    public UiLibHideMenuDialog(Context context) {
        super(context);
    }

    public UiLibHideMenuDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UiLibHideMenuDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void show() {
        hideBottomUIMenu();
        super.show();
    }

    public void setDilogNoDissmiss(boolean isDilogNoDissmiss) {
        this.isDilogNoDissmiss = isDilogNoDissmiss;
    }

    @Override
    public void dismiss() {
        // The dialog's cancel path also ends in dismiss(), so a back press cannot close it while
        // the flag is set.
        if (!isDilogNoDissmiss) {
            super.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void hideBottomUIMenu() {
        // The decor view is stored before the listener is registered, so
        // onSystemUiVisibilityChange always has it.
        mDecorView = getWindow().getDecorView();
        mDecorView.setOnSystemUiVisibilityChangeListener(this);
        mDecorView.setSystemUiVisibility(mUiOptions);
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        mDecorView.setSystemUiVisibility(mUiOptions);
    }
}
