/*
 * Wraps three courseware requests on the OralDialogClickHandler Retrofit service and returns the
 * service's Observables unchanged. The two unit calls add fixed numbers to the caller's values.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.CourseWareBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import api.OralDialogClickHandler;


@ActivityScope
public class CourseWareModel extends BaseModel implements app.contract.CourseWareModel {
    public CourseWareModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public final Observable<HttpResult<CourseWareBean>> getCourseWare(String productCode) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseWare(productCode);
    }

    @Override
    public final Observable getCourseWareUnits(int productCode) {
        // Raw Observable; productCode is followed by the fixed 0, 100 and 1000.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseWareUnits(productCode, 0, 100, 1000);
    }

    @Override
    public final Observable getCourseWareUnit(int productCode, int unitId) {
        // unitId goes third, between a fixed 0 and the fixed 10 and 1000; e.g. (7, 12) sends (7,
        // 0, 12, 10, 1000).
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseWareUnit(productCode, 0, unitId, 10, 1000);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
