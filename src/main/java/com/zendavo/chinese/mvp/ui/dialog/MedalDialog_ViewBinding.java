/*
 * Binds MedalDialog's ten view fields to views found by id under the given root, and nulls them on
 * unbind. Each lookup throws, naming the field, when the id is missing or the view has another
 * type, so the layout must contain every id. unbind clears target first and throws on a second
 * call.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class MedalDialog_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null state is what marks the bindings as
     * cleared.
     */
    public MedalDialog target;

    /**
     * No click listeners are installed here; MedalDialog wires its buttons itself in initData.
     */
    public MedalDialog_ViewBinding(MedalDialog target, View source) {
        this.target = target;

        target.ivMedal = Utils.findRequiredViewAsType(source, R.id.ivMedal, "field 'ivMedal'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvCongratulations = Utils.findRequiredViewAsType(source, R.id.tvCongratulations, "field 'tvCongratulations'", TextView.class);
        target.tvMedalDesc = Utils.findRequiredViewAsType(source, R.id.tvMedalDesc, "field 'tvMedalDesc'", TextView.class);
        target.clConch = Utils.findRequiredViewAsType(source, R.id.clConch, "field 'clConch'", ConstraintLayout.class);
        target.ivConch = Utils.findRequiredViewAsType(source, R.id.ivConch, "field 'ivConch'", ImageView.class);
        target.tvConch = Utils.findRequiredViewAsType(source, R.id.tvConch, "field 'tvConch'", TextView.class);
        target.btnTest = Utils.findRequiredViewAsType(source, R.id.btnTest, "field 'btnTest'", Button.class);
        target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btnDetail, "field 'btnDetail'", Button.class);
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", Button.class);
    }

    @Override
    public final void unbind() {
        MedalDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a repeated unbind fails at the guard instead of
        // running again.
        this.target = null;

        target.ivMedal = null;
        target.tvTitle = null;
        target.tvCongratulations = null;
        target.tvMedalDesc = null;
        target.clConch = null;
        target.ivConch = null;
        target.tvConch = null;
        target.btnTest = null;
        target.btnDetail = null;
        target.btnClose = null;
    }
}
