/*
 * Drives the WeiQi page's WebView. When a page finishes loading, it marks the page ready and
 * replays every message stored in WeiQiWebViewUtil.MSGMAP into the page through
 * WeiQiAndroidToJsUtil. On certificate errors it cancels the load and shows the same dismiss-only
 * dialog as SslErrorClient. The ready flag and message map are static fields shared with
 * WeiQiWebViewUtil, which clears them in reset.
 */
package com.zalnotra.viewutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnotra.R;
import com.zalnotra.utils.WeiQiAndroidToJsUtil;

class WeiQiWebViewClient extends WebViewClient {
    final Activity activity;

    public WeiQiWebViewClient(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Stays true after this until WeiQiWebViewUtil.reset sets it back to false.
        WeiQiWebViewUtil.WEBVIEWPAGEFINSH = true;
        // Entries are not removed after replay, so each later page finish sends them all again.
        // HashMap iteration order is unspecified, so the order they arrive in is too.
        for(String key:WeiQiWebViewUtil.MSGMAP.keySet()){
            String value = WeiQiWebViewUtil.MSGMAP.get(key).toString();
            // Every per-id play key goes out under the one name "WeiQi_play"; for example, a key
            // "WeiQi_playId_3" is sent as "WeiQi_play" with its own value.
            if(key.contains("WeiQi_playId_")){
                key = "WeiQi_play";
            }
            WeiQiAndroidToJsUtil.remoteMsg(value,key,true);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelled before any dialog, so the load is refused even when the activity cannot show
        // one.
        handler.cancel();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.ssl_error))
                    .setMessage(activity.getResources().getString(R.string.ssl_fail))
                    .setPositiveButton(activity.getResources().getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            WeiQiWebViewClient.onSslContinueClick(dialog, whichButton);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface d, int key, KeyEvent event) {
                            return WeiQiWebViewClient.onSslKeyDown(d, key, event);
                        }
                    }).create();
            dialog.show();
        }
    }

    private static void onSslContinueClick(DialogInterface dialog, int whichButton) {
        dismissDialog(dialog, whichButton);
    }

    private static boolean onSslKeyDown(DialogInterface d, int key,
                                        KeyEvent event) {
        return dismissOnBack(d, key, event);
    }

    private static void dismissDialog(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }

    private static boolean dismissOnBack(DialogInterface d, int keyCode, KeyEvent event) {
        // Only the release of Back closes the dialog and consumes the event; other keys fall
        // through to default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            d.dismiss();
            return true;
        } else {
            return false;
        }
    }


}
