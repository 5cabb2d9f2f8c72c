/*
 * Dispatches a view click by kind code: 0 and 1 toggle a member's upload-file permission or
 * blacklist entry through MemberListPopupWindowUtils, and any other code passes a dialog and its
 * listener to Tools.locationDialogOk.
 */
package com.zalnotra.viewutils;

import android.app.Dialog;
import android.view.View;

import com.zalnotra.tools.Tools;
import com.velmeren.room.entity.RoomUser;

public final class MemberOrDialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object argument;

    public MemberOrDialogClickListener(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onClick(View view) {
        // target and argument are cast per case, so they must match the kind or onClick throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((MemberListPopupWindowUtils) target).toggleUploadFilePermission((RoomUser) argument, view);
                break;
            case 1:
                ((MemberListPopupWindowUtils) target).toggleBlackList((RoomUser) argument, view);
                break;
            default:
                Tools.locationDialogOk((Dialog) target,
                        (Tools.OnDialogClickListener) argument, view);
                break;
        }
    }
}
