/* Stand-in for Tencent TAI SDK TAIError (not served): an evaluation's error code and text. */
package com.tencent.taisdk;

public class TAIError {
    public int code;
    public String desc;

    public TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
