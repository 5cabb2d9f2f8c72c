/*
 * Builds a web view on the X5 SDK's view that keeps page navigation inside itself, turns on
 * scripts, DOM storage, file access and playback without a gesture, and turns off zoom and
 * caching. The constructor installs the client first and then applies the settings.
 */
package com.pritalio.x5web.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** An X5 WebView set up for the classroom page: scripts, storage and media without a user gesture. */
public class X5WebView extends com.tencent.smtt.sdk.WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The requested address is loaded in this same view, and returning true tells the
                // engine the load is already handled, so the page's links stay in this view.
                view.loadUrl(url);
                return true;
            }
        });
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // LOAD_NO_CACHE makes each load go to the network, so a reload fetches the page again.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
