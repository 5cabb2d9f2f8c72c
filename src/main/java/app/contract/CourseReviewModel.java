/*
 * Declares course review, replay and test score requests, each keyed by an int id and returning an
 * RxJava Observable.
 */
package app.contract;

import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

public interface CourseReviewModel extends IModel {
    Observable<HttpResult<CourseReview>> getCourseReview(int reviewId);
    Observable<HttpResult<ReplayBean>> getReplay(int replayId);
    /**
     * These two list requests return a raw Observable, so the item type is not checked by the
     * compiler and subscribers receive plain Objects to cast.
     */
    Observable getCourseReviewList(int courseId);
    Observable getCourseReplayList(int courseId);
    Observable<HttpResult<TestScoreBean>> getCourseTestScore(int scoreId);
}
