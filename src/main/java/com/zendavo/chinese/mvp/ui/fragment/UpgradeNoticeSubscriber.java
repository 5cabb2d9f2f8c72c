package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.http.model.AppUpgradeBean;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/** Keeps the upgrade notice the settings page asked for; tv_upgrade acts on it. */
public final class UpgradeNoticeSubscriber extends ErrorHandleSubscriber<AppUpgradeBean> {
    public final SettingFragment fragment;

    public UpgradeNoticeSubscriber(SettingFragment fragment, RxErrorHandler handler) {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onNext(AppUpgradeBean bean) {
        fragment.upgradeBean = bean;
    }
}
