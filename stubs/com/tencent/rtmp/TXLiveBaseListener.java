/* Stand-in for Tencent LiteAV TXLiveBaseListener (not served). */
package com.tencent.rtmp;

public abstract class TXLiveBaseListener {
    public void onLicenceLoaded(int result, String reason) {
    }
}
