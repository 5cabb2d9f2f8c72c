/*
 * Connects the file-path download listener to the player screen. On success the saved file goes to
 * onDownloadSucceeded as a file Uri, on failure onDownloadFailed is called, and progress is
 * ignored.
 */
package callback;

import android.net.Uri;

import com.talmeno.http.DownLoadFileCallBack;
import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

import java.io.File;

/** Reports the file-path download (below API Q) back to the player screen. */
public final class DownloadCallback implements DownLoadFileCallBack {
    public final PlayMp4Activity activity;

    public DownloadCallback(PlayMp4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, File file) {
        activity.onDownloadSucceeded(Uri.fromFile(file));
    }

    @Override
    public void onFailure(int statusCode, File file, Throwable throwable) {
        activity.onDownloadFailed();
    }

    /**
     * Download progress is not shown.
     */
    @Override
    public void onProgress(long bytesWritten, long totalSize) {
    }
}
