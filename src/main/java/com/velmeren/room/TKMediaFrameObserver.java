package com.velmeren.room;

import com.velmeren.media.entity.TKAudioFrame;

import org.prinerex.VideoFrame;

/**
 * Raw media frames (registerMediaFrameObserver): the captured and the rendered audio and video.
 * A true return means the frame was taken.
 */
public interface TKMediaFrameObserver {

    boolean onCaptureAudioFrame(TKAudioFrame frame, String channelId, int traceId);

    boolean onCaptureVideoFrame(VideoFrame frame, String peerId);

    boolean onRenderAudioFrame(TKAudioFrame frame, String peerId, int ssrc);

    boolean onRenderVideoFrame(VideoFrame frame, String peerId, int type);

    boolean onRenderVideoFrame(VideoFrame frame, String peerId, int type, String cameraId);
}
