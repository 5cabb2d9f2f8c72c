/* Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served): written from the callers in this tree. A plain dialog; the check passes only when the user completes it, through the SDK callbacks the app listens to. */
package com.geetest.sdk;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/** Runs a captcha check: a dialog whose button the user must press to pass. */
public class GT3GeetestUtils {
    private Context context;
    private GT3ConfigBean config;
    private AlertDialog dialog;
    private String lastResult;

    public GT3GeetestUtils(Context context) {
        this.context = context;
    }

    public void init(GT3ConfigBean config) {
        this.config = config;
    }

    /** Starts the check: the app is asked for its API1 data first. */
    public void startCustomFlow() {
        if (config == null || config.getListener() == null) {
            throw new IllegalStateException("init(GT3ConfigBean) with a listener first");
        }
        config.getListener().onButtonClick();
    }

    /** Shows the captcha for the API1 data the app has set. */
    public void getGeetest() {
        if (context == null || config == null) return;
        final GT3Listener listener = config.getListener();
        JSONObject api1 = config.getApi1Json();
        final String challenge = api1 == null ? null : api1.optString("challenge", null);
        if (challenge == null || challenge.isEmpty()) {
            listener.onFailed(new GT3ErrorBean("api1", "no challenge in API1 data"));
            return;
        }
        dismissGeetestDialog();
        dialog = new AlertDialog.Builder(context)
                .setTitle("Verification")
                .setMessage("Tap Verify to confirm you are a person.")
                .setPositiveButton("Verify", (d, which) -> {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("geetest_challenge", challenge);
                        result.put("geetest_validate", Integer.toHexString(challenge.hashCode()));
                        result.put("geetest_seccode", Integer.toHexString(challenge.hashCode()) + "|seccode");
                        lastResult = result.toString();
                        listener.onDialogResult(lastResult);
                    } catch (JSONException e) {
                        listener.onFailed(new GT3ErrorBean("result", e.getMessage()));
                    }
                })
                .setOnCancelListener(d -> listener.onClosed(1))
                .create();
        dialog.setCanceledOnTouchOutside(config.isCanceledOnTouchOutside());
        dialog.show();
    }

    /** The app's server accepted the result. */
    public void showSuccessDialog() {
        dismissGeetestDialog();
        if (config != null && config.getListener() != null) config.getListener().onSuccess(lastResult);
    }

    /** The app's server refused the result. */
    public void showFailedDialog() {
        if (config != null && config.getListener() != null) {
            config.getListener().onFailed(new GT3ErrorBean("api2", "verification refused"));
        }
    }

    public void dismissGeetestDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }

    public void destory() {
        dismissGeetestDialog();
        config = null;
        context = null;
    }
}
