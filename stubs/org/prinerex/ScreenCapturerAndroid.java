/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;

/**
 * A screen capturer from a MediaProjection grant. The stand-in starts no projection and delivers
 * no frames; it reports the capture start and stop to its observer.
 */
public class ScreenCapturerAndroid implements VideoCapturer {

    private final Intent mediaProjectionPermissionResultData;
    private final MediaProjection.Callback mediaProjectionCallback;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    public ScreenCapturerAndroid(Intent mediaProjectionPermissionResultData, MediaProjection.Callback mediaProjectionCallback) {
        this.mediaProjectionPermissionResultData = mediaProjectionPermissionResultData;
        this.mediaProjectionCallback = mediaProjectionCallback;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStarted(true);
        }
    }

    @Override
    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (capturerObserver != null) {
            capturerObserver.onCapturerStopped();
        }
        if (mediaProjectionCallback != null) {
            mediaProjectionCallback.onStop();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        capturerObserver = null;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    @Override
    public void startInsertFrame() {
    }
}
