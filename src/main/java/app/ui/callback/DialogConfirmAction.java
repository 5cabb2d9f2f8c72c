/*
 * Confirm handler that closes the CommonDialog it was built with.
 */
package app.ui.callback;

import com.zendavo.chinese.mvp.ui.activity.TestActivity;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;

import listener.OptionClickListener;

public final class DialogConfirmAction implements OptionClickListener
{
    public final int kind;
    public final CommonDialog dialog;

    public DialogConfirmAction(CommonDialog commonDialog, int kind)
    {
        this.kind = kind;
        this.dialog = commonDialog;
    }

    @Override // listener.OptionClickListener
    public final void onConfirm() {
        int kind = this.kind;
        CommonDialog dialog = this.dialog;

        // Kinds 0, 1 and every other value all end in dismiss(), so kind has no effect on the
        // outcome.
        switch (kind)
        {
            case 0:
            case 1:
                dialog.dismiss();
                break;
            default:
                int i = TestActivity.DEFAULT_VALUE;
                dialog.dismiss();
                break;
        }
    }
}
