// Stand-in for the Qiniu SDK's UploadManager (com.qiniu.android.storage): uploads a picture to the app's own
// server (IRequestServer.getHost()) instead of Qiniu's cloud: POST <host>/qiniu/upload?key=<key> (no key
// parameter when the key is null, the server then names the file), header "Authorization: UpToken <token>",
// the raw bytes as body. The server answers {"key": ..., "hash": ...}, handed to the UpCompletionHandler on
// the main thread.
package com.qiniu.android.storage;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.lansanex.SZHttpSDK.object.IRequestServer;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadManager {
    private final OkHttpClient client;

    public UploadManager(Configuration configuration) {
        client = new OkHttpClient.Builder()
                .connectTimeout(configuration.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(configuration.responseTimeout, TimeUnit.SECONDS)
                .build();
    }

    /** Uploads the content at uri, read through resolver (the application's when null). */
    public void put(Uri uri, ContentResolver resolver, String key, String token, UpCompletionHandler handler,
                    UploadOptions options) {
        ContentResolver contentResolver = resolver != null ? resolver : Utils.getApp().getContentResolver();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ResponseInfo info;
            JSONObject answer = null;
            try {
                byte[] body = read(contentResolver, uri);
                String url = IRequestServer.getHost() + "/qiniu/upload"
                        + (key == null ? "" : "?key=" + URLEncoder.encode(key, "UTF-8"));
                Request request = new Request.Builder()
                        .url(url)
                        .header("Authorization", "UpToken " + token)
                        .post(RequestBody.create(MediaType.parse("application/octet-stream"), body))
                        .build();
                try (Response response = client.newCall(request).execute()) {
                    String text = response.body() != null ? response.body().string() : "";
                    try {
                        answer = new JSONObject(text);
                    } catch (JSONException e) {
                        answer = null;
                    }
                    info = new ResponseInfo(response.code(), response.isSuccessful() ? null : text);
                }
            } catch (IOException | RuntimeException e) {
                info = new ResponseInfo(-1, String.valueOf(e));
            }
            ResponseInfo result = info;
            JSONObject response = answer;
            mainHandler.post(() -> handler.complete(key, result, response));
        }, "UploadManager").start();
    }

    private static byte[] read(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
