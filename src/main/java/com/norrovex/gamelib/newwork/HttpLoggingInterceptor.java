/*
 * OkHttp interceptor that forwards each request unchanged and returns the chain's response; the
 * level is stored through a chaining setter.
 */
package com.norrovex.gamelib.newwork;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 网络日志拦截器，NONE 不打印
 **/
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE}

    private Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
