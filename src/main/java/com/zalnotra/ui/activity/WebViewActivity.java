/*
 * Builds the screen from a single WebView made in code, picks one address and loads it. A type of
 * "2" overrides any url extra, and nothing loads when the chosen address is null or empty.
 */
package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotra.R;

/**
 * A plain page inside the classroom: the "url" extra, or for type "2" the classroom's privacy
 * agreement (classui3b_privacy_url).
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // With a WebViewClient set, links followed from the page open inside this WebView rather
        // than in another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if ("2".equals(getIntent().getStringExtra("type"))) {
            setTitle(R.string.privacy);
            url = getString(R.string.classui3b_privacy_url);
        }
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
