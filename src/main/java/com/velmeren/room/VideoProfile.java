/*
 * Holds a video width, height and maximum frame rate, and toString prints all three.
 */
package com.velmeren.room;

public class VideoProfile {
    public int width;
    public int height;
    public int maxfps;

    @Override
    public String toString() {
        return "VideoProfile{" +
                "width=" + width +
                ", height=" + height +
                ", maxfps=" + maxfps +
                '}';
    }
}
