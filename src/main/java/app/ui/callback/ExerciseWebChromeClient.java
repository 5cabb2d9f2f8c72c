/*
 * Serves the web page's file-input requests in the exercise web view. The activity keeps one
 * pending chooser callback in filePathCallback, with callbackInvoked marking whether it has been
 * answered. A new request first answers an older unanswered callback with null. It then either
 * shows a camera-or-album dialog, or asks for camera permission and answers the request empty. The
 * dialog's handler starts the camera or the gallery. Results return to the activity's
 * onActivityResult under request codes 1001 (album) and 1002 (camera), with the camera file's Uri
 * kept in cameraImageUri.
 */
package app.ui.callback;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.dialog.ConfirmDialog;
import androidx.core.content.FileProvider;
import androidx.core.content.PermissionChecker;

import com.av.xrtc.R;
import com.zendavo.chinese.mvp.ui.activity.ExerciseWebViewActivity;

public final class ExerciseWebChromeClient extends WebChromeClient {
    public final ExerciseWebViewActivity activity;

    public ExerciseWebChromeClient(ExerciseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback,
                                           FileChooserParams params) {
        ExerciseWebViewActivity act = activity;
        // An older callback that is still unanswered gets null, so the page's earlier request is
        // closed before it is replaced. The same callback passed again is not answered. An
        // IllegalStateException from a callback already used is ignored.
        if (act.filePathCallback != null && !act.callbackInvoked && act.filePathCallback != callback) {
            try {
                act.filePathCallback.onReceiveValue(null);
            } catch (IllegalStateException ignored) {
            }
        }
        // The new callback becomes the pending one and is marked unanswered, ready for the
        // dialog's result or the empty answer below.
        act.filePathCallback = callback;
        act.callbackInvoked = false;
        String[] permission = {Manifest.permission.CAMERA};
        // Camera permission gates the whole dialog, so the album choice is only offered once the
        // camera permission is granted.
        boolean permGranted = true;

        // Any result other than PERMISSION_GRANTED counts as not granted. A permissionState of 2 requests the
        // permission directly, and other values show the activity's explanation dialog.
        if (PermissionChecker.checkSelfPermission(act, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (act.permissionState == 2)
                act.requestStoragePermission(permission);
            else act.showDownloadPermissionDialog(permission);
            permGranted = false;
        }

        if (permGranted) {
            // The left button takes a photo and the right one opens the album, so they say so.
            String textCancel = act.getString(com.zendavo.chinese.R.string.activities_camera);
            String textOk = act.getString(com.zendavo.chinese.R.string.activities_album);
            ConfirmDialog dialog = new ConfirmDialog();
            Bundle args = new Bundle();
            args.putString("title", "请选择图片来源");
            args.putString("message", "");
            args.putString("leftText", textCancel);
            args.putString("rightText", textOk);
            args.putInt("leftTextColorRes", com.zendavo.chinese.R.color.text_button_cancel);
            args.putInt("rightTextColorRes", com.zendavo.chinese.R.color.text_button_ok);
            args.putInt("leftTextSizeRes", R.dimen.text_size_medium);
            args.putInt("rightTextSizeRes", R.dimen.text_size_medium);
            args.putFloat("widthProportion", 0.4f);
            dialog.setArguments(args);
            dialog.setmListener(new ExerciseChooserCallback(this));
            dialog.show(act.getSupportFragmentManager(), "confirm_dialog");
        } else {
            // Without permission, the request is answered empty at once. callbackInvoked is set
            // before the call so nothing answers it twice. The field is cleared in finally, even
            // if the call throws.
            if (act.filePathCallback != null && !act.callbackInvoked) {
                act.callbackInvoked = true;
                try {
                    act.filePathCallback.onReceiveValue(null);
                } catch (IllegalStateException ignored) {
                } finally {
                    act.filePathCallback = null;
                }
            }
        }
        // Returning true tells WebView that this client has taken the callback and will answer it.
        return true;
    }

    /** Runs the image source picked in the dialog; a cancelled dialog answers the chooser empty. */
    public static final class ExerciseChooserCallback implements ConfirmDialog.OnDialogCancelListener {
        public final ExerciseWebChromeClient client;

        public ExerciseChooserCallback(ExerciseWebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onCamera() {
            ExerciseWebViewActivity act = client.activity;
            // A new cache file for each shot, named with the current milliseconds, for example
            // camera_123.jpg.
            java.io.File photo = new java.io.File(act.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            // The authority must match a FileProvider declared as the package name plus
            // ".fileprovider", or getUriForFile throws IllegalArgumentException. The Uri is stored
            // on the activity because a capture with EXTRA_OUTPUT may return no data, and the
            // photo is read from this location.
            act.cameraImageUri = FileProvider.getUriForFile(act, act.getPackageName() + ".fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, act.cameraImageUri);
            // Lets the camera app write the photo through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            act.startActivityForResult(intent, 1002);
        }

        @Override
        public void onAlbum() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Several images may be picked at once. The chooser has no title.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            client.activity.startActivityForResult(Intent.createChooser(intent, null), 1001);
        }
    }
}
