/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** The capture thread's texture helper; the stand-in has no texture, only the name. */
public class SurfaceTextureHelper {

    private final String threadName;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public String getThreadName() {
        return threadName;
    }

    public void dispose() {
    }
}
