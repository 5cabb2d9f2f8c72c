/*
 * Mutable holder for how one stream is played: a PlayType, an untyped renderer, a scaling mode
 * from RendererCommon, a camera id and five independent play and publish flags. It holds no logic.
 * A fresh instance has null references and all flags false until the setters run.
 */
package com.velmeren.room.entity;

import org.prinerex.RendererCommon;

/**
 * What is played for one user or stream: the kind, the renderer and scaling, the camera, and
 * whether audio and video are played and published.
 */
public class PlayState {

    private PlayType type;
    /**
     * Typed as Object so any renderer kind can be stored; callers must cast it back to the type
     * they set.
     */
    private Object renderer;
    /**
     * Null until setMode is called, so readers must handle a missing scaling type.
     */
    private RendererCommon.ScalingType mode;
    private String cameraId;
    private boolean playAudio;
    private boolean playVideo;
    private boolean publishAudio;
    private boolean publishVideo;
    private boolean publishScreen;

    public PlayType getType() {
        return type;
    }

    public void setType(PlayType type) {
        this.type = type;
    }

    public Object getRenderer() {
        return renderer;
    }

    public void setRenderer(Object renderer) {
        this.renderer = renderer;
    }

    public RendererCommon.ScalingType getMode() {
        return mode;
    }

    public void setMode(RendererCommon.ScalingType mode) {
        this.mode = mode;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }

    public boolean isPlayVideo() {
        return playVideo;
    }

    public void setPlayVideo(boolean playVideo) {
        this.playVideo = playVideo;
    }

    public boolean isPublishAudio() {
        return publishAudio;
    }

    public void setPublishAudio(boolean publishAudio) {
        this.publishAudio = publishAudio;
    }

    public boolean isPublishVideo() {
        return publishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.publishVideo = publishVideo;
    }

    public boolean isPublishScreen() {
        return publishScreen;
    }

    public void setPublishScreen(boolean publishScreen) {
        this.publishScreen = publishScreen;
    }
}
