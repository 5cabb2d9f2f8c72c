/*
 * Drives the login screen's verification-code button. Each one-second tick shows the remaining
 * seconds in the counting colour, and finishing restores the enabled colour, the get-code text and
 * clickability.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.CountDownTimer;
import com.zendavo.chinese.R;

public final class VerifyCodeCountDownTimer extends CountDownTimer {
    public final LoginActivity activity;

    public VerifyCodeCountDownTimer(LoginActivity activity, long time){
        // time is the total run in milliseconds, and ticks fire every 1000 ms.
        super(time, 1000L);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        cancel();
        LoginActivity activity = this.activity;
        activity.elPhone.setVerifyColor(activity.getResources().getColor(R.color.login_verify_enabled));
        activity.elPhone.setVerifyText(activity.getString(R.string.login_verify_get));
        activity.elPhone.setVerifyClickable(true);
    }

    @Override
    public void onTick(long millis) {
        LoginActivity activity = this.activity;
        activity.elPhone.setVerifyColor(activity.getResources().getColor(R.color.login_verify_counting));
        // Integer division floors the value, so 59,800 ms left shows 59.
        activity.elPhone.setVerifyText(activity.getString(R.string.login_verify_countdown, millis / 1000L));
    }
}
