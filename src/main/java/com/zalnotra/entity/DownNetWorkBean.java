package com.zalnotra.entity;

/** Downlink statistics of one user's stream. */
public class DownNetWorkBean {
    private String peerId;
    private long bitsPerSecond;
    private long currentDelay;
    private long packetsLost;
    private long totalPackets;

    public String getPeerId() {
        return peerId;
    }

    public long getBitsPerSecond() {
        return bitsPerSecond;
    }

    public long getCurrentDelay() {
        return currentDelay;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public long getTotalPackets() {
        return totalPackets;
    }
}
