/*
 * Handles the result of an OkHttp PDF download. The body is read into memory on the callback's
 * thread. All view work is then posted to the activity's UI thread, where the PDFView is loaded
 * from those bytes with swipe and double-tap enabled, or a long toast reports a failed or
 * non-successful download. The progress bar is hidden on every path.
 */
package app.ui.callback;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Receives the PDF download of a {@link PdfPreviewActivity}: on the main thread it hides the
 * progress bar and shows the document from its first page, or a toast when the download failed.
 */
public final class PdfPreviewHolder implements Callback {

    public final PdfPreviewActivity activity;

    public PdfPreviewHolder(PdfPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(this::showFailure);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        if (!response.isSuccessful()) {
            // A failed HTTP status still carries an open body, so the response is closed before
            // the failure is reported.
            response.close();
            activity.runOnUiThread(this::showFailure);
            return;
        }
        // The whole body is read here, away from the UI thread, because views may only be touched
        // inside the posted block below.
        byte[] pdf = response.body().bytes();
        activity.runOnUiThread(() -> {
            activity.progressBar.setVisibility(View.GONE);
            PDFView.Configurator configurator = activity.pdfView.fromStream(new ByteArrayInputStream(pdf));
            configurator.defaultPage(0);
            configurator.enableSwipe(true);
            configurator.enableDoubletap(true);
            configurator.load();
        });
    }

    /**
     * Network failures and bad statuses both end here, and each hides the progress bar so the
     * screen doesn't keep spinning.
     */
    private void showFailure() {
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.setDurationIsLong(true);
        toastUtils.show(activity.getString(R.string.pdf_load_failed));
        activity.progressBar.setVisibility(View.GONE);
    }
}
