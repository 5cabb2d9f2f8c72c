/*
 * Builds XrtcActivity directly under Robolectric on an 800 by 400 dp mdpi screen. The first test
 * starts with no permissions granted and checks the request the activity makes and its panel
 * layout. It then reports a denial back and expects the refusal toast. The second test grants
 * every permission it lists beforehand and expects no request at all.
 */
package com.av.xrtc.appui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.av.xrtc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The RTC screen asks for its devices' permissions, lays out its log and input panels, and tells when one is refused.
 * Built directly: nothing in the app starts it (only its manifest entry, AndroidManifest.xml:49); the web classroom
 * (XdyClassActivity) shares its layout but not the class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w800dp-h400dp-mdpi")
public class XrtcActivityTest {

    @Test
    public void asksForMissingPermissionsAndLaysOutThePanels() {
        XrtcActivity activity = Robolectric.buildActivity(XrtcActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 16 is the request code that the result below is sent back with.
        assertEquals(16, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // At mdpi one dp equals one pixel, so the 400 checked here is the same in both units.
        assertEquals(400, activity.findViewById(R.id.log_viewer).getLayoutParams().width);
        assertEquals(Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) activity.findViewById(R.id.input_container).getLayoutParams()).gravity);

        // The first permission is granted and the second denied; a single denial is enough to
        // bring up the toast.
        activity.onRequestPermissionsResult(16, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.need_necessary_permissions), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedPermissionsAreNotAskedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the ten permissions listed before the activity starts, so its check finds each of
        // them already held.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.BLUETOOTH, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
        XrtcActivity activity = Robolectric.buildActivity(XrtcActivity.class).setup().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
