/*
 * Drives the login screen's requests. Each public request method gets an Observable from the
 * LoginModel2 model and passes it through ViewHelper. It then subscribes an ErrorHandleSubscriber
 * whose callbacks store results through UserManager and DataHelper and tell the LoginView the
 * outcome. A survey answer kept in preferences is attached to every login and register request by
 * getPendingSurvey, and applySurveyStatus settles it when a LoginBean arrives; the
 * surveySubmitPending field carries that state between the two. Some flows chain:
 * setPasswordAndLogin calls login on success, and getUserProfile continues with either the avatar
 * URL request or getLoginRecords.
 */
package com.zendavo.chinese.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import app.click.UserManager;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.zendavo.chinese.http.rx.HttpErrorCodeException;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.jess.arms.utils.DataHelper;

import app.contract.LoginModel2;
import app.contract.LoginView;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import mvp.subscriber.LoginUploadSubscriber;

@ActivityScope
public class LoginPresenter extends BasePresenter<LoginModel2, LoginView> {
    /**
     * Handed to every subscriber built here; super.onError in the overridden callbacks passes
     * failures to it before the view is told.
     */
    @Inject
    public RxErrorHandler mErrorHandler;
    /**
     * Context for the survey preference keys; the login success paths write the account password
     * with the top activity instead.
     */
    @Inject
    public Application mApplication;
    /**
     * Set when getPendingSurvey hands out a stored survey, and cleared by applySurveyStatus on the
     * next successful login or register. A failed request leaves it true, so a later success still
     * marks the survey submitted.
     */
    public boolean surveySubmitPending;

    /** Returns the stored survey submission if it has not been submitted yet and marks it as pending. */
    public String getPendingSurvey() {
        // Any value other than 0, such as the 1 written by applySurveyStatus, makes this return
        // null, so the request carries no survey and the flag is left untouched.
        if (DataHelper.getIntergerSF(mApplication, "is_survey_submit") == 0) {
            surveySubmitPending = true;
            return DataHelper.getStringSF(mApplication, "survey_submit");
        }
        return null;
    }

    /** After successful login, clear survey pending state and apply surveyStatus policy. */
    private void applySurveyStatus(LoginBean bean) {
        // Marks the survey sent only if this presenter attached it. Example: the key is 0 at
        // login, so the flag becomes true; on success 1 is written, and the next getPendingSurvey
        // returns null.
        if (surveySubmitPending) {
            surveySubmitPending = false;
            DataHelper.setIntergerSF(mApplication, "is_survey_submit", 1);
        }
        // Status 1 or 2 removes both keys. With any other status the keys keep the values set
        // above, so a survey already marked 1 stays stored but is no longer sent.
        if (bean.getSurveyStatus() == 1 || bean.getSurveyStatus() == 2) {
            DataHelper.removeSF(mApplication, "is_survey_submit");
            DataHelper.removeSF(mApplication, "survey_submit");
        }
    }

    /** Requests the URL for the given head image name. */
    private void uploadAvatar(String headName) {
        // The answer goes to LoginUploadSubscriber, which is given this presenter and the shared
        // error handler.
        Observable<HttpResult<UrlUploadBean>> urlObserver = mModel.uploadUrl(headName);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new LoginUploadSubscriber(LoginPresenter.this, mErrorHandler));
    }

    @Inject
    public LoginPresenter(LoginModel2 model, LoginView rootView) {
        super(model, rootView);
    }

    /**
     * The view gets the VcodeBean on success; on failure onVcodeFailed runs after the error
     * handler has seen the error.
     */
    public void getVerifyCode(String lang, String mobile, String mobileType, String codeType, String lineId) {
        Observable<HttpResult<VcodeBean>> urlObserver = mModel.getVerifyCode(lang, mobile, mobileType, codeType, lineId);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new ErrorHandleSubscriber<VcodeBean>(mErrorHandler) {
                    @Override
                    public void onNext(VcodeBean successBean) {
                        mRootView.showVerifyCode(successBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onVcodeFailed();
                    }
                });
    }

    /**
     * Failures reach only the error handler, since onError is not overridden.
     */
    public void getJYToken() {
        Observable<HttpResult<JYTokenBean>> jyTokenObservable = mModel.getJYToken();
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, jyTokenObservable))
                .subscribe(new ErrorHandleSubscriber<JYTokenBean>(mErrorHandler) {
                    @Override
                    public void onNext(JYTokenBean jyTokenBean) {
                        mRootView.showJYToken(jyTokenBean);
                    }
                });
    }

    /**
     * The profile fields go through the model's updatePassword call; success calls the view's
     * onVcodeCountdown, and failures reach only the error handler.
     */
    public void userProfileUpdate(String name, String age, String schoolId, String birthday, String lang) {
        Observable<HttpResult<SuccessBean>> userProfileObservable = mModel.updatePassword(name, age, schoolId, birthday, lang);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, userProfileObservable))
                .subscribe(new ErrorHandleSubscriber<SuccessBean>(mErrorHandler) {
                    @Override
                    public void onNext(SuccessBean successBean) {
                        mRootView.onVcodeCountdown();
                    }
                });
    }

    /**
     * Stores the user in UserManager and its id under stu_id, then starts one follow-up request:
     * the avatar URL when there is a head image name, otherwise the login notice check.
     */
    public void getUserProfile() {
        Observable<HttpResult<UserBean>> userProfileObservable = mModel.getUserInfo();
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, userProfileObservable))
                .subscribe(new ErrorHandleSubscriber<UserBean>(mErrorHandler) {
                    @Override
                    public void onNext(UserBean userBean) {
                        UserManager.getInstance().setUserBean(userBean);
                        DataHelper.setIntergerSF(AppManager.getAppManager().getTopActivity(), "stu_id", userBean.getId());
                        // A null head image and an empty name both fall through to
                        // getLoginRecords.
                        if (userBean.getHeadImg() != null && !TextUtils.isEmpty(userBean.getHeadImg().getName())) {
                            uploadAvatar(userBean.getHeadImg().getName());
                        } else {
                            getLoginRecords();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // On failure the view's onVcodeSent runs after the error handler.
                        mRootView.onVcodeSent();
                    }
                });
    }

    /**
     * getPendingSurvey is read before the request goes out, so surveySubmitPending may be set even
     * when the request then fails.
     */
    public void login(String account, String password) {
        mRootView.showLoading();
        Observable<HttpResult<LoginBean>> pwdObservable = mModel.loginOneKey(account, password, getPendingSurvey());
        ViewHelper.bindToView(mRootView, ViewHelper.handleResult(pwdObservable))
                .subscribe(new ErrorHandleSubscriber<LoginBean>(mErrorHandler) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Survey state is settled before the account, password and LoginBean are
                        // saved.
                        applySurveyStatus(loginBean);
                        UserManager.getInstance().saveAccount(account);
                        DataHelper.setStringSF(AppManager.getAppManager().getTopActivity(), "user_password", password);
                        UserManager.getInstance().saveLoginBean(loginBean);
                        // A positive notice code opens the login result with mode 1; zero or a
                        // negative code calls showLoginFailure.
                        if (loginBean.getNotice_code() > 0) {
                            mRootView.showLogin(1, loginBean);
                        } else {
                            mRootView.showLoginFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A server error code of 7 goes to onLoginCancel; any other failure,
                        // including errors that are not HttpErrorCodeException, goes to
                        // onLoginError.
                        if (t instanceof HttpErrorCodeException && 7 == ((HttpErrorCodeException) t).errorCode) {
                            mRootView.onLoginCancel();
                        } else {
                            mRootView.onLoginError();
                        }
                    }
                });
    }

    /**
     * Same handling as login, but the request uses the model's login call, the mobile number is
     * saved as the account and the mobile code is stored under user_password.
     */
    public void loginOneKey(String mobile, String mobileCode, String uuid) {
        mRootView.showLoading();
        Observable<HttpResult<LoginBean>> pwdObservable = mModel.login(mobile, mobileCode, uuid, getPendingSurvey());
        ViewHelper.bindToView(mRootView, ViewHelper.handleResult(pwdObservable))
                .subscribe(new ErrorHandleSubscriber<LoginBean>(mErrorHandler) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        applySurveyStatus(loginBean);
                        UserManager.getInstance().saveAccount(mobile);
                        DataHelper.setStringSF(AppManager.getAppManager().getTopActivity(), "user_password", mobileCode);
                        UserManager.getInstance().saveLoginBean(loginBean);
                        if (loginBean.getNotice_code() > 0) {
                            mRootView.showLogin(1, loginBean);
                        } else {
                            mRootView.showLoginFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        if (t instanceof HttpErrorCodeException && 7 == ((HttpErrorCodeException) t).errorCode) {
                            mRootView.onLoginCancel();
                        } else {
                            mRootView.onLoginError();
                        }
                    }
                });
    }

    /**
     * Same callbacks as getVerifyCode, through the model's getVerifyCodeByPhone call.
     */
    public void registerVerifyCode(String lang, String mobile, String mobileType, String codeType, String lineId) {
        Observable<HttpResult<VcodeBean>> urlObserver = mModel.getVerifyCodeByPhone(lang, mobile, mobileType, codeType, lineId);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, urlObserver))
                .subscribe(new ErrorHandleSubscriber<VcodeBean>(mErrorHandler) {
                    @Override
                    public void onNext(VcodeBean successBean) {
                        mRootView.showVerifyCode(successBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onVcodeFailed();
                    }
                });
    }

    /**
     * The code goes through the model's resetPassword call; success calls onSmsSent, and failures
     * reach only the error handler.
     */
    public void checkVerifyCode(String mobile, String mobileCode, String codeType) {
        Observable<HttpResult<SuccessBean>> resetObservable = mModel.resetPassword(mobile, mobileCode, codeType);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, resetObservable))
                .subscribe(new ErrorHandleSubscriber<SuccessBean>(mErrorHandler) {
                    @Override
                    public void onNext(SuccessBean resetPwdBean) {
                        mRootView.onSmsSent();
                    }
                });
    }

    /** Sets the password and then logs in with the new credentials. */
    public void setPasswordAndLogin(String account, String mobileCode, String password, String type) {
        // The model has no set-password call of its own: updatePassword sets it, with the code's
        // token in place of the old password (the reset runs for the China region only, so no area
        // code is sent).
        Observable<HttpResult<SuccessBean>> setPasswordObservable = mModel.updatePassword(account, mobileCode, password, type, null);
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, setPasswordObservable))
                .subscribe(new ErrorHandleSubscriber<SuccessBean>(mErrorHandler) {
                    @Override
                    public void onNext(SuccessBean successBean) {
                        // login shows loading again and reads getPendingSurvey again before
                        // sending the account with the new password.
                        login(account, password);
                    }
                });
    }

    /**
     * Unlike the password paths, this stores no password, and it calls showLogin with mode 0. A
     * non-positive notice code ends in onRegisterDone, and failures reach only the error handler.
     */
    public void verifyCodeLogin(String mobile, String mobileCode, String uuid) {
        mRootView.showLoading();
        Observable<HttpResult<LoginBean>> loginObservable = mModel.loginWithVerifyCode(mobile, mobileCode, uuid, getPendingSurvey());
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, loginObservable))
                .subscribe(new ErrorHandleSubscriber<LoginBean>(mErrorHandler) {

                    @Override
                    public void onNext(LoginBean loginBean) {
                        applySurveyStatus(loginBean);
                        // The mobile number is put into the bean before it is saved, so the stored
                        // LoginBean carries it.
                        loginBean.setPhone(mobile);
                        UserManager.getInstance().saveLoginBean(loginBean);
                        UserManager.getInstance().saveAccount(mobile);
                        if (loginBean.getNotice_code() > 0) {
                            mRootView.showLogin(0, loginBean);
                        } else {
                            mRootView.onRegisterDone();
                        }
                    }
                });
    }

    /**
     * Success handling matches verifyCodeLogin; failures reach only the error handler.
     */
    public void register(String realName, String mobile, String password, String mobileCode, String uuid, String schoolId, String age, String birthday) {
        mRootView.showLoading();
        Observable<HttpResult<LoginBean>> loginObservable = mModel.register(realName, mobile, password, mobileCode, uuid, schoolId, age, birthday, getPendingSurvey());
        ViewHelper.handleResult(ViewHelper.bindToView(mRootView, loginObservable))
                .subscribe(new ErrorHandleSubscriber<LoginBean>(mErrorHandler) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        applySurveyStatus(loginBean);
                        loginBean.setPhone(mobile);
                        UserManager.getInstance().saveLoginBean(loginBean);
                        UserManager.getInstance().saveAccount(mobile);
                        if (loginBean.getNotice_code() > 0) {
                            mRootView.showLogin(0, loginBean);
                        } else {
                            mRootView.onRegisterDone();
                        }
                    }
                });
    }

    /**
     * 检测登录通知
     */
    public void getLoginRecords() {
        Observable<HttpResult<LoginBean>> urlObserver = mModel.getLoginRecords();
        ViewHelper.bindToView(mRootView, ViewHelper.handleResult(urlObserver))
                .subscribe(new ErrorHandleSubscriber<LoginBean>(mErrorHandler) {
                    @Override
                    public void onNext(LoginBean loginBean) {
                        // Copies notice text, code and URL into the LoginBean already held by
                        // UserManager, so that bean must have been saved by an earlier login.
                        LoginBean loginBeanLocal = UserManager.getInstance().getLoginBean();
                        if (loginBean != null) {
                            loginBeanLocal.setNotice_txt(loginBean.getNotice_txt());
                            loginBeanLocal.setNotice_code(loginBean.getNotice_code());
                            loginBeanLocal.setUrl(loginBean.getUrl());
                        }
                        // onCheckFinished runs after both success and failure, so the view learns
                        // the check ended either way.
                        mRootView.onCheckFinished();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mRootView.onCheckFinished();
                    }
                });
    }

    public void introduceSurvey() {
        Observable<HttpResult<IntroduceSurveyBean>> urlObserver = mModel.getIntroduceSurvey();
        ViewHelper.bindToView(mRootView, ViewHelper.handleResult(urlObserver))
                .subscribe(new ErrorHandleSubscriber<IntroduceSurveyBean>(mErrorHandler) {
                    @Override
                    public void onNext(IntroduceSurveyBean introduceSurveyBean) {
                        mRootView.showIntroduceSurvey(introduceSurveyBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // A failure ends the same way as a failed login notice check.
                        mRootView.onCheckFinished();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped after the base cleanup; getPendingSurvey and applySurveyStatus read
        // mApplication, so they must not run after this.
        this.mErrorHandler = null;
        this.mApplication = null;
    }
}
