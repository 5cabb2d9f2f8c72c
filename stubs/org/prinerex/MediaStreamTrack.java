/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** A track: id, kind, enabled flag; dispose ends it. */
public class MediaStreamTrack {

    private final String id;
    private final String kind;
    private boolean enabled = true;
    private boolean disposed;

    protected MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        if (disposed) {
            throw new IllegalStateException("MediaStreamTrack has been disposed.");
        }
        enabled = enable;
        return true;
    }

    public boolean isDisposed() {
        return disposed;
    }

    public void dispose() {
        disposed = true;
    }
}
