/*
 * Looks up PlayBackDialog's grid by id and wires the close icon to a debounced ClickBinding that
 * calls onClick. unbind clears both and throws if it runs twice.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class PlayBackDialog_ViewBinding implements Unbinder {
    public PlayBackDialog target;

    /**
     * Kept so that unbind can remove the click listener, since the dialog has no field for the
     * close icon.
     */
    public View closeView;

    public PlayBackDialog_ViewBinding(PlayBackDialog target, View source) {
        this.target = target;

        target.rvPlayback = Utils.findRequiredViewAsType(source, R.id.rvPlayback, "field 'rvPlayback'", RecyclerView.class);
        closeView = Utils.findRequiredView(source, R.id.ivClose, "method 'onClick'");
        closeView.setOnClickListener(new ClickBinding(target));
    }

    @Override
    public final void unbind() {
        PlayBackDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPlayback = null;

        // Removing the listener drops the view's hold on ClickBinding, which references the
        // dialog.
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
