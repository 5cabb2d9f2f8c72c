/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import android.graphics.Bitmap;

/** The renderer behind SurfaceViewRenderer; here only its frame listener type. */
public class EglRenderer {

    /** Gets a rendered frame as a bitmap. */
    public interface FrameListener {
        void onFrame(Bitmap frame);
    }
}
