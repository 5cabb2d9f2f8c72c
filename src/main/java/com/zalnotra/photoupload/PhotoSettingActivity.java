/*
 * Shows the image whose URI arrives as intent data, lets the user turn it in 90-degree steps, and
 * on finish saves the current bitmap to the media store and passes its URI to PhotoUtils for
 * upload before closing with RESULT_OK. localBitmap keeps the decoded original so that each
 * rotation is applied to it afresh, while currentBitmap holds what the finish step saves. The
 * static click handlers take the activity as an argument and are reached through listener objects
 * wired in onCreate.
 */
package com.zalnotra.photoupload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.talmeno.utils.TKLog;
import com.zalnotra.R;
import com.zalnotra.tools.PhotoUtils;

import app.click.ClassroomDialogClickListener;

import org.jetbrains.annotations.Nullable;

public class PhotoSettingActivity extends FragmentActivity {

    private ImageView ivPhoto;
    /**
     * Decoded original image; onRotateClick always rotates from this, so repeated turns never
     * compound on an earlier result.
     */
    private Bitmap localBitmap;
    /**
     * Bitmap saved on finish; it equals localBitmap until the first rotation, and stays null if
     * decoding failed.
     */
    private Bitmap currentBitmap;
    private Uri uri;
    private int requestCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_photo_setting);
        ivPhoto = findViewById(R.id.tk_iv_photo);
        uri = getIntent().getData();
        // Defaults to 0 when absent; only the value 1 sends the result down the camera upload path
        // in onFinishClick.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        TKLog.i("PhotoURI:" + uri);
        // Without a URI there is nothing to show, so the activity closes as cancelled before any
        // button is wired.
        if (uri == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        setImageUri(uri);
        View cancel = findViewById(R.id.tk_tv_cancel);
        cancel.setOnClickListener(new PhotoSettingClickListener(this, 0));
        View rotation = findViewById(R.id.tk_tv_rotation);
        rotation.setOnClickListener(new ClassroomDialogClickListener(this, 11));
        View finish = findViewById(R.id.tk_tv_finish);
        finish.setOnClickListener(new PhotoSettingClickListener(this, 1));
    }

    public static void onCancelClick(PhotoSettingActivity activity, View view) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    public static void onFinishClick(PhotoSettingActivity activity, View view) {
        Uri uri;
        try {
            // Writes currentBitmap as a new media store entry titled with the current time in
            // milliseconds and returns its URI string.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.currentBitmap, String.valueOf(System.currentTimeMillis()), null);
            uri = Uri.parse(path);
        } catch (Exception e) {
            uri = activity.uri;
        }

        if (activity.requestCode == 1) {
            PhotoUtils.uploadCameraImage(activity, activity.requestCode, new Intent().setData(uri));
        } else {
            PhotoUtils.uploadAlbumImage(activity, new Intent().setData(uri), 105);
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    int rotation = 0;
    public static void onRotateClick(PhotoSettingActivity activity, View view) {
        activity.rotation += 90;
        // The angle stays within 0 to 270; for example 270 + 90 = 360 and 360 % 360 = 0, so a
        // fourth tap restores the original orientation.
        activity.rotation %= 360;
        Bitmap bitmap = activity.rotateBitmap(activity.rotation, activity.localBitmap);
        activity.currentBitmap = bitmap;
        activity.ivPhoto.setImageBitmap(bitmap);
    }

    /**
     * Rotates by drawing onto a new canvas: the matrix turns around the image centre, then a
     * post-translation moves the result to the canvas origin. For 90 and 270 the canvas has width
     * and height swapped. A negative angle is first shifted up by 360, for example -90 becomes
     * 270. Any other angle, including 0, returns the input bitmap itself.
     */
    private static Bitmap rotateBitmap2(Bitmap bm, int orientationDegree) {
        if (orientationDegree < 0) {
            orientationDegree += 360;
        }
        int width = bm.getWidth();
        int height = bm.getHeight();
        Matrix mMatrix = new Matrix();
        mMatrix.setRotate(orientationDegree, (float) width / 2, (float) height / 2);
        float targetX, targetY;
        if (orientationDegree == 90) {
            targetX = height;
            targetY = 0;
            int temp = height;
            height = width;
            width = temp;
        } else if (orientationDegree == 270) {
            targetX = 0;
            targetY = width;
            int temp = height;
            height = width;
            width = temp;
        } else if (orientationDegree == 180) {
            targetX = width;
            targetY = height;
        } else {
            return bm;
        }
        final float[] values = new float[9];
        mMatrix.getValues(values);
        float x1 = values[Matrix.MTRANS_X];
        float y1 = values[Matrix.MTRANS_Y];
        // Example: 90 degrees on a 200x100 image sets the target to x=100, y=0 on a 100x200
        // canvas.
        mMatrix.postTranslate(targetX - x1, targetY - y1);
        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bm, mMatrix, paint);

        return canvasBitmap;
    }

    public Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        TKLog.i("photoRotate:" + rotate);
        Matrix matrix = new Matrix();
        // Passing filter true smooths the result, and createBitmap sizes the output to the rotated
        // bounds.
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void setImageUri(Uri uri) {
        try {
            // A decode failure leaves both bitmaps null and the view empty, but the activity stays
            // open.
            Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            localBitmap = photo;
            currentBitmap = photo;
            ivPhoto.setImageBitmap(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
