/*
 * Exposes three methods to the exercise page's script through @JavascriptInterface. One opens a
 * PDF preview from JSON, one closes the activity, and one starts a file download. The download
 * path checks storage permission on Android 9 and older, then records the URL in the activity's
 * pendingUrl and activeDownloads. It enqueues through the activity's static helper only when the
 * download is not already running, and always registers the download observer. Failures reach the
 * page through a window.__nativeDownloadComplete callback, or reach the user as a message.
 */
package app.ui.callback;

import com.blankj.utilcode.util.StringUtils;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.core.content.PermissionChecker;

import com.zendavo.chinese.R;
import com.zendavo.chinese.mvp.ui.activity.ExerciseWebViewActivity;
import com.zendavo.chinese.mvp.ui.activity.PdfPreviewActivity;
import com.jess.arms.utils.ArmsUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExerciseJsBridge {
    public final ExerciseWebViewActivity activity;

    public ExerciseJsBridge(ExerciseWebViewActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pdfPreview(String data) {
        ExerciseWebViewActivity host = activity;
        // Empty data, bad JSON, or JSON missing "url" or "name" all end at the data_error message.
        // Only a started preview returns early.
        if (!StringUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                String baseUrl = obj.getString("url");
                String name = obj.getString("name");
                Intent intent = new Intent(host, PdfPreviewActivity.class);
                intent.putExtra("base_url", baseUrl);
                intent.putExtra("name", name);
                ArmsUtils.startActivity(intent);
                return;
            } catch (JSONException e) {
            }
        }
        host.showMessage(host.getString(R.string.data_error));
    }

    @JavascriptInterface
    public void finish() {
        activity.finish();
    }

    @JavascriptInterface
    public void downloadFile(String jsonString) {
        ExerciseWebViewActivity host = activity;
        // ===== Android 9 并写存储权限检查 =====
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            boolean hasAll = true;
            String permStorage = "android.permission.WRITE_EXTERNAL_STORAGE";
            if (PermissionChecker.checkSelfPermission(host, permStorage) != PackageManager.PERMISSION_GRANTED) {
                hasAll = false;
                // A permissionState of 2 asks for the permission directly, and other values show
                // the activity's explanation dialog. In both cases this call still stops, and the
                // page is told the download failed.
                if (host.permissionState == 2)
                    host.requestStoragePermission(new String[]{permStorage});
                else host.showDownloadPermissionDialog(new String[]{permStorage});
            }
            // hasAll is cleared only when the single storage permission is missing, so a granted
            // permission goes straight on to the download.
            if (!hasAll) {
                String errorJs = "window.__nativeDownloadComplete && window.__nativeDownloadComplete({status:'error', message:'存储权限被拒绝'})";
                // JavaScript interface methods are called off the UI thread, and WebView calls
                // must be made on it, hence runOnUiThread. The && guard keeps the script quiet
                // when the page defines no such callback.
                host.runOnUiThread(() -> host.webView.evaluateJavascript(errorJs, null));
                return;
            }
        }
        String url = null;
        try {
            JSONObject obj = new JSONObject(jsonString);
            url = obj.getString("url");
            // A missing fileName falls back to the URL's last path segment, so .../files/a.pdf
            // gives a.pdf. A null or empty result then becomes download_ followed by the current
            // milliseconds.
            String fileName = obj.optString("fileName", Uri.parse(url).getLastPathSegment());
            if (TextUtils.isEmpty(fileName)) fileName = "download_" + System.currentTimeMillis();
            host.pendingUrl = url;
            // add returns false for a URL already in the set, so a repeated call for the same URL
            // does nothing more.
            if (host.activeDownloads.add(url)) {
                String status = ExerciseWebViewActivity.queryDownloadStatus(host, url);
                // only a download that is already running is not started again
                boolean isDownloading = false;
                // This is the hashCode-then-equals form of a string switch. Only "running" sets
                // isDownloading. "none" and any other status lead to a new enqueue.
                switch (status.hashCode()) {
                    case 3387192:
                        if (status.equals("none")) {
                            isDownloading = false;
                            break;
                        }
                        break;
                    case 1550783935:
                        if (status.equals("running")) {
                            isDownloading = true;
                            break;
                        }
                        break;
                }
                if (!isDownloading) ExerciseWebViewActivity.enqueueDownload(host, url, fileName, null);
                // The observer is registered whether the download was just enqueued or was already
                // running.
                ExerciseWebViewActivity.registerDownloadObserver(host);
            }
        } catch (JSONException e) {
            // A JSON error removes this call's URL from activeDownloads so a later call can add it
            // again.
            if (url != null) host.activeDownloads.remove(url);
        }
    }
}
