/*
 * Plays one MP4 URL full screen, with optional reporting of viewing progress to a remote address.
 * onCreate reads the intent extras into fields, then builds the controller and hands it to the
 * video view, which starts playback. The view calls back through PlayPauseListener. Once the media
 * is ready, it seeks to the stored offset. Each play event starts a 30-second timer that reports
 * position and duration when a report URL is set. Stop and destroy cancel that timer. Dismissing
 * from the controller releases the view and finishes the activity.
 */
package com.zalnotra.weplayer.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.talmeno.http.HttpHelp;
import com.loopj.android.http.RequestParams;
import cz.msebera.android.httpclient.util.TextUtils;
import com.zalnotra.R;
import com.zalnotra.utils.BreakUrlMachining;
import com.zalnotra.weplayer.listener.VideoNextSetListener;
import com.zalnotra.weplayer.util.UtilBase;
import com.zalnotra.weplayer.videocontroller.DefinitionController;
import com.zalnotra.weplayer.weplayer.BaseWeVideoView;
import com.zalnotra.weplayer.weplayer.DefinitionWeVideoView;
import com.zalnotra.weplayer.weplayer.PlayerConfig;

import java.util.LinkedHashMap;

public class PlayBackMp4Activity extends Activity implements VideoNextSetListener, DefinitionWeVideoView.PlayPauseListener {

    /**
     * Start offset in seconds, as text from the intent; any fractional part is dropped in
     * onMediaPrepare before parsing.
     */
    private String skipTime;

    /**
     * Report endpoint, set only together with skipTime; when it is empty, onMediaPlay starts no
     * progress timer.
     */
    private String breakUrl;

    private DefinitionWeVideoView weVideoView;
    private DefinitionController controller;

    private String mp4Url;

    /**
     * A new timer is created on each play event while breakUrl is set; it is cancelled on stop and
     * on destroy.
     */
    private CountDownTimer countDownTimer;
    private String mp4Title;
    private String recordtitle;
    private String serial;
    private String company_id;
    private String user_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilBase.init(this);
        setContentView(R.layout.tk_play_back_activity);

        Intent intent = getIntent();
        if (intent != null) {
            // Read without a hasExtra check, so it is null when the extra is absent; it is the
            // only playback source given to the view.
            mp4Url = getIntent().getStringExtra("mp4Url");
            if (intent.hasExtra("mp4Title")) {
                mp4Title = intent.getStringExtra("mp4Title");
            }
            if (intent.hasExtra("recordtitle")) {
                recordtitle = intent.getStringExtra("recordtitle");
            }
            if (intent.hasExtra("serial")) {
                serial = intent.getStringExtra("serial");
            }
            if (intent.hasExtra("company_id")) {
                company_id = intent.getStringExtra("company_id");
            }
            if (intent.hasExtra("user_id")) {
                user_id = intent.getStringExtra("user_id");
            }
            // Both extras must be present, so a seek offset that arrives without a report endpoint
            // is ignored.
            if (intent.hasExtra("breakUrl") && intent.hasExtra("skipTime")) {
                skipTime = intent.getStringExtra("skipTime");
                String breakIntentUrl = intent.getStringExtra("breakUrl");
                breakUrl = BreakUrlMachining.machiningUrl(breakIntentUrl);
            }
        }

        // The controller must exist first, because initVideoView attaches it to the view.
        initControl();
        initVideoView();
    }

    private void initControl() {
        controller = new DefinitionController(this);
        controller.setVideoNextSetListener(this);
        controller.setSpeed();

        if (!TextUtils.isEmpty(mp4Title)) {
            controller.setTitle(mp4Title);
        }
    }

    private void initVideoView() {
        weVideoView = (DefinitionWeVideoView)findViewById(R.id.dwv_1);

        // Both ids must be non-empty; otherwise the view is left without them.
        if (!TextUtils.isEmpty(company_id) && !TextUtils.isEmpty(user_id)) {
            weVideoView.setInitId(company_id, user_id);
        }

        weVideoView.setVideoController(controller);

        // Called on the class, so these flags are static and apply to every BaseWeVideoView in the
        // process, not only this one.
        BaseWeVideoView.setIsM3u8(true);
        BaseWeVideoView.setIsM3u8Downed(false);

        weVideoView.setPlayerConfig(new PlayerConfig.Builder().enableCache().usingSurfaceView().build());

        // The view takes a map from definition label to URL; this map has a single entry, so only
        // one source is offered.
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("标清", mp4Url);

        if (!TextUtils.isEmpty(mp4Title)) {
            weVideoView.setTitle(mp4Title);
        }

        weVideoView.startFullScreen();

        weVideoView.setDefinitionVideos(linkedHashMap);

        if (!TextUtils.isEmpty(recordtitle) && !TextUtils.isEmpty(serial)) {
            weVideoView.setRecordtitleAndSerial(recordtitle, serial);
        }

        weVideoView.setVideoController(controller);
        weVideoView.start(false);
        weVideoView.setPlayPauseListener(this);

        // Whenever the view reports a reset, the controller's playback speed is reset too.
        weVideoView.setOnResetListener(() -> resetSpeed());


    }

    @Override
    public void onDissmissVideo() {
        // Releasing and nulling here keeps onDestroy, which follows finish, from releasing the
        // same view again.
        if (weVideoView != null) {
            weVideoView.release();
            weVideoView = null;
        }
        finish();
    }

    @Override
    public void onPlayVideo(String nextUrl) {

    }

    @Override
    public void onReportVideo(long watchTime, long cdnWatchTinme, String httpAddr) {

    }

    @Override
    public void onIntentClick() {

    }

    private void httpRequest(long currentPosition, long duration) {
        // Milliseconds become whole seconds, and the long division truncates before rounding, e.g.
        // 95900 ms gives 95.
        int stopTime = Math.round(duration / 1000);
        int seek = Math.round(currentPosition / 1000);
        RequestParams params = new RequestParams();
        params.put("duration", stopTime);
        params.put("curTime", seek);
        // Sent as a GET with duration and curTime in seconds, with no response handler.
        HttpHelp.getInstance().onGet(breakUrl, params, null);
    }

    @Override
    public void onMediaPrepare() {
        if (weVideoView != null) {
            weVideoView.startInPlaybackState();
            if (!TextUtils.isEmpty(skipTime)) {
                if (skipTime.contains(".")) {
                    // Keeps only the whole-second part, e.g. "12.7" becomes "12", so parseInt
                    // accepts it; the field itself is overwritten.
                    skipTime = skipTime.split("[.]")[0];
                }
                int currentPosition = Integer.parseInt(skipTime);
                // Converts seconds to milliseconds, e.g. 12 seeks to 12000.
                weVideoView.seekTo(currentPosition * 1000);
            }
        }
    }

    @Override
    public void onMediaPlay() {

        if (!TextUtils.isEmpty(breakUrl)) {
            // Runs for the video's duration in steps of 30 seconds, and each tick reports the live
            // position and duration.
            countDownTimer = new CountDownTimer(weVideoView.getDuration(), 30 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    httpRequest(weVideoView.getCurrentPosition(), weVideoView.getDuration());
                }

                @Override
                public void onFinish() {

                }
            }.start();
        }

    }

    @Override
    public void onMediaStop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void resetSpeed() {
        controller.resetSpeed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel the timer before releasing the view, because its ticks read from weVideoView.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (weVideoView != null) {
            weVideoView.release();
            weVideoView = null;
        }
    }

    /**
     * Static entry point that resets the speed of the given activity's controller.
     */
    public static void onResetControllerSpeed(PlayBackMp4Activity activity) {
        activity.resetSpeed();
    }
}
