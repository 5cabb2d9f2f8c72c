/*
 * Adapts one BaseClassRoomActivity to four callbacks (an HTTP response, a dialog confirm, a timer
 * type pick and a stop-share request) and forwards each to a static handler on the activity. Only
 * dialog_ok reads selector, so for the other three callbacks any selector value works.
 */
package com.zalnotra.ui.activity;

import android.app.Dialog;

import com.talmeno.http.ResponseCallBack;
import com.zalnotra.screenshare.ScreenSharePopupWindow;
import com.zalnotra.tools.Tools;
import com.zalnotra.viewutils.TimerTypePop;

import org.json.JSONObject;

// Forwards several BaseClassRoomActivity callbacks; selector picks the dialog handler
public final record BaseClassRoomCallback(
        BaseClassRoomActivity activity,
        int selector
        
) implements ResponseCallBack, Tools.OnDialogClick, TimerTypePop.OnclickTime, ScreenSharePopupWindow.CallBack


{


    @Override
    public final void success(int code, JSONObject json)
    {
        // Passes code and json through unchanged, so the response handling itself lives in
        // BaseClassRoomActivity.success.
        BaseClassRoomActivity.success(activity, code, json);
    }


    @Override
    public final void dialog_ok(Dialog dialog)
    {

        // Selectors 1, 2 and 4 each have their own handler. 0, 3 and any other value fall to the
        // default, so selector 3, for example, runs lambda$openOryProtocolDriveVideo$11.
        switch (selector) {
            case 1 -> BaseClassRoomActivity.lambda$openOryProtocolDriveVideo$13(activity, dialog);
            case 2 -> BaseClassRoomActivity.lambda$openOryProtocolDriveVideo$19(activity, dialog);
            case 4 -> BaseClassRoomActivity.lambda$openOryProtocolDriveVideo$21(activity, dialog);
            default -> BaseClassRoomActivity.lambda$openOryProtocolDriveVideo$11(activity, dialog);
        }

    }


    @Override
    public final void clickType(int type)
    {
        BaseClassRoomActivity.lambda$initClickListener$30(activity, type);
    }


    @Override
    public final void stopShareScreen()
    {
        BaseClassRoomActivity.updateStartShareScreenView(activity);
    }

}
