package com.zalnotra.utils;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import org.prinerex.VideoFrame;

public class VideoDateUtil {
    public static Bitmap bmp;
    private static int RELOAD = 0;

    public static void onSetYuvDate(VideoFrame videoFrame) {
    }

    /**
     * @param isLeftOrRight true 左右翻转
     *                      false 上下翻转
     */
    public static void roatePicture(final boolean isLeftOrRight, final View view, final int widRatio, final int hidRatio) {
        // Retries every 100 ms while there is no bitmap. Retrying stops when the shared counter
        // RELOAD reaches 8, which sets it back to 0 for the next call.
        if (view == null) {
            return;
        }
        if (bmp == null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RELOAD++;
                    if (RELOAD == 8) {
                        RELOAD = 0;
                        return;
                    }
                    roatePicture(isLeftOrRight, view, widRatio, hidRatio);

                }
            }, 100);
            return;
        }
        Bitmap rotaBitmap = null;
        Camera camera = new Camera();
        camera.save();
        Matrix matrix = new Matrix();
        if (isLeftOrRight) {
            camera.rotateY(180);
        } else {
            camera.rotateX(180);
        }
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(bmp.getWidth() >> 1, bmp.getHeight() >> 1);
        matrix.postTranslate(bmp.getWidth(), bmp.getHeight());
        try {
            // Crops to widRatio:hidRatio around the centre, with the bitmap width as the
            // reference for a wide ratio and its height for a tall one. For example, 16:9 on a
            // 640x640 bitmap starts at row 140 and keeps 360 rows. A crop outside the bitmap
            // throws IllegalArgumentException and leaves the background unchanged.
            if (widRatio > hidRatio) {
                //宽度为基准，切高度
                rotaBitmap = Bitmap.createBitmap(bmp,
                        0,
                        (bmp.getHeight() - bmp.getWidth() * hidRatio / widRatio) / 2,
                        bmp.getWidth(),
                        bmp.getWidth() * hidRatio / widRatio,
                        matrix,
                        true);
            } else if (widRatio == hidRatio) {
                //不切
                rotaBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            } else {
                //高度为基准，切宽度
                rotaBitmap = Bitmap.createBitmap(bmp,
                        (bmp.getWidth() - bmp.getHeight() * widRatio / hidRatio) / 2,
                        0,
                        bmp.getHeight() * widRatio / hidRatio,
                        bmp.getHeight(),
                        matrix,
                        true);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (rotaBitmap != null) {
            view.setBackground(new BitmapDrawable(rotaBitmap));
        }
    }

    /**
     * Expects I420 input: a width*height Y plane followed by quarter-size U and V planes, so yuv
     * needs width*height*3/2 bytes. Each chroma sample covers a 2x2 block of pixels.
     */
    public static int[] yuvI420toARGB(byte[] yuv, int width, int height) {
        final int frameSize = width * height;
        int[] rgb = new int[frameSize];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (0xff & ((int) yuv[j * width + i]));
                int u = (0xff & ((int) yuv[frameSize + (j / 2) * (width / 2) + i / 2]));
                int v = (0xff & ((int) yuv[frameSize + (frameSize / 4) + (j / 2) * (width / 2) + i / 2]));

                int r = (int) ((double) y + 1.8556 * ((double) u - 128));
                int g = (int) (y - (0.1872 * ((double) u - 128) + .4681 * ((double) v - 128)));
                int b = (int) (y + 1.5748 * ((double) v - 128));

                // Clamp each channel to 0..255 so the packing below cannot spill into the
                // neighbouring bytes.
                r = (r > 255 ? 255 : (r < 0 ? 0 : r));
                g = (g > 255 ? 255 : (g < 0 ? 0 : g));
                b = (b > 255 ? 255 : (b < 0 ? 0 : b));

                // Packs opaque alpha, b in bits 16-23, g in 8-15 and r in 0-7. Mid grey (y = u = v
                // = 128) gives 0xff808080.
                rgb[j * width + i] = 0xff000000 | ((b << 16) & 0xff0000) | ((g << 8) & 0xff00) | (r & 0xff);
            }
        }
        return rgb;
    }
}
