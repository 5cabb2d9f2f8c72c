/*
 * Loads one common-data bean through the model for the exercise screen and hands it to the view's
 * showCommonResult. The Observable passes through ViewHelper.bindToView and
 * ViewHelper.unwrapResult, and errors go to the injected RxErrorHandler.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.mvp.BasePresenter;

import app.contract.CommonModel;
import app.contract.CommonView;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

@ActivityScope
public class ExercisePresenter extends BasePresenter<CommonModel, CommonView> {
    /**
     * Dagger injects this field after the constructor runs, and onDestroy sets it to null.
     */
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public ExercisePresenter(CommonModel model, CommonView view) {
        super(model, view);
    }

    public final void loadExerciseCommon() {
        Observable<HttpResult<CommonBean>> observable = mModel.getCommon();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CommonBean>(errorHandler) {
                    @Override
                    public void onNext(CommonBean responseBean) {
                        mRootView.showCommonResult(responseBean);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        // The base teardown runs first and the handler reference is dropped after it, so the load
        // method should be called before onDestroy.
        super.onDestroy();
        this.errorHandler = null;
    }
}
