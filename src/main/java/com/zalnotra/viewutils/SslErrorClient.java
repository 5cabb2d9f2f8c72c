/*
 * Handles TLS certificate errors for a WebView by cancelling the failing load at once and, when
 * the activity can still host a window, telling the user in a dialog. The positive button and a
 * released Back key both only close the dialog. Neither one resumes the cancelled load, so the
 * page stays unloaded either way.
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

class SslErrorClient extends WebViewClient {
    final Activity activity;

    public SslErrorClient(final Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling first means the load is refused even when no dialog can be shown below.
        handler.cancel();

        // A dialog built on a finishing or destroyed activity, or on one without a window, could
        // not attach, so in that case only the cancel takes effect.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed() && activity.getWindow() != null) {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.ssl_error))
                    .setMessage(activity.getResources().getString(R.string.ssl_fail))
                    .setPositiveButton(activity.getResources().getString(R.string.ssl_continue), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            SslErrorClient.onSslContinueClick(dialog, whichButton);
                        }
                    })
                    .setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface d, int key, KeyEvent event) {
                            return SslErrorClient.onSslKeyDown(d, key, event);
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
        // Only the release of Back closes the dialog and returns true to consume the event. The
        // down event and other keys return false and get default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            d.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
