package app.ui.callback;

import android.net.Uri;
import android.webkit.DownloadListener;

import com.zendavo.chinese.mvp.ui.activity.ExerciseWebViewActivity;

public final class ExerciseDownloadListener implements DownloadListener {
    public final ExerciseWebViewActivity activity;

    public ExerciseDownloadListener(ExerciseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimeType, long contentLength) {
        int defaultValue = ExerciseWebViewActivity.INITIAL_STATE;
        ExerciseWebViewActivity host = activity;
        String fileName = null;
        // The name is whatever follows the first "filename=" up to the next ';', with quotes removed: 'attachment;
        // filename="a.pdf"' gives a.pdf. 'filename*=UTF-8' has no "filename=", so it falls back to
        // the URL.
        if (contentDisposition != null && contentDisposition.contains("filename")) {
            String[] split = contentDisposition.split("filename=");
            if (split.length > 1) fileName = split[1].split(";", -1)[0].replace("\"", "").trim();
        }
        if (fileName == null || fileName.isEmpty()) fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.isEmpty()) fileName = "download_" + System.currentTimeMillis();
        // The WebView's mimeType is passed through here, whereas the script bridge passes null.
        ExerciseWebViewActivity.enqueueDownload(host, url, fileName, mimeType);
        ExerciseWebViewActivity.registerDownloadObserver(host);
    }
}
