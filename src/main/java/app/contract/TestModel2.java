/*
 * Declares test requests: unit papers, test lists and details, submission, score lists and ranks,
 * book series and report details, each returning an RxJava Observable.
 */
package app.contract;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import java.util.Map;

public interface TestModel2 extends IModel {
    Observable<HttpResult<UnitPaperBean>> getUnitPaper(int courseId, int unitId);
    Observable<HttpResult<TestAddBean>> getTestAddList(int testId);
    Observable<HttpResult<TestDetailBean>> getTestDetail(int testId);
    /**
     * The two test-list requests return raw Observables and take nullable Integer course and unit
     * ids next to a primitive testType.
     */
    Observable getTestList(Integer courseId, Integer unitId, int testType);
    Observable getTestListPage(Integer courseId, Integer unitId, int testType);
    Observable<HttpResult<SuccessBean>> submitTest(int testId, String answer);
    /**
     * getTestMap delivers a String-to-Object map, so readers of the result cast each value
     * themselves.
     */
    Observable<HttpResult<Map<String, Object>>> getTestMap();
    Observable<HttpResult<TestScoreBean>> getTestScoreList(int testId);
    Observable<HttpResult<TestScoreBean>> getTestScoreRank(int testId);
    /**
     * getBookSeries takes an Object array, so the compiler checks neither the count, order nor
     * types of its parameters.
     */
    Observable<HttpResult<BookSeriesBean>> getBookSeries(Object[] params);
    Observable<HttpResult<TestReportDetailBean>> getTestReportDetail(int reportId);
}
