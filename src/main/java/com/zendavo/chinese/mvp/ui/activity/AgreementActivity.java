/*
 * Shows either the privacy policy or the bundled user agreement in a WebView with JavaScript
 * enabled, chosen by the "agreement_type" intent extra. The WebViewClient keeps http and https
 * links inside the view, hands tel and mailto links to another app, and blocks every other scheme.
 * The back icon steps back through the WebView history before it closes the screen.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

public class AgreementActivity extends BaseActivity {

    @BindView(R.id.wvAgreement)
    WebView wvAgreement;
    @BindView(R.id.ivBack)
    ImageView ivBack;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        //不需要

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_agreement;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getWindow().setStatusBarColor(Color.parseColor("#A0E9FF"));
        WebSettings settings = wvAgreement.getSettings();
        settings.setJavaScriptEnabled(true);
        wvAgreement.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the URL itself; returning true means this
                // code has handled it.
                String url = request.getUrl().toString();
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 允许在当前 WebView 加载网页
                    return false;
                } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
                    // If no app can handle the link, the exception is printed and swallowed, and
                    // the link is still treated as handled.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // 默认情况下，拦截其他协议，不加载到当前 WebView
                    return true;
                }
            }
        });

        int agreementType = getIntent().getIntExtra("agreement_type", 0);
        // Type 0, which is also the default when the extra is missing, loads the "agreement_url"
        // extra or a built-in privacy URL; any other value loads the local asset file.
        if (agreementType == 0) {
            setTitle(R.string.privacy);
            String url = getIntent().getStringExtra("agreement_url");
            url = url == null ? "https://www.reader-app.example/static/protocol/privacy.html" : url;
            wvAgreement.loadUrl(url);
        } else {
            setTitle(R.string.user_privacy_conteng);
            wvAgreement.loadUrl("file:///android_asset/user_agreement.html");
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back while the WebView has history, and finishes only once there is no
                // page to go back to.
                if (wvAgreement != null && wvAgreement.canGoBack()) {
                    wvAgreement.goBack();
                } else {
                    finish();
                }
            }
        });
    }
}
