/*
 * Lists a user's past courses in a horizontal, paged list with a finished tab and a cancelled tab,
 * and opens replays or review tests from a course. currentTab holds the active tab. reloadCourses
 * resets that tab's list and page and asks the presenter for page 1; results are appended to
 * finishCourses or cancelCourses, and refreshDisplayList copies the active one into
 * displayCourses. onLoadMore requests the next page while the server total exceeds pages times
 * ten. Replay data branches to mp4 playback, a class player, a room join or a chooser dialog, and
 * room results return to callBack as numeric codes.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.ui.callback.ActivityCallback;
import app.ui.callback.DialogConfirmAction;
import app.ui.callback.ReviewCourseResultListener;
import app.ui.callback.ReviewTimeoutTimer;

import app.click.UserManager;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.CourseReview;
import com.zendavo.chinese.http.model.ReplayBean;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.model.ReviewCourseModel;
import com.zendavo.chinese.mvp.presenter.ReviewCoursePresenter;
import com.zendavo.chinese.mvp.ui.adapter.CourseAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.dialog.PlayBackDialog;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.zalnotra.interfaces.JoinmeetingCallBack;
import com.zalnotra.room.RoomClient;
import com.example.xdysdk.ClassActivity;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.pritalio.libclass.XdyClassManager;

import app.contract.CourseReviewView;

import com.zendavo.chinese.event.ReviewTestStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.store.CourseListMerger;
import app.store.DialogManager;
import app.store.JsonUtils2;
import app.store.LoadingOverlay;

/**
 * Implements the view contract the presenter reports into, the load-more listener of the refresh
 * layout, the room callback registered with RoomClient in initData, and the adapter's listener for
 * per-course join and review actions.
 */
public class ReviewCourseActivity extends BaseActivity<ReviewCoursePresenter> implements CourseReviewView, OnLoadMoreListener, JoinmeetingCallBack, CourseAdapter.OnJoinClassListener {
    /**
     * Index of the first element, used to read the first total entry, the first review datebook,
     * the first mp4 path and the default record path.
     */
    public static final int DEFAULT_INDEX = 0;

    @BindView(R.id.group_empty)
    Group groupEmpty;
    @BindView(R.id.rv_course)
    RecyclerView rvCourse;
    @BindView(R.id.srl_course)
    SmartRefreshHorizontal srlCourse;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    public CourseAdapter courseAdapter;
    /**
     * Value 1 shows the finished tab and value 2 the cancelled tab. onClick, reloadCourses,
     * onLoadMore, refreshDisplayList and refreshTabState all branch on these two values.
     */
    public int currentTab; //标记当前是完成或取消
    /**
     * Backing list for the adapter. refreshDisplayList clears and refills it in place from the
     * active tab's list, and it is never reassigned after initData.
     */
    public ArrayList displayCourses;  //显示的集合
    public ArrayList finishCourses;  //完成
    public ArrayList cancelCourses;  //取消
    /**
     * Pages start at 1. onLoadMore assumes 10 rows per page.
     */
    public int cancelPage = 1;
    /**
     * Row count the server reports for the cancelled tab, read from the first total entry.
     * onLoadMore compares it with cancelPage times ten.
     */
    public int cancelTotal;
    public int finishPage = 1;
    /**
     * Row count for the finished tab, compared with finishPage times ten in onLoadMore.
     */
    public int finishTotal;
    public CountDownTimer refreshTimer;
    /**
     * Set in onGuideOrReview and passed to the test result dialog, so it names the last course
     * whose review was requested.
     */
    public String bookTitle;
    /**
     * Together with lastStuPaperId, stored from the review JSON only when that JSON reports stage
     * 2, just before the score request.
     */
    public int paperId;
    public int lastStuPaperId;
    public ReviewTestResultDialog testResultDialog;
    /**
     * Set by the test-status event and consumed in onResume, so the list reloads once on the next
     * resume instead of while the screen is hidden.
     */
    public boolean needRefresh;
    public int testScore;
    /**
     * Built in onEnterClassroom and sent with every mp4 playback as the activity_key extra.
     */
    public String classKey;

    @Override
    public void hideLoading() {
        // Besides detaching the overlay, this runs the presenter's unDispose. reloadCourses calls
        // it before every new page-1 request.
        mPresenter.unDispose();
        LoadingOverlay.getInstance().detach();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The three lists must exist before the adapter is built on displayCourses, and currentTab
        // must be set before reloadCourses chooses which page request to send.
        setTitle(R.string.label_tab_history);
        RoomClient.getInstance().setCallBack(this);
        displayCourses = new ArrayList();
        finishCourses = new ArrayList();
        cancelCourses = new ArrayList();
        srlCourse.setEnableRefresh(false);
        srlCourse.setRefreshFooter(new ClassicsFooter(this));
        // Load-more is handled by onLoadMore on this activity.
        srlCourse.setOnLoadMoreListener(this);
        courseAdapter = new CourseAdapter(displayCourses);
        courseAdapter.setOnJoinClassListener(this);
        rvCourse.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvCourse.setAdapter(courseAdapter);
        //默认显示 历史
        currentTab = 1;
        reloadCourses();
        // On a fresh activity refreshTimer is still null, so only the second block runs. The first
        // block restarts a timer that already exists.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.start();
        }
        if (refreshTimer == null) {
            refreshTimer = new ReviewTimeoutTimer(this);
            refreshTimer.start();
        }
        //颜色变化
        refreshTabState();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_review_course;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the model, presenter and error handler by hand and injects the presenter into
        // mPresenter, which every load call in this class goes through.
        IRepositoryManager repositoryManager = appComponent.repositoryManager();
        ReviewCourseModel model = new ReviewCourseModel(repositoryManager);
        ReviewCoursePresenter presenter = new ReviewCoursePresenter(model, this);
        RxErrorHandler errorHandler = appComponent.rxErrorHandler();
        presenter.rxErrorHandler = errorHandler;
        BaseActivity_MembersInjector.injectMPresenter(this, presenter);
    }

    @Override
    public void showLoading() {
        // This overlay is tied to the refresh layout, while onEnterClassroom uses the untargeted
        // showLoading.
        LoadingOverlay.getInstance().showLoadingFor(srlCourse);
    }

    @Override
    public void showMessage(String message) {
        // A null message fails here, before any snackbar is shown.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @OnClick({R.id.iv_back, R.id.iv_refresh, R.id.tv_finish, R.id.tv_cancel, R.id.tv_consolidate})
    public void onClick(View view) {
        // Checked per view id before anything else, so a rejected tap leaves open dialogs and the
        // load-more footer untouched.
        if (FastClickGuard.isFastClick(view.getId())) {
            return;
        }
        // Any open dialog is dismissed and a running load-more is stopped before the action, so a
        // tab switch does not leave the old list's footer loading.
        DialogManager.getInstance().dismiss();
        srlCourse.finishLoadMore();
        switch (view.getId()) {
            case R.id.iv_back:
                killMyself();
                return;
            case R.id.iv_refresh:
                reloadCourses();
                return;
            case R.id.tv_cancel:  //取消
                // Tapping the tab that is already active does nothing, which avoids a reload that
                // would reset the list to page 1.
                if (currentTab == 2) {
                    return;
                }
                currentTab = 2;
                refreshTabState();
                reloadCourses();
                return;
            case R.id.tv_finish:
                if (currentTab == 1) {
                    return;
                }
                currentTab = 1;
                refreshTabState();
                reloadCourses();
                return;
            case R.id.tv_consolidate:
                ArmsUtils.startActivity(new Intent(this, ReviewConsolidateActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void callBack(int code) {
        // Removes the overlay shown by onEnterClassroom first, whatever the code.
        hideLoading();
        String message;
        switch (code) {
            case -235:
                message = getString(R.string.toast_class_params_error);
                break;
            case 0:
                return;
            case 3:
            case 11:
            case 1502:
            case -1:
                message = getString(R.string.WaitingForNetwork);
                break;
            case 100:
                message = "";
                break;
            case 101:
                message = getString(R.string.checkmeeting_error_5005);
                break;
            case 3001:
                message = getString(R.string.checkmeeting_error_3001);
                break;
            case 3002:
                message = getString(R.string.checkmeeting_error_3002);
                break;
            case 3003:
                message = getString(R.string.checkmeeting_error_3003);
                break;
            case 4007:
                message = getString(R.string.checkmeeting_error_4007);
                break;
            case 4103:
                message = getString(R.string.checkmeeting_error_4103);
                break;
            case 4109:
                message = getString(R.string.checkmeeting_error_4109);
                break;
            case 4112:
                message = getString(R.string.checkmeeting_error_4112);
                break;
            case 4113:
                message = getString(R.string.checkmeeting_error_4113);
                break;
            default:
                // String.format ignores the extra code argument if the resource has no
                // placeholder.
                message = String.format(getString(R.string.WaitingForNetwork), code);
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            CommonDialog dialog = CommonDialog.newInstance(message);
            dialog.negativeHidden = true;
            dialog.showDialog(getSupportFragmentManager());
            dialog.setOnOptionClickListener(new DialogConfirmAction(dialog, 0));
        }
    }

    @Override
    public void onEnterClassroom(CourseBean.DatebooksBean datebooksBean) {
        LoadingOverlay.getInstance().showLoading();
        // Worked example: a class_time of 18:30 becomes 1830 and a tutor name of Ann Lee becomes
        // AnnLee. All dashes are removed from the date, and the three parts are joined with
        // dashes.
        classKey = String.format("%s-%s-%s", datebooksBean.getClass_date().replaceAll("-", ""), datebooksBean.getClass_time().replace(":", ""), datebooksBean.getTutor().getName().replaceAll("\\s*", ""));
        mPresenter.loadReplay(datebooksBean.getId());
    }

    @Override
    public void onGuideOrReview(CourseBean.DatebooksBean datebooksBean) {
        // The title is stored before the review request because showCourseTestScore reads it
        // later. For example, book name A and lesson title B give 《A B》.
        bookTitle = String.format("《%s %s》", datebooksBean.getBookInfoBean().getBook().getName(), datebooksBean.getBookInfoBean().getTitle());
        mPresenter.loadCourseReview(datebooksBean.getId());
    }

    /**
     * Clears the visible list and the no-more-data flag. It then clears only the active tab's list
     * and restarts that tab's page at 1, so the other tab keeps its cached rows until it is
     * reloaded.
     */
    public void reloadCourses() {
        displayCourses.clear();
        srlCourse.resetNoMoreData();
        courseAdapter.notifyDataSetChanged();
        hideLoading();
        if (currentTab == 1) {
            finishCourses.clear();
            finishPage = 1;
            //历史 完成
            mPresenter.loadCourseList(finishPage);
        } else {
            cancelCourses.clear();
            cancelPage = 1;
            //历史 取消
            mPresenter.loadReviewPage(cancelPage);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer and clears the RoomClient callback set in initData, so later join
        // results no longer reach this activity.
        CountDownTimer countDownTimer = refreshTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            refreshTimer = null;
        }
        RoomClient.getInstance().setCallBack(null);
        if (testResultDialog != null) {
            testResultDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before reloading, so one event causes one reload.
            needRefresh = false;
            reloadCourses();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout loadMoreFinisher) {
        if (currentTab == 1) {
            if (finishTotal > finishPage * 10) {
                mPresenter.loadCourseList(++finishPage);
                return;
            }
        } else {
            if (cancelTotal > cancelPage * 10) {
                mPresenter.loadReviewPage(++cancelPage);
                return;
            }
        }
        loadMoreFinisher.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void showCourseDetail(CourseBean courseBean) {
        srlCourse.finishLoadMore();
        if (courseBean.getTotal() != null) {
            cancelTotal = (courseBean.getTotal().get(DEFAULT_INDEX)).getTotal_num();
        }
        //当前取消页面，处理取消对应展示
        if (!courseBean.getDatebooks().isEmpty()) {
            cancelCourses.addAll(CourseListMerger.merge(courseBean));
            courseAdapter.currentDate = courseBean.getServer_time();
            courseAdapter.imageBaseUrl = courseBean.getAlioss_url();
        }
        refreshDisplayList();
    }

    @Override
    public void showCourseReview(CourseReview courseReview) {
        String json = courseReview.getDatebooks().get(DEFAULT_INDEX).getReviewLast();
        ReviewPaperJsonBean reviewPaperJsonBean = JsonUtils2.getInstance().fromJson(json, ReviewPaperJsonBean.class);
        if (reviewPaperJsonBean.getLast_stu_paper_stage() == 2) {
            paperId = reviewPaperJsonBean.getPaperId();
            lastStuPaperId = reviewPaperJsonBean.getLast_stu_paper_id();
            mPresenter.loadTestScore(reviewPaperJsonBean.getLast_stu_paper_id());
            return;
        }
        Intent intent = new Intent(this, ReviewConsolidateDetailActivity.class);
        intent.putExtra("activity_key", json);
        intent.putExtra("paper_type", 0);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void showCourseMessage(String message) {
        // Same one-button dialog as in callBack, but its confirm action is built with 1 instead of
        // 0.
        CommonDialog dialog = CommonDialog.newInstance(message);
        dialog.negativeHidden = true;
        dialog.setOnOptionClickListener(new DialogConfirmAction(dialog, 1));
        dialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public void showCourseReviewDetail(CourseBean courseBean) {
        srlCourse.finishLoadMore();
        if (courseBean.getTotal() != null) {
            finishTotal = (courseBean.getTotal().get(DEFAULT_INDEX)).getTotal_num();
        }
        //当前在完成
        if (!courseBean.getDatebooks().isEmpty()) {
            finishCourses.addAll(CourseListMerger.merge(courseBean));
            courseAdapter.currentDate = courseBean.getServer_time();
            courseAdapter.imageBaseUrl = courseBean.getAlioss_url();
        }
        refreshDisplayList();
    }

    //处理显示数据
    public void refreshDisplayList() {
        //清空当前集合
        displayCourses.clear();
        // emptyText stays empty only for a tab value other than 1 or 2; in that case the empty
        // label keeps its previous text.
        String emptyText = "";
        switch (currentTab) {
            case 2:
                emptyText = getString(R.string.label_tab_delag);
                displayCourses.addAll(cancelCourses);
                // 已取消
                courseAdapter.courseStatus = 2;
                break;
            case 1:
                emptyText = getString(R.string.label_tab_finish);
                displayCourses.addAll(finishCourses);
                //完成
                courseAdapter.courseStatus = 1;
                break;
        }
        // When the list is empty, the horizontal list is hidden and the adapter is not notified.
        // The adapter is notified only when rows exist.
        if (displayCourses.isEmpty()) {
            if (!TextUtils.isEmpty(emptyText)) {
                tvEmpty.setText(emptyText);
            }
            groupEmpty.setVisibility(View.VISIBLE);
            srlCourse.setVisibility(View.GONE);
        } else {
            groupEmpty.setVisibility(View.GONE);
            srlCourse.setVisibility(View.VISIBLE);
            courseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCourseTestScore(TestScoreBean testScoreBean) {
        // The score comes from the F value of the first stats group. The dialog and its listener
        // are created once and then reused, with the title from onGuideOrReview.
        testScore = (testScoreBean.getStats().getGroups().get(0)).getF();
        if (testResultDialog == null) {
            testResultDialog = new ReviewTestResultDialog();
            testResultDialog.setOnButtonClickListener(new ReviewCourseResultListener(this));
        }
        testResultDialog.setData(testScoreBean, bookTitle, 0, false);
        testResultDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showReplay(ReplayBean replayBean) {
        // For eclass 2 the single url is used. An mp4 url, checked case-insensitively, plays in
        // PlayMp4Activity, any other url opens ClassActivity, and an empty url shows a not-ready
        // message. Other courses count their mp4 paths and record paths, counting null as zero.
        if (2 == replayBean.getEclass()) {
            String url = replayBean.getUrl();
            if (!TextUtils.isEmpty(url)) {
                if (url.toLowerCase().endsWith(".mp4")) {
                    startMp4Playback(url);
                } else {
                    XdyClassManager.getInstance().openClassActivity(this, ClassActivity.class, replayBean.getUrl());
                }
            } else {
                showMessage(getString(R.string.video_not_ready));
            }
        } else {
            int size;
            int i;
            if (replayBean.getMp4_path() == null || replayBean.getMp4_path().isEmpty()) {
                size = 0;
            } else {
                size = replayBean.getMp4_path().size();
            }
            if (replayBean.getRecordpath() == null || replayBean.getRecordpath().isEmpty()) {
                i = 0;
            } else {
                i = replayBean.getRecordpath().size();
            }
            if (size == 0 && i == 0) {
                showMessage(getString(R.string.video_not_ready));
            } else if (size == 1 || i == 1) {
                if (size > 0) {
                    startMp4Playback(replayBean.getMp4_path().get(DEFAULT_INDEX).getPlaypath_mp4());
                } else {
                    joinPlaybackRoom(replayBean, DEFAULT_INDEX);
                }
            } else {
                // For several entries, the chooser receives the mp4 count if there are any mp4
                // paths, else the record count. ActivityCallback receives the mp4 count and the
                // whole bean.
                Bundle bundle = new Bundle();
                bundle.putInt("size", size > 0 ? size : i);
                PlayBackDialog playBackDialog = new PlayBackDialog();
                playBackDialog.setArguments(bundle);
                playBackDialog.setOnPosClickListener(new ActivityCallback(this, size, replayBean));
                playBackDialog.showDialog(getSupportFragmentManager());
            }
        }
    }

    /**
     * recordIndex must be a valid index into the record path list. host and path are added only
     * when present, with path being webhost followed by recordpath. nickname, password, serial and
     * recordtitle are always put, even when null.
     */
    public void joinPlaybackRoom(ReplayBean replayBean, int recordIndex) {
        HashMap<String, String> hashMap = new HashMap<>();
        if (!TextUtils.isEmpty(replayBean.getHost())) {
            hashMap.put("host", replayBean.getHost());
        }
        ReplayBean.RecordpathBean recordpathBean = replayBean.getRecordpath().get(recordIndex);
        if (!TextUtils.isEmpty(recordpathBean.getRecordpath())) {
            hashMap.put("path", recordpathBean.getWebhost() + recordpathBean.getRecordpath());
        }
        hashMap.put("nickname", UserManager.getInstance().getUser().getEn_name());
        hashMap.put("password", replayBean.getPassword());
        hashMap.put("serial", recordpathBean.getSerial());
        hashMap.put("recordtitle", recordpathBean.getRecordtitle());
        RoomClient.getInstance().joinPlayBackRoom(this, hashMap);
    }

    public void startMp4Playback(String mp4Url) {
        // classKey comes from the last onEnterClassroom, so it is null if no classroom was entered
        // before this call.
        Intent intent = new Intent(this, PlayMp4Activity.class);
        intent.putExtra("Mp4_Url", mp4Url);
        intent.putExtra("activity_key", classKey);
        ArmsUtils.startActivity(intent);
    }

    public static void startConsolidateDetail(ReviewCourseActivity reviewCourseActivity, ReviewPaperJsonBean reviewPaperJsonBean) {
        // Uses the same extras as the non-score branch of showCourseReview, but with the JSON
        // rebuilt from the parsed bean.
        Intent intent = new Intent(reviewCourseActivity, ReviewConsolidateDetailActivity.class);
        intent.putExtra("activity_key", JsonUtils2.getInstance().toJson(reviewPaperJsonBean));
        intent.putExtra("paper_type", 0);
        ArmsUtils.startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReviewTestStatusChange(ReviewTestStatusEvent reviewTestStatusEvent) {
        needRefresh = true;
    }

    //完成 取消的颜色变化
    public void refreshTabState() {
        // Both tabs are written on every call, so exactly one is selected when currentTab is 1 or
        // 2.
        tvFinish.setSelected(currentTab == 1);
        tvCancel.setSelected(currentTab == 2);
    }
}
