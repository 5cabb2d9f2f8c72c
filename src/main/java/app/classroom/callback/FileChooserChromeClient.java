/*
 * Chrome client for the classroom page that routes file picking to the activity's image chooser
 * and answers page requests for media capture. Both chooser paths store the page's callback on the
 * activity before opening the chooser, so the activity can deliver the picked result later.
 */
package app.classroom.callback;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.pritalio.libclass.activities.XdyClassActivity;

import java.util.ArrayList;
import java.util.List;

public final class FileChooserChromeClient extends WebChromeClient {

    public final XdyClassActivity activity;

    public FileChooserChromeClient(XdyClassActivity activity) {
        super();
        this.activity = activity;
    }

    // File chooser callback of older WebView versions
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Keeps the single-Uri callback used by older WebView builds.
        activity.uploadMessage = uploadMsg;
        XdyClassActivity.openImageChooser(activity);
    }

    //For Android 5.0+
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells WebView the callback will be answered, so the activity must later
        // invoke the stored callback.
        activity.uploadMessageAboveL = filePathCallback;
        XdyClassActivity.openImageChooser(activity);
        return true;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        // the classroom page is given the camera and the microphone only
        List<String> granted = new ArrayList<>();
        // For a request of video, audio and another resource, only video and audio are granted; a
        // request holding neither is denied.
        for (String resource : request.getResources()) {
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource) || PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                granted.add(resource);
            }
        }
        if (granted.isEmpty()) {
            request.deny();
        } else {
            request.grant(granted.toArray(new String[0]));
        }
    }
}
