/*
 * Binds PublicClassDialog's two inputs and two buttons by id. It attaches a debounced click
 * listener to each button, and both listeners forward to onViewClicked. unbind nulls the dialog's
 * fields, detaches both listeners and throws on a second call.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class PublicClassDialog_ViewBinding implements Unbinder {
    public PublicClassDialog target;

    /**
     * Held here so that unbind can detach the listeners. They are the same views stored in
     * tvCancel and tvEnter.
     */
    public View cancelView;
    public View enterView;

    public PublicClassDialog_ViewBinding(PublicClassDialog target, View source) {
        this.target = target;

        target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
        // The lookup is split into findRequiredView and castView so the raw view is kept for the
        // listener while the field gets a typed reference. A view of the wrong type fails with the
        // field name in the message.
        cancelView = Utils.findRequiredView(source, R.id.tvCancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(cancelView, R.id.tvCancel, "field 'tvCancel'", TextView.class);
        cancelView.setOnClickListener(new CancelClickBinding(target));
        enterView = Utils.findRequiredView(source, R.id.tvEnter, "field 'tvEnter' and method 'onViewClicked'");
        target.tvEnter = Utils.castView(enterView, R.id.tvEnter, "field 'tvEnter'", TextView.class);
        enterView.setOnClickListener(new EnterClickBinding(target));
    }

    @Override
    public final void unbind() {
        PublicClassDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etNum = null;
        target.etPwd = null;
        target.tvCancel = null;
        target.tvEnter = null;

        // Detaching the listeners releases the binding objects, each of which holds the dialog.
        cancelView.setOnClickListener(null);
        cancelView = null;
        enterView.setOnClickListener(null);
        enterView = null;
    }
}
