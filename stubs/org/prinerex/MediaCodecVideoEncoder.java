/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** Whether the device has a hardware encoder for VP8, VP9 or H.264 (from MediaCodecList). */
public class MediaCodecVideoEncoder {

    private static boolean hasHardwareEncoder(String mime) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                if (!info.isEncoder() || info.getName().startsWith("OMX.google.") || info.getName().startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            return false;
        }
        return false;
    }

    public static boolean isVp8HwSupported() {
        return hasHardwareEncoder("video/x-vnd.on2.vp8");
    }

    public static boolean isVp9HwSupported() {
        return hasHardwareEncoder("video/x-vnd.on2.vp9");
    }

    public static boolean isH264HwSupported() {
        return hasHardwareEncoder("video/avc");
    }
}
