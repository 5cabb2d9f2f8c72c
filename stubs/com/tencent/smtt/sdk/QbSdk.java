/* Stand-in for Tencent X5 (not served): no X5 core to load; the system WebView is used, so init reports at once. */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static boolean downloadWithoutWifi;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            // false: the pages run in the system WebView, not in an X5 core
            callback.onViewInitFinished(false);
        }
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }
}
