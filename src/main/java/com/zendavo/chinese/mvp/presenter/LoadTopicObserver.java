/*
 * Subscriber for a topic's question request: a result reaches the view through the presenter, and
 * a failure goes to the injected RxErrorHandler by way of ErrorHandleSubscriber.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.TopicQaBean;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/** Hands a topic's questions to the question screen. */
public class LoadTopicObserver extends ErrorHandleSubscriber<TopicQaBean> {
    private final TopicPresenter presenter;

    public LoadTopicObserver(TopicPresenter presenter, RxErrorHandler errorHandler) {
        super(errorHandler);
        this.presenter = presenter;
    }

    @Override
    public void onNext(TopicQaBean bean) {
        // TopicPresenter.onDestroy sets mRootView to null, so a result arriving after the screen
        // is gone is dropped here.
        if (presenter.mRootView != null) presenter.mRootView.onTopicQaLoaded(bean);
    }
}
