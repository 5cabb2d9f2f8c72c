/* Stand-in for Tencent LiteAV TXVodPlayer (not served): a player that plays nothing. */
package com.tencent.rtmp;

import android.content.Context;

public class TXVodPlayer {
    public TXVodPlayer(Context context) {
    }
}
