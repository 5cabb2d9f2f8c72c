/* Stand-in for UMeng share (com.umeng.socialize, not served): a plain stand-in that lets the code run; no share service is reached. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public final String url;
    public final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
