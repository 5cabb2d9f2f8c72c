/*
 * Holds only the activity and selector, so the same record type can back both the network line
 * dialog and several confirm dialogs. ChangeNetLine ignores selector.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;

import com.zalnotra.tools.Tools;
import com.zalnotra.ui.view.changenetline.OptimalNetworkDialog;
import com.zalnotra.ui.view.changenetline.ServiceBean;

// Forwards net line and dialog callbacks to BaseClassRoomActivity; selector picks the dialog handler
public final record BaseClassRoomNetLineCallback(
        BaseClassRoomActivity activity,
        int selector

) implements OptimalNetworkDialog.CallBack, Tools.OnDialogClick

{
    @Override
    public final void ChangeNetLine(ServiceBean bean)
    {
        // Hands the chosen ServiceBean on unchanged to the activity's net line handler.
        BaseClassRoomActivity.lambda$openNetLineDialog$39(activity, bean);
    }


    @Override
    public final void dialog_ok(Dialog dialog)
    {
        // Selector 2 confirms the reback dialog and 1 the exit dialog. 0 or any other value runs
        // the net line dialog handler.
        switch (selector)
        {
            case 2 -> BaseClassRoomActivity.lambda$openRebackConfirmDialog$36(activity, dialog);
            case 1 -> BaseClassRoomActivity.lambda$showExitConfirmDialog$35(activity, dialog);
            default -> BaseClassRoomActivity.lambda$openNetLineDialog$38(activity, dialog);
        }

    }
}
