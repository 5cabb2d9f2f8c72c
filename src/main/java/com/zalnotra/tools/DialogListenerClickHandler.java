package com.zalnotra.tools;

import android.app.Dialog;
import android.view.View;

/**
 * 对点击事件进行分发
 */
public final class DialogListenerClickHandler implements View.OnClickListener {
    /**
     * Selects the action: 0 problem-dialog OK, 1 confirm OK, anything else permission OK.
     */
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
        int i = this.kind;
        Tools.OnDialogClick ld = this.listener;
        Dialog dialog = this.dialog;
        switch (i) {
            case 0:
                Tools.problemDialogOk(dialog, ld, v);
                return;
            case 1:
                Tools.confirmDialogOk(dialog, ld, v);
                return;
            default:
                Tools.permissionDialogOk(dialog, ld, v);
                return;
        }
    }
}
