package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReciteView;

import app.shared.core.mvp.contract.ReciteModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/**
 * The recite menu, its three exercises (sentences, comparison, role-play) and the report: loads
 * each, uploads the recordings and stores the answers. Results go to the view under every name
 * the recite screens use (see ReciteView).
 */
@FragmentScope
public class RecitePresenter extends BasePresenter<ReciteModel, ReciteView> {
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public RecitePresenter(ReciteModel model, ReciteView view) {
        super(model, view);
    }

    /** The request, scheduled and bound to the view, opened into its data. */
    private <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose);
    }

    /** Stores an answer; the view hears of it once the server accepted it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void submit(Observable<HttpResult> observable) {
        Observable<HttpResult<Object>> typed = (Observable) observable;
        // Not dropped with the screen: the answer is stored even when the screen has moved on.
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, typed)).subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (mRootView != null) mRootView.onRequestError();
            }

            @Override
            public void onComplete() {
                if (mRootView == null) return;
                mRootView.onFinished();
                mRootView.onSubmitSuccess();
                mRootView.onRefresh();
            }
        });
    }

    private abstract class Result<T> extends ErrorHandleSubscriber<T> {
        Result() {
            super(errorHandler);
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            if (mRootView != null) mRootView.onRequestError();
        }
    }

    public void loadRecite(int bookId) {
        request(mModel.getRecite(bookId)).subscribe(new Result<ReciteBean>() {
            @Override
            public void onNext(ReciteBean bean) {
                mRootView.onReciteResult(bean);
            }
        });
    }

    public void loadSentence(int bookId) {
        request(mModel.getReciteSent(bookId)).subscribe(new Result<ReciteSentBean>() {
            @Override
            public void onNext(ReciteSentBean bean) {
                mRootView.onReciteSent(bean);
                mRootView.onSentencesLoaded(bean);
            }
        });
    }

    public void loadComp(int bookId) {
        request(mModel.getReciteComp(bookId)).subscribe(new Result<ReciteCompBean>() {
            @Override
            public void onNext(ReciteCompBean bean) {
                mRootView.onDataLoaded(bean);
            }
        });
    }

    public void fetchCosplay(int bookId) {
        request(mModel.getReciteCosplay(bookId)).subscribe(new Result<ReciteCosplayBean>() {
            @Override
            public void onNext(ReciteCosplayBean bean) {
                mRootView.onCosplay(bean);
                mRootView.onCosplayLoaded(bean);
            }
        });
    }

    public void loadReport(int bookId) {
        request(mModel.getReciteReport(bookId)).subscribe(new Result<ReciteReportBean>() {
            @Override
            public void onNext(ReciteReportBean bean) {
                mRootView.onReportResult(bean);
            }
        });
    }

    public void uploadRecording(MultipartBody.Part file) {
        request(mModel.uploadFile(file)).subscribe(new Result<UploadBean>() {
            @Override
            public void onNext(UploadBean bean) {
                mRootView.onUploaded(bean);
                mRootView.onUploadSuccess(bean);
            }
        });
    }

    /** A recited sentence: the book's cbs id, the sentence and the uploaded recording. */
    public void submitRecord(int cbsId, int sentenceId, int fileId) {
        submit(mModel.submitReciteSent(cbsId, sentenceId, fileId));
    }

    /** A comparison item: the book's cbs id, the item and the uploaded recording. */
    public void saveComp(int cbsId, int itemId, int fileId) {
        submit(mModel.saveReciteResult(cbsId, itemId, fileId));
    }

    /** A role-play line: the book's cbs id, the line and the uploaded recording. */
    public void submitRecite(int cbsId, int lineId, int fileId) {
        submit(mModel.submitRecite(cbsId, lineId, fileId));
    }
}
