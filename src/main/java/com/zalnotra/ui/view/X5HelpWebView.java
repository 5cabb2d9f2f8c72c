/*
 * A WebView for help pages that keeps link navigation inside itself and, outside help mode, can
 * limit touches to one region. The two-argument constructor, used when the view is inflated from a
 * layout, installs the link client and the settings. setClickView and setState then tune the touch
 * gating in dispatchTouchEvent and onInterceptTouchEvent, which read the shared RoomInfo help flag
 * on every event.
 */
package com.zalnotra.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalnotra.room.RoomInfo;
import com.zalnotra.tools.Tools;

public class X5HelpWebView extends WebView {

	private WebViewClient client = new WebViewClient() {
		/**
		 * 防止加载网页时调起系统浏览器
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps the link in this view instead of
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
	};

	TextView title;
	private View clickView;
	private int viewState = 0;

	public X5HelpWebView(Context context) {
		super(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public X5HelpWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The one-argument constructor sets neither this client nor the settings below, so a view
		// built through it keeps WebView defaults.
		setWebViewClient(client);

		initWebViewSettings();

	}

	private void initWebViewSettings() {
		WebSettings webSetting = getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
		webSetting.setAllowFileAccess(false);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(true);
		webSetting.setDomStorageEnabled(true);//打开本地缓存提供JS调用,至关重要
		webSetting.setGeolocationEnabled(true);
		webSetting.setAllowUniversalAccessFromFileURLs(false);
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
	}

	// Outside help mode and state 2, touches outside clickView are swallowed
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (RoomInfo.getInstance().getHelpaType() == false && viewState != 2) {
			if (clickView != null && !Tools.isInView(ev, clickView)) {
				// Returning false reports the event as unhandled, so neither this view nor its
				// children receive it.
				return false;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (RoomInfo.getInstance().getHelpaType() == false && viewState != 2) {
			if (clickView != null && !Tools.isInView(event, clickView)) {
				// Intercepting takes the gesture away from child views; when clickView is null,
				// nothing is filtered.
				return true;
			}
		}
		return super.onInterceptTouchEvent(event);
	}

	public void setClickView(View view) {
		clickView = view;
	}

	/**
	 * State 2 turns the gating off just as help mode does; any other value leaves it on.
	 */
	public void setState(int mState) {
		viewState = mState;
	}
}
