/*
 * A full-screen activity that loads the URL passed in the launching Intent's "url" extra into a
 * TKLiveWebView, with a back icon that finishes the activity.
 */
package com.zalnotra.ui.vlive;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalnotra.R;
import com.zalnotra.ui.live.TKLiveWebView;

public class TKVLiveWebViewActivity extends Activity {

    private TKLiveWebView vLiveWebView;
    private ImageView vLiveBackIv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v_live_webview);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        vLiveWebView = findViewById(R.id.vLiveWebView);
        vLiveBackIv = findViewById(R.id.vLiveBackIv);

    }

    private void initData() {
        // If the extra is absent, getStringExtra returns null, and that value is passed straight
        // to loadUrl.
        String url = getIntent().getStringExtra("url");
        vLiveWebView.loadUrl(url);
    }

    private void initListener() {
        vLiveBackIv.setOnClickListener(v -> finishOnBack(v));
    }

    public void finishOnBack(View v) {
        finish();
    }
}
