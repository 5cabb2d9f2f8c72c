package com.zalnotra.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.view.X5HelpWebView;

/**
 * The room's help page as its own screen (LargeClassRoomActivity opens it when the help mode is not
 * the dialog one): the help address of RoomInfo in a help web view, links staying inside it.
 */
public class HelpWebViewActivity extends Activity {

    private X5HelpWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new X5HelpWebView(this, null);
        webView.setState(2);
        setContentView(webView);
        webView.loadUrl(RoomInfo.getInstance().getHelpaddress());
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
