/* Stand-in for Tencent LiteAV V2TXLiveDef (not served): the types the player's calls use. */
package com.tencent.live2;

public class V2TXLiveDef {

    public enum V2TXLiveFillMode {
        V2TXLiveFillModeFill,
        V2TXLiveFillModeFit
    }

    public static class V2TXLivePlayerStatistics {
    }

    public static class V2TXLiveVideoFrame {
    }
}
