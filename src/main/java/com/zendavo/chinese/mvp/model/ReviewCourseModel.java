/*
 * Forwards course replay, review and score requests to the OralDialogClickHandler Retrofit service
 * and returns each Observable unchanged. Unlike the other models in this package, it has no scope
 * annotation.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import api.OralDialogClickHandler;

import app.contract.CourseReviewModel;

public class ReviewCourseModel extends BaseModel implements CourseReviewModel {
    public ReviewCourseModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public final Observable<HttpResult<ReplayBean>> getReplay(int courseId) {
        // Appends the fixed 2 and 40 after courseId.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReplay(courseId, 2, 40);
    }

    @Override
    public final Observable<HttpResult<TestScoreBean>> getCourseTestScore(int courseId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestScore(courseId);
    }

    @Override
    public final Observable getCourseReviewList(int courseId) {
        // Both list calls return raw Observables and send a fixed 10 after courseId.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseReviewList(courseId, 10);
    }

    @Override
    public final Observable getCourseReplayList(int courseId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseReplayList(courseId, 10);
    }

    @Override
    public final Observable<HttpResult<CourseReview>> getCourseReview(int courseId) {
        // This is the only review call typed as HttpResult<CourseReview>; the list variants stay
        // raw.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseReview(courseId);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
