/*
 * Opens AgreementActivity with each agreement_type and opens BeiAnActivity, then reads the URL
 * each WebView last loaded from its Robolectric shadow, with no server involved.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zendavo.chinese.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The agreement pages (agreement_type 1: the bundled asset; 0: the given address) and the ICP page. */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    /**
     * A null url leaves agreement_url unset, which is how type 1 is opened; the helper returns the
     * WebView so callers can check what it loaded.
     */
    private WebView open(int type, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementActivity.class);
        intent.putExtra("agreement_type", type);
        if (url != null) intent.putExtra("agreement_url", url);
        AgreementActivity activity = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        return activity.findViewById(R.id.wvAgreement);
    }

    @Test
    public void userAgreementLoadsTheAssetAndPrivacyTheGivenAddress() {
        assertEquals("file:///android_asset/user_agreement.html", shadowOf(open(1, null)).getLastLoadedUrl());
        // Type 0 loads whatever address is passed in, so the assertion compares against the same
        // string given to open.
        assertEquals("http://127.0.0.1/privacy.html", shadowOf(open(0, "http://127.0.0.1/privacy.html")).getLastLoadedUrl());
    }

    @Test
    public void icpPageOpensTheFilingSite() {
        BeiAnActivity activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://beian.miit.gov.cn", shadowOf(webView).getLastLoadedUrl());
    }
}
