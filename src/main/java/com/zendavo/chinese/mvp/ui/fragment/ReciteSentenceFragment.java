/*
 * Runs a sentence-by-sentence recitation exercise. The presenter hands the book's sentences to
 * onSentencesLoaded, which shows the current one highlighted within the whole passage. The user
 * can play its sample audio, play its answer audio, record an evaluated attempt or move to the
 * next sentence. The shared media player singleton drives the screen through callbacks. Its first
 * playback completion opens a prompt dialog, state changes while the dialog is open restart the
 * dialog's countdown, and after it closes they set the animated icon on whichever button
 * pendingView names. Recording goes through RecordManager and SkEgnManager; a successful upload
 * submits the record and advances, ending on FinishFragment after the last sentence.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import com.zendavo.chinese.R;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.http.model.ReciteSentBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.dialog.RecitePromptDialog;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.CustomPopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralrato.SkEgnManager;

import com.zendavo.chinese.di.component.DaggerReciteComponent;
import com.zendavo.chinese.event.ReciteRefreshEvent;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.ui.timer.ReciteWaitTimer;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.RecordManager;

import androidx.lifecycle.ViewModelProvider;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReciteSentenceFragment extends BaseFragment<RecitePresenter> implements ReciteView, MediaPlayerManager.OnMediaStateChangeListener, RecordManager.OnRecordListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.riv_cover)
    public RoundedImageView rivCover;
    @BindView(R.id.cl_bg)
    public ConstraintLayout clBg;

    /**
     * Index of currentSentence in sentences. It starts at 0 and changes only in playNextSentence.
     */
    public int sentenceIndex = 0;
    /**
     * Set in onRecordStart and cleared in onRecordFail. While it is set, a tap on the record
     * button stops the recording instead of starting another.
     */
    public boolean recording;
    public AnimationDrawable playAnimation, audioAnimation, recordAnimation;
    /**
     * Captured in onPause so that onResume resumes only audio that was actually playing.
     */
    public boolean wasPlaying;
    public List<ReciteSentBean.ResultBean> sentences;
    public ReciteSentBean.ResultBean currentSentence;
    /**
     * promptShown and promptDismissed split the screen into three phases that onPlayComplete and
     * onPlayStateChanged check: before the prompt, prompt open, and after it closes.
     */
    public boolean promptShown = false;
    public boolean promptDismissed = false;
    /**
     * True when the current sentence has answer audio or a recording has started. While true,
     * onPlayComplete does not start the wait timer.
     */
    public boolean hasAudio;
    public int bookId;
    public int cbsId;
    public RecitePromptDialog promptDialog;
    /**
     * Wait timer started by onPlayComplete and cancelled in onDestroy.
     */
    public CountDownTimer countDownTimer;
    public CountDownTimer promptTimer;
    public CustomPopupWindow popupWindow;

    /**
     * 用来播放时设置图片，暂停时还原图片
     */
    public View pendingView;

    /**
     * The play and audio buttons toggle. A second tap on the button that started the current
     * playback stops it, while a tap on the other button switches tracks because pendingView no
     * longer matches.
     */
    @OnClick({R.id.iv_play, R.id.iv_audio, R.id.iv_record, R.id.iv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                if (pendingView == ivPlay && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                    return;
                }
                /*播放句子音频*/
                pendingView = ivPlay;
                MediaPlayerManager.getInstance().play(currentSentence.getAudio_url());
                break;
            case R.id.iv_audio:
                if (pendingView == ivAudio && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                    return;
                }
                pendingView = ivAudio;
                MediaPlayerManager.getInstance().play(currentSentence.getA_audio_url());
                break;
            case R.id.iv_record:
                // Playback is paused first so a recording never runs alongside player audio.
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                }
                if (recording) {
                    SkEgnManager.getInstance(mContext).stopRecord();
                    return;
                }
                startEvaluation();
                break;
            case R.id.iv_next:
                playNextSentence();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVolumeChanged() {
        this.stopAnimations();
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recite_sentence, container, false);
    }

    /**
     * The recording timeout grows with the sentence's character count. Up to 50 characters get
     * 30000 ms; longer text gets (count × 0.9 + 10) seconds, so 51 gives 55900 ms and 100 gives
     * 100000 ms. Null text counts as 0 and is sent as an empty string.
     */
    public final void startEvaluation() {
        int wordCount = (currentSentence.getText() == null ? 0 : currentSentence.getText().length());
        //计算录音时长
        int len;
        if (wordCount <= 50) {
            len = 30000;
        } else {
            double v = (wordCount * 0.9 + 10) * 1000;
            len = (int) v;
        }

        //启动录音
        SkEgnManager.getInstance(mContext).activeMic();
        // start sends the text with coreType sent.eval.cn. Results come back through the
        // OnRecordListener callbacks that initData registers on this fragment.
        RecordManager.EvalRequestBuilder builder = new RecordManager.EvalRequestBuilder();
        builder.coreType = "sent.eval.cn";
        builder.text = TextUtils.isEmpty(currentSentence.getText()) ? "" : currentSentence.getText();
        builder.timeout = len;
        builder.build().start();
    }

    /**
     * Restores the static icon only for animations that are running, and hides the record progress
     * ring together with the record animation. When nothing is animating, a call changes nothing.
     */
    public final void stopAnimations() {
        //重置动画状态
        if (playAnimation != null && playAnimation.isRunning()) {
            playAnimation.stop();
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play, null));
        }
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.icon_audio, null));
        }
        if (recordAnimation != null && recordAnimation.isRunning()) {
            pbRecord.setVisibility(View.GONE);
            recordAnimation.stop();
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_record, null));
        }
    }

    @Override
    public void onUploadSuccess(UploadBean uploadBean) {
        // The id is read before playNextSentence replaces currentSentence.
        mPresenter.submitRecord(cbsId, currentSentence.getId(), uploadBean.getId());
        playNextSentence();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tvTitle.setText(R.string.recite_sentence);
        bookId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getBookId();
        cbsId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getCbsId();

        //播放器
        MediaPlayerManager.getInstance().init();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        MediaPlayerManager.getInstance().prepareRaw(getContext(), R.raw.recite_prompt);
        //录音器
        RecordManager.getInstance(mContext).setOnRecordListener(this);
        // currentSentence stays null until onSentencesLoaded runs, which is why the dismiss
        // listener below checks it.
        mPresenter.loadSentence(bookId);

        promptDialog = RecitePromptDialog.newInstance(ReciteSentenceFragment.class.getSimpleName());
        promptDialog.showCountdown = true;
        /*隐藏后，显示句子播放动画*/
        promptDialog.setDismissListener(dialogInterface -> {
            if (promptTimer != null) {
                promptTimer.cancel();
                promptTimer = null;
            }
            promptDismissed = true;
            if (getView() == null || currentSentence == null) return;
            pendingView = ivPlay;
            MediaPlayerManager.getInstance().play(currentSentence.getAudio_url());
        });
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void onSentencesLoaded(ReciteSentBean reciteSentBean) {
        // sentences must be non-empty, because showCurrentSentence reads index sentenceIndex, 0 at
        // first, straight away.
        sentences = reciteSentBean.getResult();
        showCurrentSentence();
    }

    @Override
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void onRefresh() {
        EventBusManager.getInstance().post(new ReciteRefreshEvent());
    }

    @Override
    public void onPlayStateChanged() {
        // State changes are ignored until the prompt has been shown.
        if (!promptShown) {
            return;
        }
        if (!promptDismissed) {
            int time = MediaPlayerManager.getInstance().getDuration();
            // Counts down over the player's duration in 1000 ms ticks. Each tick is rounded: 2600
            // ms left shows 3. Every state change while the prompt is up cancels the previous timer
            // and starts a new one in promptTimer.
            if (promptTimer != null) {
                promptTimer.cancel();
            }
            promptTimer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) {
                    promptDialog.updateTimer(Math.round(l / 1000f));
                }

                @Override
                public void onFinish() {

                }
            }.start();
        } else {
            // After the prompt closes, each state change refreshes the animated icon for
            // pendingView.
            showPlayingAnimation();
        }
    }

    /**
     * 显示转圈
     */
    public final void showPlayingAnimation() {
        // Clears every running animation first, so at most one button animates. The button is
        // chosen by pendingView's id, and a recording also shows the progress ring.
        if (pendingView == null) {
            return;
        }
        stopAnimations();
        if (R.id.iv_play == pendingView.getId()) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.anim_playing, null));
            playAnimation = (AnimationDrawable) ivPlay.getDrawable();
            playAnimation.start();
        }
        if (R.id.iv_audio == pendingView.getId()) {
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.anim_audio_playing, null));
            audioAnimation = (AnimationDrawable) ivAudio.getDrawable();
            audioAnimation.start();
        }
        if (R.id.iv_record == pendingView.getId()) {
            pbRecord.setVisibility(View.VISIBLE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.anim_recording, null));
            recordAnimation = (AnimationDrawable) ivRecord.getDrawable();
            recordAnimation.start();
        }

    }

    /**
     * Advances one sentence and auto-plays its sample audio, or after the last one replaces this
     * fragment with FinishFragment. For example, with 3 sentences at index 2, the check 3 < 3
     * fails and the finish page is shown. The cast requires the host to be a SeriesDetailActivity.
     */
    public final void playNextSentence() {
        /*是否已完成最后一句*/
        if (sentenceIndex + 1 < sentences.size()) {
            /*重置动画状态*/
            stopAnimations();

            sentenceIndex++;
            showCurrentSentence();

            /*播放句子音频*/
            pendingView = ivPlay;
            MediaPlayerManager.getInstance().play(currentSentence.getAudio_url());
        } else {
            /*全部完成，进入结束页*/
            ((SeriesDetailActivity) mContext).replaceFragment(FinishFragment.newInstance(ReciteSentenceFragment.class.getSimpleName()));
        }
    }

    /**
     * Rebuilds the whole passage on every call and colours only the current sentence. The
     * answer-audio and next buttons are enabled only when the sentence already has answer audio.
     */
    public final void showCurrentSentence() {
        currentSentence = sentences.get(sentenceIndex);
        setControlsEnabled(!TextUtils.isEmpty(currentSentence.getA_audio_url()));
        hasAudio = !TextUtils.isEmpty(currentSentence.getA_audio_url());
        //句子封面圖
        ImageLoaderHolder.getInstance().load(mContext, currentSentence.getPoster_url(), rivCover);
        //拼接句子
        int highlightStart = 0;
        // Example: texts "ab", "cde" and "f" at index 1 give highlightStart 2 and a highlight span
        // from 2 to 5.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < sentences.size(); i++) {
            ReciteSentBean.ResultBean sentence = sentences.get(i);
            if (sentenceIndex == i) {
                /*设高亮起点*/
                highlightStart = builder.length();
            }
            builder.append(sentence.getText());
        }
        /*设置高亮*/
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.recite_highlight)), highlightStart, highlightStart + sentences.get(sentenceIndex).getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(builder);
    }

    @Override
    public void onRecordStart() {
        /*标记已冲录音*/
        recording = true;
        // Pointing pendingView at the record button makes showPlayingAnimation pick the recording
        // animation and the progress ring.
        pendingView = ivRecord;
        showPlayingAnimation();
        setControlsEnabled(false);
        // Marks audio as present, so later playback completions do not start the wait timer for
        // this sentence.
        hasAudio = true;
    }

    @Override
    public void onRecordProgress(long l, double v) {
        // The engine's progress value is rounded to the nearest int for the ring; for example,
        // 42.6 becomes 43.
        pbRecord.setProgress((int) Math.round(v));
    }

    @Override
    public void onRecordFail(int errorCode) {
        stopAnimations();
        recording = false;
        setControlsEnabled(true);
        ToastUtils utils = new ToastUtils();
        utils.setMode("dark");
        utils.setGravity(Gravity.CENTER, 0, 0);
        utils.show(String.format(getString(R.string.recite_eval_error), errorCode));
        currentSentence.setA_audio_url(SkEgnManager.getInstance(mContext).getLastRecordPath());
        /*构建文件参数*/
        File file = new File(SkEgnManager.getInstance(mContext).getLastRecordPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            /*上传文件获取音频链接*/
        mPresenter.uploadRecording(body);
    }

    @Override
    public void onPlayComplete() {
        if (!promptShown) {
            promptShown = true;
            clBg.setVisibility(View.GONE);
            promptDialog.showDialog(getFragmentManager());
        } else if (!promptDismissed) {
            promptDialog.dismiss();
        } else {
            /*重置动画状态*/
            stopAnimations();
            /*尚未录音时启动等待计时*/
            if (TextUtils.isEmpty(currentSentence.getA_audio_url()) && !hasAudio) {
                countDownTimer = new ReciteWaitTimer(this, 5000L, 5000L).start();
            }
        }
    }

    /**
     * Selected state and clickability change together, and only on the answer-audio and next
     * buttons; play and record are left as they are.
     */
    public final void setControlsEnabled(boolean enabled) {
        ivAudio.setSelected(enabled);
        ivAudio.setClickable(enabled);
        ivNext.setSelected(enabled);
        ivNext.setClickable(enabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecordManager.getInstance(mContext).setOnRecordListener(null);
        MediaPlayerManager.getInstance().release();
        SkEgnManager.getInstance(mContext).stopRecord();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (promptDialog != null && promptDialog.isVisible()) {
            promptDialog.dismiss();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The flag must be read before pause, because after pausing isPlaying would report false.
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

    @BindView(R.id.iv_audio)
    public ImageView ivAudio;
    @BindView(R.id.iv_record)
    public ImageView ivRecord;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.pb_record)
    public CircleProgressBar pbRecord;

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        DaggerReciteComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    /**
     * The arguments are an empty bundle; book and cbs ids come from the activity's view model
     * instead.
     */
    public static ReciteSentenceFragment newInstance() {
        Bundle args = new Bundle();
        ReciteSentenceFragment fragment = new ReciteSentenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * These static helpers read fields or start an evaluation for a given instance, for callers
     * that hold a fragment reference.
     */
    public static void startEvaluationOf(ReciteSentenceFragment fragment) {
        fragment.startEvaluation();
    }

    public static CustomPopupWindow popupWindowOf(ReciteSentenceFragment fragment) {
        return fragment.popupWindow;
    }

    public static CountDownTimer countDownTimerOf(ReciteSentenceFragment fragment) {
        return fragment.countDownTimer;
    }

    public static boolean isRecording(ReciteSentenceFragment fragment) {
        return fragment.recording;
    }

    public static Context contextOf(ReciteSentenceFragment fragment) {
        return fragment.mContext;
    }
}
