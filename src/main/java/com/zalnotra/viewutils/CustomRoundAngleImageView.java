/*
 * Glide bitmap transformation that centre-crops the image to the requested size and then paints it
 * with rounded corners. The bitmap is used as a shader over a round rect drawn into a pooled or
 * newly allocated bitmap of the same size. The corner radius is fixed per instance in pixels,
 * derived from a dp value and the system display density.
 */
package com.zalnotra.viewutils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CustomRoundAngleImageView extends BitmapTransformation{


    /**
     * Corner radius in pixels, set per instance by the constructor.
     */
    private float radius = 0;

    // 默认4dp
    public CustomRoundAngleImageView() {
        this(4);
    }

    /**
     * Converts dp to pixels with the system density, e.g. the default 4 dp at density 2.0 gives
     * radius 8.
     */
    public CustomRoundAngleImageView(int rdp) {
        radius = Resources.getSystem().getDisplayMetrics().density * rdp;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // Returns null if there is no source.
        if (source == null) return null;

        // Reuses a pooled bitmap of matching size when one exists; otherwise it allocates a new
        // one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader maps the source pixel for pixel onto the canvas, so only the round rect's
        // area is painted from it.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
