package com.zalnotra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalnotra.room.RoomInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The room's help page: the help address from the room properties, links kept inside, back walks the page history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HelpWebViewActivityTest {

    @Test
    public void loadsTheRoomsHelpAddressAndKeepsLinksInside() throws Exception {
        RoomInfo.getInstance().setRoomInfo(new JSONObject().put("helpaddress", "http://127.0.0.1/help/index.html"));
        HelpWebViewActivity activity = Robolectric.buildActivity(HelpWebViewActivity.class).setup().get();
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1/help/index.html", shadow.getLastLoadedUrl());

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1/help/faq.html"));
        assertEquals("http://127.0.0.1/help/faq.html", shadow.getLastLoadedUrl());

        shadow.setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
