/*
 * Coordinates local capture, per-stream peer connections and rendering for an Observer. Most work
 * that touches the factory, tracks or connections is queued on one LooperExecutor, so initialize
 * must come first: it builds the factory and the two managers, and until then most calls return
 * early, do nothing or report an error. Connections are keyed by id strings whose suffixes pick
 * the stream kind (":screen", ":tksmall", ":media", ":file"). Renderers are registered per id in a
 * map, with "" for the local camera, so they can attach when a track appears later. Callbacks from
 * connections and from MediaResourceManager (through FrameCallback) are translated and forwarded
 * to the Observer.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;

import com.velmeren.media.entity.IceState;
import com.velmeren.media.entity.RtcStats;
import com.velmeren.media.entity.TKAudioFrame;
import com.velmeren.media.entity.TKIceCandidate;
import com.velmeren.media.entity.TK_AUDIO_STATE;
import com.velmeren.media.entity.TK_VIDEO_STATE;
import com.velmeren.room.entity.TKAppScene;
import com.velmeren.room.entity.TKBaseStatsReport;
import com.velmeren.room.entity.TKVideoMirrorMode;
import com.velmeren.utils.LooperExecutor;
import com.velmeren.utils.RoomMediaUtils;

import org.prinerex.AudioTrack;
import org.prinerex.EglBase;
import org.prinerex.IceCandidate;
import org.prinerex.MediaConstraints;
import org.prinerex.MediaStream;
import org.prinerex.PeerConnection;
import org.prinerex.PeerConnectionFactory;
import org.prinerex.RendererCommon;
import org.prinerex.SessionDescription;
import org.prinerex.SurfaceViewRenderer;
import org.prinerex.VideoFrame;
import org.prinerex.VideoSink;
import org.prinerex.VideoTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import thirdpatry.elvishew.xlog.XLog;

/**
 * The room's media engine: the local camera, microphone and screen (through
 * MediaResourceManager), one peer connection per published or subscribed stream (through
 * PeerConnectionResourceManager), the offer/answer/candidate exchange, and which renderer shows
 * which stream. Results go to its Observer (the room manager).
 */
public class TKMediaEngine implements FrameCallback {

    private static final String TAG = "TKMediaEngine";

    /** Set by the room from the room's configuration before media starts. */
    public static boolean disableEncryption = false;
    private static int audioSource = 7;

    /** What the engine tells the room. */
    public interface Observer {
        /**
         * Called from the initialize task once the factory and both managers exist.
         */
        void onInitialize();

        /**
         * Called instead of onInitialize when building the factory or managers throws a
         * RuntimeException.
         */
        void onInitMediaEngineError();

        /**
         * Sent from the close task after connections, media, factory and EGL context are released
         * and the recorder is stopped.
         */
        void onClose();

        void onLocalSdpOfferGenerated(String sdp, String connectionId);

        void onLocalSdpAnswerGenerated(String sdp, String connectionId);

        void onIceCandidate(TKIceCandidate candidate, String connectionId);

        void onIceStatusChanged(IceState state, String connectionId);

        void onPeerConnectionError(String error);

        void onMediaError(int error, String message);

        void onRecordError(int error, String message);

        void onRecordWarning(int warning, String message);

        void cameraError(int type, String message);

        void cameraWarning(int type, String message);

        void cameraLost(String message);

        void onCapturerStarted();

        void onCapturerStopped();

        void onStartLocalCamera();

        void onVideoDeviceStateChanged(String cameraName, int state);

        /**
         * mediaType is 103, 102 or 101 for ids ending in :media, :screen or :file, otherwise 0.
         * Width and height are the engine's configured local video size.
         */
        void onFirstVideoFrame(String connectionId, int mediaType, int width, int height);

        void onFirstAudioFrame(String connectionId);

        void onAudioStateChange(String connectionId, TK_AUDIO_STATE state);

        void onVideoStateChange(String connectionId, TK_VIDEO_STATE state);

        /**
         * The id is found from the order in which remote audio streams were added; see
         * onWebRtcAudioVolume.
         */
        void onAudioVolume(String connectionId, int volume);

        void onLocalAudioVolume(int volume);

        void onPlayOutAudioLowVolume(int volume);

        boolean onCaptureAudioFrame(TKAudioFrame frame, String channelId, int traceId);

        boolean onCaptureVideoFrame(VideoFrame frame);

        boolean onRenderVideoFrame(VideoFrame frame, String connectionId, int type);

        boolean onRenderAudioFrame(TKAudioFrame frame, String connectionId, int ssrc);

        void onComplete(ArrayList<TKBaseStatsReport> reports, String connectionId, HashMap<String, Object> trace);

        void onSendNetState(RtcStats stats);

        void onUdpConnectionChange(HashMap<String, Object> data);
    }

    /** The peer connection settings: codecs, local video size and rate, audio processing. */
    public static class NBMPeerConnectionParameters {
        /**
         * All fields are public and mutable. The engine edits videoWidth, videoHeight and videoFps
         * in place on the one instance it also hands to both managers.
         */
        public boolean videoCallEnabled;
        public boolean loopback;
        public int videoWidth;
        public int videoHeight;
        public int videoFps;
        public int videoStartBitrate;
        public String videoCodec;
        public boolean videoCodecHwAcceleration;
        public int audioStartBitrate;
        public String audioCodec;
        public boolean noAudioProcessing;
        public boolean cpuOveruseDetection;

        public NBMPeerConnectionParameters(boolean videoCallEnabled, boolean loopback, int videoWidth, int videoHeight,
                                           int videoFps, int videoStartBitrate, String videoCodec, boolean videoCodecHwAcceleration,
                                           int audioStartBitrate, String audioCodec, boolean noAudioProcessing, boolean cpuOveruseDetection) {
            this.videoCallEnabled = videoCallEnabled;
            this.loopback = loopback;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.videoStartBitrate = videoStartBitrate;
            this.videoCodec = videoCodec;
            this.videoCodecHwAcceleration = videoCodecHwAcceleration;
            this.audioStartBitrate = audioStartBitrate;
            this.audioCodec = audioCodec;
            this.noAudioProcessing = noAudioProcessing;
            this.cpuOveruseDetection = cpuOveruseDetection;
        }
    }

    /** ICE servers of a connection (none: candidates come through the room's signaling). */
    public static class SignalingParameters {
        public final List<PeerConnection.IceServer> iceServers;
        /**
         * The engine's createPeerConnection passes true for published and subscribed connections
         * alike.
         */
        public final boolean initiator;

        public SignalingParameters(List<PeerConnection.IceServer> iceServers, boolean initiator) {
            this.iceServers = iceServers;
            this.initiator = initiator;
        }
    }

    private final TKMediaConfiguration configuration;
    private final Context context;
    private final Observer observer;
    /**
     * 1 picks H264 and 2 picks VP9; any other value keeps the configured codec.
     */
    private final int videoCodecType;
    private boolean useAgc;
    private final NBMPeerConnectionParameters peerConnectionParameters;
    /**
     * Single queue for work on the factory, managers, tracks and connections. initialize starts
     * it, and close asks it to stop after queuing its last task.
     */
    private final LooperExecutor executor = new LooperExecutor();
    /**
     * Views per connection id, with "" for the local camera. Lists made here are
     * CopyOnWriteArrayList, so they can be walked while views are added or removed.
     */
    private final Map<String, List<VideoSink>> renderers = new ConcurrentHashMap<>();
    /**
     * Wanted send bitrate in kbps per connection id, as given to setLocalVideoBitrate.
     */
    private final Map<String, Integer> bitrates = new ConcurrentHashMap<>();
    /**
     * Ids of remote connections in the order their audio arrived; position n here is volume index
     * n + 1. It is guarded by its own monitor because callers' threads change it and the static
     * volume callback reads it.
     */
    private final List<String> remoteAudioOrder = new ArrayList<>();
    private PeerConnectionFactory factory;
    private EglBase eglBase;
    private MediaResourceManager mediaResourceManager;
    private PeerConnectionResourceManager peerConnectionResourceManager;
    /**
     * Empty until setLocalId. It is used to recognise the local camera id and published screen
     * ids.
     */
    private String localId = "";
    private boolean isRoomPlayBack;
    private boolean firstVideo = true;
    private boolean firstAudio = true;
    private boolean insertVideoFrame;
    private boolean insertAudioFrame;
    /**
     * Remembered even before initialize, so remote streams added later start muted or not
     * accordingly.
     */
    private boolean playOutMute;
    private TKAppScene appScene = TKAppScene.TK_APP_SCENE_CALL;
    private TKVideoMirrorMode mirrorMode = TKVideoMirrorMode.TKVideoMirrorModeAuto;
    /**
     * Open PCM output while recording and null otherwise. Every access holds this engine's
     * monitor.
     */
    private FileOutputStream recorder;
    private boolean recorderPaused;

    public TKMediaEngine(TKMediaConfiguration configuration, Context context, Observer observer, int videoCodecType, boolean disableAgc) {
        this.configuration = configuration;
        this.context = context;
        this.observer = observer;
        this.videoCodecType = videoCodecType;
        this.useAgc = !disableAgc;
        TKMediaConfiguration.NBMVideoFormat format = configuration.getReceiverVideoFormat();
        // Example: type 1 gives "H264", 2 gives "VP9", and type 0 with VP8 configured gives "VP8".
        String videoCodec = videoCodecType == 1 ? TKMediaConfiguration.NBMVideoCodec.H264.toString()
                : videoCodecType == 2 ? TKMediaConfiguration.NBMVideoCodec.VP9.toString()
                : configuration.getVideoCodec().toString();
        // Video calls on, loopback off, hardware acceleration on. The bandwidths become the start
        // bitrates, and CPU overuse detection is the negation of maintainResolution, so keeping
        // resolution turns detection off.
        peerConnectionParameters = new NBMPeerConnectionParameters(true, false, format.width, format.height,
                (int) format.frameRate, configuration.getVideoBandwidth(), videoCodec, true,
                configuration.getAudioBandwidth(), configuration.getAudioCodec().toString(), false,
                !configuration.isMaintainResolution());
    }

    /**
     * The field is static, so this changes the value for every engine in the process.
     */
    public static void setAudioSource(int source) {
        audioSource = source;
    }

    /** Volume of an audio track by index (0 the microphone, then remote streams in play order). */
    public static void onWebRtcAudioVolume(TKMediaEngine engine, int index, int value) {
        // A null engine drops the report.
        if (engine == null) {
            return;
        }
        if (index == 0) {
            engine.observer.onLocalAudioVolume(value);
            return;
        }
        String connectionId;
        synchronized (engine.remoteAudioOrder) {
            // Index n maps to remoteAudioOrder[n - 1]. With order [a, b], index 2 reports b, while
            // index 3 finds nothing and is dropped.
            connectionId = index - 1 < engine.remoteAudioOrder.size() ? engine.remoteAudioOrder.get(index - 1) : null;
        }
        if (connectionId != null) {
            engine.observer.onAudioVolume(connectionId, value);
        }
    }

    /**
     * Sets the static flag, which affects every engine in the process, not only this one.
     */
    public void disableEncryption() {
        disableEncryption = true;
    }

    /**
     * Only records the scene; setLocalVideoBitrate also overwrites it.
     */
    public void InitializeFieldTrials(TKAppScene scene) {
        appScene = scene;
    }

    /**
     * The id is also pushed into the connection manager when that manager exists. Before
     * initialize, the stored id is handed over when the manager is built.
     */
    public void setLocalId(String localId) {
        this.localId = localId;
        if (peerConnectionResourceManager != null) {
            peerConnectionResourceManager.setLocalId(localId);
        }
    }

    /**
     * Read only in initialize, where it is passed to the connection manager; later changes do not
     * reach an existing manager.
     */
    public void setRoomIsPlayBack(boolean isRoomPlayBack) {
        this.isRoomPlayBack = isRoomPlayBack;
    }

    public NBMPeerConnectionParameters getPeerConnectionParameters() {
        return peerConnectionParameters;
    }

    /**
     * Edits the shared parameters in place, then asks the local media manager, if built, to
     * rebuild its video source at the new size.
     */
    public void setPeerConnectionParameters(int width, int height) {
        peerConnectionParameters.videoWidth = width;
        peerConnectionParameters.videoHeight = height;
        if (mediaResourceManager != null) {
            mediaResourceManager.resetVideoSource(width, height);
        }
    }

    /** Makes the factory and the local media and connection managers, then tells onInitialize. */
    public void initialize() {
        executor.requestStart();
        // Everything below runs in the queued task, so callers learn the outcome only through
        // onInitialize or onInitMediaEngineError.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    factory = new PeerConnectionFactory();
                    // Reuses the EGL context that initRenderer may already have made, so views set
                    // up earlier share it with local capture.
                    if (eglBase == null) {
                        eglBase = EglBase.create();
                    }
                    // The manager gets the same parameters object, the executor and this engine as
                    // its FrameCallback, so camera and audio events come back through the
                    // overrides at the end of this class.
                    mediaResourceManager = new MediaResourceManager(peerConnectionParameters, executor, factory, context,
                            eglBase.getEglBaseContext(), configuration.isMaintainResolution(), TKMediaEngine.this);
                    mediaResourceManager.createMediaConstraints();
                    peerConnectionResourceManager = new PeerConnectionResourceManager(factory, peerConnectionParameters,
                            executor, localId, isRoomPlayBack);
                } catch (RuntimeException e) {
                    // A failure part way leaves the fields assigned so far, such as the factory,
                    // in place. The error callback is sent and onInitialize is not.
                    XLog.e("initialize failed " + e, TAG, 0);
                    observer.onInitMediaEngineError();
                    return;
                }
                observer.onInitialize();
            }
        });
    }

    /** Stops everything: connections, local media, the factory; tells onClose. */
    public void close(final boolean releaseRenderers) {
        // Connections close before local media, and both go before the factory that built them is
        // disposed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionResourceManager != null) {
                    peerConnectionResourceManager.closeAllConnections();
                }
                if (mediaResourceManager != null) {
                    mediaResourceManager.close();
                    mediaResourceManager.setLocalMediaIsStart(false);
                }
                // With releaseRenderers false the registered views survive, so tracks made later
                // can pick them up again.
                if (releaseRenderers) {
                    renderers.clear();
                }
                if (factory != null) {
                    factory.dispose();
                    factory = null;
                }
                if (eglBase != null) {
                    eglBase.release();
                    eglBase = null;
                }
                // Any open recording file is closed as well.
                mp3RecorderStopRecord();
                observer.onClose();
            }
        });
        executor.requestStop();
    }

    public boolean audioAuthorized() {
        return RoomMediaUtils.checkAudioPermission(context);
    }

    public boolean videoAuthorized() {
        return RoomMediaUtils.checkVideoPermission(context);
    }

    public String[] getDeviceNames() {
        // Before initialize these return an empty array and an empty name.
        return mediaResourceManager == null ? new String[0] : mediaResourceManager.getDeviceNames();
    }

    public String getDefaultCameraName() {
        return mediaResourceManager == null ? "" : mediaResourceManager.getDefaultCameraName();
    }

    public void startLocalMedia() {
        // The start flag is set on the caller's thread before the task is queued, so a second call
        // that arrives before the task runs returns here instead of building a second stream.
        if (mediaResourceManager == null || mediaResourceManager.isLocalMediaStart()) {
            return;
        }
        mediaResourceManager.setLocalMediaIsStart(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                mediaResourceManager.createLocalMediaStream(eglBase == null ? null : eglBase.getEglBaseContext());
                // Views registered under "" before the local track existed get it now.
                attachLocalRenderers();
                observer.onStartLocalCamera();
            }
        });
    }

    public void stopLocalMedia() {
        if (mediaResourceManager == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (mediaResourceManager != null) {
                    mediaResourceManager.close();
                    mediaResourceManager.setLocalMediaIsStart(false);
                }
            }
        });
    }

    public void stopLocalAudioTrack() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopLocalAudioTrack();
        }
    }

    public void startLocalSmallMedia() {
        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    mediaResourceManager.createLocalSmallStream();
                }
            });
        }
    }

    /**
     * Stops the small audio track and the secondary video source right on the caller's thread,
     * while startLocalSmallMedia queues its work.
     */
    public void stopLocalSmallMedia() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopLocalSmallAudioTrack();
            mediaResourceManager.stopVideoSourceEx();
        }
    }

    public void startScreenMedia(final Intent mediaProjectionData) {
        if (mediaResourceManager != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    mediaResourceManager.createScreenStream(eglBase == null ? null : eglBase.getEglBaseContext(), mediaProjectionData);
                }
            });
        }
    }

    /**
     * Runs on the caller's thread, while startScreenMedia queues on the executor.
     */
    public void stopScreenMedia() {
        if (mediaResourceManager != null) {
            mediaResourceManager.stopScreenVideoSource();
        }
    }

    public void refreshVideoSource() {
        if (mediaResourceManager != null) {
            mediaResourceManager.refreshVideoSource();
        }
    }

    public void enableLocalAudio(boolean enable) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setLocalAudioEnabled(enable);
        }
    }

    public void enableLocalVideo(boolean enable) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setLocalVideoEnabled(enable);
        }
    }

    public void enableLocalSmallAudio(boolean enable) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setLocalSmallAudioTrack(enable);
        }
    }

    /**
     * Unlike its neighbours, this queues even before initialize; the null check happens inside the
     * task.
     */
    public void enableLocalSmallVideo(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                VideoTrack track = mediaResourceManager == null ? null : mediaResourceManager.getLocalVideoTrackEx();
                if (track != null) {
                    track.setEnabled(enable);
                }
            }
        });
    }

    public boolean localAudioEnabled() {
        return mediaResourceManager != null && mediaResourceManager.getLocalAudioEnabled();
    }

    public boolean localVideoEnabled() {
        return mediaResourceManager != null && mediaResourceManager.getLocalVideoEnabled();
    }

    /**
     * The flag is kept here and passed to the local media manager when it exists. A manager built
     * later by initialize does not receive the stored value from here.
     */
    public void enableInsertVideoFrame(boolean enable) {
        insertVideoFrame = enable;
        if (mediaResourceManager != null) {
            mediaResourceManager.enableInsertVideoFrame(enable);
        }
    }

    public void enableInsertAudioFrame(boolean enable) {
        insertAudioFrame = enable;
    }

    public void setUseAGC(boolean useAgc) {
        this.useAgc = useAgc;
    }

    /**
     * Before initialize the values go into the shared parameters, which the local media manager
     * receives when it is built; afterwards the manager applies them itself.
     */
    public void setVideoProfile(int width, int height, int fps) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setVideoProfile(width, height, fps);
        } else {
            peerConnectionParameters.videoWidth = width;
            peerConnectionParameters.videoHeight = height;
            peerConnectionParameters.videoFps = fps;
        }
    }

    /**
     * Does nothing before initialize; the small profile is not stored for later.
     */
    public void setSmallVideoProfile(int width, int height, int fps) {
        if (mediaResourceManager != null) {
            mediaResourceManager.setSmallVideoProfile(width, height, fps);
        }
    }

    /** The send bitrate (kbps) wanted for a published connection. */
    public void setLocalVideoBitrate(String connectionId, int maxKbps, TKAppScene scene) {
        // A later call for the same id replaces the earlier rate, and the scene is overwritten
        // each time.
        bitrates.put(connectionId, maxKbps);
        appScene = scene;
    }

    public void setLocalVideoMirrorMode(TKVideoMirrorMode mode) {
        mirrorMode = mode;
        // Re-applies the mode to local views already shown. Views attached later get it in
        // attachRendererToPeer.
        List<VideoSink> local = renderers.get("");
        if (local != null) {
            for (VideoSink sink : local) {
                applyMirror(sink);
            }
        }
    }

    private void applyMirror(VideoSink sink) {
        // Only SurfaceViewRenderer views can mirror; other sinks, and calls before initialize, are
        // ignored.
        if (!(sink instanceof SurfaceViewRenderer) || mediaResourceManager == null) {
            return;
        }
        // Mirror when the mode is Enable, or when it is Auto and the front camera is in use. Auto
        // with the back camera gives no mirror, and any other mode gives none.
        boolean front = mediaResourceManager.getCurrentCameraPosition() == MediaResourceManager.NBMCameraPosition.FRONT;
        ((SurfaceViewRenderer) sink).setMirror(mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeEnable
                || (mirrorMode == TKVideoMirrorMode.TKVideoMirrorModeAuto && front));
    }

    public void selectCameraPosition(boolean isFront) {
        if (mediaResourceManager != null) {
            mediaResourceManager.selectCameraPosition(isFront ? MediaResourceManager.NBMCameraPosition.FRONT
                    : MediaResourceManager.NBMCameraPosition.BACK);
        }
    }

    public void switchCameraByName(String name) {
        if (mediaResourceManager != null) {
            mediaResourceManager.switchCamera(name);
        }
    }

    public boolean isCameraZoomSupported() {
        return mediaResourceManager != null && mediaResourceManager.isCameraZoomSupported();
    }

    public float getCameraMaxZoomFactor() {
        return mediaResourceManager == null ? -1.0f : mediaResourceManager.getCameraMaxZoomFactor();
    }

    public boolean setCameraZoomFactor(float factor) {
        return mediaResourceManager != null && mediaResourceManager.setCameraZoomFactor(factor);
    }

    public boolean isFirstVideo() {
        return firstVideo;
    }

    public void setFirstVideo(boolean firstVideo) {
        this.firstVideo = firstVideo;
    }

    public void setFirstAudio(boolean firstAudio) {
        this.firstAudio = firstAudio;
    }

    // ---- peer connections ----

    public TKPeerConnection getConnection(String connectionId) {
        return peerConnectionResourceManager == null ? null : peerConnectionResourceManager.getConnection(connectionId);
    }

    /**
     * Returns an existing connection for the id unchanged, even if isLocal differs. Otherwise it
     * makes one with no ICE servers, so remote candidates come only through addRemoteIceCandidate.
     * Returns null before initialize.
     */
    public TKPeerConnection createPeerConnection(String connectionId, boolean isLocal, boolean audio, boolean video) {
        if (peerConnectionResourceManager == null || mediaResourceManager == null) {
            return null;
        }
        TKPeerConnection connection = peerConnectionResourceManager.getConnection(connectionId);
        if (connection != null) {
            return connection;
        }
        connection = peerConnectionResourceManager.createPeerConnection(
                new SignalingParameters(new LinkedList<PeerConnection.IceServer>(), true),
                mediaResourceManager.getPcConstraints(), connectionId, isLocal);
        connection.setEngine(this);
        return connection;
    }

    /**
     * Makes (or reuses) the connection and creates its offer: a published connection sends the
     * local stream of its kind (camera, small stream, screen), a subscribed one asks to receive
     * audio and/or video.
     */
    public void generateOffer(final String connectionId, final boolean isLocal, final boolean audio, final boolean video) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor after earlier queued work, such as initialize.
                TKPeerConnection connection = createPeerConnection(connectionId, isLocal, audio, video);
                if (connection == null) {
                    observer.onPeerConnectionError("no connection for " + connectionId);
                    return;
                }
                MediaConstraints constraints = new MediaConstraints();
                // && binds tighter than ||: publish when isLocal, or when the id ends with :screen
                // and starts with localId. With localId "u1", "u1:screen" publishes and
                // "u2:screen" subscribes; while localId is empty, every :screen id matches.
                if (isLocal || connectionId.endsWith(":screen") && connectionId.startsWith(localId)) {
                    connection.addLocalStream(localStream(connectionId, audio, video));
                    // A publisher only sends, so it declines to receive both kinds.
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "false"));
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"));
                } else {
                    // A subscriber asks only for the kinds it wants. For example, audio true and
                    // video false give OfferToReceiveAudio "true" and OfferToReceiveVideo "false".
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", String.valueOf(audio)));
                    constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", String.valueOf(video)));
                }
                connection.createOffer(constraints);
            }
        });
    }

    /**
     * Needs the factory, so it works only after initialize. The stream label is the connection id.
     */
    private MediaStream localStream(String connectionId, boolean audio, boolean video) {
        MediaStream stream = factory.createLocalMediaStream(connectionId);
        // A screen stream carries only the screen video track. The audio and video flags are not
        // consulted, and with no screen track the stream is empty.
        if (connectionId.endsWith(":screen")) {
            if (mediaResourceManager.getScreenVideoTrack() != null) {
                stream.addTrack(mediaResourceManager.getScreenVideoTrack());
            }
            return stream;
        }
        // Ids ending in :tksmall take the small audio track and the secondary video track; all
        // others take the main microphone and camera tracks. Missing tracks and false flags are
        // left out, so the stream may be empty.
        boolean small = connectionId.endsWith(":tksmall");
        AudioTrack audioTrack = small ? mediaResourceManager.getLocalSmallAudioTrack() : mediaResourceManager.getLocalAudioTrack();
        VideoTrack videoTrack = small ? mediaResourceManager.getLocalVideoTrackEx() : mediaResourceManager.getLocalVideoTrack();
        if (audio && audioTrack != null) {
            stream.addTrack(audioTrack);
        }
        if (video && videoTrack != null) {
            stream.addTrack(videoTrack);
        }
        return stream;
    }

    /**
     * The answer is applied on the executor; an unknown id is ignored without a report.
     */
    public void processAnswer(final SessionDescription answer, final String connectionId, String streamId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TKPeerConnection connection = getConnection(connectionId);
                if (connection != null) {
                    connection.setRemoteDescription(answer);
                }
            }
        });
    }

    public void addRemoteIceCandidate(final TKIceCandidate candidate, final String connectionId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TKPeerConnection connection = getConnection(connectionId);
                if (connection != null) {
                    // Argument order differs between the two candidate types. IceCandidate takes
                    // sdpMid, index, sdp, while onLocalIceCandidate builds TKIceCandidate as sdp,
                    // sdpMid, index.
                    connection.addRemoteIceCandidate(new IceCandidate(candidate.sdpMid, candidate.sdpLineIndex, candidate.sdp));
                }
            }
        });
    }

    public void closeConnection(final String connectionId) {
        // The audio order is updated at once on the caller's thread, so volume indexes after this
        // id shift down: with [a, b, c], closing b makes index 2 report c.
        synchronized (remoteAudioOrder) {
            remoteAudioOrder.remove(connectionId);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionResourceManager != null) {
                    peerConnectionResourceManager.closeConnection(connectionId);
                }
            }
        });
    }

    /** Closes the connections of a user: its own id and every id:suffix. */
    public void deleteConnection(String userId) {
        if (peerConnectionResourceManager == null) {
            return;
        }
        // Iterates a copy of the connection list, so closing connections does not change the list
        // being walked.
        for (TKPeerConnection connection : new ArrayList<>(peerConnectionResourceManager.getConnections())) {
            String id = connection.getConnectionId();
            // The ":" suffix test leaves out ids that merely share a prefix: for user "u1", "u1"
            // and "u1:screen" close but "u10" does not.
            if (id.equals(userId) || id.startsWith(userId + ":")) {
                // Views are taken off the track first, while getConnection can still find the
                // stream; the close itself is queued.
                detachRendererFromPeer(id);
                closeConnection(id);
            }
        }
    }

    /** Closes every connection; after an error the renderers are dropped as well. */
    public void closeAllConnection(final boolean isError) {
        // Every volume index above 0 stops resolving at once.
        synchronized (remoteAudioOrder) {
            remoteAudioOrder.clear();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionResourceManager != null) {
                    peerConnectionResourceManager.closeAllConnections();
                }
                // After an error only the local camera views are kept; every remote view list is
                // dropped.
                if (isError) {
                    List<VideoSink> local = renderers.get("");
                    renderers.clear();
                    if (local != null) {
                        renderers.put("", local);
                    }
                }
            }
        });
    }

    void onLocalSdpOffer(String sdp, String connectionId) {
        observer.onLocalSdpOfferGenerated(sdp, connectionId);
    }

    void onLocalSdpAnswer(String sdp, String connectionId) {
        observer.onLocalSdpAnswerGenerated(sdp, connectionId);
    }

    void onPeerConnectionError(String connectionId, String error) {
        observer.onPeerConnectionError(connectionId + ": " + error);
    }

    void onLocalIceCandidate(IceCandidate candidate, String connectionId) {
        observer.onIceCandidate(new TKIceCandidate(candidate.sdp, candidate.sdpMid, candidate.sdpMLineIndex), connectionId);
    }

    void onIceConnectionChange(PeerConnection.IceConnectionState state, String connectionId) {
        // IceState.valueOf throws IllegalArgumentException unless IceState has a constant with
        // each state's name.
        observer.onIceStatusChanged(IceState.valueOf(state.name()), connectionId);
        // Connected, a subscribed stream's remote tracks give their first frames (the room knows the stream as completed by now).
        TKPeerConnection connection = state == PeerConnection.IceConnectionState.COMPLETED ? getConnection(connectionId) : null;
        MediaStream stream = connection == null ? null : connection.getMediaStream();
        if (stream != null && !stream.videoTracks.isEmpty()) {
            // The media type comes from the id's suffix (:media 103, :screen 102, :file 101,
            // otherwise 0). The size reported is the configured local width and height, not one
            // read from a frame.
            observer.onFirstVideoFrame(connectionId, connectionId.endsWith(":media") ? 103 : connectionId.endsWith(":screen") ? 102
                    : connectionId.endsWith(":file") ? 101 : 0, peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight);
        }
        if (stream != null && !stream.audioTracks.isEmpty()) {
            observer.onFirstAudioFrame(connectionId);
        }
    }

    /**
     * Only the first audio track and the first video track are used.
     */
    void onRemoteStreamAdded(TKPeerConnection connection, MediaStream stream) {
        String connectionId = connection.getConnectionId();
        if (!stream.audioTracks.isEmpty()) {
            synchronized (remoteAudioOrder) {
                // A repeated add for the same id keeps its first position.
                if (!remoteAudioOrder.contains(connectionId)) {
                    remoteAudioOrder.add(connectionId);
                }
            }
            // A stream that arrives while play-out is muted starts disabled.
            stream.audioTracks.get(0).setEnabled(!playOutMute);
        }
        // Views registered before the stream arrived are attached now; views registered later
        // attach through attachRendererToPeer.
        List<VideoSink> sinks = renderers.get(connectionId);
        if (sinks != null && !stream.videoTracks.isEmpty()) {
            for (VideoSink sink : sinks) {
                stream.videoTracks.get(0).addSink(sink);
            }
        }
    }

    // ---- audio playout ----

    public void playAudio(String connectionId) {
        // Enables the stream's audio unless play-out is muted, so this cannot override
        // setPlayOutMute.
        if (peerConnectionResourceManager != null) {
            peerConnectionResourceManager.setEnableRemoteStreamAudio(connectionId, !playOutMute);
        }
    }

    public void setRemoteAudioVolume(String connectionId, double volume) {
        if (peerConnectionResourceManager != null) {
            peerConnectionResourceManager.setRemoteStreamAudioVolume(connectionId, volume);
        }
    }

    /** Mutes or unmutes every remote stream's audio; 0, or -1 before initialize. */
    public int setPlayOutMute(boolean mute) {
        // The flag is stored even when -1 is returned, so streams added after initialize still
        // honour it.
        playOutMute = mute;
        if (peerConnectionResourceManager == null) {
            return -1;
        }
        for (TKPeerConnection connection : peerConnectionResourceManager.getConnections()) {
            peerConnectionResourceManager.setEnableRemoteStreamAudio(connection.getConnectionId(), !mute);
        }
        return 0;
    }

    // ---- renderers ----

    public void initRenderer(SurfaceViewRenderer renderer) {
        // Creates the shared EGL context on first use. initialize then reuses it, and close
        // releases it, so the next call makes a new one.
        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        renderer.init(eglBase.getEglBaseContext(), null);
    }

    /** Shows a connection's video ("" = the local camera) in the renderer. */
    public void attachRendererToPeer(final Object renderer, final String connectionId, final RendererCommon.ScalingType mode, int type) {
        // Objects that are not VideoSinks are ignored.
        if (!(renderer instanceof VideoSink)) {
            return;
        }
        final VideoSink sink = (VideoSink) renderer;
        if (renderer instanceof SurfaceViewRenderer && mode != null) {
            ((SurfaceViewRenderer) renderer).setScalingType(mode);
        }
        // A view shows one stream at a time, so it is first removed from every other id's list and
        // track.
        cleanViewFromTrack(renderer);
        // Registration happens on the caller's thread, so views added before the track exists are
        // picked up by startLocalMedia or onRemoteStreamAdded.
        List<VideoSink> sinks = renderers.get(connectionId);
        if (sinks == null) {
            sinks = new CopyOnWriteArrayList<>();
            renderers.put(connectionId, sinks);
        }
        sinks.add(sink);
        // Attaching to the track is queued on the executor, after any pending track creation.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                VideoTrack track = videoTrackOf(connectionId);
                if (track != null) {
                    track.addSink(sink);
                }
                // Only views under "" get the mirror setting.
                if (connectionId.isEmpty()) {
                    applyMirror(sink);
                }
            }
        });
    }

    private VideoTrack videoTrackOf(String connectionId) {
        // Both "" and the local id resolve to the camera track. Other ids give the first video
        // track of the connection's stream, or null when there is no connection, stream or video
        // track.
        if (connectionId.isEmpty() || connectionId.equals(localId)) {
            return mediaResourceManager == null ? null : mediaResourceManager.getLocalVideoTrack();
        }
        TKPeerConnection connection = getConnection(connectionId);
        MediaStream stream = connection == null ? null : connection.getMediaStream();
        return stream == null || stream.videoTracks.isEmpty() ? null : stream.videoTracks.get(0);
    }

    /**
     * Runs on the executor from startLocalMedia, right after the local track is made.
     */
    private void attachLocalRenderers() {
        List<VideoSink> sinks = renderers.get("");
        VideoTrack track = videoTrackOf("");
        if (sinks != null && track != null) {
            for (VideoSink sink : sinks) {
                track.addSink(sink);
                applyMirror(sink);
            }
        }
    }

    /**
     * Runs on the caller's thread. The list leaves the map first, then its views are taken off the
     * track if the track can still be found.
     */
    public void detachRendererFromPeer(String connectionId) {
        final List<VideoSink> sinks = renderers.remove(connectionId);
        if (sinks == null) {
            return;
        }
        final VideoTrack track = videoTrackOf(connectionId);
        if (track != null) {
            for (VideoSink sink : sinks) {
                track.removeSink(sink);
            }
        }
    }

    public void removeRender(String connectionId) {
        detachRendererFromPeer(connectionId);
    }

    /** Takes the view off whatever stream it shows. */
    public void cleanViewFromTrack(Object view) {
        // Walks every id because the view's id is not known. The view is dropped from each list
        // that holds it, as matched by equals, and from that id's track.
        for (Map.Entry<String, List<VideoSink>> entry : renderers.entrySet()) {
            if (entry.getValue().remove(view)) {
                VideoTrack track = videoTrackOf(entry.getKey());
                if (track != null) {
                    track.removeSink((VideoSink) view);
                }
            }
        }
    }

    /** Moves the renderers of one connection to another (e.g. big to small stream). */
    public void switchRender(String fromConnectionId, String toConnectionId) {
        List<VideoSink> sinks = renderers.get(fromConnectionId);
        if (sinks == null) {
            return;
        }
        // Copies the views first, because detachRendererFromPeer removes this list from the map.
        List<VideoSink> moved = new ArrayList<>(sinks);
        detachRendererFromPeer(fromConnectionId);
        for (VideoSink sink : moved) {
            // A null mode keeps each view's scaling type, and each view is attached to the new
            // id's track once that track exists.
            attachRendererToPeer(sink, toConnectionId, null, 0);
        }
    }

    // ---- local audio recording ----

    /** Records the microphone's PCM to the file; 0 when started, -1 when the file can't be made. */
    public int mp3RecorderStartRecord(String filePath, boolean hasAudioCallback, boolean hasPlayCallback) {
        // A second start while recording returns 0 and keeps writing to the first file; the new
        // path is ignored.
        synchronized (this) {
            if (recorder != null) {
                return 0;
            }
            try {
                // When the path can't be opened, FileOutputStream throws FileNotFoundException, an
                // IOException, and no recorder is kept.
                recorder = new FileOutputStream(filePath);
                recorderPaused = false;
                return 0;
            } catch (IOException e) {
                observer.onRecordError(-1, e.toString());
                return -1;
            }
        }
    }

    public synchronized void mp3RecorderPause(boolean pause) {
        // While paused, the file stays open and onLocalAudioData skips writing.
        recorderPaused = pause;
    }

    public synchronized int mp3RecorderStopRecord() {
        // -1 when no recording is open.
        if (recorder == null) {
            return -1;
        }
        // A failing close is only a warning: the recorder is still cleared and 0 returned, so a
        // new recording can start.
        try {
            recorder.close();
        } catch (IOException e) {
            observer.onRecordWarning(-1, e.toString());
        }
        recorder = null;
        return 0;
    }

    // ---- FrameCallback (local media) ----

    @Override
    public void cameraLost(String errorMessage) {
        observer.cameraLost(errorMessage);
    }

    @Override
    public void cameraError(int type, int errorCode) {
        // The numeric code is passed on as its decimal string.
        observer.cameraError(type, String.valueOf(errorCode));
    }

    @Override
    public void cameraWarning(int type, int errorCode) {
        observer.cameraWarning(type, String.valueOf(errorCode));
    }

    @Override
    public void onCapturerStarted() {
        observer.onCapturerStarted();
    }

    @Override
    public void onCapturerStopped() {
        observer.onCapturerStopped();
    }

    @Override
    public void onLocalAudioData(byte[] data, int bitsPerSample, int sampleRate, int channels, int frames) {
        synchronized (this) {
            // Shares the recorder monitor with start, pause and stop, so a write never overlaps
            // the file being closed.
            if (recorder != null && !recorderPaused) {
                try {
                    // The buffer is written as delivered, with no header, so the file holds raw
                    // PCM.
                    recorder.write(data);
                } catch (IOException e) {
                    observer.onRecordWarning(-1, e.toString());
                }
            }
        }
        // Bytes per sample come from bits: 16 bits gives 2. Every frame goes to the observer
        // whether recording is on or not, tagged with localId and trace id 0.
        observer.onCaptureAudioFrame(new TKAudioFrame(data, frames, bitsPerSample / 8, channels, sampleRate), localId, 0);
    }

    @Override
    public void onLocalAudioVolume(int volume) {
        observer.onLocalAudioVolume(volume);
    }
}
