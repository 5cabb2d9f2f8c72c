package app.store;

import java.io.File;
import java.math.BigDecimal;

/** Cache folders of the settings page: their size, shown formatted, and clearing them. */
public final class CacheManager {
    public static CacheManager instance;

    /** Bytes in all files under the folder (0 for a missing folder). */
    public static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File child : files) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /** 512 -> "512.0Byte", 2048 -> "2.00KB", then MB, GB, TB with two decimals. */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = kiloByte;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    /** Deletes the files under the path; the folder itself too when deleteThisPath. */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                deleteFolderFile(child.getAbsolutePath(), true);
            }
        }
        if (deleteThisPath || !file.isDirectory()) {
            file.delete();
        }
    }
}
