/*
 * Lists test papers in a paged three-column grid. A tab picks the list, held in testType as 1
 * (unit) or 2 (first), and for the unit tab a spinner picks a book series. initData asks the
 * presenter for the test map, whose keys feed loadBookSeries, and for the first page of tests;
 * results come back through the show callbacks. Tab clicks, spinner selection and the refresh
 * event reset pageIndex to 1, and load-more advances it against totalCount. Tapping a grid item
 * goes by lock flag, paper type and last stage to a dialog, a score request, a new paper or a
 * detail screen.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import app.store.FastClickGuard;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.callback.DialogConfirmAction;
import app.ui.callback.TestResultListener;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestBean;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.zendavo.chinese.mvp.ui.adapter.TestAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.mvp.IPresenter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.contract.TestView2;

import app.di.component.TestComponent;

import com.zendavo.chinese.event.RefreshTestEvent;

import java.util.ArrayList;
import java.util.Map;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.store.DialogManager;

import app.ui.widget.BookSeriesAdapter;

/**
 * The presenter reports back through the TestView2 callbacks, and the activity is also
 * SmartRefreshLayout's refresh and load-more listener.
 */
public class TestActivity extends BaseActivity<TestPresenter> implements TestView2, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_test)
    RecyclerView rvTest;
    @BindView(R.id.srl_test)
    SmartRefreshLayout srlTest;
    @BindView(R.id.s_test_type)
    Spinner sTestType;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.tv_unit)
    TextView tvUnit;


    public TestAdapter testAdapter;
    public BookSeriesAdapter bookSeriesAdapter;

    /**
     * Holds TestBean.ResultBean items, which showTestResult replaces on page 1 and appends to on
     * later pages; TestAdapter is built with it.
     */
    public ArrayList testList;
    /**
     * Row 0 is the placeholder entry added in showBookSeries, followed by the series. Spinner
     * positions index straight into this list.
     */
    public ArrayList bookSeriesList;

    /**
     * F value of stats group 0 from the last score shown.
     */
    public int statGroupF;
    /**
     * The total item count from the server. onLoadMore compares it with pageIndex * 10, treating a
     * page as ten items.
     */
    public int totalCount;
    public int pageIndex = 1; // 从1开始
    /**
     * null means no series filter. It is also reset to null when the placeholder row is selected.
     */
    public Integer selectedBookId = null;
    public int testType = 1; // 1: tvUnit 选中, 2: tvFirst 选中
    /**
     * The first selection callback sees 1, skips the load because initData already loaded, and
     * raises the count to 2. Every later selection sees more than 1 and reloads.
     */
    public int selectionCount = 1; // 首次(初始化时)选择不重新加载列表
    public String paperTitle;
    /**
     * Created on the first score shown and reused afterwards.
     */
    public ReviewTestResultDialog reviewDialog;
    /**
     * Set by onTestStatusChange and consumed once in onResume.
     */
    public boolean needsRefresh;
    /**
     * This field, paperId and lastPaperStage are copied from the last tapped paper of type 5.
     */
    public int lastStuPaperId;
    public int paperId;
    public int lastPaperStage;

    /**
     * Used as group index, dialog argument, the type and number extras, and the lower bound for a
     * student paper id.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Runs when the redo dialog is confirmed. It closes the dialog, then asks for a new paper; the
     * presenter's answer arrives in showTestAdd, which opens the detail screen.
     */
    public static void confirmRetest(TestActivity activity, CommonDialog dialog, int paperId) {
        dialog.dismiss();
        activity.mPresenter.addTestPaper(paperId);
    }

    /**
     * Lets the anonymous spinner listener reach mPresenter; the listener casts the result back to
     * TestPresenter.
     */
    public static IPresenter presenterOf(TestActivity activity) {
        return activity.mPresenter;
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_test;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.title_test);
        testList = new ArrayList();
        bookSeriesList = new ArrayList();
        SmartRefreshLayout refreshLayout = srlTest;
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Pull-to-refresh is switched off here, so paging goes through load-more.
        refreshLayout.setEnableRefresh(false);
        testAdapter = new TestAdapter(testList);
        rvTest.setLayoutManager(new GridLayoutManager(this, 3));
        rvTest.setAdapter(testAdapter);
        // Item clicks go to the static onTestItemClick together with this activity.
        testAdapter.setOnItemClickListener((view, viewType, data, position) -> onTestItemClick(this, view, data));

        bookSeriesAdapter = new BookSeriesAdapter(this, bookSeriesList);
        sTestType.setPopupBackgroundResource(R.drawable.shape_blue_5);
        // On finger lift this calls DialogManager's show before the spinner opens its popup.
        sTestType.setOnTouchListener(new TouchListener());
        sTestType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
                // The placeholder row is detected by its name and mapped to no filter.
                selectedBookId = ((BookSeriesBean.ResultBean) bookSeriesList.get(position)).getId();

                if(((BookSeriesBean.ResultBean) bookSeriesList.get(position)).getName().equals("教材分类")){
                    selectedBookId = null;
                }

                // Mirrors the selection into the adapter so it can mark the chosen row.
                bookSeriesAdapter.selectedPosition = position;
                bookSeriesAdapter.selectedId = bookSeriesAdapter.items.get(position).getId();
                bookSeriesAdapter.notifyDataSetChanged();
                // A new filter restarts at page 1 and clears the no-more-data flag, so load-more
                // works again.
                pageIndex = 1;
                srlTest.setNoMoreData(false);

                if(selectionCount>1){
                    DialogManager.getInstance().show();
                    ((TestPresenter) presenterOf(TestActivity.this)).loadTestList(testType,selectedBookId,pageIndex);
                }
                selectionCount = selectionCount+1;

            }

            public final void onNothingSelected(AdapterView adapterView) {
            }
        });
        sTestType.setAdapter(bookSeriesAdapter);

        // loadTestMap starts the chain from map to book series. loadTestList fetches page 1 of the
        // unit tab with no series filter, and tvUnit is marked selected to match testType 1.
        mPresenter.loadTestMap();
        mPresenter.loadTestList(testType, selectedBookId, pageIndex);
        tvUnit.setSelected(true);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // mPresenter is assigned only here, from a TestComponent built over the app component.
        BaseActivity_MembersInjector.injectMPresenter(this, new TestComponent(appComponent, this).testPresenterProvider.get());
    }

    @Override
    public void showMessage(String message) {
        // Throws on a null message before showing the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.iv_back, R.id.cl_test_report, R.id.iv_test_report, R.id.tv_test_report, R.id.tv_first, R.id.tv_unit})
    public void onClick(View view) {
        // FastClickGuard filters rapid clicks per view id, on top of the debouncing in the bound
        // listeners.
        if (FastClickGuard.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.cl_test_report:
            case R.id.iv_test_report:
            case R.id.tv_test_report:
                // All three report views open the same screen, labelled with the current tab.
                Intent intent = new Intent(this, TestReportActivity.class);
                intent.putExtra("label", testType);
                ArmsUtils.startActivity(intent);
                break;
            case R.id.iv_back:
                killMyself();
                break;
            case R.id.tv_first:
                // Page 1 is always loaded here. showTestResult clears the old list because
                // pageIndex is 1 again.
                if (testType == 2) return; // 重复点击
                testType = 2;
                updateTabState();
                pageIndex = 1;
                // The first tab ignores the series filter, matching its hidden spinner.
                mPresenter.loadTestList(testType, null, pageIndex);
                break;
            case R.id.tv_unit:
                if (testType == 1) return; // 重复点击
                testType = 1;
                updateTabState();
                pageIndex = 1;
                // Reuses the series last picked in the spinner.
                mPresenter.loadTestList(testType, selectedBookId, pageIndex);
                break;
        }
    }

    @Override
    public void showTestMap(Map<String, Object> testMap) {
        // Only the map's keys are used; they are passed as an array to the book-series request.
        Object[] bookSeriesTuple = testMap.keySet().toArray();
        mPresenter.loadBookSeries(bookSeriesTuple);
    }

    @Override
    public void showBookSeries(BookSeriesBean bookSeries) {
        // Row 0 is a synthetic entry whose name the selection listener reads as "no filter". It
        // gets no other fields set.
        BookSeriesBean.ResultBean first = new BookSeriesBean.ResultBean();
        first.setName("教材分类");
        bookSeriesList.add(first);
        bookSeriesList.addAll(bookSeries.getBs());
        bookSeriesAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTestResult(TestBean testBean) {
        // Both the refresh and load-more indicators are ended before the result is inspected.
        srlTest.finishRefresh();
        srlTest.finishLoadMore();
        // A null or empty result shows the empty text, hides the list and clears the items,
        // whatever the page.
        if (testBean.getResult() == null || testBean.getResult().size() == 0) {
            tvEmpty.setVisibility(View.VISIBLE);
            srlTest.setVisibility(View.GONE);
            testList.clear();
        } else {
            tvEmpty.setVisibility(View.GONE);
            srlTest.setVisibility(View.VISIBLE);

            // totalCount changes only when the total list is present, and then comes from its
            // first entry.
            if (testBean.getTotal() != null)
                totalCount = testBean.getTotal().get(0).getTotal_num();
            if (pageIndex == 1)
                testList.clear();
            // The image base URL is given to the adapter before notifyDataSetChanged redraws the
            // items.
            testAdapter.imageBaseUrl = testBean.getAliossUrl();
            testList.addAll(testBean.getResult());
        }
        testAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPresenter.loadTestList(testType, selectedBookId, pageIndex);
    }

    @Override
    public void onLoadMore(RefreshLayout finisher) {
        // Example with totalCount 25. At page 1, 25 > 10 so page 2 loads. At page 2, 25 > 20 so
        // page 3 loads. At page 3, 25 > 30 fails and no more data is signalled.
        if (totalCount > pageIndex * 10) {
            pageIndex++;
            // The first tab sends no series id, as in onClick.
            mPresenter.loadTestList(testType, testType == 2 ? null : selectedBookId, pageIndex);
        } else {
            finisher.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void showTestAdd(TestAddBean testAddBean) {
        // The new paper's id opens the detail screen directly.
        openTestDetail(testAddBean.getId());
    }

    @Override
    public void showTestProgress(int allProgress, int activityId) {
        srlTest.finishRefresh();
        srlTest.finishLoadMore();
        // The posted event reaches onTestStatusChange, so the list reloads on return from the
        // detail screen.
        EventBusManager.getInstance().post(new RefreshTestEvent());
        openTestDetail(activityId);
    }

    // 显示测试报告
    @Override
    public void showTestScore(TestScoreBean testScore) {
        // Reads F from stats group 0.
        statGroupF = testScore.getStats().getGroups().get(DEFAULT_VALUE).getF();
        if (reviewDialog == null) {
            reviewDialog = new ReviewTestResultDialog();
            reviewDialog.setOnButtonClickListener(new TestResultListener(this));
        }

        // paperTitle was set in onTestItemClick just before the score was requested.
        reviewDialog.setData(testScore, paperTitle, DEFAULT_VALUE, false);
        reviewDialog.show(getSupportFragmentManager(), TAG);
    }

    /**
     * Example routing. A locked item shows a notice with only a confirm button. Type 5 at stage -1
     * does nothing more; at stage 2 it requests the score; at other stages it opens the unit
     * detail when the last id is at least 0. Types 1 and 2 at stage 0 or 1 resume the last paper
     * if its id is above 0, otherwise they create one; at stage 2 they ask before redoing.
     */
    public static void onTestItemClick(TestActivity activity, View view, Object item) {
        if (FastClickGuard.isFastClick(view.getId())) return;
        DialogManager.getInstance().show();
        TestBean.ResultBean resultBean = (TestBean.ResultBean) item;
        if (resultBean.getLock() == 1) {// 未解锁

            CommonDialog dialog = CommonDialog.newInstanceWithButtons(activity.getString(R.string.prompt), activity.getString(R.string.locked_test_tip), null, activity.getString(R.string.exam_confirm));
            // The cancel text is null and the negative button is hidden, so the dialog offers only
            // confirm.
            dialog.negativeHidden = true;
            dialog.setOnOptionClickListener(new DialogConfirmAction(dialog, 2));
            dialog.showDialog(activity.getSupportFragmentManager());

        } else if (resultBean.getPaper_type() == 5) {
            activity.lastPaperStage = resultBean.getLast_stu_paper_stage();
            if (activity.lastPaperStage == -1)
                return;
            DialogManager.getInstance().show();
            activity.lastStuPaperId = resultBean.getLast_stu_paper_id();
            activity.paperId = resultBean.getId();

            if (activity.lastPaperStage == 2) {// 弹窗显示测试报告
                // Wraps the book name in 《》 for the score dialog title.
                activity.paperTitle = String.format("《%s》", resultBean.getBv_name());
                activity.mPresenter.loadTestScore(activity.lastStuPaperId);
            } else {
                if (activity.lastStuPaperId >= DEFAULT_VALUE)
                    activity.openUnitDetail(activity.paperId, activity.lastStuPaperId, DEFAULT_VALUE, DEFAULT_VALUE);
            }
        } else if (resultBean.getPaper_type() == 1 || resultBean.getPaper_type() == 2) {
            if (resultBean.getLast_stu_paper_stage() == 0 || resultBean.getLast_stu_paper_stage() == 1) {
                if (resultBean.getLast_stu_paper_id() > 0) {
                    activity.openTestDetail(resultBean.getLast_stu_paper_id());
                } else {
                    activity.mPresenter.addTestPaper(resultBean.getId());
                }
            } else if (resultBean.getLast_stu_paper_stage() == 2) {
                // Copied into a local so the confirm lambda captures the id.
                int paperId = resultBean.getId();
                CommonDialog dialog = CommonDialog.newInstanceWithButtons(activity.getString(R.string.prompt), activity.getString(R.string.exam_redo_tip), activity.getString(R.string.cancel), activity.getString(R.string.exam_confirm));
                dialog.setOnOptionClickListener(() -> confirmRetest(activity, dialog, paperId));
                dialog.showDialog(activity.getSupportFragmentManager());

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTestStatusChange(RefreshTestEvent event) {
        // Only marks the list stale; the reload waits for onResume.
        needsRefresh = true;
        pageIndex = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so each event causes one page-1 reload.
        if (needsRefresh) {
            needsRefresh = false;
            pageIndex = 1;
            mPresenter.loadTestList(testType, testType == 2 ? null : selectedBookId, pageIndex);
        }
    }

    public void updateTabState() {
        srlTest.resetNoMoreData();
        // INVISIBLE keeps the spinner's space, so the layout does not shift when tabs change.
        sTestType.setVisibility(testType == 2 ? View.INVISIBLE : View.VISIBLE);
        tvFirst.setSelected(testType == 2);
        tvUnit.setSelected(testType == 1);
    }

    public void openTestDetail(int activityId) {
        Intent intent = new Intent(this, TestDetailActivity.class);
        intent.putExtra("activity_key", activityId);
        // Sends the tab value, not the item's own paper type.
        intent.putExtra("paper_type", testType);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Carries the paper id, the student paper id, and the type and number extras to the unit
     * detail screen.
     */
    public void openUnitDetail(int paperId, int stuPaperId, int type, int number) {
        Intent intent = new Intent(this, TestUnitDetailActivity.class);
        intent.putExtra("paper_id", paperId);
        intent.putExtra("stu_paper_id", stuPaperId);
        intent.putExtra("type", type);
        intent.putExtra("number", number);
        ArmsUtils.startActivity(intent);
    }
}
