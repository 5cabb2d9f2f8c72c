package com.zendavo.chinese.http.rx;

import java.net.SocketException;

/**
 * 无网络异常
 */
public class HttpNoNetException extends SocketException {

}
