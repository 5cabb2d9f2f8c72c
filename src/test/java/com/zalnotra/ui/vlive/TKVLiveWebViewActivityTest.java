package com.zalnotra.ui.vlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zalnotra.R;
import com.zalnotra.ui.live.TKLiveWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ad link of a vertical live room opens in its own page; the back icon closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TKVLiveWebViewActivityTest {

    @Test
    public void loadsTheAdLinkAndTheBackIconCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TKVLiveWebViewActivity.class)
                .putExtra("url", "http://127.0.0.1/ad/index.html");
        TKVLiveWebViewActivity activity = Robolectric.buildActivity(TKVLiveWebViewActivity.class, intent).setup().get();
        TKLiveWebView liveWebView = activity.findViewById(R.id.vLiveWebView);
        assertEquals("http://127.0.0.1/ad/index.html", shadowOf(liveWebView.getWebView()).getLastLoadedUrl());

        activity.findViewById(R.id.vLiveBackIv).performClick();
        assertTrue(activity.isFinishing());
    }
}
