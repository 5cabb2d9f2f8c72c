/*
 * Receives a download's outcome as raw bytes, plus progress counts along the way.
 */
package com.talmeno.http;

public interface DownLoadCallBack {
    void onSuccess(int statusCode, byte[] bytes);

    void onFailure(int statusCode, byte[] bytes, Throwable throwable);

    void onProgress(long bytesWritten, long totalSize);
}
