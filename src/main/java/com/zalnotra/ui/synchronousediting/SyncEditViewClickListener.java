/*
 * Forwards a view click to one of two static actions on TKSyncEditView, chosen by the mode fixed
 * at construction.
 */
package com.zalnotra.ui.synchronousediting;

import android.view.View;

public final class SyncEditViewClickListener implements View.OnClickListener {

    private final int mode;
    private final com.zalnotra.ui.synchronousediting.TKSyncEditView editView;


    public SyncEditViewClickListener(TKSyncEditView miniClrView, int onviewminimizelistener) {
        this.mode = onviewminimizelistener;
        this.editView = miniClrView ;
    }

    @Override
    public final void onClick(View coll) {
        int mode = this.mode;
        com.zalnotra.ui.synchronousediting.TKSyncEditView editView = this.editView;
        // Mode 0 opens the language popup; every other value, not just 1, minimizes the edit view.
        switch (mode) {
            case 0:
                TKSyncEditView.openLanguagePopup(editView, coll);
                return;
            default:
                TKSyncEditView.minimizeFromButton(editView, coll);
                return;
        }

    }
}
