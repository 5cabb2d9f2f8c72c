/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** A GL context holder; the stand-in has no GL and only hands out a context token. */
public interface EglBase {

    /** The shared context that renderers and capturers are created with. */
    interface Context {
    }

    Context getEglBaseContext();

    void release();

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }
}
