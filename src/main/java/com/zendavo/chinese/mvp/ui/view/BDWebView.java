package com.zendavo.chinese.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The question-bank page's web view (layout activity_web_test); its callers use the plain WebView calls. */
public class BDWebView extends WebView {

    public BDWebView(Context context) {
        super(context);
    }

    public BDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BDWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
