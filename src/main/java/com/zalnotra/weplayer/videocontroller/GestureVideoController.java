package com.zalnotra.weplayer.videocontroller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotra.weplayer.listener.VideoNextSetListener;
import com.zalnotra.weplayer.util.PlayerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the player controllers: inflates the controller layout, shows and hides it (a tap
 * toggles it, it fades after mDefaultTimeout), keeps the progress updated while playing, toggles
 * play/pause (double tap or the play button) and seeks by a horizontal slide when gestures are on.
 */
public abstract class GestureVideoController extends FrameLayout {

    protected View mControllerView;
    /** Shows the seek target in the middle while sliding. */
    protected TextView mCenterView;
    protected MediaPlayerControl mMediaPlayer;
    protected boolean mShowing;
    protected boolean mIsLocked;
    protected boolean mIsGestureEnabled;
    /** Set while a slide picks a seek target; the seek is made when the finger lifts. */
    protected boolean mNeedSeek;
    protected int mDefaultTimeout = 4000;
    protected int mCurrentPlayState;
    protected VideoNextSetListener videoNextSetListener;
    /** The entries that previous/next step through, center being the one playing. */
    protected List<VideoItem> mSpeedList = new ArrayList<>();
    protected int center;
    /** Watch counters reported when playback goes idle. */
    protected long current_times;
    protected long play_duration;

    private GestureDetector mGestureDetector;
    private long mSlidePosition;

    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    protected final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // The next update lands on the next whole second of playback.
                postDelayed(this, 1000 - pos % 1000);
            }
        }
    };

    public GestureVideoController(Context context) {
        this(context, null);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public abstract int getLayoutId();

    public void initView() {
        mControllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        mCenterView = new TextView(getContext());
        mCenterView.setVisibility(GONE);
        addView(mCenterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                mSlidePosition = -1;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mShowing) {
                    hide();
                } else {
                    show();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mIsLocked) doPauseResume();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mIsGestureEnabled || e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                mNeedSeek = true;
                slideToChangePosition(e2.getX() - e1.getX());
                return true;
            }
        });
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setVideoNextSetListener(VideoNextSetListener videoNextSetListener) {
        this.videoNextSetListener = videoNextSetListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mNeedSeek) {
            mNeedSeek = false;
            mCenterView.setVisibility(GONE);
            if (mSlidePosition >= 0 && mMediaPlayer != null) {
                mMediaPlayer.seekTo(mSlidePosition);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Picks the seek target of a slide: the whole width of the view spans at most 120 s, clamped
     * to the media.
     */
    public void slideToChangePosition(float deltaX) {
        if (mMediaPlayer == null || getMeasuredWidth() == 0) return;
        long duration = mMediaPlayer.getDuration();
        long position = mMediaPlayer.getCurrentPosition();
        long delta = (long) (deltaX / getMeasuredWidth() * Math.min(duration, 120000));
        mSlidePosition = Math.max(0, Math.min(duration, position + delta));
        mCenterView.setText(stringForTime((int) mSlidePosition) + " / " + stringForTime((int) duration));
        mCenterView.setVisibility(VISIBLE);
    }

    public void show() {
    }

    public void hide() {
    }

    /** Shows the playback position; returns it in ms. */
    public int setProgress() {
        return 0;
    }

    public void setPlayState(int playState) {
        mCurrentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
    }

    public void doPauseResume() {
        if (mMediaPlayer == null) return;
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        } else {
            mMediaPlayer.start();
        }
        show();
    }

    public void doStartStopFullScreen() {
        if (mMediaPlayer == null) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (mMediaPlayer.isFullScreen()) {
            if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mMediaPlayer.stopFullScreen();
        } else {
            if (activity != null) activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaPlayer.startFullScreen();
        }
    }

    /** Back handled by the controller; false lets the screen handle it. */
    public boolean onBackPressed() {
        return false;
    }

    public void setWatermark(int res, int position) {
    }

    public void stopAnim() {
    }

    protected String stringForTime(int timeMs) {
        return PlayerUtils.stringForTime(timeMs);
    }

    /** One entry of the list previous/next step through. */
    public static class VideoItem {
        private final String videoId;

        public VideoItem(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
