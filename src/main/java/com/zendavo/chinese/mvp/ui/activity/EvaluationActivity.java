/*
 * Shows a teacher's evaluation of one finished lesson. initData parses the lesson from the intent
 * JSON, fills the book title, time and tutor, and asks the presenter for the evaluation.
 * showEvaluation then picks the comment for this lesson and fills the course and shown texts, the
 * score list and the radar from the same scores. datebook must be set before that answer arrives,
 * because the matching step reads its id.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.UserView;
import app.di.component.MainComponent;
import app.store.ImageLoaderHolder;
import app.store.JsonUtils2;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.CourseBean;
import com.zendavo.chinese.http.model.EvaluationBean;
import com.zendavo.chinese.mvp.presenter.MainPresenter;
import com.zendavo.chinese.mvp.ui.adapter.EvaluationScoreAdapter;
import com.zendavo.chinese.mvp.ui.view.RadarView;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The teacher's evaluation of one finished lesson. CourseAdapter passes the lesson (a
 * CourseBean.DatebooksBean, with its image base URL) as JSON under "EvaluationActivity"; the
 * comment for that lesson is then fetched, and its read scores fill the list and the radar.
 */
public class EvaluationActivity extends BaseActivity<MainPresenter> implements UserView {
    /** Rings of the radar and the angle of its first spoke (straight up). */
    public static final int RADAR_RINGS = 4;
    /**
     * Passed unchanged to radarView.setAttr together with the per-score arrays built in
     * showEvaluation.
     */
    public static final int RADAR_START_ANGLE = -90;

    RoundedImageView rivPoster;
    TextView tvBookName;
    TextView tvTime;
    RoundedImageView rivHeader;
    TextView tvTeaName;
    TextView tvCourseContent;
    TextView tvShownContent;
    Group groupScore;
    RecyclerView rvScore;
    RadarView radarView;

    /**
     * Parsed in initData before getEvaluation is called, so it is always set by the time
     * showEvaluation compares comment ids with it.
     */
    public CourseBean.DatebooksBean datebook;
    /**
     * This is the adapter's list. It is cleared and refilled in place, and its size decides how
     * long the radar arrays are.
     */
    public ArrayList<EvaluationBean.ReadScoresBean> scores = new ArrayList<>();
    public EvaluationScoreAdapter scoreAdapter;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_evaluation;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        BaseActivity_MembersInjector.injectMPresenter(this, new MainComponent(appComponent, this).mainPresenterProvider.get());
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.activities_evaluation);
        scoreAdapter = new EvaluationScoreAdapter(scores);
        rvScore.setLayoutManager(new LinearLayoutManager(this));
        rvScore.setAdapter(scoreAdapter);
        String json = getIntent().getStringExtra("EvaluationActivity");
        // A missing or empty extra closes the screen before anything is read or fetched, since
        // datebook would stay null.
        if (TextUtils.isEmpty(json)) {
            killMyself();
            return;
        }
        datebook = JsonUtils2.getInstance().fromJson(json, CourseBean.DatebooksBean.class);
        CourseBean.DatebooksBean.BookInfoBean bookInfo = datebook.getBookInfoBean();
        // A lesson without book info shows an empty title instead of failing.
        tvBookName.setText(bookInfo != null ? bookInfo.getTitle() : "");
        // The date and the time are joined with one space. A null part is printed as the text
        // "null", because %s formats null that way.
        tvTime.setText(String.format("%s %s", datebook.getClass_date(), datebook.getClass_time()));
        CourseBean.TutorBean tutor = datebook.getTutor();
        if (tutor != null) {
            tvTeaName.setText(tutor.getName());
            if (tutor.getHeadImg() != null) {
                // The avatar URL is the image base URL and the path concatenated with no separator
                // added, so one of them must supply the slash.
                ImageLoaderHolder.getInstance().loadImage(this, datebook.getAlioss_url() + tutor.getHeadImg().getPath(), rivHeader);
            }
        }
        // The answer arrives in showEvaluation; nothing below this line runs again on it.
        mPresenter.getEvaluation(datebook.getId());
    }

    @Override
    public void showEvaluation(EvaluationBean bean) {
        List<EvaluationBean.CommentBean> comments = bean.getComment();
        // With no comments the screen keeps its header and leaves the score views as they were.
        if (comments == null || comments.isEmpty()) {
            return;
        }
        // The comment of this lesson, or the first one when none names it.
        EvaluationBean.CommentBean comment = comments.get(0);
        for (EvaluationBean.CommentBean c : comments) {
            // The first comment whose datebook id equals this lesson's id wins; if none matches,
            // the first comment set above stays.
            if (c.getDatebook_id() == datebook.getId()) {
                comment = c;
                break;
            }
        }
        tvCourseContent.setText(comment.getCourse());
        tvShownContent.setText(comment.getShown());
        List<EvaluationBean.ReadScoresBean> readScores = comment.getReadScoresBeans();
        scores.clear();
        if (readScores != null) {
            scores.addAll(readScores);
        }
        scoreAdapter.notifyDataSetChanged();
        // Hides the score group when the chosen comment has no read scores.
        groupScore.setVisibility(scores.isEmpty() ? View.GONE : View.VISIBLE);
        // The three arrays are parallel, so index i in each describes the same score. For example,
        // scores 8 of 10 and 6 of 10 give values {8,6} and totals {10,10}.
        int n = scores.size();
        int[] values = new int[n];
        int[] totals = new int[n];
        String[] titles = new String[n];
        for (int i = 0; i < n; i++) {
            EvaluationBean.ReadScoresBean s = scores.get(i);
            values[i] = s.getScore();
            // Every score must carry its attr, or this line throws.
            totals[i] = s.getAttr().getMax_score();
            titles[i] = s.getAttr().getTitle();
        }
        // Still called when there are no scores, with zero-length arrays.
        radarView.setAttr(RADAR_RINGS, RADAR_START_ANGLE, values, totals, titles);
    }

    public void onClick(View view) {
        // Only the finish button is handled; clicks from any other view are ignored.
        if (view.getId() == R.id.btn_finish) {
            killMyself();
        }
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
