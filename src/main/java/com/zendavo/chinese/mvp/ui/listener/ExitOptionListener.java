/*
 * A stateless singleton run when the exit dialog is confirmed: it clears the stored session,
 * restarts into the login landing in a fresh task, and closes every activity the app manager
 * tracks.
 */
package com.zendavo.chinese.mvp.ui.listener;

import android.app.Activity;
import android.content.Intent;

import app.click.UserManager;

import com.jess.arms.integration.AppManager;
import com.jess.arms.utils.ArmsUtils;
import com.zendavo.chinese.mvp.ui.activity.LoginWithIntroduceActivity;

import listener.OptionClickListener;

/** The mine page's exit dialog: confirming signs out (user and token cleared) back to the login landing. */
public final class ExitOptionListener implements OptionClickListener {
    /**
     * Shared instance; the private constructor keeps it the only one.
     */
    public static final ExitOptionListener INSTANCE = new ExitOptionListener();

    private ExitOptionListener() {
    }

    @Override
    public void onConfirm() {
        Activity activity = AppManager.getAppManager().getTopActivity();
        Intent intent = new Intent(activity, LoginWithIntroduceActivity.class);
        UserManager.getInstance().setUserInfo(null);
        UserManager.getInstance().setLoginToken(null);
        // CLEAR_TASK together with NEW_TASK empties the back stack, so pressing back on the login
        // screen cannot return to a signed-in page.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ArmsUtils.startActivity(intent);
        AppManager.getAppManager().killAll();
    }
}
