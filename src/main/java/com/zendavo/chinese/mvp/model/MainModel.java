/*
 * Forwards user profile, test, evaluation, upload and customer-service requests to the
 * OralDialogClickHandler Retrofit service and returns its Observables unchanged. Several methods
 * reuse service calls under other names: getUserProfile sends getUserInfo and getUserStudy sends
 * getTestList. So the method name here does not always match the request sent.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.CustomerServiceBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.UrlUploadBean;
import com.zendavo.chinese.http.model.UserBean;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import api.OralDialogClickHandler;

import app.contract.UserModel;

@ActivityScope
public class MainModel extends BaseModel implements UserModel {
    public MainModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Observable<HttpResult<UserBean>> getUserProfile() {
        // LoginModel.getUserInfo calls the same service method.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUserInfo();
    }

    @Override
    public final Observable getUserStudy(Integer unitId, Integer tag, int studyId) {
        // Sends unitId, null, 1 and 100 to getTestList. The result is a raw Observable, so its
        // element type is unchecked.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .getTestList(unitId, null, 1, 100);
    }

    /**
     * This is the same service call as TestModel.getTestAddList.
     */
    @Override
    public final Observable<HttpResult<TestAddBean>> getUserTestAdd(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUserTestAdd(testId);
    }

    @Override
    public final Observable<HttpResult<EvaluationBean>> getEvaluation(int courseId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getEvaluation(courseId);
    }

    @Override
    public final Observable<HttpResult<UrlUploadBean>> getUrlUpload() {
        // getUrlUpload takes no argument, while uploadUrl forwards a path. Both yield
        // UrlUploadBean, but from different service calls.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUrlUpload();
    }

    @Override
    public final Observable<HttpResult<UrlUploadBean>> uploadUrl(String path) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).uploadUrl(path);
    }

    @Override
    public final Observable<HttpResult<CustomerServiceBean>> getCustomerService() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCustomerService();
    }
}
