/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

/** Makes sources, tracks, streams and peer connections. */
public class PeerConnectionFactory {

    private boolean disposed;

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    /** Fork: the sink gets the track's captured data and level. */
    public AudioTrack createAudioTrack(String id, AudioSource source, AudioTrack.AudioSink sink) {
        return new AudioTrack(id, sink);
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id, null);
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public VideoTrack createVideoTrack(String id, VideoSource source) {
        return new VideoTrack(id, source);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, MediaConstraints constraints,
                                               PeerConnection.Observer observer) {
        if (disposed) {
            return null;
        }
        return new PeerConnection(rtcConfig, constraints, observer);
    }

    public void dispose() {
        disposed = true;
    }
}
