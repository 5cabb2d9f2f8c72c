package com.zalnotra.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The web page of a live-class form (questionnaire) or ad link. A form page in "write" mode keeps
 * the answers given so far here (getAnswerData), so they can still be submitted when the class
 * ends; it reports closing, errors and a finished submission to the OnLiveFormListener. The page
 * talks to the app through the object the classroom pages use, "JSWhitePadInterface".
 */
public class TKLiveWebView extends FrameLayout {

    public interface OnLiveFormListener {
        void onCloseListener();

        void onErrorListener(String errorCode);

        void onSubmitListener();
    }

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLiveFormListener onLiveFormListener;
    private JSONObject answerData;
    private String mode = "write";

    public TKLiveWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public TKLiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new FormBridge(), "JSWhitePadInterface");
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnLiveFormListener(OnLiveFormListener onLiveFormListener) {
        this.onLiveFormListener = onLiveFormListener;
    }

    public WebView getWebView() {
        return webView;
    }

    /** "write" (answering) or "preview" (read only); only written answers are kept. */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public void loadUrl(String url) {
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public JSONObject getAnswerData() {
        return answerData;
    }

    public void setAnswerData(JSONObject answerData) {
        this.answerData = answerData;
    }

    public void onDestroy() {
        webView.removeJavascriptInterface("JSWhitePadInterface");
        webView.stopLoading();
        removeView(webView);
        webView.destroy();
    }

    /** Calls from the page; they come on a WebView thread and are handed to the main thread. */
    private class FormBridge {

        @JavascriptInterface
        public void saveAnswer(String json) {
            if (!"write".equals(mode)) {
                return;
            }
            try {
                final JSONObject data = new JSONObject(json);
                mainHandler.post(() -> answerData = data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closeForm() {
            mainHandler.post(() -> {
                if (onLiveFormListener != null) {
                    onLiveFormListener.onCloseListener();
                }
            });
        }

        @JavascriptInterface
        public void formError(final String errorCode) {
            mainHandler.post(() -> {
                if (onLiveFormListener != null) {
                    onLiveFormListener.onErrorListener(errorCode);
                }
            });
        }

        @JavascriptInterface
        public void submitForm() {
            mainHandler.post(() -> {
                if (onLiveFormListener != null) {
                    onLiveFormListener.onSubmitListener();
                }
            });
        }
    }
}
