/*
 * Process-wide holder that builds one Retrofit with an OkHttp client on first use and hands out
 * API proxies from it. Interceptors collected before that first build go into the client. getApi
 * either uses the cached base address or derives a one-off Retrofit for a caller-given address.
 */
package com.norrovex.gamelib.newwork;

import android.text.TextUtils;

import com.norrovex.gamelib.app.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit2网络请求帮助类
 **/
public class RetrofitDao {

    private Retrofit mRetrofit;

    private List<Interceptor> interceptors = new ArrayList<>();

    private RetrofitDao() {
    }

    /**
     * Adds to the singleton's list whatever instance it is called on; only interceptors added
     * before the first getApi are used, since the client is built once.
     */
    public void addInterceptor(Interceptor interceptor) {
        getInstance().interceptors.add(interceptor);
    }

    private void initRetrofit(String baseUrl) {
        // The base URL counts only on this first build; later calls with another value change
        // nothing.
        if (mRetrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS);
            if (!interceptors.isEmpty()) {
                for (Interceptor interceptor : interceptors) {
                    builder.addInterceptor(interceptor);
                }
            }
            OkHttpClient client = builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE)).build();

            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client).build();
        }
    }

    public <T> T getApi(Class<T> service) {
        initRetrofit(getBaseUrl());
        return mRetrofit.create(service);
    }

    public <T> T getApi(Class<T> service, String url) {
        // the client is built for the base url and shared; a given url gets its own base
        initRetrofit(getBaseUrl());
        // TextUtils.isEmpty treats null and "" alike, so both reuse the cached instance; any other
        // url builds a new Retrofit on every call, and that one is not kept.
        return TextUtils.isEmpty(url) ? mRetrofit.create(service) : mRetrofit.newBuilder().baseUrl(url).build().create(service);
    }

    private static final class RetrofitHolder {
        /**
         * Created on the first getInstance through holder class initialization, which the JVM runs
         * once.
         */
        private static final RetrofitDao INSTANCE = new RetrofitDao();
    }

    public static RetrofitDao getInstance() {
        return RetrofitHolder.INSTANCE;
    }

    private String getBaseUrl() {
        // 设置 game.server.url 可把服务器指向本机
        return System.getProperty("game.server.url", Constant.HOST_URL);
    }
}
