/*
 * Routes a view click on a dialog to one of three static Tools methods, chosen by the kind fixed
 * at construction. The dialog, its OnDialogClick listener and the clicked view are all forwarded.
 */
package com.zalnotra.tools;

import android.app.Dialog;
import android.view.View;

/**
 * 对点击事件进行分发
 */
public final class DialogListenerClickHandler implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Tools.OnDialogClick listener;
    public DialogListenerClickHandler(Dialog dialog, Tools.OnDialogClick onDialogClick, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = onDialogClick;
    }
    @Override
    public final void onClick(View v) {
        // Kind 0 goes to problemDialogOk and kind 1 to confirmDialogOk. Any other value, including
        // negative ones, falls through to permissionDialogOk.
        switch (this.kind) {
            case 0:
                Tools.problemDialogOk(this.dialog, this.listener, v);
                return;
            case 1:
                Tools.confirmDialogOk(this.dialog, this.listener, v);
                return;
            default:
                Tools.permissionDialogOk(this.dialog, this.listener, v);
                return;
        }
    }
}
