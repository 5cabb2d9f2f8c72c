/*
 * Binds the thirteen view fields of ReviewTestRedoResultDialog by id under the given root, and
 * nulls them on unbind. Each lookup throws, naming the field, when the id is missing or the view
 * has another type, so the layout must hold all thirteen ids. No click listeners are set here; the
 * dialog wires its buttons in initData. unbind clears target first and throws
 * IllegalStateException on a second call.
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

public class ReviewTestRedoResultDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind. That null is what the guard in unbind checks.
     */
    public ReviewTestRedoResultDialog target;

    public ReviewTestRedoResultDialog_ViewBinding(ReviewTestRedoResultDialog target, View source) {
        this.target = target;

        target.ivCompleteBack = Utils.findRequiredViewAsType(source, R.id.ivCompleteBack, "field 'ivCompleteBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.clQuestionTimes = Utils.findRequiredViewAsType(source, R.id.clQuestionTimes, "field 'clQuestionTimes'", ConstraintLayout.class);
        target.tvQuestionNum = Utils.findRequiredViewAsType(source, R.id.tvQuestionNum, "field 'tvQuestionNum'", TextView.class);
        target.tvWrongNum = Utils.findRequiredViewAsType(source, R.id.tvWrongNum, "field 'tvWrongNum'", TextView.class);
        target.tvRedoDesc = Utils.findRequiredViewAsType(source, R.id.tvRedoDesc, "field 'tvRedoDesc'", TextView.class);
        target.clWrongTimes = Utils.findRequiredViewAsType(source, R.id.clWrongTimes, "field 'clWrongTimes'", ConstraintLayout.class);
        target.tvWrongAfterNum = Utils.findRequiredViewAsType(source, R.id.tvWrongAfterNum, "field 'tvWrongAfterNum'", TextView.class);
        target.tvWrongBeforeNum = Utils.findRequiredViewAsType(source, R.id.tvWrongBeforeNum, "field 'tvWrongBeforeNum'", TextView.class);
        // The lookups are independent of each other, so this order differing from the field
        // declarations has no effect.
        target.tvRedoResultDesc = Utils.findRequiredViewAsType(source, R.id.tvRedoResultDesc, "field 'tvRedoResultDesc'", TextView.class);
        target.btnSingle = Utils.findRequiredViewAsType(source, R.id.btnSingle, "field 'btnSingle'", Button.class);
        target.btnLeft = Utils.findRequiredViewAsType(source, R.id.btnLeft, "field 'btnLeft'", Button.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btnRight, "field 'btnRight'", Button.class);
    }

    @Override
    public final void unbind() {
        ReviewTestRedoResultDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that a second unbind fails at the guard.
        this.target = null;

        // After this, any dialog code that touches these fields sees null views.
        target.ivCompleteBack = null;
        target.tvTitle = null;
        target.clQuestionTimes = null;
        target.tvQuestionNum = null;
        target.tvWrongNum = null;
        target.tvRedoDesc = null;
        target.clWrongTimes = null;
        target.tvWrongAfterNum = null;
        target.tvWrongBeforeNum = null;
        target.tvRedoResultDesc = null;
        target.btnSingle = null;
        target.btnLeft = null;
        target.btnRight = null;
    }
}
