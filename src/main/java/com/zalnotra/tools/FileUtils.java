package com.zalnotra.tools;

import android.content.Context;

import java.io.File;

/**
 * Folders of the classroom's own files under the app's external files folder (internal when no
 * external storage is mounted); each is created when asked for.
 */
public class FileUtils {

    /** The folder dir (e.g. "/talk/crash/") under the app's files folder, ending with "/". */
    public static String getFilePath(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File folder = new File(base, dir);
        folder.mkdirs();
        return folder.getAbsolutePath() + "/";
    }

    /** The folder screenshots of the board and of problem reports are written to. */
    public static String getScreenShotFilePath(Context context) {
        return getFilePath(context, "/talk/screenshots/");
    }
}
