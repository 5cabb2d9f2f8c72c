package com.av.xrtc;

import com.av.xrtc.params.LocalAudioStats;
import com.av.xrtc.params.LocalVideoStats;
import com.av.xrtc.params.RemoteAudioStats;
import com.av.xrtc.params.RemoteVideoStats;
import com.av.xrtc.params.TipInfo;
import com.av.xrtc.params.UserParam;
import com.av.xrtc.type.ConnStateType;

/** Engine events in vendor-neutral form; added with XrtcEngine.addEventHandler. */
public interface IEngineEventHandler {
    void onJoinChannelSuccess(String channel, UserParam.UUID user);

    void onLeaveChannel();

    void onUserJoined(UserParam.UUID user);

    void onUserOffline(UserParam.UUID user, int reason);

    void onConnStateChange(ConnStateType state);

    void onError(TipInfo info);

    void onWarning(TipInfo info);

    void onFirstRemoteAudioDecoded(UserParam.UUID user);

    void onFirstRemoteVideoDecoded(UserParam.UUID user);

    /** One side is null: local reports carry no remote figures and the other way round. */
    void onVideoStats(LocalVideoStats local, RemoteVideoStats remote);

    void onAudioStats(LocalAudioStats local, RemoteAudioStats remote);

    void onUserMuteAudio(UserParam.UUID user, boolean muted);

    void onUserMuteVideo(UserParam.UUID user, boolean muted);
}
