package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.PunchBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReadSignView;

import app.shared.core.mvp.contract.SignModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/** The reading check-in: the photos so far, the upload of each new one, and the submission. */
@FragmentScope
public class ReadSignPresenter extends BasePresenter<SignModel, ReadSignView> {
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public ReadSignPresenter(SignModel model, ReadSignView view) {
        super(model, view);
    }

    /** The request, answered on the main thread and dropped when the screen is destroyed. */
    private <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose);
    }

    public void getSignData(int cbsId) {
        request(mModel.getPunchInfo(cbsId)).subscribe(new ErrorHandleSubscriber<PunchBean>(errorHandler) {
            @Override
            public void onNext(PunchBean bean) {
                mRootView.showSignData(bean);
            }
        });
    }

    public void uploadImage(MultipartBody.Part file) {
        request(mModel.uploadFile(file)).subscribe(new ErrorHandleSubscriber<UploadBean>(errorHandler) {
            @Override
            public void onNext(UploadBean bean) {
                mRootView.onUploadResult(bean);
            }
        });
    }

    /** The check-in of a book stage (its cbs id) with the ids of the uploaded photos. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void submitReadSign(int cbsId, Integer[] ids) {
        Observable<HttpResult<Object>> observable = (Observable) mModel.submitReadSign(cbsId, ids);
        // Not dropped with the screen: the answer is stored even when the screen has moved on.
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable)).subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {
                if (mRootView != null) mRootView.onSignSubmitted();
            }
        });
    }
}
