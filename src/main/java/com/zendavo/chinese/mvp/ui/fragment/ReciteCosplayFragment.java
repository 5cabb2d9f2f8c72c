/*
 * Runs a role-play recitation: a script of lines from the presenter is revealed one line at a time
 * in a list, lines of role 1 play and move on by themselves, and other lines wait for the user to
 * record. Each recording is then uploaded and submitted. One shared MediaPlayerManager drives the
 * flow through its start and complete callbacks: first an intro prompt sound, then a prompt
 * dialog, then line audio. The flags promptShown, promptDismissed and finished pick the branch at
 * each step. RecordManager callbacks handle recording state, upload and moving on. Once the last
 * line is reached, the audio button replays the dialogue and the record button restarts it.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.graphics.Rect;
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
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.di.component.DaggerReciteComponent;
import com.zendavo.chinese.event.ReciteRefreshEvent;
import com.zendavo.chinese.event.SignCompleteEvent;
import com.zendavo.chinese.http.model.ReciteCosplayBean;
import com.zendavo.chinese.http.model.SeriesBookBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.contract.ReciteView;
import com.zendavo.chinese.mvp.presenter.RecitePresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.CosplayAdapter;
import com.zendavo.chinese.mvp.ui.dialog.RecitePromptDialog;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.RecordManager;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.blankj.utilcode.util.ToastUtils;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.CustomPopupWindow;
import com.ralrato.SkEgnManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReciteCosplayFragment extends BaseFragment<RecitePresenter> implements ReciteView, MediaPlayerManager.MediaStateListener, RecordManager.RecordListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.rv_cosplay)
    public RecyclerView rvCosplay;
    @BindView(R.id.iv_audio)
    public ImageView ivAudio;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_record)
    public ImageView ivRecord;
    @BindView(R.id.cl_bg)
    public ConstraintLayout clBg;
    @BindView(R.id.pb_record)
    public CircleProgressBar pbRecord;
    @BindView(R.id.group_operate)
    public Group groupOperate;

    /**
     * bookId and cbsId are read from the activity-scoped SeriesBookBean in initData; bookId
     * selects the script to fetch and cbsId is sent with each submitted recording.
     */
    public int bookId,
            cbsId,
            currentIndex;//index of the current line in allItems

    public CosplayAdapter adapter;
    public ReciteCosplayBean.ResultBean currentItem;
    /**
     * The line whose recording is being uploaded, kept apart from currentItem so that an upload
     * success only advances when the user has not already moved on with next.
     */
    private ReciteCosplayBean.ResultBean uploadItem;
    /**
     * allItems holds the whole script; displayedItems backs the adapter and grows by one line per
     * showItem, so it must hold exactly currentIndex entries before showItem appends, which makes
     * displayedItems.get(currentIndex) the newly shown line.
     */
    public List<ReciteCosplayBean.ResultBean> allItems, displayedItems;

    /**
     * finished turns on after the last line and switches showItem, the audio button and the record
     * button into replay and restart behaviour; promptShown and promptDismissed track the intro
     * sound and dialog; recording is set when the recorder starts.
     */
    public boolean finished,
            recording,
            promptShown,
            promptDismissed,
            hasAudio,
            wasPlayingBeforePause;

    public RecitePromptDialog promptDialog;

    /**
     * noAudioTimer is a one-shot 5 second delay before auto-recording a line with no audio;
     * tickTimer updates the prompt dialog's seconds while its sound plays.
     */
    public CountDownTimer noAudioTimer, tickTimer;

    public CustomPopupWindow popupWindow;

    public View pendingView; //view whose animation should run next

    public AnimationDrawable audioAnimation;
    public AnimationDrawable recordAnimation;

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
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
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_reciter, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        tvTitle.setText(R.string.cosplay);
        // Both ids come from a ViewModel scoped to the activity, so this fragment reads values the
        // hosting activity stored there.
        bookId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getBookId();
        cbsId = new ViewModelProvider(requireActivity()).get(SeriesBookBean.class).getCbsId();
        allItems = new ArrayList<>();
        displayedItems = new ArrayList<>();
        adapter = new CosplayAdapter(displayedItems);
        rvCosplay.setLayoutManager(new LinearLayoutManager(mContext));
        rvCosplay.setAdapter(adapter);
        rvCosplay.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, @NonNull View view, RecyclerView parent, RecyclerView.State state) {
                ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                // Every item gets a 15dp top gap and no other offset.
                outRect.set(0, 0, 0, 0);
                outRect.top = ArmsUtils.dip2px(mContext, 15);
            }
        });

        // Registering this fragment as the listener before setup makes the intro sound's start and
        // complete callbacks reach onPlayStart and onPlayComplete, which open the prompt dialog.
        MediaPlayerManager.getInstance().init();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        //play the prompt sound first; the prompt dialog follows when it completes
        MediaPlayerManager.getInstance().setup(getContext(), R.raw.eval_prompt);

        RecordManager.getInstance(mContext).setOnRecordListener(this);

        // currentItem stays null until onCosplayLoaded runs, and the dismiss listener below
        // checks for that.
        mPresenter.fetchCosplay(bookId);

        promptDialog = RecitePromptDialog.newInstance(ReciteCosplayFragment.class.getSimpleName());
        promptDialog.cancelable = true;
        // Dismissing the prompt ends the intro: the countdown stops, promptDismissed lets later
        // playback run line animations and auto-advance, and the first line's audio starts if the
        // script has loaded; the getView check skips this once the view is gone.
        promptDialog.setDismissListener(dialog -> {
            if (tickTimer != null) {
                tickTimer.cancel();
                tickTimer = null;
            }
            if (getView() == null) return;
            promptDismissed = true;
            if(currentItem != null && !TextUtils.isEmpty(currentItem.getAudio_url())){
                MediaPlayerManager.getInstance().play(currentItem.getAudio_url());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the record listener and releasing the shared player keep late callbacks from
        // reaching this destroyed fragment.
        RecordManager.getInstance(mContext).setOnRecordListener(null);
        MediaPlayerManager.getInstance().release();
        SkEgnManager.getInstance(mContext).stopRecord();

        if (noAudioTimer != null) {
            noAudioTimer.cancel();
            noAudioTimer = null;
        }

        if (promptDialog != null && promptDialog.isVisible()) {
            promptDialog.dismiss();
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @OnClick({R.id.iv_audio, R.id.iv_record, R.id.iv_next})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_audio:
                pendingView = ivAudio;
                stopAnimations();
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                } else {
                    if (finished) {
                        //replay the whole dialogue from the start
                        currentIndex = 0;
                        showItem();
                    } else
                        MediaPlayerManager.getInstance().play(currentItem.getAudio_url());
                }
                break;

            case R.id.iv_next:
                advanceOrFinish();
                break;

            case R.id.iv_record:
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                }
                if (finished) {
                    //start over
                    finished = false;
                    currentIndex = 0;
                    displayedItems.clear();
                    showItem();
                } else {
                    pendingView = ivRecord;
                    // Otherwise the same button toggles between starting an evaluation and
                    // stopping the current recording.
                    if (!recording) {
                        startEvaluation();
                    } else {
                        SkEgnManager.getInstance(mContext).stopRecord();
                    }
                }
            default:
        }
    }

    @Override
    public void onRecordStart() {
        // Controls stay disabled while recording, so next and audio cannot be used until
        // onRecordError enables them again.
        recording = true;
        pendingView = ivRecord;
        hasAudio = true;
        setControlsEnabled(false);
        stopAnimations();
        startAnimations();
    }

    @Override
    public void onCosplayLoaded(ReciteCosplayBean data) {
        // Script lines are appended and the roles handed to the adapter, then showItem reveals
        // line currentIndex, which is 0 on first load.
        allItems.addAll(data.getResult());
        adapter.roles = data.getRoles();
        showItem();
    }

    @Override
    public void onUploadSuccess(UploadBean data) {
        // The uploaded line is submitted with the file id, then the dialogue moves on unless next
        // already did.
        mPresenter.submitRecite(cbsId, uploadItem.getId(), data.getId());
        if (uploadItem == currentItem) {
            advanceOrFinish();
        }
    }

    @Override
    public void onRecordError(int errorCode) {
        stopAnimations();
        recording = false;
        setControlsEnabled(true);
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setMode("dark");
        toastUtils.setGravity(Gravity.CENTER, 0, 0);
        toastUtils.show(String.format(getString(R.string.eval_error), errorCode));
        currentItem.setAudio_url(SkEgnManager.getInstance(mContext).getLastRecordPath());
        File file = new File(SkEgnManager.getInstance(mContext).getLastRecordPath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        uploadItem = currentItem;
        mPresenter.uploadRecording(body);
    }

    @Override
    public void onRecordVolume(long id, double volume) {
        // Volume is rounded to the nearest int for the progress ring, e.g. 42.6 becomes 43.
        pbRecord.setProgress((int) Math.round(volume));
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    /**
     * The arguments bundle stays empty; the ids come from the activity ViewModel instead.
     */
    public static ReciteCosplayFragment newInstance() {
        ReciteCosplayFragment fragment = new ReciteCosplayFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPlayStart() {
        // During the intro sound, before the dialog has appeared, nothing is shown.
        if (!promptShown) {
            return;
        }
        if (!promptDismissed) {
            //count down on the prompt dialog while the prompt sound plays
            int c = MediaPlayerManager.getInstance().getDuration();
            if (tickTimer != null) {
                tickTimer.cancel();
            }
            tickTimer = new CountDownTimer(c, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    promptDialog.updateTimer(Math.round(millisUntilFinished / 1000f));
                }

                @Override
                public void onFinish() {
                }
            }.start();
        } else {
            // After dismissal, the start of line audio animates whichever button pendingView
            // names.
            startAnimations();
        }
    }

    @Override
    public void onPlayComplete() {
        // The first completion is the intro sound: the background is hidden and the dialog shown;
        // a completion while the dialog is up dismisses it, and the dismiss listener then starts
        // line audio.
        if (!promptShown) {
            promptShown = true;
            clBg.setVisibility(View.GONE);
            promptDialog.show(getFragmentManager());
        } else {
            if (!promptDismissed) {
                promptDialog.dismiss();
            } else {
                // Replay mode plays displayedItems in turn until the last line, without revealing
                // lines or waiting for recordings.
                if (finished) {
                    //replay mode: go on with the next line until the end
                    if (currentIndex + 1 < allItems.size()) {
                        currentIndex++;
                        showItem();
                    } else {
                        stopAnimations();
                    }
                    return;
                }
                stopAnimations();
                // With lines left, the role rule decides; on the last line the dialogue is marked
                // finished, controls return and the record icon becomes retry, which
                // stopAnimations leaves in place because it skips the record button once finished.
                if (currentIndex + 1 < allItems.size()) {
                    //only lines of role 1 advance automatically, the others wait for a recording
                    if (currentItem.getRole_id() != 1) {
                        return;
                    }
                    currentIndex++;
                    showItem();
                } else if (currentIndex + 1 == allItems.size()) {
                    finished = true;
                    setControlsEnabled(true);
                    groupOperate.setVisibility(View.VISIBLE);
                    ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_recite_retry,null));
                }
            }
        }
    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onSubmitSuccess() {
        EventBusManager.getInstance().post(new SignCompleteEvent());
        EventBusManager.getInstance().post(new ReciteRefreshEvent());
    }

    public final void showItem() {
        // In replay mode this only plays the stored line; otherwise it appends
        // allItems.get(currentIndex) and sets up the controls for that line's role.
        if (finished) {
            MediaPlayerManager.getInstance().play(displayedItems.get(currentIndex).getAudio_url());
        } else {
            displayedItems.add(allItems.get(currentIndex));
            currentItem = displayedItems.get(currentIndex);
            // Lines not of role 1 show the record controls; next and audio are enabled only when
            // the line has audio, and a line without audio starts recording by itself after 5
            // seconds unless a recording is already running.
            if (currentItem.getRole_id() != 1) {
                groupOperate.setVisibility(View.VISIBLE);
                hasAudio = !TextUtils.isEmpty(currentItem.getAudio_url());
                setControlsEnabled(!TextUtils.isEmpty(currentItem.getAudio_url()));
                //without audio, start the evaluation automatically after 5 seconds
                if (TextUtils.isEmpty(currentItem.getAudio_url()) && TextUtils.isEmpty(currentItem.getAudio_url()) && !hasAudio) {
                    noAudioTimer = new CountDownTimer(5000L, 5000L) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (!recording) {
                                startEvaluation();
                            }
                        }
                    }.start();
                }
            } else {
                groupOperate.setVisibility(View.GONE);
            }
            // Role 1 lines with audio play at once after the prompt is dismissed; before that, the
            // dismiss listener starts the first line.
            if(promptDismissed && !TextUtils.isEmpty(currentItem.getAudio_url()) && currentItem.getRole_id() == 1){
                MediaPlayerManager.getInstance().play(currentItem.getAudio_url());
            }
            adapter.notifyDataSetChanged();
            // Scrolls so the line just appended is visible.
            rvCosplay.scrollToPosition(displayedItems.size() - 1);
        }

    }

    public final void startEvaluation() {
        int duration;
        // Recording time scales with text length: up to 50 characters gets 30 s, longer text gets
        // 0.9 s per character plus 10 s, e.g. 100 characters gives (90 + 10) * 1000 = 100000 ms;
        // null text counts as 0 characters and is sent as an empty reference text.
        int len = (currentItem.getText() == null ? 0 : currentItem.getText().length());
        if (len <= 50) {
            duration = 30 * 1000;
        } else {
            duration = (int) ((len * 0.9 + 10) * 1000);
        }
        SkEgnManager.getInstance(mContext).activeMic();
        RecordManager.Builder builder = new RecordManager.Builder();
        builder.coreType = "para.eval.cn";
        builder.refText = TextUtils.isEmpty(currentItem.getText()) ? "" : currentItem.getText();
        builder.duration = duration;
        builder.build().start();
    }

    public final void setControlsEnabled(boolean enable) {
        // Selected state and clickability change together for audio and next; the record button is
        // not touched here.
        ivAudio.setSelected(enable);
        ivAudio.setClickable(enable);
        ivNext.setSelected(enable);
        ivNext.setClickable(enable);
    }

    /**
     * advance to the next line or finish
     */
    public final void advanceOrFinish() {
        // The host must be a SeriesDetailActivity or the cast throws ClassCastException; in replay
        // mode next opens FinishFragment directly, otherwise it reveals the next line, or on the
        // last line marks finished and opens FinishFragment.
        if (finished) {
            ((SeriesDetailActivity) mContext).replaceFragment(FinishFragment.newInstance(ReciteCosplayFragment.class.getSimpleName()));
            return;
        }
        if (currentIndex + 1 < allItems.size()) {
            currentIndex++;
            showItem();

        } else {
            finished = true;
            ((SeriesDetailActivity) mContext).replaceFragment(FinishFragment.newInstance(ReciteCosplayFragment.class.getSimpleName()));
        }
    }

    /**
     * start animations if need
     */
    public final void startAnimations() {
        // pendingView, set by the last audio or record tap or by onRecordStart, picks which button
        // animates; the record animation and the volume ring are skipped in replay mode.
        if (pendingView == null) return;
        if (ivAudio == pendingView) {
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.anim_audio, null));
            audioAnimation = (AnimationDrawable) ivAudio.getDrawable();
            audioAnimation.start();
        }
        if (ivRecord == pendingView && !finished) {
            pbRecord.setVisibility(View.VISIBLE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.anim_record, null));
            recordAnimation = (AnimationDrawable) ivRecord.getDrawable();
            recordAnimation.start();
        }
    }

    /**
     * stop animations
     */
    public final void stopAnimations() {
        // Each animation is stopped only if running and its static icon restored; the record part
        // is skipped once finished so the retry icon stays.
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.icon_audio, null));
        }
        if (recordAnimation != null && !finished && recordAnimation.isRunning()) {
            pbRecord.setVisibility(View.GONE);
            recordAnimation.stop();
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.icon_record, null));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback state is captured before stopping so onResume resumes only what was playing.
        wasPlayingBeforePause = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wasPlayingBeforePause) {
            MediaPlayerManager.getInstance().resume();
        }
    }
}
