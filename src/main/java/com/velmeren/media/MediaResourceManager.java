/*
 * Keeps the local capture media for one peer-connection session: a camera video track, a
 * screen-share video track and two audio tracks, all built from the injected
 * PeerConnectionFactory. createMediaConstraints fills audioConstraints, which both audio-track
 * builders hand to the factory, and it also turns video off when no camera was counted. The
 * builders and close run on the caller's thread, while the enable toggles and the stop, start and
 * switch requests are posted to the LooperExecutor, so they run in posting order on its thread.
 * Camera callbacks update cameraOpenFailed and report to FrameCallback, and insertVideoFrame
 * decides whether a failing camera is told to insert frames instead. close disposes the capturers,
 * sources, tracks and texture helpers it holds and then clears those fields.
 */
package com.velmeren.media;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AutomaticGainControl;
import android.media.projection.MediaProjection;
import android.view.OrientationEventListener;

import com.velmeren.utils.DeviceUtils;
import com.velmeren.utils.LooperExecutor;
import com.velmeren.utils.RoomMediaUtils;

import java.util.Arrays;
import java.util.HashMap;

import org.prinerex.AudioSource;
import org.prinerex.AudioTrack;
import org.prinerex.Camera1Enumerator;
import org.prinerex.CameraEnumerator;
import org.prinerex.CameraVideoCapturer;
import org.prinerex.EglBase;
import org.prinerex.MediaConstraints;
import org.prinerex.PeerConnectionFactory;
import org.prinerex.ScreenCapturerAndroid;
import org.prinerex.SurfaceTextureHelper;
import org.prinerex.VideoCapturer;
import org.prinerex.VideoSource;
import org.prinerex.VideoTrack;

import thirdpatry.elvishew.xlog.XLog;

/**
 * 媒体资源管理类
 */
final class MediaResourceManager {

    private static final String TAG = "MediaResourceManager";

    private static final int HD_VIDEO_WIDTH = 1280;
    private static final int HD_VIDEO_HEIGHT = 720;
    private static final int MAX_VIDEO_WIDTH = 1280;
    private static final int MAX_VIDEO_HEIGHT = 1280;
    private static final int MAX_VIDEO_FPS = 30;
    /**
     * Ids given to factory.createVideoTrack and createAudioTrack: VIDEO_TRACK_ID for the camera
     * track, AUDIO_TRACK_ID for the main audio track and AUDIO_SMALL_TRACK_ID for the track from
     * createLocalSmallStream.
     */
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";
    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    private static final String VIDEO_SMALL_TRACK_ID = "ARDAMSv0small";
    private static final String AUDIO_SMALL_TRACK_ID = "ARDAMSa0small";

    /**
     * Keys for video MediaConstraints entries; createMediaConstraints adds only the max width and
     * max height keys.
     */
    private static final String MAX_VIDEO_WIDTH_CONSTRAINT = "maxWidth";
    private static final String MIN_VIDEO_WIDTH_CONSTRAINT = "minWidth";
    private static final String MAX_VIDEO_HEIGHT_CONSTRAINT = "maxHeight";
    private static final String MIN_VIDEO_HEIGHT_CONSTRAINT = "minHeight";
    private static final String MAX_VIDEO_FPS_CONSTRAINT = "maxFrameRate";
    private static final String MIN_VIDEO_FPS_CONSTRAINT = "minFrameRate";
    /**
     * Key added to both pcConstraints and sdpMediaConstraints; the audio keys below are switched
     * on or off in audioConstraints by createMediaConstraints.
     */
    protected static final String DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT = "DtlsSrtpKeyAgreement";
    protected static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    protected static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation"; //回音消除
    protected static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter"; //去除额外噪音
    protected static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression"; //背环噪音抑制

    /**
     * When true, the camera error and disconnect callbacks call startInsertFrame on the capturer;
     * set through enableInsertVideoFrame.
     */
    private boolean insertVideoFrame = false;
    /**
     * Requested screen-share frame rate; the source output is capped by getMaxFpsByResolution for
     * the share size, so 10 stays 10 on any screen larger than 320x180 pixels' worth.
     */
    private int screenShareFps = 10;
    /**
     * ANY matches no branch in hasCameraPosition or getDefaultCameraName, so asking for it gives
     * false or "".
     */
    public enum NBMCameraPosition {
        ANY, BACK, FRONT
    };

    /**
     * Its videoWidth, videoHeight and videoFps are rewritten by resetVideoSource and
     * setVideoProfile and read whenever camera capture starts.
     */
    private final TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters;
    /**
     * Queue for the posted tasks; tasks posted in a row run in that order, which
     * refreshVideoSource and resetVideoSource depend on.
     */
    private final LooperExecutor executor;

    private EglBase.Context eglBaseContext;
    private PeerConnectionFactory factory;
    /**
     * Returned by createCapturerVideoTrackEx and getLocalVideoTrackEx and disposed by close.
     */
    private VideoTrack localVideoTrackEx;
    private VideoTrack localVideoTrack;
    private VideoTrack screenVideoTrack;
    private VideoCapturer videoCapturer;
    private ScreenCapturerAndroid screenCapturer;
    private VideoSource videoSource;
    private VideoSource screenVideoSource;
    /**
     * Guards stopVideoSource and startVideoSource so each acts only when capture is in the
     * opposite state.
     */
    private boolean videoSourceStopped;
    /**
     * Set true in the constructor; it is the first enabled state of a new camera track and the
     * value getVideoEnabled reports.
     */
    private boolean renderVideo;
    private boolean videoCallEnabled;
    private AudioTrack localAudioTrack;
    private AudioTrack localSmallAudioTrack;
    private AudioSource audioSource;
    private AudioSource smallAudioSource;
    /**
     * enableLocalAudio starts true and enableLocalVideo starts false, so a camera track from
     * createLocalMediaStream stays disabled until setLocalVideoEnabled(true) runs.
     */
    private boolean enableLocalAudio;
    private boolean enableLocalVideo;

    /**
     * Position the camera pickers look for; switchCameraInternal flips it between FRONT and BACK.
     */
    private NBMCameraPosition currentCameraPosition = NBMCameraPosition.FRONT;
    /**
     * Counted once in the constructor; createMediaConstraints and both createLocalMediaStream
     * overloads read it and do not recount.
     */
    private int numberOfCameras = 0;
    private String currentCameraName;
    private MediaConstraints audioConstraints;
    private MediaConstraints videoConstraints;
    private MediaConstraints pcConstraints;
    private MediaConstraints sdpMediaConstraints;
    boolean mobilenameOnList = true;
    /**
     * Plain flag kept by setLocalMediaIsStart and read by isLocalMediaStart.
     */
    boolean isLocalMediaStarted = false;
    private Context context;
    private CameraEnumerator enumerator;
    private FrameCallback frameCallback;
    private SurfaceTextureHelper surfaceTextureHelper;
    private SurfaceTextureHelper screenSurfaceTextureHelper;
    private int smallWidth = 320;
    private int smallHeight = 240;
    private int smallFps = 10;
    private int currentCameraId;
    private HashMap<String,VideoSource> mtVideoSource = new HashMap<>();
    private HashMap<String,VideoCapturer> mtVideoCapturer = new HashMap<>();
    private HashMap<String,VideoTrack> mtVideoTrack = new HashMap<>();
    /**
     * Disabled and cleared in close.
     */
    OrientationEventListener mOrientationListener;
    /**
     * Set by the camera error and disconnect callbacks, cleared before each open, on the first
     * frame and before a restart; enableInsertVideoFrame reads it.
     */
    private boolean cameraOpenFailed = false;
    /**
     * When true, createMediaConstraints turns googCpuOveruseDetection off.
     */
    private boolean tkMaintainResolution = false;
    private final int screenHLocker = 720;
    /**
     * Reset to 0 when a camera starts opening.
     */
    int counter = 0;
    /**
     * Stores the collaborators and counts camera devices once, giving 0 when the enumerator
     * returns a null name list. Audio and rendering start enabled and local video starts disabled.
     */
    public MediaResourceManager(TKMediaEngine.NBMPeerConnectionParameters peerConnectionParameters, LooperExecutor executor,
                                PeerConnectionFactory pcFactory, Context context, EglBase.Context eglBaseContext, boolean tkMaintainResolution, FrameCallback frameCallback) {
        this.peerConnectionParameters = peerConnectionParameters;
        this.executor = executor;
        this.factory = pcFactory;
        this.context = context;
        this.eglBaseContext = eglBaseContext;
        renderVideo = true;
        videoCallEnabled = peerConnectionParameters.videoCallEnabled;
        enableLocalAudio = true;
        this.frameCallback = frameCallback;
        this.tkMaintainResolution = tkMaintainResolution;

        enumerator = new Camera1Enumerator(false);
        numberOfCameras = enumerator.getDeviceNames() !=null ? enumerator.getDeviceNames().length : 0;
    }

    /**
     * Builds the screen chain in order: texture helper, video source, capturer initialized against
     * the source's observer, output limited to the share size, capture started, then the
     * "screenshare" track. If startCapture throws it returns null with screenVideoSource and
     * screenSurfaceTextureHelper already set, and stopScreenVideoSource or close still dispose
     * them.
     */
    private VideoTrack createCapturerScreenTrack(EglBase.Context rootEglBaseContext,VideoCapturer videoCapturer){

        // Uses its own helper field, apart from the camera's. stopScreenVideoSource decides
        // whether to call stopCapture by checking this field.
        screenSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", rootEglBaseContext);
        screenVideoSource = factory.createVideoSource(true);
        videoCapturer.initialize(screenSurfaceTextureHelper, context, screenVideoSource.getCapturerObserver());

        // Index 0 of the returned pair is the width and index 1 the height.
        int[] shareScreenSize = DeviceUtils.getShareScreenSize(context);
        int screenWidth = shareScreenSize[0];
        int screenHeight = shareScreenSize[1];

        XLog.i("screenShare screenWidth= "+screenWidth+"  screenHeight= "+screenHeight,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        int maxFps = getMaxFpsByResolution(screenWidth,screenHeight);
        XLog.i("screenShare newWidth= "+screenWidth+"  newHeight= "+screenHeight+"  screenShareFps= "+screenShareFps+"  maxFps= "+maxFps,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());

        // The capturer is asked for screenShareFps, but the source's output is limited to the
        // smaller of that and the cap. For 1280x720, 921600 pixels is over 307200, so the cap is
        // 30 and min(10, 30) gives 10.
        screenVideoSource.adaptOutputFormat(screenWidth,screenHeight,screenShareFps<=maxFps?screenShareFps:maxFps);
        try {
            videoCapturer.startCapture(screenWidth,screenHeight,screenShareFps);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        screenVideoTrack = factory.createVideoTrack("screenshare",screenVideoSource);
        screenVideoTrack.setEnabled(true);

        return screenVideoTrack;
    }

    /**
     * Returns the existing camera track if there is one, so a rebuild needs localVideoTrack set to
     * null first, as createLocalMediaStream(String) does. Otherwise it builds helper, source and
     * capturer, then the track. For 320x240, 76800 pixels falls between 43200 and 172800, so the
     * cap is 15 and a requested 30 fps is adapted down to 15.
     */
    private VideoTrack createCapturerVideoTrack(VideoCapturer videoCapturer) {
        if (localVideoTrack != null) {
            return localVideoTrack;
        }
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglBaseContext);
        videoSource = factory.createVideoSource(false);

        int maxFps = getMaxFpsByResolution(peerConnectionParameters.videoWidth,peerConnectionParameters.videoHeight);
        videoSource.adaptOutputFormat(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight,
                peerConnectionParameters.videoFps>maxFps?maxFps:peerConnectionParameters.videoFps);
        XLog.i("createCapturerVideoTrack. videoWidth"+peerConnectionParameters.videoWidth+"videoHeight "+
                peerConnectionParameters.videoHeight+ "videoFps"+peerConnectionParameters.videoFps,TAG,0);
        // A failure to initialize or start is only logged; the track below is still created on the
        // source even if no frames arrive.
        try {
            videoCapturer.initialize(surfaceTextureHelper, context, videoSource.getCapturerObserver());
            videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight, peerConnectionParameters.videoFps);
        } catch (Exception e) {
            XLog.i("createCapturerVideoTrack capturer.startCapture exception,可能导致黑屏 ",TAG,0);
            e.printStackTrace();
        }

        // Marks capture as running so a later stopVideoSource acts.
        videoSourceStopped = false;

        localVideoTrack = factory.createVideoTrack(VIDEO_TRACK_ID, videoSource);
        // First enabled state comes from renderVideo; both createLocalMediaStream overloads then
        // override it with enableLocalVideo.
        localVideoTrack.setEnabled(renderVideo);
        XLog.i("localVideoTrack setEnable createCapturerVideoTrack  enable= "+renderVideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        return localVideoTrack;
    }

    /**
     * Creates nothing; it only returns the current localVideoTrackEx.
     */
    private VideoTrack createCapturerVideoTrackEx(){
            return localVideoTrackEx;
    }

    /**
     * Opens the named camera and replaces any existing camera chain, then builds the main audio
     * track once. The name is not checked against the device list; only its facing is read to set
     * currentCameraPosition. With video off or no cameras it goes straight to the audio step.
     */
    public void createLocalMediaStream(String cameraName) {
        if (factory == null) {
            XLog.i("Peerconnection factory is not created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (videoCallEnabled && numberOfCameras > 0) {
            String[] deviceNames = enumerator.getDeviceNames();
            if(deviceNames != null && deviceNames.length >0){
                currentCameraName = cameraName;
                currentCameraPosition = enumerator.isFrontFacing(currentCameraName)?NBMCameraPosition.FRONT:NBMCameraPosition.BACK;
            } else {
                currentCameraName = null;
            }
            XLog.i("Opening camera: " + currentCameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            // Tears down capturer, helper, source and track before reopening; without clearing
            // localVideoTrack, createCapturerVideoTrack would return the old track on the disposed
            // source.
            if(videoCapturer != null){
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if(surfaceTextureHelper != null){
                surfaceTextureHelper.dispose();
                surfaceTextureHelper = null;
            }
            if(videoSource != null){
                videoSource.dispose();
                videoSource = null;
            }
            if(localVideoTrack != null){
                localVideoTrack.dispose();
                localVideoTrack = null;
            }

            // After the teardown the capturer is null, so this opens the camera whenever a name
            // was set.
            if (currentCameraName != null && videoCapturer == null) {
                canOpenCamera(currentCameraName);
            }

            // canOpenCamera leaves the field null when createCapturer throws, and a null name
            // skips opening, so either case stops here before any audio track is built.
            if (videoCapturer == null) {
                XLog.i("Error while opening camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                return ;
            }
            createCapturerVideoTrack(videoCapturer);
            localVideoTrack.setEnabled(enableLocalVideo);
            XLog.i("localVideoTrack setEnable createLocalMediaStream2  enable= "+enableLocalVideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());

        }
        // The audio track is built only once; an early return here also skips the final log.
        if (localAudioTrack != null) {
            return;
        }
        createLocalAudioTrack(enableLocalAudio);


        XLog.i("createLocalMediaStream Local media stream created "+"cameraName="+cameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Creates the camera capturer for deviceName through the enumerator and stores it in
     * videoCapturer, with a handler that turns camera events into FrameCallback calls and
     * cameraOpenFailed updates. An exception is logged and the field keeps its previous value.
     */
    private void canOpenCamera(String deviceName) {
        XLog.i("openCamera deviceName = " + deviceName, TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());

        try {
            // Cleared before each attempt so failures from an earlier camera do not carry over.
            cameraOpenFailed =false;
            videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                @Override
                public void onCameraError(String s) {
                    XLog.e("onCameraError " + s,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if(frameCallback != null){
                        frameCallback.cameraLost(s);
                    }
                    cameraOpenFailed = true;
                    // Reads the field at callback time, so it acts on whichever capturer is
                    // current then.
                    if(insertVideoFrame) {
                        videoCapturer.startInsertFrame();
                    }

                }

                @Override
                public void onCameraDisconnected() {
                    if(frameCallback != null){
                        frameCallback.cameraLost("onCameraDisconnected");
                    }
                    cameraOpenFailed = true;

                    if(insertVideoFrame) {
                        videoCapturer.startInsertFrame();
                    }
                    XLog.e("TheDeviceMediaState [videoInput] <failed> onCameraDisconnected ", TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onCameraError(int cameraError) {
                    if(frameCallback == null)return;
                    if(cameraError == 2) {
                        frameCallback.cameraError(153, cameraError);
                    } else {
                        frameCallback.cameraWarning(154,  cameraError);
                    }
                    cameraOpenFailed = true;

                    if(insertVideoFrame) {
                        videoCapturer.startInsertFrame();
                    }
                }

                @Override
                public void onCameraFreezed(String s) {
                    XLog.e("TheDeviceMediaState [videoInput] <failed> onCameraFreezed " + s, TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onCameraOpening(String cameraName) {
                    XLog.i("onCameraOpening " + cameraName, TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    counter=0;
                    if(frameCallback != null){
                        frameCallback.onCapturerStarted();
                    }
                }

                @Override
                public void onFirstFrameAvailable() {
                    cameraOpenFailed = false;
                    XLog.i("onFirstFrameAvailable ",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                }

                @Override
                public void onCameraClosed() {
                    if(frameCallback != null){
                        frameCallback.onCapturerStopped();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            XLog.e("canOpenCameraException " + e.toString(), TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * Requires the capturer to be a CameraVideoCapturer; a null field also fails instanceof, so
     * the first check already rejects null.
     */
    private void switchCameraInternal(String cameraName) {
        if (!(videoCapturer instanceof CameraVideoCapturer)) {
            XLog.i("Will not switch camera, video caputurer is not a camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }

        if (!videoCallEnabled || videoCapturer == null) {
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        ((CameraVideoCapturer)videoCapturer).switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {

            }

            @Override
            public void onCameraSwitchError(String s) {
                XLog.i("onCameraSwitchError: " + s,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        });

        // The position is flipped as soon as the request is made, before onCameraSwitchDone or
        // onCameraSwitchError. ANY becomes BACK.
        if (currentCameraPosition == NBMCameraPosition.BACK) {
            currentCameraPosition = NBMCameraPosition.FRONT;
        } else {
            currentCameraPosition = NBMCameraPosition.BACK;
        }
    }

    /**
     * Disposes camera, audio, extra video and screen objects on the caller's thread, not through
     * the executor, then nulls the fields so the getters return null and the builders make new
     * objects.
     */
    public void close() {

        if(videoCapturer != null){
            videoCapturer.dispose();
            videoCapturer = null;
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            surfaceTextureHelper = null;
        }
        if (audioSource != null) {
            audioSource.dispose();
        }
        if (smallAudioSource != null) {
            smallAudioSource.dispose();
        }
        if (localVideoTrackEx != null) {
            localVideoTrackEx.dispose();
        }
        if (videoSource != null) {
            videoSource.dispose();
        }

        if (localVideoTrack != null) {
            localVideoTrack.dispose();
        }
        if (localSmallAudioTrack != null) {
            localSmallAudioTrack.dispose();
        }
        if (localAudioTrack != null) {
            localAudioTrack.dispose();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        // Capture is stopped before the capturer is disposed.
        if (screenCapturer != null) {
            screenCapturer.stopCapture();
            screenCapturer.dispose();
        }

        if (screenVideoSource != null) {
            screenVideoSource.dispose();
        }
        if (screenVideoTrack != null) {
            screenVideoTrack.dispose();
        }
        if (screenSurfaceTextureHelper != null) {
            screenSurfaceTextureHelper.dispose();
            screenSurfaceTextureHelper = null;
        }

        videoCapturer = null;
        localVideoTrackEx = null;
        localVideoTrack = null;
        localAudioTrack = null;
        localSmallAudioTrack = null;
        videoSource = null;
        audioSource = null;
        smallAudioSource = null;
        mOrientationListener = null;
        screenCapturer = null;
        screenVideoSource = null;
        screenVideoTrack = null;
    }

    public MediaConstraints getPcConstraints() {
        return pcConstraints;
    }

    public MediaConstraints getSdpMediaConstraints() {
        return sdpMediaConstraints;
    }

    public AudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }
    public AudioTrack getLocalSmallAudioTrack() {
        return localSmallAudioTrack;
    }

    public VideoTrack getLocalVideoTrack() {
        return localVideoTrack;
    }

    public VideoTrack getLocalVideoTrackEx(){
        return localVideoTrackEx;
    }

    public String getCurrentCameraName() {
        return currentCameraName;
    }

    /**
     * Builds the peer-connection, audio, video and SDP constraint sets. It must run before
     * createLocalAudioTrack or createLocalSmallStream, which pass audioConstraints to the factory.
     */
    public void createMediaConstraints() {
        pcConstraints = new MediaConstraints();

        // Enable DTLS for normal calls and disable for loopback calls.
        if (peerConnectionParameters.loopback) {
            pcConstraints.optional.add(
                    new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "false"));
        } else {
            pcConstraints.optional.add(
                    new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
        }
        XLog.i("createMediaConstraints tkMaintainResolution= "+tkMaintainResolution,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        // CPU overuse detection is turned off when tkMaintainResolution is true and on otherwise.
        pcConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("googCpuOveruseDetection", tkMaintainResolution? "false" : "true"));

        // With no cameras counted, video is turned off here, so both createLocalMediaStream
        // overloads go straight to audio.
        if (numberOfCameras == 0) {
            XLog.i("No camera on device. Switch to audio only call.",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            videoCallEnabled = false;
        }

        audioConstraints = new MediaConstraints();
        videoConstraints = new MediaConstraints();

        // Create audio constraints.
        if (peerConnectionParameters.noAudioProcessing) {
            XLog.i("Disabling audio processing",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
        }

        // Software gain control is requested only when the platform reports no hardware
        // AutomaticGainControl.
        if(AutomaticGainControl.isAvailable()){
            XLog.i("Hardware agc isopen",TAG,0);
        }else{
            XLog.i("Hardware agc no support, open software agc",TAG,0);
            audioConstraints.mandatory.add(
                    new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "true"));
        }

        // Create video constraints.
        videoConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(MAX_VIDEO_WIDTH_CONSTRAINT, "80"));
        // Together these limit the video constraints to 80 wide and 60 high; values are strings as
        // each KeyValuePair holds.
        videoConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair(MAX_VIDEO_HEIGHT_CONSTRAINT, "60"));

        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        // Offers to receive both audio and video, with DTLS-SRTP requested as optional.
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(
                new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        sdpMediaConstraints.optional.add(
                new MediaConstraints.KeyValuePair(DTLS_SRTP_KEY_AGREEMENT_CONSTRAINT, "true"));
    }

    /**
     * Reports renderVideo, not enableLocalVideo.
     */
    public boolean getVideoEnabled() {
        return renderVideo;
    }

    public boolean getLocalAudioEnabled() {
        return enableLocalAudio;
    }

    public boolean getLocalVideoEnabled() {
        return enableLocalVideo;
    }

    /**
     * Checks on the caller's thread and posts the switch; switchCameraInternal checks the capturer
     * again when the task runs.
     */
    public void switchCamera(final String cameraName) {
        if (!videoCallEnabled || videoCapturer == null) {
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled + ". . Number of cameras: " + numberOfCameras,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                switchCameraInternal(cameraName);
            }
        });
    }

    /**
     * Checks on the caller's thread, then posts a task that checks the position again, because an
     * earlier queued switch may already have reached it. Two requests for BACK posted from FRONT:
     * the first switches, and the second finds BACK and does nothing.
     */
    public void selectCameraPosition(final NBMCameraPosition newPosition) {
        if (!videoCallEnabled || videoCapturer == null || !hasCameraPosition(newPosition)) {
            XLog.i("Failed to switch camera. Video: " + videoCallEnabled + " videoCapturer ==null"+(videoCapturer==null)+" !hasCameraPosition(position)"+(!hasCameraPosition(newPosition))+(numberOfCameras),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        if (newPosition != currentCameraPosition) {

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    XLog.i("Switch camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());

                    if (newPosition != currentCameraPosition) {
                        String[] devices = getDeviceNames();
                        // With fewer than two devices there is nothing to switch to, so the
                        // request is dropped.
                        if (devices.length >= 2) {
                            // Picks the next name after the current one, wrapping around. With
                            // ["0","1"] and current "1", (1+1)%2 gives "0"; a name not in the list
                            // gives index -1 and so the first device.
                            int index = Arrays.asList(devices).indexOf(currentCameraName);
                            currentCameraName = devices[(index + 1) % devices.length];
                            switchCameraInternal(currentCameraName);
                        }
                    }
                }
            });
        }
    }

    /**
     * The flag is stored even without a track, so a later createLocalMediaStream builds the audio
     * track with it.
     */
    public void setLocalAudioEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                enableLocalAudio = enable;
                if(localAudioTrack != null) {
                    localAudioTrack.setEnabled(enableLocalAudio);
                    XLog.i("localAudioTrack setEnable setLocalAudioEnabled  enable= "+enableLocalAudio,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }

    /**
     * Stored even without a track, so the next camera track takes this state.
     */
    public void setLocalVideoEnabled(final boolean enable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                enableLocalVideo = enable;
                if(localVideoTrack != null) {
                    localVideoTrack.setEnabled(enableLocalVideo);
                }
            }
        });
    }

    /**
     * Stops camera capture once; an InterruptedException is logged and capture is still marked
     * stopped, so startVideoSource will try to restart it.
     */
    public void stopVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && !videoSourceStopped) {
                    XLog.i("Stop video source.",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        videoCapturer.stopCapture();
                    } catch ( InterruptedException e) {
                        e.printStackTrace();
                        XLog.i("Stop video source exception",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    videoSourceStopped = true;
                }
            }
        });
    }

    /**
     * Tears down the whole screen chain on the executor and nulls its fields, so
     * createScreenStream can build a new one. stopCapture is called only while the helper set up
     * in createCapturerScreenTrack is still present.
     */
    public void stopScreenVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (screenCapturer != null) {
                    XLog.i("Stop screen video source.",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    if(screenSurfaceTextureHelper != null){
                        screenCapturer.stopCapture();
                    }
                    screenCapturer.dispose();
                    screenVideoSource.dispose();
                    if(screenVideoTrack != null){
                        screenVideoTrack.dispose();
                    }
                    if(screenSurfaceTextureHelper != null){
                        screenSurfaceTextureHelper.dispose();
                        screenSurfaceTextureHelper = null;
                    }
                    screenCapturer = null;
                    screenVideoSource = null;
                    screenVideoTrack = null;
                }
            }
        });
    }



    public void stopVideoSourceEx() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Posts stop then start; they run in that order, so a running capture is stopped, marked
     * stopped and then started again with the current parameters.
     */
    public void refreshVideoSource() {
        stopVideoSource();
        startVideoSource();
    }

    /**
     * Restarts a stopped camera with the current width, height and fps. If startCapture throws,
     * createCapturerVideoTrack returns the existing track when one exists, enableLocalVideo is
     * applied again, and capture is marked running either way.
     */
    public void startVideoSource() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (videoCapturer != null && videoSourceStopped) {
                    XLog.i("Restart video source.",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    try {
                        cameraOpenFailed=false;
                        videoCapturer.startCapture(peerConnectionParameters.videoWidth, peerConnectionParameters.videoHeight,peerConnectionParameters.videoFps);
                    } catch (Exception e) {
                        createCapturerVideoTrack(videoCapturer);
                        localVideoTrack.setEnabled(enableLocalVideo);
                        XLog.i("localVideoTrack setEnable startVideoSource exception enable= "+enableLocalVideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }

                    videoSourceStopped = false;
                }
            }
        });
    }

    /**
     * Casts the capturer to a camera capturer; returns false when video is off or there is no
     * capturer.
     */
    public boolean isCameraZoomSupported() {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer)videoCapturer).isCameraZoomSupported();
        }
        XLog.i(" isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " +(videoCapturer == null),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }

    public float getCameraMaxZoomFactor() {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer)videoCapturer).getCameraMaxZoomFactor();
        }
        XLog.i(" isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " +(videoCapturer == null),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        // -1.0 is the result when video is off or no capturer exists.
        return -1.0F;
    }

    /**
     * Returns the capturer's own result, or false when video is off or there is no capturer.
     */
    public boolean setCameraZoomFactor(float zoomFactor) {
        if (videoCallEnabled && videoCapturer != null) {
            return ((CameraVideoCapturer)videoCapturer).setCameraZoomFactor(zoomFactor);
        }
        XLog.i(" isCameraZoomSupported. videoCallEnabled = " + videoCallEnabled + " videoCapturer == null is  " +(videoCapturer == null),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        return false;
    }

    /**
     * Returns the first device facing currentCameraPosition, or "" when none matches or the
     * position is ANY.
     */
    public String getDefaultCameraName() {
        for (String name : getDeviceNames()) {
            if (currentCameraPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(name)) {
                return name;
            }
            if (currentCameraPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(name)) {
                return name;
            }
        }
        return "";
    }

    /**
     * Gives a copy of the enumerator's names, so callers cannot alter its array; an empty array
     * when there is no enumerator.
     */
    public String[] getDeviceNames() {
        if(enumerator != null){
            return enumerator.getDeviceNames().clone();
        }
        return new String[0];
    }

    /**
     * True as soon as one device faces the wanted side; false for no devices or for ANY.
     */
    public boolean hasCameraPosition(NBMCameraPosition wantedPosition) {
        String[] names = enumerator.getDeviceNames();
        if(names == null || names.length == 0) return false;
        for (String name : names) {
            if (wantedPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(name)) {
                return true;
            } else if (wantedPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the camera has already failed, insertion starts at once; otherwise the flag makes later
     * error callbacks start it.
     */
    public void enableInsertVideoFrame(boolean b) {
        insertVideoFrame = b;
        if(cameraOpenFailed && b && videoCapturer != null){
            videoCapturer.startInsertFrame();
        }
    }

    public NBMCameraPosition getCurrentCameraPosition() {
        return currentCameraPosition;
    }

    /**
     * Disables the main audio track and drops the reference on the executor; the next
     * createLocalMediaStream then builds a new one.
     */
    public void stopLocalAudioTrack(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(localAudioTrack != null){
                    localAudioTrack.setEnabled(false);
                    localAudioTrack = null;
                    XLog.i("localAudioTrack setEnable stopLocalAudioTrack enable= false",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                }
            }
        });
    }


    /**
     * Enables or disables the small audio track on the executor; does nothing if none exists.
     */
    public void setLocalSmallAudioTrack(final boolean isPlaying){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(localSmallAudioTrack != null){
                    localSmallAudioTrack.setEnabled(isPlaying);
                }
            }
        });
    }
    /**
     * Disables the small audio track and drops the reference, so getLocalSmallAudioTrack returns
     * null afterwards.
     */
    public void stopLocalSmallAudioTrack(){
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(localSmallAudioTrack != null){
                    localSmallAudioTrack.setEnabled(false);
                    localSmallAudioTrack = null;
                }
            }
        });
    }

    /**
     * Caps frame rate by pixel count: up to 43200 gives 10, up to 172800 gives 15, up to 307200
     * gives 20, anything larger 30. For 640x360, 230400 pixels lands in the third band, so 20.
     */
    public int getMaxFpsByResolution(int newWidth, int newHeight){
        int maxFps = 10;
        int maxPixels = newWidth * newHeight;
        if(maxPixels<=320*180*3/4){
            maxFps = 10;
        }else if(maxPixels<=640*360*3/4){
            maxFps = 15;
        }else if(maxPixels<=640*480){
            maxFps = 20;
        }else{
            maxFps = 30;
        }
        return maxFps;
    }

    /**
     * Changes only the capture width and height, then restarts capture through the executor; fps
     * and the source's adapted format stay as they were.
     */
    public void resetVideoSource(int staticStreamW, int staticStreamH) {
        peerConnectionParameters.videoWidth = staticStreamW;
        peerConnectionParameters.videoHeight = staticStreamH;

        stopVideoSource();
        startVideoSource();
    }

    /**
     * Stores the new size and fps and adapts the source at once on the caller's thread, capped as
     * in getMaxFpsByResolution. The capturer keeps its old request until capture restarts.
     */
    public void setVideoProfile(int staticStreamW, int staticStreamH, int videoFps) {
        peerConnectionParameters.videoWidth = staticStreamW;
        peerConnectionParameters.videoHeight = staticStreamH;
        peerConnectionParameters.videoFps = videoFps;
        if(videoSource != null){
            int maxFps = getMaxFpsByResolution(staticStreamW,staticStreamH);
            videoSource.adaptOutputFormat(staticStreamW, staticStreamH, videoFps>maxFps?maxFps:videoFps);
        }
    }

    public void setSmallVideoProfile(int staticStreamW, int staticStreamH, int videoFps) {
    }

    public VideoTrack getScreenVideoTrack(){
        return screenVideoTrack;
    }

    /**
     * Builds a second audio source and track with no sink, enabled at once; without audio
     * permission it returns before touching the factory.
     */
    public void createLocalSmallStream(){
        if (videoSource != null) {
            createCapturerVideoTrackEx();
        }
        if(!RoomMediaUtils.checkAudioPermission(context))return;
        smallAudioSource = factory.createAudioSource(audioConstraints);
        localSmallAudioTrack = factory.createAudioTrack(AUDIO_SMALL_TRACK_ID, smallAudioSource, null);
        localSmallAudioTrack.setEnabled(true);

        XLog.i("createLocalSmallStream Local media stream created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * The EglBase context argument becomes the root context for the screen texture helper; the
     * Android Context field is still what the capturer is initialized with. The new track is
     * reached through getScreenVideoTrack.
     */
    public void createScreenStream(EglBase.Context context,Intent mediaProjectionPermissionResultData){
        screenCapturer = new ScreenCapturerAndroid(mediaProjectionPermissionResultData, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                super.onStop();
            }
        });

        createCapturerScreenTrack(context,screenCapturer);
    }

    /**
     * Stores the flag and returns the value just stored.
     */
    public boolean setLocalMediaIsStart(boolean start){
        isLocalMediaStarted = start;
        return isLocalMediaStarted;
    }

    public boolean isLocalMediaStart(){
        return isLocalMediaStarted;
    }
    /**
     * Opens the first camera facing currentCameraPosition, or else the first device, and builds
     * the main audio track once. Unlike the String overload it keeps any existing capturer and
     * track and reuses them. Exceptions are logged and the final log still runs, but early returns
     * skip it.
     */
    public void createLocalMediaStream(EglBase.Context context) {
        if (factory == null) {
            XLog.i("Peerconnection factory is not created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            return;
        }
        try {
            if (videoCallEnabled && numberOfCameras > 0) {
                String[] deviceNames = enumerator.getDeviceNames();
                String cameraName = null;
                if(deviceNames != null && deviceNames.length >0){
                    for (String deviceName : deviceNames) {
                        if (currentCameraPosition == NBMCameraPosition.FRONT && enumerator.isFrontFacing(deviceName)
                                ||(currentCameraPosition == NBMCameraPosition.BACK && enumerator.isBackFacing(deviceName))) {
                            // The first device facing the wanted side wins and ends the search.
                            currentCameraName = deviceName;
                            cameraName = deviceName;
                            break;
                        }
                    }
                    // No camera at the wanted position: fall back to the first one
                    if(cameraName == null){
                        cameraName = deviceNames[0];
                        currentCameraName = cameraName;
                        // The position is taken from the fallback camera, so later position checks
                        // match what was opened.
                        currentCameraPosition = enumerator.isFrontFacing(cameraName)?NBMCameraPosition.FRONT:NBMCameraPosition.BACK;
                        XLog.i(" not find we pick , so Opening camera: " + cameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    }
                }

                XLog.i("Opening camera: " + cameraName,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());

                // An existing capturer is kept and not reopened.
                if (cameraName != null && videoCapturer == null) {
                    canOpenCamera(cameraName);
                }

                if (videoCapturer == null) {
                    XLog.i("Error while opening camera",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
                    return ;
                }
                createCapturerVideoTrack(videoCapturer);
                localVideoTrack.setEnabled(enableLocalVideo);
                XLog.i("localVideoTrack setEnable createLocalMediaStream1 enable= "+enableLocalVideo,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
            }


            if (localAudioTrack != null) {
                return;
            }
            createLocalAudioTrack(enableLocalAudio);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.i("createLocalMediaStream " + e.toString(),TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
        }

        XLog.i("createLocalMediaStream Local media stream created",TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }

    /**
     * Builds a new audio source and main audio track on each call, replacing the fields, and
     * applies the given enabled state. The sink passes raw audio and volume to FrameCallback when
     * one is set.
     */
    public void createLocalAudioTrack(boolean enable){

        audioSource = factory.createAudioSource(audioConstraints);
        localAudioTrack = factory.createAudioTrack(AUDIO_TRACK_ID, audioSource, new AudioTrack.AudioSink() {
            @Override
            public boolean onAudioData(byte[] data, int sample_bits, int sample_rate, int number_of_channels, int number_of_frames) {
                if(frameCallback != null){
                    frameCallback.onLocalAudioData(data,sample_bits,sample_rate,number_of_channels,number_of_frames);
                }
                return  false;
            }

            @Override
            public void onAudioVolume(int volume) {
                if (frameCallback != null) {
                    int noiseGate = 0;
                    // Reads the field when the callback runs, so a track that is disabled or
                    // dropped by stopLocalAudioTrack reports 0; an enabled track with volume 57
                    // reports 57.
                    if(localAudioTrack == null || !localAudioTrack.enabled()){
                        noiseGate = 0;
                    }else {
                        noiseGate = volume;
                    }
                frameCallback.onLocalAudioVolume(noiseGate);
            }
            }
        });

        localAudioTrack.setEnabled(enable);
        XLog.i("localAudioTrack setEnable createLocalAudioTrack  enable= "+enable,TAG,Thread.currentThread().getStackTrace()[2].getLineNumber());
    }
}
