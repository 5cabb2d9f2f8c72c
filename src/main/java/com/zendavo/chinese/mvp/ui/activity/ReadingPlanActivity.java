/*
 * Shows a book's reading plan as a vertical list and marks a plan as finished once the presenter
 * confirms it. initData creates the shared plan list and adapter, then asks the presenter for the
 * plan. showReadingPlan fills in the list and the book title. A row click saves the plan id and
 * the row position, then calls loadCommon. showCommon reads those saved values, so a second click
 * that lands before the reply replaces them.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CommonBean;
import com.zendavo.chinese.http.model.ReadingPlanBean;
import com.zendavo.chinese.mvp.presenter.CoursePresenter;
import com.zendavo.chinese.mvp.ui.adapter.ReadingPlanAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import app.contract.StudyView;
import app.di.component.CourseComponent;
import listener.CommonClickListener;

import java.util.ArrayList;

public class ReadingPlanActivity extends BaseActivity<CoursePresenter> implements StudyView, CommonClickListener {

    @BindView(R.id.icon_back)
    ImageView ivBack;
    @BindView(R.id.tv_article_title)
    TextView tvArticleTitle;
    @BindView(R.id.rv_plan)
    RecyclerView rvPlan;

    /**
     * The adapter is built around the same list object as plans, so changes to plans show up in
     * the adapter once it is notified.
     */
    public ReadingPlanAdapter adapter;
    /**
     * Holds ReadingPlanBean.Plan items; showCommon casts each entry back to that type.
     */
    public ArrayList plans;
    /**
     * Id and adapter position of the last clicked plan, saved in onPlanClick and read when
     * showCommon answers.
     */
    public int planId;
    public int position;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds a CourseComponent for this view and injects its CoursePresenter as mPresenter,
        // which initData and onPlanClick call.
        BaseActivity_MembersInjector.injectMPresenter(this,
                new CourseComponent(appComponent, this).coursePresenterProvider.get());
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    public void onPlanClick(int id, int position) {
        this.planId = id;
        this.position = position;
        mPresenter.loadCommon(id);
    }

    @Override
    public void showCommon(CommonBean common) {
        // Only a positive id counts as success. Then only the first plan whose id matches is set
        // to finished (1), and only the saved row is redrawn.
        if(common.getId()>DEFAULT_VALUE){
            for(Object item: plans){
                ReadingPlanBean.Plan plan = (ReadingPlanBean.Plan)item;
                if(plan.getId()==planId) {
                    plan.setFinished(1);
                    break;
                }
            }
            adapter.notifyItemChanged(position);

        }
    }

    @Override
    public void showReadingPlan(ReadingPlanBean plan) {
        tvArticleTitle.setText(String.format("《%s》", plan.getBook().getName()));
        // Plans are appended to the list the adapter already holds, and then the whole list is
        // redrawn.
        plans.addAll(plan.getPlans());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The book id comes from the "id" extra, and falls back to 0 when the extra is absent.
        int bookId = getIntent().getIntExtra("id", 0);
        setTitle(getString(R.string.reading_plan));
        // The list must exist before the adapter is built, because the adapter is handed this same
        // object.
        plans =  new ArrayList();
        adapter = new ReadingPlanAdapter(plans);
        adapter.setOnCommonClickListener(this);
        rvPlan.setLayoutManager(new LinearLayoutManager(this));
        rvPlan.setAdapter(adapter);
        ivBack.setOnClickListener(view -> killMyself());

        // 加载列表
        mPresenter.loadReadingPlan(bookId);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_reading_plan;
    }
}
