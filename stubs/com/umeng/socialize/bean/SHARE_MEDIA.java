/* Stand-in for UMeng share (com.umeng.socialize, not served): a plain stand-in that lets the code run; no share service is reached. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm");

    /** The app that must be installed for the platform. */
    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
