/*
 * Shows the end-of-exercise screen. It reads the name of the page that opened it from the
 * "source_page" argument, decides whether the Next and Report buttons appear, and plays a cheer
 * sound on the shared MediaPlayerManager. A click on Next or Report builds the following fragment
 * from that same source name and passes it to the host SeriesDetailActivity. For the topic Q&A
 * source, the topic list and the current position come from the TopicBean kept by the activity's
 * ViewModelProvider, which any fragment of the same activity can read. The player is released when
 * the fragment is destroyed.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import java.util.List;

/**
 * 完成界面
 */
public class FinishFragment extends BaseFragment {

    @BindView(R.id.tv_next)
    public TextView tvNext;

    @BindView(R.id.tv_report)
    public TextView tvReport;

    /**
     * Simple class name of the fragment that opened this screen. It stays null when no non-empty
     * argument was given, and then both the Next and Report clicks return without navigating.
     */
    public String sourcePage;

    /**
     * Index of the finished topic in TopicBean's list. It is set only for the TopicQaFragment
     * source, and both buttons read it.
     */
    public int topicPosition;

    /**
     * Stores the source name under "source_page", the key initData reads back.
     */
    public static FinishFragment newInstance(String sourcePage) {
        Bundle bundle = new Bundle();
        FinishFragment fragment = new FinishFragment();
        bundle.putString("source_page", sourcePage);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_finish, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without a non-empty source name no visibility is changed, so both buttons keep what the
        // layout sets.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("source_page"))) {
            sourcePage = getArguments().getString("source_page");
            if (TextUtils.equals(sourcePage, TopicQaFragment.class.getSimpleName())) {
                TopicBean topicBean = new ViewModelProvider(requireActivity()).get(TopicBean.class);
                List<TopicBean.TopicsBean> topics = topicBean.getTopics();
                topicPosition = topicBean.getTopicPosition();
                tvReport.setVisibility(View.VISIBLE);
                // Next shows only when another topic follows. With 5 topics and position 3, 4 < 5
                // shows it; at position 4 it is left as the layout set it.
                if (topicPosition + 1 < topics.size()) {
                    tvNext.setVisibility(View.VISIBLE);
                }
            } else {
                // Recite cosplay and speech record get only Report. Any other named source, such
                // as recite sentence or recite comp, gets only Next.
                if (TextUtils.equals(sourcePage, ReciteCosplayFragment.class.getSimpleName()) ||
                        TextUtils.equals(sourcePage, SpeechRecordFragment.class.getSimpleName())) {
                    tvReport.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.GONE);
                } else {
                    tvNext.setVisibility(View.VISIBLE);
                    tvReport.setVisibility(View.GONE);
                }
            }
        }

        // Reset comes before playRaw so the shared player drops whatever it held. The listener set
        // next does nothing itself or defers to the interface defaults.
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().playRaw(getContext(), R.raw.finish_cheer);
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(new MediaPlayerManager.MediaStateListener() {
            @Override
            public void onPaused() {
                /* no op */
            }

            @Override
            public void onStarted() {
                MediaPlayerManager.MediaStateListener.super.onStarted();
            }

            @Override
            public void onSeekCompleted() {
                MediaPlayerManager.MediaStateListener.super.onSeekCompleted();
            }

            @Override
            public void onPrepared() {
                /* no op */
            }

            @Override
            public void onInfo(int what, int extra) {
                MediaPlayerManager.MediaStateListener.super.onInfo(what, extra);
            }

            @Override
            public void onError(int what, int extra) {
                MediaPlayerManager.MediaStateListener.super.onError(what, extra);
            }

            @Override
            public void onCompleted() {
                MediaPlayerManager.MediaStateListener.super.onCompleted();
            }

            @Override
            public void onBufferingUpdate(int percent) {
                MediaPlayerManager.MediaStateListener.super.onBufferingUpdate(percent);
            }
        });
    }

    @Override
    public void setData(Object data) {

    }

    /**
     * Every branch casts mContext to SeriesDetailActivity, so this fragment must be hosted by that
     * activity.
     */
    @OnClick({R.id.tv_back, R.id.tv_report, R.id.tv_next})
    public void onClick(@NonNull View view) {
        int itemId = view.getId();
        if (itemId == R.id.tv_back) {
            ((SeriesDetailActivity) mContext).onBackPressed();
        } else if (itemId == R.id.tv_next) {
            BaseFragment fragment;

            // Next follows the recite chain from sentence to comp to cosplay, or opens the next
            // topic index. Other sources have no next page and return.
            if (TextUtils.equals(sourcePage, ReciteSentenceFragment.class.getSimpleName())) {
                fragment = ReciteCompFragment.newInstance();
            } else if (TextUtils.equals(sourcePage, ReciteCompFragment.class.getSimpleName())) {
                fragment = ReciteCosplayFragment.newInstance();
            } else if (TextUtils.equals(sourcePage, TopicQaFragment.class.getSimpleName())) {
                fragment = TopicQaFragment.newInstance(topicPosition + 1);
            } else {
                return;
            }

            ((SeriesDetailActivity) mContext).replaceFragment(fragment);
        } else if (itemId == R.id.tv_report) {
            BaseFragment fragment;

            // Report targets match the three sources that show the button. A topic report gets the
            // finished topic's index.
            if (TextUtils.equals(sourcePage, ReciteCosplayFragment.class.getSimpleName())) {
                fragment = ReciteReportFragment.newInstance();
            } else if (TextUtils.equals(sourcePage, TopicQaFragment.class.getSimpleName())) {
                fragment = TopicReportFragment.newInstance(topicPosition);
            } else if (TextUtils.equals(sourcePage, SpeechRecordFragment.class.getSimpleName())) {
                fragment = SpeechReportFragment.newInstance();
            } else {
                return;
            }

            ((SeriesDetailActivity) mContext).replaceFragment(fragment);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the shared player that initData started for the cheer.
        MediaPlayerManager.getInstance().release();
    }
}
