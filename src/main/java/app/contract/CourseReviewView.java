/*
 * Receives course review, replay, test score and course detail results; every callback defaults to
 * doing nothing, so implementers override only what they display.
 */
package app.contract;

import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.jess.arms.mvp.IView;

public interface CourseReviewView extends IView {
    default void showCourseReview(CourseReview bean) {}
    default void showCourseReviewDetail(CourseBean bean) {}
    default void showReplay(ReplayBean bean) {}
    default void showCourseTestScore(TestScoreBean bean) {}
    default void showCourseDetail(CourseBean bean) {}
    /**
     * Unlike the other callbacks, this one carries a plain String message instead of a bean.
     */
    default void showCourseMessage(String msg) {}
}
