/*
 * Fetches url synchronously with a new OkHttpClient, so run must not execute on the main thread.
 * PlayMp4Activity.saveResponseToMediaStore stores the body under fileName, and only the outcome is
 * posted back to the activity.
 */
package callback;

import android.content.Context;
import android.net.Uri;

import com.zendavo.chinese.mvp.ui.activity.PlayMp4Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the video into the MediaStore (API Q and up) on its own thread, then reports the
 * result to the player screen on the main thread.
 */
public final class DownloadTask implements Runnable {
    public final Context context;
    public final String url;
    public final PlayMp4Activity activity;
    public final String fileName;

    public DownloadTask(Context context, String url, PlayMp4Activity activity, String fileName) {
        this.context = context;
        this.url = url;
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        Uri uri = null;
        // The try-with-resources block closes the response on every path, including after the body
        // has been saved.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful()) {
                uri = PlayMp4Activity.saveResponseToMediaStore(context, response, fileName);
            }
        } catch (Exception e) {
            // Any network or save error leaves uri null, which the block below reports as a failed
            // download.
            e.printStackTrace();
        }
        // A final copy is needed because the lambda cannot capture the reassigned local uri.
        final Uri saved = uri;
        activity.runOnUiThread(() -> {
            if (saved != null) {
                activity.onDownloadSucceeded(saved);
            } else {
                activity.onDownloadFailed();
            }
        });
    }
}
