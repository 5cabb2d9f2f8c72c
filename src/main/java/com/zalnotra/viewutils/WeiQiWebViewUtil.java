/*
 * Sets up and tears down the WeiQi page in a WebView and tells the room when it opens or closes.
 * onWebInit stores the WebView and activity in static fields, configures settings, installs a
 * WeiQiAndroidToJsUtil bridge and WeiQiWebViewClient, then loads the page. openWeiQi publishes or
 * deletes the room's "WeiQi" message and blanks the page on close, and showDialog asks the user
 * before closing. MSGMAP and the two flags are shared with the client and cleared only by reset.
 */
package com.zalnotra.viewutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.talmeno.manage.RoomPubMsgToIdUtil;
import com.talmeno.utils.GoogleUtil;
import com.zalnotra.R;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.TKToast;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.TKUserUtil;
import com.zalnotra.utils.WeiQiAndroidToJsUtil;
import com.velmeren.room.TKRoomManager;

import java.util.HashMap;
import java.util.Map;

public class WeiQiWebViewUtil {
    private static WebView mWb;
    private static Activity mActivity;

    /**
     * Messages held for the page; WeiQiWebViewClient sends all of them into it on each page
     * finish.
     */
    public static Map<String,Object> MSGMAP = new HashMap<>();
    public static boolean WEBVIEWPAGEFINSH = false;
    public static boolean WEIQISHOESTATE = false;
    /**
     * Web 加载初始化
     *
     * @param activity
     */
    @SuppressLint("JavascriptInterface")
    public static void onWebInit(final Activity activity, final WebView web) {
        mWb = web;
        mActivity = activity;
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File access is off when GoogleUtil.isGooglePacket is true and on otherwise.
        webSettings.setAllowFileAccess(GoogleUtil.isGooglePacket == true ? false : true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // Remote debugging is enabled only when the app's manifest flags mark it debuggable.
        web.setWebContentsDebuggingEnabled((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        webSettings.setBuiltInZoomControls(false);//隐藏放大缩小按钮
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setDomStorageEnabled(true);

        // 设置android与js交互桥梁通道
        web.addJavascriptInterface(new WeiQiAndroidToJsUtil(activity, web), "JSWhitePadInterface");

        // Alerts from the page become toasts, and the default handling then still runs through
        // super.
        web.setWebChromeClient(new WebChromeClient() {
            // alert 弹框的实现
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                TKToast.showToast(activity.getApplicationContext(), message);
                return super.onJsAlert(view, url, message, result);
            }
        });
        web.setWebViewClient(new WeiQiWebViewClient(activity));
        web.loadUrl(weiQiUrl());
    }

    public static void openWeiQi(boolean isAddRemove){
        if(isAddRemove){
            // The target is the value from getToExauditor once class has begun, and the local
            // user's peer id before that; true publishes, false deletes.
            TKRoomManager.getInstance().pubMsg("WeiQi", "WeiQi", RoomSession.isClassBegin ? RoomPubMsgToIdUtil.getInstance().getToExauditor() : TKUserUtil.mySelf().getPeerId(), null,true,"ClassBegin", "");
        }else {
            TKRoomManager.getInstance().delMsg("WeiQi","WeiQi",RoomSession.isClassBegin ? RoomPubMsgToIdUtil.getInstance().getToExauditor() : TKUserUtil.mySelf().getPeerId(), null);
            // After mWb is nulled here, later closes still delete the room message but skip
            // blanking until onWebInit sets a WebView again.
            if (mWb != null) {
                mWb.loadUrl("about:blank");
                mWb = null;
            }
        }
    }

    public static void reset(){
        // mWb and mActivity are left alone; only onWebInit or openWeiQi(false) change them.
        WEIQISHOESTATE = WEBVIEWPAGEFINSH = false;
        MSGMAP.clear();
    }

    public static void showDialog() {
        // Nothing is shown when no activity was stored or it is finishing or destroyed, since no
        // dialog could attach to it.
        if(mActivity != null && !mActivity.isDestroyed() && !mActivity.isFinishing()){
            Tools.showDialog(mActivity,
                    R.string.weiqi_dialog_title, mActivity
                            .getString(R.string.weiqi_dialog_content),
                    mActivity.getString(R.string.cancel), mActivity.getString(R.string.ensure), mActivity.getDrawable(R.drawable.bg_eb4e3d_26),
                    new Tools.OnDialogClickListener() {
                        @Override
                        public void dialog_cancle(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void dialog_ok(Dialog dialog) {
                            // Confirming closes WeiQi for the room and blanks the page, then
                            // closes the dialog.
                            openWeiQi(false);

                            dialog.dismiss();

                        }
                    });
        }
    }

    private static String weiQiUrl(){
        // The ts value gives each load a distinct URL, so a cached copy of the page is not reused.
        return "https://"+RoomClient.webServer+"/static/wei_qi/index.html?client_type=app&role="+ TKUserUtil.mySelf_role()+"&ts="+System.currentTimeMillis();
    }
}
