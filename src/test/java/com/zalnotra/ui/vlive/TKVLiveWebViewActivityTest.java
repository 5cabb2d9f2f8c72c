/*
 * Enters the public class VLIVE2026 through the shared course-room helpers, landing on the
 * vertical live screen. It clicks the link icon and reads the started Intent from the screen's
 * shadow. From that Intent it builds the web page activity by hand, then checks the loaded address
 * and that the page's back icon finishes it. The test itself leaves the room by back on the live
 * screen, before tearDown.
 */
package com.zalnotra.ui.vlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalnotra.R;
import com.zalnotra.room.RoomSession;
import com.zalnotra.ui.activity.LiveVerticalActivity;
import com.zalnotra.ui.live.TKLiveWebView;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zendavo.chinese.mvp.ui.activity.LoginActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import roomserver.RoomServer;

/**
 * The vertical live room of the public class VLIVE2026 (room 1000014 has an ad link): its link icon
 * opens the ad page; the page's back icon closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class TKVLiveWebViewActivityTest {

    private RoomServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        CourseRoomTest.leave(null, server); // the test leaves by the room's back
    }

    @Test
    public void theRoomsLinkIconLoadsTheAdLinkAndTheBackIconCloses() throws Exception {
        LiveVerticalActivity screen = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course),
                "VLIVE2026", LiveVerticalActivity.class);
        // The click only records a start on the shadow; the next line reads it.
        screen.findViewById(R.id.vRoomLinkIv).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TKVLiveWebViewActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric records started activities without launching them, so the page is built here
        // from the recorded Intent.
        TKVLiveWebViewActivity activity = Robolectric.buildActivity(TKVLiveWebViewActivity.class, started).setup().get();
        TKLiveWebView liveWebView = activity.findViewById(R.id.vLiveWebView);
        // The WebView shadow keeps the last address passed to loadUrl.
        assertEquals("http://127.0.0.1/ad/index.html", shadowOf(liveWebView.getWebView()).getLastLoadedUrl());

        activity.findViewById(R.id.vLiveBackIv).performClick();
        assertTrue(activity.isFinishing());

        // Leaving happens here, and the wait for RoomSession to clear keeps tearDown from running
        // while the student is still in the room.
        screen.onBackPressed();
        CourseRoomTest.waitFor(() -> !RoomSession.isInRoom);
    }
}
