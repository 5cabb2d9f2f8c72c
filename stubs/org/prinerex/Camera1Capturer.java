/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.content.Context;

/**
 * A camera capturer. The stand-in opens no device and delivers no frames: it reports the camera
 * opening and closing to its events and the capture start and stop to its observer.
 */
public class Camera1Capturer implements CameraVideoCapturer {

    private final CameraEnumerator enumerator;
    private String cameraName;
    private final CameraEventsHandler eventsHandler;
    private CapturerObserver capturerObserver;
    private boolean capturing;
    private float zoomFactor = 1.0f;

    public Camera1Capturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    /**
     * Nothing is opened and no frame is ever delivered; the observer hears of a successful start
     * at once, whereas WebRTC's capturer reports the start only after the camera device has
     * opened.
     */
    @Override
    public void startCapture(int width, int height, int framerate) {
        if (capturing) {
            return;
        }
        capturing = true;
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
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
        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void startInsertFrame() {
    }

    /** Moves to the next camera of the enumerator. */
    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            }
            return;
        }
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(cameraName)) {
                index = i;
            }
        }
        // Only the stored name changes; no camera is closed or reopened for the switch.
        cameraName = names[(index + 1) % names.length];
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
        }
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public float getCameraMaxZoomFactor() {
        return 1.0f;
    }

    @Override
    public boolean setCameraZoomFactor(float zoomFactor) {
        if (zoomFactor < 1.0f || zoomFactor > getCameraMaxZoomFactor()) {
            return false;
        }
        this.zoomFactor = zoomFactor;
        return true;
    }
}
