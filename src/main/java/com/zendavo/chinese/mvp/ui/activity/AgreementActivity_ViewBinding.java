/*
 * Binds the WebView and back icon into AgreementActivity; no listeners are attached here because
 * the activity sets its own back handler. unbind nulls both fields and throws if called a second
 * time.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  public AgreementActivity target;

  public AgreementActivity_ViewBinding(AgreementActivity target, View source) {
    this.target = target;

    target.wvAgreement = Utils.findRequiredViewAsType(source, R.id.wvAgreement, "field 'wvAgreement'", WebView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvAgreement = null;
    target.ivBack = null;
  }
}
