/*
 * Pages a student's test history into a list. initData asks the presenter for page 1, each
 * load-more raises pageIndex and asks for the next page, and showTestReport appends whatever
 * arrives. The row adapter calls back into onReportItemClick and openReport. For paper type 5,
 * openReport stores the paper ids and title on the activity and requests the score; the reply
 * reaches showTestScore, which fills and shows the dialog. The activity is also handed to that
 * dialog's button listener.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.TestView2;
import app.di.component.TestComponent;
import app.ui.callback.ReviewTestResultListener;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestReportBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.zendavo.chinese.mvp.ui.adapter.TestReportAdapter;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The papers a student has taken, of the test type TestActivity passes as "label", ten a page.
 * A row's detail icon opens its report (the score dialog for a unit paper, the report screen
 * otherwise); its redo icon, shown while the paper is unfinished, goes back into the paper.
 */
public class TestReportActivity extends BaseActivity<TestPresenter>
        implements TestView2, TestReportAdapter.OnReportClickListener, OnLoadMoreListener {
    /**
     * showTestReport compares each page's row count with this value to decide when load-more
     * stops.
     */
    public static final int PAGE_SIZE = 10;

    public SmartRefreshLayout srlTest;
    public TextView tvEmpty;
    /**
     * Backing list of the adapter; it is changed in place and the adapter is then notified.
     */
    public List<TestReportBean.ResultBean> reports;
    public TestReportAdapter reportAdapter;
    public ReviewTestResultDialog resultDialog;
    /**
     * Test type read from the "label" extra (1 when absent); every history request sends it.
     */
    public int label;
    /**
     * One-based page number, so the first load-more asks for page 2; only page 1 clears the list.
     */
    public int pageIndex = 1;
    /** The paper, student paper and wrong count of the unit report shown in the score dialog. */
    public int paperId;
    public int stuPaperId;
    /**
     * groupLevel and number come from the first stats group of the last score: its F value and its
     * total.
     */
    public int groupLevel;
    public int number;
    /**
     * The volume wrapped in 《》, set by openReport and used as the score dialog's title.
     */
    public String paperTitle;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_test_report;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Read before the presenter call at the end of initData, which needs it.
        label = getIntent().getIntExtra("label", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activities_test_report);
        findViewById(R.id.iv_back).setOnClickListener(v -> killMyself());
        tvEmpty = findViewById(R.id.tv_empty);
        srlTest = findViewById(R.id.srl_test);
        // Pull-to-refresh is off; new rows arrive only through load-more at the bottom.
        srlTest.setEnableRefresh(false);
        srlTest.setOnLoadMoreListener(this);
        reports = new ArrayList<>();
        reportAdapter = new TestReportAdapter(reports);
        reportAdapter.reportListener = this;
        RecyclerView rvTest = findViewById(R.id.rv_test);
        rvTest.setLayoutManager(new LinearLayoutManager(this));
        rvTest.setAdapter(reportAdapter);
        // Loads page 1; the reply arrives in showTestReport.
        mPresenter.loadTestHistory(label, null, pageIndex);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        BaseActivity_MembersInjector.injectMPresenter(this, new TestComponent(appComponent, this).testPresenterProvider.get());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, so the request always carries the page being asked for.
        pageIndex++;
        mPresenter.loadTestHistory(label, null, pageIndex);
    }

    @Override
    public void showTestReport(TestReportBean bean) {
        // Ends the load-more spinner whether or not the page has rows.
        srlTest.finishLoadMore();
        // A null result counts as an empty page, so it also ends paging.
        List<TestReportBean.ResultBean> page = bean.getResult() == null ? new ArrayList<>() : bean.getResult();
        // Only the first page replaces the list; later pages are appended.
        if (pageIndex == 1) {
            reports.clear();
        }
        reports.addAll(page);
        // A short page is the last one.
        if (page.size() < PAGE_SIZE) {
            // For example, a page of 10 rows keeps load-more on, while 7 rows or 0 rows turn it
            // off.
            srlTest.setNoMoreData(true);
        }
        // The empty text depends on the whole list, not just this page, so an empty later page
        // does not show it.
        tvEmpty.setVisibility(reports.isEmpty() ? View.VISIBLE : View.GONE);
        reportAdapter.notifyDataSetChanged();
    }

    /** Redo icon of an unfinished paper: a unit paper reopens in the unit screen, others in the test screen. */
    public void onReportItemClick(TestReportBean.ResultBean resultBean) {
        // Type 5 is the unit paper, which goes to the unit screen with type and number both 0.
        if (resultBean.getPaper_type() == 5) {
            openUnitDetail(resultBean.getPaper_id(), resultBean.getId(), 0, 0);
        } else {
            Intent intent = new Intent(this, TestDetailActivity.class);
            intent.putExtra("activity_key", resultBean.getId());
            intent.putExtra("paper_type", resultBean.getPaper_type());
            ArmsUtils.startActivity(intent);
        }
    }

    /** Detail icon: id is the student paper, paperId the paper it was taken from. */
    public void openReport(int paperStatus, int id, int paperId, String volume, int paperType) {
        // Stored before branching so that both ids are still on the activity when the score
        // request returns.
        this.paperId = paperId;
        this.stuPaperId = id;
        if (paperType == 5) {
            // For example, a volume "Book 1" gives 《Book 1》.
            paperTitle = String.format("《%s》", volume);
            // The reply arrives in showTestScore.
            mPresenter.loadTestScore(id);
        } else {
            Intent intent = new Intent(this, TestReportDetailActivity.class);
            intent.putExtra("stu_paper_id", id);
            intent.putExtra("paper_type", paperType);
            ArmsUtils.startActivity(intent);
        }
    }

    @Override
    public void showTestScore(TestScoreBean testScore) {
        // Takes the first stats group, so the score must contain at least one group.
        TestGroupBean group = testScore.getStats().getGroups().get(0);
        groupLevel = group.getF();
        number = group.getTotal();
        // The dialog and its listener are made once and reused for each later report.
        if (resultDialog == null) {
            resultDialog = new ReviewTestResultDialog();
            resultDialog.setOnButtonClickListener(new ReviewTestResultListener(this));
        }
        resultDialog.setData(testScore, paperTitle, 0, false);
        resultDialog.show(getSupportFragmentManager(), "ReviewTestResultDialog");
    }

    /**
     * Opens the unit screen; onReportItemClick calls it with 0 for both type and number.
     */
    public void openUnitDetail(int paperId, int stuPaperId, int type, int number) {
        Intent intent = new Intent(this, TestUnitDetailActivity.class);
        intent.putExtra("paper_id", paperId);
        intent.putExtra("stu_paper_id", stuPaperId);
        intent.putExtra("type", type);
        intent.putExtra("number", number);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
