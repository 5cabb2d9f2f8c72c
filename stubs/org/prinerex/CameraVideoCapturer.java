/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** A camera capturer: switching and zoom, and the camera's events. */
public interface CameraVideoCapturer extends VideoCapturer {

    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        /** Fork: an error by code (2: the camera is in use). */
        void onCameraError(int errorCode);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler switchEventsHandler);

    boolean isCameraZoomSupported();

    float getCameraMaxZoomFactor();

    boolean setCameraZoomFactor(float zoomFactor);
}
