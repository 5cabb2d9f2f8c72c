/*
 * Connects AgreementPromptDialog to its layout: it binds tvContent and sends taps on tv_agree and
 * tv_out to the dialog's single onClick, and unbind reverses this.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AgreementPromptDialog_ViewBinding implements Unbinder {
  public AgreementPromptDialog target;

  public View onAgreementView;

  /**
   * Holds the tv_out view so that unbind can detach its listener.
   */
  public View onPrivacyView;

  public AgreementPromptDialog_ViewBinding(AgreementPromptDialog target, View source) {
    this.target = target;

    // Throws if tv_content is absent or is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_agree, "method 'onClick'");
    onAgreementView = view;
    view.setOnClickListener(new AgreementPromptDialog_ViewBinding$AgreementClickListener(target));
    view = Utils.findRequiredView(source, R.id.tv_out, "method 'onClick'");
    onPrivacyView = view;
    view.setOnClickListener(new AgreementPromptDialog_ViewBinding$PrivacyClickListener(target));
  }

  @Override
  public final void unbind() {
    AgreementPromptDialog target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;

    // Listeners are detached so the views no longer reference the dialog after unbinding.
    onAgreementView.setOnClickListener(null);
    onAgreementView = null;
    onPrivacyView.setOnClickListener(null);
    onPrivacyView = null;
  }
}
