/*
 * Runs the read-aloud step of a book: items loaded for the bookId stored in the activity's
 * SeriesBookBean ViewModel are shown one at a time, and each item's original audio plays
 * automatically. The user can record themselves, replay the last recording and move on to the next
 * item. Clicks drive the MediaPlayerManager and RecordManager/SkEgnManager singletons, whose
 * callbacks come back here to toggle the recording flag, enable or disable the replay and next
 * buttons, and animate whichever button activeView names. When recording ends, the last recording
 * file is uploaded as a multipart part, and the returned file id is reported against the item that
 * was current when recording stopped. After the final item, next replaces this fragment with
 * FinishFragment.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.DaggerSpeechComponent;
import com.zendavo.chinese.event.SignCompleteEvent;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.SpeechBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.SpeechView;
import com.zendavo.chinese.mvp.presenter.SpeechPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.RecordManager;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralrato.SkEgnManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 跟读（录音）模块
 */
public class SpeechRecordFragment extends BaseFragment<SpeechPresenter>
        implements SpeechView, MediaPlayerManager.MediaStateListener, RecordManager.RecordListener {

    /**
     * The bundle stays empty; the book identifiers are read from the activity-scoped ViewModel in
     * initData, not from arguments.
     */
    public static SpeechRecordFragment newInstance() {
        Bundle bundle = new Bundle();
        SpeechRecordFragment fragment = new SpeechRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.cl_title_bar)
    ConstraintLayout clTitleBar;
    @BindView(R.id.riv_cover)
    RoundedImageView rivCover;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_next)
    ImageView ivNext;
    @BindView(R.id.iv_audio)
    ImageView ivAudio;
    @BindView(R.id.pb_record)
    CircleProgressBar pbRecord;

    //数据
    private int bookId;
    private int cbsId;
    /**
     * Filled by onSpeechListLoaded; currentIndex indexes into it and only grows, one step per next
     * click, so currentIndex + 1 < size decides whether another item remains.
     */
    private List<SpeechBean.ResultBean> speechItems; //录音项(文本)缓存
    private int currentIndex; // 当前录音文本的序号
    private SpeechBean.ResultBean currentSpeech; // 当前录音文本
    private int uploadIndex; // 上传中录音的序号
    /**
     * Set true by onRecordStart and false by uploadLastRecord; the record button uses it to choose
     * between stopping the engine and starting a new evaluation.
     */
    private boolean recording; //是否处于录制状态

    /**
     * Button whose animation startAnimation runs on the next playback or record start; the play
     * and replay buttons also compare against it to turn a second click into a stop.
     */
    private View activeView;
    private AnimationDrawable playAnim; // 播放动画
    private AnimationDrawable recordAnim; // 录制动画
    private AnimationDrawable audioAnim; // 播放录音动画

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_speech_record, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        clTitleBar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        // Both ids come from the same activity-scoped SeriesBookBean instance, so they match
        // whatever the hosting activity stored there before this fragment ran.
        bookId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getBookId();
        cbsId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getCbsId();
        speechItems = new ArrayList<>();

        // 请求内容
        MediaPlayerManager.getInstance().init();
        // These registrations route player and recorder events to this fragment's callbacks;
        // onDestroy clears the record listener again.
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        RecordManager.getInstance(mContext).setOnRecordListener(this);
        // Nothing is shown until onSpeechListLoaded delivers items, which is why the click
        // handlers check currentSpeech for null.
        mPresenter.reportResult(bookId);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @OnClick({R.id.iv_play, R.id.iv_record, R.id.iv_audio,
            R.id.iv_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                //播放原音
                if (activeView == ivPlay && MediaPlayerManager.getInstance().isPlaying()) {
                    // A second click while the original audio is playing stops it instead of
                    // restarting playback.
                    MediaPlayerManager.getInstance().stop();
                    return;
                }

                // currentSpeech is set only after the list has loaded; until then there is nothing
                // to play.
                if (currentSpeech == null) return;
                // Setting activeView before play lets onPlayStart animate the play icon rather
                // than the replay icon.
                activeView = ivPlay;
                MediaPlayerManager.getInstance().play(currentSpeech.getAudio_url());
                break;
            case R.id.iv_record:
                //点击录音
                //如果正在播放，则暂停
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    // Any playback is paused whether this click starts or stops a recording.
                    MediaPlayerManager.getInstance().pause();
                }

                // A click during recording only asks the engine to stop; the flag and the buttons
                // are reset later in uploadLastRecord, not here.
                if (recording) {
                    SkEgnManager.getInstance(mContext).stopRecord();
                    return;
                }

                if (currentSpeech == null) return;
                RecordManager.EvalRequestBuilder builder = new RecordManager.EvalRequestBuilder();
                // The core type string is passed to the engine as is; the reference text falls
                // back to an empty string when the item's text is null or empty, so the builder
                // never receives null.
                builder.coreType = "para.eval.cn";
                builder.refText = TextUtils.isEmpty(currentSpeech.getText()) ? "" : currentSpeech.getText();
                builder.build().start();
                break;
            // With 3 items and currentIndex 1, next moves to index 2 and plays it; at index 2 the
            // test 3 < 3 fails and the activity swaps in FinishFragment, passing this class's
            // simple name.
            case R.id.iv_next:
                //点击下一页
                if (currentIndex + 1 < speechItems.size()) {
                    currentIndex++;
                    showCurrentSpeech();
                    return;
                }

                ((SeriesDetailActivity) mContext).replaceFragment(
                        FinishFragment.newInstance(SpeechRecordFragment.class.getSimpleName()));
                break;
            case R.id.iv_audio:
                //播放上次录音
                if (activeView == ivAudio && MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                    return;
                }
                // Replays the file at the engine's last record path; onRecordStart makes this
                // button unclickable while a recording runs.
                activeView = ivAudio;
                MediaPlayerManager.getInstance().play(SkEgnManager.getInstance(mContext).getLastRecordPath());
                break;
        }
    }

    @Override
    public void postRefreshEvent() {
        // Posts a new SignCompleteEvent to the app-wide event bus for its subscribers.
        EventBusManager.getInstance().post(new SignCompleteEvent());
    }

    @Override
    public void onSpeechListLoaded(SpeechBean data) {
        // Appends the loaded items and shows the one at currentIndex, which is 0 on the first
        // load.
        speechItems.addAll(data.getResult());
        showCurrentSpeech();
    }

    @Override
    public void reportUpload(UploadBean data) { //录音上传回调
        // Links the uploaded file id to the item that was recorded, which next may already have
        // replaced on screen, and to cbsId.
        mPresenter.reportUpload(cbsId, speechItems.get(uploadIndex).getId(), data.getId());
    }

    @Override
    public void uploadLastRecord(int id) { //停止当前录音
        // Ends the recording state: it clears animations and re-enables replay and next before the
        // upload starts, so the user may move on while the upload is still running; uploadIndex
        // keeps the recorded item for reportUpload.
        recording = false;
        stopAnimations();
        ivAudio.setSelected(true);
        ivAudio.setClickable(true);
        ivNext.setSelected(true);
        ivNext.setClickable(true);
        uploadIndex = currentIndex;
        //录音上传
        File file = new File(SkEgnManager.getInstance(mContext).getLastRecordPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        mPresenter.upload(part);
    }

    @Override
    public void onPlayStart() {
        startAnimation();
    }

    @Override
    public void onPlaybackStopped() {
        stopAnimations();
    }

    @Override
    public void onRecordStart() {
        // The recording state begins here rather than on the click, so the replay and next buttons
        // lock only once this start callback arrives.
        recording = true;
        activeView = ivRecord;
        startAnimation();
        ivAudio.setSelected(false);
        ivAudio.setClickable(false);
        ivNext.setSelected(false);
        ivNext.setClickable(false);
    }

    @Override
    public void onRecordStopped() {
        stopAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment from the recorder singleton, releases the shared player and stops
        // any recording still running.
        RecordManager.getInstance(mContext).setOnRecordListener(null);
        MediaPlayerManager.getInstance().release();
        SkEgnManager.getInstance(mContext).stopRecord();
    }

    /**
     * 显示当前的录音项
     */
    private void showCurrentSpeech() {
        // Loads the cover, marks the play button active and autoplays the item's original audio;
        // an item with an empty audio url shows its cover without playback.
        currentSpeech = speechItems.get(currentIndex);
        ImageLoaderHolder.getInstance().load(mContext, currentSpeech.getPoster_url(), rivCover);
        activeView = ivPlay;
        if (!TextUtils.isEmpty(currentSpeech.getAudio_url()))
            MediaPlayerManager.getInstance().play(currentSpeech.getAudio_url());
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // Without an active button there is no icon to animate; stopAnimations runs first so at
        // most one of the three animations is running.
        if (activeView == null) return;

        stopAnimations(); //先关闭已开始的动画

        // 播放动画
        if (ivPlay == activeView) {
            // Each branch swaps in an animation drawable and keeps it in a field so stopAnimations
            // can later stop it and restore the static icon.
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.anim_playing, null));
            playAnim = (AnimationDrawable) ivPlay.getDrawable();
            playAnim.start();
        }

        // 播放录音动画
        if (ivAudio == activeView) {
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.anim_audio_playing, null));
            audioAnim = (AnimationDrawable) ivAudio.getDrawable();
            audioAnim.start();
        }

        // 录音动画
        if (ivRecord == activeView) {
            // The circular progress bar is visible only while the record animation runs and is
            // hidden again in stopAnimations.
            pbRecord.setVisibility(View.VISIBLE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.anim_recording, null));
            recordAnim = (AnimationDrawable) ivRecord.getDrawable();
            recordAnim.start();
        }
    }

    /**
     * 关闭动画
     */
    private void stopAnimations() {
        // 播放动画
        if (playAnim != null && playAnim.isRunning()) {
            // Only animations still running are reset, so calling this when nothing is animating
            // leaves every icon as it is.
            playAnim.stop();
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.icon_play, null));
        }

        // 播放录音动画
        if (audioAnim != null && audioAnim.isRunning()) {
            audioAnim.stop();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.icon_audio, null));
        }

        // 录音动画
        if (recordAnim != null && recordAnim.isRunning()) {
            pbRecord.setVisibility(View.GONE);
            recordAnim.stop();
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_record, null));
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Rejects a null message before showing it as a snackbar.
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // Builds the speech component with this fragment as its view and injects mPresenter;
        // initData calls mPresenter, so injection has to be done before it runs.
        DaggerSpeechComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

}
