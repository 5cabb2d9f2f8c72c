/*
 * Prepares WebViews for plain pages and for help or agreement pages, and carries a page's
 * file-upload request through an activity result. initWebView turns on JavaScript and DOM storage,
 * disables caching, exposes a bridge object, routes JS alerts to toasts and installs
 * SslErrorClient. A chooser request stores the page's callback in a static field and starts a
 * system picker. The hosting activity must forward its results to onActivityResult, which delivers
 * the file and clears both callbacks. A new request replaces any stored callback, so only one pick
 * can be pending.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talmeno.Config;
import com.talmeno.common.JSWhitePadInterface;
import com.zalnotra.tools.GetSystenLanguageUtil;
import com.zalnotra.tools.TKToast;

public class WebViewUtil {

    /** The page's file input waiting for the pick started with REQUEST_FILE_PICKER. */
    private static ValueCallback<Uri[]> mFilePathCallbacks;
    /**
     * Callback for the single-URI openFileChooser entry point, answered alongside
     * mFilePathCallbacks.
     */
    private static ValueCallback<Uri> mFilePathCallback;
    public final static int REQUEST_FILE_PICKER = 10;

    /** Hands the picked file (none when the pick was cancelled) to the page that asked for it. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_PICKER) {
            return;
        }
        // A cancelled pick, or a result without data, yields null, and the page is still answered
        // with it.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(uri == null ? null : new Uri[]{uri});
        }
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri);
        }
        // Both are cleared so a later result cannot reach a request that was already answered.
        mFilePathCallbacks = null;
        mFilePathCallback = null;
    }

    /**
     * Web加载
     *
     * @param web
     */
    public static void loadUrl(Activity activity, WebView web, String url) {
        initWebView(activity, web);
        web.loadUrl(url);
    }

    public static void onHelpWebInit(Activity activity, WebView web , String name, String type , String email ,String phone){
        initWebView(activity, web);
        String sysytemLanguage = GetSystenLanguageUtil.getSysytemLanguage(activity);
        String url1;
        // The checks run in order and anything matching neither Chinese tag gets the English page.
        // For example, type "2" with a zh-TW language loads page "2-tw".
        if(sysytemLanguage.contains("zh-CN")){
            url1 = type+"-cn";
        }else if(sysytemLanguage.contains("zh-TW")){
            url1 = type+"-tw";
        }else{
            url1 = type+"-en";
        }
        String url;
        // Type "4" ignores the language and the user details and loads Config.ICP_URl instead.
        if("4".equals(type)){
            url = Config.ICP_URl;
        }else {
            // Uri.encode keeps spaces, ampersands or equals signs in the user's details from
            // breaking the query string.
            url = Config.AgreementURl + url1 + ".html?from=web&name=" + Uri.encode(name) + "&telphone=" + Uri.encode(phone) + "&email=" + Uri.encode(email);
        }
        web.loadUrl(url);
    }
    /**
     * Web 加载初始化
     *
     * @param web
     */
    private static void initWebView(final Activity activity, WebView web) {
        web.setVisibility(View.VISIBLE);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.addJavascriptInterface(JSWhitePadInterface.getInstance(), "JSWhitePadInterface");
        web.setWebChromeClient(new WebChromeClient() {
            // alert 弹框的实现
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TKToast.showToast(activity.getApplicationContext(), message);
                return super.onJsAlert(view, url, message, result);
            }
        });

        web.setWebChromeClient(new WebChromeClient() {
            // alert 弹框的实现
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                TKToast.showToast(activity.getApplicationContext(), message);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells WebView the app handles the pick; the result reaches the
                // activity with request code 10, which passes it to onActivityResult here.
                mFilePathCallbacks = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*"); // setting MIME type to filter
                activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"),
                        REQUEST_FILE_PICKER);
                return true;
            }

            // 旧版 WebView 的文件选择入口
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // The single-URI callback is stored separately and answered with a bare Uri rather
                // than an array.
                mFilePathCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_FILE_PICKER);
            }
        });

        //设置WebViewClient
        web.setWebViewClient(new SslErrorClient(activity));
    }
}
