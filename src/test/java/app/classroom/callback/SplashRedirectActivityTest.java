/*
 * Runs the web classroom's entry path under Robolectric with the loopback application. The splash
 * activity redirects after a delay to DemoClassActivity with the classroom URL. That activity then
 * loads the page, joins a channel with a second member, and leaves through an exit dialog. A
 * second test feeds the page's WebChromeClient a permission request and checks what it grants.
 * Each test ends by stopping the server that AppStartTest holds as a static field.
 */
package app.classroom.callback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.PermissionRequest;

import androidx.appcompat.app.AlertDialog;

import com.av.xrtc.XrtcEngine;
import com.pritalio.libclass.XdyX5WebViewTest;
import com.pritalio.libclass.activities.DemoClassActivity;
import com.zendavo.chinese.AppStartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The web classroom's own start, in the app as its manifest starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class SplashRedirectActivityTest {
    @After
    public void stopServer() {
        AppStartTest.server.stop();
    }

    @Test
    public void opensTheDemoClassroomWhichJoinsAndExitsByItsDialog() throws Exception {
        SplashRedirectActivity splash = Robolectric.buildActivity(SplashRedirectActivity.class).setup().get();

        // Advances the paused main looper's clock by one second, so that any work posted on it
        // with a delay of up to that long runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // Reading the next started activity takes it off the shadow's queue, so it is read once
        // and its intent is reused below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DemoClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://classroom.example/live/?urlPath=dev", next.getStringExtra("class_url"));
        assertTrue(splash.isFinishing());

        // Built from the captured intent, so it receives the class_url extra that the splash set.
        ActivityController<DemoClassActivity> controller = Robolectric.buildActivity(DemoClassActivity.class, next).setup();
        DemoClassActivity demo = controller.get();
        assertEquals("https://classroom.example/live/?urlPath=dev", shadowOf(demo.webView).getLastLoadedUrl());
        // Leaves the teacher joined in room1 with a student tile on screen; the returned engine is
        // the student's and is destroyed at the end.
        XrtcEngine student = XdyX5WebViewTest.joinWithASecondMember(demo);

        // back asks first; cancel keeps the class, confirm leaves it
        assertTrue(demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Click handlers and the dismiss run through the main looper, so it is drained before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(demo.isFinishing());
        assertTrue(demo.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.isFinishing());
        // Running the lifecycle through destroy is what leaves the channel and clears the tiles
        // checked next.
        controller.pause().stop().destroy();
        assertFalse(demo.channelJoined);
        assertTrue(demo.playerViews.isEmpty());
        student.destroy();
    }

    @Test
    public void classroomPageGetsOnlyTheCameraAndMicrophoneItAsksFor() {
        Intent intent = new Intent().putExtra("class_url", "https://classroom.example/live/?urlPath=dev");
        DemoClassActivity demo = Robolectric.buildActivity(DemoClassActivity.class, intent).setup().get();
        // A one-element holder lets the anonymous request record what it was granted; it stays
        // null if grant is never called, and assertArrayEquals then fails.
        String[][] granted = new String[1][];
        PermissionRequest request = new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse("https://classroom.example/");
            }

            @Override
            public String[] getResources() {
                // The page asks for two resources, and only audio capture is expected to be
                // granted back.
                return new String[]{RESOURCE_AUDIO_CAPTURE, RESOURCE_PROTECTED_MEDIA_ID};
            }

            @Override
            public void grant(String[] resources) {
                granted[0] = resources;
            }

            @Override
            public void deny() {
            }
        };

        // Called directly on the client the activity installed, as the WebView would call it when
        // the page asks for media.
        shadowOf(demo.webView).getWebChromeClient().onPermissionRequest(request);

        assertArrayEquals(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE}, granted[0]);
    }
}
