package com.zendavo.chinese.mvp.ui.dialog;

import androidx.fragment.app.FragmentManager;

import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;

/**
 * A small dialog over an exercise (the prompt before it, the right/wrong answer): not full screen,
 * and closed by a touch outside only when the subclass allows it.
 */
public abstract class BaseDialog extends BaseDialogFragment {
    /** Set by a screen that feeds the dialog a countdown. */
    public boolean showCountdown;

    public abstract boolean isCancelableOutside();

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public void show(FragmentManager fragmentManager) {
        canceledOnTouchOutside = isCancelableOutside();
        showDialog(fragmentManager);
    }
}
