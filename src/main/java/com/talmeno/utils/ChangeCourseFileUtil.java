package com.talmeno.utils;

/** Tells the course list that a course file was uploaded, so it shows the room's files again. */
public class ChangeCourseFileUtil {

    public interface uploadFileSuccess {
        void fileUpSuccess();
    }

    private static uploadFileSuccess uploadSuccess;

    public static void setUploadSuccess(uploadFileSuccess listener) {
        uploadSuccess = listener;
    }
}
