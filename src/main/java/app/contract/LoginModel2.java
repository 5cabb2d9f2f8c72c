/*
 * Declares the account requests behind login: survey, password, one-key and code-based login,
 * phone binding, verification codes, registration, password changes, user info and URL upload.
 * Each returns an RxJava Observable. All but the raw-typed login records request are typed with an
 * HttpResult wrapping one bean. Every argument is a plain String, so argument order is checked
 * only by position.
 */
package app.contract;

import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface LoginModel2 extends IModel {
    Observable<HttpResult<IntroduceSurveyBean>> getIntroduceSurvey();
    /**
     * All three login variants share the LoginBean result type and end with the same areaCode and
     * deviceId arguments.
     */
    Observable<HttpResult<LoginBean>> login(String username, String password, String areaCode, String deviceId);
    Observable<HttpResult<LoginBean>> loginOneKey(String oneKeyToken, String areaCode, String deviceId);
    Observable<HttpResult<LoginBean>> loginWithVerifyCode(String username, String phone, String areaCode, String deviceId);
    Observable<HttpResult<SuccessBean>> bindPhone(String openId, String phone, String areaCode, String deviceId);
    Observable<HttpResult<JYTokenBean>> getJYToken();
    Observable<HttpResult<VcodeBean>> getVerifyCodeByPhone(String vcode, String appId, String userId, String userToken, String clientId);
    Observable<HttpResult<UserBean>> getUserInfo();
    Observable getLoginRecords();
    /**
     * register takes nine String parameters in a fixed order; swapping two of them, such as
     * password and confirmPassword, still compiles.
     */
    Observable<HttpResult<LoginBean>> register(String phone, String password, String confirmPassword, String birthday, String gender, String appId, String lang, String nickname, String avatar);
    Observable<HttpResult<VcodeBean>> getVerifyCode(String phone, String areaCode, String deviceId, String vcode, String appId);
    Observable<HttpResult<SuccessBean>> updatePassword(String phone, String vcode, String token, String appId, String userId);
    Observable<HttpResult<SuccessBean>> resetPassword(String newPassword, String confirmPassword, String token);
    Observable<HttpResult<UrlUploadBean>> uploadUrl(String url);
}
