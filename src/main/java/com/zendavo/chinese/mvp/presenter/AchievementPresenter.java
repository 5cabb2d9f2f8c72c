/*
 * Fetches achievement, medal and course-statistics data for one screen and pushes each result to
 * that screen's view. Every load method follows the same path: it asks the model for an Observable
 * of HttpResult, passes it with the view to ViewHelper.bindToView, and unwraps it with
 * ViewHelper.unwrapResult so that onNext receives the bare bean. Each result then goes to one show
 * method on the view. Failures go to the injected RxErrorHandler through ErrorHandleSubscriber,
 * not to the view. The load methods share only mModel, mRootView and errorHandler, so they can be
 * called in any order between field injection and onDestroy.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.mvp.BasePresenter;

import app.contract.AchievementModel2;
import app.contract.AchievementView;

import io.reactivex.Observable;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * Under Dagger's ActivityScope there is one instance per activity component, so every load call
 * from that screen shares the same model, view and handler.
 */
@ActivityScope
public class AchievementPresenter extends BasePresenter<AchievementModel2, AchievementView> {
    /**
     * Dagger fills this field only after the constructor returns, so the handler is still null
     * inside the constructor and no load method should be started from there.
     */
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public AchievementPresenter(AchievementModel2 model, AchievementView view) {
        super(model, view);
    }

    public final void loadAchievement() {
        // No argument is sent here, and the bean type inside HttpResult must match the
        // subscriber's type parameter, because unwrapResult hands the inner bean to onNext.
        Observable<HttpResult<AchievementBean>> observable = mModel.getAchievement();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
            .subscribe(new ErrorHandleSubscriber<AchievementBean>(errorHandler) {
                @Override
                public void onNext(AchievementBean bean) {
                    // This runs for each emitted bean. With no onError override, a failure is
                    // reported to errorHandler by ErrorHandleSubscriber and the view gets no call
                    // at all.
                    mRootView.showAchievement(bean);
                }
            });
    }

    public final void loadAchievementBs(Integer a) {
        // The Integer is forwarded to the model as given, and this method does no null check of
        // its own.
        Observable<HttpResult<AchievementBSBean>> observable = mModel.getAchievementBs(a);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<AchievementBSBean>(errorHandler) {
                    @Override
                    public void onNext(AchievementBSBean bean) {
                        mRootView.showAchievementBs(bean);
                    }
                });
    }

    public final void loadAchievementBv(Integer a) {
        Observable<HttpResult<AchievementBVBean>> observable = mModel.getAchievementBv(a);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<AchievementBVBean>(errorHandler) {
                    @Override
                    public void onNext(AchievementBVBean bean) {
                        mRootView.showAchievementBv(bean);
                    }
                });
    }

    public final void loadMedalDetail(Integer id) {
        // Nothing here remembers the id or the last request, so two calls in flight each subscribe
        // separately, and nothing in this class orders their results.
        Observable<HttpResult<MedalDetailBean>> observable = mModel.getMedalDetail(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<MedalDetailBean>(errorHandler) {
                    @Override
                    public void onNext(MedalDetailBean bean) {
                        mRootView.showMedalDetail(bean);
                    }
                });
    }

    public final void loadMedalResult(Integer id) {
        Observable<HttpResult<MedalResultBean>> observable = mModel.getMedalResult(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<MedalResultBean>(errorHandler) {
                    @Override
                    public void onNext(MedalResultBean bean) {
                        mRootView.showMedalResult(bean);
                    }
                });
    }

    public final void loadCourseStatistics() {
        Observable<HttpResult<CourseStatisticsBean>> observable = mModel.getCourseStatistics();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CourseStatisticsBean>(errorHandler) {
                    @Override
                    public void onNext(CourseStatisticsBean bean) {
                        mRootView.showCourseStatistics(bean);
                    }
                });
    }

    public final void loadMedalHonor() {
        Observable<HttpResult<MedalHonorBean>> observable = mModel.getMedalHonors();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<MedalHonorBean>(errorHandler) {
                    @Override
                    public void onNext(MedalHonorBean bean) {
                        mRootView.showMedalHonor(bean);
                    }
                });
    }

    public final void loadMedalResultById(Integer id) {
        // This sends the id to getMedalResultByCode and reports through showMedalGranted, so the
        // view can tell this answer apart from loadMedalResult's, which uses the same
        // MedalResultBean type.
        Observable<HttpResult<MedalResultBean>> observable = mModel.getMedalResultByCode(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<MedalResultBean>(errorHandler) {
                    @Override
                    public void onNext(MedalResultBean bean) {
                        mRootView.showMedalGranted(bean);
                    }
                });
    }

    public final void loadMedalResultByCode(Integer level) {
        // The level value goes to getMedalResultByLevel and the result goes to showMedalRevoked.
        // The three MedalResultBean loads differ only in which model call and which view method
        // they use.
        Observable<HttpResult<MedalResultBean>> observable = mModel.getMedalResultByLevel(level);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<MedalResultBean>(errorHandler) {
                    @Override
                    public void onNext(MedalResultBean bean) {
                        mRootView.showMedalRevoked(bean);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        // Base teardown runs first and the handler reference is dropped after it, so a load
        // started after this point would build its subscriber with a null handler.
        super.onDestroy();
        this.errorHandler = null;
    }
}
