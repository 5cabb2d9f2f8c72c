package com.av.xrtc.params;

import android.content.Context;

import com.av.xrtc.type.RtcType;

/** What an engine needs to start: the vendor, its app id, domain and secret, and a context. */
public abstract class InitParams {
    public abstract String domain();

    public abstract Context appContext();

    public abstract RtcType rtcType();

    public abstract String appId();

    public abstract String secretKey();
}
