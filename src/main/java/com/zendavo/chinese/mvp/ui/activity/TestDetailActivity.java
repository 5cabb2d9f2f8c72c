/*
 * Shows one test paper a question at a time and records the student's choices. initData asks the
 * presenter for the paper. showTestDetail then flattens the paper's groups into paperList, builds
 * one title tab per group and calls showCurrentQuestion. Each page move calls showCurrentQuestion
 * again to redraw the counter, tabs, arrows and the single reused TestQuestionView. onSelect edits
 * the current question's answer through the shared answerBuilder; leaving a page sends that answer
 * when the builder holds anything, then clears it. On the last question the commit button opens a
 * confirm dialog, and the score result leads to the report screen.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.store.DialogManager;
import app.store.JsonUtils2;


import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TestDetailBean;
import com.zendavo.chinese.http.model.TestGroupKeyBean;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestPaperItem;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.zendavo.chinese.mvp.ui.adapter.TestSelectAdapter;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.zendavo.chinese.mvp.ui.view.TestQuestionView;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;

import app.contract.TestView2;
import app.di.component.TestComponent;
import app.ui.callback.MultiTargetListener;
import app.ui.callback.TestDetailConfirmAction;

import com.zendavo.chinese.event.RefreshTestEvent;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.utils.Preconditions;

/**
 * 测试详情页面
 */
public class TestDetailActivity extends BaseActivity<TestPresenter> implements TestView2, TestSelectAdapter.OnSelectClickListener {
    /**
     * Filled in by TestDetailActivity_ViewBinding's constructor and set back to null by its
     * unbind.
     */
    @BindView(R.id.iv_test_start_bg)
    ImageView ivTestStartBg;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_pageNum)
    TextView tvPageNum;
    @BindView(R.id.fl_test)
    FrameLayout flTest;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.iv_previous)
    ImageView ivPrevious;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;

    public static final int PAGE_START = 0;

    public int currentIndex = 0;//当前题目索引
    public int questionCount;//总的试题数量
    public TestQuestionView questionView;//试题展示布局
    public int activityKey;//测试的key
    public ArrayList<TestPaperDetailBean> paperList;//包含答案的试题列表
    /**
     * Holds only the current page's edits: it is seeded from the saved answer on the first tap and
     * emptied on every page move, and a non-empty value is what makes a page move send the answer.
     */
    public final StringBuilder answerBuilder = new StringBuilder();//答案临时的拼接数组
    public int paperType = 1;//试卷类型

    //默认进入的页面动画
    public CountDownTimer startTimer;

    /**
     * One tab per question group, in qGroup order, created in showTestDetail.
     */
    public ArrayList<TextView> titleViews;
    /**
     * Maps a tab's generated view id to a question type from its group; every item of the group
     * overwrites the entry, so the last item's type is kept.
     */
    public HashMap<Integer, Integer> titleTypeMap;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_test_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Both extras default to 1 when absent.
        activityKey = intent.getIntExtra("activity_key", 1);
        paperType = intent.getIntExtra("paper_type", 1);

        paperList = new ArrayList<>();

        // Both arrows start disabled; showCurrentQuestion sets them from currentIndex once the
        // paper is shown.
        ivPrevious.setClickable(false);
        ivPrevious.setImageResource(R.drawable.test_page_previous_dis);
        ivNext.setClickable(false);
        ivNext.setImageResource(R.drawable.test_page_next_dis);

        // Created once and reused: each redraw detaches it from flTest, refills it and adds it
        // back.
        questionView = new TestQuestionView(this);
        questionView.setOnSelectClickListener(this);

        //加载试卷详情
        mPresenter.loadTestDetail(activityKey);

        //默认进入的页面动画
        ivTestStartBg.setVisibility(View.VISIBLE);
        // onTick does nothing, so only onFinish matters; it hides the intro background after 800
        // ms.
        startTimer = new CountDownTimer(800, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Clearing the field here also lets onDestroy skip its own cancel.
                if (startTimer != null) {
                    ivTestStartBg.setVisibility(View.GONE);
                    startTimer.cancel();
                    startTimer = null;
                }
            }
        };
        startTimer.start();

        titleViews = new ArrayList<>();
        titleTypeMap = new HashMap<>();
    }

    /**
     * Redraws the page for currentIndex. It needs paperList filled and questionCount set, so it
     * runs only after showTestDetail, and callers change currentIndex before calling it.
     */
    public void showCurrentQuestion() {
        flTest.removeAllViews();
        // Progress is 1-based against the max set in showTestDetail: index 2 of 10 questions shows
        // 3.
        progressBar.setProgress(currentIndex + 1);
        // Builds a counter such as "3/10": the current number in the highlight color, the slash
        // and the total in white, with the total slightly smaller; tablets get larger sizes.
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(String.valueOf(currentIndex + 1));
        spanUtils.setForegroundColor(getResources().getColor(R.color.page_num_current));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 22 : 15, true);
        spanUtils.append("/");
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 22 : 15, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        spanUtils.append(String.valueOf(questionCount));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 19 : 12, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        tvPageNum.setText(spanUtils.create());

        // A tab is lit when the current question's type is at least the type stored for that tab,
        // so when types rise group by group, every tab up to the current group is lit.
        int type = paperList.get(currentIndex).getType();
        for (TextView titleView : titleViews) {
            titleView.setSelected(type >= titleTypeMap.get(titleView.getId()));
            titleView.setTextColor(type >= titleTypeMap.get(titleView.getId()) ? getColor(R.color.white) : getColor(R.color.color_tab_unselected));
        }

        // Removing and then re-adding the same view lets one TestQuestionView serve every page.
        questionView.setData(0, paperList.get(currentIndex), paperType);
        flTest.addView(questionView);

        // Previous is live from the second question on; on the last question Next is disabled and
        // the commit button takes its place.
        if (currentIndex > 0) {
            ivPrevious.setClickable(true);
            ivPrevious.setImageResource(R.drawable.test_page_previous);
        } else {
            ivPrevious.setClickable(false);
            ivPrevious.setImageResource(R.drawable.test_page_previous_dis);
        }

        if (currentIndex == questionCount - 1) {
            ivNext.setClickable(false);
            ivNext.setImageResource(R.drawable.test_page_next_dis);
            tvCommit.setVisibility(View.VISIBLE);
        } else {
            ivNext.setClickable(true);
            tvCommit.setVisibility(View.GONE);
            ivNext.setImageResource(R.drawable.test_page_next);
        }
    }

    /**
     * Uses only the first student paper. Its paperMap holds name, id and qNum, a JSON string
     * qGroup listing the groups, and one item list per group under that group's qkey.
     */
    @Override
    public void showTestDetail(TestDetailBean testDetailBean) {
        TestDetailBean.TestStuPaper testStuPaper = testDetailBean.getTestStuPapers().get(0);
        if (testStuPaper.getLast_no() != 0) {//不等于0说明已经提交过答案，那么需要从第last_no个问题开始答题
            // last_no is 1-based, so last_no 5 resumes at index 4.
            currentIndex = testDetailBean.getTestStuPapers().get(0).getLast_no() - 1;
        }
        Map<String, Object> paperMap = testStuPaper.getPaperMap();

        String name = (String) paperMap.get("name");
        TestGroupKeyBean[] qGroup = GsonUtils.fromJson((String) paperMap.get("qGroup"), new TypeToken<TestGroupKeyBean[]>() {
        }.getType());
        // These map numbers arrive as Double, so they are cast and then truncated to int.
        int id = ((Double) paperMap.get("id")).intValue();
        questionCount = ((Double) paperMap.get("qNum")).intValue();
        progressBar.setMax(questionCount);

        // showCurrentQuestion at the end removes this again and re-adds it.
        flTest.addView(questionView);

        // paperList grows in group order, then item order, then question order, and that order is
        // what currentIndex walks through.
        for (int i = 0; i < qGroup.length; i++) {
            List qData = (List) paperMap.get(qGroup[i].getQkey());

            // The generated id keys titleTypeMap, tying this tab to its group's type.
            int viewId = View.generateViewId();
            TextView titleView = new TextView(this);
            titleView.setId(viewId);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(qGroup[i].getName());
            // Any tab whose name equals the last group's name gets the alternate background.
            titleView.setBackgroundResource(qGroup[i].getName().equals(qGroup[qGroup.length - 1].getName()) ? R.drawable.selector_test_type2 : R.drawable.selector_test_type);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            llTitle.addView(titleView, params);
            titleViews.add(titleView);
            for (int j = 0; j < qData.size(); j++) {
                // Each raw item is serialized back to JSON and parsed again as a TestPaperItem.
                TestPaperItem testPaperItem = JsonUtils2.getInstance().fromJson(JsonUtils2.getInstance().toJson(qData.get(j)), TestPaperItem.class);
                titleTypeMap.put(viewId, testPaperItem.getType());

                List<TestPaperItem.QuestionBean> _qd = testPaperItem.get_qd();
                for (TestPaperItem.QuestionBean q : _qd) {
                    // Prefixes the number: no 3 with question "text" becomes "3.text".
                    q.setQuestion(String.format("%d.%s", q.getNo(), q.getQuestion()));
                    // Values longer than two characters are read as an array. For example,
                    // ["x","y"] loses its brackets and quotes and becomes "x\ny\n", one line per
                    // entry with a trailing newline; "[]" and empty values stay as they are.
                    if (!StringUtils.isEmpty(q.getOrder()) && q.getOrder().length() > 2) {
                        String[] split = q.getOrder().replace("[", "").replace("]", "").split(",");
                        StringBuffer orderBuffer = new StringBuffer();
                        for (String s : split) {
                            orderBuffer.append(s.replace("\"", ""));
                            orderBuffer.append("\n");
                        }
                        q.setOrder(orderBuffer.toString());
                    }
                    // Flattens the item-level fields (type, describe, from, writer) and the
                    // question fields into one entry per question.
                    TestPaperDetailBean testPaperDetailBean = new TestPaperDetailBean();
                    testPaperDetailBean.setId(q.getId());
                    testPaperDetailBean.setType(testPaperItem.getType());
                    testPaperDetailBean.setDescribe(testPaperItem.getDescribe());
                    testPaperDetailBean.setFrom(testPaperItem.getFrom());
                    testPaperDetailBean.setWriter(testPaperItem.getWriter());
                    testPaperDetailBean.setNo(q.getNo());
                    testPaperDetailBean.setQuestion(q.getQuestion());
                    testPaperDetailBean.setOrder(q.getOrder());
                    testPaperDetailBean.setSelects(q.getSelects());
                    testPaperDetailBean.setAnswer(q.getAnswer());
                    List<TestPaperItem.QuestionBean.StuAnswer> stuAnswerList = q.getStuAnswerList();
                    // Only the first saved answer is kept; with none, the bean keeps its default
                    // stuAnswer.
                    if (stuAnswerList != null && stuAnswerList.size() != 0) {
                        testPaperDetailBean.setStuAnswer(stuAnswerList.get(0));
                    }
                    testPaperDetailBean.setExplain(q.getExplain());
                    testPaperDetailBean.setMcq(q.getMcq());
                    // selects is a JSON array of options; each option becomes a display string
                    // such as "A.text", stored next to the parsed beans.
                    List<TestPaperDetailBean.SelectBean> selectBeanList = JsonUtils2.getInstance().gson.fromJson(q.getSelects(), new TypeToken<List<TestPaperDetailBean.SelectBean>>() {
                    }.getType());
                    ArrayList<String> selectList = new ArrayList<>();
                    for (TestPaperDetailBean.SelectBean selectBean : selectBeanList) {
                        selectList.add(String.format("%s.%s", selectBean.getOption(), selectBean.getAnswer()));
                    }
                    testPaperDetailBean.setSelectStringList(selectList);
                    testPaperDetailBean.setSelectBeanList(selectBeanList);
                    paperList.add(testPaperDetailBean);
                }
            }
        }

        // Draws currentIndex, which may be the resumed position set above.
        showCurrentQuestion();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the TestComponent from the app component and this view, then injects its
        // presenter into mPresenter.
        BaseActivity_MembersInjector.injectMPresenter(this, new TestComponent(appComponent, this).testPresenterProvider.get());
    }

    @Override
    public void showMessage(String message) {
        // A null message fails here rather than reaching the snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @OnClick({R.id.iv_previous, R.id.iv_next, R.id.iv_test_close, R.id.tv_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_previous:
                // Guards the first index even though the arrow is disabled there.
                if (currentIndex == 0) return;
                // A non-empty builder means an option was tapped on this page. The answer, already
                // copied into stuAnswer by onSelect, is sent sorted, so "CA" goes out as "AC".
                if (!TextUtils.isEmpty(answerBuilder)) {
                    mPresenter.submitAnswers(paperList.get(currentIndex).getStuAnswer().getId(), sortLetters(paperList.get(currentIndex).getStuAnswer().getStu_answer()));
                }
                // Cleared so the next page starts with no carried-over edits.
                answerBuilder.setLength(0);
                currentIndex--;
                showCurrentQuestion();
                break;
            case R.id.iv_next:
                if (currentIndex == questionCount - 1) return;
                if (!TextUtils.isEmpty(answerBuilder)) {
                    mPresenter.submitAnswers(paperList.get(currentIndex).getStuAnswer().getId(), sortLetters(paperList.get(currentIndex).getStuAnswer().getStu_answer()));
                }
                answerBuilder.setLength(0);
                // Leaving the first question also posts a RefreshTestEvent.
                if (currentIndex == 0) {
                    EventBusManager.getInstance().post(new RefreshTestEvent());
                }
                currentIndex++;
                showCurrentQuestion();
                break;
            case R.id.tv_commit:
                if (currentIndex == questionCount - 1) {//最后一个问题，点击进入交卷
                    // Counts questions with an empty saved answer and remembers the first one;
                    // with indexes 1 and 4 unanswered, the count is 2 and firstIndex is 1.
                    int unfinishedCount = 0;
                    int firstIndex = -1;
                    for (int i = 0; i < questionCount; i++) {
                        if (TextUtils.isEmpty(paperList.get(i).getStuAnswer().getStu_answer())) {
                            unfinishedCount++;
                            if (firstIndex == -1) firstIndex = i;
                        }
                    }
                    CommonDialog commonDialog;
                    // With gaps, the dialog shows only the return button and its action receives
                    // firstIndex; with no gaps, it shows cancel and confirm buttons handled by
                    // MultiTargetListener.
                    if (unfinishedCount > 0) {//还有未完成的题目
                        commonDialog = CommonDialog.newInstanceWithButtons(getString(R.string.exam_submit_title), getString(R.string.exam_unfinished_tip, Integer.valueOf(unfinishedCount)), null, getString(R.string.return_to_answer));
                        commonDialog.negativeHidden = true;
                        commonDialog.positiveBackground = R.drawable.shape_gray_10_c2;
                        commonDialog.setOnOptionClickListener(new TestDetailConfirmAction(this, commonDialog, firstIndex));
                    } else {
                        commonDialog = CommonDialog.newInstanceWithButtons(getString(R.string.exam_submit_title), getString(R.string.exam_submit_tip), getString(R.string.cancel), getString(R.string.exam_confirm));
                        commonDialog.negativeBackground = R.drawable.shape_gray_10_c2;
                        commonDialog.positiveBackground = R.drawable.shape_yellow_10;
                        commonDialog.setOnOptionClickListener(new MultiTargetListener(this, commonDialog));
                    }
                    commonDialog.showDialog(getSupportFragmentManager());
                }
                break;
            case R.id.iv_test_close:
                // Closes the screen without sending the current page's pending edits.
                killMyself();
                break;
            default:
                break;
        }
    }

    /**
     * A static confirm step that takes the activity explicitly and works on currentIndex, which is
     * the last question on the commit path. If that question has an answer, it is sent through
     * submitTest and the builder is cleared; otherwise only the result is requested.
     */
    public static void submitCurrentAnswer(TestDetailActivity context, CommonDialog commonDialog) {
        commonDialog.dismiss();
        //如果最后一个问题填写答案，那么就去提交试卷
        if (!TextUtils.isEmpty(context.paperList.get(context.currentIndex).getStuAnswer().getStu_answer())) {
            //提交答案
            context.mPresenter.submitTest(context.paperList.get(context.currentIndex).getStuAnswer().getId(), context.activityKey, sortLetters(context.paperList.get(context.currentIndex).getStuAnswer().getStu_answer()));
            context.answerBuilder.setLength(0);
        } else {
            //直接去交卷
            context.mPresenter.loadTestResult(context.activityKey);
        }
    }

    /**
     * Sorts the characters so the answer does not depend on tap order: "DBA" becomes "ABD", and
     * null or empty input gives "".
     */
    public static String sortLetters(String letters) {
        if (!TextUtils.isEmpty(letters)) {
            char[] arr = letters.toCharArray();
            Arrays.sort(arr);
            return new String(arr);
        }
        return "";
    }

    /**
     * Toggles selectString in the current question's answer; after each tap, answerBuilder and
     * stuAnswer hold the same text.
     */
    @Override
    public void onSelect(TestPaperItem.QuestionBean.StuAnswer stuAnswer, String selectString, int questionType) {
        DialogManager.getInstance().handleSelect();
        if (!TextUtils.isEmpty(stuAnswer.getStu_answer())) {
            //为了修改答案,初始需要将该题的答案赋值给StringBuilder
            if (answerBuilder.length() == 0) {
                // Seeds only once per page, since page moves empty the builder.
                answerBuilder.append(stuAnswer.getStu_answer());
            }
            //如果已作答的答案包含该选项，则取消选择此答案
            if (stuAnswer.getStu_answer().contains(selectString)) {
                // deleteCharAt removes one character at the first match: with a saved "AC", a tap
                // on A leaves "C".
                int i = answerBuilder.indexOf(selectString);
                answerBuilder.deleteCharAt(i);
            } else {
                //如果是单选并且已经过一次选择记录，则置空
                if (questionType == 0 && answerBuilder.length() > 0) {
                    // Single choice replaces the answer: saved "B" and a tap on D give "D". Other
                    // types append, so "A" plus C gives "AC".
                    answerBuilder.setLength(0);
                }
                answerBuilder.append(selectString);
            }
        } else {//为了第一次选择
            answerBuilder.append(selectString);
        }
        //将对应索引处的作答保存到内存中
        stuAnswer.setStu_answer(answerBuilder.toString());
    }

    @Override
    public void showTestScoreAt(int position, TestScoreBean testScoreBean) {
        // Posts RefreshTestEvent before opening the report.
        EventBusManager.getInstance().post(new RefreshTestEvent());
        TestScoreBean.ResultBean resultBean = testScoreBean.getResult();
        Intent intent = new Intent(this, TestReportDetailActivity.class);
        // Paper type 2 sends the group list as parcelables under stu_score; other types send the
        // single stu_score value under the same key.
        if (resultBean.getPaper_type() == 2) {
            intent.putParcelableArrayListExtra("stu_score", (ArrayList) resultBean.getGroups());
        } else {
            intent.putExtra("stu_score", resultBean.getStu_score());
        }
        // The position argument goes out under the stu_paper_id key.
        intent.putExtra("stu_paper_id", position);
        intent.putExtra("paper_type", resultBean.getPaper_type());
        intent.putExtra("level", resultBean.getLevel());
        intent.putExtra("show_animation", true);
        ArmsUtils.startActivity(intent);
        finish();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending intro timer so its onFinish cannot touch views after destroy.
        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }
    }
}
