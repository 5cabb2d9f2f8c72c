/*
 * Glide transformation that redraws a bitmap with rounded corners. transform paints the source
 * through a shader into a same-sized ARGB_8888 bitmap taken from the pool. Only a rounded
 * rectangle with corner radii radiusX and radiusY is filled, so the radii must also feed the disk
 * cache key.
 */
package com.zalnotra.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RoundBitmapTransformation extends BitmapTransformation {
    private int radiusX;
    private int radiusY;

    public RoundBitmapTransformation(int radiusX, int radiusY) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap output = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is turned on so the area outside the rounded corners can be transparent instead of
        // opaque.
        output.setHasAlpha(true);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, width, height);
        canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
        return output;
    }

    /**
     * Writes the class name and radii, so the radii take part in the disk cache key.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // With radii 10 and 20, the key text is the class name followed by "10,20". The comma
        // keeps radius pairs such as 1,10 and 11,0 apart.
        messageDigest.update((getClass().getName() + radiusX + "," + radiusY).getBytes(Charset.forName("UTF-8")));
    }
}
