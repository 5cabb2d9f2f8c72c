package com.zendavo.chinese.mvp.presenter;

import app.store.SessionHolder;

import com.zendavo.chinese.http.model.UrlUploadBean;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Stores the URL returned by the upload URL request in the session holder.
 */
public final class AvatarUrlSubscriber extends ErrorHandleSubscriber<UrlUploadBean> {

    @Override
    public void onNext(UrlUploadBean urlUploadBean) {
        SessionHolder.getInstance().token = urlUploadBean.getUrl();
    }

    public AvatarUrlSubscriber(RxErrorHandler mErrorHandler) {
        super(mErrorHandler);
    }
}
