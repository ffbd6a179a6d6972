package com.norrovex.gamelib.newwork;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络日志拦截器，NONE 不打印，BASIC 打印请求行和状态码
 **/
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {NONE, BASIC}

    private Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (level == Level.BASIC) {
            Log.d("OkHttp", request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    }
}
