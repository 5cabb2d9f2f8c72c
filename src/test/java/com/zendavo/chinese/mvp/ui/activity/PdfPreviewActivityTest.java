/*
 * Robolectric tests of PdfPreviewActivity's failure path: each opens the activity with a base_url
 * and a name, one after stopping the loopback server so the request cannot connect, and one
 * pointing at a file the server lacks. Both poll until the progress bar has gone and a toast has
 * appeared, and expect the toast text to be the pdf_load_failed string. The local waitFor and
 * latestToastText helpers serve both tests.
 */
package com.zendavo.chinese.mvp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendavo.chinese.AppStartTest;
import com.zendavo.chinese.R;

import java.util.function.BooleanSupplier;

import server.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The PDF preview when the download fails: the progress bar goes and a toast says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LoopbackApplication.class)
public class PdfPreviewActivityTest {

    /**
     * Polls up to 200 rounds, each draining the main looper and sleeping 20 ms, so about 4 s in
     * all; the final assert fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void failedDownloadHidesTheProgressAndToasts() throws Exception {
        AppServer server = AppStartTest.server;
        String url = server.baseUrl() + "files/paper.pdf";
        // The URL is taken before stopping, so it names a real address on which nothing now
        // listens.
        server.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreviewActivity.class)
                .putExtra("base_url", url).putExtra("name", "Unit 1 paper");
        PdfPreviewActivity activity = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup().get();

        // The title comes from the name extra.
        assertEquals("Unit 1 paper", activity.getTitle().toString());
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.pdf_load_failed), latestToastText());
    }

    /** A file the server doesn't have (404): the error page is not shown as the PDF, a toast says so. */
    @Test
    public void missingFileHidesTheProgressAndToasts() throws Exception {
        String url = AppStartTest.server.baseUrl() + "files/missing.pdf";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfPreviewActivity.class)
                .putExtra("base_url", url).putExtra("name", "Unit 1 paper");
        PdfPreviewActivity activity = Robolectric.buildActivity(PdfPreviewActivity.class, intent).setup().get();

        waitFor(() -> ShadowToast.getLatestToast() != null);
        // By the time the toast shows, the progress bar must already be gone.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertEquals(activity.getString(R.string.pdf_load_failed), latestToastText());
    }

    /** The latest toast's text, read from its view when the toast was made with a custom view. */
    private static String latestToastText() {
        View toast = ShadowToast.getLatestToast().getView();
        String text = ShadowToast.getTextOfLatestToast();
        // ShadowToast has no text for a toast built with a custom view, so the text is read from
        // android.R.id.message inside that view.
        if (text == null && toast != null) {
            text = ((TextView) toast.findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }
}
