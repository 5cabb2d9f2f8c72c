/* Stand-in for Tencent LiteAV TXLiveBase (not served): keeps the licence it is given and reports it as loaded; there is no engine behind it. */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TXLiveBase {

    private static final TXLiveBase INSTANCE = new TXLiveBase();
    private static TXLiveBaseListener listener;
    private String licenceUrl;
    private String licenceKey;

    public static TXLiveBase getInstance() {
        return INSTANCE;
    }

    public static void setListener(TXLiveBaseListener l) {
        listener = l;
    }

    /** Stores the licence and reports the result to the listener on the main thread. */
    public void setLicence(Context context, String url, String key) {
        licenceUrl = url;
        licenceKey = key;
        final TXLiveBaseListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onLicenceLoaded(0, "stand-in: no player engine");
                }
            });
        }
    }
}
