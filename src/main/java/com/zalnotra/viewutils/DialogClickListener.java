/*
 * Forwards a dialog button click to one of two web clients' SSL-continue handlers, picked by the
 * kind code fixed at construction.
 */
package com.zalnotra.viewutils;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Only 0 picks WebViewUtil; any other value goes to WeiQiWebViewUtil.
        switch (kind) {
            case 0:
                WebViewUtil.WebClient.onSslContinueClick(dialogInterface, i);
                break;
            default:
                WeiQiWebViewUtil.WebClient.onSslContinueClick(dialogInterface, i);
                break;
        }
    }
}
