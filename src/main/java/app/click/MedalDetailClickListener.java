package app.click;

import android.view.View;

import com.zendavo.chinese.mvp.ui.dialog.MedalDialog;

/**
 * MedalDialog's detail button (6).
 * Split out of the ActionClickListener and DialogClickListener hubs, with their action numbers.
 */
public final class MedalDetailClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MedalDetailClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 6: {
                MedalDialog dialog = (MedalDialog) target;
                // Needs the medal to be set. The listener gets the medal's id before the dialog
                // closes; a dialog that the system recreated has none and only closes.
                if (dialog.optionClickListener != null) {
                    dialog.optionClickListener.onOptionSelected(dialog.medalBean.getId());
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
