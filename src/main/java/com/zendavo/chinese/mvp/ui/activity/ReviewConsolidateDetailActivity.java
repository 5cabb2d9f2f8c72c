/*
 * Runs a multiple-choice review quiz. initData parses the intent's paper info, sets up the option
 * adapter, and asks the presenter either to resume an existing student paper or to create a test
 * first; showTestAdd then loads that test. showReviewPaper stores the questions, restores the
 * resume position, shows a two-second start banner, converts each question's JSON options and
 * renders the current question. Picking an option reveals the next button, which asks the
 * presenter for the answer. showAnswer marks the options and opens a bottom sheet whose button
 * calls nextQuestion. On the last question, showTestScoreAt picks a result dialog, and the static
 * handler methods map dialog action codes to closing, redoing wrong questions, re-adding the unit
 * test or loading extra practice.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.store.FastClickGuard;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.callback.ResultSelectionListener;
import app.ui.callback.UnitTestResultListener;
import app.di.component.CourseComponent;
import app.contract.StudyView;
import app.dialog.ReviewBottomSheetDialog;
import com.zendavo.chinese.event.ReviewTestStatusEvent;
import com.google.gson.reflect.TypeToken;
import app.store.DialogManager;
import app.store.JsonUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.AnswerBean;
import com.zendavo.chinese.http.model.ErrorQuestioningBean;
import com.zendavo.chinese.http.model.ReviewPaperBean;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.adapter.ReviewSelectAdapter;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestRedoResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.zalnotra.room.ViewHelper;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.DataHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能复习-复习巩固详情
**/
public class ReviewConsolidateDetailActivity extends BaseActivity<CoursePresenter> implements StudyView {

    /**
     * Keys for the intent extras read in initData; the page JSON is parsed into
     * ReviewPaperJsonBean.
     */
    public static final String INTENT_PAGE_JSON = "activity_key";   // 参数
    public static final String INTENT_PAPER_TYPE = "paper_type";  // 0 - 课程复习 1 - 错题复习
    /**
     * Read only when the paper type is 1; otherwise remainingNumber stays 0.
     */
    public static final String INTENT_NUMBER = "number";  // 剩余错题数目

    @BindView(R.id.tv_book)
    TextView tvBook;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.rv_select)
    RecyclerView rvSelect;
    @BindView(R.id.cl_start)
    ConstraintLayout clStart;
    @BindView(R.id.tv_start_desc)
    TextView tvStartDesc;

    public ReviewPaperJsonBean paperInfo;
    public ReviewPaperBean.TestStuPaper.Paper paper;
    public int paperType;  // 0 - 课程复习 1 - 错题复习
    public int remainingNumber;  // 剩余错题数目
    
    public List<ReviewPaperBean.TestStuPaper> testStuPapers;
    public List<ReviewPaperBean.TestStuPaper.QuestionBean> questionBeans;  // 题目
    /**
     * Zero-based index into questionBeans; the on-screen counter and progress bar show
     * currentIndex + 1.
     */
    public int currentIndex = 0;  // 当前第几道题
    public int questionCount;  // 题目总数

    /**
     * showCurrentQuestion clears and refills this same list with the current question's SelectBean
     * objects instead of assigning a new list.
     */
    public ArrayList optionList;   // 当前的选项
    /**
     * Starts at 1 and is incremented after every score result, so the second result sees 2.
     * handleRedoDialogAction action 1 resets it to 1, and showTestScoreAt uses it to choose a
     * dialog.
     */
    public int attemptCount = 1;  // 做题次数
    /**
     * Both values are set by the adapter's onSelect callback and passed to loadAnswer when next is
     * pressed.
     */
    public int selectedPosition;  // 选中了第几个答案
    public String selectedAnswer;  // 选中的答案
    public ReviewSelectAdapter selectAdapter;
    public ReviewBottomSheetDialog answerSheetDialog;
    public ReviewTestResultDialog resultDialog;  //第一次的结果dialog
    public ReviewTestRedoResultDialog redoResultDialog;  //第二次的结果dialog
    public CountDownTimer countDownTimer;  //倒计时
    /**
     * Holds the getF count of the first score group from the previous result, or paperInfo's value
     * on a first redo; the redo dialog displays it.
     */
    public int lastWrongNumber;  //上一次的错题数量

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the presenter through CourseComponent and injects it into mPresenter, which all
        // later requests in this activity go through.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new CourseComponent(appComponent, this).coursePresenterProvider.get());
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_review_consolidate_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        paperInfo = JsonUtils2.getInstance().fromJson(getIntent().getStringExtra(INTENT_PAGE_JSON), ReviewPaperJsonBean.class);
        paperType = getIntent().getIntExtra(INTENT_PAPER_TYPE, 0);
        // The remaining wrong-question count is read only for wrong-question review (type 1).
        if(paperType == 1) {
            remainingNumber = getIntent().getIntExtra(INTENT_NUMBER, 0);
        }

        // 初始化适配器
        optionList = new ArrayList<>();
        selectAdapter = new ReviewSelectAdapter(optionList);
        selectAdapter.setOnSelectClickListener(new ReviewSelectAdapter.OnSelectClickListener() {
            @Override
            public void onSelect(int position, String answer) {
                // Stores the answer on the current question bean. showAnswer later reads it, and
                // the back button uses it to tell whether the last question was already answered.
                // The next button is made visible and clickable only here.
                questionBeans.get(currentIndex).setStuAnswer(answer);
                selectedPosition = position;
                selectedAnswer = answer;
                ivNext.setVisibility(View.VISIBLE);
                ivNext.setClickable(true);

                // 刷新选项状态
                selectAdapter.selectedAnswers = answer;
                selectAdapter.notifyDataSetChanged();
            }
        });
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        rvSelect.setAdapter(selectAdapter);

        // 加载题目
        if(paperInfo.getLast_stu_paper_id() > 0) {
            // A positive last student paper id resumes that paper directly, passing 1 when
            // isDoWrong is set and 0 otherwise. With no such id, addTest runs first and
            // showTestAdd loads the created paper.
            mPresenter.loadReviewPaper(paperInfo.getLast_stu_paper_id(), paperInfo.isDoWrong() ? 1 : 0);
        } else {
            mPresenter.addTest(paperInfo.getPaperId());
        }

        // 初始化答案页
        answerSheetDialog = new ReviewBottomSheetDialog();
        // The sheet's button advances through nextQuestion; showAnswer recreates the sheet with
        // the same callback if this field is null.
        answerSheetDialog.setListener(() -> nextQuestion(this));
    }

    @Override
    public void onDestroy() {
        // Cancelling and clearing the timer stops its onFinish from touching clStart after
        // destruction; onFinish checks for null as well.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (answerSheetDialog != null) {
            answerSheetDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showMessage(String message) {

    }

    @OnClick({R.id.iv_back, R.id.iv_next})
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped here, on top of the listeners' own
        // debouncing.
        if(FastClickGuard.isFastClick(view.getId())){
            return;
        }

        int viewId = ViewHelper.getViewId(view);

        // The selection goes to the presenter, and the verdict comes back in showAnswer.
        if(viewId == R.id.iv_next) {  // 下一题
            // 显示答案
            mPresenter.loadAnswer(selectedPosition, selectedAnswer);
        }  else if(viewId == R.id.iv_back) {  // 关闭
            // Closes without confirmation only when the last question is showing and already has a
            // stored answer. For example, with 10 questions, currentIndex 9 and a stored answer,
            // the activity finishes at once; any other case asks first.
            if(currentIndex == questionCount - 1 && !TextUtils.isEmpty(questionBeans.get(questionCount - 1).getStuAnswer())) {  //如果是最后一道题并且已经做过，直接结束
                killMyself();
                return;
            }

            SimpleDialog simpleDialog = SimpleDialog.newDescInstance(getString(R.string.post_review_exit_desc));
            simpleDialog.mode = 2;
            simpleDialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                @Override
                public void onRightClick() {
                    simpleDialog.dismiss();
                }

                @Override
                public void onLeftClick() {
                    // Only the left button exits; the right button just dismisses the dialog.
                    simpleDialog.dismiss();
                    killMyself();
                }
            });
            simpleDialog.showDialog(getSupportFragmentManager());
        }
    }

    @Override
    public void showReviewPaper(ReviewPaperBean reviewPaperBean) {
        // Only the first TestStuPaper in the result supplies the paper, the questions and, later,
        // the score id.
        if(null != reviewPaperBean.getResult() && reviewPaperBean.getResult().size() > 0) {
            paper = reviewPaperBean.getResult().get(0).getPaper();
            testStuPapers = reviewPaperBean.getResult();
            if(null == testStuPapers.get(0).getQuestionBeans() || testStuPapers.get(0).getQuestionBeans().size() == 0) {
                showMessage(getString(R.string.review_empty));
                return;
            }
            questionBeans = testStuPapers.get(0).getQuestionBeans();
            // getLastNo is a one-based resume position, and 0 means start from the beginning. For
            // example, lastNo 4 gives currentIndex 3, so the fourth question is shown.
            if(testStuPapers.get(0).getLastNo() != 0) {
                currentIndex = testStuPapers.get(0).getLastNo() - 1;  //显示上一次做到第几题
            } else {
                currentIndex = 0;
            }
            questionCount = questionBeans.size();

            // 显示开始
            clStart.setVisibility(View.VISIBLE);
            // Wrong-question review or a redo shows a start text with the question count and keeps
            // tvDesc; a course review gets the plain text and hides tvDesc.
            if(paperType == 1 || paperInfo.isDoWrong()) {
                tvStartDesc.setText(getString(R.string.review_post_start, questionCount));
                tvDesc.setVisibility(View.VISIBLE);
            }else{
                tvStartDesc.setText(getString(R.string.review_post_start_1));
                tvDesc.setVisibility(View.GONE);
            }
            // A 2000 ms timer with 1000 ms ticks: onTick does nothing, and onFinish hides the
            // start banner.
            countDownTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        clStart.setVisibility(View.GONE);
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }

            };
            countDownTimer.start();

            // Paired with setProgress(currentIndex + 1) in showCurrentQuestion, so the bar is full
            // on the last question.
            progressBar.setMax(questionCount);

            // 整理数据
            for (ReviewPaperBean.TestStuPaper.QuestionBean questionBean: questionBeans) {
                // 选择列表
                TypeToken<List<TestPaperDetailBean.SelectBean>> typeToken = new SelectBeanListToken();
                // Each question's selects JSON string is parsed through SelectBeanListToken. Every
                // option becomes an "option. answer" string, so option "A" with answer "cat"
                // becomes "A. cat". Both lists are stored on the paper item, and showAnswer looks
                // up the correct option's text in the bean list.
                List<TestPaperDetailBean.SelectBean> selectList = (List<TestPaperDetailBean.SelectBean>) JsonUtils2.getInstance().gson.fromJson(questionBean.getPaperItem().getSelects(), typeToken.getType());

                ArrayList<String> strings = new ArrayList<>();

                for (TestPaperDetailBean.SelectBean bean: selectList) {
                    strings.add(String.format("%s. %s", bean.getOption(), bean.getAnswer()));
                }

                questionBean.getPaperItem().setSelectList(strings);
                questionBean.getPaperItem().setSelectBeanList(selectList);
            }

            showCurrentQuestion();
        } else {
            showMessage(getString(R.string.review_empty));
        }
    }

    /**
     * 启动考试
     */
    @Override
    public void showTestAdd(TestAddBean testAddBean) {
        // An existing student paper id takes priority over the newly created id, and either one is
        // loaded with 0 as the second argument.
        int unitId;
        if(testAddBean.getExistStuPaperId() > 0) {
            unitId = testAddBean.getExistStuPaperId();
        } else {
            unitId = testAddBean.getId();
        }
        mPresenter.loadReviewPaper(unitId, 0);
    }

    /**
     * 显示测试结果
     */
    @Override
    public void showTestScoreAt(int unitID, TestScoreBean testScore) {
        // The redo dialog is used when doing wrong questions, or on a repeat attempt of a
        // non-type-1 paper. Traced: type 0 on attempt 1 gives the first dialog and on attempt 2
        // the redo dialog; type 1 without doWrong always gives the first dialog.
        if (paperInfo.isDoWrong() || (attemptCount != 1 && paperType != 1)) {
            // On the first attempt of a redo started from the intent, no earlier result exists in
            // this activity, so the count comes from paperInfo.
            if(paperInfo.isDoWrong() && attemptCount == 1) {
                //首次点击重做，记录上次的错题数量
                lastWrongNumber = paperInfo.getLastWrongNumber();
            }

            // 错题相关的结果
            if (null == redoResultDialog) {
                redoResultDialog = new ReviewTestRedoResultDialog();
                // Each dialog and its listener are created on first use and reused; later results
                // only refresh the dialog's fields.
                redoResultDialog.setOnButtonClickListener(new UnitTestResultListener(this, unitID, 2));
            }

            redoResultDialog.testScore = testScore;
            redoResultDialog.title = String.format("《%s %s》", paper.getBook().getName(), paper.getBookUnit().getTitle());
            redoResultDialog.wrongCount = lastWrongNumber;
            redoResultDialog.showDialog(getSupportFragmentManager());
        } else {
            // 课程复习相关的结果
            if (null == resultDialog) {
                resultDialog = new ReviewTestResultDialog();
                resultDialog.setOnButtonClickListener(new ResultSelectionListener(this, unitID, 0));
            }
            String title;
            // Type 0 titles the dialog with book and unit. Otherwise the getT value of the first
            // score group is subtracted from remainingNumber: 12 remaining and T = 5 give a title
            // showing 7.
            if(paperType == 0) {
                title = String.format("《%s %s》", paper.getBook().getName(), paper.getBookUnit().getTitle());
            }else {
                int doRightNumber = testScore.getResult().getGroups().get(0).getT();
                remainingNumber -= doRightNumber;
                title = getString(R.string.fast_review_followup, remainingNumber);
            }
            resultDialog.setData(testScore, title, paperType, true);
            resultDialog.showDialog(getSupportFragmentManager());
        }
        // 记录本次的错题数量，作为下次错题练习的错题数量
        lastWrongNumber = testScore.getResult().getGroups().get(0).getF();

        // 通知状态变化
        EventBusManager.getInstance().post(new ReviewTestStatusEvent());

        // This runs after the dialog choice, so the next result is evaluated as a later attempt.
        // The getF count recorded just above becomes lastWrongNumber for the next redo dialog.
        attemptCount++;
    }

    /**
     * 展示答案
     */
    @Override
    public void showAnswer(AnswerBean answerBean) {
        boolean isCorrect = false;

        // The answer counts as correct only when getCorrect returns exactly 1.
        if(answerBean.getCorrect() == 1) {
            isCorrect = true;
        }

        // 播放对应的音频
        if (DataHelper.getIntergerSF(getApplicationContext(), "touch_sound") == 1) {
            // The sound plays only when the stored touch_sound preference equals 1.
            DialogManager.getInstance().play(DialogManager.getInstance().load(isCorrect ? R.raw.answer_correct : R.raw.answer_wrong, this));
        }

        // 刷新选项状态
        selectAdapter.selectedAnswers = null;
        // Clears the live selection and hands the adapter the student's stored answer plus the
        // correctness flag, so it can redraw the options in answered state.
        selectAdapter.correctAnswers = questionBeans.get(currentIndex).getStuAnswer();
        selectAdapter.isCorrect = isCorrect;
        selectAdapter.notifyDataSetChanged();

        // 显示bottomSheet答案
        Bundle bundle = new Bundle();
        bundle.putBoolean("right", isCorrect);
        // Finds the option whose letter equals the correct answer and formats it like the option
        // list. If none matches, no "answer" entry is put in the bundle.
        for (TestPaperDetailBean.SelectBean bean: questionBeans.get(currentIndex).getPaperItem().getSelectBeanList()) {
            if(bean.getOption().equals(answerBean.getCorrectAnswer())) {
                bundle.putString("answer", String.format("%s. %s", bean.getOption(), bean.getAnswer()));
                break;
            }
        }
        // On the last question the button reads as the report label. For example, with
        // questionCount 10 and currentIndex 9, 9 + 1 equals 10.
        bundle.putString("buttonDesc", getString(currentIndex + 1 == questionCount ? R.string.view_report : R.string.report_next));

        if (answerSheetDialog == null) {
            answerSheetDialog = new ReviewBottomSheetDialog();
            answerSheetDialog.setListener(() -> nextQuestion(this));
        }
        // The arguments are replaced before each show, so the sheet reflects the current question.
        answerSheetDialog.setArguments(bundle);
        answerSheetDialog.show(getSupportFragmentManager(), "ReviewBottomSheetDialog");

        // 通知状态变化
        EventBusManager.getInstance().post(new ReviewTestStatusEvent());
    }

    /**
     * 显示当前做到第几题
     */
    public void showCurrentQuestion() {
        // Wrong-question review takes the book and unit from the current question's own paper, not
        // from the paper field.
        if(paperType == 1) {
            tvBook.setVisibility(View.VISIBLE);
            tvBook.setText(String.format("《%s-%s》", questionBeans.get(currentIndex).getPaperItem().getPaper().getBook().getName(), questionBeans.get(currentIndex).getPaperItem().getPaper().getBookUnit().getTitle()));
        } else {
            tvBook.setVisibility(View.GONE);
        }
        // Counter text is built from currentIndex + 1, "/" and questionCount, with sizes chosen by
        // DeviceUtils.isTablet().
        SpanUtils spanUtils = new SpanUtils();
        // For example, currentIndex 2 and questionCount 10 give "3/10": the 3 is blue, and the
        // slash and 10 are white. Sizes are 22/22/19 on tablets and 15/15/12 otherwise.
        spanUtils.append(String.valueOf(currentIndex + 1));
        spanUtils.setForegroundColor(getResources().getColor(R.color.blue_9));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 22 : 15, true);
        spanUtils.append("/");
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 22 : 15, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        spanUtils.append(String.valueOf(questionCount));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 19 : 12, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        tvPageNum.setText(spanUtils.create());
        progressBar.setProgress(currentIndex + 1);
        tvQuestion.setText(questionBeans.get(currentIndex).getPaperItem().getQuestion());

        // Refills the shared option list in place with this question's SelectBean objects.
        optionList.clear();
        optionList.addAll(questionBeans.get(currentIndex).getPaperItem().getSelectBeanList());
        // 清空上一题的作答状态
        selectAdapter.selectedAnswers = null;
        selectAdapter.correctAnswers = null;
        selectAdapter.isCorrect = false;
        selectAdapter.index = questionBeans.get(currentIndex).getId();
        selectAdapter.notifyDataSetChanged();
    }


    @Override
    public void showErrorQuestioning(ErrorQuestioningBean errorQuestioningBean) {
        // The student paper id returned for extra practice is loaded with 0 as the second
        // argument, which goes back through showReviewPaper.
        mPresenter.loadReviewPaper(errorQuestioningBean.getStuPaperId(), 0);
    }

    /**
     * 下一题
     */
    public static void nextQuestion(ReviewConsolidateDetailActivity activity) {
        // The next button stays hidden and unclickable until onSelect fires for the new question.
        activity.ivNext.setVisibility(View.INVISIBLE);
        activity.ivNext.setClickable(false);
        // On the last question, the score is requested for the first TestStuPaper id and arrives
        // in showTestScoreAt; currentIndex is not advanced.
        if(activity.currentIndex + 1 == activity.questionCount) {  // 最后一题
            activity.mPresenter.loadStudentTestScore(activity.testStuPapers.get(0).getId());
        } else {
            activity.currentIndex++;
            activity.showCurrentQuestion();
        }
    }

    /**
     * Action 0 closes, action 2 reloads the given unit with 1 as the second argument, and any
     * other value does nothing.
     */
    public static void handleReviewResultAction(ReviewConsolidateDetailActivity activity, int unitId, int action){
        if(action == 0) {  // 关闭
            activity.killMyself();
        } else if(action == 2) {  // 复习错题
            activity.mPresenter.loadReviewPaper(unitId, 1);
        }
    }

    /**
     * @param unitID   试卷id
     * @param action     0关闭，1下一单元，2复习错题, 3我要加练
     */
    public static void handleRedoDialogAction(ReviewConsolidateDetailActivity activity, int unitID, int action){
        // Stops any answer sound before acting on the choice.
        DialogManager.getInstance().stop();
        if(action == 0) {  // 关闭
            activity.killMyself();
        } else if(action == 1) {  // 巩固单元
            // Action 1 resets the attempt count and clears doWrong, so the new test's first result
            // uses the first-result dialog. addTest then flows through showTestAdd and
            // showReviewPaper.
            activity.attemptCount = 1;
            activity.paperInfo.setDoWrong(false); // 从错题切换回来，继续做单元
            activity.mPresenter.addTest(activity.paper.getId());
        } else if(action == 2) {  // 复习错题
            // Setting doWrong makes showTestScoreAt use the redo dialog for the reloaded wrong
            // questions.
            activity.paperInfo.setDoWrong(true);
            activity.mPresenter.loadReviewPaper(unitID, 1);
        }else if(action == 3) {  // 我要加练
            // The result returns in showErrorQuestioning, which loads the returned student paper.
            activity.mPresenter.loadErrorQuestioning();
        }
    }
}
