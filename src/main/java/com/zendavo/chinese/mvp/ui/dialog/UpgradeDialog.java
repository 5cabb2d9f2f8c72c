/*
 * Shows an upgrade prompt whose description and close-icon visibility come from the arguments that
 * newInstance stores and initData reads back. Taps on the update label or close icon reach onClick
 * through the generated binding, which calls the registered UpdateCallback and then dismisses the
 * dialog. The callback must be set with setOnUpdateClickListener before any tap, and the static
 * updateText, when set, relabels the update button.
 */
package com.zendavo.chinese.mvp.ui.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.dialog.UpgradeDialogKeyListener;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.BaseDialogFragment;
import com.zalnotra.room.ViewHelper;

public class UpgradeDialog extends BaseDialogFragment {

  /**
   * Shared by all instances, so once non-null it replaces the update label in every dialog that
   * runs initData afterwards.
   */
  public static String updateText;

  @BindView(R.id.iv_close)
  ImageView ivCLose;
  @BindView(R.id.tv_desc)
  TextView tvDesc;
  @BindView(R.id.tv_update)
  TextView tvUpdate;

  @Override
  public final boolean isFullScreen() {
    return true;
  }

  @Override
  public final int getLayoutId() {
    return R.layout.upgrade_dialog;
  }

  @Override
  public final void initData() {
    if (getArguments() != null) {
      int upgradeCode = getArguments().getInt("upgrade_code");
      String upgradeDesc = getArguments().getString("upgrade_desc");
      // Only upgrade code 1 shows the close icon; for 0, 2 or any other value it is gone, leaving
      // update as the only button.
      ivCLose.setVisibility(upgradeCode == 1 ? View.VISIBLE : View.GONE);
      tvDesc.setText(upgradeDesc);
      tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
      // Installed only when arguments exist, so a dialog built without newInstance keeps the
      // default key handling.
      getDialog().setOnKeyListener(new UpgradeDialogKeyListener(this));
    }
    if (updateText != null) tvUpdate.setText(updateText);
  }

  @OnClick({R.id.tv_update, R.id.iv_close})
  public void onClick(View view) {
    // The callback is used without a null check, so a tap before setOnUpdateClickListener throws
    // NullPointerException.
    int id = ViewHelper.getViewId(view);
    if (id == R.id.tv_update) updateClickListener.onUpdate();
    else if (id == R.id.iv_close) updateClickListener.onDismiss();
    else return;
    // Reached only after one of the two callbacks ran; any other id returned above without
    // dismissing.
    dismiss();
  }

  public static UpgradeDialog newInstance(int upgradeCode, String upgradeDesc) {
    Bundle args = new Bundle();
    args.putInt("upgrade_code", upgradeCode);
    args.putString("upgrade_desc", upgradeDesc);
    UpgradeDialog fragment = new UpgradeDialog();
    fragment.setArguments(args);
    return fragment;
  }

  public void setOnUpdateClickListener(UpdateCallback callback) {
    updateClickListener = callback;
  }

  public UpdateCallback updateClickListener;

  public interface UpdateCallback {
    void onUpdate();

    void onDismiss();
  }
}
