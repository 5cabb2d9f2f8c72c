/*
 * Supplies the values InitParams asks for from fields fixed at construction. It turns a type name
 * into an RtcType, and it reads the application context from the shared manager each time that
 * value is requested.
 */
package com.pritalio.libclass;

import android.content.Context;

import com.av.xrtc.params.InitParams;
import com.av.xrtc.type.RtcType;

public final class XrtcInitParams extends InitParams {
    public final XdyClassManager manager;
    public final String rtcTypeName;
    public final String appId;
    public final String domainName;
    public final String secretKey;

    public XrtcInitParams(XdyClassManager manager, String rtcTypeName, String appId, String domainName, String secretKey) {
        this.manager = manager;
        this.rtcTypeName = rtcTypeName;
        this.appId = appId;
        this.domainName = domainName;
        this.secretKey = secretKey;
    }

    @Override
    public final String domain() {
        return domainName;
    }

    @Override
    public final Context appContext() {
        // This is read at call time, not copied in the constructor, so manager.appContext must be
        // set before anything asks for it.
        return manager.appContext;
    }

    @Override
    public final RtcType rtcType() {
        // Names match case-sensitively, so an unknown name such as "HRTC" falls to the default
        // case. A null name throws NullPointerException from the string switch.
        switch (rtcTypeName) {
            case "hrtc": return RtcType.HRtc;
            case "trtc": return RtcType.TRtc;
            case "yunxinrtc": return RtcType.WRtc;
            case "agoraRtc": return RtcType.Agora;
            default: return RtcType.Agora;
        }
    }

    @Override
    public final String appId() {
        return appId;
    }

    @Override
    public final String secretKey() {
        return secretKey;
    }
}
