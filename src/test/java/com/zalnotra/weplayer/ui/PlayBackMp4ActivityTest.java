/*
 * Plays a recording in PlayBackMp4Activity under Robolectric. ShadowMediaPlayer needs media info
 * registered for an address before a player opens it, so recording() registers a 60 s duration and
 * builds the Intent. Two tests check the play button's toggling, and that back with teardown stops
 * playback. Two more add a progress address on a local HttpServer whose handler records each
 * query. They check the first report, the resume seek from skipTime, and how an encoded '='
 * arrives.
 */
package com.zalnotra.weplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalnotra.R;
import com.zalnotra.weplayer.weplayer.DefinitionWeVideoView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A recording opened by its mp4 address plays, and the controller's play button pauses and resumes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayBackMp4ActivityTest {

    /**
     * Never fetched: the shadow player plays from the media info registered for this address.
     */
    private static final String URL = "http://127.0.0.1/record/lesson.mp4";

    private Intent recording() {
        Application app = RuntimeEnvironment.getApplication();
        // MediaInfo(60000, 0) is 60 000 ms of media with no preparation delay; 60000 ms in seconds
        // is the duration=60 in the reports.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return new Intent(app, PlayBackMp4Activity.class).putExtra("mp4Url", URL);
    }

    @Test
    public void playsTheRecordingAndThePlayButtonTogglesIt() {
        PlayBackMp4Activity activity = Robolectric.buildActivity(PlayBackMp4Activity.class, recording()).setup().get();
        // Idling lets posted start-up work run before isPlaying is read.
        shadowOf(Looper.getMainLooper()).idle();
        DefinitionWeVideoView videoView = activity.findViewById(R.id.dwv_1);
        assertTrue(videoView.isPlaying());

        // Each click on iv_play flips playback: playing, then paused, then playing again.
        activity.findViewById(R.id.iv_play).performClick();
        assertFalse(videoView.isPlaying());

        activity.findViewById(R.id.iv_play).performClick();
        assertTrue(videoView.isPlaying());
    }

    /** Leaving by back (not the controller's dismiss) stops the recording. */
    @Test
    public void backPressStopsTheRecording() {
        ActivityController<PlayBackMp4Activity> controller = Robolectric.buildActivity(PlayBackMp4Activity.class, recording()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DefinitionWeVideoView videoView = controller.get().findViewById(R.id.dwv_1);
        assertTrue(videoView.isPlaying());

        controller.get().onBackPressed();
        // The lifecycle is driven through to destroy after back, and only then is playback
        // checked.
        controller.pause().stop().destroy();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void resumesAtSkipTimeAndReportsProgressToBreakUrl() throws Exception {
        // skipTime is in seconds; the position check needs at least 30 000 ms, so the .7 is not
        // tested.
        PlayBackMp4Activity activity = openReportingTo("id=7", "30.7");

        // The report starts with playback, before the resume seek lands.
        assertEquals("id=7&curTime=0&duration=60", queries.get(0));
        DefinitionWeVideoView videoView = activity.findViewById(R.id.dwv_1);
        assertTrue(videoView.getCurrentPosition() >= 30000);
    }

    /** A progress address whose value carries an encoded '=' (a signed token) still gets the reports. */
    @Test
    public void reportsProgressToBreakUrlWithEncodedEqualsInItsValue() throws Exception {
        // The handler reads the query with URI.getQuery, which decodes percent escapes, so a%3Db
        // is recorded as a=b.
        openReportingTo("sign=a%3Db", "0");

        assertEquals("sign=a=b&curTime=0&duration=60", queries.get(0));
    }

    /**
     * Added to on the server's handler thread and read on the test thread, hence the copy-on-write
     * list.
     */
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Opens the recording with a progress address on a local server, waiting up to 5 s for the first report. */
    private PlayBackMp4Activity openReportingTo(String query, String skipTime) throws Exception {
        // Port 0 lets the system pick a free port, read back below for breakUrl.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            // Content length 2 matches the two bytes of "{}".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        // The given query comes after /progress?, so the app's fields follow it, as in
        // id=7&curTime=0&duration=60.
        String breakUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/progress?" + query;
        Intent intent = recording().putExtra("breakUrl", breakUrl).putExtra("skipTime", skipTime);

        PlayBackMp4Activity activity = Robolectric.buildActivity(PlayBackMp4Activity.class, intent).setup().get();
        // At most 100 rounds of 50 ms; the loop stops at the first recorded query, so later
        // reports may or may not be present.
        for (int i = 0; i < 100 && queries.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return activity;
    }

    @After
    public void stopServer() {
        // server is null in tests that never called openReportingTo.
        if (server != null) {
            server.stop(0);
        }
    }
}
