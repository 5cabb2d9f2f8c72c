package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.SpeechView;

import app.shared.core.mvp.contract.SpeechDataModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/** The follow-read recording: its items, the uploads, the answers, and the report. */
@FragmentScope
public class SpeechPresenter extends BasePresenter<SpeechDataModel, SpeechView> {
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public SpeechPresenter(SpeechDataModel model, SpeechView view) {
        super(model, view);
    }

    /** The request, answered on the main thread and dropped when the screen is destroyed. */
    private <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose);
    }

    /** The items to read of a book. */
    public void reportResult(int bookId) {
        request(mModel.getSpeech(bookId)).subscribe(new ErrorHandleSubscriber<SpeechBean>(errorHandler) {
            @Override
            public void onNext(SpeechBean bean) {
                mRootView.onSpeechListLoaded(bean);
            }
        });
    }

    public void upload(MultipartBody.Part file) {
        request(mModel.uploadFile(file)).subscribe(new ErrorHandleSubscriber<UploadBean>(errorHandler) {
            @Override
            public void onNext(UploadBean bean) {
                mRootView.reportUpload(bean);
            }
        });
    }

    /** An item read: the book's cbs id, the item and the uploaded recording. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void reportUpload(int cbsId, int itemId, int fileId) {
        Observable<HttpResult<Object>> observable = (Observable) mModel.submitSpeech(cbsId, itemId, fileId);
        // Not dropped with the screen: the answer is stored even when the screen has moved on.
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable)).subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {
                if (mRootView != null) mRootView.postRefreshEvent();
            }
        });
    }

    public void getSpeechReport(int bookId) {
        request(mModel.getSpeechReport(bookId)).subscribe(new ErrorHandleSubscriber<SpeechReportBean>(errorHandler) {
            @Override
            public void onNext(SpeechReportBean bean) {
                mRootView.onReportLoaded(bean);
            }
        });
    }
}
