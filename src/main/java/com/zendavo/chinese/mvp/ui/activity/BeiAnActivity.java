/*
 * Opens a fixed public registration website in a WebView with JavaScript, DOM storage and file
 * access enabled; below API 33 it also sets up the legacy app cache. Links that are not http or
 * https go to another app through ACTION_VIEW and are never loaded in the view. If no app can take
 * such a link, it is silently dropped. onDestroy tears the WebView down before the superclass
 * runs.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendavo.chinese.R;

public class BeiAnActivity extends AppCompatActivity {
    /**
     * Set to null in onDestroy once the WebView has been destroyed.
     */
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beian);

        ImageView ivBack = findViewById(R.id.iv_title_back);
        webView = findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true); // 支持 DOM Storage
        // The app cache limit is 8 × 1024 × 1024 = 8,388,608 bytes, stored in the app's cache
        // directory.
        // The app cache calls are gone from API 33 on (NoSuchMethodError there).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
            webSettings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        }
        webSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            webSettings.setAppCacheEnabled(true);
        }

        // 设置 WebView 的客户端，以便控制 WebView 的行为
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 如果需要打开外部链接，则不允许在 WebView 中加载
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this link; it is not opened.
                    }
                    return true;
                }
                return false;
            }
        });

        // 加载 URL
        webView.loadUrl("https://beian.miit.gov.cn");

        ivBack.setOnClickListener(v -> finish());
    }

    /**
     * 防止 WebView 内存泄露
     */
    @Override
    public void onDestroy() {
        // Blanks the page and history, then detaches the WebView from its parent before destroy();
        // the cast assumes the parent is a ViewGroup.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
