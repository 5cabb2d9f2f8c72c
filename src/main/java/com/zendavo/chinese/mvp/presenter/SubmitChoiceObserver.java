package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.HttpResult;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/** The answer of a topic question was stored; a failure goes to the app's error handler. */
public class SubmitChoiceObserver extends ErrorHandleSubscriber<HttpResult> {
    private final TopicPresenter presenter;

    public SubmitChoiceObserver(TopicPresenter presenter, RxErrorHandler errorHandler) {
        super(errorHandler);
        this.presenter = presenter;
    }

    @Override
    public void onNext(HttpResult result) {
    }
}
