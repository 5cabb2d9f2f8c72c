/*
 * Forwards clicks on the agree button to AgreementPromptDialog.onClick, which tells them apart by
 * view id; ButterKnife's debouncing drops a rapid second tap.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgreementPromptDialog_ViewBinding$AgreementClickListener extends DebouncingOnClickListener {
  public final AgreementPromptDialog dialog;

  public AgreementPromptDialog_ViewBinding$AgreementClickListener(AgreementPromptDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    dialog.onClick(view);
  }
}
