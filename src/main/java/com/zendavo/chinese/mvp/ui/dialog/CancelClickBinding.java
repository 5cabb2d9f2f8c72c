/*
 * Forwards a debounced click to PublicClassDialog.onViewClicked. That method branches on the
 * clicked view's id, so this binding and the enter binding share one handler.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CancelClickBinding extends DebouncingOnClickListener {
    public final PublicClassDialog dialog;

    public CancelClickBinding(PublicClassDialog dialog) {
        this.dialog = dialog;
    }

    @Override public final void doClick(View view) {
        dialog.onViewClicked(view);
    }
}
