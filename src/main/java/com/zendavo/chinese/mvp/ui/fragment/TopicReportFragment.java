/*
 * Shows the review report for one topic of a question set. The position given to newInstance
 * selects a topic from the activity-scoped TopicBean, the presenter loads that topic's report, and
 * onReportLoaded fills the list the adapter draws. Tapping an audio or recording icon in a row
 * plays its URL through the MediaPlayerManager singleton. The tapped icon is animated while it
 * plays and set back to a still image when playback starts again or another icon is tapped.
 * Playback pauses in onPause, resumes in onResume only if it had been playing, and the player is
 * released in onDestroy.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zendavo.chinese.R;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicReportBean;
import com.zendavo.chinese.mvp.presenter.TopicPresenter;
import com.zendavo.chinese.mvp.ui.adapter.TopicReportAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import com.zendavo.chinese.di.component.DaggerTopicComponent;
import com.zendavo.chinese.di.component.TopicComponent;
import com.zendavo.chinese.mvp.contract.TopicView;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class TopicReportFragment extends BaseFragment<TopicPresenter>
        implements TopicView, MediaPlayerManager.MediaStateListener, TopicReportAdapter.OnAudioClickListener {

    /**
     * Create the fragment through this factory: initData reads the position argument and would hit
     * a null Bundle without it.
     */
    public static TopicReportFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        TopicReportFragment fragment = new TopicReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.cl_title_bar)
    public ConstraintLayout clTitleBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_qa_num)
    public TextView tvQaNum;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.riv_header)
    public RoundedImageView rivHeader;
    @BindView(R.id.rv_report)
    public RecyclerView rvReport;

    /**
     * Whether the player was running when the fragment paused; onResume resumes only then.
     */
    public boolean wasPlaying;
    /**
     * The same list instance is handed to the adapter, so rows appear by adding to this list and
     * notifying the adapter.
     */
    public List<TopicReportBean.QasBean> qas;

    public TopicReportAdapter adapter;

    /**
     * The icon view tapped last; playIconAnimation animates it and stopAnimation resets it.
     */
    public ImageView audioIcon;
    public AnimationDrawable playAnimation;
    public AnimationDrawable recordAnimation;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_report, group, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvTitle.setText(R.string.topic_report);

        int position = getArguments().getInt("position");
        // The label is 1-based: position 0 is shown as 1.
        tvQaNum.setText(getString(R.string.topic_report_hint, position + 1));

        qas = new ArrayList<>();
        // The player is a shared singleton, so it is reset and its listener pointed at this
        // fragment before any row can be tapped.
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        // The list and adapter are set up before the request below, so onReportLoaded has an
        // adapter to notify.
        adapter = new TopicReportAdapter(qas);
        adapter.setOnAudioClickListener(this);
        rvReport.setAdapter(adapter);
        rvReport.setLayoutManager(new LinearLayoutManager(mContext));
        rvReport.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                lp.getViewLayoutPosition();
                outRect.set(0, 0, 0, 0);
                // Every row except the first gets a 1dp top gap that acts as a divider; at density
                // 3.0, for example, each row from index 1 on gets 3px above it and row 0 gets
                // none.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = ArmsUtils.dip2px(mContext, 1f);
                }
            }
        });

        // ViewModelProvider on the activity returns the TopicBean that activity's fragments share;
        // position must be a valid index into its topics list or get throws.
        TopicBean topicBean = new ViewModelProvider(requireActivity()).get(TopicBean.class);
        int topicId = topicBean.getTopics().get(position).getId();
        mPresenter.topicReport(topicId);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        TopicComponent build = DaggerTopicComponent.builder()
                .appComponent(appComponent)
                .fragment(this).build();
        build.inject(this);
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void onMediaStart() {
        stopAnimation();
    }

    @Override
    public void onReportLoaded(TopicReportBean topicReportBean) {
        // Items are appended to the list the adapter already holds, not swapped for a new list.
        qas.addAll(topicReportBean.getQas());
        if (topicReportBean.getStudent() != null) {
            tvName.setText(topicReportBean.getStudent().getName());
        }
        // With no student, or an empty head_img, the avatar load is skipped and rivHeader keeps
        // its layout image.
        if (topicReportBean.getStudent() != null && !TextUtils.isEmpty(topicReportBean.getStudent().getHead_img())) {
            ImageLoaderHolder.getInstance().load(mContext, topicReportBean.getStudent().getHead_img(), rivHeader);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The playing state is read before pausing, so onResume knows whether to restart.
        wasPlaying = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            MediaPlayerManager.getInstance().resume();
        }
    }

    /**
     * Audio and recording taps take the same steps: the previous icon's animation is stopped
     * before audioIcon is replaced, or the old icon would be left animating.
     */
    @Override
    public void onAudioClick(View view, String url) {
        // 动画
        stopAnimation();
        audioIcon = (ImageView) view;
        MediaPlayerManager.getInstance().play(url);
    }

    @Override
    public void onRecordClick(View view, String url) {
        // 动画
        stopAnimation();
        audioIcon = (ImageView) view;
        MediaPlayerManager.getInstance().play(url);
    }

    public final void stopAnimation() {
        // There is nothing to reset until some icon has been tapped.
        if (audioIcon == null) return;

        if (playAnimation != null) {
            playAnimation.stop();
        }
        if (recordAnimation != null) {
            recordAnimation.stop();
        }
        // The still drawable follows the icon (a recording icon or an audio icon), not which
        // animation ran last.
        if (playAnimation != null || recordAnimation != null) {
            audioIcon.setImageDrawable(getResources().getDrawable(R.id.iv_record_icon == audioIcon.getId() ? R.drawable.recording_1 : R.drawable.sound_2, null));
        }
    }

    /**
     * The animation is chosen by the tapped icon's id: iv_audio_icon and iv_audio get the play
     * animation, iv_record_icon the record one, and other ids get none. Each drawable is cast to
     * AnimationDrawable, so these resources must be animation lists.
     */
    @Override
    public void playIconAnimation() {
        if (this.audioIcon != null) {
            if (R.id.iv_audio_icon == audioIcon.getId() || R.id.iv_audio == audioIcon.getId()) {
                // 播放动画
                audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_audio_icon, null));
                playAnimation = (AnimationDrawable) audioIcon.getDrawable();
                playAnimation.start();
            }
            if (R.id.iv_record_icon == audioIcon.getId()) {
                // 播放动画
                audioIcon.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_record_icon, null));
                recordAnimation = (AnimationDrawable) audioIcon.getDrawable();
                recordAnimation.start();
            }
        }
    }
}
