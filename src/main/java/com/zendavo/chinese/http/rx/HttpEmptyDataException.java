package com.zendavo.chinese.http.rx;

/**
 * http请求返回数据为空
 */
public class HttpEmptyDataException extends Exception {

}
