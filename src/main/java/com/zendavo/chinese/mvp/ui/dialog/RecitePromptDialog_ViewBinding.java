/*
 * Binds RecitePromptDialog's animation image and timer text, and wires the bKnow button to dismiss
 * the dialog. unbind clears both fields and detaches the button listener. A second unbind throws.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class RecitePromptDialog_ViewBinding implements Unbinder {
  public RecitePromptDialog target;

  /**
   * Kept so unbind can remove the click listener from the button.
   */
  public View knowView;

  public RecitePromptDialog_ViewBinding(final RecitePromptDialog target, View source) {
    this.target = target;

    View view;
    target.ivAnim = Utils.findRequiredViewAsType(source, R.id.ivAnim, "field 'ivAnim'", ImageView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bKnow, "method 'onClick'");
    knowView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a fast double tap dismisses only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        if (clicked.getId() == R.id.bKnow) {
          target.dismiss();
        }
      }
    });
  }

  @Override
  public void unbind() {
    RecitePromptDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnim = null;
    target.tvTimer = null;

    // Detaching the listener stops the button from holding the dialog through the anonymous
    // listener after unbinding.
    knowView.setOnClickListener(null);
    knowView = null;
  }
}
