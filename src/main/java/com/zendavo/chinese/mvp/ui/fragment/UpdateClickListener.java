/*
 * Receives the upgrade dialog's two button taps and holds the settings fragment, which supplies
 * the context and the download URL.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import app.store.AppUpdater;

import com.zendavo.chinese.mvp.ui.dialog.UpgradeDialog;

/** The settings page's upgrade dialog: update downloads the new version, dismiss only closes it. */
public final class UpdateClickListener implements UpgradeDialog.UpdateCallback {
    public final SettingFragment fragment;
    public final UpgradeDialog dialog;

    public UpdateClickListener(SettingFragment fragment, UpgradeDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onUpdate() {
        // Reads upgradeBean at the moment of the tap, so the upgrade notice must already have
        // arrived.
        AppUpdater.getInstance().checkAndDownload(fragment.requireActivity(), fragment.upgradeBean.getUrl(),
                fragment.getChildFragmentManager());
    }

    @Override
    public void onDismiss() {
        dialog.dismiss();
    }
}
