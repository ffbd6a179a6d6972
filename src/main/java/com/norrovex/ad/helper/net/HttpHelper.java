/*
 * Sends GET requests through one shared OkHttpClient and hands each result to an INetCallback on
 * the main thread through a Handler on the main Looper. A URL that cannot be parsed fails with
 * code -1 without a network call, as do transport errors; HTTP error statuses pass their status
 * code and reason phrase instead.
 */
package com.norrovex.ad.helper.net;

import android.os.Handler;
import android.os.Looper;

import com.norrovex.ad.helper.net.callback.INetCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHelper {
    private static final HttpHelper sInstance = new HttpHelper();

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static HttpHelper getInstance() {
        return sInstance;
    }

    /**
     * Asynchronous GET; the body is read as a String and the result delivered on the main thread.
     */
    public void sendGETStringRequest(String url, INetCallback<String> callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // Posted rather than called directly, so the callback runs on the main thread and
            // never before this method returns.
            mHandler.post(() -> callback.onFailure(-1, "bad url " + url));
            return;
        }
        mClient.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf turns a null exception message into "null".
                mHandler.post(() -> callback.onFailure(-1, String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread; the values are copied out so the
                // response can be closed before the main-thread callback runs.
                String body = response.body().string();
                int code = response.code();
                String message = response.message();
                // isSuccessful is true for status codes 200 to 299.
                boolean ok = response.isSuccessful();
                response.close();
                mHandler.post(() -> {
                    if (ok) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFailure(code, message);
                    }
                });
            }
        });
    }
}
