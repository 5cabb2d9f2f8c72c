/*
 * Fetches course-review data through the model and pushes each answer to the CourseReviewView.
 * Every load takes an observable from mModel and passes it, with the view, through
 * ViewHelper.applySchedulers. All loads except loadReplay then pass it through
 * ViewHelper.unwrapResult, and each subscribes a subscriber built on the current rxErrorHandler.
 * The two list loads hand their results to subscriber classes in mvp.subscriber, which are given
 * this presenter. The detail, score and replay loads use inline subscribers that each call one
 * view method.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.model.ReviewCourseModel;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.Observable;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import app.contract.CourseReviewModel;
import app.contract.CourseReviewView;

import mvp.subscriber.ReviewCourseBooksSubscriber;
import mvp.subscriber.ReviewCourseSubscriber;

public class ReviewCoursePresenter extends BasePresenter<CourseReviewModel, CourseReviewView> {
    /** The view that the review-list answer goes to (read by its subscriber in mvp.subscriber). */
    public static CourseReviewView getReviewRootView(ReviewCoursePresenter presenter) {
        return presenter.mRootView;
    }

    /** The view that the replay-list answer goes to (read by its subscriber in mvp.subscriber). */
    public static CourseReviewView getReplayRootView(ReviewCoursePresenter presenter) {
        return presenter.mRootView;
    }

    /**
     * Not set by the constructor. Each load reads it at the moment it builds its subscriber, so a
     * subscriber gets whatever is assigned then, and after onDestroy that is null.
     */
    public RxErrorHandler rxErrorHandler;

    public ReviewCoursePresenter(ReviewCourseModel model, CourseReviewView rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown, so any subscriber built from here on receives null.
        this.rxErrorHandler = null;
    }

    /**
     * 回看课程列表
     */
    public void loadReviewPage(int pageNum) {
        // Only the first page shows the loading indicator; pageNum 2, 3 and so on load without it.
        if (1 == pageNum) {
            mRootView.showLoading();
        }
        // The result goes to ReviewCourseBooksSubscriber, which receives this presenter and the
        // handler rather than the view.
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, mModel.getCourseReplayList(pageNum))
        ).subscribe(new ReviewCourseBooksSubscriber(this, rxErrorHandler));
    }

    /**
     * 回看课程列表
     */
    public void loadCourseList(int pageNum) {
        if (1 == pageNum) {
            mRootView.showLoading();
        }
        // Same flow as loadReviewPage, but with getCourseReviewList and ReviewCourseSubscriber.
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, mModel.getCourseReviewList(pageNum))
        ).subscribe(new ReviewCourseSubscriber(this, rxErrorHandler));
    }

    /**
     * 回看课程详情
     */
    public void loadCourseReview(int id) {
        Observable<HttpResult<CourseReview>> observable = mModel.getCourseReview(id);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<CourseReview>(rxErrorHandler) {
            @Override
            public void onNext(CourseReview result) {
                mRootView.showCourseReview(result);
            }
        });
    }

    /**
     * 成绩单
     */
    public void loadTestScore(int courseItemId) {
        Observable<HttpResult<TestScoreBean>> observable = mModel.getCourseTestScore(courseItemId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestScoreBean>(rxErrorHandler) {
            @Override
            public void onNext(TestScoreBean result) {
                mRootView.showCourseTestScore(result);
            }
        });
    }

    /**
     * 回放
     */
    public void loadReplay(int id) {
        Observable<HttpResult<ReplayBean>> observable = mModel.getReplay(id);
        // Unlike the other loads, this skips unwrapResult and reads the HttpResult itself. Code 0
        // shows the replay data; any other code shows the server message instead.
        ViewHelper.applySchedulers(mRootView, observable).subscribe(
                new ErrorHandleSubscriber<HttpResult<ReplayBean>>(rxErrorHandler) {
            @Override
            public void onNext(HttpResult<ReplayBean> replayBeanHttpResult) {
                if (replayBeanHttpResult.getCode() == 0) {
                    mRootView.showReplay(replayBeanHttpResult.getData());
                }else{
                    mRootView.showCourseMessage(replayBeanHttpResult.getMsg());
                }
            }
        });
    }
}
