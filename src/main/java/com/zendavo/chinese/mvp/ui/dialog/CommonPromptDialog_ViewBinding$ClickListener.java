/*
 * Passes close-icon clicks to CommonPromptDialog.onClick through ButterKnife's debouncing
 * listener, so a rapid double tap closes the dialog only once.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CommonPromptDialog_ViewBinding$ClickListener extends DebouncingOnClickListener {
  public final CommonPromptDialog dialog;

  public CommonPromptDialog_ViewBinding$ClickListener(CommonPromptDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    dialog.onClick(view);
  }
}
