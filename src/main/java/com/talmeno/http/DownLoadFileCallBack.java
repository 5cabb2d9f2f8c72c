/*
 * Receives a download saved to a file: its outcome, and progress in bytes written.
 */
package com.talmeno.http;

import java.io.File;

public interface DownLoadFileCallBack {
    void onSuccess(int statusCode, File file);

    void onFailure(int statusCode, File file, Throwable throwable);

    void onProgress(long bytesWritten, long totalSize);
}
