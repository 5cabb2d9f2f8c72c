/*
 * Tests the large-class room's help button with Robolectric. Each test signs in against a loopback
 * room server, enters the public class OPEN2026 as LargeClassRoomActivity, then clicks help. The
 * help address opens either in HelpWebViewActivity or, after the room info is switched to dialog
 * mode, in a web view dialog over the room. setUp must run before entering, because the room
 * server it starts is what the app talks to, and tearDown leaves through whatever screen the test
 * stored.
 */
package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnotra.room.RoomInfo;
import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.CourseRoomTest;
import com.zendavo.chinese.mvp.ui.activity.LoginActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import roomserver.RoomServer;

/**
 * The large-class room's help button (room 1000003 has a help address): the help page loads it,
 * links stay inside, back walks the page history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class HelpWebViewActivityTest {

    private RoomServer server;
    /**
     * Each test must assign this, since tearDown hands it to CourseRoomTest.leave along with the
     * server.
     */
    private LargeClassRoomActivity screen;

    @Before
    public void setUp() throws Exception {
        server = CourseRoomTest.signInWithRooms("13800000001");
    }

    @After
    public void tearDown() throws Exception {
        CourseRoomTest.leave(screen, server);
    }

    @Test
    public void theHelpButtonLoadsTheRoomsHelpAddressAndKeepsLinksInside() throws Exception {
        screen = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        screen.mRootHolder.ll_help.performClick();
        // The launch intent is consumed here and reused below, so the help activity is built with
        // the room's real extras.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(HelpWebViewActivity.class.getName(), started.getComponent().getClassName());

        // setup() runs create, start and resume, which is what makes the page load.
        HelpWebViewActivity activity = Robolectric.buildActivity(HelpWebViewActivity.class, started).setup().get();
        // The WebView is taken as the content root's first child, the only view the activity puts
        // there.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1/help/index.html", shadow.getLastLoadedUrl());

        // Returning true while loading the link into the same view is what keeps faq.html inside
        // the help page.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/help/faq.html"));
        assertEquals("http://127.0.0.1/help/faq.html", shadow.getLastLoadedUrl());

        // While the view can go back, back calls goBack once and keeps the activity. Once it
        // cannot, back finishes the activity.
        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** In the dialog help mode, the help button shows the room's help address in a dialog over the room, which may close with it open. */
    @Test
    public void theHelpDialogLoadsTheRoomsHelpAddress() throws Exception {
        assertEquals("http://127.0.0.1/help/index.html", shadowOf(openHelpDialog()).getLastLoadedUrl());
        CourseRoomTest.exit(screen);
        assertTrue(screen.isDestroyed());
    }

    /** A file picked for the help page's file input reaches the page. */
    @Test
    public void aFilePickedForTheHelpPageReachesIt() throws Exception {
        WebView webView = openHelpDialog();
        Uri[][] picked = new Uri[1][];
        // An array holds the result because the lambda can only write through an effectively final
        // reference.
        assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, null));
        // This answers the chooser intent the page started with one content Uri, which the
        // callback receives as picked[0][0].
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/notes.txt")));
        assertEquals("content://files/notes.txt", picked[0][0].toString());
    }

    private WebView openHelpDialog() throws Exception {
        screen = CourseRoomTest.enterPublicClass(LoginActivityTest.openFromMain(R.id.tv_main_course), "OPEN2026",
                LargeClassRoomActivity.class);
        // Setting helpcallbackurlmode to 1 switches the help button to the dialog mode before the
        // click.
        RoomInfo.getInstance().setRoomInfo(new JSONObject().put("helpcallbackurlmode", 1));
        screen.mRootHolder.ll_help.performClick();
        // The dialog's view exists only after the main looper runs its posted work.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.webViewDialog.getView().findViewById(com.zalnotra.R.id.tk_webview);
    }
}
