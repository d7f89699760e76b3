package app.account;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zallalin.watches.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.TestApp;

/**
 * Stands between the app's HTTP layer and the replacement server and keeps what reached the server:
 * the path and JSON body of each request. The app is pointed at it as the launcher points it at
 * the server.
 */
final class ServerLog implements AutoCloseable {
    private final String target;
    private final HttpServer http;
    private final List<String[]> requests = new CopyOnWriteArrayList<>();

    private ServerLog(String target) throws IOException {
        // The server listens on the IPv4 loopback, which "localhost" need not name first.
        this.target = target.replace("://localhost", "://127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::forward);
        http.start();
    }

    /** Starts the server, puts the log in front of it and points the app at the log. */
    static ServerLog start() {
        TestApp.startServer();
        try {
            ServerLog log = new ServerLog(TestApp.context().getString(R.string.server_host));
            SZRequestManager.SZhttpTool(TestApp.context(), TestApp.context().getString(R.string.server_ak),
                    TestApp.context().getString(R.string.server_sign), "http://127.0.0.1:" + log.http.getAddress().getPort());
            return log;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON bodies sent to this path, oldest first. */
    List<JsonObject> sent(String path) {
        return bodies(path, 1);
    }

    /** The server's JSON replies to this path, oldest first. */
    List<JsonObject> answered(String path) {
        return bodies(path, 2);
    }

    private List<JsonObject> bodies(String path, int which) {
        List<JsonObject> out = new ArrayList<>();
        for (String[] r : requests) if (r[0].equals(path)) out.add(JsonParser.parseString(r[which]).getAsJsonObject());
        return out;
    }

    private void forward(HttpExchange ex) throws IOException {
        try {
            exchange(ex);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI()).openConnection();
        c.setRequestMethod(ex.getRequestMethod());
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (h.getKey() != null && !h.getKey().equalsIgnoreCase("Host")) c.setRequestProperty(h.getKey(), h.getValue().get(0));
        }
        if (body.length > 0) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        byte[] reply = in == null ? new byte[0] : readAll(in);
        if (!path.startsWith("/qiniu/")) {
            requests.add(new String[]{path, new String(body, StandardCharsets.UTF_8), new String(reply, StandardCharsets.UTF_8)});
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
