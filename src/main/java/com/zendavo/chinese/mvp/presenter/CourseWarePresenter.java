/*
 * Loads the course-ware units of a book, the units for one book and register value, and a single
 * course-ware item, and sends each result to the course-ware view. Two of the loads use typed
 * ErrorHandleSubscribers that call a show method directly. The unit-list load instead hands its
 * stream to CourseBooksSubscriber together with this presenter and the injected RxErrorHandler.
 * All three first pass their observable through ViewHelper.bindToView and ViewHelper.unwrapResult.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.CourseBookUnitsBean;
import com.zendavo.chinese.http.model.CourseWareBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.mvp.BasePresenter;

import app.contract.CourseWareModel;
import app.contract.CourseWareView;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import mvp.subscriber.CourseBooksSubscriber;

/**
 * Under Dagger's ActivityScope there is one instance per activity component, shared by every load
 * on that screen.
 */
@ActivityScope
public class CourseWarePresenter extends BasePresenter<CourseWareModel, CourseWareView> {
    /** The view that the course-book answer goes to (read by its subscriber in mvp.subscriber). */
    public static CourseWareView getSecondaryView(CourseWarePresenter presenter) {
        return presenter.mRootView;
    }

    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public CourseWarePresenter(CourseWareModel model, CourseWareView view) {
        super(model, view);
    }

    public final void loadCourseWareList(int bookId) {
        // The Observable is raw, so the payload type reaches CourseBooksSubscriber without a
        // compile-time check. The subscriber is given this presenter and the handler.
        Observable observable = this.mModel.getCourseWareUnits(bookId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new CourseBooksSubscriber(this, errorHandler));
    }

    public final void loadCourseBookUnits(int bookId, int register) {
        // This Observable is also raw, but the anonymous subscriber declares CourseBookUnitsBean.
        // getCourseWareUnit must therefore yield HttpResult of that type, or onNext will fail with
        // a cast error.
        Observable observable = this.mModel.getCourseWareUnit(bookId, register);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CourseBookUnitsBean>(errorHandler) {
                    @Override
                    public void onNext(CourseBookUnitsBean bean) {
                        mRootView.showCourseBookUnits(bean);
                    }
                });
    }

    public final void loadCourseWare(String id) {
        Observable<HttpResult<CourseWareBean>> observable = this.mModel.getCourseWare(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CourseWareBean>(errorHandler) {
                    @Override
                    public void onNext(CourseWareBean bean) {
                        mRootView.showCourseWare(bean);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        // The base teardown runs first, and then the handler is cleared, so loads belong before
        // this call.
        super.onDestroy();
        this.errorHandler = null;
    }

}
