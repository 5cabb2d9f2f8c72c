/*
 * Hosts the collaborative code editor page in a WebView and relays messages between that page and
 * the room. Construction configures the WebView and loads the URL from getURL, which carries the
 * version, role, room serial and user name. The page calls coopEditorAction through the
 * "JSWhitePadInterface" bridge; that method sets isJsEditorReady on the ready message and
 * republishes edit and scroll messages to the room. Room data goes the other way through
 * nativeToJavaScriptAction, which waits and then calls window.nativeToCoopEditorAction. reset
 * blanks the page and clears the ready flag until the page reports ready again after LoadWebUrl.
 */
package com.zalnotra.ui.synchronousediting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talmeno.R;
import com.talmeno.common.RoomControler;
import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.TKLog;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.ui.live.helper.TKLiveConstants;
import com.zalnotra.utils.TKUserUtil;
import com.velmeren.room.TKRoomManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"deprecation"})
public class TKSyncEditWebView extends WebView {
    private static String TAG = "TKSyncEditWebView";

    private Context mContext;
    private WebSettings webSetting;

    // Set to true only when the page sends CoopEditor_ready; reset sets it back to false.
    private boolean isJsEditorReady = false;

    private WebViewLoadUrlCallBack callBack;

    public TKSyncEditWebView(Context context) {
        super(context);
        mContext = context;
        initWebView();
    }

    public TKSyncEditWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initWebView();
    }

    public TKSyncEditWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //获取WebSettings对象
        webSetting = getSettings();

        //设置WebView属性，能够执行Javascript脚本
        webSetting.setJavaScriptEnabled(true);

        //支持viewport
        webSetting.setUseWideViewPort(true);

        //设置缓存模式
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //是否启用DOM Storage API。默认为false
        webSetting.setDomStorageEnabled(true);

        if (TKUserUtil.mySelf_isPlayback()) {
            //回放状态下编辑器不可交互
            setFocusable(false);
        } else {
            setFocusable(true);
        }

        // This is a static call, so it applies to every WebView in the process; debugging is on
        // only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling first aborts the load on any certificate error. The dialog's continue
                // button and the Back key only close the dialog and do not resume the load.
                handler.cancel();
                AlertDialog.Builder build = new AlertDialog.Builder(mContext)
                        .setTitle(getResources().getString(com.zalnotra.R.string.ssl_error))
                        .setMessage(getResources().getString(com.zalnotra.R.string.ssl_fail))
                        .setPositiveButton(getResources().getString(R.string.ssl_continue),
                                (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss()).setOnKeyListener((dialog, keyCode, event) -> {
                            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                dialog.dismiss();
                                return true;
                            }
                            return false;
                        });
                build.create().show();
            }

            /**
             * 在当前WebView中加载编辑器站点的链接，其他链接交给系统打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                TKLog.d(TAG, "shouldOverrideUrlLoading_" + url);
                // Every branch returns true, so the WebView never navigates on its own.
                // Editor-origin links are loaded here explicitly, and all other links go to an
                // external app.
                if (isEditorOrigin(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK is needed because mContext need not be an Activity. If no app
                        // handles the link, the error is only logged.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });

        setWebChromeClient(new WebChromeClient());

        //暴露一个类供js调用
        addJavascriptInterface(this, "JSWhitePadInterface");

        loadUrl(getURL());
    }


    private static boolean isEditorOrigin(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(TKLiveConstants.BASE_URL);
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    public void evaluateNativeToJavaScript(JSONObject jsonObject) {
        // The JSON text is inserted as the call's argument, so the page receives an object
        // literal; the script's result is ignored.
        final String call = "window.nativeToCoopEditorAction(" + jsonObject.toString() + ")";
        evaluateJavascript(call, null);
    }

    public void LoadWebUrl() {
        loadUrl(getURL());
    }

    /**
     * 接收js发来的数据
     */
    @JavascriptInterface
    public void coopEditorAction(String jsonData) {
        // The page calls this on the WebView's JavaBridge thread, not the UI thread, so
        // callBack.loadUrlReady also runs on that thread.
        TKLog.d(TAG, "coopEditorAction : " + jsonData);
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            // Messages with no "type", unknown types and "CoopEditor_result" are ignored;
            // malformed JSON is only logged.
            if (jsonObject.has("type")) {
                String type = jsonObject.getString("type");
                switch (type) {
                    case "CoopEditor_ready":
                        isJsEditorReady = true;
                        if(callBack != null) callBack.loadUrlReady();
                        break;
                    case "CoopEditor_update_message":
                        if (jsonObject.has("data")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            // Sends the page's edit array to the room under the name and id
                            // "CoopEditor_message", addressed by RoomPubMsgToIdUtil; a message
                            // without "data" is dropped.
                            TKRoomManager.getInstance().pubMsg("CoopEditor_message", "CoopEditor_message", RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), data, true,
                                    "CoopEditor", null);
                        }
                        break;
                    case "CoopEditor_update_scroll":
                        if (jsonObject.has("data")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            TKRoomManager.getInstance().pubMsg("CoopEditor_scroll", "CoopEditor_scroll", RoomPubMsgToIdUtil.getInstance().getToExauditorAddSender(), data, true,
                                    "CoopEditor", null);
                        }
                        break;
                    case "CoopEditor_result":

                        break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public interface WebViewLoadUrlCallBack {
        void loadUrlReady();
    }

    public void setCallBack(WebViewLoadUrlCallBack callBack){
        this.callBack = callBack;
    }

    public String getURL() {
        // Fallback editor version, used when the room check bean is absent or reports an empty
        // version.
        String version = "1.0.0.7";
        if (RoomClient.getInstance().getCheckRoomBean() != null) {
            String ver = RoomClient.getInstance().getCheckRoomBean().getSynceditingversion();
            version = TextUtils.isEmpty(ver) ? version : ver;
        }
        // Example: version "2.0" gives BASE_URL +
        // "/static/coop_editor_2.0/index.html?clientType=app&cursor=...", followed by role, serial
        // and userName.
        String url = TKLiveConstants.BASE_URL + "/static/coop_editor_" + version +"/index.html?";
        StringBuilder builder = new StringBuilder(url);
        try {
            builder.append("clientType=").append("app")
                    .append("&cursor=").append(RoomControler.isShowWriteUpTheName())
                    .append("&role=").append(TKUserUtil.mySelf_role())
                    .append("&serial=").append(RoomInfo.getInstance().getSerial())
                    .append("&userName=").append(URLEncoder.encode(TKUserUtil.mySelf().getNickName(), "UTF-8"));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TKLog.d(TAG, builder.toString());
        return builder.toString();
    }

    public boolean isJsEditorReady() {
        return isJsEditorReady;
    }

    public void nativeToJavaScriptAction(JSONObject object){
        if (object == null){
            return;
        }
        TKLog.d(TAG, "nativeToJavaScriptAction:" + object.toString());
        boolean isAddList = false;
        JSONObject jsonData = null;
        try {
            // getBoolean runs first, so a missing "inList" also skips reading jsonData and nothing
            // is sent.
            isAddList = object.getBoolean("inList");
            jsonData = object.getJSONObject("jsonData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: with inList true the call reaches the page after 2000 ms; with false, after 200
        // ms.
        int delayTime = isAddList ? 2000 : 200;
        if (jsonData != null) {
            TKLog.d(TAG, "nativeToJavaScriptAction:" + jsonData.toString()+"  delayTime:"+delayTime);
            final JSONObject finalJsonData = jsonData;
            // postDelayed runs the lambda on the UI thread, where WebView calls must be made.
            postDelayed(() -> evaluateNativeToJavaScript(finalJsonData), delayTime);
        }
    }


    public void onDestroy() {
        // Removes the bridge object; the currently loaded page keeps it until the WebView loads a
        // page again.
        removeJavascriptInterface("JSWhitePadInterface");
    }


    public void reset() {
        clearHistory();
        // The flag is cleared together with the blank load, so isJsEditorReady stays false until a
        // reloaded editor sends CoopEditor_ready again.
        isJsEditorReady = false;
        loadUrl("about:blank");
    }
}
