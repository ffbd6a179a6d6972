/*
 * Adds shared public parameters to each outgoing OkHttp request. Each call refreshes one map of
 * platform, channel, version, device and login-token values, then rewrites the request with them.
 * GET requests get the parameters as query parameters, multipart POST bodies get them as extra
 * form parts, and other POST bodies get them as form fields appended to the existing body text.
 * Other methods pass through unchanged. A publicParams header skips the POST cases, and a
 * MediaType header of application/json changes the content type of the rebuilt body.
 */
package com.soldalin.game.net;

import android.os.Build;
import android.text.TextUtils;

import com.norrovex.gamelib.app.BaseApp;
import com.norrovex.gamelib.app.Constant;
import com.norrovex.gamelib.util.SystemUtils;
import com.soldalin.game.manager.UserManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class PublishParamsInterceptor implements Interceptor {
    public static final String NO_PUBLIC = "publicParams";
    public static final String MEDIA_TYPE = "MediaType";

    /**
     * The map is kept across calls, so the token persists until the login state changes rather
     * than being rebuilt for each request.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Calls run on several dispatcher threads: the shared map is filled and read under one lock,
        // and the request goes on outside it.
        Request request;
        synchronized (this) {
            paramsMap.put("platform", Constant.PLATFORM);
            paramsMap.put("sys", Constant.SYS);
            paramsMap.put("apiversion", "" + Constant.APIVER);
            paramsMap.put("apk_channel", BaseApp.CHANNEL);
            paramsMap.put("channel", BaseApp.CHANNEL);
            paramsMap.put("appversion", "" + SystemUtils.getVersionCode());
            paramsMap.put("os", "android");
            // The token is replaced only when it is missing or differs from the logged-in user's
            // token. It is removed after logout so later requests carry none.
            if (UserManager.getInstance().isLogin()) {
                if (TextUtils.isEmpty(paramsMap.get("token")) || !paramsMap.get("token").equals(UserManager.getInstance().getUserInfo().token)) {
                    paramsMap.put("token", UserManager.getInstance().getUserInfo().token);
                }
            } else {
                if (!TextUtils.isEmpty(paramsMap.get("token"))) {
                    paramsMap.remove("token");
                }
            }

            paramsMap.put("phone_sys", Build.VERSION.RELEASE);
            paramsMap.put("phone_sdk", String.valueOf(Build.VERSION.SDK_INT));
            paramsMap.put("phone_manufacturer", Build.MANUFACTURER);
            paramsMap.put("phone_model", Build.MODEL);
            paramsMap.put("phone_product", Build.PRODUCT);
            paramsMap.put("phone_hardware", Build.HARDWARE);

            request = setParameToRequest(chain);
        }
        return chain.proceed(request);
    }

    private Request setParameToRequest(Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // Every call puts the fixed keys first, so this branch is taken for each GET and POST.
        if (paramsMap.size() > 0) {
            if (TextUtils.equals(request.method(), "GET")) {
                injectParamsIntoUrl(request.url().newBuilder(), builder, paramsMap);
            } else if (TextUtils.equals(request.method(), "POST")) {
                if (request.body() instanceof MultipartBody) {
                    addParamsToMultipartBody(request, builder);
                } else {
                    addParamsToForm(request, builder);
                }
            }
        }
        return builder.build();
    }

    private void addParamsToForm(Request request, Request.Builder builder) {
        FormBody.Builder builderBody = new FormBody.Builder();

        // A non-empty publicParams header leaves the added body empty, so the original body is
        // resent unchanged.
        if (TextUtils.isEmpty(request.headers().get(NO_PUBLIC))) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builderBody.add(entry.getKey(), entry.getValue());
            }
        }

        RequestBody addBody = builderBody.build();
        String oldRequestBody = bodyToString(request.body());
        long contentLength = 0;
        try {
            contentLength = addBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The & is added only when both sides have text. For example, an old body a=1 plus an
        // added os=android gives a=1&os=android, and an empty old body gives just os=android.
        String jointBody = oldRequestBody + (TextUtils.isEmpty(oldRequestBody) || contentLength <= 0 ? "" : "&") + bodyToString(addBody);

        // The joined text is form-encoded either way; only the declared content type changes.
        if ("application/json".equals(request.headers().get(MEDIA_TYPE))) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jointBody);
            builder.post(body);
        } else {
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), jointBody);
            builder.post(body);
        }
    }

    private void addParamsToMultipartBody(Request request, Request.Builder builder) {
        MultipartBody.Builder builderBody = new MultipartBody.Builder();
        MultipartBody requestBody = (MultipartBody) request.body();
        builderBody.setType(MultipartBody.FORM);

        if (TextUtils.isEmpty(request.headers().get(NO_PUBLIC))) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builderBody.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }

        // Original parts are appended after the public ones in their original order, and the body
        // type is forced to form.
        for (int i = 0; i < requestBody.size(); i++) {
            builderBody.addPart(requestBody.part(i));
        }

        builder.post(builderBody.build());
    }

    /**
     * addQueryParameter appends, so a name already in the URL is sent twice rather than replaced.
     * This path does not check the publicParams header.
     */
    private void injectParamsIntoUrl(HttpUrl.Builder builderHttpUrl, Request.Builder builder, Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                builderHttpUrl.addQueryParameter(entry.getKey(), entry.getValue());
            }
            builder.url(builderHttpUrl.build());
        }
    }

    /**
     * Reads the whole body as UTF-8 and returns an empty string when there is no body. If writing
     * fails it returns a fixed marker text, which then becomes part of the joined body.
     */
    private static String bodyToString(final RequestBody body) {
        try {
            final Buffer buffer = new Buffer();
            if (body != null)
                body.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
