/*
 * Adapts a TKBaseActivity to a dialog confirm and an animation end. onEnsure works for any
 * TKBaseActivity, but endListener casts to OneToOneActivity and throws ClassCastException for any
 * other type.
 */
package com.zalnotra.ui.activity;

import com.zalnotra.tools.AnimationUtil;
import com.zalnotra.ui.dialog.TKCommonDialog;

public final record TKBaseActivityDialogCallback(
        TKBaseActivity activity
) implements AnimationUtil.onEndListener, TKCommonDialog.OnClickListener


{
    @Override
    public final void onEnsure()
    {
        TKBaseActivity.lambda$registerLogcatTools$15(activity);
    }


    @Override
    public final void endListener()
    {
        OneToOneActivity.onEndAnimation((OneToOneActivity) activity);
    }

}
