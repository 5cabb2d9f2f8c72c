/*
 * Supplies one request, getCommon, which calls the OralDialogClickHandler Retrofit service with
 * the fixed values 2 and 40 and returns its Observable unchanged.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import api.OralDialogClickHandler;

import app.contract.CommonModel;

@ActivityScope
public class ExerciseModel extends BaseModel implements CommonModel {
    public ExerciseModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Adds nothing to BaseModel teardown; the class keeps no state.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Observable<HttpResult<CommonBean>> getCommon() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCommon(2, 40);
    }
}
