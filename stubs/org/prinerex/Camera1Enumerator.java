/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.hardware.Camera;

/**
 * Lists the device's cameras through android.hardware.Camera ("Camera &lt;index&gt;, Facing
 * front|back, Orientation &lt;degrees&gt;") and makes capturers for them.
 */
public class Camera1Enumerator implements CameraEnumerator {

    private final boolean captureToTexture;

    public Camera1Enumerator() {
        this(true);
    }

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        int count;
        try {
            count = Camera.getNumberOfCameras();
        } catch (RuntimeException e) {
            return new String[0];
        }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            names[i] = "Camera " + i + ", Facing "
                    + (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back")
                    + ", Orientation " + info.orientation;
        }
        return names;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName != null && deviceName.contains("Facing back");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(this, deviceName, eventsHandler);
    }
}
