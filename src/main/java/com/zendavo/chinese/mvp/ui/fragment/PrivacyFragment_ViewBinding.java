/*
 * Binds PrivacyFragment's three row layouts by id and clears them again on unbind. It attaches no
 * listeners, because the fragment sets those itself in initData.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zendavo.chinese.R;

public class PrivacyFragment_ViewBinding implements Unbinder {
  public PrivacyFragment target;

  public PrivacyFragment_ViewBinding(PrivacyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view is not a ConstraintLayout.
    target.clPrivacyAgreement = Utils.findRequiredViewAsType(source, R.id.cl_privacy_agreement, "field 'clPrivacyAgreement'", ConstraintLayout.class);
    target.clPersonalInformationList = Utils.findRequiredViewAsType(source, R.id.cl_personal_information_list, "field 'clPersonalInformationList'", ConstraintLayout.class);
    target.clThirdPartySdk = Utils.findRequiredViewAsType(source, R.id.cl_third_party_sdk, "field 'clThirdPartySdk'", ConstraintLayout.class);
  }

  @Override
  public final void unbind() {
    PrivacyFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clPrivacyAgreement = null;
    target.clPersonalInformationList = null;
    target.clThirdPartySdk = null;
  }
}
