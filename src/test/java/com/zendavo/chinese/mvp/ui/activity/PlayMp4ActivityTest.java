/*
 * A Robolectric test that opens PlayMp4Activity with an mp4 address and checks playback through
 * the MediaPlayerManager singleton. ShadowMediaPlayer is told about the address beforehand, so no
 * network is used; the test fires surfaceCreated itself because Robolectric creates no real
 * surface, then checks that the play button pauses and then resumes the video.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.av.xrtc.R;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.utils.MediaPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A course video opened by its mp4 address plays once its surface exists, and the play button pauses and resumes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class PlayMp4ActivityTest {
    /** The Application started its own stand-in server; it stops with the test. */
    @After
    public void stopServer() {
        AppStartTest.server.stop();
    }


    /**
     * Registered with ShadowMediaPlayer below, so this address is never fetched.
     */
    private static final String URL = "http://127.0.0.1/course/lesson.mp4";

    @Test
    public void playsTheVideoAndThePlayButtonTogglesIt() {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo of 60000 ms duration and zero preparation delay, so prepare completes as soon
        // as the looper runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = new Intent(app, PlayMp4Activity.class).putExtra("Mp4_Url", URL).putExtra("activity_key", "lesson");
        PlayMp4Activity activity = Robolectric.buildActivity(PlayMp4Activity.class, intent).setup().get();
        SurfaceView surface = activity.findViewById(R.id.suf_mp4);
        // Delivers surfaceCreated to every callback on the fake holder; playback starts only once
        // the surface exists.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Runs the prepare and start work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MediaPlayerManager.getInstance().isPlaying());

        activity.findViewById(R.id.iv_play).performClick();
        // The pause takes effect at once on the click, with no looper run needed.
        assertFalse(MediaPlayerManager.getInstance().isPlaying());
        // ButterKnife's click debounce lets the next click through once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.iv_play).performClick();
        // The second click resumes playback.
        assertTrue(MediaPlayerManager.getInstance().isPlaying());
    }
}
