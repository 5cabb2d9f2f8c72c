/*
 * Drives a recitation comparison screen with two text items. It loads the items for the book
 * through the presenter, highlights the current one and plays each item's source audio. It records
 * the learner reading the current text, uploads the recording, saves it against the item and then
 * moves on. currentIndex and currentItem select the item, and currentPlayView records which
 * control owns the playing audio so the matching animation and pause toggle apply. promptShown and
 * promptDismissed gate a prompt dialog that appears on the first start, while player and recorder
 * events reach the fragment through its listener methods, several of them forwarded to helper
 * classes together with this fragment.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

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
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReciteResultHandler;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.RecitePromptDialog;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.timer.PromptCountDownTimer;
import com.zendavo.chinese.mvp.ui.utils.ReciteCallbackHelper;
import com.zendavo.chinese.mvp.ui.utils.RecordManager;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.CustomPopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralrato.SkEgnManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Listens to the shared media player for playback events and to the shared recorder for recording
 * events, and receives presenter results through ReciteView.
 */
public class ReciteCompFragment extends BaseFragment<RecitePresenter> implements ReciteView, MediaPlayerManager.MediaStateListener,RecordManager.RecordListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_one)
    public TextView tvOne;
    @BindView(R.id.tv_two)
    public TextView tvTwo;
    @BindView(R.id.iv_one)
    public RoundedImageView ivOne;
    @BindView(R.id.iv_two)
    public RoundedImageView ivTwo;
    @BindView(R.id.cl_bg)
    public ConstraintLayout clBg;
    @BindView(R.id.iv_onePlay)
    public ImageView ivOnePlay;
    @BindView(R.id.iv_twoPlay)
    public ImageView ivTwoPlay;
    @BindView(R.id.iv_audio)
    public ImageView ivAudio;
    @BindView(R.id.iv_record)
    public ImageView ivRecord;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.pb_record)
    public CircleProgressBar pbRecord;

    /**
     * Both are read once in initData; bookId selects the data to load and cbsId is passed when
     * saving an uploaded recording.
     */
    public int cbsId, bookId;

    /**
     * promptShown becomes true on the first handleStart call and promptDismissed when the prompt
     * dialog closes; onPlayCompleted and handleStart branch on the pair.
     */
    public boolean promptShown, promptDismissed;
    public RecitePromptDialog promptDialog;
    /**
     * Filled by onDataLoaded; the rest of the screen reads it at indices 0 and 1, and the screen
     * is only set up when it holds exactly two items.
     */
    public List<ReciteCompBean.ResultBean> results;
    public ReciteCompBean.ResultBean currentItem;
    /**
     * Index into results of the item being practised; nextItem advances it and updateTexts
     * refreshes currentItem from it.
     */
    public int currentIndex;
    /**
     * wasPlaying carries playback state from onPause to onResume, recording tells the record
     * button whether to stop or start, and hasAudioUrl, once true for the current item, keeps
     * handleStart from starting the reminder timer.
     */
    public boolean wasPlaying, recording, hasAudioUrl;
    public AnimationDrawable onePlayAnimation,twoPlayAnimation,audioAnimation,recordAnimation;
    /**
     * Control the current playback belongs to; startPlayAnimation animates only this view, and a
     * play button pauses instead of restarting when it already matches.
     */
    public View currentPlayView;
    public CustomPopupWindow popupWindow;
    public CountDownTimer audioTimer;
    /**
     * Item whose recording is being uploaded, kept apart from currentItem because the user may
     * move on before onUploaded arrives.
     */
    private ReciteCompBean.ResultBean uploadItem;

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite_comp, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerReciteComponent
                .builder()
                .appComponent(appComponent)
                .fragment(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.recite);

        results = new ArrayList<>();

        // Both ids come from the SeriesBookBean scoped to the host activity, so every fragment of
        // that activity sees the same instance.
        cbsId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getCbsId();
        bookId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getBookId();

        //重置播放器
        MediaPlayerManager.getInstance().reset();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        MediaPlayerManager.getInstance().init(getContext(), R.raw.easy_mode);

        //设置评测监听
        RecordManager.getInstance(mContext).setOnRecordListener(this);

        //拉取数据
        mPresenter.loadComp(bookId);

        // The prompt is built once here and shown later by handleStart; closing it cancels the
        // countdown, marks it dismissed and plays the current item's source audio on the first
        // play button, unless the view is gone or no data has arrived yet.
        promptDialog = RecitePromptDialog.newInstance(ReciteCompFragment.class.getSimpleName());
        promptDialog.cancelable = true;
        promptDialog.setDismissListener(dialogInterface -> {
            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
            promptDismissed = true;
            if (getView() == null || currentItem == null) return;
            currentPlayView = ivOnePlay;
            MediaPlayerManager.getInstance().play(currentItem.getAudio_url());
        });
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
    public void onDataLoaded(ReciteCompBean bean) {
        results.addAll(bean.getResult());
        // Posters and texts are filled only when exactly two items arrived; any other count leaves
        // the screen unfilled, and because results is appended to, a second load would push the
        // size past two.
        if (results.size() == 2) {
            ImageLoaderHolder.getInstance().load(mContext, results.get(0).getPoster_url(), ivOne);
            ImageLoaderHolder.getInstance().load(mContext, results.get(1).getPoster_url(), ivTwo);
            updateTexts();
        }
    }

    @Override
    public void onFinished() {
        EventBusManager.getInstance().post(new ReciteRefreshEvent());
    }

    /**
     * Makes results[currentIndex] the current item and enables listening and moving on only once
     * it has a recorded audio path. The current item's text is coloured with the theme colour
     * while the other stays plain, and because indices 0 and 1 are both read, results must hold at
     * least two items.
     */
    public final void updateTexts() {
        currentItem = results.get(currentIndex);
        hasAudioUrl = !TextUtils.isEmpty(currentItem.getA_audio_url());
        setControlsEnabled(!TextUtils.isEmpty(currentItem.getA_audio_url()));//根据是否评测内容确定“听评测”“下一个”是否可以点击
        if (currentIndex == 0) {
            tvOne.setText(new SpanUtils().append(results.get(0).getText()).setForegroundColor(getResources().getColor(R.color.theme_color)).create());
            tvTwo.setText(results.get(1).getText());
        } else {
            tvOne.setText(results.get(0).getText());
            tvTwo.setText(new SpanUtils().append(results.get(1).getText()).setForegroundColor(getResources().getColor(R.color.theme_color)).create());
        }
    }

    /**
     * 控制 听评测、下一个 按钮可点击状态
     *
     * @param isRecorded
     */
    public final void setControlsEnabled(boolean isRecorded) {
        // The selected state gives the enabled look and clickable blocks the taps, so both are
        // switched together on each button.
        ivAudio.setSelected(isRecorded);
        ivAudio.setClickable(isRecorded);
        ivNext.setSelected(isRecorded);
        ivNext.setClickable(isRecorded);
    }

    /**
     * 停止播放动画
     */
    public final void stopAnimations() {
        // Each branch acts only on a running animation and swaps the animated drawable back to the
        // static icon.
        if (onePlayAnimation != null && onePlayAnimation.isRunning()) {
            onePlayAnimation.stop();
            ivOnePlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_notify_play, null));
        }
        if (twoPlayAnimation != null && twoPlayAnimation.isRunning()) {
            twoPlayAnimation.stop();
            ivTwoPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_notify_play, null));
        }
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.ic_comp_play_audio_1, null));
        }
        // Only the record branch also hides the circular progress bar, which startPlayAnimation
        // shows alongside it.
        if (recordAnimation != null && recordAnimation.isRunning()) {
            pbRecord.setVisibility(View.GONE);
            recordAnimation.stop();
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.ic_comp_evaluation, null));
        }
    }

    @Override
    public void onPlayProgress(int percent, int currentPosition) {
        ReciteCallbackHelper.notifyPlayProgress(this, percent, currentPosition);
    }

    @Override
    public void onPlayStateChanged(int state) {
        ReciteCallbackHelper.notifyPlayStateChanged(this, state);
    }

    @Override
    public void onMediaError(int state, int what) {
        ReciteCallbackHelper.notifyMediaError(this, state, what);
    }

    /**
     * Countdown shown in the prompt dialog while it is open; the dialog's dismiss listener cancels
     * and clears it.
     */
    public CountDownTimer tickTimer;

    @Override
    public void onPlayCompleted() {
        // Before the first start, completed playback is ignored.
        if (!promptShown) return;
        if (!promptDismissed) {
            // While the prompt is open, a countdown runs for the player's duration and ticks once
            // a second, so 4600 ms left shows as 5. Any earlier countdown is cancelled first so
            // that two never update the dialog.
            int duration = MediaPlayerManager.getInstance().getDuration();
            if (tickTimer != null) {
                tickTimer.cancel();
            }
            tickTimer = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long l) {
                    promptDialog.updateTimer(Math.round(l / 1000F));
                }

                @Override
                public void onFinish() {

                }
            };
            tickTimer.start();
        } else {
            // Once the prompt is closed, the animation for currentPlayView starts instead.
            startPlayAnimation();
        }
    }

    @Override
    public void onReciteSent(ReciteSentBean o) {
        ReciteResultHandler.handleReciteSent(this, o);
    }

    @Override
    public void onReciteResult(ReciteBean bean) {
        ReciteResultHandler.handleRecite(this, bean);
    }

    @Override
    public void onUploaded(UploadBean bean) {
        // Saved for the uploaded item, because next may already have replaced currentItem, and
        // before nextItem, which may close this screen.
        mPresenter.saveComp(cbsId, uploadItem.getId(), bean.getId());
        // Advance only when the user is still on the recorded item; if they already moved on,
        // advancing again would skip an item.
        if (uploadItem == currentItem) {
            nextItem();
        }
    }

    @Override
    public void onReportResult(ReciteReportBean o) {
        ReciteResultHandler.handleReport(this, o);
    }

    @Override
    public void onPlaybackStopped() {
        stopAnimations();
    }

    @Override
    public void onCosplay(ReciteCosplayBean bean) {
        ReciteResultHandler.handleCosplay(this, bean);
    }

    @Override
    public void onEvaluateEnd() {
        ReciteCallbackHelper.notifyEvaluateEnd(this);
    }

    @Override
    public void onStopPlayback() {
        ReciteCallbackHelper.notifyStopPlayback(this);
    }

    public static ReciteCompFragment newInstance() {
        Bundle bundle = new Bundle();
        ReciteCompFragment fragment = new ReciteCompFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setData(@Nullable Object data) {

    }


    /**
     * The two source buttons and the listen button share one toggle: tapping the control that owns
     * the playing audio pauses it, while any other tap reassigns currentPlayView and plays that
     * control's audio.
     */
    @OnClick({R.id.iv_twoPlay, R.id.iv_onePlay, R.id.iv_audio, R.id.iv_record, R.id.iv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_twoPlay:
                //如果正在播放原文音频的话，则暂停
                if (currentPlayView == ivTwoPlay && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                } else {
                    currentPlayView = ivTwoPlay;
                    MediaPlayerManager.getInstance().play(results.get(1).getAudio_url());
                }
                break;
            case R.id.iv_onePlay:
                //如果正在播放原文音频的话，则暂停
                if (currentPlayView == ivOnePlay && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                } else {
                    currentPlayView = ivOnePlay;
                    MediaPlayerManager.getInstance().play(results.get(0).getAudio_url());
                }
                break;
            case R.id.iv_audio:
                if (currentPlayView == ivAudio && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                } else {
                    currentPlayView = ivAudio;
                    // Plays the current item's recording path, which onRecordFinish points at the
                    // file just recorded.
                    MediaPlayerManager.getInstance().play(currentItem.getA_audio_url());
                }
                break;
            case R.id.iv_record:
                //如果正在播放音频的话，则停止；再开始或结束评测
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                }
                // onRecordStart sets recording and onRecordFinish clears it, so a second tap ends
                // the take instead of starting another.
                if (recording) {
                    SkEgnManager.getInstance(mContext).stopRecord();
                } else {
                    startEvaluation();
                }
                break;
            case R.id.iv_next:
                nextItem();
                break;
        }
    }

    /**
     * With two items, moving from index 0 to 1 refreshes the texts, stops any animation and plays
     * item 1's source audio on the second play button. At the last item it asks the host, which
     * must be a SeriesDetailActivity for the cast to hold, to swap in the finish screen.
     */
    public final void nextItem() {
        if (currentIndex + 1 < results.size()) {
            currentIndex++;
            updateTexts();
            stopAnimations();
            currentPlayView = ivTwoPlay;
            MediaPlayerManager.getInstance().play(currentItem.getAudio_url());
        } else {
            ((SeriesDetailActivity) mContext).replaceFragment(FinishFragment.newInstance(ReciteCompFragment.class.getSimpleName()));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback state is read before stopping so onResume knows whether to resume.
        wasPlaying = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlaying) {
            MediaPlayerManager.getInstance().resume();
        }
    }

    /**
     * The first call hides the background and shows the prompt, and a call while the prompt is
     * open closes it, which runs the dismiss listener. Later calls stop animations and, if the
     * current item has no recording and none has started, start a 5000 ms PromptCountDownTimer
     * with one 5000 ms interval, replacing any earlier one.
     */
    @Override
    public void handleStart() {
        if (!promptShown) {
            promptShown = true;
            clBg.setVisibility(View.GONE);
            promptDialog.show(getFragmentManager());
        } else {
            if (!promptDismissed) {
                promptDialog.dismiss();
            } else {
                stopAnimations();
                if (TextUtils.isEmpty(currentItem.getA_audio_url()) && !hasAudioUrl) {
                    if (audioTimer != null) {
                        audioTimer.cancel();
                    }
                    audioTimer = new PromptCountDownTimer(this, 5000, 5000);
                    audioTimer.start();
                }
            }
        }
    }

    /**
     * 开始原文与正在听播放动画
     */
    public final void startPlayAnimation() {
        // Without an owning control there is nothing to animate.
        if (currentPlayView == null) return;

        // Other animations stop first so that only the owning control animates; the record control
        // also shows its progress bar.
        stopAnimations();
        if (ivOnePlay == currentPlayView) {
            ivOnePlay.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_1_white, null));
            onePlayAnimation = (AnimationDrawable) ivOnePlay.getDrawable();
            onePlayAnimation.start();
        }
        if (ivTwoPlay == currentPlayView) {
            ivTwoPlay.setImageDrawable(getResources().getDrawable(R.drawable.anim_play_1_white, null));
            twoPlayAnimation = (AnimationDrawable) ivTwoPlay.getDrawable();
            twoPlayAnimation.start();
        }
        if (ivAudio == currentPlayView) {
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.anim_comp_audio, null));
            audioAnimation = (AnimationDrawable) ivAudio.getDrawable();
            audioAnimation.start();
        }
        if (ivRecord == currentPlayView) {
            pbRecord.setVisibility(View.VISIBLE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.anim_comp_record, null));
            recordAnimation = (AnimationDrawable) ivRecord.getDrawable();
            recordAnimation.start();
        }
    }


    @Override
    public void onRecordStart() {
        // Controls stay disabled for the whole take, so listening or skipping cannot start
        // mid-recording.
        recording = true;
        currentPlayView = ivRecord;
        startPlayAnimation();
        setControlsEnabled(false);
        hasAudioUrl = true;//已开始录音，标记为有评测音频，不再启动提示倒计时
    }

    @Override
    public void onRecordFinish(int r) {
        // Restores icons and controls, then shows the result r in a centred dark toast.
        stopAnimations();
        recording = false;
        setControlsEnabled(true);
        ToastUtils utils = new ToastUtils();
        utils.setMode("dark");
        utils.setGravity(Gravity.CENTER, 0, 0);
        utils.show(String.format(getString(R.string.recorded), Integer.valueOf(r)));
        // Pointing the item's audio URL at the local file lets the listen button play it and makes
        // updateTexts treat the item as recorded.
        currentItem.setA_audio_url(SkEgnManager.getInstance(mContext).getLastRecordPath());
        File f = new File(SkEgnManager.getInstance(mContext).getLastRecordPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        // The file is uploaded as a multipart form part named file, keeping its own file name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", f.getName(), requestFile);
        // Remembered so onUploaded saves the result against this item even if currentItem changes
        // meanwhile.
        uploadItem = currentItem;
        mPresenter.uploadRecording(body);
    }

    @Override
    public void onRecordProgress(long elapsedMs, double percent) {
        // The percentage is rounded for the bar, so 42.6 shows as 43.
        pbRecord.setProgress((int) Math.round(percent));
    }

    /**
     * 开始评测
     */
    public final void startEvaluation() {
        // The timeout scales with text length: up to 50 characters gets 30000 ms, and longer texts
        // get (len × 0.9 + 10) seconds, so 100 characters gives 100000 ms. A null text counts as
        // length 0.
        int len = (currentItem.getText() == null ? 0 : currentItem.getText().length());
        int timeout = len <= 50 ? 30000 : (int) ((len * 0.9 + 10) * 1000);
        SkEgnManager.getInstance(mContext).activeMic();
        new RecordManager.EvalRequestBuilder()
                .coreType("para.eval.cn")
                .refText(TextUtils.isEmpty(currentItem.getText()) ? "" : currentItem.getText())
                .timeout(timeout)
                .build()
                .start();
    }

    /**
     * Detaches this fragment from the shared recorder, releases the player and stops any
     * recording. It then cancels or dismisses the reminder timer, prompt and popup so none outlive
     * the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance(mContext).setOnRecordListener(null);
        MediaPlayerManager.getInstance().release();
        SkEgnManager.getInstance(mContext).stopRecord();
        if (audioTimer!=null){
            audioTimer.cancel();
            audioTimer = null;
        }
        if (promptDialog!=null&&promptDialog.isVisible()){
            promptDialog.dismiss();
        }
        if (popupWindow!=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }
}
