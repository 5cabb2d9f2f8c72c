/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** Camera helpers; the fork adds the orientation that capture applies. */
public class CameraEnumerationAndroid {

    private static volatile int cameraOrientation;

    public static void setCameraOrientation(int degrees) {
        cameraOrientation = degrees;
    }

    public static int getCameraOrientation() {
        return cameraOrientation;
    }
}
