/*
 * Lists the questions this user answered wrong and, on start, opens a review paper built from
 * them. onResume asks the presenter for the list, and the answer arrives in showErrorQuestion,
 * which refills the list, shows the empty view and enables start. The start click asks for a
 * paper; its answer arrives in showErrorQuestioning, which packs the paper id into JSON and opens
 * ReviewConsolidateDetailActivity. Both callbacks use the fields set in initData.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.StudyView;
import app.di.component.CourseComponent;
import app.store.JsonUtils2;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.ErrorQuestionBean;
import com.zendavo.chinese.http.model.ErrorQuestioningBean;
import com.zendavo.chinese.http.model.ReviewPaperJsonBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.adapter.ErrorQuestionAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;

/**
 * The error book opened from ReviewConsolidateActivity: the questions answered wrong, and a start
 * button that asks for a paper of them and reviews it in ReviewConsolidateDetailActivity (paper
 * type 1).
 */
public class ErrorQuestionActivityActivity extends BaseActivity<CoursePresenter> implements StudyView {
    /**
     * This is the list handed to the adapter in initData. showErrorQuestion clears and refills
     * this same object instead of replacing it, so the adapter keeps updating the list it was
     * given.
     */
    public ArrayList<ErrorQuestionBean.ResultBean> questions;
    public ErrorQuestionAdapter questionAdapter;
    public View tvEmpty;
    public View btnStart;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_error_question;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects a CoursePresenter built with this activity as its view, so the presenter's
        // answers come back to the StudyView callbacks below.
        BaseActivity_MembersInjector.injectMPresenter(this, new CourseComponent(appComponent, this).coursePresenterProvider.get());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        questions = new ArrayList<>();
        questionAdapter = new ErrorQuestionAdapter(questions);
        RecyclerView rvErrorQuestion = findViewById(R.id.rv_error_question);
        rvErrorQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvErrorQuestion.setAdapter(questionAdapter);
        tvEmpty = findViewById(R.id.tv_empty);
        btnStart = findViewById(R.id.btn_start);
        // Asks for a paper of the current wrong questions; the answer arrives in
        // showErrorQuestioning.
        btnStart.setOnClickListener(v -> mPresenter.loadErrorQuestioning());
        findViewById(R.id.iv_back).setOnClickListener(v -> killMyself());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every return, so questions answered right in the review drop out.
        mPresenter.loadErrorQuestion(null, null);
    }

    @Override
    public void showErrorQuestion(ErrorQuestionBean bean) {
        questions.clear();
        // A null result is treated like an empty one, so the list is simply left cleared.
        if (bean.getResult() != null) {
            questions.addAll(bean.getResult());
        }
        questionAdapter.notifyDataSetChanged();
        // An empty answer clears the list, shows tvEmpty and disables start, so no paper can be
        // asked for with zero questions.
        tvEmpty.setVisibility(questions.isEmpty() ? View.VISIBLE : View.GONE);
        btnStart.setEnabled(!questions.isEmpty());
    }

    @Override
    public void showErrorQuestioning(ErrorQuestioningBean bean) {
        // Only the student paper id comes from the answer; every other field of the paper is zero
        // or false.
        ReviewPaperJsonBean paper = new ReviewPaperJsonBean(bean.getStuPaperId(), 0, 0, 0, false, 0);
        Intent intent = new Intent(this, ReviewConsolidateDetailActivity.class);
        intent.putExtra(ReviewConsolidateDetailActivity.INTENT_PAGE_JSON, JsonUtils2.getInstance().toJson(paper));
        intent.putExtra(ReviewConsolidateDetailActivity.INTENT_PAPER_TYPE, 1);
        // Passes the number of questions in the list at the moment of the click; for example, 5
        // listed questions pass 5.
        intent.putExtra(ReviewConsolidateDetailActivity.INTENT_NUMBER, questions.size());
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
