package com.zalnotra.tools;

import android.content.Context;

import java.io.File;

/** Where the classroom keeps its files: a folder under the app's external files (internal when there is none). */
public class FileUtils {

    public static String getFilePath(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + dir;
    }
}
