/*
 * Generic server reply: a status code, message text and a typed payload.
 */
package com.norrovex.gamelib.model;

/**
 * 服务器统一返回结构，code == 0 表示成功
 **/
public class Response<T> {
    public int code;
    public String msg;
    public T data;
}
