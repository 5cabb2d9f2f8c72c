/*
 * Declares the study requests: class joining, course books and courses, answers, reviews, error
 * questions, reading guides and plans, tests, common data and review papers. Each returns an
 * RxJava Observable. All but the raw-typed study records are typed with an HttpResult wrapping one
 * bean. Boxed Integer parameters may be passed as null at the type level, while int ones cannot.
 */
package app.contract;

import com.zendavo.chinese.http.model.AnswerBean;
import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.ErrorQuestionBean;
import com.zendavo.chinese.http.model.ErrorQuestioningBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.JoinClassBean;
import com.zendavo.chinese.http.model.JoinOcClassBean;
import com.zendavo.chinese.http.model.ReadingGuideBean;
import com.zendavo.chinese.http.model.ReadingGuideUnitBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.zendavo.chinese.http.model.ReviewBean;
import com.zendavo.chinese.http.model.ReviewPaperBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.List;

public interface StudyModel extends IModel {
    Observable<HttpResult<JoinClassBean>> joinClass(int classId);
    Observable<HttpResult<JoinOcClassBean>> joinOcClass(String classCode, String className);
    Observable<HttpResult<CourseBooksBean>> getCourseBooks(Integer type, Integer level);
    Observable<HttpResult<CourseBean>> getCourse();
    Observable<HttpResult<AnswerBean>> getAnswer(int answerType, String answer);
    /**
     * getReview takes a list of unit ids next to single course and lesson ids, and five boxed
     * Integers, so any of them can be null as far as the compiler goes.
     */
    Observable<HttpResult<ReviewBean>> getReview(Integer courseId, List<Integer> unitId, Integer lessonId, Integer reviewType, Integer testType, Integer testId);
    Observable getStudyRecords();
    Observable<HttpResult<ErrorQuestionBean>> getErrorQuestion(Integer courseId, Integer unitId);
    /**
     * getErrorQuestioning and getErrorQuestioningPage take no arguments and share the
     * ErrorQuestioningBean result type.
     */
    Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioning();
    Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioningPage();
    Observable<HttpResult<ReadingGuideBean>> getReadingGuide(int guideId);
    Observable<HttpResult<TestAddBean>> getTestAdd(int testId);
    Observable<HttpResult<TestScoreBean>> getTestScore(int testId);
    Observable<HttpResult<TestScoreBean>> getTestScoreDetail(int testId);
    Observable<HttpResult<CommonBean>> getCommonData(int commonId);
    /**
     * bookId is a primitive int while paperId is boxed, so only paperId can be null.
     */
    Observable<HttpResult<ReviewPaperBean>> getReviewPaper(int bookId, Integer paperId);
    Observable<HttpResult<ReadingGuideUnitBean>> getReadingGuideUnit(Integer guideId, Integer unitId, Integer page, Integer pageSize);
    Observable<HttpResult<ReadingPlanBean>> getReadingPlan(int bookId);
}
