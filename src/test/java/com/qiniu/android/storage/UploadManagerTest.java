package com.qiniu.android.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.lansanex.SZHttpSDK.object.IRequestServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The avatar and feedback pictures go up through UploadManager to the app's server, and the stored name is
 * read back from the answer's "key".
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {

    @Test
    public void postsTheBytesWithTheTokenAndHandsBackTheServersAnswer() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        AtomicReference<String> authorization = new AtomicReference<>();
        AtomicReference<byte[]> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/qiniu/upload", exchange -> {
            query.set(exchange.getRequestURI().getRawQuery());
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            received.set(exchange.getRequestBody().readAllBytes());
            byte[] answer = "{\"key\":\"avatar-1.jpg\",\"hash\":\"abc\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String host = IRequestServer.getHost();
        try {
            IRequestServer.setHost("http://127.0.0.1:" + server.getAddress().getPort());
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
            byte[] bytes = {1, 2, 3, 4, 5};
            Files.write(picture.toPath(), bytes);
            AtomicReference<String> key = new AtomicReference<>("unset");
            AtomicReference<Boolean> ok = new AtomicReference<>();
            AtomicReference<JSONObject> response = new AtomicReference<>();
            new UploadManager(new Configuration.Builder().connectTimeout(90).useHttps(true)
                    .useConcurrentResumeUpload(true).concurrentTaskCount(3).responseTimeout(90).build())
                    .put(Uri.fromFile(picture), null, null, "token-7", (k, info, json) -> {
                        key.set(k);
                        ok.set(info.isOK());
                        response.set(json);
                    }, null);
            long deadline = System.currentTimeMillis() + 10000;
            while (ok.get() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(ok.get());
            assertNull(key.get());
            assertEquals("avatar-1.jpg", response.get().getString("key"));
            assertNull(query.get());
            assertEquals("UpToken token-7", authorization.get());
            assertArrayEquals(bytes, received.get());
        } finally {
            IRequestServer.setHost(host);
            server.stop(0);
        }
    }
}
