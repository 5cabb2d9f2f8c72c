package com.zendavo.chinese.mvp.ui.activity;

import app.dialog.StudyTestDialogFragment;

/**
 * The level dialog's listener on the main screen: the dialog's confirm button hands the chosen
 * level to this activity (StudyTestClickListener).
 */
public final class MainDialogCallback implements StudyTestDialogFragment.OnTestClickListener {
    public final MainActivity activity;

    public MainDialogCallback(MainActivity activity) {
        this.activity = activity;
    }
}
