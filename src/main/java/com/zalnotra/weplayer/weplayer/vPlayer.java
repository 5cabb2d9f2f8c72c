/*
 * Wraps an Android MediaPlayer behind the AbstractPlayer interface. initPlayer builds a fresh
 * MediaPlayer and attaches callbacks that forward errors, completion, info, preparation, seeks and
 * size changes to the inherited mPlayerEventListener, and that record the buffering percentage.
 * Because nearly every method dereferences mMediaPlayer, initPlayer has to run before anything
 * else. The usual order is setDataSource, then prepareAsync, then start once onPrepared has fired.
 * Most lifecycle steps also broadcast a "playerLog" intent carrying a localized step label. reset
 * releases the instance, builds a new one and reapplies the remembered looping and codec flags.
 */
package com.zalnotra.weplayer.weplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.zalnotra.R;
import com.zalnotra.weplayer.util.LogUtils;

import java.util.Map;

public class vPlayer extends AbstractPlayer {

    /**
     * Used for string lookups and for sending the step broadcasts.
     */
    protected Context mContext;
    /**
     * Application context, passed to MediaPlayer.setDataSource so the player does not hold the
     * caller's context.
     */
    protected Context mAppContext;
    protected MediaPlayer mMediaPlayer;
    /**
     * Holds the last path given to the string overload of setDataSource. The descriptor overload
     * leaves it unchanged.
     */
    protected String dataSource;
    /**
     * Remembered only so that reset() can replay it through setEnableMediaCodec on the new player.
     */
    private boolean mIsEnableMediaCodec;
    /**
     * Remembered so that reset() can restore looping on the rebuilt MediaPlayer.
     */
    private boolean mIsLooping;
    /**
     * Written by the buffering callback and stays 0 until the first update arrives.
     */
    private int mBufferedPercent;
    private final String TAG = vPlayer.class.getSimpleName();

    private String userId;
    private Boolean isDataReport;
    private String domainId;
    private boolean isLive;

    private final String STEP = "step";

    public vPlayer(Context context) {
        domainId = "media.example";
        userId = "default";
        isDataReport = true;
        // isLive is overwritten by every initPlayer call, including the initPlayer(false) inside
        // reset().
        isLive = false;
        // Stores both contexts but creates no MediaPlayer; initPlayer must be called before any
        // playback method.
        mAppContext = context.getApplicationContext();
        mContext = context;
    }

    @Override
    public void initPlayer(boolean isLive) {
        LogUtils.e("---xb--- initPlayer islive:"+isLive);
        this.isLive = isLive;
        // Replaces mMediaPlayer with a new instance. reset() releases the previous instance before
        // it calls this method.
        mMediaPlayer = new MediaPlayer();
        // Runs before the stream type and listeners are set, so an override can configure the new
        // instance first.
        this.setOptions();
        // The stream type takes effect only if it is set before preparation, so it is set here
        // right after construction.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompletionListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        // The init step is broadcast after all listeners are attached.
        sendBroadcastToLogShow(mContext.getString(R.string.init_play));

    }

    @Override
    public void setOptions() {

    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        LogUtils.e("---xb--- setDisplay");
        mMediaPlayer.setDisplay(holder);
    }

    public Long getBitRate() {
        return 0L;
    }

    public String getFps() {
        return "60";
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    /**
     * Returns a fixed size instead of asking the player. Real dimensions reach listeners through
     * onVideoSizeChanged.
     */
    @Override
    public int getVideoWidth() {
    
        return 1024;
    }

    @Override
    public int getVideoHeight() {
       
        return 760;
    }

    @Override
    public void setVolume(float v1, float v2) {
        mMediaPlayer.setVolume(v1, v2);
    }

    public long getVideoCachedDuration() {
        return 0L;
    }

    public long getVideoCachedBytes() {
        return 0L;
    }

    @Override
    public void setDataSource(AssetFileDescriptor fd) {
        LogUtils.e("---xb--- setDataSource");
        try {
            // Plays only the byte range given by the descriptor's offset and length. A failure is
            // reported through onError rather than thrown.
            mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
    }

    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        LogUtils.e("---xb--- setDataSource");
        try {
            Uri uri = Uri.parse(path);
            dataSource = path;
            // android.resource URIs go through the overload without headers; every other scheme
            // passes the caller's headers.
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                mMediaPlayer.setDataSource(mAppContext, uri);
            } else {
                mMediaPlayer.setDataSource(mAppContext, uri, headers);
            }
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
        // Sits after the catch, so the step is broadcast even when setting the source failed.
        sendBroadcastToLogShow(mContext.getString(R.string.get_address));
    }

    @Override
    public void setEnableMediaCodec(boolean isEnable) {
        mIsEnableMediaCodec = isEnable;
        // The 1/0 value is only logged here.
        int value = isEnable ? 1 : 0;
        LogUtils.d("value: " + value);
    }

    @Override
    public void start() {
        LogUtils.e("---xb--- start");
        // Unlike pause and stop, this call is not guarded, so calling it before preparation lets
        // the IllegalStateException reach the caller.
        mMediaPlayer.start();
        sendBroadcastToLogShow(mContext.getString(R.string.start_play));
    }

    @Override
    public void pause() {
        LogUtils.e("---xb--- pause");
        try {
            // If the player is in the wrong state, the exception is swallowed and no pause step is
            // broadcast.
            mMediaPlayer.pause();
            sendBroadcastToLogShow(mContext.getString(R.string.pause_play));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        LogUtils.e("---xb--- stop");
        try {
            mMediaPlayer.stop();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() {
        LogUtils.e("---xb--- prepareAsync");
        try {
            // Returns at once; the outcome arrives later through onPreparedListener or
            // onErrorListener. The broadcast below runs even if the call threw.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            mPlayerEventListener.onError();
        }
        sendBroadcastToLogShow(mContext.getString(R.string.prepare_async));
    }

    @Override
    public void reset() {
        LogUtils.e("---xb--- reset");
        // reset and release free the old native player before initPlayer allocates its
        // replacement. Afterwards isLive is false whatever it was before.
        mMediaPlayer.reset();
        mMediaPlayer.release();
        initPlayer(false);
        mMediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        try {
            // Puts back the looping mode that setLooping stored on the previous instance.
            mMediaPlayer.setLooping(mIsLooping);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setEnableMediaCodec(mIsEnableMediaCodec);
        sendBroadcastToLogShow(mContext.getString(R.string.reset_play));
    }

    @Override
    public boolean isPlaying() {
        LogUtils.e("---xb--- isPlaying");
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        LogUtils.e("LDS ---xb--- seekTo");
        try {
            // MediaPlayer.seekTo takes int milliseconds, so the long time is narrowed with a cast.
            mMediaPlayer.seekTo((int) time);
            sendBroadcastToLogShow(mContext.getString(R.string.move_play));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        // Keeps the released reference, so initPlayer must run again before any further playback
        // call.
        if (mMediaPlayer != null)
            mMediaPlayer.release();
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    @Override
    public int getBufferedPercentage() {
        // Reports the most recent percentage from onBufferingUpdate instead of querying the
        // player.
        return mBufferedPercent;
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtils.e("---xb--- setSurface");
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setLooping(boolean isLooping) {
        mIsLooping = isLooping;
        try {
            mMediaPlayer.setLooping(isLooping);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSpeed(float speed) {
        LogUtils.e("---xb--- setSpeed");
        // Copies the current playback parameters and changes only the speed, keeping the other
        // settings.
        mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(speed));
        LogUtils.e("---xb--- getSpeed" + mMediaPlayer.getPlaybackParams().getSpeed());
    }

    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            LogUtils.v("---xb---l OnErrorListener: framework_err=" + framework_err + "  impl_err=" + impl_err);
            mPlayerEventListener.onError();
            // Returning true marks the error as handled, which stops MediaPlayer from also calling
            // the completion listener for it.
            return true;
        }
    };
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            LogUtils.v("---xb---l OnCompletionListener");
            mPlayerEventListener.onCompletion(mp);
            long position = mp.getCurrentPosition();
            long duration = mp.getDuration();
            // Playback counts as finished only if it stopped within 2000 ms of the end. For
            // example, with a duration of 60000 ms, a position of 58500 is broadcast as finished
            // but 30000 is not.
            if (position >= duration - 2000) {
                sendBroadcastToLogShow(mContext.getString(R.string.finish_play));
            }
        }
    };
    private MediaPlayer.OnInfoListener onInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            LogUtils.v("---xb---l OnInfoListener: what=" + what + "  extra=" + extra);
            mPlayerEventListener.onInfo(what, extra);
            return true;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtils.v("---xb---l OnBufferingUpdateListener: percent=" + percent);
            // Stores the percentage for getBufferedPercentage without notifying anyone.
            mBufferedPercent = percent;
        }
    };

    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The listener is notified before the prepared step is broadcast.
            mPlayerEventListener.onPrepared();

            LogUtils.e("---xb---l onPrepared");
            sendBroadcastToLogShow(mContext.getString(R.string.prepared));
        }
    };

    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
            mPlayerEventListener.onSeekComplete();
            LogUtils.e("---xb---l onSeekComplete");
        }
    };

    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int i, int i1) {
            LogUtils.v("---xb---l onVideoSizeChangedListener: i=" + i + "  i1=" + i1);
            // The size is read back from the player instead of trusting the callback arguments,
            // which are only logged.
            int videoWidth = mp.getVideoWidth();
            int videoHeight = mp.getVideoHeight();
            // Only report a real size; 0 means the size is not known yet
            if (videoWidth != 0 && videoHeight != 0) {
                mPlayerEventListener.onVideoSizeChanged(videoWidth, videoHeight);
            }
        }
    };

    private void sendBroadcastToLogShow(String context) {
        // Sent as an implicit broadcast with action "playerLog", so any receiver registered for
        // that action gets the step text under the "step" extra.
        Intent intent = new Intent("playerLog");
        intent.putExtra(STEP, context);
        mContext.sendBroadcast(intent);
    }

    private String byteToMB(long size){
        String mbSize;
        // Uses binary units. The MB and KB branches drop the decimal above 100, so 1572864 bytes
        // gives "1.5 MB" and 157286400 gives "150 MB". Exactly 1024 bytes fails the strict > check
        // and prints "1024 B". The default locale decides the decimal separator.
        if (size >= 1073741824){
            mbSize = String.format("%.1f GB", size / 1073741824f);
        }else if (size >= 1048576){
            mbSize = String.format((size / 1048576f > 100) ? "%.0f MB" : "%.1f MB", size / 1048576f);
        }else if (size > 1024){
            mbSize = String.format((size / 1024f > 100) ? "%.0f KB" : "%.1f KB", size / 1024f);
        }else{
            mbSize = String.format("%d B", size);
        }
        return mbSize;
    }
}
