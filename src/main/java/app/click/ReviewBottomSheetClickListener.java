package app.click;

import android.view.View;

import app.dialog.ReviewBottomSheetDialog;
import app.store.DialogManager;
import listener.OptionClickListener;

/**
 * The action button of ReviewBottomSheetDialog (3).
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class ReviewBottomSheetClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ReviewBottomSheetClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 3: {
                ReviewBottomSheetDialog dialog = (ReviewBottomSheetDialog) target;
                // Order: tracked dialogs close, then onConfirm runs, then this sheet closes.
                DialogManager.getInstance().dismissAll();
                OptionClickListener listener = dialog.listener;
                if (listener != null) {
                    listener.onConfirm();
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
