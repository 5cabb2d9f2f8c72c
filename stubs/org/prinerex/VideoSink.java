/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** Receives video frames. */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
