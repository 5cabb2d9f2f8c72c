/*
 * Keeps a registry of TKPeerConnection objects keyed by string id, builds each from a shared
 * PeerConnectionFactory and the codec and playback settings fixed at construction, and closes them
 * one at a time or all together. The map is a ConcurrentHashMap, so it can be read and changed
 * from several threads. Audio enable and volume changes are queued on the LooperExecutor and read
 * the map only when they run. localId is handed to every new TKPeerConnection and decides which
 * entry closeAllConnections closes first.
 */
package com.velmeren.media;

import android.util.Log;

import com.velmeren.utils.LooperExecutor;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import org.prinerex.MediaConstraints;
import org.prinerex.MediaStream;
import org.prinerex.PeerConnection;
import org.prinerex.PeerConnectionFactory;

import thirdpatry.elvishew.xlog.XLog;

/**
 * Peer connection resource manager
 */
final class PeerConnectionResourceManager {
    private static final String TAG = "PCResourceManager";
    private ConcurrentHashMap<String , TKPeerConnection> connections;
    private TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;
    private boolean videoCallEnabled;
    private boolean preferIsac;
    private boolean preferH264;
    private String localId;
    private PeerConnectionFactory factory;
    private LooperExecutor executor;
    private boolean isRoomPlayBack = false;

    /**
     * constructor
     *
     * @param factory
     * @param peerConnectionParameters
     * @param executor
     */
    public PeerConnectionResourceManager(PeerConnectionFactory factory,
                                  TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters, LooperExecutor executor , String localId, boolean isRoomPlayBack) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = factory;
        // peerConnectionParameters is dereferenced here, so it must not be null.
        videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        this.localId = localId;
        this.isRoomPlayBack = isRoomPlayBack;

        // H264 is preferred only when video calls are on and videoCodec equals the H264 enum's
        // string form; with video off the codec setting is ignored.
        preferH264 =
                videoCallEnabled && peerConnectionParameters.videoCodec != null
                        && peerConnectionParameters.videoCodec.equals(TKMediaConfiguration.NBMVideoCodec.H264.toString());
        // The ISAC preference does not depend on videoCallEnabled, and a null audioCodec leaves it
        // false.
        preferIsac = peerConnectionParameters.audioCodec != null
                && peerConnectionParameters.audioCodec.equals(TKMediaConfiguration.NBMAudioCodec.ISAC.toString());
        connections = new ConcurrentHashMap<String, TKPeerConnection>();

    }


    /**
     * close all connection
     */
    public void closeAllConnections() {
        // closeConnection removes the local entry before the loop runs, so that entry is closed
        // first and is not closed a second time below.
        if (connections.containsKey(localId)) {
            closeConnection(localId);
        }

        for (TKPeerConnection tkPeerConnection : connections.values()) {
            tkPeerConnection.close();
        }
        connections.clear();
    }

    /**
     * close peer connection
     *
     * @param userId userId
     */
    public void closeConnection(String userId) {
        // Removing before closing makes an unknown id a no-op, and a second call for the same id
        // does nothing.
        TKPeerConnection tkPeerConnection = connections.remove(userId);
        if (tkPeerConnection != null) {
            tkPeerConnection.close();
        }
    }

    /**
     * create peer connection
     *
     * @param sp               sp
     * @param pcConstraints    pcConstraints
     * @param connectionRoomId connectionRoomId
     * @param isLocal          isLocal
     */
    public TKPeerConnection createPeerConnection(TKMediaEngine.SignalingParameters sp,
                                                 MediaConstraints pcConstraints, String connectionRoomId, boolean isLocal) {
        XLog.i("createPeerConnection connectionId= " + connectionRoomId + " islocal=" + isLocal + " pcConstraints=" + pcConstraints.toString(), TAG, 0);
        // The configuration starts with an empty ICE server list; max bundling and required RTCP
        // multiplexing are set the same way on every connection.
        PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(new LinkedList<>());
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        TKPeerConnection tkPeerConnection = new TKPeerConnection(connectionRoomId, preferIsac,
                videoCallEnabled, preferH264, peerConnectionParameters, localId, isRoomPlayBack);
        // The wrapper is passed to the factory as the observer before it holds the native
        // connection, so setPc must follow to link the two.
        PeerConnection pc = factory.createPeerConnection(rtcConfig, pcConstraints, tkPeerConnection);
        tkPeerConnection.setPc(pc);
        // put replaces any entry already stored under this id, and the replaced object is not
        // closed here.
        connections.put(connectionRoomId, tkPeerConnection);
        Log.d(TAG, "Peer connection created.");
        return tkPeerConnection;
    }


    /**
     * get TKPeerConnection by userId
     *
     * @param userId userId
     */
    public TKPeerConnection getConnection(String userId) {
        // An empty map returns null without a lookup; on a non-empty map a null id makes
        // ConcurrentHashMap throw NullPointerException.
        if (connections.size() == 0)
            return null;
        return connections.get(userId);
    }

    /**
     * Get all TKPeerConnections
     */
    public Collection<TKPeerConnection> getConnections() {
        // The collection is a live view of the map, so later creates and closes show through it.
        return connections.values();
    }

    public void setEnableRemoteStreamAudio(final String streamId, final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the first audio track of the stream is toggled; a connection with no stream
                // or no audio tracks is skipped silently.
                if (connections.get(streamId) != null) {
                    MediaStream ms = connections.get(streamId).getMediaStream();
                    if (ms != null && ms.audioTracks.size() > 0) {
                        ms.audioTracks.get(0).setEnabled(enable);
                        XLog.i("setEnableRemoteStreamAudio setEnable  enable= " + enable + "  streamId = " + streamId, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }
            }
        });
    }

    /**
     * Existing connections keep the localId they were built with; the new value affects later
     * creations and closeAllConnections.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setRemoteStreamAudioVolume(final String streamId, final double volume) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The volume goes only to the first audio track, and only when the executor runs
                // the task, so the entry may have changed since the call.
                if (connections.get(streamId) != null) {
                    MediaStream ms = connections.get(streamId).getMediaStream();
                    if (ms != null && ms.audioTracks.size() > 0) {
                        ms.audioTracks.get(0).setVolume(volume);
                    }
                }
            }
        });
    }

}
