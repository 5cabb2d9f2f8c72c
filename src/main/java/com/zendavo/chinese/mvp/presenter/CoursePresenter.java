/*
 * Drives the study screen: it loads courses, tests, answers, reading guides and plans,
 * error-question lists and reviews, and it handles joining a class. Most load methods take an
 * Observable of HttpResult from the model, pass it through ViewHelper.bindToView with the view and
 * ViewHelper.unwrapResult, and hand the bean to one show method. Errors are routed to the injected
 * RxErrorHandler. Two methods differ from this pattern. joinClass edits the bean and picks between
 * two view methods. loadInitialData hands the stream to BookSeriesSubscriber, which receives this
 * presenter. No state is kept between calls apart from the injected members.
 */
package com.zendavo.chinese.mvp.presenter;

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
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.mvp.BasePresenter;

import app.contract.StudyModel;
import app.contract.StudyView;

import io.reactivex.Observable;

import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import mvp.subscriber.BookSeriesSubscriber;

/**
 * Under Dagger's ActivityScope there is one presenter per activity component, and all calls made
 * from the study screen share its model, view and handler.
 */
@ActivityScope
public class CoursePresenter extends BasePresenter<StudyModel, StudyView> {
    /** The view that the book-series answer goes to (read by its subscriber in mvp.subscriber). */
    public static StudyView getSecondaryView(CoursePresenter presenter) {
        // This is static so that code outside this package, which holds only the presenter, can
        // read mRootView. It returns whatever the field holds at the moment of the call.
        return presenter.mRootView;
    }

    /**
     * Dagger injects this field after construction, and onDestroy sets it back to null, so load
     * methods depend on being called between those two points.
     */
    @Inject
    public RxErrorHandler errorHandler;

    @Inject
    public CoursePresenter(StudyModel model, StudyView view) {
        super(model, view);
    }

    public final void loadReviewPaper(int unitId, Integer bookId) {
        // Both ids go straight to the model. unitId is a primitive int, so it cannot be null,
        // while bookId is a boxed Integer and is not checked here.
        Observable<HttpResult<ReviewPaperBean>> observable = mModel.getReviewPaper(unitId, bookId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ReviewPaperBean>(errorHandler) {
                    @Override
                    public void onNext(ReviewPaperBean bean) {
                        mRootView.showReviewPaper(bean);
                    }
                });
    }

    public final void loadTestScore(int testId) {
        Observable<HttpResult<TestScoreBean>> observable = mModel.getTestScore(testId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<TestScoreBean>(errorHandler) {
                    @Override
                    public void onNext(TestScoreBean bean) {
                        mRootView.showTestScore(bean);
                    }
                });
    }

    public final void loadCourse() {
        Observable<HttpResult<CourseBean>> observable = mModel.getCourse();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CourseBean>(errorHandler) {
                    @Override
                    public void onNext(CourseBean bean) {
                        mRootView.showCourse(bean);
                    }

                    // This override only calls the base method, so errors behave exactly as in the
                    // other loads: they go to errorHandler and the view is not told.
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    public final void loadStudentTestScore(int id) {
        // This load is backed by getTestScoreDetail rather than getTestScore, although it decodes
        // the same TestScoreBean type.
        Observable<HttpResult<TestScoreBean>> observable = mModel.getTestScoreDetail(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<TestScoreBean>(errorHandler) {
                    @Override
                    public void onNext(TestScoreBean bean) {
                        // The captured id is passed along with the bean, so the view learns which
                        // request each result answers. The loadTestScore path hands the view the
                        // bean alone.
                        mRootView.showTestScoreAt(id, bean);
                    }
                });
    }

    public final void loadAnswer(int testId, String reportId) {
        Observable<HttpResult<AnswerBean>> observable = mModel.getAnswer(testId, reportId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<AnswerBean>(errorHandler) {
                    @Override
                    public void onNext(AnswerBean bean) {
                        mRootView.showAnswer(bean);
                    }
                });
    }

    public final void loadReadingGuide(int ChapterId) {
        Observable<HttpResult<ReadingGuideBean>> observable = mModel.getReadingGuide(ChapterId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ReadingGuideBean>(errorHandler) {
                    @Override
                    public void onNext(ReadingGuideBean bean) {
                        mRootView.showReadingGuide(bean);
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    public final void loadReadingGuideUnit(Integer bookId, Integer progress, Integer chapterId, Integer progressCount) {
        // All four values are Integer and are forwarded in the order bookId, progress, chapterId,
        // progressCount. Swapping any two of them at a call site would still compile, so argument
        // order must be checked by hand.
        Observable<HttpResult<ReadingGuideUnitBean>> observable = mModel.getReadingGuideUnit(bookId, progress, chapterId, progressCount);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ReadingGuideUnitBean>(errorHandler) {
                    @Override
                    public void onNext(ReadingGuideUnitBean bean) {
                        mRootView.showReadingGuideUnit(bean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    public final void joinClass(int ccode) {
        // Here ccode is an int, whereas joinOcClass takes its code as a String together with a
        // phone number.
        Observable<HttpResult<JoinClassBean>> observable = mModel.joinClass(ccode);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<JoinClassBean>(errorHandler) {
                    @Override
                    public void onNext(JoinClassBean bean) {
                        // The bean is stamped with the requested class code before either view
                        // method sees it, so both branches receive the code that was sent,
                        // overwriting whatever that field held.
                        bean.setClassId(ccode);
                        // A positive notice code selects the result path. For example, a notice
                        // code of 1 goes to showJoinClassResult, while 0 or a negative code goes
                        // to showJoinClass.
                        if (bean.getNotice_code() > 0) {
                            mRootView.showJoinClassResult(bean);
                        } else {
                            mRootView.showJoinClass(bean);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                    }
                });
    }

    public final void joinOcClass(String phone, String ccode) {
        Observable<HttpResult<JoinOcClassBean>> observable = mModel.joinOcClass(phone, ccode);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<JoinOcClassBean>(errorHandler) {
                    @Override
                    public void onNext(JoinOcClassBean bean) {
                        mRootView.showJoinOcClass(bean);
                    }
                });
    }

    public final void loadCommon(int tag) {
        // The tag selects what getCommonData fetches. The presenter treats every tag the same way
        // and sends each result to showCommon.
        Observable<HttpResult<CommonBean>> observable = mModel.getCommonData(tag);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CommonBean>(errorHandler) {
                    @Override
                    public void onNext(CommonBean bean) {
                        mRootView.showCommon(bean);
                    }
                });
    }

    public final void addTest(int id) {
        // The id is passed to getTestAdd and the result goes to showTestAdd. Nothing is cached, so
        // each call subscribes to a fresh observable from the model.
        Observable<HttpResult<TestAddBean>> observable = mModel.getTestAdd(id);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<TestAddBean>(errorHandler) {
                    @Override
                    public void onNext(TestAddBean bean) {
                        mRootView.showTestAdd(bean);
                    }
                });
    }

    public final void loadErrorQuestioning() {
        Observable<HttpResult<ErrorQuestioningBean>> observable = mModel.getErrorQuestioning();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ErrorQuestioningBean>(errorHandler) {
                    @Override
                    public void onNext(ErrorQuestioningBean bean) {
                        mRootView.showErrorQuestioning(bean);
                    }
                });
    }

    public final void loadInitialData() {
        // The Observable here is raw, so the compiler does not check that the payload of
        // getStudyRecords fits what BookSeriesSubscriber expects, and a mismatch would only show
        // at runtime. The subscriber is given this presenter and errorHandler.
        Observable observable = mModel.getStudyRecords();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new BookSeriesSubscriber(this, errorHandler));
    }

    public final void loadCourseBooks(Integer gradeId, Integer seriesId) {
        // gradeId and seriesId are passed in that order. loadErrorQuestion takes the same pair but
        // makes a different model call and uses a different view method.
        Observable<HttpResult<CourseBooksBean>> observable = mModel.getCourseBooks(gradeId, seriesId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<CourseBooksBean>(errorHandler) {
                    @Override
                    public void onNext(CourseBooksBean bean) {
                        mRootView.showCourseBooks(bean);
                    }
                });
    }

    public final void loadErrorQuestion(Integer gradeId, Integer seriesId) {
        Observable<HttpResult<ErrorQuestionBean>> observable = mModel.getErrorQuestion(gradeId, seriesId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ErrorQuestionBean>(errorHandler) {
                    @Override
                    public void onNext(ErrorQuestionBean bean) {
                        mRootView.showErrorQuestion(bean);
                    }
                });
    }

    public final void loadErrorQuestioningAll() {
        // This uses the paged pair getErrorQuestioningPage and showErrorQuestioningPage, while
        // loadErrorQuestioning uses the unpaged pair. Both decode ErrorQuestioningBean.
        Observable<HttpResult<ErrorQuestioningBean>> observable = mModel.getErrorQuestioningPage();
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ErrorQuestioningBean>(errorHandler) {
                    @Override
                    public void onNext(ErrorQuestioningBean bean) {
                        mRootView.showErrorQuestioningPage(bean);
                    }
                });
    }

    public final void loadReadingPlan(int ChapterId) {
        Observable<HttpResult<ReadingPlanBean>> observable = mModel.getReadingPlan(ChapterId);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ReadingPlanBean>(errorHandler) {
                    @Override
                    public void onNext(ReadingPlanBean bean) {
                        mRootView.showReadingPlan(bean);
                    }
                });
    }

    public final void loadReview(Integer test_id, List<Integer> checkedWords, Integer isChinese, Integer series_id, Integer grade, Integer lesson) {
        // The six arguments, including the checkedWords list, are handed to the model in
        // declaration order. isChinese is an Integer rather than a boolean, so whatever value the
        // caller picks reaches the model unchanged.
        Observable<HttpResult<ReviewBean>> observable = mModel.getReview(test_id, checkedWords, isChinese, series_id, grade, lesson);
        ViewHelper.unwrapResult(ViewHelper.bindToView(mRootView, observable))
                .subscribe(new ErrorHandleSubscriber<ReviewBean>(errorHandler) {
                    @Override
                    public void onNext(ReviewBean bean) {
                        mRootView.showReview(bean);
                    }
                });
    }

    @Override
    public final void onDestroy() {
        // The base teardown runs first and the handler is dropped afterwards. Any load started
        // after this point would pass a null handler to its subscriber.
        super.onDestroy();
        this.errorHandler = null;
    }
}
