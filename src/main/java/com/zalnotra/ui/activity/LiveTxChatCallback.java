package com.zalnotra.ui.activity;

import com.zalnotra.toolcase.NewMessageReminderPopWindow;
import com.zalnotra.ui.dialog.TKCommonDialog;

public final record LiveTxChatCallback(TKBaseActivity activity) implements NewMessageReminderPopWindow.popClick, TKCommonDialog.OnClickListener



{

    /**
     * Valid only when activity is a LiveTxVideoRoomActivity; onEnsure has no such restriction on
     * its type.
     */
    @Override
    public final void showChatList()
    {
        LiveTxVideoRoomActivity.lambda$liveTxMsgSetListener$7((LiveTxVideoRoomActivity) activity);
    }


    @Override
    public final void onEnsure()
    {
        TKBaseActivity.lambda$registerLogcatTools$6(activity);
    }
}
