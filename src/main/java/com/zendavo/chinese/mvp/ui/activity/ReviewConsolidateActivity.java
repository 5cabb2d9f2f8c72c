/*
 * Lists review test papers grouped by book series in a four-column grid. Status tabs and a
 * cascading popup narrow the list by book. Every filter change goes through refreshList, which
 * passes statusFilter, selectedIds and selectedBookId to loadReview and updates the tab highlight;
 * the presenter answers through showReview. Tapping the condition bar calls loadInitialData, and
 * showBookSeries and showCourseBooks fill the popup's left and right columns and show it below the
 * bar. Tapping a paper either opens its detail screen or fetches its score for a dialog.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.widget.ReviewAdapter;
import app.ui.callback.ReviewTestResultClickListener;
import app.contract.StudyView;
import app.di.component.CourseComponent;
import app.dialog.CascadePopupWindow;
import com.zendavo.chinese.event.ReviewTestStatusEvent;
import app.store.DialogManager;
import app.store.JsonUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.BookSeriesBean;
import com.zendavo.chinese.http.model.CourseBooksBean;
import com.zendavo.chinese.http.model.ReviewBean;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复习巩固
 */
public class ReviewConsolidateActivity extends BaseActivity<CoursePresenter> implements StudyView {
    /**
     * 0 means all, 1 not done and 2 done. The screen starts on 1, matching statusFilter, so the
     * first load lists papers that are not done.
     */
    public int selectedTab = 1;

    public ReviewAdapter paperAdapter;

    public static final int DEFAULT_TAB = 0;

    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_not_done)
    TextView tvNotDone;
    @BindView(R.id.tv_done)
    TextView tvDone;
    @BindView(R.id.rv_review_consolidate)
    RecyclerView rvReviewConsolidate;
    @BindView(R.id.cl_condition)
    ConstraintLayout clCondition;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    /**
     * Kept in step with selectedTab, except that the all tab sets it to null. It is passed
     * unchanged to loadReview.
     */
    public Integer statusFilter = 1;
    // 弹框
    public ReviewTestResultDialog testResultDialog;
    // 答题成绩
    public String testName;
    /**
     * paperId and groupType are saved in onReviewAction before the score request, alongside
     * testName, which showTestScore hands to the dialog.
     */
    public int paperId;
    public int groupType;
    /**
     * Set in showTestScore from the first stats group.
     */
    public int testGroup;
    // 套卷列表
    public ArrayList papers;
    /**
     * Set by the status event and used once in onResume, which clears it before reloading.
     */
    public boolean needsRefresh;

    /**
     * showBookSeries and showCourseBooks write its item lists and adapters directly.
     */
    public CascadePopupWindow filterPopup;

    // 弹出数据
    public ArrayList normalBookItems;
    /**
     * Right-column data; showCourseBooks copies it into the popup's rightItems.
     */
    public ArrayList courseBooks;

    public Integer selectedBookId;
    /**
     * Book ids from category 1 picks, passed to loadReview.
     */
    public ArrayList selectedIds;
    /**
     * Both lists are rebuilt in showBookSeries from series whose experience flag is nonzero.
     */
    public ArrayList experienceBookIds;
    public ArrayList experienceBooks;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        BaseActivity_MembersInjector.injectMPresenter(this,
                new CourseComponent(appComponent, this).coursePresenterProvider.get());
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_review_consolidate;
    }

    @OnClick({R.id.icon_back, R.id.tv_all, R.id.tv_not_done, R.id.tv_done, R.id.cl_condition, R.id.iv_error_question})
    public void onClick(View view) {
        // 防止连续点击
        if (FastClickGuard.isFastClick(view.getId())) return;
        // Reached only for clicks the guard lets through for this view id.
        switch (view.getId()) {
            case R.id.icon_back:
                killMyself();
                break;
            case R.id.tv_all:
                // Each tab reloads only when it changes, so tapping the tab that is already active
                // does nothing.
                if(selectedTab!= DEFAULT_TAB){
                    selectedTab = DEFAULT_TAB;
                    statusFilter = null;
                    refreshList();
                }
                break;
            case R.id.tv_not_done:
                if(selectedTab!=1){
                    selectedTab = 1;
                    statusFilter = 1;
                    refreshList();
                }
                break;
            case R.id.tv_done:
                if(selectedTab!=2){
                    selectedTab = 2;
                    statusFilter = 2;
                    refreshList();
                }
                break;
            case R.id.cl_condition:
                // The popup is built once and reused. Its listener's picks only record the chosen
                // ids; the list reloads on confirm or reset.
                if(filterPopup==null){
                    filterPopup = new CascadePopupWindow(this);
                    filterPopup.setOnDismissListener(new PopupDismissListener(this, 0));
                    filterPopup.setListener(new PopupListener());
                }
                // Called on every tap, so the popup's data is fetched again each time the bar is
                // opened.
                mPresenter.loadInitialData();
                break;
            case R.id.iv_error_question:
                ArmsUtils.startActivity(new Intent(ReviewConsolidateActivity.this, ErrorQuestionActivityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Returns the activity's presenter to code that holds only the activity.
     */
    public static CoursePresenter getPresenter(ReviewConsolidateActivity activity) {
        return activity.mPresenter;
    }

    public class PopupListener implements CascadePopupWindow.ItemSelectListener {
        // enclosing activity, read by the popup's list click listeners
        public final ReviewConsolidateActivity outer = ReviewConsolidateActivity.this;

        @Override
        public void onSelected(int categoryId, Integer bookId) {
            // A category 1 pick replaces selectedIds. A null bookId stands for the whole group:
            // with experience ids [5, 8], selectedIds becomes [5, 8]. A bookId of 5 alone gives
            // [5]. Picks in any other category set selectedBookId, and null clears it.
            if(categoryId==1){
                selectedIds.clear();
                if(bookId==null){
                    selectedIds.addAll(experienceBookIds);
                }else{
                    selectedIds.add(bookId);
                }
            }else{
                selectedBookId = bookId;
            }
        }

        @Override
        public void onConfirm() {
            // The popup is dismissed before the reload is requested.
            filterPopup.dismiss();
            refreshList();
        }

        @Override
        public void onReset() {
            // The popup has cleared its own picks; the list is shown unfiltered again.
            selectedIds.clear();
            selectedBookId = null;
            refreshList();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        this.setTitle(getString(R.string.bottom_navi_review_consolidate));
        this.papers= new ArrayList();
        this.normalBookItems = new ArrayList();
        this.courseBooks = new ArrayList();

        this.selectedIds = new ArrayList();
        this.experienceBookIds = new ArrayList();
        this.experienceBooks = new ArrayList();

        // The adapter must be attached before refreshList runs, because showReview writes into
        // paperAdapter.
        this.paperAdapter = new ReviewAdapter();
        this.paperAdapter.setOnItemListener(this::onReviewAction);
        this.rvReviewConsolidate.setLayoutManager(new GridLayoutManager(this, 4));
        this.rvReviewConsolidate.setAdapter(this.paperAdapter);

        this.refreshList();

    }
    /**
     * An action of -1 is ignored. Action 2 saves the paper's details and requests its score. Any
     * other action opens the detail screen with a bean built from the action, paperId and
     * groupType. The shared dialog is dismissed first in both cases.
     */
    public void onReviewAction(int action, int groupType, int paperId, String testName) {
        if (action != -1) {
            DialogManager.get().dismiss();
            if(action==2){
                // 成绩查询
                this.testName = testName;
                this.paperId = paperId;
                this.groupType = groupType;

                mPresenter.loadTestScore(paperId);
            }else{
                // 跳转
                ReviewPaperJsonBean bean = new ReviewPaperJsonBean(paperId, action, 0, groupType, false, 0);
                this.openReviewDetail(bean);
            }
        }
    }
    public void refreshList(){
        // The request goes out first and the tab highlight changes at once from selectedTab,
        // without waiting for the reply.
        mPresenter.loadReview(statusFilter, selectedIds, selectedBookId, 2, 1, Integer.MAX_VALUE);
        this.tvAll.setSelected(selectedTab== DEFAULT_TAB);
        this.tvNotDone.setSelected(selectedTab==1);
        this.tvDone.setSelected(selectedTab==2);
    }
    public void openReviewDetail(ReviewPaperJsonBean bean) {
        Intent intent = new Intent(this, ReviewConsolidateDetailActivity.class);
        // The detail screen receives the bean as JSON under "activity_key" and a "paper_type" of
        // 0.
        intent.putExtra("activity_key", JsonUtils2.getInstance().toJson(bean));
        intent.putExtra("paper_type", 0);
        ArmsUtils.startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewTestStatusChange(ReviewTestStatusEvent event) {
        // 要刷新
        this.needsRefresh = true;
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void showReview(ReviewBean bean) {
        // papers is cleared and rebuilt in place, and the adapter's reviews is pointed at this
        // same list.
        if(!this.papers.isEmpty()) this.papers.clear();
        List<ReviewBean.Paper> result = bean.getResult();
        // A null or empty result shows the no-data label and still pushes the emptied list, so old
        // rows disappear.
        if(result==null||result.isEmpty()){
            this.tvNoData.setVisibility(View.VISIBLE);
            this.paperAdapter.reviews = this.papers;
            this.paperAdapter.notifyDataSetChanged();
        }else{
            tvNoData.setVisibility(View.GONE);
            int length = result.size();
            for(int i=0; i<length; i++){
                ReviewBean.Paper group = result.get(i);
                // An entry carrying only the series name, with zeroed fields, goes ahead of each
                // series' papers. Two series with 3 and 2 papers give 7 entries.
                this.papers.add(new ReviewBean.Paper.Review(0, group.getBsName(), "", "", "", 0, 0, 0));
                this.papers.addAll(group.getPapers());
            }
            this.paperAdapter.reviews = this.papers;
            this.paperAdapter.notifyDataSetChanged();
            // Each new non-empty result scrolls back to the top.
            this.rvReviewConsolidate.scrollToPosition(0);
        }
    }

    @Override
    public void showTestScore(TestScoreBean data) {
        // Stores getF() of the first group in the stats.
        this.testGroup = data.getStats().getGroups().get(0).getF();
        // The dialog and its click listener are created once and reused for later scores.
        if (this.testResultDialog == null) {
            this.testResultDialog = new ReviewTestResultDialog();
            this.testResultDialog.setOnButtonClickListener(new ReviewTestResultClickListener(this));

        }
        this.testResultDialog.setData(data, this.testName, 0, false);
        this.testResultDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showBookSeries(BookSeriesBean data) {
        // All three lists are cleared before the rebuild, so opening the popup again does not
        // duplicate entries.
        if(!this.normalBookItems.isEmpty()) this.normalBookItems.clear();
        if(!this.experienceBooks.isEmpty()) this.experienceBooks.clear();
        if(!this.experienceBookIds.isEmpty()) this.experienceBookIds.clear();
        List<BookSeriesBean.ResultBean> books = data.getBs();
        List<CourseBooksBean.BooksBean> experienceBooks = new ArrayList<>();
        for(BookSeriesBean.ResultBean book:books){
            // A series with experience flag 0 becomes its own left item. Any other series is
            // turned into a BooksBean for the right side, and its id is collected.
            if(book.getExperience()==0){
                this.normalBookItems.add(book);
            }else{
                CourseBooksBean.BooksBean bookItem = new CourseBooksBean.BooksBean(999999, book.getId(), book.getName(), book.getDesc(), book.getPoster(), 0, 0);
                experienceBooks.add(bookItem);
                this.experienceBookIds.add(book.getId());
            }
        }
        if(experienceBooks.size()>0) {
            // If any experience series exist, one extra left item labelled with the
            // experience_book string is added after the normal ones. For example, 3 normal and 2
            // experience series give 4 left items.
            this.normalBookItems.add(new BookSeriesBean.ResultBean(0, getString(R.string.experience_book),getString(R.string.experience_book),getString(R.string.experience_book),"",1));
            this.experienceBooks.addAll(experienceBooks);
        }

        // The popup's existing left list is reused, or created if null, then refilled and its
        // adapter notified.
        ArrayList leftData = this.filterPopup.leftItems;
        if (leftData == null) {
            this.filterPopup.leftItems = new ArrayList<>();
        } else {
            leftData.clear();
        }
        this.filterPopup.leftItems.addAll(normalBookItems);
        this.filterPopup.leftAdapter.notifyDataSetChanged();
        int widthOffset = 0; // 调整宽度
        int heightOffset = 20; // 调整高度

        // 在 anchor 的底部显示 PopupWindow
        int[] location = new int[2];
        // The popup is placed in screen coordinates just under the bar: x plus 0, y plus the bar's
        // height plus 20. A bar at y 300 that is 120 tall puts the popup at y 440.
        clCondition.getLocationOnScreen(location);
        this.filterPopup.showAtLocation(clCondition, Gravity.NO_GRAVITY, location[0] + widthOffset,
                location[1] + clCondition.getHeight() + heightOffset);

    }

    @Override
    public void showCourseBooks(CourseBooksBean data) {
        if(!this.courseBooks.isEmpty()) this.courseBooks.clear();
        this.courseBooks.addAll(data.getBooks());
        // The right list follows the same reuse-or-create pattern as the left list in
        // showBookSeries.
        ArrayList rightData = this.filterPopup.rightItems;
        if (rightData == null) {
            this.filterPopup.rightItems = new ArrayList<>();
        } else {
            rightData.clear();
        }
        this.filterPopup.rightItems.addAll(courseBooks);
        this.filterPopup.rightAdapter.notifyDataSetChanged();
        // The popup is shown here only when it is not already showing, for example after
        // showBookSeries has shown it.
        if(!this.filterPopup.isShowing()) {
            int widthOffset = 0; // 调整宽度
            int heightOffset = 20; // 调整高度

            // 在 anchor 的底部显示 PopupWindow
            int[] location = new int[2];
            clCondition.getLocationOnScreen(location);
            this.filterPopup.showAtLocation(clCondition, Gravity.NO_GRAVITY, location[0] + widthOffset,
                    location[1] + clCondition.getHeight() + heightOffset);
        }
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so one event leads to only one reload.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            this.refreshList();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog reference is dropped before the base class tears the activity down.
        if(this.testResultDialog!=null){
            this.testResultDialog = null;
        }
        super.onDestroy();
    }
}
