/*
 * Runs a multiple-choice test one question at a time and reports the score in a dialog. initData
 * reads the intent extras and either asks the presenter to add a test with loadTestAddInfo or
 * loads an existing student paper. showTestAdd then loads the paper, and showUnitPaper parses
 * every question's options and draws the current one. Picking an option reveals the next button,
 * which submits the answer; showSubmitSuccess marks the result and opens a bottom sheet whose
 * listener calls showNextQuestion. After the last question loadTestResult is called, and
 * showTestScore picks one of three dialogs whose buttons close, retry or reload the paper.
 */
package com.zendavo.chinese.mvp.ui.activity;

import app.store.FastClickGuard;
import com.blankj.utilcode.util.DeviceUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.TestView2;
import app.di.component.TestComponent;
import app.dialog.ReviewBottomSheetDialog;
import app.store.DialogManager;
import app.store.JsonUtils2;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.SuccessBean;
import com.zendavo.chinese.http.model.TestAddBean;
import com.zendavo.chinese.http.model.TestGroupBean;
import com.zendavo.chinese.http.model.TestPaperDetailBean;
import com.zendavo.chinese.http.model.TestScoreBean;
import com.zendavo.chinese.http.model.UnitPaperBean;
import com.zendavo.chinese.mvp.presenter.TestPresenter;
import com.zendavo.chinese.mvp.ui.adapter.ReviewSelectAdapter;
import com.zendavo.chinese.mvp.ui.adapter.TestSelectAdapter;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestRedoResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.ReviewTestResultDialog;
import com.zendavo.chinese.mvp.ui.dialog.SimpleDialog;
import com.zendavo.chinese.mvp.ui.dialog.UnitTestRewardDialog;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.DataHelper;
import com.jess.arms.utils.Preconditions;

import com.zendavo.chinese.event.RefreshTestEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * The callbacks share state through these fields: questions and currentIndex pick the shown
 * question, selectBeans holds the options handed to the adapter, and type together with
 * attemptCount decide which result dialog showTestScore opens.
 */
public class TestUnitDetailActivity extends BaseActivity<TestPresenter> implements TestSelectAdapter.OnSelectClickListener, TestView2 {
    @BindView(R.id.cl_start)
    ConstraintLayout clStart;
    @BindView(R.id.tv_start_desc)
    TextView tvStartDesc;
    @BindView(R.id.tv_question)
    TextView tvQuestion;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.pb)
    ProgressBar progressBar;
    @BindView(R.id.tv_page_num)
    TextView tvPageNum;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.rv_select)
    RecyclerView rvSelect;
    public UnitTestRewardDialog rewardDialog;
    public ReviewTestResultDialog resultDialog;
    public ReviewTestRedoResultDialog redoResultDialog;
    public UnitPaperBean.UnitPaper.Paper paper;
    public UnitPaperBean.UnitPaper unitPaper;
    public List<UnitPaperBean.UnitPaper.QuestionBean> questions;
    /**
     * Handed to the adapter in initData; refreshQuestionView clears and refills it with the
     * current question's options before notifying the adapter.
     */
    public ArrayList<TestPaperDetailBean.SelectBean> selectBeans;
    public ReviewSelectAdapter adapter;
    public int currentIndex; //当前进行到了第几题
    public int totalCount; //总共多少题
    /**
     * Read from the intent, then changed by the dialog handlers: 1 reloads a student paper in
     * group mode and 2 requests the paper again. Only type 1 shows tvDesc and the group intro
     * text.
     */
    public int type;
    public int paperId; //试卷ID(没做过)
    public int stuPaperId; //学生试卷ID(做过)
    public int number; //小组错题数量
    public int currentGroup; //当前小组错题数量
    public int selectedIndex;
    public String selectedAnswer; //选择答案
    public ReviewBottomSheetDialog bottomSheetDialog;
    /**
     * Incremented after every score; any value above 1 sends showTestScore to the redo dialog, and
     * the retry buttons set it back to 1.
     */
    public int attemptCount = 1; //试做次数
    public CountDownTimer countDownTimer;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.act_test_unit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Missing extras default to 0, and a stuPaperId of 0 means there is no student paper yet.
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        paperId = intent.getIntExtra("paper_id", 0);
        stuPaperId = intent.getIntExtra("stu_paper_id", 0);
        number = intent.getIntExtra("number", 0);
        selectBeans = new ArrayList<>();
        adapter = new ReviewSelectAdapter(selectBeans);
        // Tapping an option stores it on the current question and in selectedIndex and
        // selectedAnswer for the next-button submit, then shows the next button and highlights the
        // choice.
        adapter.setOnSelectClickListener((index, selectedAnswer) -> {
            questions.get(currentIndex).setStuAnswer(selectedAnswer);
            this.selectedIndex = index;
            this.selectedAnswer = selectedAnswer;
            ivNext.setVisibility(View.VISIBLE);
            ivNext.setClickable(true);
            adapter.selectedAnswers = selectedAnswer;
            adapter.notifyDataSetChanged();
        });
        rvSelect.setLayoutManager(new LinearLayoutManager(this));
        rvSelect.setAdapter(adapter);
        // With a student paper id, type 2 still adds the test by paperId, type 1 loads the student
        // paper in mode 1 and any other type in mode 0. Without one, the test is always added
        // first.
        if (stuPaperId != 0) {
            if (type == 2) {
                mPresenter.loadTestAddInfo(paperId);
            } else if (type == 1) {
                mPresenter.loadUnitPaper(stuPaperId, 1);
            } else {
                mPresenter.loadUnitPaper(stuPaperId, 0);
            }
        } else {
            mPresenter.loadTestAddInfo(paperId);
        }

        // Rebuilt in showSubmitSuccess after onDestroy has cleared it; its listener moves on to
        // the next question.
        bottomSheetDialog = new ReviewBottomSheetDialog();
        bottomSheetDialog.setListener(() -> showNextQuestion(this));
    }

    @OnClick({R.id.iv_exit, R.id.iv_next})
    public void onClick(View view) {
        // When FastClickGuard reports a fast click for this view id, the click is dropped.
        if (FastClickGuard.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_exit:
                // Leaves at once only when the last question already has a stored answer;
                // otherwise it asks first. Example: with 10 questions, currentIndex 9 and an
                // answer stored, the page closes directly.
                if (currentIndex == totalCount - 1 && !TextUtils.isEmpty(questions.get(totalCount - 1).getStuAnswerObj().getStuAnswer())) {
                    killMyself();
                } else {
                    SimpleDialog dialog = SimpleDialog.newDescInstance(getString(R.string.tips_quit_homework));
                    dialog.mode = 2;
                    // The left button quits the test; the right one only closes the dialog.
                    dialog.setListener(new SimpleDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onLeftClick() {
                            dialog.dismiss();
                            killMyself();
                        }

                        @Override
                        public void onRightClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDialog(getSupportFragmentManager());
                }
                break;
            case R.id.iv_next:
                // Copies the choice into the question's answer object, which the exit check reads,
                // then submits the selected index and answer.
                questions.get(currentIndex).getStuAnswerObj().setStuAnswer(selectedAnswer);
                mPresenter.submitAnswers(selectedIndex, selectedAnswer);
                break;
        }
    }


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Takes the presenter from a new TestComponent and injects it into mPresenter, which every
        // load below goes through.
        BaseActivity_MembersInjector.injectMPresenter(this, new TestComponent(appComponent, this).testPresenterProvider.get());
    }

    @Override
    public void showMessage(String message) {
        // A null message throws here; any other message shows as a long toast.
        Preconditions.checkNotNull(message);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(message);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void showTestAdd(TestAddBean testAddBean) {
        EventBusManager.getInstance().post(new RefreshTestEvent());
        // An existing student paper id above 0 is reused; otherwise the id of the newly added
        // paper is loaded, both in mode 0.
        if (testAddBean.getExistStuPaperId() > 0) {
            mPresenter.loadUnitPaper(testAddBean.getExistStuPaperId(), 0);
        } else {
            mPresenter.loadUnitPaper(testAddBean.getId(), 0);
        }
    }

    @Override
    public void showUnitPaper(UnitPaperBean unitPaperBean) {
        // A null or empty paper list hides the intro panel, shows a no-data toast and closes the
        // page.
        if (unitPaperBean.getUnitPapers() == null || unitPaperBean.getUnitPapers().isEmpty()) {
            clStart.setVisibility(View.GONE);
            showMessage(getString(R.string.tips_no_data));
            killMyself();
        } else {
            // Only the first paper in the list is used.
            unitPaper = unitPaperBean.getUnitPapers().get(0);
            paper = unitPaper.getPaper();
            questions = unitPaper.getQuestions();
            // lastNo is 1-based and 0 means not started, so lastNo 3 resumes at index 2 and the
            // counter shows 3/N.
            if (unitPaper.getLastNo() != 0) {
                currentIndex = unitPaper.getLastNo() - 1;
            } else {
                currentIndex = 0;
            }
            totalCount = questions.size();
            // The bar's max equals the question count, so a progress of currentIndex + 1 fills it
            // on the last question.
            progressBar.setMax(totalCount);
            if (type == 1) {
                tvStartDesc.setText(getString(R.string.tips_group_test_desc, totalCount));
                tvDesc.setVisibility(View.VISIBLE);
            } else {
                tvStartDesc.setText(getString(R.string.tips_unit_test_desc));
                tvDesc.setVisibility(View.GONE);
            }
            // Keeps the intro panel up for two seconds, then hides it and clears the field; the
            // tick callback does nothing. onDestroy cancels the timer if the page closes first.
            countDownTimer = new CountDownTimer(2000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                // 倒计时结束时执行
                @Override
                public void onFinish() {
                    if (countDownTimer != null) {
                        clStart.setVisibility(View.GONE);
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }.start();
            // Each question's selects string is parsed with Gson into option beans, and the
            // display list joins option and text: option B with text apple becomes "B. apple".
            for (UnitPaperBean.UnitPaper.QuestionBean question : questions) {
                List<TestPaperDetailBean.SelectBean> selectBeanList = JsonUtils2.getInstance().gson.fromJson(question.getSelects(), new SelectBeanListType().getType());
                ArrayList<String> selectList = new ArrayList<>();
                for (TestPaperDetailBean.SelectBean selectBean : selectBeanList) {
                    selectList.add(String.format("%s. %s", selectBean.getOption(), selectBean.getAnswer()));
                }
                question.setSelectList(selectList);
                question.setSelectBeanList(selectBeanList);
            }
            // Draws the question at currentIndex, which may be a resumed one.
            refreshQuestionView();
        }
    }

    /**
     * Redraws the counter, progress bar, question text and options for currentIndex, and clears
     * the adapter's answer marks so no earlier result shows. The counter is one span: the current
     * number in the accent colour, a slash, then a smaller total. Sizes are in dp and larger on
     * tablets (22, 22, 19 against 15, 15, 12).
     */
    public void refreshQuestionView() {
        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append(String.valueOf(currentIndex + 1));
        spanUtils.setForegroundColor(getResources().getColor(R.color.color_FFB631));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 22 : 15, true);
        spanUtils.append("/");
        spanUtils.setFontSize(!DeviceUtils.isTablet() ? 15 : 22, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        spanUtils.append(String.valueOf(totalCount));
        spanUtils.setFontSize(DeviceUtils.isTablet() ? 19 : 12, true);
        spanUtils.setForegroundColor(getResources().getColor(R.color.white));
        tvPageNum.setText(spanUtils.create());
        progressBar.setProgress(currentIndex + 1);
        tvQuestion.setText(questions.get(currentIndex).getQuestion());
        selectBeans.clear();
        selectBeans.addAll(questions.get(currentIndex).getSelectBeanList());
        adapter.correctAnswers = null;
        adapter.selectedAnswers = null;
        adapter.isCorrect = false;
        adapter.index = questions.get(currentIndex).getStuAnswerObj().getId();
        adapter.notifyDataSetChanged();
    }

    // Moves on to the next question, or finishes the paper after the last one
    public static void showNextQuestion(TestUnitDetailActivity activity) {
        // The next button stays hidden until a new option is chosen.
        activity.ivNext.setVisibility(View.INVISIBLE);
        activity.ivNext.setClickable(false);
        int next = activity.currentIndex + 1;
        // Past the last question, the result is requested for the student paper: with 10
        // questions, index 9 gives next 10, so nothing more is drawn.
        if (next == activity.totalCount) {
            activity.mPresenter.loadTestResult(activity.unitPaper.getId());
        } else {
            activity.currentIndex = next;
            activity.refreshQuestionView();
        }
    }

    // Button 0 closes the page, button 2 reloads the student paper with type 1
    public static void onRewardDialogClick(TestUnitDetailActivity activity, int stuPaperId, int which) {
        if (which == 0) {
            activity.killMyself();
        } else if (which == 2) {
            // Setting type 1 makes the next score go to the redo dialog.
            activity.type = 1;
            activity.mPresenter.loadUnitPaper(stuPaperId, 1);
        }
    }

    // Button 0 closes the page, button 1 requests the paper again, button 2 reloads the student paper with type 1
    public static void onResultDialogClick(TestUnitDetailActivity activity, int stuPaperId, int which) {
        // Stops DialogManager, the same object that plays the answer sounds, before acting on the
        // button.
        DialogManager.getInstance().stop();
        if (which == 0) {
            activity.killMyself();
        } else if (which == 1) {
            // Type 2 with attemptCount back at 1 starts over by adding the test for the same
            // paper, so the next score shows the plain result dialog again.
            activity.type = 2;
            activity.attemptCount = 1;
            activity.mPresenter.loadTestAddInfo(activity.paper.getId());
        } else if (which == 2) {
            activity.type = 1;
            activity.mPresenter.loadUnitPaper(stuPaperId, 1);
        }
    }

    // Button 0 closes the page, button 1 requests the paper again, button 2 reloads the student paper with type 1
    public static void onRedoResultDialogClick(TestUnitDetailActivity activity, int stuPaperId, int which) {
        DialogManager.getInstance().stop();
        if (which == 0) {
            activity.killMyself();
        } else if (which == 1) {
            activity.attemptCount = 1;
            activity.type = 2;
            activity.mPresenter.loadTestAddInfo(activity.paper.getId());
        } else if (which == 2) {
            // Type 1 sends the next score for this reloaded paper to the redo dialog.
            activity.type = 1;
            activity.mPresenter.loadUnitPaper(stuPaperId, 1);
        }
    }


    @Override
    public void showSubmitSuccess(SuccessBean successBean) {
        // A correct value of 1 means right; any other value counts as wrong.
        boolean isRight = successBean.getCorrect() == 1;
        // Sounds play only when the stored touch_sound flag is 1.
        if (DataHelper.getIntergerSF(getApplicationContext(), "touch_sound")==1){
            DialogManager.getInstance().play(DialogManager.getInstance().load(isRight?R.raw.right:R.raw.error,this));
        }
        // Switches the adapter from highlighting the selection to showing the stored answer with
        // its right or wrong mark.
        adapter.selectedAnswers = null;
        adapter.correctAnswers = questions.get(currentIndex).getStuAnswer();
        adapter.isCorrect = isRight;
        adapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putBoolean("right", isRight);
        List<TestPaperDetailBean.SelectBean> selectBeanList = questions.get(currentIndex).getSelectBeanList();
        // The sheet gets the option whose letter equals the correct answer, formatted like the
        // option list; if no option matches, no answer string is set.
        for (TestPaperDetailBean.SelectBean selectBean : selectBeanList) {
            if (selectBean.getOption().equals(successBean.getCorrectAnswer())) {
                bundle.putString("answer", String.format("%s. %s", selectBean.getOption(), selectBean.getAnswer()));
                break;
            }
        }
        // The sheet's button reads finish on the last question and next otherwise.
        bundle.putString("buttonDesc", getString(currentIndex + 1 == totalCount ? R.string.notify_finish : R.string.tips_next));
        // onDestroy nulls the sheet, so it is rebuilt here with the same listener.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new ReviewBottomSheetDialog();
            bottomSheetDialog.setListener(() -> showNextQuestion(this));
        }
        bottomSheetDialog.setArguments(bundle);
        bottomSheetDialog.show(getSupportFragmentManager(), "ReviewBottomSheetDialog");
        EventBusManager.getInstance().post(new RefreshTestEvent());
    }

    @Override
    public void showTestScore(TestScoreBean testScoreBean) {
        TestScoreBean.ResultBean resultBean = testScoreBean.getStats();
        // The reward dialog shows only for type 0 with a positive paper_conch on the first
        // attempt.
        if (type == 0 && resultBean.getPaper_conch() > 0 && attemptCount == 1) {
            int stu_paper_id = unitPaper.getId();
            // Each dialog is created once. The reward dialog shows only on the first attempt, so
            // its listener keeps the stu_paper_id from that creation; the other two take the
            // current one before every show.
            if (rewardDialog != null) {
            } else {
                rewardDialog = new UnitTestRewardDialog();
                rewardDialog.setOnButtonClickListener(which -> onRewardDialogClick(this, stu_paper_id, which));
            }
            rewardDialog.result = resultBean;
            rewardDialog.defaultTitle = paper.getBook().getBookName();
            rewardDialog.showDialog(getSupportFragmentManager());
        } else {
            // Group mode, or any attempt after the first, uses the redo dialog; a type 1 first
            // attempt takes its wrong count from the number extra.
            if (type == 1 || attemptCount != 1) {
                if (type == 1 && attemptCount == 1) {
                    currentGroup = number;
                }
                int stu_paper_id = unitPaper.getId();
                if (redoResultDialog != null) {
                } else {
                    redoResultDialog = new ReviewTestRedoResultDialog();
                }
                redoResultDialog.setOnButtonClickListener(which -> onRedoResultDialogClick(this, stu_paper_id, which));
                redoResultDialog.testScore = testScoreBean;
                redoResultDialog.title = paper.getBook().getBookName();
                // wrongCount is read before currentGroup is updated below, so it shows the
                // previous score's value. Example: a first type 0 result sets currentGroup to that
                // result's F, and the redo after button 2 shows that F.
                redoResultDialog.wrongCount = currentGroup;
                redoResultDialog.showDialog(getSupportFragmentManager());
            } else {
                // A first attempt of type 0 without a reward, or of type 2, uses the plain result
                // dialog.
                int stu_paper_id = unitPaper.getId();
                if (resultDialog != null) {
                } else {
                    resultDialog = new ReviewTestResultDialog();
                }
                resultDialog.setOnButtonClickListener(which -> onResultDialogClick(this, stu_paper_id, which));
                resultDialog.setData(testScoreBean, paper.getBook().getBookName(), 2, true);
                resultDialog.showDialog(getSupportFragmentManager());
            }
        }
        // The first group's F becomes currentGroup for the next redo dialog, and incrementing
        // attemptCount means the next score no longer counts as a first attempt.
        TestGroupBean testGroupBean = testScoreBean.getStats().getGroups().get(0);
        currentGroup = testGroupBean.getF();
        EventBusManager.getInstance().post(new RefreshTestEvent());
        attemptCount++;
    }

    @Override
    public void showTestScoreAt(int alreadoPaperId, TestScoreBean testScoreBean) {
        // The passed bean is ignored; the score is loaded again by id.
        mPresenter.loadTestScore(alreadoPaperId);
    }


    @Override
    public void onDestroy() {
        // Cancels the pending intro timer so its callback cannot touch views after close, and
        // drops the bottom sheet, before the base teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog = null;
        }
        super.onDestroy();
    }
}
