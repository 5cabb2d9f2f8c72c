package com.zalnotra.utils;

/**
 * 颜色的转换工具
 */
public class ColorConversionUtil {

    /**
     * int类型转成 16进制颜色字符串
     */
    public static String colorTo16(int color) {
        // substring(2) drops the alpha byte of an ARGB int, e.g. 0xFF3366CC gives "#3366cc". It
        // needs 8 hex digits, so alpha must be at least 0x10.
        return "#" + Integer.toHexString(color).substring(2);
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
        // Components are not padded one by one. Equal single-digit parts each get a leading zero,
        // e.g. (5,5,5) gives "#050505". In every other case the missing zeros go at the end.
        String strR = Integer.toHexString(r);
        String strG = Integer.toHexString(g);
        String strB = Integer.toHexString(b);
        String rgb = strR + strG + strB;
        StringBuffer colorStr = new StringBuffer();
        if (rgb.length() != 6) {
            int len = 6 - rgb.length();
            if (strR.equals(strG) && strR.equals(strB) && 3 == len) {
                colorStr.append("#0" + strR + 0 + strG + 0 + strB);
            } else if (3 == len) {
                colorStr.append("#" + strR + strG + strB + "000");
            } else if (2 == len) {
                colorStr.append("#" + strR + strG + strB + "00");
            } else if (1 == len) {
                colorStr.append("#" + strR + strG + strB + "0");
            } else {
                colorStr.append("#" + strR + strG + strB);
            }
        } else {
            colorStr.append("#" + strR + strG + strB);
        }
        return colorStr.toString();
    }

}
