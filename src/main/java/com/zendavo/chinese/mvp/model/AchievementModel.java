/*
 * Exposes the achievement and medal requests as RxJava Observables. Each method asks the
 * repository manager for the OralDialogClickHandler Retrofit service at call time and returns that
 * service's Observable unchanged, adding no schedulers, mapping or error handling. The class keeps
 * no state of its own, so methods can be called in any order and repeatedly. Subscribing,
 * threading and unwrapping each HttpResult are left to the caller.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.AchievementBSBean;
import com.zendavo.chinese.http.model.AchievementBVBean;
import com.zendavo.chinese.http.model.AchievementBean;
import com.zendavo.chinese.http.model.CourseStatisticsBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.MedalDetailBean;
import com.zendavo.chinese.http.model.MedalHonorBean;
import com.zendavo.chinese.http.model.MedalResultBean;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.contract.AchievementModel2;

import api.OralDialogClickHandler;

@ActivityScope
public class AchievementModel extends BaseModel implements AchievementModel2 {
    public AchievementModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    /**
     * Only defers to BaseModel; there is no field here to release.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Observable<HttpResult<CourseStatisticsBean>> getCourseStatistics() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseStatistics();
    }

    @Override
    public final Observable<HttpResult<AchievementBean>> getAchievement() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getAchievement();
    }

    /**
     * The boxed Integer lets a null bookSeries reach the service call unchanged; no check is made
     * here.
     */
    @Override
    public final Observable<HttpResult<AchievementBSBean>> getAchievementBs(Integer bookSeries) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getAchievementBs(bookSeries);
    }

    @Override
    public final Observable<HttpResult<AchievementBVBean>> getAchievementBv(Integer achievementCode) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getAchievementBv(achievementCode);
    }

    @Override
    public final Observable<HttpResult<MedalDetailBean>> getMedalDetail(Integer medalCode) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getMedalDetail(medalCode);
    }

    /**
     * getMedalResult, getMedalResultByLevel and getMedalResultByCode all yield MedalResultBean but
     * call three different service methods, and two of them take a medal code, so choose by the
     * service method rather than by the argument.
     */
    @Override
    public final Observable<HttpResult<MedalResultBean>> getMedalResult(Integer medalCode) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getMedalResult(medalCode);
    }

    @Override
    public final Observable<HttpResult<MedalResultBean>> getMedalResultByLevel(Integer level) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getMedalResultByLevel(level);
    }

    @Override
    public final Observable<HttpResult<MedalResultBean>> getMedalResultByCode(Integer medalCode) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getMedalResultByCode(medalCode);
    }

    @Override
    public final Observable<HttpResult<MedalHonorBean>> getMedalHonors() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getMedalHonors();
    }
}
