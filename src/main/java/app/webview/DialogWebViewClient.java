/*
 * Keeps http and https links inside the dialog's web view by loading them itself. Other schemes
 * and a null URL fall back to the default WebViewClient handling.
 */
package app.webview;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 设置webViewClient
 */
public final class DialogWebViewClient extends WebViewClient {

  @Override public boolean shouldOverrideUrlLoading(WebView view, String targetUrl) {
    // 在webView里加载新页面,不调用系统浏览器
    String scheme = targetUrl == null ? null : Uri.parse(targetUrl).getScheme();
    // equalsIgnoreCase returns false for a null scheme, so a URL without a scheme takes the
    // default path.
    if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
      view.loadUrl(targetUrl);
      return true;
    }
    return super.shouldOverrideUrlLoading(view, targetUrl);
  }

  @Override public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
  }
}
