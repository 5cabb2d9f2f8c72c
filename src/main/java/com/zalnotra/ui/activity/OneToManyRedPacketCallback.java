/*
 * Adapts one OneToManyActivity to a red packet dialog, an animation end and a guide visibility
 * listener, forwarding each event to its own static handler. No selector is needed because each
 * interface method maps to exactly one handler.
 */
package com.zalnotra.ui.activity;

import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.ui.dialog.TkLiveRedPacketDialog;
import com.zalnotra.ui.view.guide.VideoControlGuide;

public final record OneToManyRedPacketCallback(OneToManyActivity activity) implements TkLiveRedPacketDialog.OnCallBackListener, AnimationUtil.onEndListener, VideoControlGuide.OnVisibleListener



{

    @Override
    public final void endListener()
    {
        OneToManyActivity.lambda$showRedPacketView$47(activity);
    }


    @Override
    public final void onVisibleClick()
    {
        OneToManyActivity.lambda$showFirstGuide$8(activity);
    }


    @Override
    public final void onCallRedState(String id, int state)
    {
        OneToManyActivity.lambda$onGiftTitle$41(activity, id, state);
    }
}
