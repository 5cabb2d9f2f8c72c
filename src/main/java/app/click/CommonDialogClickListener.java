package app.click;

import android.view.View;

import app.store.DialogManager;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import listener.OptionClickListener;

/**
 * The two buttons of CommonDialog: 4 positive (confirm), 8 negative (cancel).
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class CommonDialogClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public CommonDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 8: {
                CommonDialog dialog = (CommonDialog) target;
                // Order: tracked dialogs close, then onCancel runs, then this dialog closes.
                // With a null listener only the dismissing happens.
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.optionListener;
                if (listener != null) {
                    listener.onCancel();
                }
                dialog.dismiss();
                break;
            }
            case 4: {
                CommonDialog dialog = (CommonDialog) target;
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.optionListener;
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
            }
        }
    }
}
