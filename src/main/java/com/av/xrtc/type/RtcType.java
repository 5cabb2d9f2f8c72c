package com.av.xrtc.type;

/** The RTC vendors the page can name (sdkType). */
public enum RtcType {
    Agora, TRtc, HRtc, WRtc
}
