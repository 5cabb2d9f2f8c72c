/*
 * Plays a remote MP4 in a SurfaceView through the shared MediaPlayerManager singleton, and reacts
 * to its state callbacks by updating the seek bar, the time labels and the play/pause icon.
 * initData sets up the player and registers a surface callback, so loading starts only once a
 * surface exists. onVideoPrepared then starts playback, seeks to any saved position and starts a
 * 100 ms progress loop. onPause and onResume save and restore the position, and onDestroy releases
 * the shared player. A download button checks storage or media permissions, tracking denials in
 * permissionState, before fetching the file by one of two routes chosen by API level.
 */
package com.zendavo.chinese.mvp.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;
import app.store.PermissionMessages;

import callback.AutoHideControlsTask;
import callback.DownloadCallback;
import callback.DownloadTask;
import callback.HideControlsTask;
import listener.OptionClickListener;

import butterknife.BindView;
import butterknife.OnClick;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.dialog.CommonDialog;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.talmeno.http.HttpHelp;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.widget.CustomPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import androidx.core.content.PermissionChecker;

import okhttp3.Response;

public class PlayMp4Activity extends BaseActivity implements MediaPlayerManager.MediaStateListener, SeekBar.OnSeekBarChangeListener  {
    /**
     * Remote source taken from the "Mp4_Url" extra and passed to every load call.
     */
    public String videoUrl;
    /**
     * The "activity_key" extra plus ".mp4", so a key of "lesson3" becomes "lesson3.mp4"; it names
     * the downloaded file on both download routes.
     */
    public String fileName;
    /**
     * VIDEO_CACHE_DIR plus fileName; only the pre-Q download route writes here.
     */
    public String localPath;

    @BindView(R.id.suf_mp4)
    SurfaceView sufMp4;
    @BindView(R.id.cl_play_mp4)
    ConstraintLayout clPlayMp4;
    @BindView(R.id.cl_video_control)
    ConstraintLayout clVideoControl;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.tv_current_time)
    TextView tvCurrentTime;
    @BindView(R.id.sb_media)
    SeekBar sbMedia;
    @BindView(R.id.tv_total_time)
    TextView tvTotalTime;

    @BindView(R.id.iv_download)
    ImageView ivDownload;

    @BindView(R.id.tv_media_speed)
    TextView tvMediaSpeed;

    @BindView(R.id.cl_title_bar)
    ConstraintLayout clTitleBar;

    /**
     * Rebuilt on each tap of the speed label; hideControls reads it so the bars stay up while the
     * popup is showing.
     */
    public CustomPopupWindow speedPopup;

    public int speedIndex = 4;

    /**
     * Set in initData; several handlers test it for null to choose between binding the display and
     * reloading, or just resuming the bound player.
     */
    public SurfaceHolder surfaceHolder;
    /**
     * Runs the 5 s hide timers; it is cleared before each re-show so only the newest timer
     * survives, and again in onDestroy.
     */
    public final Handler hideHandler = new Handler();
    /**
     * True from the start of a download until either completion callback resets it; while true,
     * further download taps are ignored.
     */
    public boolean downloading;
    /**
     * Captured in onPause so that onResume only restarts playback that was running, not a video
     * the user had paused.
     */
    public boolean wasPlaying;
    /**
     * Milliseconds captured in onPause, starting at 0; onVideoPrepared also seeks here, so a
     * reload after the surface is recreated resumes at the old spot.
     */
    public int savedPosition;

    /**
     * 0 after a granted request, 1 after a denial, 2 after a "never ask again" denial; only
     * requestStoragePermission sets it, and it decides between the explanation dialog and a direct
     * request, plus the dialog text.
     */
    public int permissionState = 0;
    /*********************
     * Media StateListener Callbacks Start
     *************************/
    public void onVideoPrepared() {
        // Duration is in milliseconds, so the seek bar, the progress loop and seekTo all share one
        // unit; without a player, max and total time are 0.
        MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
        sbMedia.setMax(player == null ? 0 : player.getDuration());
        long duration = player == null ? 0 : player.getDuration();
        // The duration is formatted as a Date in a fixed zone to print elapsed time, e.g. 125000
        // ms shows "00:02:05"; HH wraps after 23 hours.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GTM+00:00"));
        tvTotalTime.setText(format.format(duration));
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        // Play first, then seek to savedPosition; on a first load that is 0, so playback starts at
        // the beginning.
        manager.play();
        if (manager.mediaPlayer != null) {
            manager.mediaPlayer.seekTo(savedPosition);
        }
        // Starts the progress loop, which reposts itself and so keeps running until onDestroy
        // removes its messages.
        progressHandler.sendEmptyMessage(1);
        // 启动自动隐藏任务(5秒)
        hideHandler.postDelayed(new AutoHideControlsTask(this, 0), 5000);
    }

    public void onVideoSizeChanged(int width, int height) {
        adjustVideoSize(width, height);
    }

    public void onBufferingUpdate(int percent) {
        updateBufferProgress(percent);
    }

    public void onVideoPlaying() {
        showPauseIcon();
    }

    public void onVideoPause() {
        showPlayIcon();
    }

    /**
     * Called by the manager on stop; with a holder present it goes straight back to play(), and
     * otherwise it rebinds the surface and loads the URL again.
     */
    public void onVideoStop() {
        // 没有 SurfaceHolder 时重新绑定并加载，否则继续播放
        if (surfaceHolder == null) {
            MediaPlayerManager.getInstance().mediaPlayer.setDisplay(sufMp4.getHolder());
            MediaPlayerManager.getInstance().load(videoUrl);
        } else {
            MediaPlayerManager.getInstance().play();
        }
    }

    private void updateBufferProgress(int percent) {
        if (sbMedia != null) {
            MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
            // Buffered percent scaled to milliseconds, e.g. 40% of a 200000 ms video gives a
            // secondary progress of 80000; it is 0 when there is no player.
            int secondaryProgress = Math.round(percent / 100.0f * (player == null ? 0 : player.getDuration()));
            sbMedia.setSecondaryProgress(secondaryProgress);
        }
    }

    /*********************
     * Media StateListener Callbacks End
     *************************/

    @SuppressLint("HandlerLeak")
    public final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Only message 1 is handled; each pass reads the current position, updates the bar and
            // label, then schedules itself again 100 ms later.
            if (msg.what == 1) {
                MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
                int curPos = player == null ? 0 : player.getCurrentPosition();
                sbMedia.setProgress(curPos);
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("GTM+00:00"));
                tvCurrentTime.setText(format.format((long) curPos));
                progressHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };

    /**
     * Computed once when the class loads, from the public Movies directory; the trailing slash
     * lets fileName be appended directly.
     */
    public static final String VIDEO_CACHE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath() + "/com/zendavo/chinese/videoCache/";

    /**
     * No dependency injection is done for this screen.
     */
    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_play_mp4;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // If the extra is absent, string concatenation gives "null.mp4".
        fileName = intent.getStringExtra("activity_key") + ".mp4";
        videoUrl = intent.getStringExtra("Mp4_Url");
        localPath = VIDEO_CACHE_DIR + fileName;
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 初始化播放器
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        // init must come before the next lines, which dereference manager.mediaPlayer directly.
        manager.init();
        // Tags the audio with the legacy music stream type before any source is loaded.
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        builder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
        manager.mediaPlayer.setAudioAttributes(builder.build());
        manager.mediaPlayer.setScreenOnWhilePlaying(true);
        manager.mediaPlayer.setScreenOnWhilePlaying(true);
        manager.mediaPlayer.setScreenOnWhilePlaying(true);
        // 设置 SurfaceHolder
        surfaceHolder = sufMp4.getHolder();
        surfaceHolder.setKeepScreenOn(true); // 保持屏幕常亮
        // Loading waits for surfaceCreated so the player always has a display. The surface can be
        // recreated when the screen returns, which reloads the video, and onVideoPrepared then
        // seeks back to savedPosition.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                MediaPlayerManager.getInstance().mediaPlayer.setDisplay(holder);
                MediaPlayerManager.getInstance().load(videoUrl);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                // 不需要处理
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // 不需要处理
            }
        });
        // Registering makes the MediaStateListener callbacks above reach this screen; onDestroy
        // clears the listener only if it still points here.
        MediaPlayerManager.getInstance().setOnMediaStateChangeListener(this);
        sbMedia.setOnSeekBarChangeListener(this);
    }
    @OnClick({R.id.iv_back,R.id.iv_download,
            R.id.iv_play,R.id.suf_mp4,R.id.tv_media_speed})
    public void onClick(View view) {
        // Stays false unless every required permission is already granted; if not, the download
        // branch returns before starting anything.
        boolean permissionOk = false;
        switch (view.getId()) {
            case R.id.iv_download:
                String storagePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                // On API 33 and later, the audio, image and video read permissions are checked in
                // that order. The first one missing shows the explanation dialog, or, in state 2,
                // goes straight to requestStoragePermission, whose never-ask-again callback then
                // shows the dialog.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU){
                    String readMediaAudio = "android.permission.READ_MEDIA_AUDIO";
                    String readMediaImage = "android.permission.READ_MEDIA_IMAGES";
                    String readMediaVideo = "android.permission.READ_MEDIA_VIDEO";
                    String[] androidChinse = {readMediaAudio,readMediaImage,readMediaVideo};
                    if (PermissionChecker.checkSelfPermission(this, readMediaAudio) != PackageManager.PERMISSION_GRANTED){
                        if(permissionState != 2){
                            showPermissionDialog(androidChinse);
                        }else {
                            requestStoragePermission(readMediaAudio,readMediaImage,readMediaVideo);
                        }
                    }else if (PermissionChecker.checkSelfPermission(this, readMediaImage) != PackageManager.PERMISSION_GRANTED){
                        if(permissionState != 2){
                            showPermissionDialog(androidChinse);
                        }else {
                            requestStoragePermission(readMediaAudio,readMediaImage,readMediaVideo);
                        }
                    }else if (PermissionChecker.checkSelfPermission(this, readMediaVideo) == PackageManager.PERMISSION_GRANTED) {
							permissionOk = true;
                    }else {
						if(permissionState != 2){
							showPermissionDialog(androidChinse);
						}else {
							requestStoragePermission(readMediaAudio,readMediaImage,readMediaVideo);
						}
					}
                }else if (PermissionChecker.checkSelfPermission(this, storagePermission) != PackageManager.PERMISSION_GRANTED) {
						if(permissionState != 2){
							showPermissionDialog(storagePermission);
						}else {
							requestStoragePermission(storagePermission);
						}
                    } else {
						permissionOk = true;
					}

                if (!permissionOk) {
                    return;
                }
                // 正在下载中
                if (downloading) {
                    // A tap during a running download does nothing.
                    break;
                }
                downloading = true;
                // An animated GIF replaces the icon while downloading; both completion callbacks
                // put the static icon back.
                Glide.with(this)
                        .asGif()
                        .load(R.drawable.ic_downloading)
                        .into(ivDownload);
                ToastUtils toastUtils = new ToastUtils();
                toastUtils.show(StringUtils.getString(R.string.com_download_ing));
                // 下载文件
                if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q){
                    File file = new File(localPath);
                    // Parent directories are created only when the target file does not exist yet.
                    if (!file.exists()) {
                        File dir = file.getParentFile();
                        dir.mkdirs();
                    }
					HttpHelp.getInstance().downLoadFile(videoUrl, file, new DownloadCallback(this));
                }else{
					new Thread(new DownloadTask( this,videoUrl,this, fileName)).start();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_media_speed:
                // 加载并配置Popup布局
                View popupView = CustomPopupWindow.inflateView(this, R.layout.menu_popup_speed);
                // 创建Popup
                speedPopup = CustomPopupWindow.builder()
                        .contentView(popupView)
                        .customListener(new SpeedPopupListener(0, this, popupView))
                        .isWrap(true)
                        .build();
                // 重点：重新检查显示状态
                if (speedPopup.isShowing()) {
                    speedPopup.dismiss();
                }
                // 在倍速按钮上方显示
                int[] location = new int[2];
                // The popup is centred over the label and sits just above it. For a label at x=600
                // with width 120 and a popup width of 200, popupX = 600+60-100 = 560, and popupY
                // is the label's top minus the popup's height.
                tvMediaSpeed.getLocationInWindow(location);
                // 测量PopupWindow内容视图尺寸
                popupView.measure(View.MeasureSpec.UNSPECIFIED,
                        View.MeasureSpec.UNSPECIFIED);
                // 计算居中位置（考虑PopupWindow自身尺寸）
                int popupX = location[0] + (tvMediaSpeed.getMeasuredWidth() / 2) - (popupView.getMeasuredWidth() / 2);
                int popupY = location[1] - popupView.getMeasuredHeight();
                speedPopup.showAtLocation(tvMediaSpeed, Gravity.NO_GRAVITY, popupX, popupY);
                break;
            case R.id.iv_play:
                // With no holder, the URL is loaded first and the display is bound afterwards.
                if (surfaceHolder == null) {
                    MediaPlayerManager.getInstance().load(videoUrl);
                    MediaPlayerManager.getInstance().mediaPlayer.setDisplay(sufMp4.getHolder());
                } else {
                    // 切换播放/暂停
                    MediaPlayerManager manager = MediaPlayerManager.getInstance();
                    MediaPlayer player = manager.mediaPlayer;
                    if (player != null) {
                        if (player.isPlaying()) {
                            // pause() is called on the player directly and not through the
                            // manager, so the listener is told by hand to flip the icon; the cast
                            // assumes the registered listener is this activity type.
                            player.pause();
                            if (manager.listener != null) {
                                ((PlayMp4Activity) manager.listener).onVideoPause();
                            }
                        } else {
                            manager.play();
                        }
                    }
                }
                break;
            case R.id.suf_mp4:
                // 显示控制面板和标题栏
                hideHandler.removeCallbacksAndMessages(null);
                // 显示视频操作栏（带动画）
                if (clVideoControl.getVisibility() != View.VISIBLE) {
                    clVideoControl.setVisibility(View.VISIBLE);
                    Animation showControl = AnimationUtils.loadAnimation(
                            this, R.anim.bottom_bar_show);
                    clVideoControl.startAnimation(showControl);
                }
                // 显示标题栏（带动画）
                if (clTitleBar.getVisibility() != View.VISIBLE) {
                    clTitleBar.setVisibility(View.VISIBLE);
                    Animation showTitle = AnimationUtils.loadAnimation(
                            this, R.anim.top_bar_show);
                    clTitleBar.startAnimation(showTitle);
                }
                // 启动自动隐藏任务(5秒)
                hideHandler.postDelayed(new HideControlsTask(this, 0), 5000);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放播放器
        MediaPlayerManager manager = MediaPlayerManager.getInstance();
        // reset and release, then null the shared field, so code that checks for a null player
        // sees none after this screen is gone.
        if (manager.mediaPlayer != null) {
            manager.mediaPlayer.reset();
            manager.mediaPlayer.release();
            manager.mediaPlayer = null;
        }
        // Stops the 100 ms loop, which would otherwise keep touching this screen's views after
        // destruction.
        progressHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        // Cleared only if still this screen, so a newer screen that has registered itself keeps
        // its listener.
        if (manager.listener == this) {
            manager.listener = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 记录当前播放位置和播放状态
        MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
        // Without a player, this records not playing and position 0.
        wasPlaying = player != null && player.isPlaying();
        savedPosition = player != null ? player.getCurrentPosition() : 0;
        // 暂停播放
        if (wasPlaying) {
            MediaPlayerManager manager = MediaPlayerManager.getInstance();
            if (manager.mediaPlayer != null) {
                if (manager.mediaPlayer.isPlaying()) {
                    manager.mediaPlayer.pause();
                }
                if (manager.listener != null) {
                    ((PlayMp4Activity) manager.listener).onVideoPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复 SurfaceHolder
        if (surfaceHolder == null) {
            MediaPlayerManager.getInstance().mediaPlayer.setDisplay(sufMp4.getHolder());
            MediaPlayerManager.getInstance().load(videoUrl);
        }else {
            // 恢复播放
            if (wasPlaying) {
                MediaPlayerManager.getInstance().play();
                // 恢复播放位置
                MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
                if (player != null) {
                    player.seekTo(savedPosition);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Each back press builds a new confirm dialog whose confirm button finishes the screen.
        CommonDialog dialog = CommonDialog.newInstance(this.getString(R.string.pd_confirm_quit));
        // The confirm of the quit dialog finishes the screen (split from the ActivityActionListener hub, case 4).
        dialog.setOnOptionClickListener(new OptionClickListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        if(!dialog.isVisible()){
            dialog.showDialog(getSupportFragmentManager());
        }else {
            super.onBackPressed();
        }
    }


    private void adjustVideoSize(int videoWidth, int videoHeight) {
        // A zero width would divide by zero below; a zero height is never a divisor on this path
        // because scaledHeight is then 0.
        if (videoWidth == 0) return;

        // 计算缩放后的视频尺寸
        int screenWidth = ArmsUtils.getScreenWidth(this);
        // The video fits the screen width and keeps its aspect ratio, and is limited by height
        // when too tall. For example, on a 1080×1920 screen a 720×1600 video gives scaledHeight
        // 2400, so width = 720*1920/1600 = 864 and height = 1920; integer division truncates.
        int scaledHeight = screenWidth * videoHeight / videoWidth;
        int width = screenWidth;
        int height = scaledHeight;
        // 应用新尺寸
        if (scaledHeight > ArmsUtils.getScreenHeidth(this)){
            width = videoWidth * ArmsUtils.getScreenHeidth(this) / videoHeight;
            height = ArmsUtils.getScreenHeidth(this);
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) sufMp4.getLayoutParams();
        params.width = width;
        params.height = height;
        sufMp4.setLayoutParams(params);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek happens only on release, since onProgressChanged does nothing; progress is
        // already in milliseconds because the max was set to the duration.
        MediaPlayer player = MediaPlayerManager.getInstance().mediaPlayer;
        int progress = seekBar.getProgress();
        if (player != null) {
            player.seekTo(progress);
        }
    }

    /**
     * Maps each outcome onto permissionState. A never-ask-again denial also shows the dialog at
     * once with state 2, so its confirm button leads to the settings screen.
     */
    public void requestStoragePermission(String... permissions) {
        PermissionUtil.requestPermission(
				new PermissionUtil.RequestPermission() {
					@Override
					public void onRequestPermissionSuccess() {
						permissionState = 0;
					}

					@Override
					public void onRequestPermissionFailure(List<String> deniedPermissions) {
						permissionState = 1;
					}

					@Override
					public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {
						permissionState = 2;
						showPermissionDialog(permissions);
					}
				},
				new RxPermissions(this),
				ArmsUtils.obtainAppComponentFromContext(this).rxErrorHandler(),
				permissions
		);
    }

    public static void hideControls(PlayMp4Activity activity) {
        // Nothing is hidden while the speed popup is open, so the bars stay under it; the view
        // null checks allow calls after views are gone.
        if (activity.speedPopup == null || !activity.speedPopup.isShowing()) {
            // 隐藏视频操作栏
            if (activity.clVideoControl != null && activity.clVideoControl.getVisibility() == View.VISIBLE) {
                // The cast requires the hide animation resource to have a set as its root; the
                // view's visibility is left to the attached listener.
                AnimationSet hideControl = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.bottom_bar_hide);
                activity.clVideoControl.startAnimation(hideControl);
                hideControl.setAnimationListener(new HideVideoControlAnimationListener(activity));
            }
            // 隐藏标题栏
            if (activity.clTitleBar != null && activity.clTitleBar.getVisibility() == View.VISIBLE) {
                AnimationSet hideTitle = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.top_bar_hide);
                activity.clTitleBar.startAnimation(hideTitle);
                hideTitle.setAnimationListener(new HideTitleBarAnimationListener(activity));
            }
        }
    }

    // 显示播放按钮，隐藏暂停按钮
    private void showPlayIcon() {
        ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_play));
    }
    // 显示暂停按钮，隐藏播放按钮
    private void showPauseIcon() {
        ivPlay.setImageDrawable(getResources().getDrawable(R.drawable.ic_pause));
    }

    /**
     * Receives the saved file's Uri, resets the download guard and icon, then broadcasts a media
     * scan for that Uri.
     */
    public void onDownloadSucceeded(Uri response) {
        downloading = false;
        // The view may be gone by the time the download callback arrives.
        if (ivDownload != null){
            ivDownload.setImageResource(R.drawable.ic_download);
        }
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.show(StringUtils.getString(R.string.com_download_success));
        // 通知媒体库扫描新文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(response);
        sendBroadcast(intent);
    }

    public void onDownloadFailed() {
        downloading = false;
        if (ivDownload != null){
            ivDownload.setImageResource(R.drawable.ic_download);
        }
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.show(StringUtils.getString(R.string.com_download_fail));
    }

    public void showPermissionDialog(String... permissions) {
        // Title and message come from the first permission only; with the three media permissions,
        // only the audio one is named.
        String title = String.format("%s%s", getString(R.string.permssion_open_title),
                PermissionMessages.getPermissionName(permissions[0]));
        // The message depends on permissionState and the constant 5, read when the dialog is
        // built.
        String content = PermissionMessages.getPermissionMessage(permissionState, 5, permissions[0]);
        // In state 2 the confirm button shows the settings label, otherwise a plain confirm.
        String worldSetting = getString(permissionState == 2 ? R.string.pd_wordset
                : R.string.pd_confirm);
        String worldCancel = getString(R.string.cancel);
        // 弹出权限说明确认弹窗
        CommonDialog dialog = CommonDialog.newInstanceWithButtons(title, content, worldCancel, worldSetting);
        dialog.gravity = Gravity.START;
        dialog.showDialog(getSupportFragmentManager());
        // Split from the PermissionConfirmAction hub (this screen's kind): state 2 opens the
        // settings, any other state requests again.
        dialog.setOnOptionClickListener(new OptionClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                // permissionState is read at tap time: state 2 opens the app's permission
                // settings, and any other state requests the same permissions again.
                if (permissionState == 2) {
                    com.zalnotra.tools.PermissionUtil.gotoPermission(PlayMp4Activity.this);
                } else {
                    requestStoragePermission(permissions);
                }
            }
        });
    }

    /**
     * Inserts a video row under Movies through MediaStore, with the name and MIME type set and a
     * RELATIVE_PATH, a column that exists from API 29. It then streams the OkHttp body into it in
     * 4 KB chunks. On any copy failure the row is deleted and the exception rethrown. It returns
     * null if the insert fails, and a Uri to an empty entry if no output stream opens.
     */
    public static Uri saveResponseToMediaStore(Context context, Response response, String fileName) throws IOException {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();

            // 设置文件元数据
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/com/zendavo/bedakid/videoCache/");

            // 插入文件记录
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                InputStream inputStream = null;
                OutputStream outputStream = null;
                try {
                    // 获取响应输入流
                    inputStream = response.body().byteStream();
                    // 打开文件输出流
                    outputStream = resolver.openOutputStream(uri);
                    if (outputStream != null) {
                        // 拷贝数据
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }
                } catch (Exception e) {
                    resolver.delete(uri, null, null);
                    throw e;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            // A failure while closing is wrapped as unchecked, and it can replace
                            // an exception already thrown from the try block.
                            throw new RuntimeException(e);
                        }
                    }
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
            return uri;
    }

}
