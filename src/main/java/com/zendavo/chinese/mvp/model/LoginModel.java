/*
 * Each method gets the OralDialogClickHandler Retrofit service from the repository manager and
 * returns the resulting Observable with no scheduling or error handling, so subscribers must
 * supply both. No fields exist beyond BaseModel's, so the calls need no order among themselves.
 * The real work here is argument shaping: caller parameters are reordered into the service
 * method's order and constants are inserted. When changing any call, treat the service signature
 * as the reference.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.blankj.utilcode.util.DeviceUtils;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import api.OralDialogClickHandler;

import app.contract.LoginModel2;

/**
 * Login, registration, verification code and password requests. Several calls add fixed values and
 * DeviceUtils.getUniqueDeviceId() that callers do not pass.
 */
@ActivityScope
public class LoginModel extends BaseModel implements LoginModel2 {
    public LoginModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Observable<HttpResult<VcodeBean>> getVerifyCode(String phone, String accountType, String areaCode, String countryAbbr, String captcha) {
        // The trailing 3 is appended after the five caller values. getVerifyCodeByPhone appends
        // the same 3 in the same position.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .getVerifyCode(phone, accountType, areaCode, countryAbbr, captcha, 3);
    }

    @Override
    public final Observable<HttpResult<VcodeBean>> getVerifyCodeByPhone(String phone, String type, String areaCode, String countryAbbr, String captcha) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .getVerifyCodeByPhone(phone, type, areaCode, countryAbbr, captcha, 3);
    }

    @Override
    public final Observable<HttpResult<LoginBean>> loginWithVerifyCode(String phone, String vcode, String accountType, String areaCode) {
        // The fixed 2 and 40 plus DeviceUtils.getUniqueDeviceId() sit between accountType and areaCode. It is
        // evaluated each time the call is built.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .loginWithVerifyCode(phone, vcode, accountType, 2, 40, DeviceUtils.getUniqueDeviceId(), areaCode);
    }

    @Override
    public final Observable<HttpResult<LoginBean>> login(String phone, String captcha, String accountType, String areaCode) {
        // The caller's captcha is the second parameter here but is sent third, after accountType.
        // Keep this mapping in step with the service signature.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .login(phone, accountType, captcha, 2, 40, DeviceUtils.getUniqueDeviceId(), areaCode);
    }

    @Override
    public final Observable getLoginRecords() {
        // Raw Observable, so callers cast the element type. Only the fixed 2 and 40 are sent.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getLoginRecords(2, 40);
    }

    /**
     * This is the same service call that MainModel.getUserProfile makes.
     */
    @Override
    public final Observable<HttpResult<UserBean>> getUserInfo() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUserInfo();
    }

    @Override
    public final Observable<HttpResult<JYTokenBean>> getJYToken() {
        // Sends only the fixed 3; no caller input is involved.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getJYToken(3);
    }

    @Override
    public final Observable<HttpResult<LoginBean>> register(String phone, String vcode, String captcha, String name, String gender,
                                                      String areaCode, String areaLabel, String idCardFront,
                                                      String accountType) {
        // Nine caller values are sent in order, then 2, 40 and DeviceUtils.getUniqueDeviceId(). accountType moves to the
        // end of the argument list.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .register(phone, vcode, captcha, name, gender, areaCode, areaLabel, idCardFront, 2, 40, DeviceUtils.getUniqueDeviceId(), accountType);
    }

    @Override
    public final Observable<HttpResult<LoginBean>> loginOneKey(String phone, String captcha, String areaCode) {
        // There is no accountType here. The 2, 40 and device id block follows captcha and comes
        // before areaCode, as in login.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .loginOneKey(phone, captcha, 2, 40, DeviceUtils.getUniqueDeviceId(), areaCode);
    }

    @Override
    public final Observable<HttpResult<SuccessBean>> resetPassword(String phone, String password, String captcha) {
        // Forwards the three values as given. Unlike updatePassword, no account type or area code
        // is added.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .resetPassword(phone, password, captcha);
    }

    @Override
    public final Observable<HttpResult<SuccessBean>> updatePassword(String phone, String originPassword, String password, String captcha, String areaCode) {
        // Inserts the literal "student" between captcha and areaCode, so every password update
        // from this model carries that fixed value.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .updatePassword(phone, originPassword, password, captcha, "student", areaCode);
    }

    @Override
    public final Observable<HttpResult<SuccessBean>> bindPhone(String openId, String phone, String vcode, String areaCode) {
        // openId comes before the phone fields, and nothing is added, so the request depends only
        // on caller input.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .bindPhone(openId, phone, vcode, areaCode);
    }

    @Override
    public final Observable<HttpResult<UrlUploadBean>> uploadUrl(String fileDir) {
        // MainModel.uploadUrl makes the same service call.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).uploadUrl(fileDir);
    }

    @Override
    public final Observable<HttpResult<IntroduceSurveyBean>> getIntroduceSurvey() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getIntroduceSurvey();
    }
}
