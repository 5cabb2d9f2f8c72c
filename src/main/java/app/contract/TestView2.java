/*
 * Receives test map, detail, paper, submission, report, score, book series and progress results;
 * every callback is an empty default, so implementers override only what they need.
 */
package app.contract;

import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.jess.arms.mvp.IView;

import java.util.Map;

public interface TestView2 extends IView {
    /**
     * The map arrives as TestModel2.getTestMap types it, with Object values left uncast.
     */
    default void showTestMap(Map<String, Object> map) {}
    default void showTestAdd(TestAddBean bean) {}
    default void showTestDetail(TestDetailBean bean) {}
    default void showUnitPaper(UnitPaperBean bean) {}
    default void showSubmitSuccess(SuccessBean bean) {}
    default void showTestReport(TestReportBean bean) {}
    default void showTestScore(TestScoreBean bean) {}
    default void showTestScoreAt(int index, TestScoreBean bean) {}
    default void showBookSeries(BookSeriesBean bean) {}
    default void showTestReportDetail(TestReportDetailBean bean) {}
    /**
     * showTestProgress passes current and total positions as separate ints; no ratio is computed
     * here.
     */
    default void showTestProgress(int current, int total) {}
    default void showTestResult(TestBean bean) {}
}
