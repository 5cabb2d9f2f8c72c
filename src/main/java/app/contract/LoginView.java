/*
 * Receives login, verification code, token and survey results plus bare state events.
 * showLoginSuccess and onRegisterDone have no default, so every implementer must define them; the
 * rest are optional empty defaults.
 */
package app.contract;

import com.zendavo.chinese.http.model.IntroduceSurveyBean;
import com.zendavo.chinese.http.model.JYTokenBean;
import com.zendavo.chinese.http.model.LoginBean;
import com.zendavo.chinese.http.model.VcodeBean;
import com.jess.arms.mvp.IView;

public interface LoginView extends IView {
    /**
     * The int type is passed alongside the bean; its meaning is set by the caller.
     */
    default void showLogin(int type, LoginBean bean) {}
    void showLoginSuccess();
    default void showLoginFailure() {}
    default void showVerifyCode(VcodeBean bean) {}
    default void showJYToken(JYTokenBean bean) {}
    default void showIntroduceSurvey(IntroduceSurveyBean bean) {}
    default void onVcodeSent() {}
    void onRegisterDone();
    default void onVcodeFailed() {}
    default void onSmsSent() {}
    default void onBindDone() {}
    default void onLoginCancel() {}
    default void onVcodeCountdown() {}
    default void onLoginError() {}
    default void onCheckFinished() {}
}
