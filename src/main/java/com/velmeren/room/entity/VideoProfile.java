/*
 * Plain holder for a video setting of width, height and maximum frame rate, all zero until set;
 * toString gives a one-line summary of the three values.
 */
package com.velmeren.room.entity;

/**
 * [视频参数]
 *
 */
public class VideoProfile {
    private int width;
    private int height;
    private int maxfps;

    @Override
    public String toString() {
        return "VideoProfile{" +
                "width=" + width +
                ", height=" + height +
                ", maxfps=" + maxfps +
                '}';
    }

    public int getHeight() {
        return height;
    }

    public int getMaxfps() {
        return maxfps;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaxfps(int maxfps) {
        this.maxfps = maxfps;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
