/*
 * Routes close-icon clicks to AddWeChatDialog.onClick through ButterKnife's debouncing listener,
 * so a rapid double tap reaches onClick only once.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddWeChatDialog_ViewBinding$ClickListener extends DebouncingOnClickListener {
  public final AddWeChatDialog dialog;

  public AddWeChatDialog_ViewBinding$ClickListener(AddWeChatDialog dialog) {
    super();
    this.dialog = dialog;
  }

  @Override
  public final void doClick(View view) {
    dialog.onClick(view);
  }
}
