/*
 * Holds the counters of one audio/video stats sample and defines network quality levels from 1
 * (excellent) to 6 (down). clear zeroes the counters so the same object can take a new sample.
 */
package com.velmeren.room.entity;

//音视频统计
public class TKBaseStatsReport {
    /**
     * 网络质量 value值
     */
    public static final int TK_NET_QUALITY_EXCELLENT = 1;
    /**
     * Values rise as quality falls, so a larger number means a worse network, with DOWN at 6 after
     * VERYBAD at 5.
     */
    public static final int TK_NET_QUALITY_GOOD = 2;
    public static final int TK_NET_QUALITY_ACCEPTED = 3;
    public static final int TK_NET_QUALITY_BAD = 4;
    public static final int TK_NET_QUALITY_VERYBAD = 5;
    public static final int TK_NET_QUALITY_DOWN = 6;
    /**
     * 码率
     */
    public long bitsPerSecond;
    /**
     * 丢包个数
     */
    public long packetsLost;
    /**
     * 总包数
     */
    public long totalPackets;
    /**
     * 时延
     */
    public long currentDelay;

    /**
     * Zeroes all four counters and leaves the constants as they are; without it, numbers from the
     * previous sample would carry over.
     */
    public void clear() {
        this.bitsPerSecond = 0;
        this.packetsLost = 0;
        this.totalPackets = 0;
        this.currentDelay = 0;
    }

    @Override
    public String toString() {
        return "bitsPerSecond = " +
                bitsPerSecond +
                ",packetsLost = " +
                packetsLost +
                ",totalPackets = " +
                totalPackets +
                ",currentDelay = " +
                currentDelay;
    }
}
