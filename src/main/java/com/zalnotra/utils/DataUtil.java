/*
 * Formats timestamps and checks time windows. Second-based strings are turned into milliseconds by
 * appending "000" before parsing. Formatting uses a new SimpleDateFormat on each call, in the
 * device's default time zone.
 */
package com.zalnotra.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {
    public static final String MONTH_DAY_HOUR = "MM-dd HH:mm";

    public static String formatDate(String inputData) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Appending "000" turns seconds into milliseconds without arithmetic, e.g. "60" becomes
        // 60000. Non-numeric input throws NumberFormatException.
        Long t = new Long(inputData + "000");
        Date date = new Date(t);
        String d = sdf.format(date);
        return d;
    }

    /**
     * 按指定格式格式化秒级时间戳
     */
    public static String onFormatDate(String pattern,String inputData) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Long t = new Long(inputData + "000");
        Date date = new Date(t);
        String d = sdf.format(date);
        return d;
    }

    public static String stampToDate(String stamp) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Long longStamp = new Long(stamp + "000");
        Date date = new Date(longStamp);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * Returns true when no lead time is set or it is "0". Otherwise it returns true once the time
     * left until beginTime (in seconds) is at most the lead time (in seconds). Example: with lead
     * "600" and a start 300 seconds away, 300000 ≤ 600000 gives true; a start already past also
     * gives true.
     */
    public static boolean canClickClassBegin(String beforeClassTime, long beginTime) {
        if (TextUtils.isEmpty(beforeClassTime)) {
            return true;
        }
        if (beforeClassTime.equals("0")) {
            return true;
        }
        long currentTime = getCurrentTimeMillis();
        beforeClassTime = beforeClassTime + "000";
        long cancheClickTime = Long.parseLong(beforeClassTime);
        long limitQuitTime = beginTime * 1000 - currentTime;
        return limitQuitTime <= cancheClickTime;
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long time) {
        // Splits seconds into hours, minutes and seconds, e.g. 3725 gives 01:02:05. Hours do not
        // wrap, so 90000 gives 25:00:00.
        long second = time % 60;
        long minute = (time / 60) % 60;
        long hour = time / 3600;

        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getSecondTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getSimpleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    public static String getSimpleDate(String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        String date = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return date;
    }

    /**
     * ts is in milliseconds, and 7200000 ms is two hours. Exactly two hours returns false.
     */
    public static boolean moreThan2Hours(long ts) {
        return (DataUtil.getCurrentTimeMillis() - ts) > 7200000;
    }
}
