/*
 * Opens the exercise entry from the main screen and checks that its WebView loads the
 * question-bank index from the server as text/html, with an ExerciseJsBridge registered under the
 * name AndroidBridge.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zendavo.chinese.R;

import app.ui.callback.ExerciseJsBridge;

import org.junit.Test;

/** The question-bank web app against the stand-in server: the page named by getCommon, with the JS bridge. */
public class ExerciseWebViewActivityTest extends ServerActivityTest {

    @Test
    public void loadsTheQuestionBankPageWithTheBridge() throws Exception {
        ExerciseWebViewActivity activity = LoginActivityTest.openFromMain(R.id.tv_main_exercise);

        WebView webView = activity.findViewById(R.id.webview);
        // The URL comes from an asynchronous getCommon answer, so the test waits for the first
        // load before comparing it.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(server.baseUrl() + "files/tiku/index.html", shadowOf(webView).getLastLoadedUrl());
        // Fetches the content type over a real connection to show the server sends the page as
        // HTML.
        assertEquals("text/html", new java.net.URL(shadowOf(webView).getLastLoadedUrl()).openConnection().getContentType());
        assertTrue(shadowOf(webView).getJavascriptInterface("AndroidBridge") instanceof ExerciseJsBridge);
    }
}
