/*
 * Shows a series' speech exercise in SeriesDetailActivity as a one-item list, plus a report row
 * when a score exists. It has no presenter. The score comes from the SeriesBookBean held by an
 * activity-scoped ViewModelProvider, the one SeriesBookFragment fills. refreshItems rebuilds the
 * item and the report row's visibility from that score, once at start and again on each
 * BookUpdateEvent delivered on the main thread. Tapping the item opens speech recording; tapping
 * the report row opens the report when the score is positive.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.event.BookUpdateEvent;
import com.zendavo.chinese.http.model.ReciteSpeechBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.ReciteSpeechAdapter;
import com.zendavo.chinese.mvp.ui.widget.SpaceItemDecoration;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeechFragment extends BaseFragment {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_speech)
    public RecyclerView rvSpeech;
    @BindView(R.id.cl_report)
    public ConstraintLayout clReport;
    public List<ReciteSpeechBean> reciteItems;
    public ReciteSpeechAdapter adapter;
    /**
     * Copy of the shared score, updated in refreshItems; a value of 0 hides the report row.
     */
    public int speechScore;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite_detail, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.speech_title);
        reciteItems = new ArrayList<>();
        adapter = new ReciteSpeechAdapter(reciteItems);
        rvSpeech.setLayoutManager(new LinearLayoutManager(mContext));
        rvSpeech.setAdapter(adapter);
        if (speechScore != 0)
            clReport.setVisibility(View.VISIBLE);
        if (reciteItems.size() > 1)
            rvSpeech.addItemDecoration(new SpaceItemDecoration(mContext, 15, ArmsUtils.dip2px(mContext, 34)));
        // Locked items ignore taps, but refreshItems always builds the item unlocked.
        adapter.setOnItemClickListener((view, viewType, data, position) -> {
            if (!((ReciteSpeechBean)data).isLocked())
                openSpeechRecord();
        });
        refreshItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStatusChange(BookUpdateEvent event) {
        refreshItems();
    }

    public final void refreshItems() {
        // Clearing before adding keeps the list at exactly one entry however often this runs.
        reciteItems.clear();
        ReciteSpeechBean speech = new ReciteSpeechBean();
        speech.setTitle(getString(R.string.speech_title));
        speech.setIconResId(R.drawable.icon_speech_completed);
        // requireActivity throws if the fragment is detached; the activity scope is what makes
        // SeriesBookFragment's data visible here.
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        SeriesBookBean seriesBookBean = provider.get(SeriesBookBean.class);
        speechScore = seriesBookBean.getSpeechScore();
        // Visibility tests != 0 while onClick requires > 0, so a negative score shows the row, but
        // tapping it only shows the hint.
        clReport.setVisibility(speechScore == 0 ? View.GONE : View.VISIBLE);
        speech.setScore(speechScore);
        speech.setLocked(false);
        reciteItems.add(speech);
        adapter.notifyDataSetChanged();
    }

    public final void openSpeechRecord() {
        ((SeriesDetailActivity)mContext).addFragment(SpeechRecordFragment.newInstance());
    }

    @OnClick({R.id.cl_report})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_report:
                // A zero or negative score shows a hint snackbar instead of the report.
                if (speechScore > 0)
                    ((SeriesDetailActivity) mContext).addFragment(SpeechReportFragment.newInstance());
                else
                    ArmsUtils.snackbarText(getString(R.string.view_report_desc));
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(Object data) {

    }
}
