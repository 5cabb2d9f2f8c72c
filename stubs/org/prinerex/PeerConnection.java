/* Stand-in for the WebRTC fork org.prinerex (not served): a plain stand-in with the members the room SDK calls. */
package org.prinerex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A peer connection. The stand-in moves no media: it writes SDP offers and answers for the
 * streams added to it (or asked to receive), reads the remote description's sending m-lines into
 * a remote stream (whose tracks get no frames), offers one loopback host candidate, and reports
 * ICE as connected, then completed, once both descriptions are set. Callbacks come on the
 * connection's own signaling thread.
 */
public class PeerConnection {

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public enum IceGatheringState {
        NEW, GATHERING, COMPLETE
    }

    public enum SignalingState {
        STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
    }

    public enum BundlePolicy {
        BALANCED, MAXBUNDLE, MAXCOMPAT
    }

    public enum RtcpMuxPolicy {
        NEGOTIATE, REQUIRE
    }

    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onRenegotiationNeeded();
    }

    private static long nextSessionId = 1000;

    private final Observer observer;
    private final MediaConstraints constraints;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final long sessionId;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private MediaStream remoteStream;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private SignalingState signalingState = SignalingState.STABLE;
    private boolean closed;
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "prinerex-signaling");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * The configuration is ignored and the constraints are only stored, so ICE servers and the
     * bundle and RTCP-mux policies change nothing here.
     */
    public PeerConnection(RTCConfiguration configuration, MediaConstraints constraints, Observer observer) {
        this.observer = observer;
        this.constraints = constraints;
        synchronized (PeerConnection.class) {
            sessionId = nextSessionId++;
        }
    }

    /**
     * Adding a stream fires no onRenegotiationNeeded, unlike WebRTC, which asks for renegotiation
     * when the local streams change.
     */
    public synchronized boolean addStream(MediaStream stream) {
        if (closed || localStreams.contains(stream)) {
            return false;
        }
        localStreams.add(stream);
        return true;
    }

    public synchronized void removeStream(MediaStream stream) {
        localStreams.remove(stream);
    }

    public synchronized SessionDescription getLocalDescription() {
        return localDescription;
    }

    public synchronized SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    public synchronized SignalingState signalingState() {
        return signalingState;
    }

    public void createOffer(final SdpObserver sdpObserver, final MediaConstraints sdpConstraints) {
        signalingThread.execute(() -> {
            if (isClosed()) {
                sdpObserver.onCreateFailure("PeerConnection is closed.");
                return;
            }
            boolean receiveAudio = sdpConstraints != null && "true".equals(sdpConstraints.find("OfferToReceiveAudio"));
            boolean receiveVideo = sdpConstraints != null && "true".equals(sdpConstraints.find("OfferToReceiveVideo"));
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                    writeSdp(receiveAudio, receiveVideo, null)));
        });
    }

    public void createAnswer(final SdpObserver sdpObserver, final MediaConstraints sdpConstraints) {
        signalingThread.execute(() -> {
            SessionDescription remote = getRemoteDescription();
            if (isClosed() || remote == null || remote.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("No remote offer to answer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    writeSdp(remote.description.contains("m=audio"), remote.description.contains("m=video"), remote.description)));
        });
    }

    public void setLocalDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signalingThread.execute(() -> {
            synchronized (PeerConnection.this) {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed.");
                    return;
                }
                localDescription = sdp;
                signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
            }
            observer.onSignalingChange(signalingState());
            sdpObserver.onSetSuccess();
            observer.onIceGatheringChange(IceGatheringState.GATHERING);
            // A single loopback host candidate is reported and gathering completes at once, with
            // no STUN or TURN lookup; the port is 9000 plus sessionId % 1000, e.g. 9001 for
            // session 1001.
            observer.onIceCandidate(new IceCandidate("0", 0,
                    "candidate:1 1 udp 2122260223 127.0.0.1 " + (9000 + sessionId % 1000) + " typ host generation 0"));
            observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            checkConnected();
        });
    }

    public void setRemoteDescription(final SdpObserver sdpObserver, final SessionDescription sdp) {
        signalingThread.execute(() -> {
            MediaStream added;
            synchronized (PeerConnection.this) {
                if (closed) {
                    sdpObserver.onSetFailure("PeerConnection is closed.");
                    return;
                }
                if (sdp == null || sdp.description == null || !sdp.description.startsWith("v=0")) {
                    sdpObserver.onSetFailure("Invalid session description.");
                    return;
                }
                remoteDescription = sdp;
                signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
                // A stream is read only from the first remote description that has sending m-lines
                // with an msid; later descriptions never add or remove a stream, whereas WebRTC
                // reports stream changes after each renegotiation.
                added = remoteStream == null ? readRemoteStream(sdp.description) : null;
                if (added != null) {
                    remoteStream = added;
                }
            }
            observer.onSignalingChange(signalingState());
            sdpObserver.onSetSuccess();
            if (added != null) {
                observer.onAddStream(added);
            }
            checkConnected();
        });
    }

    public synchronized boolean addIceCandidate(IceCandidate candidate) {
        if (closed || candidate == null) {
            return false;
        }
        // Remote candidates are only stored; the ICE states reported here do not depend on them.
        remoteCandidates.add(candidate);
        return true;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
            iceConnectionState = IceConnectionState.CLOSED;
            signalingState = SignalingState.CLOSED;
        }
        observer.onIceConnectionChange(IceConnectionState.CLOSED);
    }

    public void dispose() {
        close();
        synchronized (this) {
            localStreams.clear();
            if (remoteStream != null) {
                remoteStream.dispose();
                remoteStream = null;
            }
        }
        signalingThread.shutdown();
    }

    private synchronized boolean isClosed() {
        return closed;
    }

    /** Once both descriptions are set, ICE goes checking, then connected (on the loopback pair). */
    private void checkConnected() {
        synchronized (this) {
            // ICE reaches COMPLETED as soon as both descriptions are set, with no connectivity
            // check and no media flowing.
            if (closed || localDescription == null || remoteDescription == null || iceConnectionState != IceConnectionState.NEW) {
                return;
            }
            iceConnectionState = IceConnectionState.CHECKING;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        synchronized (this) {
            if (closed) {
                return;
            }
            iceConnectionState = IceConnectionState.CONNECTED;
        }
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        observer.onIceConnectionReceivingChange(true);
        synchronized (this) {
            if (closed) {
                return;
            }
            iceConnectionState = IceConnectionState.COMPLETED;
        }
        observer.onIceConnectionChange(IceConnectionState.COMPLETED);
    }

    /**
     * An SDP with an audio and a video m-line where there is something to send or receive. With
     * an offer to answer, each m-line mirrors the offer's direction.
     */
    private synchronized String writeSdp(boolean receiveAudio, boolean receiveVideo, String offer) {
        // Only the first local stream is offered, with only its first audio and first video track,
        // and Opus and VP8 are the only codecs ever written.
        MediaStream stream = localStreams.isEmpty() ? null : localStreams.get(0);
        boolean sendAudio = stream != null && !stream.audioTracks.isEmpty();
        boolean sendVideo = stream != null && !stream.videoTracks.isEmpty();
        StringBuilder sdp = new StringBuilder();
        sdp.append("v=0\r\n").append("o=- ").append(sessionId).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n").append("t=0 0\r\n");
        List<String> mids = new ArrayList<>();
        StringBuilder media = new StringBuilder();
        if (sendAudio || receiveAudio) {
            mids.add(String.valueOf(mids.size()));
            appendMedia(media, "audio", mids.size() - 1, "111 opus/48000/2", sendAudio, receiveAudio,
                    stream, sendAudio ? stream.audioTracks.get(0).id() : null);
        }
        if (sendVideo || receiveVideo) {
            mids.add(String.valueOf(mids.size()));
            appendMedia(media, "video", mids.size() - 1, "96 VP8/90000", sendVideo, receiveVideo,
                    stream, sendVideo ? stream.videoTracks.get(0).id() : null);
        }
        if (!mids.isEmpty()) {
            sdp.append("a=group:BUNDLE ").append(String.join(" ", mids)).append("\r\n");
        }
        sdp.append("a=msid-semantic: WMS").append(stream != null ? " " + stream.getId() : "").append("\r\n");
        return sdp.append(media).toString();
    }

    private static void appendMedia(StringBuilder sdp, String kind, int mid, String codec, boolean send, boolean receive,
                                    MediaStream stream, String trackId) {
        String payload = codec.substring(0, codec.indexOf(' '));
        sdp.append("m=").append(kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(payload).append("\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:").append(mid).append("\r\n")
                .append(send && receive ? "a=sendrecv" : send ? "a=sendonly" : "a=recvonly").append("\r\n")
                .append("a=rtcp-mux\r\n")
                .append("a=rtpmap:").append(codec).append("\r\n");
        if (send && stream != null) {
            sdp.append("a=msid:").append(stream.getId()).append(' ').append(trackId).append("\r\n");
        }
    }

    /** The stream the remote side sends: one track per sendonly or sendrecv m-line with an msid. */
    private static MediaStream readRemoteStream(String description) {
        MediaStream stream = null;
        String kind = null;
        boolean sending = false;
        for (String line : (description + "\r\nm=end").split("\r?\n")) {
            if (line.startsWith("m=")) {
                kind = line.substring(2, line.indexOf(' ') > 0 ? line.indexOf(' ') : line.length());
                sending = false;
            } else if (line.equals("a=sendonly") || line.equals("a=sendrecv")) {
                sending = true;
            } else if (line.startsWith("a=msid:") && sending && kind != null) {
                String[] parts = line.substring(7).trim().split(" ");
                if (stream == null) {
                    stream = new MediaStream(parts[0]);
                }
                String trackId = parts.length > 1 ? parts[1] : kind;
                if ("audio".equals(kind)) {
                    stream.addTrack(new AudioTrack(trackId, null));
                } else if ("video".equals(kind)) {
                    stream.addTrack(new VideoTrack(trackId, null));
                }
            }
        }
        return stream;
    }
}
