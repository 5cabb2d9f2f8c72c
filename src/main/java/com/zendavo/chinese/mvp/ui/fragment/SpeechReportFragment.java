/*
 * Shows the read-aloud results for the book id stored in the activity's SeriesBookBean ViewModel:
 * the presenter's report fills a list of the user's recordings and sets the student's name and
 * avatar. Tapping a row's play icon plays that recording through the shared MediaPlayerManager,
 * and the player's start and stop callbacks animate and reset whichever icon was tapped last.
 * Playback is paused when the fragment pauses and resumed only if it was playing at that moment.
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
import com.zendavo.chinese.di.component.DaggerSpeechComponent;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.SpeechReportBean;
import com.zendavo.chinese.mvp.contract.SpeechView;
import com.zendavo.chinese.mvp.presenter.SpeechPresenter;
import com.zendavo.chinese.mvp.ui.adapter.SpeechReportAdapter;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟读模块成绩页
 */
public class SpeechReportFragment extends BaseFragment<SpeechPresenter>
        implements SpeechView, MediaPlayerManager.MediaStateListener, SpeechReportAdapter.OnPlayClickListener {

    /**
     * The bundle stays empty; the book id comes from the activity-scoped ViewModel instead.
     */
    public static SpeechReportFragment newInstance() {
        Bundle bundle = new Bundle();
        SpeechReportFragment fragment = new SpeechReportFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.cl_title_bar)
    ConstraintLayout clTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.riv_header)
    RoundedImageView rivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rv_speech)
    RecyclerView rvSpeech;

    private SpeechReportAdapter adapter;
    /**
     * 用户跟读内容列表
     */
    private List<SpeechReportBean.SpeechBean> speeches;
    /**
     * 上次播放的图标
     */
    private ImageView playIcon;
    /**
     * 播放动画
     */
    private AnimationDrawable playAnim; // 播放动画
    /**
     * 暂停时是否正在播放，用于恢复时继续播放
     */
    private boolean resumePlayback;


    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speech_report, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvTitle.setText(R.string.speech_report);
        // Only the book id is needed; it is passed to getSpeechReport at the end of this method,
        // after the list, adapter and player listener are ready.
        int bookId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getBookId();
        speeches = new ArrayList<>();
        // The player singleton is initialised and this fragment registered, so its start and stop
        // events drive the row icon animation.
        MediaPlayerManager.getInstance().init();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);

        // The adapter is given speeches before any data arrives; onReportLoaded appends to this
        // same list and then notifies the adapter.
        adapter = new SpeechReportAdapter(speeches);
        adapter.setOnPlayClickListener(this);
        rvSpeech.setAdapter(adapter);
        rvSpeech.setLayoutManager(new LinearLayoutManager(mContext));
        rvSpeech.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int position = layoutParams.getViewLayoutPosition();

                // Each call starts from zero offsets; every row except the first then gets a 1dp
                // top offset, leaving a thin gap between rows.
                outRect.set(0, 0, 0, 0);
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.top = ArmsUtils.dip2px(mContext, 1);
                }
            }
        });
        mPresenter.getSpeechReport(bookId);
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerSpeechComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void onReportLoaded(SpeechReportBean data) {
        // The name is set only when a student is present, and the avatar only when that student
        // also has a non-empty image url, which is also handed to the adapter.
        speeches.addAll(data.getSpeech());
        if (data.getStudent() != null) {
            tvName.setText(data.getStudent().getName());
        }
        if (data.getStudent() != null && !TextUtils.isEmpty(data.getStudent().getHead_img())) {
            ImageLoaderHolder.getInstance().load(mContext, data.getStudent().getHead_img(), rivHeader);
            adapter.headerUrl = data.getStudent().getHead_img();
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPlayStart() { //动画的开始
        // Only a row tapped before playback started is animated; playback that begins with no
        // tapped icon leaves every row static.
        if (playIcon != null) {
            stopPlayAnimation();
            // Any earlier animation is reset first, then the new animation drawable is taken from
            // the icon and started.
            playIcon.setImageDrawable(getResources().getDrawable(R.drawable.anim_report_playing, null));
            playAnim = (AnimationDrawable) playIcon.getDrawable();
            playAnim.start();
        }
    }

    @Override
    public void onPlayClick(View icon, SpeechReportBean.SpeechBean data) {
        //播放内容
        stopPlayAnimation();
        // The previous icon is reset before playIcon is replaced, otherwise it would keep its
        // animated drawable with no field left to stop it.
        playIcon = (ImageView) icon;
        MediaPlayerManager.getInstance().play(data.getA_audio_url());
    }

    /**
     * 停止播放动画
     */
    private void stopPlayAnimation() {
        // Needs both an animation and an icon; before the first playback nothing has been
        // animated, so there is nothing to reset.
        if (playAnim == null || playIcon == null) return;
        playAnim.stop();
        playIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_report_play, null));
    }

    @Override
    public void onPlaybackStopped() {
        stopPlayAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records whether audio was playing at pause time, so onResume resumes only playback that
        // this pause interrupted, not audio the user had already stopped.
        resumePlayback = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumePlayback)
            MediaPlayerManager.getInstance().resume();
    }
}
