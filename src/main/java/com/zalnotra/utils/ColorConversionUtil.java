package com.zalnotra.utils;

/**
 * 颜色的转换工具
 */
public class ColorConversionUtil {

    /**
     * int类型转成 16进制颜色字符串
     */
    public static String colorTo16(int color) {
        // The mask drops the alpha byte of an ARGB int, e.g. 0xFF3366CC gives "#3366cc". The
        // result is always padded to 6 hex digits, whatever the alpha.
        return String.format("#%06x", color & 0xFFFFFF);
    }

    /**
     * 颜色转换为RGB 数组
     */
    public static int[] colorToRGBA(int color) {
        // Alpha is ignored; 0xFF3366CC gives {51, 102, 204}.
        int[] re = new int[3];
        re[0] = (color & 0xFF0000) >> 16;
        re[1] = (color & 0x00FF00) >> 8;
        re[2] = (color & 0x0000FF);
        return re;
    }


    /***
     * rgb转16进制的颜色
     * @param r 0~255
     * @param g 0~255
     * @param b 0~255
     */

    public static String rgbToHex(int r, int g, int b) {
        // Each component is padded to two digits, e.g. (255,0,128) gives "#ff0080".
        return String.format("#%02x%02x%02x", r, g, b);
    }

}
