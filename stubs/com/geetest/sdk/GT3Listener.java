/* Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served): written from the callers in this tree. A plain dialog; the check passes only when the user completes it, through the SDK callbacks the app listens to. */
package com.geetest.sdk;

/** The app's side of a captcha check. */
public abstract class GT3Listener {
    /** The custom flow starts: the app fetches its API1 data, sets it with setApi1Json and calls getGeetest. */
    public abstract void onButtonClick();

    /** The user completed the captcha; result is JSON with geetest_challenge, geetest_validate, geetest_seccode. */
    public void onDialogResult(String result) {
    }

    public void onReceiveCaptchaCode(int code) {
    }

    public void onStatistics(String result) {
    }

    public void onClosed(int num) {
    }

    public void onSuccess(String result) {
    }

    public void onFailed(GT3ErrorBean errorBean) {
    }
}
