/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A video track and the sinks (renderers) it feeds; its source hands it the frames. */
public class VideoTrack extends MediaStreamTrack {

    private final VideoSource source;
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    public VideoTrack(String id, VideoSource source) {
        super(id, "video");
        this.source = source;
        if (source != null) {
            source.addTrack(this);
        }
    }

    public void addSink(VideoSink sink) {
        if (sink != null && !sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public List<VideoSink> getSinks() {
        return sinks;
    }

    void deliver(VideoFrame frame) {
        if (!enabled() || isDisposed()) {
            return;
        }
        for (VideoSink sink : sinks) {
            sink.onFrame(frame);
        }
    }

    @Override
    public void dispose() {
        sinks.clear();
        if (source != null) {
            source.removeTrack(this);
        }
        super.dispose();
    }
}
