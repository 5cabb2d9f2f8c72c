/*
 * Routes a view click on a dialog to one of two static Tools methods, chosen by the kind fixed at
 * construction; the clicked view and the dialog are passed along.
 */
package com.zalnotra.tools;

import android.app.Dialog;
import android.view.View;

/**
 * 对点击事件进行分发
 */
public final class DialogClickHandler implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public DialogClickHandler(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
    @Override
    public final void onClick(View v) {
        // Kind 0 goes to dismissProblemDialog, and every other value goes to dismissIfShowing.
        switch (this.kind) {
            case 0:
                Tools.dismissProblemDialog(this.dialog, v);
                return;
            default:
                Tools.dismissIfShowing(this.dialog, v);
                break;
        }
    }
}
