/*
 * Static view helpers that tint an ImageView's drawable from either a "#RRGGBB" or an "rgb(r,g,b)"
 * string and debounce clicks. The two isFastClick variants share one static lastTime, so a click
 * through either one restarts the window for both.
 */
package com.zalnotra.viewutils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cz.msebera.android.httpclient.util.TextUtils;

public class CommonUtil {
    public static final long CLICK_TIME = 500;
    public static long lastTime = 0;
    private static String topTag;

    /**
     * Color.parseColor does not accept the rgb form, so that form is converted to hex first.
     * mutate keeps the tint off other images that share the same drawable state.
     */
    public static void changeBtimapColor(ImageView imageView, String color) {
        if (color.contains("rgb")) {
            color = rgb2Hex(getRgb(color));
        }
        Drawable drawable = imageView.getDrawable().mutate();
        drawable.setTint(Color.parseColor(color));
        imageView.setImageDrawable(drawable);
    }

    /**
     * Each channel is clamped to 0..255 and written as two hex digits, e.g. {255, 0, 128}:
     * 128/16=8 and 128%16=0, giving "#FF0080".
     */
    public static String rgb2Hex(int[] rgb) {
        String str = "#";
        for (int i = 0; i < rgb.length; i++) {

            // 色值限制在 0~255 之间
            int value = rgb[i];
            if (value < 0) {
                value = 0;
            } else if (value > 255) {
                value = 255;
            }

            String[] ss = {
                    "0", "1", "2", "3", "4",
                    "5", "6", "7", "8", "9",
                    "A", "B", "C", "D", "E",
                    "F"

            };

            // 除以16,得到的商, 对应着一个ss下标
            int i1 = value / 16;

            // 得到余数, 对应着另一个ss下标
            int i2 = value % 16;

            // 这里的+=是字符串的拼接
            str += ss[i1] + ss[i2];
        }
        return str;

    }

    /**
     * Expects exactly "rgb(r,g,b)": substring(4) drops "rgb(" and the last char drops ")". A space
     * after a comma makes parseInt throw.
     */
    public static int[] getRgb(String s) {
        int[] rgbs = {0,0,0};
        String[] strs = s.split(",");
        int a = Integer.parseInt(strs[0].substring(4));
        int b = Integer.parseInt(strs[1]);
        rgbs[0] = a;
        rgbs[1] = b;
        rgbs[2] = Integer.parseInt(strs[2].substring(0,strs[2].length() - 1));
        return rgbs;
    }

    /**
     * Rejected clicks leave lastTime alone, so the 500 ms window is measured from the last
     * accepted click.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastTime < CLICK_TIME) {
            return true;
        }
        lastTime = time;
        return false;
    }

    //根据TopTag判断是否能快速点击
    public static boolean isFastClick(String tag) {
        // Only a repeat of the same non-empty tag within 500 ms counts as fast. A different tag is
        // always accepted and becomes the new topTag.
        if (!TextUtils.isEmpty(topTag) && topTag.equals(tag)) {
            topTag = tag;
            long time = System.currentTimeMillis();
            if (time - lastTime < CLICK_TIME) {
                return true;
            }
        }
        lastTime = System.currentTimeMillis();
        topTag = tag;
        return false;
    }
}
