/*
 * Forwards test listing, scoring, submission, report and book-series requests to the
 * OralDialogClickHandler Retrofit service and returns each Observable unchanged. The two listing
 * calls append a fixed 10, and getBookSeries surrounds its array with four fixed values, so
 * callers control only the arguments they pass. No state is held, so the methods may be called in
 * any order.
 */
package com.zendavo.chinese.mvp.model;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import api.OralDialogClickHandler;

import app.contract.TestModel2;

@ActivityScope
public class TestModel extends BaseModel implements TestModel2 {
    public TestModel(IRepositoryManager repositoryManager) {
        super(repositoryManager);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final Observable getTestList(Integer courseId, Integer year, int tag) {
        // year is a boxed Integer and may be null. It goes through unchanged, followed by tag and
        // a fixed 10.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestList(courseId, year, tag, 10);
    }

    @Override
    public final Observable getTestListPage(Integer courseId, Integer unitId, int page) {
        // Raw Observable. page is forwarded as given with a fixed 10 after it; e.g. (4, 2, 3)
        // sends (4, 2, 3, 10).
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestListPage(
                courseId, unitId, page, 10
        );
    }

    @Override
    public final Observable<HttpResult<TestAddBean>> getTestAddList(int testId) {
        // Calls getUserTestAdd, the same request MainModel.getUserTestAdd sends, not the
        // getTestAdd that CourseModel uses.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUserTestAdd(testId);
    }

    @Override
    public final Observable<HttpResult<TestScoreBean>> getTestScoreList(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestScoreList(testId);
    }

    @Override
    public final Observable<HttpResult<TestScoreBean>> getTestScoreRank(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class)
                .getTestScoreRank(testId);
    }

    @Override
    public final Observable<HttpResult<SuccessBean>> submitTest(int testId, String answers) {
        // answers travels as a single String, so any encoding of the answers has to happen before
        // this call.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).submitTest(testId, answers);
    }

    @Override
    public final Observable<HttpResult<TestDetailBean>> getTestDetail(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestDetail(testId);
    }

    @Override
    public final Observable<HttpResult<Map<String, Object>>> getTestMap() {
        // The payload is typed as a map from String to Object, so callers must cast each value.
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestMap();
    }

    @Override
    public final Observable<HttpResult<TestReportDetailBean>> getTestReportDetail(int testId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getTestReportDetail(testId);
    }

    @Override
    public final Observable<HttpResult<UnitPaperBean>> getUnitPaper(int courseId, int unitId) {
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getUnitPaper(courseId, unitId);
    }

    @Override
    public final Observable<HttpResult<BookSeriesBean>> getBookSeries(final Object[] courseLevels) {
        // The array is sent as the second of five arguments, between a fixed 0 and the fixed 1,
        // 1000 and 1000; e.g. {1, 2} sends (0, {1, 2}, 1, 1000, 1000).
        return mRepositoryManager.obtainRetrofitService(OralDialogClickHandler.class).getBookSeries(0, courseLevels, 1, 1000, 1000);
    }
}
