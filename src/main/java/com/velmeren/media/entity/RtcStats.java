/*
 * Holds one set of connection statistics as public counters, rates and quality levels. Several
 * samples can be summed into one instance, which is then cleared for the next round.
 */
package com.velmeren.media.entity;

public class RtcStats {
    public long outBytes;
    public long inBytes;
    public long outPackets;
    public long inPackets;
    public long outAudioBitRate;
    public long inAudioBitRate;
    public long outVideoBitRate;
    public long inVideoBitRate;
    /**
     * add sums the delays like the counters, so after several samples they are totals, not
     * averages.
     */
    public long audioDelay;
    public long videoDelay;
    /**
     * duration is not summed by add and not cleared by reSet, so it keeps whatever was last
     * assigned.
     */
    public long duration;
    /**
     * add does not touch the loss rates or quality levels, so a sum built with add keeps this
     * object's own values for them.
     */
    public float outAudioPacketLostRate;// 丢包率
    public float inAudioPacketLostRate;
    public float outVideoPacketLostRate;// 丢包率
    public float inVideoPacketLostRate;
    /**
     * Quality levels start at 1, and reSet restores 1 rather than 0.
     */
    public int outNetQuality = 1;
    public int inNetQuality = 1;
    public int netQuality = 1;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("RtcStats{");
        sb.append("outBytes=").append(outBytes);
        sb.append(", inBytes=").append(inBytes);
        sb.append(", outPackets=").append(outPackets);
        sb.append(", inPackets=").append(inPackets);
        sb.append(", outAudioBitRate=").append(outAudioBitRate);
        sb.append(", inAudioBitRate=").append(inAudioBitRate);
        sb.append(", outVideoBitRate=").append(outVideoBitRate);
        sb.append(", inVideoBitRate=").append(inVideoBitRate);
        sb.append(", audioDelay=").append(audioDelay);
        sb.append(", videoDelay=").append(videoDelay);
        sb.append(", duration=").append(duration);
        sb.append(", outAudioPacketLostRate=").append(outAudioPacketLostRate);
        sb.append(", inAudioPacketLostRate=").append(inAudioPacketLostRate);
        sb.append(", outVideoPacketLostRate=").append(outVideoPacketLostRate);
        sb.append(", inVideoPacketLostRate=").append(inVideoPacketLostRate);
        sb.append(", outNetQuality=").append(outNetQuality);
        sb.append(", inNetQuality=").append(inNetQuality);
        sb.append(", netQuality=").append(netQuality);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Adds field by field into this object and only reads the argument. For example, 100 outBytes
     * plus a sample with 50 gives 150.
     */
    public void add(RtcStats rtcStats) {
        outBytes += rtcStats.outBytes;
        inBytes += rtcStats.inBytes;
        outPackets += rtcStats.outPackets;
        inPackets += rtcStats.inPackets;
        outAudioBitRate += rtcStats.outAudioBitRate;
        inAudioBitRate += rtcStats.inAudioBitRate;
        outVideoBitRate += rtcStats.outVideoBitRate;
        inVideoBitRate += rtcStats.inVideoBitRate;
        audioDelay += rtcStats.audioDelay;
        videoDelay += rtcStats.videoDelay;
    }

    /**
     * Returns every field except duration to its value in a new instance, so the object can be
     * reused for the next aggregation.
     */
    public void reSet() {
        outBytes = 0;
        inBytes = 0;
        outPackets = 0;
        inPackets = 0;
        outAudioBitRate = 0;
        inAudioBitRate = 0;
        outVideoBitRate = 0;
        inVideoBitRate = 0;
        audioDelay = 0;
        videoDelay = 0;
        outAudioPacketLostRate = 0;
        inAudioPacketLostRate = 0;
        outVideoPacketLostRate = 0;
        inVideoPacketLostRate = 0;
        outNetQuality = 1;
        inNetQuality = 1;
        netQuality = 1;
    }
}
