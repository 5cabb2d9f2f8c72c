/*
 * Forwards course, reading, review, error-question, test and class-joining requests to the
 * OralDialogClickHandler Retrofit service and returns its Observables unchanged. Most methods pass
 * caller arguments straight through, but joinClass, joinOcClass, getStudyRecords and
 * getCourseBooks add fixed values or device details the caller does not supply. The only state is
 * the public application field, which the two join methods read to get a device id. The
 * constructor does not set it, so it must be assigned before those calls, and onDestroy clears it.
 */
package com.zendavo.chinese.mvp.model;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;

import app.store.DeviceIdUtil;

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
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.List;

import app.contract.StudyModel;

import api.OralDialogClickHandler;

@ActivityScope
public class CourseModel extends BaseModel implements StudyModel {
    /**
     * Assigned from outside and read by joinClass and joinOcClass through
     * DeviceIdUtil.getDeviceId. A join call made before assignment or after onDestroy hands null
     * to that helper.
     */
    public Application application;

    public CourseModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @SuppressLint("MissingPermission")
    @Override
    public final Observable<HttpResult<JoinClassBean>> joinClass(int classId) {
        // Sends classId, the device id, the device brand and model, and the SDK level as a decimal
        // string (SDK_INT 30 becomes "30"), then the fixed 2 and 40. The Build values are read
        // each time this method runs.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).joinClass(classId
                , DeviceIdUtil.getDeviceId(application), Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT + "", 2, 40);
    }

    @Override
    public final Observable<HttpResult<CourseBean>> getCourse() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourse();
    }

    @Override
    public final Observable<HttpResult<ReadingPlanBean>> getReadingPlan(int courseId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReadingPlan(courseId);
    }

    @Override
    public final Observable<HttpResult<ReadingGuideBean>> getReadingGuide(int courseId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReadingGuide(courseId);
    }

    @Override
    public final Observable<HttpResult<ReadingGuideUnitBean>> getReadingGuideUnit(Integer courseId, Integer unitId, Integer stageType, Integer audioType) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReadingGuideUnit(courseId, unitId, stageType, audioType);
    }

    @Override
    public final Observable<HttpResult<ReviewPaperBean>> getReviewPaper(int courseId, Integer unitId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReviewPaper(courseId, unitId);
    }

    @Override
    public final Observable<HttpResult<AnswerBean>> getAnswer(int questionId, String answer) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getAnswer(questionId, answer);
    }

    /**
     * unitId is a list, so several units go in one request. The list and the five boxed values are
     * forwarded as given, nulls included.
     */
    @Override
    public final Observable<HttpResult<ReviewBean>> getReview(Integer courseId, List<Integer> unitId, Integer stageType, Integer tag, Integer audioType, Integer reviewType) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getReview(courseId, unitId, stageType, tag, audioType, reviewType);
    }

    @Override
    public final Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioning() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getErrorQuestioning();
    }

    @Override
    public final Observable<HttpResult<ErrorQuestionBean>> getErrorQuestion(Integer courseId, Integer num) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getErrorQuestion(courseId, num);
    }

    @Override
    public final Observable<HttpResult<TestAddBean>> getTestAdd(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestAdd(testId);
    }

    @Override
    public final Observable<HttpResult<TestScoreBean>> getTestScore(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestScore(testId);
    }

    @Override
    public final Observable<HttpResult<TestScoreBean>> getTestScoreDetail(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestScoreDetail(testId);
    }

    @Override
    public final Observable<HttpResult<ErrorQuestioningBean>> getErrorQuestioningPage() {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getErrorQuestioningPage();
    }

    @Override
    public final Observable<HttpResult<JoinOcClassBean>> joinOcClass(String classCode, String courseType) {
        // Uses the same device fields and the fixed 2 and 40 as joinClass, but placed after
        // classCode and courseType. The order here has to match the service method's parameter
        // order.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).joinOcClass(classCode, courseType, DeviceIdUtil.getDeviceId(application)
                , Build.BRAND, Build.MODEL, Build.VERSION.SDK_INT + "", 2, 40);
    }

    @Override
    public final Observable getStudyRecords() {
        // Raw Observable, so callers get no checked element type. It sends 0, null, 1 and
        // Integer.MAX_VALUE twice, so no caller value shapes this request.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getStudyRecords(0, null, 1, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // From here on, the join methods would pass null to DeviceIdUtil.getDeviceId.
        application = null;
    }

    @Override
    public final Observable<HttpResult<CommonBean>> getCommonData(int id) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCommonData(id);
    }

    @Override
    public final Observable<HttpResult<CourseBooksBean>> getCourseBooks(Integer courseLevel, Integer bookSeries) {
        // A fixed 0 sits between courseLevel and bookSeries, and Integer.MAX_VALUE is appended;
        // e.g. getCourseBooks(3, 5) sends (3, 0, 5, 2147483647).
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getCourseBooks(courseLevel, 0, bookSeries, Integer.MAX_VALUE);
    }
}
