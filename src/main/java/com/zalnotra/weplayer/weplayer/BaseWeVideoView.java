/*
 * Plays one URL at a time. The first start builds the player and a render view lazily and later
 * starts reset the player; either way it sets the source and prepares asynchronously. The player's
 * onPrepared leads to onMediaPrepared, which starts playback and applies any seek stored before
 * the media was ready. Every state change goes through setPlayState, which passes it to the
 * controller. release tears down the player, the surface and the render view and returns to IDLE,
 * so the next start builds them again. Full screen requests landscape and stretches the view's
 * height.
 */
package com.zalnotra.weplayer.weplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalnotra.weplayer.util.PlayerUtils;
import com.zalnotra.weplayer.videocontroller.GestureVideoController;
import com.zalnotra.weplayer.videocontroller.MediaPlayerControl;

/**
 * The video view: plays its URL with a {@link vPlayer} (Android's MediaPlayer) on a SurfaceView or
 * TextureView (see {@link PlayerConfig}), with its controller laid over the picture. Play states go
 * to the controller (STATE_*), and full screen as PLAYER_NORMAL / PLAYER_FULL_SCREEN.
 */
public class BaseWeVideoView extends FrameLayout implements MediaPlayerControl, PlayerEventListener {

    /**
     * isInPlaybackState counts every state except ERROR, IDLE and PREPARING as playable, including
     * PAUSED, BUFFERING and BUFFERED.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    /**
     * These go to the controller through setPlayerState and are kept apart from the play states.
     */
    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /** Whether sources are HLS playlists and whether they were downloaded; shared by all views. */
    protected static boolean sIsM3u8;
    protected static boolean sIsM3u8Downed;

    /**
     * This is null before the first start and after release, and most calls guard it through
     * isInPlaybackState.
     */
    protected AbstractPlayer mMediaPlayer;
    protected GestureVideoController mVideoController;
    /**
     * By default both flags are false, which means a TextureView is used.
     */
    protected PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    protected String mUrl;
    protected String mTitle;
    protected String mCompanyId;
    protected String mUserId;
    protected boolean mIsLive;
    /**
     * Outside this initializer it is only written in setPlayState, so the controller always sees
     * each change.
     */
    protected int mCurrentPlayState = STATE_IDLE;
    /** A seek asked for before the media is ready; made when it is. */
    protected long mPendingPosition;

    private boolean mIsFullScreen;
    private boolean mIsLocked;
    /**
     * Holds the render view at index 0 with the controller above it, and is created once in the
     * constructor.
     */
    private final FrameLayout mPlayerContainer;
    private View mRenderView;
    /**
     * Used only in TextureView mode; it wraps the current SurfaceTexture and is released when that
     * texture goes away or on release.
     */
    private Surface mSurface;
    /**
     * Saved in startFullScreen, and it may hold a layout constant such as WRAP_CONTENT as well as
     * pixels.
     */
    private int mNormalHeight;

    public BaseWeVideoView(Context context) {
        this(context, null);
    }

    public BaseWeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseWeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(context);
        addView(mPlayerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static void setIsM3u8(boolean isM3u8) {
        sIsM3u8 = isM3u8;
    }

    public static void setIsM3u8Downed(boolean isM3u8Downed) {
        sIsM3u8Downed = isM3u8Downed;
    }

    /** The company and user the playback belongs to. */
    public void setInitId(String companyId, String userId) {
        mCompanyId = companyId;
        mUserId = userId;
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    /**
     * The old controller is removed first, and passing null only removes it. The new one is added
     * last, so it lies over the render view.
     */
    public void setVideoController(GestureVideoController videoController) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            mPlayerContainer.addView(videoController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** Starts loading the URL; it plays once prepared. */
    public void start(boolean isLive) {
        mIsLive = isLive;
        // From IDLE, ERROR or COMPLETED the source is loaded again. From PAUSED, the media resumes
        // with no reload. While PREPARING, neither branch runs, so a repeated call does nothing.
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_ERROR
                || mCurrentPlayState == STATE_PLAYBACK_COMPLETED) {
            startPrepare();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    private void startPrepare() {
        // A null or empty URL returns without changing state.
        if (TextUtils.isEmpty(mUrl)) return;
        // The render view is added only with a new player. After release both are gone, so this
        // branch runs again.
        if (mMediaPlayer == null) {
            mMediaPlayer = new vPlayer(getContext());
            mMediaPlayer.setPlayerEventListener(this);
            mMediaPlayer.initPlayer(mIsLive);
            addRenderView();
        } else {
            mMediaPlayer.reset();
            onPlayerReset();
        }
        // The state is set before setDataSource so that an onError raised there turns it into
        // ERROR and the check below skips prepareAsync.
        setPlayState(STATE_PREPARING);
        mMediaPlayer.setDataSource(mUrl, null);
        if (mCurrentPlayState != STATE_ERROR) {
            mMediaPlayer.prepareAsync();
        }
    }

    private void addRenderView() {
        // The holder reaches the player only if a player exists when the surface is created.
        if (mPlayerConfig.mUsingSurfaceView) {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (mMediaPlayer != null) mMediaPlayer.setDisplay(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
            mRenderView = surfaceView;
        } else {
            TextureView textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    // Each new texture gets a new Surface, and the old one is released so it is
                    // not left open.
                    if (mSurface != null) mSurface.release();
                    mSurface = new Surface(surface);
                    if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                    // Returning true lets the TextureView release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
            mRenderView = textureView;
        }
        // Below the controller, so the controls stay on top of the picture.
        mPlayerContainer.addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Called when an existing player was reset for a new start. */
    protected void onPlayerReset() {
    }

    /** Called once the media is prepared; plays it. */
    protected void onMediaPrepared() {
        // Subclasses can override this to hold back the start.
        startInPlaybackState();
    }

    /** Plays the prepared media from where it is (or from a seek asked for earlier). */
    public void startInPlaybackState() {
        if (!isInPlaybackState()) return;
        // Zero or less means no seek is pending, and the value is cleared once used so a later
        // resume does not jump back.
        if (mPendingPosition > 0) {
            mMediaPlayer.seekTo(mPendingPosition);
            mPendingPosition = 0;
        }
        mMediaPlayer.start();
        setPlayState(STATE_PLAYING);
    }

    protected boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING;
    }

    /**
     * Subclasses override this to react to state changes, and they must call it rather than write
     * the field.
     */
    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
    }

    @Override
    public void start() {
        // Reuses the live flag from the last start(boolean).
        start(mIsLive);
    }

    @Override
    public void pause() {
        // Pauses only when the player is really playing, so a paused or preparing view stays as it
        // is.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView = null;
        }
        // Clearing these means the next start begins from scratch and not at an old seek.
        mPendingPosition = 0;
        setPlayState(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        // Returns 0 while preparing or idle.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(pos);
        } else {
            // Stored until startInPlaybackState; a later call before then replaces the earlier
            // one.
            mPendingPosition = pos;
        }
    }

    @Override
    public int getBufferedPercentage() {
        // Only checks for a player, so the percentage is asked for even while preparing.
        return mMediaPlayer != null ? mMediaPlayer.getBufferedPercentage() : 0;
    }

    @Override
    public void setSpeed(float speed) {
        // A speed set before the media is ready is dropped.
        if (isInPlaybackState()) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    /** Lets the view fill the screen's height in landscape; stopFullScreen gives back its height. */
    @Override
    public void startFullScreen() {
        // A repeated call returns here, so the saved height is not overwritten with MATCH_PARENT.
        if (mIsFullScreen) return;
        mIsFullScreen = true;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            mNormalHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        if (mVideoController != null) {
            mVideoController.setPlayerState(PLAYER_FULL_SCREEN);
        }
    }

    @Override
    public void stopFullScreen() {
        if (!mIsFullScreen) return;
        mIsFullScreen = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            // Gives back the height saved when full screen began.
            params.height = mNormalHeight;
            setLayoutParams(params);
        }
        if (mVideoController != null) {
            mVideoController.setPlayerState(PLAYER_NORMAL);
        }
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    @Override
    public void setLock(boolean isLocked) {
        mIsLocked = isLocked;
    }

    /** Back goes to the controller first (it leaves full screen or ignores back while locked). */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }

    @Override
    public void onError() {
        // After an error, start goes through startPrepare and loads the source again.
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED is a restart state, so the next start reloads the source from the beginning.
        mPendingPosition = 0;
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    @Override
    public void onInfo(int what, int extra) {
        // Other info codes are ignored, and BUFFERED still counts as playable.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(STATE_BUFFERED);
        }
    }

    @Override
    public void onPrepared() {
        // PREPARED is set first so isInPlaybackState is true inside onMediaPrepared.
        setPlayState(STATE_PREPARED);
        onMediaPrepared();
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }
}
