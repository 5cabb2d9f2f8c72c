/* Stand-in for the Geetest captcha SDK (com.geetest.sdk, not served): written from the callers in this tree. A plain dialog; the check passes only when the user completes it, through the SDK callbacks the app listens to. */
package com.geetest.sdk;

/** Why a captcha check failed. */
public class GT3ErrorBean {
    public final String errorCode;
    public final String errorDesc;

    public GT3ErrorBean(String errorCode, String errorDesc) {
        this.errorCode = errorCode;
        this.errorDesc = errorDesc;
    }
}
