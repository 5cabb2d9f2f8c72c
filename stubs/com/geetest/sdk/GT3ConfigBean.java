/* Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served): written from the callers in this tree. A plain dialog; the check passes only when the user completes it, through the SDK callbacks the app listens to. */
package com.geetest.sdk;

import org.json.JSONObject;

/** Options of one captcha check. */
public class GT3ConfigBean {
    private int pattern;
    private boolean canceledOnTouchOutside = true;
    private String lang;
    private int timeout;
    private int webviewTimeout;
    private GT3Listener listener;
    private JSONObject api1Json;

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public boolean isCanceledOnTouchOutside() {
        return canceledOnTouchOutside;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setWebviewTimeout(int webviewTimeout) {
        this.webviewTimeout = webviewTimeout;
    }

    public void setListener(GT3Listener listener) {
        this.listener = listener;
    }

    public GT3Listener getListener() {
        return listener;
    }

    /** The API1 answer from the app's server: its "challenge" is what the user's answer is bound to. */
    public void setApi1Json(JSONObject api1Json) {
        this.api1Json = api1Json;
    }

    public JSONObject getApi1Json() {
        return api1Json;
    }
}
