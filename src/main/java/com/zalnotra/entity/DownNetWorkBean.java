/*
 * Plain mutable holder of one peer's downlink numbers, identified by peerId: bit rate, current
 * delay, and lost and total packet counts. Nothing here derives values from them; a loss rate
 * would be packetsLost over totalPackets, for example 5 of 200 is 2.5%, with totalPackets of 0 to
 * be checked first.
 */
package com.zalnotra.entity;

import java.util.List;

/** Downlink stats of one user's stream. */
public class DownNetWorkBean {
    private String peerId;
    private long bitsPerSecond;
    private long currentDelay;
    private long packetsLost;
    private long totalPackets;

    public String getPeerId() {
        return peerId;
    }

    public void setPeerId(String peerId) {
        this.peerId = peerId;
    }

    public long getBitsPerSecond() {
        return bitsPerSecond;
    }

    public void setBitsPerSecond(long bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public long getCurrentDelay() {
        return currentDelay;
    }

    public void setCurrentDelay(long currentDelay) {
        this.currentDelay = currentDelay;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public void setPacketsLost(long packetsLost) {
        this.packetsLost = packetsLost;
    }

    public long getTotalPackets() {
        return totalPackets;
    }

    public void setTotalPackets(long totalPackets) {
        this.totalPackets = totalPackets;
    }
}
