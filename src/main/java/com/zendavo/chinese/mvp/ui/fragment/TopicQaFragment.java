/*
 * Plays a topic's video and stops it at each question's answer time to show a question panel,
 * where the user picks an option, records speech for scoring, or picks a photo. initData takes the
 * topic from the activity-scoped TopicBean and requests its questions. onTopicQaLoaded then builds
 * per-question time segments and starts the video. Once playback starts, progressHandler polls the
 * position every second: it swaps the video for the question panel at each question's modal time
 * and pauses at its answer time. The next button or a media callback then seeks one second past
 * that answer time and advances currentQa. One MediaPlayerManager singleton plays both the main
 * video and short audio clips, and isSegmentPlaying records which one is active so that the
 * callbacks react correctly.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
import com.zendavo.chinese.http.model.HttpResult;
import com.zendavo.chinese.http.model.OptionsBean;
import com.zendavo.chinese.http.model.TopicBean;
import com.zendavo.chinese.http.model.TopicQaBean;
import com.zendavo.chinese.http.model.TopicSeekBean;
import com.zendavo.chinese.http.model.UploadBean;
import com.zendavo.chinese.mvp.presenter.TopicPresenter;
import com.zendavo.chinese.mvp.ui.activity.SeriesDetailActivity;
import com.zendavo.chinese.mvp.ui.adapter.TopicQaAdapter;
import com.zendavo.chinese.mvp.ui.dialog.AnswerDialog;
import com.zendavo.chinese.mvp.ui.view.CircleProgressBar;
import com.zendavo.chinese.mvp.ui.view.MediaControllerView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.base.BaseFragment_MembersInjector;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.EventBusManager;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.LogUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.widget.CustomPopupWindow;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralrato.SkEgnManager;
import com.ralrato.listener.OnRecordListener;
import com.ralrato.setting.RecordSetting;
import com.zhihu.matisse.MimeType;

import com.zalnotra.room.ViewHelper;
import com.zendavo.chinese.di.component.TopicComponent;
import com.zendavo.chinese.event.TopicStatusEvent;
import com.zendavo.chinese.mvp.model.TopicModel;
import com.zendavo.chinese.mvp.contract.TopicView;
import com.zendavo.chinese.mvp.presenter.LoadTopicObserver;
import com.zendavo.chinese.mvp.presenter.SubmitChoiceObserver;
import com.zendavo.chinese.mvp.presenter.SubmitUploadObserver;
import com.zendavo.chinese.mvp.ui.timer.QuestionTimer;
import app.store.ImageLoaderHolder;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.TimeFormatUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题问答
 */
public class TopicQaFragment extends BaseFragment<TopicPresenter> implements TopicView, MediaControllerView.OnControlClickListener, MediaPlayerManager.MediaStateListener {

    @BindView(R.id.rl_video)
    public RelativeLayout rlVideo;
    @BindView(R.id.surface_view)
    public SurfaceView surfaceView;
    @BindView(R.id.cl_topic)
    public ConstraintLayout clTopic;
    @BindView(R.id.controller)
    public MediaControllerView controller;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_question)
    public TextView tvQuestion;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.rv_answer)
    public RecyclerView rvAnswer;
    @BindView(R.id.group_photo)
    public Group groupPhoto;
    @BindView(R.id.group_record)
    public Group groupRecord;
    @BindView(R.id.riv_answer)
    public RoundedImageView rivAnswer;
    @BindView(R.id.pb_record)
    public CircleProgressBar pbRecord;
    @BindView(R.id.iv_record)
    public ImageView ivRecord;
    @BindView(R.id.iv_audio)
    public ImageView ivAudio;
    @BindView(R.id.iv_original)
    public ImageView ivOriginal;
    @BindView(R.id.iv_next)
    public ImageView ivNext;
    @BindView(R.id.iv_photo_next)
    public ImageView ivPhotoNext;

    /**
     * Set once currentIndex has moved past the final question, or once a seek lands past the last
     * segment's end; it stops the answer-time pause and allows the switch to FinishFragment on
     * back press.
     */
    public boolean isLastQuestion; // 是否最后一题
    /**
     * One entry per question, holding [previous answer_time, own answer_time] in seconds plus the
     * question's modal time, so a seek-bar position can be mapped back to a question.
     */
    public List<TopicSeekBean> seekBeans = new ArrayList<>();
    /**
     * The topic picked from the activity's shared TopicBean list by topicPosition; its cst_id goes
     * into every submission.
     */
    public TopicBean.TopicsBean topicBean;
    public CustomPopupWindow popupWindow;
    public List<TopicQaBean.QaBean> qaList;
    public TopicQaBean.QaBean currentQa;
    /**
     * The topic-level data from the loaded response: the video URL, the original text and the
     * original audio.
     */
    public TopicQaBean.TopicsBean currentTopic;
    /**
     * Index into qaList of the question shown now; it starts at 0 and changes only in nextQuestion
     * and onSeekFinished.
     */
    public int currentIndex;
    public int topicPosition;
    public TopicQaAdapter answerAdapter;
    public List<OptionsBean> optionsList;
    public AnswerDialog answerDialog;
    public String videoUrl; // 视频地址
    public SurfaceHolder surfaceHolder;
    /**
     * True until the first onMediaStart for the main video; that first start reads the duration
     * and sets up the controller marks instead of seeking.
     */
    public boolean isFirstPlay = true;
    /**
     * True while the shared player is playing a short clip (question audio, option audio, the
     * user's recording or the original audio) rather than the main video. Media callbacks and the
     * progress loop use it to skip the video-timeline logic.
     */
    public boolean isSegmentPlaying;
    /**
     * Captured in onPause so that onResume restarts playback only if something was playing when
     * the fragment went to the background.
     */
    public boolean resumePlayback;
    public boolean stateFlag;
    public AnimationDrawable playAnimation, recordAnimation, audioAnimation;
    /**
     * The view whose tap started the current clip; startAnimations compares its id to pick which
     * icon to animate.
     */
    public View clickedView;
    /**
     * The option image most recently tapped in the answer list, assigned by the adapter's
     * view-click listener.
     */
    public ImageView ivPhoto;

    /**
     * The position is stored under "position" and read in initData as the index into the
     * activity's TopicBean topic list.
     */
    public static TopicQaFragment newInstance(int position) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        TopicQaFragment fragment = new TopicQaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_topic_qa, container, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        qaList = new ArrayList<>();
        optionsList = new ArrayList<>();
        // The player singleton is shared, so this fragment registers itself as the state listener.
        // All onMedia* callbacks below depend on this registration.
        MediaPlayerManager.getInstance().init();
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        controller.setOnControlClickListener(this);

        topicPosition = getArguments().getInt("position");
        // 取出前面页面传递过来的数据
        topicBean = new ViewModelProvider(requireActivity()).get(TopicBean.class).getTopics().get(topicPosition);
        tvTitle.setText(topicBean.getTitle());

        // 答案选择
        answerAdapter = new TopicQaAdapter(optionsList);
        // A right option (getRight() == 1) opens the correct-answer dialog and highlights that
        // row; a wrong one opens the other dialog and keeps the previous highlight.
        answerAdapter.setOnItemClickListener((view, viewType, data, position1) -> {
            OptionsBean optionsBean = (OptionsBean) data;
            if (optionsBean.getRight() == 1) {
                answerDialog = AnswerDialog.newInstance(true);
                answerAdapter.selectedPosition = position1;
            } else {
                answerDialog = AnswerDialog.newInstance(false);
            }
            answerAdapter.notifyDataSetChanged();
            // Both flags are set before the dialog shows. onMediaStart then treats any clip
            // started from here as a segment and animates it, and the progress loop stays idle.
            isAnswerShowing = true;
            isSegmentPlaying = true;
            answerDialog.showDialog(getFragmentManager());
            // Only a right choice is submitted, and only when the dialog closes, with the topic's
            // cst_id, the question id and the option id.
            answerDialog.setDismissListener(dialog -> {
                isAnswerShowing = false;
                if (optionsBean.getRight() == 1) {
                    TopicPresenter presenter = mPresenter;
                    Observable<HttpResult> observable = ((TopicModel) presenter.mModel).submitChoice(topicBean.getCst_id(), currentQa.getId(), optionsBean.getId());
                    ViewHelper.bindToView(presenter.mRootView, observable).subscribe(new SubmitChoiceObserver(presenter, presenter.mErrorHandler));
                }
            });
        });
        // Plays the tapped option's own audio through the shared player, marked as a segment so
        // that the main-video timeline logic ignores it.
        answerAdapter.setOnViewClickListener((view, position12) -> {
            stopAnimations();
            isSegmentPlaying = true;
            clickedView = ivPhoto = (ImageView) view;
            MediaPlayerManager.getInstance().play(optionsList.get(position12).getAudio_url());
        });
        rvAnswer.setAdapter(answerAdapter);
        rvAnswer.setLayoutManager(new LinearLayoutManager(mContext));
        // Gives every answer row 10dp of bottom spacing and no other offset.
        rvAnswer.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                outRect.set(0, 0, 0, 0);
                outRect.bottom = ArmsUtils.dip2px(mContext, 10);
            }
        });

        // 获取题目解析
        TopicPresenter presenter = mPresenter;
        Observable<HttpResult<TopicQaBean>> observable = ((TopicModel) presenter.mModel).getTopicQa(topicBean.getId());
        // The response is unwrapped from HttpResult and handed to LoadTopicObserver; the
        // successful path ends in onTopicQaLoaded.
        ViewHelper.unwrapResult(ViewHelper.bindToView(presenter.mRootView, observable)).subscribe(new LoadTopicObserver(presenter, presenter.mErrorHandler));
        surfaceHolder = surfaceView.getHolder();
        // Keeps the screen on whenever this surface is shown, so it does not sleep during long
        // video stretches.
        surfaceHolder.setKeepScreenOn(true);
    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ArmsUtils.snackbarText(message);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        TopicComponent.Builder builder = TopicComponent.builder();
        if (appComponent == null) {
            // Throwing null raises a NullPointerException, so a missing AppComponent fails here
            // before the builder is used.
            throw null;
        }
        builder.appComponent = appComponent;
        builder.view = this;
        // Builds the Dagger component with this fragment as the view and injects the
        // TopicPresenter into mPresenter.
        BaseFragment_MembersInjector.injectMPresenter(this, builder.build().topicPresenterProvider.get());
    }

    @OnClick({R.id.iv_stop, R.id.iv_play, R.id.iv_original, R.id.iv_photo_file, R.id.iv_audio, R.id.iv_record, R.id.iv_next, R.id.iv_photo_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_original:
                // 当前页面打开
                popupWindow = CustomPopupWindow.builder()
                        .isOutsideTouch(true)
                        .isFocus(true)
                        .backgroundDrawable(new BitmapDrawable())
                        .contentView(CustomPopupWindow.inflateView((SeriesDetailActivity) mContext, R.layout.item_original))
                        .customListener(view -> {
                            TextView tvOriginal = view.findViewById(R.id.tv_original);
                            tvOriginal.setText(currentTopic.getText());
                            ImageView ivOriginalAudio = view.findViewById(R.id.iv_original_audio);
                            ivOriginalAudio.setVisibility(TextUtils.isEmpty(currentTopic.getAudio_url()) ? View.GONE : View.VISIBLE);
                            ivOriginalAudio.setOnClickListener(v1 -> {
                                // 打开音频
                                stopAnimations();
                                isSegmentPlaying = true;
                                MediaPlayerManager.getInstance().play(currentTopic.getAudio_url());
                            });
                        })
                        .build();
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                //判断PopupWindow是否显示
                if (popupWindow.isShowing()) {
                    //如果PopupWindow显示，则隐藏
                    popupWindow.dismiss();
                } else {
                    // The popup is anchored to the bottom of the host activity's rl_content view,
                    // so the host must be a SeriesDetailActivity.
                    popupWindow.showAtLocation((View) ((SeriesDetailActivity) mContext).findViewById(R.id.rl_content), Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.iv_play:
                isSegmentPlaying = true;
                clickedView = ivPlay;
                // Plays the current question's audio as a segment; onMediaStart animates ivPlay
                // because clickedView points to it.
                MediaPlayerManager.getInstance().play(currentQa.getAudio_url());
                break;
            case R.id.iv_audio:
                isSegmentPlaying = true;
                stopAnimations();
                clickedView = ivAudio;
                // Works as a toggle: a second tap while the recording is playing back stops it
                // instead of restarting it.
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().stop();
                } else {
                    MediaPlayerManager.getInstance().play(SkEgnManager.getInstance(mContext).getLastRecordPath());
                }
                break;
            case R.id.iv_record:
                // Pauses anything playing so that the microphone does not pick up the clip.
                if (MediaPlayerManager.getInstance().isPlaying()) {
                    MediaPlayerManager.getInstance().pause();
                }
                // isRecording is kept by recordListener, so a tap during recording stops it and
                // the speech engine then reports onRecordEnd.
                if (isRecording) {
                    // 停止录音
                    SkEgnManager.getInstance(mContext).stopRecord();
                } else {
                    // 开始录音
                    startRecording();
                }
                break;
            case R.id.iv_photo_next:
            case R.id.iv_next:
                // After a clip, tapping next reloads the main video; onMediaStart then does the
                // seek-and-advance. Without a clip, it seeks straight past the answer time.
                // Example: answer_time 45 seeks to 46000 ms.
                if (isSegmentPlaying) {
                    isSegmentPlaying = false;
                    MediaPlayerManager.getInstance().playVideo(videoUrl);
                } else {
                    MediaPlayerManager.getInstance().seekTo(((currentQa.getAnswer_time() + 1) * 1000));
                    setVideoVisible(true);
                    nextQuestion();
                }
                break;
            case R.id.iv_photo_file: {
                // Opens the image picker for a single image, with camera capture through the app's
                // file provider. The result comes back in onActivityResult under request code 199.
                SelectionCreator selectionCreator = Matisse.from(this).choose(MimeType.ofImage());
                selectionCreator.countable(true);
                selectionCreator.maxSelectable(1);
                selectionCreator.restrictOrientation(-1);
                selectionCreator.thumbnailScale(0.85F);
                selectionCreator.imageEngine(new GlideEngine());
                selectionCreator.capture(true);
                selectionCreator.captureStrategy(new CaptureStrategy(true, "com.zendavo.chinese.app.fileprovider"));
                selectionCreator.theme(R.style.Matisse_Zhihu);
                selectionCreator.forResult(199);
                break;
            }
            case R.id.iv_stop:
                MediaPlayerManager.getInstance().stop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // surfaceHolder is assigned in initData, so this reattaches the display only when that
        // field is still unset.
        if (surfaceHolder == null) {
            MediaPlayerManager.getInstance().mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        if (resumePlayback) {
            MediaPlayerManager.getInstance().start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read before pausing, because isPlaying is false afterwards.
        resumePlayback = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the one-second progress loop from running after the
        // views are gone.
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (questionTimer != null) {
            questionTimer.cancel();
            questionTimer = null;
        }
        // Releases the shared player, which also clears its use by any other screen, and stops any
        // recording still in progress.
        MediaPlayerManager.getInstance().release();
        SkEgnManager.getInstance(mContext).stopRecord();
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onTopicQaLoaded(@NonNull TopicQaBean topicQaBean) {
        videoUrl = topicQaBean.getTopics().getVideo_url();
        currentTopic = topicQaBean.getTopics();
        // Appends to the list made in initData, so a second load would add duplicates and extra
        // seek segments.
        qaList.addAll(topicQaBean.getQa());

        int qaSize = qaList.size();
        for (int i = 0; i < qaSize; i++) {
            TopicQaBean.QaBean qaBean = qaList.get(i);
            TopicSeekBean topicSeekBean = new TopicSeekBean();
            topicSeekBean.setSeriesNum(i);
            topicSeekBean.setTopicTime(qaBean.getModal_time());
            // Segments join end to start. With answer_times 20, 45 and 70 seconds, the segments
            // are [0,20], [20,45] and [45,70].
            if (i == 0) {
                topicSeekBean.setStartTime(0);
                topicSeekBean.setEndTime(qaBean.getAnswer_time());
            } else if (i < qaSize - 1 || i == qaSize - 1) {
                topicSeekBean.setStartTime(qaList.get(i - 1).getAnswer_time()); // 获取上一个的结束时间
                topicSeekBean.setEndTime(qaBean.getAnswer_time());
            }
            seekBeans.add(topicSeekBean);
        }
        // currentIndex is still 0 here, so the first question is shown. An empty qa list throws at
        // this line.
        currentQa = qaList.get(currentIndex);
        showCurrentQuestion();
        // A question with modal_time 0 shows its panel right away, because the progress loop never
        // hides the video at second 0.
        setVideoVisible(currentQa.getModal_time() != 0);
        MediaPlayerManager.getInstance().playVideo(videoUrl);
        // If the surface already exists, it is attached now; otherwise the callback below attaches
        // it once created.
        if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            MediaPlayerManager.getInstance().mediaPlayer.setDisplay(surfaceHolder);
        }
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                MediaPlayerManager.getInstance().mediaPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only the picker's request code 199 is handled, and only its
        // first selected path is used.
        if (-1 == resultCode && 199 == requestCode) {
            List<String> pathList = data.getStringArrayListExtra("extra_result_selection_path");
            String filePath = pathList.get(0);
            // Shows the picked photo as a preview in rivAnswer before the upload.
            ImageLoaderHolder.getInstance().loadImage(mContext, filePath, rivAnswer);
            // 上传到服务器
            File file = new File(filePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part photoMultipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            // The file is sent as multipart part "file". The returned id is later submitted for
            // currentQa, so the question must not change before submitUpload runs.
            mPresenter.uploadFile(photoMultipartBody);
        }
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        //父布局的宽高
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        int w = parent.getWidth();
        int h = parent.getHeight();

        //父布局的宽高不为0
        if (w > 0 && h > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

            //视频的宽高比
            float videoRatio = (float) videoWidth / videoHeight;
            // Example: in a 1080x720 parent (ratio 1.5), a 16:9 video fills the width at height
            // 607, with a 113 px bottom margin. In a 1080x600 parent (ratio 1.8), it fills the
            // height at width 1066, with 7 px side margins.
            if (videoRatio > (float) w / h) {
                //视频比父布局更宽，宽度填满
                layoutParams.width = w;
                layoutParams.height = (int) (w / videoRatio);
                layoutParams.setMargins(0, 0, 0, h - layoutParams.height);
            } else {
                //高度填满，左右居中
                layoutParams.height = h;
                layoutParams.width = (int) (h * videoRatio);
                int margin = (w - layoutParams.width) / 2;
                layoutParams.setMargins(margin, 0, margin, 0);
            }
            surfaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onMediaStart() {
        // Clip starts only animate their icon. Main-video starts set up the timeline the first
        // time, and later ones jump past the current answer time and advance. Both video paths
        // then restart the progress loop.
        if (isSegmentPlaying || isAnswerShowing) {
            startAnimations();
        } else {
            if (isFirstPlay) {
                isFirstPlay = false;
                MediaPlayerManager.getInstance().start();
                // 题目音频播放时同步计算各个题目的时间节点
                int totalTime = MediaPlayerManager.getInstance().getDuration();
                controller.setTotalTime(TimeFormatUtil.formatTime(totalTime));
                // The seek bar works in whole seconds. Example: a 125400 ms video gives a max of
                // 125, the same unit as modal_time and answer_time.
                controller.setSbMax(Math.round(totalTime / 1000.0f));
                controller.addMark(qaList);
            } else {
                MediaPlayerManager.getInstance().seekTo(((currentQa.getAnswer_time() + 1) * 1000));
                setVideoVisible(true);
                nextQuestion();
            }
            progressHandler.sendEmptyMessage(1);
        }
    }

    @Override
    public void onMediaPlayed() {
        controller.setPlayStatus(true);
    }

    @Override
    public void onMediaPaused() {
        controller.setPlayStatus(false);
        // Only for recording questions (type 2): a pause starts a new 5000 ms QuestionTimer,
        // replacing any earlier one. onRecordStart cancels it.
        if (currentQa.getQa_type() == 2) {
            // 启动定时器录音
            if (questionTimer != null) {
                questionTimer.cancel();
            }
            questionTimer = new QuestionTimer(this, 5000L, 5000L).start();
        }
    }

    @Override
    public void onMediaCompleted() {
        // For choice questions, a finished clip reloads the main video, and the end of the main
        // video moves on to the next question.
        if (currentQa.getQa_type() == 1) {
            if (isSegmentPlaying) {
                isSegmentPlaying = false;
                MediaPlayerManager.getInstance().playVideo(videoUrl);
            } else {
                MediaPlayerManager.getInstance().seekTo(((currentQa.getAnswer_time() + 1) * 1000));
                setVideoVisible(true);
                nextQuestion();
            }
        } else if (currentQa.getQa_type() == 3) {
            ivPhotoNext.setClickable(true);
            ivPhotoNext.setSelected(true);
        }
    }

    @Override
    public void onMediaResume() {
        MediaPlayerManager.getInstance().start();
    }

    @Override
    public void onSecondaryProgress(int progress) {
        // 设置视频二级进度
        if (controller != null) {
            // progress is a percentage and the duration is in ms, so dividing by 100000 gives
            // seconds. Example: a 120000 ms video at 50% gives 60.
            controller.setSecondaryProgress(Math.round(MediaPlayerManager.getInstance().getDuration() * progress / 100000.0f));
        }
    }

    @Override
    public void onSeekFinished(@NonNull SeekBar seekBar) {
        // Progress is in seconds, because the seek bar max was set from the duration in seconds.
        int currentTime = seekBar.getProgress();
        // Seeks only while playing, so a drag during a pause has no effect on the player.
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().seekTo((currentTime) * 1000);
            // 还原状态
            int seekBeansSize = seekBeans.size();
            for (int i = 0; i < seekBeansSize; i++) {
                TopicSeekBean topicSeekBean = seekBeans.get(i);
                // Both bounds are strict. Seeking to exactly a boundary second, such as 20 in the
                // example segments, matches no segment and the current question stays.
                if (currentTime > topicSeekBean.getStartTime() && currentTime < topicSeekBean.getEndTime()) {
                    // 展示对应的题目
                    currentIndex = topicSeekBean.getSeriesNum();
                    isLastQuestion = false;
                    currentQa = qaList.get(currentIndex);
                    showCurrentQuestion();
                    // Inside the segment, the panel shows only from the question's modal time to
                    // its answer time; before or after that window, the video shows.
                    if (currentTime < topicSeekBean.getTopicTime() || currentTime > currentQa.getAnswer_time()) {
                        setVideoVisible(true);
                    } else {
                        setVideoVisible(false);
                    }
                    break;
                } else if (seekBeansSize > 1 && currentTime >= seekBeans.get(seekBeansSize - 1).getEndTime()) {
                    isLastQuestion = true;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only after the final question, with no clip or dialog active, the topic position is
        // stored in the activity's TopicBean and the finish screen replaces this fragment.
        if (isLastQuestion && !isSegmentPlaying && !isAnswerShowing) {
            ViewModelProvider pd = new ViewModelProvider(requireActivity());
            TopicBean topicBean = pd.get(TopicBean.class);
            topicBean.setTopicPosition(topicPosition);
            ((SeriesDetailActivity) mContext).replaceFragment(FinishFragment.newInstance(TopicQaFragment.class.getSimpleName()));
        } else if (isAnswerShowing) {
            // 取消答题解析弹框
            if (answerDialog != null) {
                answerDialog.dismiss();
            }
        } else {
            stopAnimations();
        }
    }

    public final void showCurrentQuestion() {
        tvQuestion.setText(currentQa.getText());
        ivPlay.setVisibility(TextUtils.isEmpty(currentQa.getAudio_url()) ? View.GONE : View.VISIBLE);
        // The original-text button follows the topic's text, not the question's, so it looks the
        // same for every question of one topic.
        ivOriginal.setVisibility(TextUtils.isEmpty(currentTopic.getText()) ? View.GONE : View.VISIBLE); // 文本内容为空取消原文提示
    }

    public boolean isAnswerShowing;
    /**
     * Runs a one-second loop started by message 1 in onMediaStart. During a clip it returns
     * without rescheduling, so onMediaStart must send message 1 again to resume it.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (isSegmentPlaying) {
                return;
            }
            if (msg.what == 1) {
                int currentTime = MediaPlayerManager.getInstance().getCurrentPosition();
                // Rounds to the nearest second so it can be compared with modal_time and
                // answer_time. Example: 44600 ms gives 45.
                int currentSecond = Math.round(currentTime / 1000.0F);
                if (currentSecond == currentQa.getModal_time() && currentSecond != 0) {
                    setVideoVisible(false);
                }
                LogUtils.debugInfo("是否最后一题：" + isLastQuestion + "====播放时间：" + currentSecond + "===答题时间：" + currentQa.getAnswer_time());
                // Pausing at the answer time holds the video on the question panel. After the last
                // question, this pause is skipped so the video can play to its end.
                if (!isLastQuestion && currentSecond == currentQa.getAnswer_time()) {
                    MediaPlayerManager.getInstance().pause();
                }
                if (controller != null) {
                    controller.setCurrentTime(TimeFormatUtil.formatTime(currentTime));
                    controller.setProgress(Math.round(currentSecond));
                }
                // The loop stops only when the position equals the duration exactly; otherwise it
                // posts itself again one second later.
                if (currentTime == MediaPlayerManager.getInstance().getDuration()) {
                    progressHandler.removeCallbacksAndMessages(null);
                } else {
                    progressHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };

    public boolean isRecording;
    public CountDownTimer questionTimer;
    public CountDownTimer recordTimer;

    public final void startRecording() {
        SkEgnManager.getInstance(mContext).activeMic(); // 开启语音
        RecordSetting setting = new RecordSetting();
        setting.setCoreType("sent.eval.cn");
        // A missing resolution is sent as an empty reference text, so the engine call always gets
        // a string.
        setting.setRefText(TextUtils.isEmpty(currentQa.getResolution()) ? "" : currentQa.getResolution());
        setting.setAudioType("mp3");
        setting.setNeedAttachAudioUrlInResult(false);
        SkEgnManager.getInstance(mContext).startRecord(setting, recordListener);
        // The time limit depends on text length. Up to 50 characters allows 30000 ms; above that,
        // the limit is 0.9 s per character plus 10 s. Example: 100 characters gives 100000 ms.
        int textScore = (currentQa.getResolution() == null ? 0 : currentQa.getResolution().length());
        int recordTime;
        if (textScore <= 50) {
            recordTime = 30 * 1000;
        } else {
            double highestCount = textScore * 0.9 + 10;
            recordTime = (int) (highestCount * 1000);
        }
        final int maxDuration = recordTime;
        pbRecord.setMax(maxDuration);
        // Ticks each second and sets the ring to elapsed ms out of maxDuration. When the time runs
        // out, recording stops just as a second tap would.
        recordTimer = new CountDownTimer(recordTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (pbRecord != null) {
                    pbRecord.setProgress(maxDuration - (int) millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                SkEgnManager.getInstance(mContext).stopRecord();
            }
        };
        recordTimer.start();
    }

    /**
     * Keeps isRecording and the playback and next buttons in step with the speech engine. Those
     * buttons are locked while recording and unlocked when it ends.
     */
    public OnRecordListener recordListener = new OnRecordListener() {
        @Override
        public void onRecordStart() {
            if (questionTimer != null) {
                questionTimer.cancel();
                questionTimer = null;
            }
            isRecording = true;
            clickedView = ivRecord;
            // clickedView was set to ivRecord just above, so this shows the progress ring and the
            // recording animation.
            startAnimations();
            ivAudio.setSelected(false);
            ivAudio.setClickable(false);
            ivNext.setSelected(false);
            ivNext.setClickable(false);
        }

        @Override
        public void onRecording(int volume, int timeLen) {

        }

        @Override
        public void onRecordEnd(String json) {
            isRecording = false;
            stopAnimations();
            // Stops the countdown so a recording stopped by tap does not get a second stopRecord
            // from onFinish.
            recordTimer.cancel();
            ivAudio.setSelected(true);
            ivAudio.setClickable(true);
            ivNext.setSelected(true);
            ivNext.setClickable(true);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONObject throws JSONException when "result" is missing, so in that case no
                // upload happens.
                JSONObject resultJson = jsonObject.getJSONObject("result");
                resultJson.has("overall");
                // 获取录音文件，上传到服务器
                File file = new File(SkEgnManager.getInstance(mContext).getLastRecordPath());
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                MultipartBody.Part recordMultipartBody = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                mPresenter.uploadFile(recordMultipartBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final void nextQuestion() {
        // Locks the playback and next buttons again; the next question needs a new recording
        // before they unlock.
        stopAnimations();
        ivAudio.setSelected(false);
        ivAudio.setClickable(false);
        ivNext.setSelected(false);
        ivNext.setClickable(false);
        // If no question is left, the index stays on the last one, isLastQuestion is set and a
        // TopicStatusEvent is posted.
        if (currentIndex + 1 < qaList.size()) {
            currentQa = qaList.get(++currentIndex);
            showCurrentQuestion();
        } else {
            isLastQuestion = true;
            EventBusManager.getInstance().post(new TopicStatusEvent());
        }
    }

    public final void startAnimations() {
        // Only the icon matching clickedView's id is swapped for its animated drawable and
        // started; with no clicked view, nothing animates.
        if (null == clickedView) {
            return;
        }
        if (R.id.iv_photo == clickedView.getId()) {
            ivPhoto.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_frame, null));
            photoAnimation = (AnimationDrawable) ivPhoto.getDrawable();
            photoAnimation.start();
        }
        if (R.id.iv_play == clickedView.getId()) {
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_frame, null));
            playAnimation = (AnimationDrawable) ivPlay.getDrawable();
            playAnimation.start();
        }
        if (R.id.iv_audio == clickedView.getId()) {
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_audio_selected, null));
            audioAnimation = (AnimationDrawable) ivAudio.getDrawable();
            audioAnimation.start();
        }
        if (R.id.iv_record == clickedView.getId()) {
            pbRecord.setVisibility(View.VISIBLE);
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_record_selected, null));
            recordAnimation = (AnimationDrawable) ivRecord.getDrawable();
            recordAnimation.start();
        }
    }

    /**
     * The option-image animation, kept so that stopAnimations can stop it and restore ivPhoto.
     */
    public AnimationDrawable photoAnimation;

    public final void stopAnimations() {
        // Stops every animation that was started and restores its static drawable, and hides the
        // recording ring in every case.
        pbRecord.setVisibility(View.GONE);
        if (photoAnimation != null) {
            photoAnimation.stop();
            ivPhoto.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_frame_selected, null));
        }
        if (playAnimation != null) {
            playAnimation.stop();
            ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_frame_selected, null));
        }
        if (audioAnimation != null) {
            audioAnimation.stop();
            ivAudio.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_audio, null));
        }
        if (recordAnimation != null) {
            recordAnimation.stop();
            ivRecord.setImageDrawable(getResources().getDrawable(R.drawable.bg_answer_record, null));
        }
    }

    /**
     * true shows the video and hides the question panel; false shows the panel, laid out for the
     * current question's type.
     */
    public final void setVideoVisible(boolean b) {
        if (b) {
            clTopic.setVisibility(View.GONE);
            rlVideo.setVisibility(View.VISIBLE);
        } else {
            clTopic.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.GONE);
            // A choice question with options refills the shared options list and clears the
            // highlight (-1) before the adapter redraws.
            if (currentQa.getQa_type() == 1 && currentQa.getOptions() != null && !currentQa.getOptions().isEmpty()) {
                rvAnswer.setVisibility(View.VISIBLE);
                groupRecord.setVisibility(View.GONE);
                groupPhoto.setVisibility(View.GONE);
                rivAnswer.setVisibility(View.GONE);
                optionsList.clear();
                optionsList.addAll(currentQa.getOptions());
                answerAdapter.selectedPosition = -1;
                answerAdapter.notifyDataSetChanged();
            } else if (currentQa.getQa_type() == 2) {
                rvAnswer.setVisibility(View.GONE);
                groupRecord.setVisibility(View.VISIBLE);
                groupPhoto.setVisibility(View.GONE);
                // A recording question shows its poster image only when a poster URL exists.
                if (TextUtils.isEmpty(currentQa.getPoster_url())) {
                    return;
                }
                rivAnswer.setVisibility(View.VISIBLE);
                ImageLoaderHolder.getInstance().loadImage(mContext, currentQa.getPoster_url(), rivAnswer);
            } else {
                // Any type other than 1, 2 or 3 shows the panel without changing the answer
                // widgets.
                if (currentQa.getQa_type() != 3) {
                    return;
                }
                rvAnswer.setVisibility(View.GONE);
                groupRecord.setVisibility(View.GONE);
                // The photo next button is locked until onMediaCompleted unlocks it for this
                // question type.
                ivPhotoNext.setClickable(false);
                ivPhotoNext.setSelected(false);
                groupPhoto.setVisibility(View.VISIBLE);
                rivAnswer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(currentQa.getPoster_url())) {
                    return;
                }
                ImageLoaderHolder.getInstance().loadImage(mContext, currentQa.getPoster_url(), rivAnswer);
            }
        }
    }

    @Override
    public void submitUpload(@NonNull UploadBean uploadBean) {
        // 提交给服务器文件ID
        TopicPresenter presenter = mPresenter;
        // Links the server's file id to this topic's cst_id and the current question id, whether
        // the file was a photo or a recording.
        Observable<HttpResult> observable = ((TopicModel) presenter.mModel).submitUpload(topicBean.getCst_id(), currentQa.getId(), uploadBean.getId());
        ViewHelper.bindToView(presenter.mRootView, observable).subscribe(new SubmitUploadObserver(presenter, presenter.mErrorHandler));
    }

}
