/*
 * Shows the recite menu for the book held in the activity-scoped SeriesBookBean ViewModel. It
 * turns the scores returned by the presenter into three rows: sentence, comparison and cosplay.
 * Each row stays locked until the earlier stages have non-zero scores. Tapping an unlocked row, or
 * the report panel once all three scores are positive, opens the matching fragment in the host
 * activity. A ReciteRefreshEvent reloads the scores, and most other ReciteView callbacks are
 * passed to ReciteResultHandler.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.DaggerReciteComponent;
import com.zendavo.chinese.event.ReciteRefreshEvent;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.ReciteSpeechBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReciteResultHandler;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.ReciteSpeechAdapter;
import com.zendavo.chinese.mvp.ui.widget.SpaceItemDecoration;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;


import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReciteFragment extends BaseFragment<RecitePresenter> implements ReciteView {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_recite)
    public RecyclerView rvRecite;
    @BindView(R.id.cl_report)
    public ConstraintLayout clReport;

    /**
     * Read from the same activity-scoped SeriesBookBean that ReciteReportFragment reads, so both
     * screens work on the same book.
     */
    public int bookId;
    /**
     * Scores from the latest onReciteResult; onClick reads it, so it must be set before the report
     * panel is tapped.
     */
    public ReciteBean.CbsBean cbs;
    /**
     * The list the adapter shows. onReciteResult clears and refills this same instance, so it must
     * never be replaced after the adapter is built.
     */
    public List<ReciteSpeechBean> speeches;
    public ReciteSpeechAdapter adapter;

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with this fragment as the view, which injects mPresenter
        // before initData uses it.
        DaggerReciteComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_recite, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tvTitle.setText(R.string.recite_title);

        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        // ViewModelProvider on requireActivity() returns the activity's shared instance, so the
        // book id comes from whoever set it on the host activity.
        bookId = provider.get(SeriesBookBean.class).getBookId();

        // The list must exist before the adapter wraps it, and it starts empty until the first
        // onReciteResult.
        speeches = new ArrayList<>();
        adapter = new ReciteSpeechAdapter(speeches);
        rvRecite.setLayoutManager(new LinearLayoutManager(mContext));
        rvRecite.setAdapter(adapter);
        // Both spacings are given in dp and converted to pixels for this screen's density.
        rvRecite.addItemDecoration(new SpaceItemDecoration(mContext,
                ArmsUtils.dip2px(mContext, 12), ArmsUtils.dip2px(mContext, 34)));
        adapter.setOnItemClickListener(this::onItemClick);
        // Starts the first load; onStatusChange calls the same load again when a
        // ReciteRefreshEvent arrives.
        mPresenter.loadRecite(bookId);
    }

    /**
     * These ReciteView callbacks do nothing screen-specific here and are handed to
     * ReciteResultHandler together with this fragment.
     */
    @Override
    public void onFinished() {
        ReciteResultHandler.onFinished(this);
    }

    @Override
    public void onUploaded(UploadBean bean) {
        ReciteResultHandler.onUploaded(this, bean);
    }

    @Override
    public void onReciteSent(ReciteSentBean bean) {
        ReciteResultHandler.onReciteSent(this, bean);
    }

    @Override
    public void onReportResult(ReciteReportBean bean) {
        ReciteResultHandler.onReportResult(this, bean);
    }

    @Override
    public void onDataLoaded(ReciteCompBean bean) {
        ReciteResultHandler.onDataLoaded(this, bean);
    }

    @Override
    public void onCosplay(ReciteCosplayBean bean) {
        ReciteResultHandler.onCosplay(this, bean);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before showing it as a snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        ReciteView.super.launchActivity(intent);
    }

    @Override
    public void killMyself() {
        ReciteView.super.killMyself();
    }

    @Override
    public void showLoading() {
        ReciteView.super.showLoading();
    }

    @Override
    public void hideLoading() {
        ReciteView.super.hideLoading();
    }

    /**
     * Delivered on the main thread, so the reload and the later view updates may touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(ReciteRefreshEvent event) {
        mPresenter.loadRecite(bookId);
    }

    @Override
    public void onReciteResult(ReciteBean bean) {
        cbs = bean.getCbs();
        // Clearing first keeps a reload from stacking a second set of three rows on the old ones.
        speeches.clear();
        ReciteSpeechBean sentence = new ReciteSpeechBean();
        sentence.setTitle(getString(R.string.recite_sentence));
        sentence.setIconResId(R.drawable.icon_recite_sentence);
        sentence.setScore(cbs.getSentence_score());
        sentence.setLocked(false);
        ReciteSpeechBean comparison = new ReciteSpeechBean();
        comparison.setTitle(getString(R.string.recite_comparison));
        comparison.setIconResId(R.drawable.icon_recite_comparison);
        comparison.setScore(cbs.getCompare_score());
        // Comparison opens once the sentence score is non-zero. For example, sentence 80 and
        // compare 0 give an open comparison and a locked cosplay.
        comparison.setLocked(cbs.getSentence_score() == 0);
        ReciteSpeechBean cosplay = new ReciteSpeechBean();
        cosplay.setTitle(getString(R.string.recite_cosplay));
        cosplay.setIconResId(R.drawable.icon_recite_cosplay);
        cosplay.setScore(cbs.getCosplay_score());
        cosplay.setLocked(cbs.getSentence_score() == 0 || cbs.getCompare_score() == 0);
        // The order sentence, comparison, cosplay gives positions 0, 1 and 2, which onItemClick's
        // switch depends on.
        speeches.add(sentence);
        speeches.add(comparison);
        speeches.add(cosplay);

        // The panel is shown only when all three scores are non-zero; this method never hides it
        // again.
        if (cbs.getSentence_score() != 0 && cbs.getCompare_score() != 0 && cbs.getCosplay_score() != 0) {
            clReport.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    public void onItemClick(View view, int viewType, @Nullable Object data, int position) {
        // Rows are built only in onReciteResult, so each row's data is a ReciteSpeechBean.
        ReciteSpeechBean bean = (ReciteSpeechBean) data;
        if (bean.isLocked()) {
            showMessage(getString(R.string.lesson_type_tip));
        } else {
            // The position picks the stage fragment. The cast requires the host activity to be a
            // SeriesDetailActivity.
            switch (position) {
                case 0:
                    ((SeriesDetailActivity) mContext).addFragment(ReciteSentenceFragment.newInstance());
                    break;
                case 1:
                    ((SeriesDetailActivity) mContext).addFragment(ReciteCompFragment.newInstance());
                    break;
                case 2:
                    ((SeriesDetailActivity) mContext).addFragment(ReciteCosplayFragment.newInstance());
                    break;
                default:
                    break;
            }
        }
    }

    @OnClick(R.id.cl_report)
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.cl_report) {
            // Opening the report needs all three scores strictly positive; otherwise a message is
            // shown and nothing opens.
            if (cbs.getSentence_score() > 0 && cbs.getCompare_score() > 0
                    && cbs.getCosplay_score() > 0) {
                ((SeriesDetailActivity) mContext).addFragment(ReciteReportFragment.newInstance());
            } else {
                showMessage(getString(R.string.recite_report_disabled));
            }
        }
    }
}
