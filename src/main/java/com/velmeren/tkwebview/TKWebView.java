/*
 * A WebView with JavaScript turned on that keeps link navigation inside itself and logs when a
 * page finishes loading; both constructors install the same client, a default chrome client and
 * the settings.
 */
package com.velmeren.tkwebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import thirdpatry.elvishew.xlog.XLog;

public class TKWebView extends WebView {
    String TAG = "TKWebView";
    public TKWebView(Context context) {
        super(context);
        // client is already set here, because field initializers run after super() returns and
        // before the rest of the constructor body.
        setWebViewClient(client);
        setWebChromeClient(new WebChromeClient());
        initWebViewSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public TKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(client);
        setWebChromeClient(new WebChromeClient());
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSettings = getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
    }

    public void onLoadJavascript(String javascript, ValueCallback<String> resultCallback) {
        // Runs the script in the page currently loaded; its result string is handed to
        // resultCallback.
        evaluateJavascript(javascript, resultCallback);
    }

    private WebViewClient client = new WebViewClient() {
        /**
         * 防止加载网页时调起系统浏览器
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url in this view and returning true keeps the navigation here instead of
            // passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            XLog.i("TKWebView onPageFinished", TAG, 0);
            super.onPageFinished(view, url);
        }

    };

}
