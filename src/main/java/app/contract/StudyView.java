/*
 * Receives the beans that StudyModel requests return, plus join-class and book series variants.
 * Every method is an empty default, so an implementer overrides only the results its screen uses,
 * and any result it does not override is dropped without notice.
 */
package app.contract;

import com.zendavo.chinese.http.model.AnswerBean;
import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.ErrorQuestionBean;
import com.zendavo.chinese.http.model.ErrorQuestioningBean;
import com.zendavo.chinese.http.model.JoinClassBean;
import com.zendavo.chinese.http.model.JoinOcClassBean;
import com.zendavo.chinese.http.model.ReadingGuideBean;
import com.zendavo.chinese.http.model.ReadingGuideUnitBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.zendavo.chinese.http.model.ReviewBean;
import com.zendavo.chinese.http.model.ReviewPaperBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.jess.arms.mvp.IView;

public interface StudyView extends IView {
    /**
     * showJoinClassResult and showJoinClass both accept JoinClassBean; which one receives a given
     * result is decided by the caller.
     */
    default void showJoinClassResult(JoinClassBean bean) {}
    default void showJoinOcClass(JoinOcClassBean bean) {}
    default void showCourseBooks(CourseBooksBean bean) {}
    default void showCourse(CourseBean bean) {}
    default void showAnswer(AnswerBean bean) {}
    default void showReview(ReviewBean bean) {}
    default void showErrorQuestion(ErrorQuestionBean bean) {}
    default void showErrorQuestioning(ErrorQuestioningBean bean) {}
    default void showErrorQuestioningPage(ErrorQuestioningBean bean) {}
    default void showJoinClass(JoinClassBean bean) {}
    /**
     * BookSeriesBean is not returned by any StudyModel request; TestModel2.getBookSeries returns
     * it.
     */
    default void showBookSeries(BookSeriesBean bean) {}
    default void showReadingGuide(ReadingGuideBean bean) {}
    default void showTestAdd(TestAddBean bean) {}
    default void showTestScore(TestScoreBean bean) {}
    /**
     * showTestScoreAt adds an int index beside the TestScoreBean that showTestScore takes alone;
     * the index's range is set by the caller.
     */
    default void showTestScoreAt(int index, TestScoreBean bean) {}
    default void showCommon(CommonBean bean) {}
    default void showReviewPaper(ReviewPaperBean bean) {}
    default void showReadingGuideUnit(ReadingGuideUnitBean bean) {}
    default void showReadingPlan(ReadingPlanBean bean) {}
}
