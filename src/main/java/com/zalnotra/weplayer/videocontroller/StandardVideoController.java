/*
 * Drives the on-screen controls of a video player view. It looks up the portrait and landscape
 * widgets, sends their clicks and seek-bar drags to the player, and redraws progress, buffering
 * and play state when the player reports a change. Two parallel widget sets exist, a portrait
 * bottom bar and a landscape bottom bar, and the isFullScreen flag set in setPlayerState picks
 * which one show, hide and the drag handlers act on. setProgress is polled through the inherited
 * mShowProgress runnable, and a drag stores a target in newPosition so polling keeps showing the
 * target until the player reaches it. Playback completion and the up/down buttons step a shared
 * index through mSpeedList, wrapping at both ends, and ask the listener to play that entry.
 */
package com.zalnotra.weplayer.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.R;
import com.zalnotra.weplayer.util.LogUtils;
import com.zalnotra.weplayer.util.PlayerUtils;
import com.zalnotra.weplayer.util.PreviewSpriteUtil;
import com.zalnotra.weplayer.weplayer.BaseWeVideoView;
import com.zalnotra.weplayer.widget.SpriteImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播/视频点播控制器
 */

public class StandardVideoController extends GestureVideoController implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Portrait full-screen button; setPlayerState shows it in normal mode and hides it in full
     * screen, and show hides it in live-room mode.
     */
    protected ImageView mFullScreenButton;             //大屏幕

    private ImageView mPlayButton;

    /**
     * Portrait bottom bar; setPlayerState keeps it VISIBLE in normal mode and INVISIBLE in full
     * screen, the reverse of mBottomContainerLand.
     */
    protected ConstraintLayout mBottomContainer;          //下边的那一些按钮

    protected ConstraintLayout mBottomContainerLand;     //下边的那一些按钮

    /**
     * setProgress updates both seek bars together, each scaled to its own max, so switching modes
     * shows the same position.
     */
    protected SeekBar mVideoProgress;                   // 进度条

    protected SeekBar mVideoProgressLand;               // 进度条

    protected TextView mTotalTime, mCurrentTime;

    protected TextView mTotalTimeLand, mCurrentTimeLand;

    protected ImageView mLockButton;            //锁屏

    /**
     * Controller-side full-screen flag set only in setPlayerState; show and hide branch on the
     * player's own state but use this flag to pick which bottom bar to animate.
     */
    private boolean isFullScreen;

    private ProgressBar mLoadingProgress;             //buffer的那一个圈圈

    protected ImageView mBackButton;

    protected ConstraintLayout mTopContainer;     //顶部那一块

    protected TextView mTitle;  //顶部那一块

    /**
     * One fade-in and one fade-out animation, started on whichever containers show, hide,
     * showAllViews and hideAllViews touch.
     */
    private Animation mShowAnim = AnimationUtils.loadAnimation(getContext(), R.anim.weplayer_anim_alpha_in);
    private Animation mHideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.weplayer_anim_alpha_out);

    protected ImageView mTopButton;
    protected ImageView mLowerButton;

    private ImageView ivSendMessage;
    private ImageView watermark;
    protected FloatBackground fbg_layout;
    protected SpriteImageView spriteImageView;
    private ConstraintLayout clPortrait;
    private TextView tvPortraitTitle;
    protected ConstraintLayout clSeekPreview;
    protected TextView tvCurrentTime;
    private String ApiUrl = "https://consoleapi-demo.videoplatform.example/webapi/";
    private ImageView mPlayButtonland;
    protected TextView tvDurationTime;
    private boolean isWatermark;
    private ImageView fullscreen_land;
    private boolean isRecording;
    private boolean isLiveRoom;
    private boolean isLiveRecord;
    private boolean isSendMessage;
    private boolean mIsLive;
    private boolean mIsDragging;
    private boolean isClickBarrage;
    /**
     * Pending seek target from the last user drag, or -1 when there is none; setProgress clears it
     * once playback has reached it.
     */
    private long newPosition = -1;
    private boolean isClickSubtitle;
    /**
     * fbg_layout height saved on entering full screen and reused on returning to normal mode; 0
     * means nothing saved yet, so the current measured height is used.
     */
    private int fbgLayoutHeight;
    /**
     * Set to true on STATE_ERROR and read through isPlayError().
     */
    private boolean isPlayError;
    /**
     * True when the pending target lies behind the current position, which decides in setProgress
     * which direction counts as having reached it.
     */
    private boolean isBack;
    private boolean isDownloadCacheVideo;
    private boolean isPlayInterfaceVideo;
    /**
     * Set by setWatermark modes 5 and 6; while true, every mode change in setPlayerState resizes
     * and restarts the floating layer.
     */
    private boolean isFloatImage;
    private List<String> allPreviewPictures;

    private String[] previewPictures = {
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_12_1000.jpg",
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_1100_2000.jpg",
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_2100_3000.jpg",
            "http://ip:port/aaa/bbb/ccc/preview_272_204_12_25_3100_4000.jpg"
    };

    /**
     * Created from allPreviewPictures on the first seekSlide call and reused on later calls.
     */
    private PreviewSpriteUtil previewSpriteUtil;

    public StandardVideoController(Context context) {
        this(context, null);
    }

    public StandardVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandardVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.weplayer_layout_standard_controller;
    }

    /**
     * Marks the source as a cached download; this flag and isPlayInterfaceVideo are always set
     * opposite to each other.
     */
    public void isDownloadCacheVideo() {
        isDownloadCacheVideo = true;
        isPlayInterfaceVideo = false;
    }

    /**
     * The reverse of isDownloadCacheVideo(): marks interface playback and clears the
     * cached-download flag.
     */
    public void updatePlayUI() {
        isPlayInterfaceVideo = true;
        isDownloadCacheVideo = false;
    }

    @Override
    public void initView() {
        super.initView();

        mFullScreenButton = mControllerView.findViewById(R.id.fullscreen);
        mBottomContainer = mControllerView.findViewById(R.id.bottom_container);

        mBottomContainerLand = mControllerView.findViewById(R.id.bottom_container_land);

        mVideoProgress = mControllerView.findViewById(R.id.seekBar);
        mVideoProgressLand = mControllerView.findViewById(R.id.seekBar_land);


        mTotalTime = mControllerView.findViewById(R.id.total_time);
        mTotalTimeLand = mControllerView.findViewById(R.id.total_time_land);

        mCurrentTime = mControllerView.findViewById(R.id.curr_time);
        mCurrentTimeLand = mControllerView.findViewById(R.id.curr_time_land);

        mBackButton = mControllerView.findViewById(R.id.back);

        fullscreen_land = mControllerView.findViewById(R.id.fullscreen_land);

        watermark = mControllerView.findViewById(R.id.watermark);
        fbg_layout = mControllerView.findViewById(R.id.fbg_layout);

        mPlayButton = mControllerView.findViewById(R.id.iv_play);
        mPlayButtonland = mControllerView.findViewById(R.id.iv_play_land);

        mTopButton = mControllerView.findViewById(R.id.iv_top_land);
        mLowerButton = mControllerView.findViewById(R.id.iv_lower_land);


        mTitle = mControllerView.findViewById(R.id.title);

        mTopContainer = mControllerView.findViewById(R.id.top_container);

        mLockButton = mControllerView.findViewById(R.id.lock);

        mLoadingProgress = mControllerView.findViewById(R.id.loading);

        ivSendMessage = mControllerView.findViewById(R.id.iv_message);

        clPortrait = mControllerView.findViewById(R.id.cl_portrait);
        tvPortraitTitle = mControllerView.findViewById(R.id.portrait_title);

        clSeekPreview = mControllerView.findViewById(R.id.cl_seek_preview);
        spriteImageView = mControllerView.findViewById(R.id.spriteImageView_speed_slide);
        tvCurrentTime = mControllerView.findViewById(R.id.tv_current_time);
        tvDurationTime = mControllerView.findViewById(R.id.tv_duration_time);

        // Must run after every lookup above, since it registers listeners on those fields.
        initListener();

    }

    /**
     * Both seek bars share this object's callbacks; the handlers choose which bar's max to use
     * from isFullScreen, not from the seekBar they are given.
     */
    public void initListener() {
        //全屏按钮
        mFullScreenButton.setOnClickListener(this);
        //进度条
        mVideoProgress.setOnSeekBarChangeListener(this);
        mVideoProgressLand.setOnSeekBarChangeListener(this);

        mBackButton.setOnClickListener(this);
        mLockButton.setOnClickListener(this);

        //播放按钮
        mPlayButton.setOnClickListener(this);

        // The up and down buttons step through mSpeedList in onClick.
        mLowerButton.setOnClickListener(this);
        mTopButton.setOnClickListener(this);

        mPlayButtonland.setOnClickListener(this);
        ivSendMessage.setOnClickListener(this);
        fullscreen_land.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        if (mIsLocked) {
            show();
            Toast.makeText(getContext(), R.string.weplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }

        Activity activity = PlayerUtils.scanForActivity(getContext());
        // Without an Activity the orientation cannot be changed, so the full-screen branch is
        // skipped.
        if (activity == null) return super.onBackPressed();
        if (mMediaPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids with no branch here are ignored.
        int id1 = v.getId();
        if (id1 == R.id.back) {
            if (videoNextSetListener != null) {
                videoNextSetListener.onDissmissVideo();
            }
        } else if (id1 == R.id.lock) {
            doLockUnlock();
        } else if (id1 == R.id.iv_play || id1 == R.id.iv_play_land) {
            doPauseResume();
        } else if (id1 == R.id.iv_top_land) {
            // With no listener or an empty list it returns before touching center, so the index
            // stays where it was.
            if (videoNextSetListener == null || mSpeedList.size() == 0) {
                return;
            }
            // Steps back with wrap-around: with 3 entries and center 0, center becomes -1 and then
            // 2.
            --center;
            if (center < 0) {
                center = mSpeedList.size() - 1;
            }
            videoNextSetListener.onPlayVideo(mSpeedList.get(center).getVideoId());
        } else if (id1 == R.id.iv_lower_land) {
            if (videoNextSetListener == null || mSpeedList.size() == 0) {
                return;
            }
            // Steps forward with wrap-around: with 3 entries and center 2, center becomes 3 and
            // then 0.
            ++center;
            if (center >= mSpeedList.size()) {
                center = 0;
            }
            videoNextSetListener.onPlayVideo(mSpeedList.get(center).getVideoId());
        } else if (id1 == R.id.fullscreen_land) {
            doStartStopFullScreen();
        } else if (id1 == R.id.iv_message) {
            if (videoNextSetListener != null) {
                videoNextSetListener.onIntentClick();
            }
        }
    }


    /**
     * 播放暂停
     */
    @Override
    public void doPauseResume() {
        super.doPauseResume();
    }

    //锁屏
    public void doLockUnlock() {
        // Unlocking clears mShowing before show() so the hidden-state branch of show runs and lays
        // the controls out again.
        if (mIsLocked) {
            mIsLocked = false;
            mShowing = false;

            mIsGestureEnabled = true;
            show();
            mLockButton.setSelected(false);
            Toast.makeText(getContext(), R.string.weplayer_unlocked, Toast.LENGTH_SHORT).show();
        } else {
            // hide() runs before mIsLocked is set, because hide skips hideAllViews while locked
            // and the containers would otherwise stay visible.
            hide();
            mIsLocked = true;

            mIsGestureEnabled = false;
            mLockButton.setSelected(true);
            Toast.makeText(getContext(), R.string.weplayer_locked, Toast.LENGTH_SHORT).show();
        }
        // Tells the player the final lock state after the controller's own flags are updated.
        mMediaPlayer.setLock(mIsLocked);
    }


    @Override
    public int setProgress() {
        // Returns 0 while the user drags so polling never moves the thumb under the finger.
        if (mMediaPlayer == null || mIsDragging) return 0;
        LogUtils.v("---xb--- mMediaPlayer=" + mMediaPlayer);
        // Fills the title from the player only when it is still empty, so a title set through
        // setTitle is kept.
        if (mTitle != null && TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setText(mMediaPlayer.getTitle());
        }
        // 直播不执行此方法 视频在直播前状态时不去执行此方法
        if (mIsLive) {
            return 0;
        }
        int position = (int) mMediaPlayer.getCurrentPosition();
        int duration = (int) mMediaPlayer.getDuration();
        // 拖动后在播放位置到达目标前，保持显示目标位置
        if (newPosition >= 0 && (isBack ? position > newPosition : position < newPosition)) {
            return (int) newPosition;
        }
        newPosition = -1;
        if (mVideoProgress != null) {
            if (duration > 0) {
                // Example: position 30000, duration 120000 gives 0.25; with max 1000 the thumb
                // goes to 250. A duration of 0 or less sets both bars to 0 instead of dividing.
                double aDouble = position * 1.0 / duration;
                int progress = (int) (aDouble * mVideoProgress.getMax());
                int progressLand = (int) (aDouble * mVideoProgressLand.getMax());
                mVideoProgress.setProgress(progress);
                mVideoProgressLand.setProgress(progressLand);
            } else {
                mVideoProgress.setProgress(0);
                mVideoProgressLand.setProgress(0);
            }
            int percent = mMediaPlayer.getBufferedPercentage();
            // A buffer of 95 percent or more is drawn as full; below that it scales, e.g. 40 *
            // 1000 / 100 = 400.
            if (percent >= 95) { //解决缓冲进度不能100%问题
                mVideoProgress.setSecondaryProgress(mVideoProgress.getMax());
                mVideoProgressLand.setSecondaryProgress(mVideoProgressLand.getMax());
            } else {
                mVideoProgress.setSecondaryProgress(percent * mVideoProgress.getMax() / 100);
                mVideoProgressLand.setSecondaryProgress(percent * mVideoProgressLand.getMax() / 100);
            }
        }

        // Both time labels are written even when mVideoProgress is null.
        mCurrentTime.setText(stringForTime(position));
        mCurrentTimeLand.setText(stringForTime(position));
        mTotalTime.setText(String.format(" / %s", stringForTime(duration)));
        mTotalTimeLand.setText(String.format(" / %s", stringForTime(duration)));
        LogUtils.v("---xb--- setProgress duration=" + duration + "position=" + position);
        // Returns the position as read from the player, so callers receive the real position once
        // any pending target is cleared.
        return position;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops progress polling and auto-hide while the finger is down; onStopTrackingTouch posts
        // mShowProgress again and show() re-arms the hide timer.
        mIsDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress arrive with fromUser false, and they hide the seek preview
        // panel.
        if (!fromUser) {
            clSeekPreview.setVisibility(View.GONE);
            return;
        }
        // Multiplies before dividing so the long duration keeps precision: duration 120000,
        // progress 250, max 1000 gives 30000.
        newPosition = (mMediaPlayer.getDuration() * progress) / (isFullScreen ? mVideoProgressLand : mVideoProgress).getMax();
        // Records the drag direction so setProgress knows when playback has passed the target.
        isBack = newPosition < mMediaPlayer.getCurrentPosition();
        mCurrentTimeLand.setText(stringForTime((int) newPosition));
        tvCurrentTime.setText(String.format("%s", stringForTime((int) newPosition)));
    }

    /**
     * Clamps progress into the range 0 to duration, e.g. -5 becomes 0 and duration + 10 becomes
     * duration, before asking for a preview frame at that position.
     */
    private void seekSlide(int progress) {
        long duration = mMediaPlayer != null ? mMediaPlayer.getDuration() : 0L;
        long newPosition = progress;
        if (newPosition >= duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
        }
        tvDurationTime.setText(String.format("/ %s", stringForTime((int) duration)));
        if (allPreviewPictures == null) {
            allPreviewPictures = new ArrayList<>();
        }
        Collections.addAll(allPreviewPictures, previewPictures);
        if (previewSpriteUtil == null) {
            previewSpriteUtil = new PreviewSpriteUtil(allPreviewPictures);
        }
        // The preview panel appears only when the sprite helper reports a picture URL.
        if (previewSpriteUtil.hasPreviewPicUrl()) {
            clSeekPreview.setVisibility(View.VISIBLE);
            previewSpriteUtil.showPreViewPic(getContext(), spriteImageView, (int) newPosition, (R.drawable.player_slide_default));
        }
    }


    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputes the target from the bar's final progress with the same formula as
        // onProgressChanged, seeks once, then resumes polling and shows the controls.
        long duration = mMediaPlayer.getDuration();
        long newPosition = (duration * seekBar.getProgress()) / (isFullScreen ? mVideoProgressLand : mVideoProgress).getMax();
        mMediaPlayer.seekTo((int) newPosition);      //位置
        mIsDragging = false;
        post(mShowProgress);
        show();
    }

    private void showSettingDialog(boolean isLive) {

    }


    /**
     * Returns the landscape title text, which setTitle and setProgress fill.
     */
    public String getTitle() {
        return mTitle.getText().toString();
    }


    /**
     * Visibility is rebuilt only when the controls are hidden, but the fade-out timer is always
     * reset; a timeout of 0 keeps the controls up until hide() is called.
     */
    private void show(int timeout) {
        if (!mShowing) {
            if(mMediaPlayer.isFullScreen()){
                //手机横屏状态
                mLockButton.setVisibility(VISIBLE);
                // While locked, full screen shows only the lock button, so the user can unlock.
                if(!mIsLocked){
                    showAllViews();
                }
                clPortrait.setVisibility(GONE);

                mPlayButtonland.setSelected(mMediaPlayer.isPlaying());
                ivSendMessage.setVisibility(View.GONE);

            }else{
                /**
                 * 手机竖屏的时候
                 */
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                // In live-room mode the full-screen and play buttons are removed on each show.
                if (isLiveRoom) {
                    mFullScreenButton.setVisibility(View.GONE);
                    mPlayButton.setVisibility(View.GONE);
                }
                ivSendMessage.setVisibility(View.GONE);
                mLockButton.setVisibility(View.GONE);
                // Portrait branch of the player, but isFullScreen still chooses which bottom bar
                // to bring in.
                if (isFullScreen) {
                    mBottomContainerLand.setVisibility(View.VISIBLE);
                    mBottomContainerLand.startAnimation(mShowAnim);
                } else {
                    mBottomContainer.setVisibility(View.VISIBLE);
                    mBottomContainer.startAnimation(mShowAnim);
                }
            }
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        // Does nothing when already hidden; each branch mirrors show.
        if (mShowing) {
            if(mMediaPlayer.isFullScreen()){
                // 横屏
                mLockButton.setVisibility(GONE);
                // While locked the containers are left alone; doLockUnlock hides them before
                // setting the lock.
                if(!mIsLocked){
                    hideAllViews();
                }
                clPortrait.setVisibility(GONE);

                mPlayButtonland.setSelected(mMediaPlayer.isPlaying());
                ivSendMessage.setVisibility(View.GONE);
            }else{
                // 竖屏
                mPlayButton.setSelected(mMediaPlayer.isPlaying());
                mLockButton.setVisibility(GONE);
                ivSendMessage.setVisibility(View.GONE);

                if (isFullScreen) {
                    mBottomContainerLand.setVisibility(GONE);
                    mBottomContainerLand.startAnimation(mHideAnim);
                } else {
                    mBottomContainer.setVisibility(GONE);
                    mBottomContainer.startAnimation(mHideAnim);
                }
            }
            mShowing = false;
        }
    }


    @Override
    public void show() {//根据是否锁定来判断应该弹出的控件
        // Uses the inherited default timeout, so the controls fade again after that delay.
        show(mDefaultTimeout);//控制面板显示
    }


    @Override
    public void setPlayState(int playState) {
        // Superclass handling runs first; the switch then updates only this controller's widgets.
        super.setPlayState(playState);
        switch (playState) {
            case BaseWeVideoView.STATE_IDLE:
                LogUtils.v("STATE_IDLE");
                hide();
                mIsLocked = false;
                mLockButton.setSelected(mIsLocked);
                mMediaPlayer.setLock(false);
                mVideoProgress.setSecondaryProgress(0);
                mVideoProgressLand.setSecondaryProgress(0);
                mLoadingProgress.setVisibility(View.GONE);
                ivSendMessage.setVisibility(View.GONE);
                watermark.setVisibility(GONE);
                fbg_layout.onRelease();

                // Reports the play counters before zeroing them, so each report covers the session
                // that just ended.
                if (videoNextSetListener != null) {
                    videoNextSetListener.onReportVideo(current_times, play_duration, "");
                }
                current_times = 0;
                play_duration = 0;
                break;
            case BaseWeVideoView.STATE_PLAYING:
                LogUtils.v("STATE_PLAYING");
                // Starts progress polling; STATE_PLAYBACK_COMPLETED removes the same runnable.
                post(mShowProgress);
                if (isFullScreen) {
                    mPlayButtonland.setSelected(true);
                } else {
                    mPlayButton.setSelected(true);
                }
                mLoadingProgress.setVisibility(View.GONE);
                break;
            // Only the play button of the current mode is updated; the other mode's button is
            // synced when show, hide or setPlayerState runs.
            case BaseWeVideoView.STATE_PAUSED:
                LogUtils.v("STATE_PAUSED");
                if (isFullScreen) {
                    mPlayButtonland.setSelected(false);
                } else {
                    mPlayButton.setSelected(false);
                }
                break;
            case BaseWeVideoView.STATE_PREPARING:
                LogUtils.v("STATE_PREPARING");
                mLoadingProgress.setVisibility(View.VISIBLE);
                ivSendMessage.setVisibility(View.GONE);
                break;
            case BaseWeVideoView.STATE_PREPARED:
                LogUtils.v("STATE_PREPARED");
                ivSendMessage.setVisibility(View.GONE);
                mLoadingProgress.setVisibility(View.GONE);
                break;
            case BaseWeVideoView.STATE_ERROR:
                LogUtils.v("STATE_ERROR");
                mLoadingProgress.setVisibility(View.GONE);
                clPortrait.setVisibility(GONE);
                mTopContainer.setVisibility(View.GONE);
                ivSendMessage.setVisibility(View.GONE);
                isPlayError =true;
                break;
            case BaseWeVideoView.STATE_BUFFERING:
                LogUtils.v("STATE_BUFFERING");
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            case BaseWeVideoView.STATE_BUFFERED:
                mLoadingProgress.setVisibility(View.GONE);
                LogUtils.v("STATE_BUFFERED");
                break;
            case BaseWeVideoView.STATE_PLAYBACK_COMPLETED:
                LogUtils.v("STATE_PLAYBACK_COMPLETED");
                hide();
                removeCallbacks(mShowProgress);
                ivSendMessage.setVisibility(View.GONE);
                mIsLocked = false;
                mMediaPlayer.setLock(false);
                // Auto-advances with wrap-around: with 1 entry, center goes 0 to 1 and back to 0,
                // replaying the same id.
                if (videoNextSetListener != null && mSpeedList.size() > 0) {
                    ++center;
                    if (center >= mSpeedList.size()) {
                        center = 0;
                    }
                    videoNextSetListener.onPlayVideo(mSpeedList.get(center).getVideoId());
                }
                break;
        }
    }


    @Override
    public void setPlayerState(int playerState) {
        // Screen size is read on each call, so the floating layer follows the current orientation.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        switch (playerState) {
            case BaseWeVideoView.PLAYER_NORMAL:
                LogUtils.v("PLAYER_NORMAL");
                // Mode changes are ignored while locked, and the early return also skips hiding
                // the lock button at the end.
                if (mIsLocked) return;

                isFullScreen = false;

                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                mIsGestureEnabled = false;

                mFullScreenButton.setVisibility(View.VISIBLE);

                mBottomContainer.setVisibility(VISIBLE);
                mBottomContainerLand.setVisibility(View.INVISIBLE);

                clPortrait.setVisibility(View.VISIBLE);
                mTopContainer.setVisibility(View.GONE);
                //小屏幕的弹幕bolb调用
                if (isFloatImage) {
                    // Normal mode width is the shorter screen side, e.g. 1080 on a 1080x2340
                    // screen, with the saved height or the current measured height.
                    fbg_layout.onSizeChanged(screenWidth > screenHeight ? screenHeight : screenWidth, fbgLayoutHeight == 0 ? fbg_layout.getMeasuredHeight() : fbgLayoutHeight, 0, 0);
                    fbg_layout.startFloat();
                }
                ivSendMessage.setVisibility(View.GONE);
                break;
            case BaseWeVideoView.PLAYER_FULL_SCREEN:
                LogUtils.v("PLAYER_FULL_SCREEN");
                if (mIsLocked) return;
                isFullScreen = true;

                mBottomContainer.setVisibility(View.INVISIBLE);
                mBottomContainerLand.setVisibility(View.VISIBLE);
                clPortrait.setVisibility(View.GONE);

                mPlayButtonland.setSelected(mMediaPlayer.isPlaying());

                mIsGestureEnabled = true;

                mFullScreenButton.setVisibility(View.GONE);
                ivSendMessage.setVisibility(View.GONE);
                if (isFloatImage) {
                    // The portrait height is saved before resizing so the normal-mode branch can
                    // restore it.
                    fbgLayoutHeight = fbg_layout.getMeasuredHeight();
                    // Full screen uses the longer side by the shorter side, e.g. 2340 by 1080 on a
                    // 1080x2340 screen.
                    fbg_layout.onSizeChanged(screenWidth > screenHeight ? screenWidth : screenHeight, screenWidth >= screenHeight ? screenHeight : screenWidth, 0, 0);
                    fbg_layout.startFloat();
                }
                // When the controls are up, the lock button and top bar stay visible and the
                // return skips the final line that would hide the lock button.
                if (mShowing) {
                    mLockButton.setVisibility(View.VISIBLE);
                    mTopContainer.setVisibility(View.VISIBLE);
                    return;
                }
                break;
            default:
                // Any other player state leaves every widget untouched.
                return;
        }
        // Reached in normal mode and in full screen with the controls hidden.
        mLockButton.setVisibility(View.GONE);
    }


    public boolean isPlayError() {
        return isPlayError;
    }

    /**
     * Hides the top bar plus whichever bottom bar isFullScreen selects.
     */
    private void hideAllViews(){
        mTopContainer.setVisibility(GONE);
        mTopContainer.startAnimation(mHideAnim);
        if (isFullScreen) {
            mBottomContainerLand.setVisibility(GONE);
            mBottomContainerLand.startAnimation(mHideAnim);
        } else {
            mBottomContainer.setVisibility(GONE);
            mBottomContainer.startAnimation(mHideAnim);
        }
    }

    /**
     * Mirror of hideAllViews with the fade-in animation.
     */
    private void showAllViews(){
        if (isFullScreen) {
            mBottomContainerLand.setVisibility(View.VISIBLE);
            mBottomContainerLand.startAnimation(mShowAnim);
        } else {
            mBottomContainer.setVisibility(View.VISIBLE);
            mBottomContainer.startAnimation(mShowAnim);
        }
        mTopContainer.setVisibility(View.VISIBLE);
        mTopContainer.startAnimation(mShowAnim);
    }

    @Override
    public void slideToChangePosition(float deltaX) {
        // Live streams cannot seek, so the gesture only clears mNeedSeek instead of delegating.
        if (mIsLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    /**
     * Keeps the landscape and portrait titles in step.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        tvPortraitTitle.setText(title);
    }

    @Override
    public void setWatermark(int res, int position) {
        // Any earlier floating views are released first, so each call starts from an empty
        // floating layer.
        isWatermark = true;
        fbg_layout.onRelease();
        watermark.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Positions 1 to 4 place a static image in a corner; 5 floats the image res; 6 floats the
        // string resource res; any other value hides the watermark.
        switch (position) {
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左上
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右上
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//左下
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//右下
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case 5:
                //图片
                isFloatImage = true;
                watermark.setVisibility(GONE);
                fbg_layout.onRelease();
                FloatImage floatImage = new FloatImage(0, 0, res, mCenterView.getContext());
                fbg_layout.addFloatView(floatImage);
                // oldw and oldh are zeroed before onSizeChanged is given the current measured
                // size.
                fbg_layout.oldw = 0;
                fbg_layout.oldh = 0;
                fbg_layout.onSizeChanged(fbg_layout.getMeasuredWidth(), fbg_layout.getMeasuredHeight(), 0, 0);
                fbg_layout.startFloat();
                break;
            case 6:
                //文字
                isFloatImage = true;
                watermark.setVisibility(GONE);
                fbg_layout.onRelease();
                FloatText floatText = new FloatText(0, 0, getResources().getString(res));
                fbg_layout.addFloatView(floatText);
                fbg_layout.oldw = 0;
                fbg_layout.oldh = 0;
                fbg_layout.onSizeChanged(fbg_layout.getMeasuredWidth(), fbg_layout.getMeasuredHeight(), 0, 0);
                fbg_layout.startFloat();
                break;
            default:
                watermark.setVisibility(GONE);
                break;
        }
        // Only positions 1 to 4 leave the watermark visible, so only they apply the corner rule
        // and image.
        if (watermark.getVisibility() == VISIBLE) {
            watermark.setLayoutParams(layoutParams);
            watermark.setImageResource(res);
        }

    }

    public void hidePortrait() {
        clPortrait.setVisibility(GONE);
    }


    @Override
    public void stopAnim() {
        // Ends the floating motion first, then releases the floating views.
        fbg_layout.endFloat();
        fbg_layout.onRelease();
    }
}
