/*
 * Receives user info, customer service, test and evaluation results plus progress and completion
 * events; all callbacks are empty defaults.
 */
package app.contract;

import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.http.model.UserBean;
import com.jess.arms.mvp.IView;

public interface UserView extends IView {
    default void showUserInfo(UserBean bean) {}
    default void showCustomerService(CustomerServiceBean bean) {}
    default void showTest(TestBean bean) {}
    /**
     * showProgress reports progress against max as two ints, leaving any scaling to the
     * implementer.
     */
    default void showProgress(int progress, int max) {}
    default void showEvaluation(EvaluationBean bean) {}
    default void onUserDone() {}
}
