/*
 * Wraps one Agora RtcEngine behind vendor-neutral calls. createRtc checks the vendor and builds
 * the engine around a single AgoraEventHandler. addEventHandler and removeEventHandler register
 * listeners on that handler. The other methods turn xrtc types (users, render modes, scenarios,
 * encoder types) into the engine's own arguments and return its result codes unchanged. destroy
 * hands the engine to RtcEngine.destroy.
 */
package com.av.xrtc;

import android.content.Context;
import android.view.View;

import com.av.xrtc.agora.AgoraEventHandler;
import com.av.xrtc.params.InitParams;
import com.av.xrtc.params.UserParam;
import com.av.xrtc.type.AudioScenarioType;
import com.av.xrtc.type.RenderMode;
import com.av.xrtc.type.RtcType;
import com.av.xrtc.type.VideoEncodeType;
import com.av.xrtc.util.LogUtil;

import io.agora.rtc.RtcEngine;

import java.util.Collections;
import java.util.List;

/**
 * The RTC engine the classroom talks to, whatever the vendor. Only Agora is built in: its events
 * reach the added IEngineEventHandlers through AgoraEventHandler.
 */
public class XrtcEngine {
    private static final String TAG = XrtcEngine.class.getSimpleName();

    /**
     * There is one handler per engine. Field initialisers run before the constructor body, so the
     * handler already exists when it is passed to RtcEngine.create, and it collects listeners for
     * the engine's whole life.
     */
    private final AgoraEventHandler eventHandler = new AgoraEventHandler();
    private final RtcEngine rtcEngine;

    private XrtcEngine(InitParams params) throws Exception {
        rtcEngine = RtcEngine.create(params.appContext(), params.appId(), eventHandler);
    }

    /** Throws when the vendor is not built in or the engine can't start (no context, no app id). */
    public static XrtcEngine createRtc(InitParams params) throws Exception {
        RtcType type = params.rtcType();
        LogUtil.i(TAG, "createRtc: " + type);
        // Every vendor other than Agora (TRtc, HRtc, WRtc) is refused with an exception before any
        // engine is created.
        if (type != RtcType.Agora) {
            throw new IllegalArgumentException("rtc type not supported: " + type);
        }
        return new XrtcEngine(params);
    }

    /** The sdkType names the page may choose from. */
    public static List<String> getSupportRtc() {
        // There is a single name, matching the one vendor createRtc accepts.
        return Collections.singletonList("agoraRtc");
    }

    public void setAudioProfileScenario(AudioScenarioType type) {
        // The constant's position is sent (DEFAULT 0, CHATROOM 1, MUSIC 2), so reordering
        // AudioScenarioType changes the scenario the engine receives.
        rtcEngine.setAudioScenario(type.ordinal());
    }

    public void configVideoEncoder(VideoEncodeType type) {
        // The engine receives the constant's name string, so renaming a VideoEncodeType constant
        // changes the configuration requested.
        rtcEngine.setVideoEncoderConfiguration(type.name());
    }

    /** 0 on success; the join itself is reported later by onJoinChannelSuccess. */
    public int joinChannel(UserParam user, String key, String channelId) {
        // The optional info argument is null, and the numeric uid comes from the user's UUID.
        return rtcEngine.joinChannel(key, channelId, null, user.getUser().getUid());
    }

    public int leaveChannel() {
        return rtcEngine.leaveChannel();
    }

    public void addEventHandler(IEngineEventHandler handler) {
        eventHandler.addHandler(handler);
    }

    public void removeEventHandler(IEngineEventHandler handler) {
        eventHandler.removeHandler(handler);
    }

    public View createRenderView(Context context) {
        return RtcEngine.createRendererView(context);
    }

    public int setupLocalVideo(View view, RenderMode mode, UserParam.UUID user) {
        // RenderMode is also passed by position: HIDDEN 0, FIT 1.
        return rtcEngine.setupLocalVideo(view, mode.ordinal(), user.getUid());
    }

    public int setupRemoteVideo(View view, RenderMode mode, UserParam.UUID user) {
        return rtcEngine.setupRemoteVideo(view, mode.ordinal(), user.getUid());
    }

    public int muteLocalAudioStream(boolean muted) {
        return rtcEngine.muteLocalAudioStream(muted);
    }

    public int muteLocalVideoStream(boolean muted) {
        return rtcEngine.muteLocalVideoStream(muted);
    }

    public int muteRemoteAudioStream(UserParam.UUID user, boolean muted) {
        return rtcEngine.muteRemoteAudioStream(user.getUid(), muted);
    }

    public int muteRemoteVideoStream(UserParam.UUID user, boolean muted) {
        return rtcEngine.muteRemoteVideoStream(user.getUid(), muted);
    }

    public int switchCamera() {
        return rtcEngine.switchCamera();
    }

    /** 100 is the original volume, up to 400 amplifies. */
    public int adjustPlaybackVolume(int volume) {
        return rtcEngine.adjustPlaybackSignalVolume(volume);
    }

    public void destroy() {
        // The static destroy takes this instance, and the listener lists in eventHandler are not
        // touched here.
        RtcEngine.destroy(rtcEngine);
    }
}
