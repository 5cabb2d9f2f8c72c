/*
 * Shows the recite report for the activity's current book: the student's name and avatar, the
 * joined sentence texts, two comparison items and a cosplay list. Tapping one of the three groups
 * plays that group's audio items one after another through the MediaPlayerManager singleton. The
 * fields itemIndex and mediaType hold which item of which group is current, and they are shared by
 * onClick, playItem, advanceOrFinish and onPlayCompleted. Playback is paused in onPause, resumed
 * in onResume only if it was playing, and the player is released in onDestroy.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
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
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.DaggerReciteComponent;
import com.zendavo.chinese.http.model.ReciteBean;
import com.zendavo.chinese.http.model.ReciteCompBean;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.ReciteReportBean;
import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReciteResultHandler;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;
import com.zendavo.chinese.mvp.ui.adapter.CosplayAdapter;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.ReciteCallbackHelper;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;


import java.util.ArrayList;
import java.util.List;

public class ReciteReportFragment extends BaseFragment<RecitePresenter> implements ReciteView,
        MediaPlayerManager.MediaStateListener {

    @BindView(R.id.cl_title_bar)
    public ConstraintLayout clTitleBar;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.riv_user_header)
    public RoundedImageView rivUserHeader;
    @BindView(R.id.riv_sent_header)
    public RoundedImageView rivSentHeader;
    @BindView(R.id.riv_sent_cover)
    public RoundedImageView rivSentCover;
    @BindView(R.id.tv_sent_content)
    public TextView tvSentContent;
    @BindView(R.id.iv_sent_play)
    public ImageView ivSentPlay;
    @BindView(R.id.riv_comp_header)
    public RoundedImageView rivCompHeader;
    @BindView(R.id.riv_comp_one)
    public RoundedImageView rivCompOne;
    @BindView(R.id.riv_comp_two)
    public RoundedImageView rivCompTwo;
    @BindView(R.id.tv_comp_one)
    public TextView tvCompOne;
    @BindView(R.id.tv_comp_two)
    public TextView tvCompTwo;
    @BindView(R.id.iv_comp_play)
    public ImageView ivCompPlay;
    @BindView(R.id.riv_cos_header)
    public RoundedImageView rivCosHeader;
    @BindView(R.id.rv_cosplay)
    public RecyclerView rvCosplay;
    @BindView(R.id.iv_cosplay_play)
    public ImageView ivCosplayPlay;

    public int bookId;
    /**
     * Filled once by onReportResult; the playback methods index into this list and the next two
     * with itemIndex.
     */
    public List<ReciteReportBean.StsBean> sentences;
    public List<ReciteReportBean.CpsBean> comps;
    public List<ReciteCosplayBean.ResultBean> cosplays;
    public CosplayAdapter cosplayAdapter;
    /**
     * Position of the playing item within the current group. onClick resets it to 0 and
     * advanceOrFinish moves it forward.
     */
    public int itemIndex;
    public int mediaType;  //朗读0，对比1，课景2
    public AnimationDrawable sentAnimation, compAnimation, cosplayAnimation;
    public boolean pausedPlaying;  //是否处于播放暂停状态

    /**
     * The argument bundle is empty; the book id comes from the shared ViewModel instead.
     */
    public static ReciteReportFragment newInstance() {
        ReciteReportFragment fragment = new ReciteReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the anonymous ItemDecoration in initData reach this fragment's mContext.
     */
    public static Context contextOf(ReciteReportFragment fragment) {
        return fragment.mContext;
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerReciteComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_recite_report, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        tvTitle.setText(R.string.recite_report);

        // Clears the title bar's background so the content behind it shows through.
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        bookId = provider.get(SeriesBookBean.class).getBookId();
        // The lists are created before the adapter wraps them and before loading starts, so taps
        // before the data arrives find them empty rather than null.
        sentences = new ArrayList<>();
        comps = new ArrayList<>();
        cosplays = new ArrayList<>();
        cosplayAdapter = new CosplayAdapter(cosplays);
        rvCosplay.setLayoutManager(new LinearLayoutManager(mContext));
        rvCosplay.setAdapter(cosplayAdapter);
        rvCosplay.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Zeroes every side, then gives each cosplay item a 15 dp gap above it.
                outRect.set(0, 0, 0, 0);
                outRect.top = ArmsUtils.dip2px(contextOf(ReciteReportFragment.this), 15);
            }
        });
        mPresenter.loadReport(bookId);

        // Resets the shared player before registering this fragment, so this screen's playback
        // callbacks come here.
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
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

    @Override
    public void onEvaluateEnd() {
        ReciteCallbackHelper.onEvaluateEnd(this);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        ReciteCallbackHelper.onPlayStateChanged(this, playState);
    }

    @Override
    public void onPlayProgress(int currentPosition, int duration) {
        ReciteCallbackHelper.onPlayProgress(this, currentPosition, duration);
    }

    @Override
    public void onPlayCompleted() {
        // Only the first item of a group restarts the playing animation
        if (itemIndex == 0) {
            // Puts every group's icon back to its static image first, so only the group now
            // playing shows the animated one.
            stopAnimations();
            Drawable drawable = this.getResources().getDrawable(R.drawable.icon_play_recite, null);
            switch (mediaType) {
                case 0:
                    ivSentPlay.setImageDrawable(drawable);
                    // The cast requires icon_play_recite to be an animation drawable; the
                    // reference is kept so stopAnimations can stop it later.
                    sentAnimation = (AnimationDrawable) ivSentPlay.getDrawable();
                    sentAnimation.start();
                    break;
                case 1:
                    ivCompPlay.setImageDrawable(drawable);
                    compAnimation = (AnimationDrawable) ivCompPlay.getDrawable();
                    compAnimation.start();
                    break;
                case 2:
                    ivCosplayPlay.setImageDrawable(drawable);
                    cosplayAnimation = (AnimationDrawable) ivCosplayPlay.getDrawable();
                    cosplayAnimation.start();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each animation that has been started at least once is stopped and its button gets the static
     * icon back. The fields are not nulled, so later calls set the static icon again.
     */
    public final void stopAnimations() {
        if (sentAnimation != null) {
            sentAnimation.stop();
            ivSentPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_s_recite, null));
        }
        if (compAnimation != null) {
            compAnimation.stop();
            ivCompPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_s_recite, null));
        }
        if (cosplayAnimation != null) {
            cosplayAnimation.stop();
            ivCosplayPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play_s_recite, null));
        }
    }

    /**
     * The playback callbacks below are handed to ReciteCallbackHelper together with this fragment.
     */
    @Override
    public void onStopPlayback() {
        ReciteCallbackHelper.onStopPlayback(this);
    }

    @Override
    public void onPlaybackStopped() {
        ReciteCallbackHelper.onPlaybackStopped(this);
    }

    @Override
    public void onMediaError(int netResult, int netError) {
        ReciteCallbackHelper.onMediaError(this, netResult, netError);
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
        tvUserName.setText(bean.getStudent().getName());
        String portUrl = bean.getStudent().getHead_img();
        // The avatar is loaded into all four header views, or into none when the URL is null or
        // empty.
        if (!TextUtils.isEmpty(portUrl)) {
            ImageLoaderHolder.getInstance().loadImage(mContext, portUrl, rivUserHeader);
            ImageLoaderHolder.getInstance().loadImage(mContext, portUrl, rivSentHeader);
            ImageLoaderHolder.getInstance().loadImage(mContext, portUrl, rivCompHeader);
            ImageLoaderHolder.getInstance().loadImage(mContext, portUrl, rivCosHeader);
        }

        // Items are appended rather than replaced, so the lists hold whatever each report call
        // adds.
        sentences.addAll(bean.getSts());
        StringBuilder sb = new StringBuilder();
        String coverUrl = "";
        // The texts are joined with no separator. The cover comes from the first sentence with a
        // non-empty poster URL. For example, posters "", "", U start three loads, and the last one
        // loads U.
        for (int i = 0; i < sentences.size(); i++) {
            ReciteReportBean.StsBean sentence = sentences.get(i);
            sb.append(sentence.getText());
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = sentence.getQ_poster_url();
                ImageLoaderHolder.getInstance().loadImage(mContext, coverUrl, rivSentCover);
            }
        }
        tvSentContent.setText(sb.toString());

        comps.addAll(bean.getCps());
        // The comparison views are filled only when there are exactly two items, but every item
        // stays in comps for playback.
        if (comps.size() == 2) {
            ReciteReportBean.CpsBean comp1 = comps.get(0);
            ReciteReportBean.CpsBean comp2 = comps.get(1);
            tvCompOne.setText(comp1.getText());
            tvCompTwo.setText(comp2.getText());
            ImageLoaderHolder.getInstance().loadImage(mContext, comp1.getQ_poster_url(), rivCompOne);
            ImageLoaderHolder.getInstance().loadImage(mContext, comp2.getQ_poster_url(), rivCompTwo);
        }

        cosplays.addAll(bean.getCos());
        cosplayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReciteResult(ReciteBean bean) {
        ReciteResultHandler.onReciteResult(this, bean);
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
    public void onFinished() {
        ReciteResultHandler.onFinished(this);
    }

    @OnClick({R.id.cl_sent, R.id.cl_comp, R.id.cl_cosplay})
    public void onClick(View view) {
        int id = view.getId();
        // Ignoring taps on an empty group keeps playItem from calling get(0) on an empty list.
        if ((id == R.id.cl_sent && sentences.isEmpty()) || (id == R.id.cl_comp && comps.isEmpty())
                || (id == R.id.cl_cosplay && cosplays.isEmpty())) {
            return;
        }
        if (id == R.id.cl_comp) {
            // Each tap restarts its group from the first item.
            itemIndex = 0;
            mediaType = 1;
        } else if (id == R.id.cl_cosplay) {
            itemIndex = 0;
            mediaType = 2;
        } else if (id == R.id.cl_sent) {
            itemIndex = 0;
            mediaType = 0;
        }
        playItem(mediaType);
    }

    /**
     * The parameter hides the field of the same name; onClick and advanceOrFinish both pass the
     * field. A null or empty URL plays nothing, and this method starts no further item.
     */
    public void playItem(int mediaType) {
        String url = null;
        switch (mediaType) {
            case 0:
                ReciteReportBean.StsBean sentence = sentences.get(itemIndex);
                url = sentence.getA_audio_url();
                break;
            case 1:
                ReciteReportBean.CpsBean comp = comps.get(itemIndex);
                url = comp.getA_audio_url();
                break;
            case 2:
                ReciteCosplayBean.ResultBean cosplay = cosplays.get(itemIndex);
                url = cosplay.getAudio_url();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(url)) {
            MediaPlayerManager.getInstance().play(url);
        }
    }

    /**
     * Plays the next item of the current group while one is left; otherwise it stops the
     * animations. For example, with two comparisons, index 0 moves to 1 and plays it, and at index
     * 1 the check 2 < 2 fails, so playback ends. An unknown mediaType returns without stopping
     * anything.
     */
    @Override
    public void advanceOrFinish() {
        switch (mediaType) {
            case 0:
                if (itemIndex + 1 < sentences.size()) {
                    itemIndex++;
                    playItem(mediaType);
                    return;
                }
                break;
            case 1:
                if (itemIndex + 1 < comps.size()) {
                    itemIndex++;
                    playItem(mediaType);
                    return;
                }
                break;
            case 2:
                if (itemIndex + 1 < cosplays.size()) {
                    itemIndex++;
                    playItem(mediaType);
                    return;
                }
                break;
            default:
                return;
        }
        stopAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the singleton player when this screen is destroyed.
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The playing state must be read before pausing, because after pause() isPlaying would no
        // longer report the earlier playback.
        pausedPlaying = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only playback that this fragment's onPause interrupted, so a stopped or finished
        // track is not restarted.
        if (pausedPlaying) {
            MediaPlayerManager.getInstance().resume();
        }
    }
}
