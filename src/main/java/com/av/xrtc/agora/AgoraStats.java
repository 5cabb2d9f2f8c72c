/*
 * Static converters from the Agora engine's nested statistics classes to the xrtc parameter types.
 * Each one copies a chosen subset of fields, by position, into the matching constructor, so code
 * that holds xrtc types needs no Agora import.
 */
package com.av.xrtc.agora;

import com.av.xrtc.params.LocalAudioStats;
import com.av.xrtc.params.LocalVideoStats;
import com.av.xrtc.params.RemoteAudioStats;
import com.av.xrtc.params.RemoteVideoStats;

import io.agora.rtc.IRtcEngineEventHandler;

/** Converts the engine's statistics into the xrtc statistics types. */
public class AgoraStats {
    public static LocalAudioStats getXrtcLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats s) {
        return new LocalAudioStats(s.sentSampleRate, s.sentBitrate);
    }

    public static LocalVideoStats getXrtcLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats s) {
        return new LocalVideoStats(s.sentBitrate, s.sentFrameRate, s.encodedBitrate, s.encodedFrameWidth, s.encodedFrameHeight);
    }

    public static RemoteAudioStats getXrtcRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats s) {
        // The field order must match the RemoteAudioStats constructor: uid, transport delay, loss
        // rate, bitrate, active time. All of these are ints, so a swap would still compile.
        return new RemoteAudioStats(s.uid, s.networkTransportDelay, s.audioLossRate, s.receivedBitrate, s.totalActiveTime);
    }

    public static RemoteVideoStats getXrtcRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats s) {
        return new RemoteVideoStats(s.uid, s.width, s.height, s.receivedBitrate, s.decoderOutputFrameRate, s.packetLossRate, s.totalActiveTime);
    }
}
