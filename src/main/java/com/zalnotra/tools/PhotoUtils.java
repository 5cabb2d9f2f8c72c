package com.zalnotra.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.talmeno.manage.WBSession;
import com.talmeno.manage.WhiteBoardConfig;
import com.zalnotra.R;
import com.zalnotra.net.CourseRequestUtil;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.utils.ChatManager;
import com.zalnotra.utils.TKUserUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import cz.msebera.android.httpclient.Header;

/**
 * Pictures of the classroom: the camera (result code 1, the shot written to imageUri), the album
 * (result code 2), and the upload of a picture or a chosen file to the room's file server. A chat
 * picture (type 101) is then sent as an image message; anything else is a room document, and the
 * room's file list is fetched again so it shows up in the course list.
 */
public class PhotoUtils {

    /** Type of a picture sent into the chat; the other types upload a room document. */
    private static final int CHAT_IMAGE = 101;

    /** Where the camera writes its shot; the result intent usually carries no data. */
    public static Uri imageUri;

    /** 2 when the camera and the storage for its shot are allowed, 1 for the camera only, else 0. */
    public static int cameraIsCanUse(Context context) {
        String storage = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.WRITE_EXTERNAL_STORAGE : Manifest.permission.READ_MEDIA_IMAGES;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return 0;
        }
        return ContextCompat.checkSelfPermission(context, storage) == PackageManager.PERMISSION_GRANTED ? 2 : 1;
    }

    public static void openCamera(Activity activity) {
        File photo = new File(activity.getCacheDir(), "tk_photo_" + System.currentTimeMillis() + ".jpg");
        imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, 1);
    }

    public static void openAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /** A camera shot (request 1, its data or else imageUri) or a chosen file (1001), as a room document. */
    public static void uploadCameraImage(Activity activity, int requestCode, Intent data) {
        Uri uri = data != null && data.getData() != null ? data.getData() : (requestCode == 1 ? imageUri : null);
        if (uri != null) {
            upload(activity, uri, 0);
        }
    }

    public static void uploadAlbumImage(Activity activity, Intent data, int type) {
        if (data != null && data.getData() != null) {
            upload(activity, data.getData(), type);
        }
    }

    private static void upload(Activity activity, Uri uri, final int type) {
        final Context context = activity.getApplicationContext();
        RequestParams params = new RequestParams();
        params.put("companyid", RoomInfo.getInstance().getCompanyid());
        params.put("serial", RoomInfo.getInstance().getSerial());
        params.put("userid", TKUserUtil.mySelf().getPeerId());
        params.put("nickname", TKUserUtil.mySelf().getNickName());
        final InputStream in;
        try {
            ContentResolver resolver = context.getContentResolver();
            in = resolver.openInputStream(uri);
            String mimeType = resolver.getType(uri);
            params.put("filedata", in, fileName(resolver, uri), mimeType == null ? "application/octet-stream" : mimeType);
        } catch (Exception e) {
            TKToast.showToast(context, R.string.s2rooms_upload_failed);
            return;
        }
        String url = "https://" + WBSession.host + ":" + WhiteBoardConfig.getsInstance().getFileServerPort() + "/ClientAPI/upload";
        new AsyncHttpClient().post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONObject result = response.optJSONObject("data");
                if (response.optInt("result") != 0 || result == null) {
                    TKToast.showToast(context, R.string.s2rooms_upload_failed);
                    return;
                }
                if (type == CHAT_IMAGE) {
                    // The message is the picture's path; receivers put the server (cospath) in front.
                    Uri picture = Uri.parse(result.optString("objectUrl"));
                    ChatManager.getInstance().sendImageMessage(picture.getEncodedPath(), picture.getScheme() + "://" + picture.getEncodedAuthority());
                } else {
                    CourseRequestUtil.getmInstance().onGetFileList();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable throwable) {
                TKToast.showToast(context, R.string.s2rooms_upload_failed);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject body) {
                TKToast.showToast(context, R.string.s2rooms_upload_failed);
            }

            @Override
            public void onFinish() {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    private static String fileName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return "photo_" + System.currentTimeMillis() + ".jpg";
    }
}
