package com.zendavo.chinese.mvp.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.click.ActionClickListener;
import app.store.SurveyJsBridge;

/**
 * The intro or survey page that the launcher opens (extra "base_url"). The survey page stores its
 * answers through SurveyJsBridge.storeData, which also closes this screen; the next login sends
 * them (LoginPresenter.getPendingSurvey).
 */
public class IntroduceSurveyActivity extends AppCompatActivity {
    public WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new SurveyJsBridge(this), "AndroidBridge");
        String url = getIntent().getStringExtra("base_url");
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Action 3 destroys the WebView and finishes this screen.
        new ActionClickListener(this, 3).onClick(webView);
    }
}
