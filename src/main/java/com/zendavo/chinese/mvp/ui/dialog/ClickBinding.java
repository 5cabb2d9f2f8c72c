/*
 * Forwards a debounced click on the close icon to PlayBackDialog.onClick.
 * PlayBackDialog_ViewBinding installs it and removes it again on unbind.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ClickBinding extends DebouncingOnClickListener {
    public final PlayBackDialog dialog;

    public ClickBinding(PlayBackDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void doClick(View view) {
        dialog.onClick(view);
    }
}
