/*
 * Drives the main screen's requests. Each request method gets an Observable from the UserModel,
 * passes it through ViewHelper, and subscribes a handler that updates UserManager, preferences,
 * SessionHolder or the UserView. getUserInfo either continues with the avatar URL request or ends
 * with onUserDone. Two static accessors let the subscribers in mvp.subscriber reach this
 * presenter's view, and the injected error handler is cleared in onDestroy.
 */
package com.zendavo.chinese.mvp.presenter;

import android.text.TextUtils;

import app.click.UserManager;

import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.DataHelper;

import app.contract.UserModel;
import app.contract.UserView;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import mvp.subscriber.MainTestSubscriber;
import mvp.subscriber.MainUploadSubscriber;

@ActivityScope
public class MainPresenter extends BasePresenter<UserModel, UserView> {
    /** The view that the study-record (test list) answer goes to (read by its subscriber in mvp.subscriber). */
    public static UserView rootViewForStudyRecords(MainPresenter presenter) {
        // Both accessors return the same mRootView; they differ only in which subscriber calls
        // them.
        return presenter.mRootView;
    }

    /** The view that the avatar URL answer goes to (read by its subscriber in mvp.subscriber). */
    public static UserView rootViewForEvaluation(MainPresenter presenter) {
        return presenter.mRootView;
    }

    /**
     * Handed to every subscriber this presenter creates.
     */
    @Inject
    public RxErrorHandler mErrorHandler;

    @Inject
    public MainPresenter(UserModel model, UserView rootView) {
        super(model, rootView);
    }

    /** Requests the URL for the given head image name. */
    private void uploadAvatar(String headName) {
        // The answer is handled by MainUploadSubscriber, which receives this presenter and the
        // shared error handler.
        Observable<HttpResult<UrlUploadBean>> urlObserver = mModel.uploadUrl(headName);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new MainUploadSubscriber(MainPresenter.this, mErrorHandler));
    }

    public void getUserInfo() {
        Observable<HttpResult<UserBean>> userProfileObservable = mModel.getUserProfile();
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, userProfileObservable))
                .subscribe(new ErrorHandleSubscriber<UserBean>(mErrorHandler) {
                    @Override
                    public void onNext(UserBean userBean) {
                        // The view shows the user before the user is stored in UserManager and its
                        // id is written under stu_id.
                        mRootView.showUserInfo(userBean);
                        UserManager.getInstance().setUserBean(userBean);
                        DataHelper.setIntergerSF(AppManager.getAppManager().getTopActivity(), "stu_id", userBean.getId());
                        if (userBean.getHeadImg() != null && !TextUtils.isEmpty(userBean.getHeadImg().getName())) {
                            uploadAvatar(userBean.getHeadImg().getName());
                        } else {
                            // With no head image name, the stored avatar URL is reset to an empty
                            // string and onUserDone runs here.
                            UserManager.getInstance().saveAvatarUrl("");
                            mRootView.onUserDone();
                        }
                    }
                });
    }

    public void startStudy(Integer pagerNum, Integer showNum, int type) {
        // Asks for page pagerNum of showNum study records of the given type; the answer goes to
        // MainTestSubscriber with this presenter.
        Observable userObservable = mModel.getUserStudy(pagerNum, showNum, type);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, userObservable))
                .subscribe(new MainTestSubscriber(MainPresenter.this, mErrorHandler));
    }

    public void getUrlUpload() {
        Observable<HttpResult<UrlUploadBean>> urlObserver = mModel.getUrlUpload();
        // AvatarUrlSubscriber writes the returned URL into SessionHolder's token and does not call
        // the view on success.
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new AvatarUrlSubscriber(mErrorHandler));
    }

    public void getEvaluation(int stuId) {
        Observable<HttpResult<EvaluationBean>> urlObserver = mModel.getEvaluation(stuId);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new ErrorHandleSubscriber<EvaluationBean>(mErrorHandler) {
                    @Override
                    public void onNext(EvaluationBean evaluationBean) {
                        mRootView.showEvaluation(evaluationBean);
                    }
                });
    }

    public void getUserTestAdd(int testType) {
        Observable<HttpResult<TestAddBean>> urlObserver = mModel.getUserTestAdd(testType);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new ErrorHandleSubscriber<TestAddBean>(mErrorHandler) {
                    @Override
                    public void onNext(TestAddBean testAddBean) {
                        // A positive id is used as is; otherwise existStuPaperId is passed.
                        // Example: id 0 with existStuPaperId 42 calls showProgress(testType, 42).
                        if (testAddBean.getId() > 0) {
                            mRootView.showProgress(testType, testAddBean.getId());
                        } else {
                            mRootView.showProgress(testType, testAddBean.getExistStuPaperId());
                        }
                    }
                });
    }

    public void getCustomerService() {
        Observable<HttpResult<CustomerServiceBean>> urlObserver = mModel.getCustomerService();
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new ErrorHandleSubscriber<CustomerServiceBean>(mErrorHandler) {
                    @Override
                    public void onNext(CustomerServiceBean urlUploadBean) {
                        mRootView.showCustomerService(urlUploadBean);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any request started after this would give its subscriber a null handler.
        this.mErrorHandler = null;
    }
}
