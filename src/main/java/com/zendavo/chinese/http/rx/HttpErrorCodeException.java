/*
 * Holds a numeric error code and message from a request; a null message becomes an empty string.
 */
package com.zendavo.chinese.http.rx;

/**
 * http请求结果返回错误码
 */
public class HttpErrorCodeException extends Exception {
    public final int errorCode;
    public final String errorMessage;

    public HttpErrorCodeException(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage == null? "":errorMessage;
    }
}
