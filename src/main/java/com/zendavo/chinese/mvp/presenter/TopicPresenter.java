package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.TopicView;

import app.shared.core.mvp.contract.TopicDataModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * The topic list, a topic's questions and its report. The question screen makes some requests
 * itself through the public model, view and error handler (with the observers of this package).
 */
@FragmentScope
public class TopicPresenter extends BasePresenter<TopicDataModel, TopicView> {
    public TopicDataModel mModel;
    public TopicView mRootView;
    @Inject
    public RxErrorHandler mErrorHandler;

    @Inject
    public TopicPresenter(TopicDataModel model, TopicView view) {
        super(model, view);
        this.mModel = model;
        this.mRootView = view;
    }

    /** The request, answered on the main thread and dropped when the screen is destroyed. */
    private <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose);
    }

    /** The topics of a book. */
    public void loadTopic(int bookId) {
        request(mModel.getTopic(bookId)).subscribe(new ErrorHandleSubscriber<TopicBean>(mErrorHandler) {
            @Override
            public void onNext(TopicBean bean) {
                mRootView.showTopics(bean);
            }
        });
    }

    public void topicReport(int topicId) {
        request(mModel.getTopicReport(topicId)).subscribe(new ErrorHandleSubscriber<TopicReportBean>(mErrorHandler) {
            @Override
            public void onNext(TopicReportBean bean) {
                mRootView.onReportLoaded(bean);
            }
        });
    }

    /** A spoken or photo answer; the view submits it with the uploaded file's id. */
    public void uploadFile(MultipartBody.Part file) {
        request(mModel.uploadFile(file)).subscribe(new ErrorHandleSubscriber<UploadBean>(mErrorHandler) {
            @Override
            public void onNext(UploadBean bean) {
                mRootView.submitUpload(bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mModel = null;
        this.mRootView = null;
    }
}
