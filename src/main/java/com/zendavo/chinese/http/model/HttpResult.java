package com.zendavo.chinese.http.model;

/**
 * The envelope of every server answer. code 0 is success, 2 asks the app to show msg, 3 means the
 * token has expired (TokenHttpHandler sends the user to login), 7 is a cancelled login.
 */
public class HttpResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(T data) {
        this.data = data;
    }
}
