/*
 * Loads test, ranking, report, paper and book-series data for a TestView2 and sends answer
 * submissions, all through one chain. An observable from mModel is passed with the view through
 * ViewHelper.applySchedulers, then ViewHelper.unwrapResult, and is subscribed with a
 * handler-backed subscriber. Most methods use an inline ErrorHandleSubscriber that hands the
 * unwrapped bean to a single view method. submitTest, loadTestList and loadTestHistory instead use
 * subscriber classes from mvp.subscriber, which receive this presenter and can reach the view
 * through the static getters. Each call runs on its own; none waits for another.
 */
package com.zendavo.chinese.mvp.presenter;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.di.scope.ActivityScope;
import com.jess.arms.mvp.BasePresenter;

import io.reactivex.Observable;

import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import app.contract.TestModel2;
import app.contract.TestView2;

import mvp.subscriber.TestBeanSubscriber;
import mvp.subscriber.TestReportSubscriber;
import mvp.subscriber.TestSuccessSubscriber;

@ActivityScope
public class TestPresenter extends BasePresenter<TestModel2, TestView2> {
    /** The view that the paper-added answer goes to (read by its subscriber in mvp.subscriber). */
    public static TestView2 getAddRootView(TestPresenter presenter) {
        return presenter.mRootView;
    }

    /** The view that the report answer goes to (read by its subscriber in mvp.subscriber). */
    public static TestView2 getSpareRootView(TestPresenter presenter) {
        return presenter.mRootView;
    }

    /**
     * Read by every method when it builds its subscriber, so each subscriber uses the value
     * assigned at that moment, and after onDestroy that value is null.
     */
    public RxErrorHandler rxErrorHandler;

    public TestPresenter(TestModel2 model, TestView2 rootView) {
        super(model, rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared after the base teardown; later calls pass null to their subscribers.
        this.rxErrorHandler = null;
    }


    /**
     * 排行
     */
    public void loadTestScore(int testId) {
        Observable<HttpResult<TestScoreBean>> observable = mModel.getTestScoreRank(testId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestScoreBean>(rxErrorHandler) {
            @Override
            public void onNext(TestScoreBean result) {
                mRootView.showTestScore(result);
            }
        });
    }

    /**
     * 成绩单
     */
    public void loadTestResult(int testId) {
        // testId is captured by the inline subscriber, so showTestScoreAt can tie the result to
        // its test even if several loads are in flight.
        Observable<HttpResult<TestScoreBean>> observable = mModel.getTestScoreList(testId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestScoreBean>(rxErrorHandler) {
            @Override
            public void onNext(TestScoreBean result) {
                mRootView.showTestScoreAt(testId, result);
            }
        });
    }

    /**
     * position is not sent to the model. It is handed to TestSuccessSubscriber along with the
     * result, so the success handling can act on that position.
     */
    public void submitTest(int testId, int position, String json) {
        Observable<HttpResult<SuccessBean>> observable = mModel.submitTest(testId, json);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new TestSuccessSubscriber(this, rxErrorHandler, position));
    }

    public void addTestPaper(int bvId) {
        Observable<HttpResult<TestAddBean>> observable = mModel.getTestAddList(bvId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestAddBean>(rxErrorHandler) {
            @Override
            public void onNext(TestAddBean result) {
                // A positive id is shown as is; for 0 or a negative id, getExistStuPaperId is
                // passed instead. Example: id 57 shows 57; id 0 with existStuPaperId 12 shows 12.
                // bvId goes along unchanged in both cases.
                int id = result.getId();
                if(id > 0){
                    mRootView.showTestProgress(bvId, result.getId());
                }else{
                    mRootView.showTestProgress(bvId, result.getExistStuPaperId());
                }
            }
        });
    }

    /**
     * bsId and stage are boxed Integers, so callers can pass null through to the model. The page
     * result goes to TestBeanSubscriber.
     */
    public void loadTestList(Integer bsId, Integer stage, int pageNum) {
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, mModel.getTestList(bsId, stage, pageNum))
        ).subscribe(new TestBeanSubscriber(this, rxErrorHandler));
    }

    /**
     * Takes the same arguments as loadTestList, but calls getTestListPage and routes the result to
     * TestReportSubscriber.
     */
    public void loadTestHistory(Integer bsId, Integer stage, int pageNum) {
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, mModel.getTestListPage(bsId, stage, pageNum))
        ).subscribe(new TestReportSubscriber(this, rxErrorHandler));
    }

    public void loadUnitPaper(int bsId, int stage) {
        Observable<HttpResult<UnitPaperBean>> observable = mModel.getUnitPaper(bsId, stage);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<UnitPaperBean>(rxErrorHandler) {
            @Override
            public void onNext(UnitPaperBean result) {
                mRootView.showUnitPaper(result);
            }
        });
    }

    public void loadTestDetail(int id ) {
        Observable<HttpResult<TestDetailBean>> observable = mModel.getTestDetail(id);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestDetailBean>(rxErrorHandler) {
            @Override
            public void onNext(TestDetailBean detailBean) {
                mRootView.showTestDetail(detailBean);
            }
        });
    }

    /**
     * 报告
     */
    public void loadTestReport(int testId) {
        Observable<HttpResult<TestReportDetailBean>> observable = mModel.getTestReportDetail(testId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestReportDetailBean>(rxErrorHandler) {
            @Override
            public void onNext(TestReportDetailBean detail) {
                mRootView.showTestReportDetail(detail);
            }
        });
    }

    /**
     * params goes to getBookSeries unchanged; its layout is whatever that model method expects.
     */
    public void loadBookSeries(Object[] params) {
        Observable<HttpResult<BookSeriesBean>> observable = mModel.getBookSeries(params);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<BookSeriesBean>(rxErrorHandler) {
            @Override
            public void onNext(BookSeriesBean result) {
                mRootView.showBookSeries(result);
            }
        });
    }

    public void loadTestMap() {
        // The map arrives untyped, so the view must cast its values itself.
        Observable<HttpResult<Map<String, Object>>> observable = mModel.getTestMap();
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<Map<String, Object>>(rxErrorHandler) {
            @Override
            public void onNext(Map<String, Object> map) {
                mRootView.showTestMap(map);
            }
        });
    }

    public void loadTestAddInfo(int testId) {
        // Makes the same model call as addTestPaper, but the whole TestAddBean goes to
        // showTestAdd, with no choice between the two ids.
        Observable<HttpResult<TestAddBean>> observable = mModel.getTestAddList(testId);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<TestAddBean>(rxErrorHandler) {
            @Override
            public void onNext(TestAddBean bean) {
                mRootView.showTestAdd(bean);
            }
        });
    }

    public void submitAnswers(int paperId, String json) {
        // Same mModel.submitTest call as submitTest, but with no position, and the SuccessBean
        // goes straight to showSubmitSuccess.
        Observable<HttpResult<SuccessBean>> observable = mModel.submitTest(paperId, json);
        ViewHelper.unwrapResult(
                ViewHelper.applySchedulers(mRootView, observable)
        ).subscribe(new ErrorHandleSubscriber<SuccessBean>(rxErrorHandler) {
            @Override
            public void onNext(SuccessBean bean) {
                mRootView.showSubmitSuccess(bean);
            }
        });
    }
}
