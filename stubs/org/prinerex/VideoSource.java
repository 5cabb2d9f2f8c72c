/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A video source fed by a capturer: keeps the output format it adapts frames to and passes the
 * frames it gets on to its tracks.
 */
public class VideoSource extends MediaSource {

    private final boolean isScreencast;
    private final List<VideoTrack> tracks = new CopyOnWriteArrayList<>();
    private int width;
    private int height;
    private int fps;
    private boolean capturing;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            for (VideoTrack track : tracks) {
                track.deliver(frame);
            }
        }
    };

    public VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public boolean isScreencast() {
        return isScreencast;
    }

    public void adaptOutputFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    void addTrack(VideoTrack track) {
        tracks.add(track);
    }

    void removeTrack(VideoTrack track) {
        tracks.remove(track);
    }

    @Override
    public void dispose() {
        tracks.clear();
        super.dispose();
    }
}
