/*
 * Shows a student's graded test paper. initData reads the student paper id and paper type from the
 * launching intent, may play a five-second entrance overlay, and asks the presenter to load the
 * report; the presenter answers through showTestReportDetail. That method fills the score header,
 * as an arc progress bar for type 1 or a per-group table for type 2, and builds every question
 * view by hand inside one vertical container. For each question it records three ids in parallel
 * lists: the section card, the article block and the question view. A horizontal strip of question
 * numbers uses the same question order, and a tap calls scrollToQuestion, which reads those lists
 * at the tapped index to work out how far to scroll. The overlay's frame animation and countdown
 * timer live in shared fields that hideEnterReport, hideEnterReport2 and onDestroy clear.
 */
package com.zendavo.chinese.mvp.ui.activity;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import app.click.TestReportDetailClickListener;
import app.store.DialogManager;
import com.blankj.utilcode.util.StringUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.store.HtmlSpanHelper;
import app.store.JsonUtils2;
import app.store.TabletChecker;

import app.ui.callback.TestReportItemDecoration15;
import app.ui.callback.TestReportItemDecoration20;
import app.ui.callback.TestReportItemDecoration31;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestGroupKeyBean;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestPaperItem;
import com.zendavo.chinese.http.model.TestReportDetailBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.zendavo.chinese.mvp.ui.adapter.TestReportNumAdapter;
import com.zendavo.chinese.mvp.ui.adapter.TestSelectAdapter;
import com.zendavo.chinese.mvp.ui.view.ArcProgressBar;
import com.zendavo.chinese.mvp.ui.view.TestView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.zalnotra.room.ViewHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.component.TestComponent;

import app.contract.TestView2;


import com.google.gson.reflect.TypeToken;

/**
 * Presenter results arrive through the TestView2 callbacks showMessage and showTestReportDetail;
 * initData uses the presenter that setupActivityComponent injects.
 */
public class TestReportDetailActivity extends BaseActivity<TestPresenter> implements TestView2, TestSelectAdapter.OnSelectClickListener {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.apb_score)
    ArcProgressBar apbScore;
    @BindView(R.id.tv_test_info)
    TextView tvTestInfo;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.tv_stu_score)
    TextView tvStuScore;
    @BindView(R.id.tv_scroll_check)
    TextView tvScrollCheck;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rv_test_num)
    RecyclerView rvTestNum;
    @BindView(R.id.tv_test_title)
    TextView tvTestTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_finish_test)
    TextView tvFinishTest;
    /**
     * The three rows ending in A belong to the paper type 2 entrance overlay and are filled from
     * the intent's score list, one cell per group, so cell k of each row describes the same group.
     */
    @BindView(R.id.ll_title_a)
    LinearLayout llTitleA;
    @BindView(R.id.ll_error_a)
    LinearLayout llErrorA;
    @BindView(R.id.ll_right_a)
    LinearLayout llRightA;
    @BindView(R.id.tv_report_level)
    TextView tvReportLevel;
    @BindView(R.id.tv_to_report)
    TextView tvToReport;
    @BindView(R.id.cl_enter_report)
    ConstraintLayout clEnterReport;
    @BindView(R.id.iv_enter_report_anim)
    ImageView ivEnterReportAnim;
    @BindView(R.id.cl_study_test)
    ConstraintLayout clStudyTest;
    /**
     * Counterparts of the A rows inside the study-test panel, filled from the server report's
     * stats in showTestReportDetail instead of from the intent.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_right)
    LinearLayout llRight;
    @BindView(R.id.ll_error)
    LinearLayout llError;
    @BindView(R.id.tv_to_report_2)
    TextView tvToReport2;
    @BindView(R.id.cl_enter_report_2)
    ConstraintLayout clEnterReport2;

    @BindView(R.id.iv_enter_report_anim_2)
    ImageView ivEnterReportAnim2;

    /**
     * Backs the horizontal question-number strip with questionList. questionList,
     * questionLayoutIds, itemTags and questionViewIds grow together, one entry per question in
     * display order, so index i in each refers to the same question.
     */
    public TestReportNumAdapter testNumAdapter;
    public static final int DEFAULT_VALUE = 0;
    //试卷类型
    public int paperType;
    //等级
    public String level;

    //题目数据
    public ArrayList<TestPaperItem.QuestionBean> questionList;
    //题目布局id
    public ArrayList<Integer> questionLayoutIds;
    //题目tag
    public ArrayList<Integer> itemTags;
    //题目viewId
    public ArrayList<Integer> questionViewIds;
    //同类型题目编组
    public HashMap<Integer, Integer> typeLayoutIds;

    //报告动画
    public AnimationDrawable enterReportAnim;
    /**
     * One timer serves both entrance overlays, and only one overlay is set up per launch. The hide
     * methods treat a non-null value as the overlay still showing, so clearing it makes later hide
     * calls do nothing.
     */
    public CountDownTimer enterCountDownTimer;

    //试卷类型2的报告动画
    public AnimationDrawable enterReportAnim2;


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Hides the navigation bar in immersive mode before the screen's layout is returned for
        // inflation.
        layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(layoutParams);
        return R.layout.activity_test_report_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing paper id extra gives -1, which the check below rejects. The paper type
        // defaults to 1, and the overlay stays off unless the intent asks for it.
        int stuPaperId = intent.getIntExtra("stu_paper_id", -1);
        level = intent.getStringExtra("level");
        paperType = intent.getIntExtra("paper_type", 1);
        boolean show_animation = intent.getBooleanExtra("show_animation", false);
        if (stuPaperId < 0) {
            showMessage(getString(R.string.student_paper_id_error));
            // Returning here means the presenter is never asked for a report with an invalid id.
            killMyself();
            return;
        }

        // Type 1 overlay: shows the level and a countdown label, starts the frame animation taken
        // from the image view's drawable, and hides itself after 5000 ms, ticking every 1000 ms.
        if (show_animation && paperType == 1) {
            clEnterReport.setVisibility(View.VISIBLE);
            tvReportLevel.setText(level);
            tvToReport.setOnClickListener(new TestReportDetailClickListener(this, 1));
            // The image's drawable must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            enterReportAnim = (AnimationDrawable) ivEnterReportAnim.getDrawable();
            enterReportAnim.start();
            enterCountDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    if (tvToReport != null) {
                        // l is the milliseconds left, so integer division gives whole seconds; for
                        // example, 3400 ms left shows 3.
                        tvToReport.setText(getString(R.string.to_report_count, l/1000));
                    }
                }

                @Override
                public void onFinish() {
                    // Hides the overlay and clears the timer through the shared helper, then stops
                    // the animation and drops its reference so onDestroy finds nothing left to
                    // stop.
                    hideEnterReport(TestReportDetailActivity.this);
                    if (enterReportAnim != null) {
                        enterReportAnim.stop();
                        enterReportAnim = null;
                    }
                }
            };
            enterCountDownTimer.start();
        }else if (show_animation && paperType == 2) {
            // Type 2 overlay: one column per group from the intent's parcelable list. The name
            // goes in the title row, the getT value in the right row and the getF value in the
            // error row. Each cell is 70 dp wide with weight 1, so the columns share any spare
            // width.
            ArrayList<TestGroupBean> scoreList =  intent.getParcelableArrayListExtra("stu_score");
            clEnterReport2.setVisibility(View.VISIBLE);
            tvToReport2.setOnClickListener(new TestReportDetailClickListener(this, 6));

            for(TestGroupBean item : scoreList){
                TextView textView = new TextView(this);
                textView.setTextColor(getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.getName());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llTitleA.addView(textView,layoutParams);

                TextView textView2 = new TextView(this);
                textView2.setTextColor(getColor(R.color.white));
                textView2.setGravity(Gravity.CENTER);
                textView2.setText(String.valueOf(item.getT()));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llRightA.addView(textView2,layoutParams2);

                TextView textView3 = new TextView(this);
                textView3.setTextColor(getColor(R.color.white));
                textView3.setGravity(Gravity.CENTER);
                textView3.setText(String.valueOf(item.getF()));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llErrorA.addView(textView3,layoutParams3);
            }
            tvFinishTest.setText(new SpanUtils().append(getString(R.string.finish_test))
                    .setForegroundColor(getResources().getColor(R.color.white))
                    .setFontSize(16)
                    .create());

            // The type 2 overlay runs the same 5000/1000 countdown, updating tvToReport2 and
            // ending in hideEnterReport2.
            enterReportAnim2 = (AnimationDrawable) ivEnterReportAnim2.getDrawable();
            enterReportAnim2.start();
            enterCountDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long l) {
                    if (tvToReport2 != null) {
                        tvToReport2.setText(getString(R.string.to_report_count, l/1000));
                    }
                }

                @Override
                public void onFinish() {
                    hideEnterReport2(TestReportDetailActivity.this);
                    if (enterReportAnim2 != null) {
                        enterReportAnim2.stop();
                        enterReportAnim2 = null;
                    }
                }
            };
            enterCountDownTimer.start();
        }

        // The lists are created before the presenter request because showTestReportDetail appends
        // to them. The request is sent whether or not an overlay is running, so the report loads
        // behind it.
        questionList = new ArrayList<>();
        questionLayoutIds = new ArrayList<>();
        itemTags = new ArrayList<>();
        questionViewIds = new ArrayList<>();
        typeLayoutIds = new HashMap<>();
        mPresenter.loadTestReport(stuPaperId);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the test component and injects its presenter provider's instance into mPresenter,
        // which initData then calls.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new TestComponent(appComponent, this).testPresenterProvider.get());
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Rejects a null message before it reaches the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void showTestReportDetail(@NonNull TestReportDetailBean reportDetailBean) {
        // Only the first report entry is read, so the report list must hold at least one entry.
        TestReportDetailBean.TestStuPaper stuReport = reportDetailBean.getReport().get(0);
        Map<String, Object> paperContent = stuReport.getPaperMap();
        // The score value must be a Double for this cast; for example, 95.0 becomes 95, and that
        // number is used only in the total-score text.
        int score = ((Double) paperContent.get("score")).intValue();

        // Type 1 shows the arc bar with a maximum of 100, animating to the student's score with
        // the paper total as its second text; the group table is hidden.
        if (paperType == 1) {
            clStudyTest.setVisibility(View.GONE);
            apbScore.setVisibility(View.VISIBLE);
            apbScore.setMaxProgress(100);
            apbScore.setSecondText(getString(R.string.student_total_score, score));
            apbScore.setSecondTextSize(getResources().getDimension(R.dimen.text_size_score_second));
            apbScore.setSecondTextColor(getResources().getColor(R.color.white));
            apbScore.animateProgress(stuReport.getStu_score(), 2000);
        } else if (paperType == 2) {
            TestReportDetailBean.Stats statsList =  reportDetailBean.getStats();
            List<TestGroupBean> groupBeans = statsList.getGroups();
            clStudyTest.setVisibility(View.VISIBLE);
            apbScore.setVisibility(View.GONE);
            for(TestGroupBean item : groupBeans){
                TextView textView = new TextView(this);
                textView.setTextColor(getColor(R.color.white));
                textView.setGravity(Gravity.CENTER);
                textView.setText(item.getName());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llTitle.addView(textView,layoutParams);

                TextView textView2 = new TextView(this);
                textView2.setTextColor(getColor(R.color.white));
                textView2.setGravity(Gravity.CENTER);
                textView2.setText(String.valueOf(item.getT()));
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llRight.addView(textView2,layoutParams2);

                TextView textView3 = new TextView(this);
                textView3.setTextColor(getColor(R.color.white));
                textView3.setGravity(Gravity.CENTER);
                textView3.setText(String.valueOf(item.getF()));
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ArmsUtils.dip2px(this, 70), LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                llError.addView(textView3,layoutParams3);
            }
        }

        /**
         * 设置试卷基本信息和成绩
         */
        String name = (String) paperContent.get("name");
        String qGroup = (String) paperContent.get("qGroup");
        // qGroup is a JSON array of group keys. Its order sets the order of sections on screen,
        // and each key's qkey names the paperContent entry that holds that group's items.
        TestGroupKeyBean[] groupKeyBeans = GsonUtils.fromJson(qGroup, new TypeToken<TestGroupKeyBean[]>() {}.getType());

        tvTestInfo.setText(name);
        tvTestTime.setText(getString(R.string.student_test_time) + stuReport.getStartTime());
        // Score digits at size 18 followed by the unit character at size 14, both in white.
        tvStuScore.setText(new SpanUtils().append(String.valueOf(stuReport.getStu_score())).setForegroundColor(getResources().getColor(R.color.white)).setFontSize(18).append("分")
                .setForegroundColor(getResources().getColor(R.color.white))
                .setFontSize(14)
                .create());

        /**
         * 初始化题目
         */
        ConstraintLayout rootLayout = findViewById(R.id.cl_root);
        // Every section card is added to this one vertical container, pinned to the top and start
        // of the root layout, so the card tops read in scrollToQuestion are measured inside it.
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setId(View.generateViewId());
        ConstraintLayout.LayoutParams rootLp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        rootLp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        rootLp.bottomMargin = ArmsUtils.dip2px(this, 10);
        rootLayout.addView(ll, rootLp);


        for (TestGroupKeyBean keyBean : groupKeyBeans) {
            String groupListKey = keyBean.getQkey();
            // List elements come back untyped, so each one is serialized back to JSON and parsed
            // into a TestPaperItem.
            List grouList = (List) paperContent.get(groupListKey);
            for (int i = 0; i < grouList.size(); i++) {
                TestPaperItem testPaperItem = JsonUtils2.getInstance().fromJson(JsonUtils2.getInstance().toJson(grouList.get(i)), TestPaperItem.class);
                /**
                 * 组layout
                 */
                LinearLayout groupLayout = new LinearLayout(this);
                groupLayout.setOrientation(LinearLayout.VERTICAL);
                // A titled card is built for every item, and groupId becomes the section id of
                // each question placed in it. In the article branch, the card is attached only
                // when no card exists yet for the item's type.
                int groupId = View.generateViewId();
                groupLayout.setId(groupId);
                groupLayout.setBackgroundResource(R.drawable.shape_rect_r15_white);
                LinearLayout.LayoutParams groupLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                groupLp.leftMargin = ArmsUtils.dip2px(this, 15);
                groupLp.rightMargin = ArmsUtils.dip2px(this, 15);
                groupLp.topMargin = ArmsUtils.dip2px(this, 10);

                /**
                 * 组title
                 */
                TextView tvGroupTitle = new TextView(this);
                tvGroupTitle.setText(keyBean.getName());
                tvGroupTitle.setTextColor(getColor(R.color.common_test_group_title));
                LinearLayout.LayoutParams groupTitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                groupTitleLp.leftMargin = ArmsUtils.dip2px(this, 20);
                groupTitleLp.topMargin = ArmsUtils.dip2px(this, 15);
                groupTitleLp.bottomMargin = ArmsUtils.dip2px(this, 10);
                groupLayout.addView(tvGroupTitle, groupTitleLp);

                /**
                 * 组题目2
                 */
                if (!TextUtils.isEmpty(testPaperItem.getFrom()) || !TextUtils.isEmpty(testPaperItem.getDescribe())) {
                    /**
                     * 文章题目（type布局）
                     */
                    LinearLayout.LayoutParams typeLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout typeLayout = new LinearLayout(this);
                    typeLayout.setOrientation(LinearLayout.VERTICAL);
                    int typeLayoutId = View.generateViewId();
                    typeLayout.setId(typeLayoutId);
                    typeLayout.setBackgroundResource(R.drawable.shape_rect_top_bottom_r8_white);
                    typeLp.setMargins(ArmsUtils.dip2px(this, 15), ArmsUtils.dip2px(this, 10), ArmsUtils.dip2px(this, 15), ArmsUtils.dip2px(this, 15));
                    if (!TextUtils.isEmpty(testPaperItem.getFrom())) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        lp.topMargin = ArmsUtils.dip2px(this, 10);
                        TextView tvFrom = new TextView(this);
                        tvFrom.setText(testPaperItem.getFrom());
                        typeLayout.addView(tvFrom, lp);
                    }
                    if (!TextUtils.isEmpty(testPaperItem.getWriter())) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        TextView tvWriter = new TextView(this);
                        tvWriter.setText(testPaperItem.getWriter());
                        typeLayout.addView(tvWriter, lp);
                    }
                    if (!TextUtils.isEmpty(testPaperItem.getDescribe())) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.gravity = Gravity.CENTER;
                        lp.leftMargin = ArmsUtils.dip2px(this, 15);
                        lp.rightMargin = ArmsUtils.dip2px(this, 15);
                        lp.topMargin = ArmsUtils.dip2px(this, 10);
                        TextView tvDescribe = new TextView(this);
                        // Descriptions containing the closing d tag are rendered through
                        // HtmlSpanHelper at size 15, with 5 dp of bottom padding and 1.2x line
                        // spacing; other descriptions are shown as plain text.
                        if(testPaperItem.getDescribe().contains("</d>")){
                            CharSequence tempWord = HtmlSpanHelper.getInstance().
                                    getSpannedText(testPaperItem.getDescribe(),15.0f);
                            tvDescribe.setText(
                                    tempWord,TextView.BufferType.SPANNABLE);
                            tvDescribe.setPadding(0, 0, 0,
                                    ArmsUtils.dip2px(this, 5));
                            tvDescribe.setLineSpacing(2f,1.2f);
                        }else {
                            tvDescribe.setText(testPaperItem.getDescribe());
                        }
                        typeLayout.addView(tvDescribe, lp);
                    }
                    for (TestPaperItem.QuestionBean questionBean : testPaperItem.get_qd()) {
                        // Prefixes the question number; for example, number 3 with the text "Pick
                        // one" becomes "3.Pick one".
                        questionBean.setQuestion(String.format("%d.%s", questionBean.getNo(), questionBean.getQuestion()));
                        // An order value longer than two characters, such as ["A","B"], loses its
                        // brackets and quotes and becomes A and B, each followed by a line break.
                        // A bare [] is left unchanged.
                        if (!StringUtils.isEmpty(questionBean.getOrder()) && questionBean.getOrder().length() > 2) {
                            String newStr = questionBean.getOrder().replace("[", "").replace("]", "");
                            String[] newStr1 = newStr.split(",");
                            StringBuffer sb = new StringBuffer();
                            for (String ss : newStr1) {
                                ss = ss.replace("\"", "");
                                sb.append(ss);
                                sb.append("\n");
                            }
                            questionBean.setOrder(sb.toString());
                        }
                        Type listTest = new TypeToken<List<TestPaperDetailBean.SelectBean>>() {
                        }.getType();
                        // Each option becomes option.answer; for example, option A with answer red
                        // gives "A.red". Both the parsed beans and these strings are stored on the
                        // question before it goes to TestView.setData.
                        List<TestPaperDetailBean.SelectBean> selectBeans =  JsonUtils2.getInstance().fromJson(questionBean.getSelects(), listTest);
                        List<String> itemOps = new ArrayList<>();
                        for (TestPaperDetailBean.SelectBean selectBean : selectBeans) {
                            itemOps.add(String.format("%s.%s", selectBean.getOption(), selectBean.getAnswer()));
                        }
                        questionBean.setSelectBeanList(selectBeans);
                        questionBean.setSelectStringList(itemOps);
                        TestView testView = new TestView(this);
                        // scrollToQuestion finds this view again by its generated id, so the id is
                        // recorded at the same index as the question.
                        int id = View.generateViewId();
                        testView.setId(id);
                        questionViewIds.add(id);
                        testView.setData(1, questionBean, 1);
                        typeLayout.addView(testView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // The section id is the card that already holds this item's type, if there
                        // is one, or else this item's own card, which is attached below. itemTags
                        // stores the article block id so its offset can be added when scrolling.
                        questionLayoutIds.add(typeLayoutIds.get(testPaperItem.getType()) != null ? typeLayoutIds.get(testPaperItem.getType()) : groupId);
                        itemTags.add(typeLayoutId);
                        questionList.add(questionBean);
                    }
                    // The first item of a type attaches its card to the container and records it
                    // under that type. Later items of the type look that card up by id and add
                    // their blocks to it; this lookup works because the card is already in the
                    // view hierarchy.
                    if (typeLayoutIds.get(testPaperItem.getType()) != null) {
                        LinearLayout llParent = (LinearLayout) findViewById(typeLayoutIds.get(testPaperItem.getType()));
                        llParent.addView(typeLayout, typeLp);
                    } else {
                        groupLayout.addView(typeLayout, typeLp);
                        typeLayoutIds.put(testPaperItem.getType(), groupId);
                        ll.addView(groupLayout, groupLp);
                    }
                } else {
                    /**
                     * 组题目
                     */
                    List<TestPaperItem.QuestionBean> questionBeans = testPaperItem.get_qd();
                    // Plain items place each question straight into the item's own card, with 10
                    // dp side margins and 5 dp vertical margins, plus 10 dp under the last
                    // question. itemTags gets -1 because there is no article block to offset.
                    for (int j = 0; j < questionBeans.size(); j++) {
                        TestPaperItem.QuestionBean questionBean = questionBeans.get(j);
                        if (!StringUtils.isEmpty(questionBean.getOrder()) && questionBean.getOrder().length() > 2) {
                            String newStr = questionBean.getOrder().replace("[", "").replace("]", "");
                            String[] newStr1 = newStr.split(",");
                            StringBuffer sb = new StringBuffer();
                            for (String ss : newStr1) {
                                ss = ss.replace("\"", "");
                                sb.append(ss);
                                sb.append("\n");
                            }
                            questionBean.setOrder(sb.toString());
                        }
                        Type listTest = new TypeToken<List<TestPaperDetailBean.SelectBean>>() {
                        }.getType();
                        List<TestPaperDetailBean.SelectBean> selectBeans =  JsonUtils2.getInstance().fromJson(questionBean.getSelects(), listTest);
                        List<String> itemOps = new ArrayList<>();
                        for (TestPaperDetailBean.SelectBean selectBean : selectBeans) {
                            itemOps.add(String.format("%s.%s", selectBean.getOption(), selectBean.getAnswer()));
                        }
                        questionBean.setSelectBeanList(selectBeans);
                        questionBean.setSelectStringList(itemOps);
                        questionBean.setQuestion(String.format("%d.%s", questionBean.getNo(), questionBean.getQuestion()));
                        TestView testView = new TestView(this);
                        int id = View.generateViewId();
                        testView.setId(id);
                        questionViewIds.add(id);
                        testView.setData(1, questionBean, 1);
                        LinearLayout.LayoutParams testLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        testLp.setMargins(ArmsUtils.dip2px(this, 10), ArmsUtils.dip2px(this, 5), ArmsUtils.dip2px(this, 10), ArmsUtils.dip2px(this, 5));
                        if (j == questionBeans.size() - 1) {
                            testLp.bottomMargin = ArmsUtils.dip2px(this, 10);
                        }
                        groupLayout.addView(testView, testLp);
                        questionLayoutIds.add(groupId);
                        itemTags.add(-1);
                        questionList.add(questionBean);
                    }
                    // Plain items are not merged by type; each one adds its own titled card to the
                    // container.
                    ll.addView(groupLayout, groupLp);
                }
            }
        }
        // The strip lists questions in the same order as the three id lists, so an adapter
        // position can index them directly.
        testNumAdapter = new TestReportNumAdapter(questionList);
        rvTestNum.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTestNum.setAdapter(testNumAdapter);
        testNumAdapter.setOnItemClickListener((view, viewType, data, position) -> scrollToQuestion(position));
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Computes the physical diagonal in inches from the real pixel size and dpi. For example,
        // 1080 by 1920 pixels at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) is about
        // 5.5. The item decoration is then chosen by this size first and by the tablet check
        // second.
        double x = Math.pow(point.x / dm.xdpi, 2);
        double y = Math.pow(point.y / dm.ydpi, 2);
        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);
        if (screenInches > 15) {
            rvTestNum.addItemDecoration(new TestReportItemDecoration20(this));
        } else if (TabletChecker.isTablet(this)) {
            rvTestNum.addItemDecoration(new TestReportItemDecoration15(this));
        } else {
            rvTestNum.addItemDecoration(new TestReportItemDecoration31(this));
        }
        testNumAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_to_report})
    public void onClick(View view) {
        // iv_back closes the screen. tv_to_report hides the type 1 overlay early; because the
        // timer is cancelled, its onFinish no longer runs.
        switch (ViewHelper.getViewId(view)) {
            case R.id.iv_back:
                killMyself();
                break;
            case R.id.tv_to_report:
                hideEnterReport(TestReportDetailActivity.this);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stopping the animations and cancelling the timer keeps onTick and onFinish from touching
        // views after the activity is destroyed.
        super.onDestroy();
        if (enterReportAnim != null) {
            enterReportAnim.stop();
            enterReportAnim = null;
        }
        if (enterReportAnim2 != null) {
            enterReportAnim2.stop();
            enterReportAnim2 = null;
        }
        if(enterCountDownTimer!=null){
            enterCountDownTimer.cancel();
            enterCountDownTimer=null;
        }
    }

    /**
     * Acts only while the timer is set: it hides the type 1 overlay, cancels the timer and clears
     * the field, so repeated calls do nothing.
     */
    public static void hideEnterReport(TestReportDetailActivity activity) {
        if (activity.enterCountDownTimer != null) {
            activity.clEnterReport.setVisibility(View.GONE);
            activity.enterCountDownTimer.cancel();
            activity.enterCountDownTimer = null;
        }
    }

    /**
     * Same as hideEnterReport but for the type 2 overlay; both methods test and clear the same
     * timer field.
     */
    public static void hideEnterReport2(TestReportDetailActivity activity) {
        if (activity.enterCountDownTimer != null) {
            activity.clEnterReport2.setVisibility(View.GONE);
            activity.enterCountDownTimer.cancel();
            activity.enterCountDownTimer = null;
        }
    }

    /** A question number tapped in the strip: collapse the score header and scroll to that question. */
    public void scrollToQuestion(int position) {
        DialogManager.getInstance().reset();
        // The chosen position is stored here, and the notifyDataSetChanged at the end redraws the
        // strip with it.
        testNumAdapter.selectedPosition = position;
        // Collapse the app bar before scrolling to the selected question
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        // Setting the offset to minus the bar's height moves the bar fully off screen. Other
        // behaviour types are left as they are.
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-appBarLayout.getHeight());
        }
        // questionLayoutIds, itemTags and questionViewIds are read at the same position, so each
        // list needs an entry for every menu item. If the section view is missing, its top
        // counts as 0.
        View sectionView = (LinearLayout) findViewById(questionLayoutIds.get(position));
        int sectionTop;
        if (sectionView != null) {
            sectionTop = sectionView.getTop();
        } else {
            sectionTop = 0;
        }
        // Generated view ids are positive, so a tag above zero means the question sits in an
        // article block, and that block's top inside its card is added. Plain questions carry -1
        // and skip this step.
        int groupTop = itemTags.get(position).intValue() > 0
                ? sectionTop
                + ((LinearLayout) findViewById(itemTags.get(position).intValue())).getTop()
                : sectionTop;
        // getTop is relative to the direct parent, so the offsets are summed level by level. For
        // example, a card at 400, a block at 120 inside it and a question at 60 inside the block
        // give 580.
        int scrollY = ((TestView) findViewById(questionViewIds.get(position))).getTop() + groupTop;
        nestedScrollView.smoothScrollTo(0, scrollY);
        testNumAdapter.notifyDataSetChanged();
    }
}
