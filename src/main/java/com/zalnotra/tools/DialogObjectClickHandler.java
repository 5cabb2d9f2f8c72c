/*
 * Routes a view click on a dialog to one of two static Tools cancel handlers, chosen by kind. The
 * listener is stored as Object and cast to the type that handler expects.
 */
package com.zalnotra.tools;

import android.app.Dialog;
import android.view.View;

/**
 * 对 Object 类型的参数进行分发
 * 当有多个类型的参数时，使用 Object 传参
 */
public final class DialogObjectClickHandler implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;
    public final Object listener;
    public DialogObjectClickHandler(Dialog dialog, Object listener, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.listener = listener;
    }
    @Override
    public final void onClick(View v) {
        // The listener must match the kind. Kind 0 needs a Tools.OnDialogClickListener and any
        // other kind needs a Tools.OnDialogClick; a mismatch throws ClassCastException only when
        // the click happens.
        switch (this.kind) {
            case 0:
                Tools.locationDialogCancel(this.dialog, (Tools.OnDialogClickListener) this.listener, v);
                return;
            default:
                Tools.permissionDialogCancel(this.dialog, (Tools.OnDialogClick) this.listener, v);
                return;
        }
    }
}
