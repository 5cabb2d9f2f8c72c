package com.zendavo.chinese.mvp.ui.activity;

import app.dialog.RegionCodeDialog;

import com.zendavo.chinese.http.model.IntelDialCodeBean;

/**
 * Puts the region picked in RegionCodeDialog into the login screen that opened it (split out of
 * ActivityActionListener). The target must be the class the branch casts to, or the call throws
 * ClassCastException.
 */
public final class RegionSelectListener implements RegionCodeDialog.OnRegionSelectedListener {
    public final int type;
    public final Object activity;

    public RegionSelectListener(Object activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    /**
     * Type 1 expects a LoginActivity and also refreshes its login state. Every other type is
     * treated as a LoginWithIntroduceActivity, whose state is not refreshed here.
     */
    @Override
    public void onRegionSelected(IntelDialCodeBean.RegionCodeBean region) {
        switch (type) {
            case 1: {
                LoginActivity loginActivity = (LoginActivity) activity;
                loginActivity.regionCode = region;
                loginActivity.elPhone.setNameText(region.getDial_code());
                loginActivity.updateLoginButtonState();
                break;
            }
            default: {
                LoginWithIntroduceActivity introduceActivity = (LoginWithIntroduceActivity) activity;
                introduceActivity.regionCode = region;
                introduceActivity.elPhone.setNameText(region.getDial_code());
                break;
            }
        }
    }
}
