/*
 * Plays one video from a URL passed in the arguments, using the shared MediaPlayerManager instance
 * to draw onto a SurfaceView, and mirrors player state on a MediaControllerView. initData
 * registers this fragment as a listener, starts preparing, and attaches the display once the
 * surface exists. onPrepared then starts playback and a once-a-second handler loop. Seek bar units
 * are whole seconds and the player uses milliseconds. A seek made while stopped waits in
 * pendingSeekPosition until playback starts.
 */
package com.zendavo.chinese.mvp.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.view.MediaControllerView;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;

import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import com.zendavo.chinese.mvp.ui.utils.TimeFormatUtil;

public class VideoPlayerFragment extends BaseFragment implements MediaPlayerManager.MediaStateListener, MediaControllerView.OnControlClickListener {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.surfaceView)
    public SurfaceView surfaceView;
    @BindView(R.id.iv_play)
    public ImageView ivPlay;
    @BindView(R.id.controller)
    public MediaControllerView controller;

    /**
     * Kept so a seek made while stopped can prepare the same source again.
     */
    public String videoUrl;
    /**
     * Player length in milliseconds, read in onPrepared.
     */
    public int duration;
    /**
     * Stays null until initData runs, and onResume checks it to decide whether to attach the
     * display itself.
     */
    public SurfaceHolder surfaceHolder;

    /**
     * 生成Fragment对象
     *
     * @param sourcePage 上一级页面标识
     * @param url        视频路径
     * @return VideoPlayerFragment对象
     */
    public static VideoPlayerFragment newInstance(String sourcePage, String url) {
        // The bundle keys must match those read back in initData.
        VideoPlayerFragment fragment = new VideoPlayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sourcePage", sourcePage);
        bundle.putString("videoUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }


    @Override
    public void initInjector() {
        // Delegates to the listener interface's default implementation.
        MediaPlayerManager.MediaStateListener.super.initInjector();
    }

    @Override
    public View initView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_video_player, viewGroup, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String sourcePage = getArguments().getString("sourcePage");
        // Fragments opened from SeriesBookFragment get the book title, and any other or missing
        // source gets the generic video title.
        if (TextUtils.equals(sourcePage, SeriesBookFragment.class.getSimpleName())) {
            tvTitle.setText(R.string.text_dump_book);
        } else {
            tvTitle.setText(R.string.video_title);
        }
        videoUrl = getArguments().getString("videoUrl");
        surfaceHolder = surfaceView.getHolder();
        MediaPlayerManager.getInstance().init();
        // Registering before prepare means callbacks raised while preparing reach this fragment.
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        surfaceHolder.setKeepScreenOn(true);
        controller.setOnControlClickListener(this);
        MediaPlayerManager.getInstance().prepare(videoUrl);
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // The player has no display until this holder is attached, which can only happen
                // once the surface has been created.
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


    /**
     * Target position in milliseconds that waits for playback to start. -1 means none, and a value
     * of 0 or less is never applied.
     */
    public int pendingSeekPosition = -1;
    /**
     * Captured in onPause so onResume restarts only a video that was playing when the fragment was
     * paused.
     */
    public boolean wasPlaying;

    @Override
    public void onResume() {
        super.onResume();
        // initData sets surfaceHolder, so this branch attaches the display only when resume runs
        // before initData.
        if (surfaceHolder == null) {
            MediaPlayerManager.getInstance().mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        if (wasPlaying) {
            MediaPlayerManager.getInstance().start();
        }
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    /**
     * 当视频大小变化时，处理视频的高宽比
     *
     * @param width  视频宽
     * @param height 视频高
     */
    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Fits the video inside the parent while keeping its aspect ratio by resizing the
        // SurfaceView's RelativeLayout params, and changes nothing until the parent has a measured
        // size.
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        int surfaceWidth = parent.getWidth();
        int surfaceHeight = parent.getHeight();
        if (surfaceWidth > 0 && surfaceHeight > 0) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            float videoRatio = (float) width / height;
            float screenRatio = (float) surfaceWidth / surfaceHeight;
            if (videoRatio > screenRatio) {
                // When the video is relatively wider, it fills the width and the space is left
                // below it. For example, a 1080x1920 parent and a 1920x1080 video give 1.78 over
                // 0.56, so the view is 1080x607 with a bottom margin of 1313.
                param.width = surfaceWidth;
                param.height = (int) ((float) surfaceWidth / videoRatio);
                param.setMargins(0, 0, 0, surfaceHeight - param.height);
            } else {
                // Otherwise the video fills the height and is centred horizontally. For example, a
                // 1080x600 parent and a 640x480 video give 1.33 under 1.8, so the view is 800x600
                // with margins of 140 on each side.
                param.width = (int) (((float) surfaceHeight) * videoRatio);
                param.height = surfaceHeight;
                int margin = (surfaceWidth - param.width) / 2;
                param.setMargins(margin, 0, margin, 0);
            }
            surfaceView.setLayoutParams(param);
        }
    }

    @Override
    public void onPlaybackStarted() {
        ivPlay.setVisibility(View.GONE);
        controller.setPlayStatus(true);
        // Restart the progress loop, which stops once the end of the video is reached.
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);
        // A seek stored by onSeekFinished while stopped is applied now that playback is running,
        // and then cleared.
        if (pendingSeekPosition > 0) {
            MediaPlayerManager.getInstance().seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        }
    }

    @Override
    public void onBuffering(int position, int total) {
        MediaPlayerManager.MediaStateListener.super.onBuffering(position, total);
    }

    @Override
    public void onPlaybackStopped() {
        ivPlay.setVisibility(View.VISIBLE);
        controller.setPlayStatus(false);
    }

    @Override
    public void onPlaybackPaused() {
        ivPlay.setVisibility(View.VISIBLE);
        controller.setPlayStatus(false);
    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as preparing completes, without a tap.
        MediaPlayerManager.getInstance().start();
        progressHandler.removeMessages(1);
        progressHandler.sendEmptyMessage(1);
        duration = MediaPlayerManager.getInstance().getDuration();
        controller.setTotalTime(TimeFormatUtil.formatTime(duration));
        // The seek bar maximum is the duration in whole seconds, so 95400 ms becomes 95.
        controller.setSbMax(Math.round(MediaPlayerManager.getInstance().getDuration() / 1000F));
    }

    @Override
    public void onSeekFinished(SeekBar seekBar) {
        // Progress is in seconds, so 42 becomes 42000 ms.
        pendingSeekPosition = seekBar.getProgress() * 1000;
        if (MediaPlayerManager.getInstance().isPlaying()) {
            MediaPlayerManager.getInstance().seekTo(pendingSeekPosition);
            pendingSeekPosition = -1;
        } else {
            // When not playing, the source is prepared again and the stored position waits for
            // onPlaybackStarted.
            MediaPlayerManager.getInstance().prepare(videoUrl);
        }
    }

    @OnClick({R.id.iv_play, R.id.iv_error})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_play || view.getId() == R.id.iv_error) {
            // The play overlay and the error icon both toggle playback on the shared player.
            MediaPlayerManager.getInstance().playOrPause();
        }
    }

    @Override
    public void onBufferUpdate(int bufferPercentage) {
        // Converts the buffered share of the duration into seek bar seconds, so 120000 ms at 50
        // percent gives 60.
        controller.setSecondaryProgress(Math.round(MediaPlayerManager.getInstance().getDuration() * bufferPercentage / 100000F));
    }

    /**
     * Uses the looper of the thread that creates the fragment. Message 1 refreshes the time label
     * and seek bar, then posts itself again after 1000 ms when arg1 is 0, which is true of every
     * message sent here. Calling removeMessages before each start keeps only one loop running.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int currentPosition = MediaPlayerManager.getInstance().getCurrentPosition();
                controller.setCurrentTime(TimeFormatUtil.formatTime(currentPosition));
                controller.setProgress(Math.round(currentPosition / 1000F));
                // Exact equality with the duration ends the loop and drops all pending messages,
                // and onPlaybackStarted restarts it.
                if (currentPosition == MediaPlayerManager.getInstance().getDuration()) {
                    progressHandler.removeCallbacksAndMessages(null);
                    return;
                }
                if (msg.arg1 == 0) {
                    progressHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressHandler != null) {
            // Pending progress messages are dropped before release, so no progress update runs
            // after the shared player is released.
            progressHandler.removeCallbacksAndMessages(null);
        }
        MediaPlayerManager.getInstance().release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The playing state is recorded before pausing, because pause would make isPlaying false.
        wasPlaying = MediaPlayerManager.getInstance().isPlaying();
        MediaPlayerManager.getInstance().pause();
    }
}
