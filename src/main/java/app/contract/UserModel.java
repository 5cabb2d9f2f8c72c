/*
 * Declares user profile, study, test, customer service, evaluation and URL upload requests, each
 * returning an RxJava Observable.
 */
package app.contract;

import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface UserModel extends IModel {
    Observable<HttpResult<UserBean>> getUserProfile();
    /**
     * getUserStudy returns a raw Observable and takes nullable Integer ids with a primitive int
     * type.
     */
    Observable getUserStudy(Integer courseId, Integer unitId, int type);
    Observable<HttpResult<TestAddBean>> getUserTestAdd(int testId);
    Observable<HttpResult<CustomerServiceBean>> getCustomerService();
    Observable<HttpResult<EvaluationBean>> getEvaluation(int evalId);
    /**
     * uploadUrl has the same signature and return type as LoginModel2.uploadUrl, so one class can
     * implement both interfaces with a single method.
     */
    Observable<HttpResult<UrlUploadBean>> uploadUrl(String url);
    Observable<HttpResult<UrlUploadBean>> getUrlUpload();
}
