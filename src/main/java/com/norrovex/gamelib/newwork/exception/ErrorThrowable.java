/*
 * Throwable that carries an integer error code alongside its message.
 */
package com.norrovex.gamelib.newwork.exception;

/**
 * 网络请求错误：code 为 -1、HTTP 状态码或服务器返回的 code
 **/
public class ErrorThrowable extends Throwable {
    public final int code;

    public ErrorThrowable(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
