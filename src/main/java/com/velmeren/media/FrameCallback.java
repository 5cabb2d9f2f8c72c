package com.velmeren.media;

public interface FrameCallback {
}
