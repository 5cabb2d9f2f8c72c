/*
 * Forwards dialog key events to one of two web clients' SSL key handlers, picked by the kind code
 * fixed at construction.
 */
package com.zalnotra.viewutils;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final int kind;

    public DialogKeyListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Only 0 picks WebViewUtil, and the chosen handler's return value tells the dialog whether
        // the key was consumed.
        switch (kind) {
            case 0:
                return WebViewUtil.WebClient.onSslKeyDown(
                        dialogInterface, i, keyEvent);
            default:
                return WeiQiWebViewUtil.WebClient.onSslKeyDown(
                        dialogInterface, i, keyEvent);
        }
    }
}
