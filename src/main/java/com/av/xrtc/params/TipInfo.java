/*
 * Holds a numeric code and a message text, built only through the static create factory and read
 * through getters or toString.
 */
package com.av.xrtc.params;

public class TipInfo {
    int code;
    String msg;

    @Override
    public String toString() {
        return "TipInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    private TipInfo(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static TipInfo create(int code, String msg) {
        return new TipInfo(code, msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
