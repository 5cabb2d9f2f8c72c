package com.zendavo.chinese.mvp.presenter;

import com.jess.arms.di.scope.FragmentScope;
import com.jess.arms.mvp.BasePresenter;
import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.mvp.contract.MineView;

import app.shared.core.mvp.contract.MineDataModel;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import okhttp3.MultipartBody;

/** The mine page and the avatar page: the user's profile, the upload of a new avatar and its use. */
@FragmentScope
public class MinePresenter extends BasePresenter<MineDataModel, MineView> {
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public MinePresenter(MineDataModel model, MineView view) {
        super(model, view);
    }

    /** The request, answered on the main thread and dropped when the screen is destroyed. */
    private <T> Observable<T> request(Observable<HttpResult<T>> observable) {
        return ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .doOnSubscribe(this::addDispose);
    }

    public void loadUserInfo() {
        request(mModel.getUserInfo()).subscribe(new ErrorHandleSubscriber<UserBean>(errorHandler) {
            @Override
            public void onNext(UserBean bean) {
                mRootView.showUserInfo(bean);
            }
        });
    }

    public void upload(MultipartBody.Part file) {
        request(mModel.uploadFile(file)).subscribe(new ErrorHandleSubscriber<UploadBean>(errorHandler) {
            @Override
            public void onNext(UploadBean bean) {
                mRootView.onUploadSuccess(bean);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if (mRootView != null) mRootView.onUploadFailed();
            }
        });
    }

    /** Makes the uploaded picture (its id) the user's avatar. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void updateAvatar(int fileId) {
        Observable<HttpResult<Object>> observable = (Observable) mModel.requestMineData(fileId);
        // Not dropped with the screen: the answer is stored even when the screen has moved on.
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable)).subscribe(new ErrorHandleSubscriber<Object>(errorHandler) {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onComplete() {
                if (mRootView == null) return;
                mRootView.onHeaderUpdated();
                mRootView.onAvatarUpdated();
            }
        });
    }
}
