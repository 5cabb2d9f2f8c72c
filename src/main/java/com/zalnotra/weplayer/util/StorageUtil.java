/*
 * Helpers for deleting files, measuring a file and choosing a cache directory for video data.
 * Cache lookup prefers the app directory on mounted external storage, then the internal cache,
 * then a path under the files directory. The video cache folder is placed inside whichever
 * directory is chosen.
 */
package com.zalnotra.weplayer.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {

    private static final String INDIVIDUAL_DIR_NAME = "video-cache";

    /**
     * Deletes depth-first, and a missing path counts as success. Results from the children are not
     * checked, so for a directory the return value is that of the final delete, which fails if any
     * child remains.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // 判断文件是否存在
        if (file.exists()) {
            if (file.isFile()) {
                // 判断是否是文件
                if (!file.delete()) {
                    return false;
                }
            } else {
                // 否则如果它是一个目录
                // 声明目录下所有的文件 files[];
                String[] files = file.list();
                // Null when the directory cannot be listed, e.g. on an I/O error.
                if (files == null) {
                    return false;
                }
                // 遍历目录下所有的文件
                for (String file1 : files){
                    // 把每个文件用这个方法进行迭代
                    deleteFile(path + File.separator + file1);
                }
                // 删除文件夹
                if (file.delete()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Deletes only the plain files directly inside path, leaving subdirectories and their
     * contents. It stops with false at the first file that fails and returns true when path cannot
     * be listed.
     */
    public static boolean deleteFiles(File path) {
        File[] files = path.listFiles();
        if (files == null) {
            return true;
        }

        for (File file : files) {
            if (!file.isDirectory()) {
                if (file.exists()) {
                    if (!file.delete()) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private static File getCacheDirectory(Context context, boolean preferExternal) {
        String externalStorageState = "";
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }
        LogUtils.d("getCacheDirectory externalStorageState:" + externalStorageState);
        File appCacheDir = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state, or an exception
        // while reading it, skips external storage.
        if (preferExternal && "mounted".equals(externalStorageState)) {
            LogUtils.d("externalStorageState :" + externalStorageState);
            appCacheDir = getExternalCacheDir(context);
        }
        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }
        if (appCacheDir == null) {
            // Last resort, a cache folder built under the files directory.
            String cacheDirPath = context.getFilesDir().getPath() + File.separator + context.getPackageName()
                    + "/cache/";
            LogUtils.w("Can't define system cache directory! '" + cacheDirPath + "%s' will be used.");
            appCacheDir = new File(cacheDirPath);
        }
        return appCacheDir;
    }

    /**
     * Builds <external storage>/Android/data/<package>/cache and creates it when absent. Returns
     * null if creation fails, so the caller falls back to internal storage.
     */
    private static File getExternalCacheDir(Context context) {
        File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
        File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                LogUtils.w("Unable to create external cache directory");
                return null;
            }
        }
        return appCacheDir;
    }

    /**
     * Returns 0 for a missing path or a directory; only regular files are measured.
     */
    public static long getFilesSize(String path) {
        long size = 0;
        File file = new File(path);
        // 判断文件是否存在
        if (file.exists() && file.isFile()) {
            size = file.length();
        }
        return size;
    }

    /**
     * 获取个人缓存目录，优先使用外部存储
     *
     * @param context
     *            应用APP Context
     * @return 个人缓存目录
     */
    public static File getIndividualCacheDirectory(Context context) {
        // The video-cache subfolder is only named here, not created.
        File cacheDirectory = getCacheDirectory(context, true);
        return new File(cacheDirectory, INDIVIDUAL_DIR_NAME);
    }

}
