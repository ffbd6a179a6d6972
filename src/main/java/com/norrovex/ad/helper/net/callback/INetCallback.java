/*
 * Receives the result of an asynchronous request: the data on success, or a code and message on
 * failure.
 */
package com.norrovex.ad.helper.net.callback;

public interface INetCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
}
