/*
 * Wraps one PeerConnection and serves as both its connection observer and the SDP observer for its
 * offer and answer calls, reporting results to TKMediaEngine under connectionId. The owner must
 * call setPc and setEngine before the exchange starts, because the forwarding methods and
 * callbacks do nothing while pc or engine is null. createOffer leads to onCreateSuccess, which
 * saves the SDP in localSdp and sets it as the local description. The onSetSuccess that follows
 * compares that SDP with the connection's local description and passes it to the engine.
 * setRemoteDescription and addRemoteIceCandidate then feed in the server's side, and close
 * disposes the connection.
 */
package com.velmeren.media;

import org.prinerex.IceCandidate;
import org.prinerex.MediaConstraints;
import org.prinerex.MediaStream;
import org.prinerex.PeerConnection;
import org.prinerex.SdpObserver;
import org.prinerex.SessionDescription;

import thirdpatry.elvishew.xlog.XLog;

/**
 * One peer connection of the room, keyed by its connection id (a user id, or id:screen,
 * id:tksmall, id:media ...). It runs the offer side of the exchange: creates the offer, sets it
 * as local description and hands it to the engine, then takes the server's answer and ICE
 * candidates. It reports its candidates, ICE state and the remote stream to the engine.
 */
public class TKPeerConnection implements PeerConnection.Observer, SdpObserver {

    private static final String TAG = "TKPeerConnection";

    private final String connectionId;
    private final boolean preferIsac;
    private final boolean videoCallEnabled;
    private final boolean preferH264;
    private final TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;
    private final String localId;
    private final boolean isRoomPlayBack;
    /**
     * Null until setPc and again after close; each method that uses it checks for null first, so
     * calls on a closed connection do nothing.
     */
    private PeerConnection pc;
    /**
     * Set only through the package-private setEngine; callbacks that arrive while it is null
     * report nothing to the engine.
     */
    private TKMediaEngine engine;
    private MediaStream mediaStream;
    /**
     * The last SDP passed to onCreateSuccess, kept so onSetSuccess can tell whether the
     * description it reports on is that SDP.
     */
    private SessionDescription localSdp;

    public TKPeerConnection(String connectionId, boolean preferIsac, boolean videoCallEnabled, boolean preferH264,
                            TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters, String localId, boolean isRoomPlayBack) {
        this.connectionId = connectionId;
        this.preferIsac = preferIsac;
        this.videoCallEnabled = videoCallEnabled;
        this.preferH264 = preferH264;
        this.peerConnectionParameters = peerConnectionParameters;
        this.localId = localId;
        this.isRoomPlayBack = isRoomPlayBack;
    }

    public void setPc(PeerConnection pc) {
        this.pc = pc;
    }

    public PeerConnection getPc() {
        return pc;
    }

    void setEngine(TKMediaEngine engine) {
        this.engine = engine;
    }

    public String getConnectionId() {
        return connectionId;
    }

    /** The remote stream once the answer brought one; null before. */
    public MediaStream getMediaStream() {
        return mediaStream;
    }

    public void addLocalStream(MediaStream stream) {
        if (pc != null && stream != null) {
            pc.addStream(stream);
        }
    }

    public void createOffer(MediaConstraints sdpMediaConstraints) {
        if (pc != null) {
            pc.createOffer(this, sdpMediaConstraints);
        }
    }

    public void setRemoteDescription(SessionDescription sdp) {
        if (pc != null) {
            pc.setRemoteDescription(this, sdp);
        }
    }

    public void addRemoteIceCandidate(IceCandidate candidate) {
        if (pc != null) {
            pc.addIceCandidate(candidate);
        }
    }

    /**
     * Disposes pc and clears it so that later calls and callbacks find it null; mediaStream is
     * cleared even when there was no connection.
     */
    public void close() {
        if (pc != null) {
            pc.dispose();
            pc = null;
        }
        mediaStream = null;
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        // Stored before setLocalDescription is issued, because the success callback that call
        // triggers compares against this value.
        localSdp = sdp;
        if (pc != null) {
            pc.setLocalDescription(this, sdp);
        }
    }

    @Override
    public void onSetSuccess() {
        // Reads the field once so that every check below uses the same connection object.
        PeerConnection connection = pc;
        if (connection == null || engine == null) {
            return;
        }
        // The offer goes out once it is the local description and no answer has come yet.
        SessionDescription current = connection.getLocalDescription();
        // Example: after createOffer, setLocalDescription succeeds with no remote description yet,
        // so the offer is sent. When the answer is later applied through setRemoteDescription,
        // this callback runs again, but getRemoteDescription is no longer null, so nothing is sent
        // a second time.
        if (localSdp != null && current != null && current.type == localSdp.type
                && localSdp.description.equals(current.description) && connection.getRemoteDescription() == null) {
            // The type of the saved SDP chooses the engine call: OFFER goes to onLocalSdpOffer and
            // any other type goes to onLocalSdpAnswer.
            if (localSdp.type == SessionDescription.Type.OFFER) {
                engine.onLocalSdpOffer(localSdp.description, connectionId);
            } else {
                engine.onLocalSdpAnswer(localSdp.description, connectionId);
            }
        }
    }

    @Override
    public void onCreateFailure(String error) {
        XLog.i("createOffer failed " + connectionId + " " + error, TAG, 0);
        // Creation failures and set failures both end in the same engine error call, carrying the
        // library's error text.
        if (engine != null) {
            engine.onPeerConnectionError(connectionId, error);
        }
    }

    @Override
    public void onSetFailure(String error) {
        XLog.i("setDescription failed " + connectionId + " " + error, TAG, 0);
        if (engine != null) {
            engine.onPeerConnectionError(connectionId, error);
        }
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState newState) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        if (engine != null) {
            engine.onIceConnectionChange(newState, connectionId);
        }
    }

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        if (engine != null) {
            engine.onLocalIceCandidate(candidate, connectionId);
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onAddStream(MediaStream stream) {
        // Saved before the engine is told, so getMediaStream already returns this stream inside
        // onRemoteStreamAdded.
        mediaStream = stream;
        if (engine != null) {
            engine.onRemoteStreamAdded(this, stream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        // Compared by reference, so the removal of some other stream leaves the saved one in
        // place.
        if (mediaStream == stream) {
            mediaStream = null;
        }
    }

    @Override
    public void onRenegotiationNeeded() {
    }
}
