package com.zalnotra.ui.activity;

import com.zalnotra.toolcase.NewMessageReminderPopWindow;

public final record LiveTxChatCallback(TKBaseActivity activity) implements NewMessageReminderPopWindow.popClick



{

    /**
     * Valid only when activity is a LiveTxVideoRoomActivity. (Its dialog role, onEnsure, pointed
     * at a method that no longer exists, and nothing used it.)
     */
    @Override
    public final void showChatList()
    {
        LiveTxVideoRoomActivity.dismissReminderAndShowQa((LiveTxVideoRoomActivity) activity);
    }

}
