/*
 * Base callback that sends every outcome of a request to exactly one of onSuccess or onError.
 */
package com.norrovex.gamelib.newwork;

import com.norrovex.gamelib.model.Response;
import com.norrovex.gamelib.newwork.exception.ErrorThrowable;

import io.reactivex.functions.BiConsumer;
import retrofit2.HttpException;

/**
 * 网络请求回调：异常和 code != 0 的 Response 统一转成 ErrorThrowable 交给 onError。
 * 以 BiConsumer 订阅 Single，这样 onSuccess 之前能先检查 Response 的 code。
 **/
public abstract class CSubscriber<T> implements BiConsumer<T, Throwable> {

    public abstract void onSuccess(T t);

    public abstract void onError(ErrorThrowable e);

    @Override
    public void accept(T t, Throwable e) {
        // An error that is already an ErrorThrowable passes through unchanged; an HttpException
        // keeps its HTTP status, and any other failure, such as a timeout, becomes code -1 with
        // its message.
        if (e != null) {
            if (e instanceof ErrorThrowable) {
                onError((ErrorThrowable) e);
            } else {
                onError(new ErrorThrowable(e instanceof HttpException ? ((HttpException) e).code() : -1, e.getMessage()));
            }
        } else if (t instanceof Response && ((Response<?>) t).code != 0) {
            onError(new ErrorThrowable(((Response<?>) t).code, ((Response<?>) t).msg));
        } else {
            onSuccess(t);
        }
    }
}
