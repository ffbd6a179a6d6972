/*
 * Uploads one local image as a multipart form to the given host and reports the stored file's URL
 * on the caller's event object. The work is deferred into an Observable that runs on the io
 * scheduler when subscribed. It emits that same event with uploadUrl filled in, or an error.
 */
package com.soldalin.game.manager;

import com.soldalin.game.model.event.UploadProgressEvent;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传：multipart（token、key、file）提交到 host，文件地址为 host + 返回的 key
 */
public class QNUploadManager {
    private static final OkHttpClient client = new OkHttpClient();

    public static Observable<UploadProgressEvent> upload(String host, String token, String filePath, UploadProgressEvent event) {
        return Observable.fromCallable(() -> {
            File file = new File(filePath);
            // Ensures exactly one slash before the key: "h" and "h/" both become "h/".
            String baseUrl = host.endsWith("/") ? host : host + "/";
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("token", token)
                    .addFormDataPart("key", System.currentTimeMillis() + "_" + file.getName())
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
            // try-with-resources closes the response even when the status check or the JSON
            // parsing throws.
            try (Response response = client.newCall(new Request.Builder().url(baseUrl).post(body).build()).execute()) {
                if (!response.isSuccessful()) throw new IOException("upload failed: " + response.code());
                // The URL uses the key returned by the server, not the one sent. A non-JSON body
                // or a missing key throws, and the subscriber gets it as onError.
                event.uploadUrl = baseUrl + new JSONObject(response.body().string()).getString("key");
                return event;
            }
        }).subscribeOn(Schedulers.io());
    }
}
