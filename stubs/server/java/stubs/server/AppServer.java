// Replacement server: a stand-in for the app's backend, which can't be had. It listens on loopback,
// answers every path SZRequestManager posts to with the reply shapes the app's callers parse, keeps
// its data in memory (and in server.dir/state.json when that setting is given), serves the files it
// names from stubs/server/data/files and the pictures uploaded through the Qiniu stand-in, and the web
// pages the app shows (GET /private/ and the like, from data/files/pages).
// Start: mvn -q compile exec:java@server (port from server.port, default 8001).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AppServer {
    private static AppServer running;

    final Store store;
    final Seed seed;
    /** Where uploaded files live (server.dir/uploads, or a fresh temporary folder). */
    final Path uploads;
    /** state.json in server.dir; null keeps the data in memory only. */
    private final Path stateFile;
    /** Shared secret for the cert signature (setting server.sign); empty means signatures are not checked. */
    private final String signKey;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();

    interface Api {
        JsonObject handle(Call c);
    }

    private static final class Route {
        final boolean signedIn;
        final boolean writes;
        final Api api;

        Route(boolean signedIn, boolean writes, Api api) {
            this.signedIn = signedIn;
            this.writes = writes;
            this.api = api;
        }
    }

    /** A refused request; its text becomes the reply's message, so it must hold neither "ok" nor "OK". */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(String message) {
            this(400, message);
        }

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(Integer.getInteger("server.port", 8001));
        System.out.println("Replacement server listening on " + server.url());
    }

    /** Starts the server once per JVM (port 0 picks a free one) and returns it; later calls return the same one. */
    public static synchronized AppServer start(int port) throws IOException {
        if (running == null) running = new AppServer(port);
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address to give the app's HTTP layer as its host. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    private AppServer(int port) throws IOException {
        seed = new Seed(Paths.get(System.getProperty("server.data", "stubs/server/data")));
        String dir = System.getProperty("server.dir", "");
        if (dir.isEmpty()) {
            stateFile = null;
            uploads = Files.createTempDirectory("server-uploads");
        } else {
            Files.createDirectories(Paths.get(dir));
            stateFile = Paths.get(dir, "state.json");
            uploads = Paths.get(dir, "uploads").toAbsolutePath().normalize();
        }
        store = Store.load(stateFile);
        signKey = System.getProperty("server.sign", "");
        Accounts.register(this);
        Health.register(this);
        Shop.register(this);
        Family.register(this);
        Info.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    /** A path that needs a signed-in user (X-W-Token). */
    void post(String path, boolean writes, Api api) {
        routes.put(path, new Route(true, writes, api));
    }

    /** A path anyone may call; the user is still known when a valid token comes along. */
    void open(String path, boolean writes, Api api) {
        routes.put(path, new Route(false, writes, api));
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "ok");
        o.addProperty("message", "OK");
        return o;
    }

    private static JsonObject failure(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "error");
        o.addProperty("message", message);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
            } else if (method.equals("GET") && path.matches("/[a-z]+/")) {
                serveFile(ex, "pages" + path.substring(0, path.length() - 1) + ".html");
            } else if (method.equals("POST") && path.equals("/qiniu/upload")) {
                upload(ex);
            } else if (method.equals("POST") && routes.containsKey(path)) {
                api(ex, path, routes.get(path));
            } else {
                send(ex, 404, failure("Unknown path"));
            }
        } catch (Fail f) {
            send(ex, f.status, failure(f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, failure("Server error"));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Route route) throws IOException {
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            body = e.isJsonObject() ? trimKeys(e.getAsJsonObject()) : new JsonObject();
        } catch (JsonParseException e) {
            throw new Fail("Bad request body");
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host == null ? "127.0.0.1:" + port() : host);
        JsonObject reply;
        synchronized (store) {
            if (!signKey.isEmpty() && !signed(path, body)) throw new Fail(401, "Bad signature");
            Store.User user = store.userByToken(ex.getRequestHeaders().getFirst("X-W-Token"));
            if (route.signedIn && user == null) throw new Fail(401, "Not signed in");
            reply = route.api.handle(new Call(this, path, body, user, base));
            if (route.writes) store.save(stateFile);
        }
        send(ex, 200, reply);
    }

    /** Some keys come with a trailing space ("language ", "song "); read them by their name. */
    private static JsonObject trimKeys(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) out.add(e.getKey().trim(), e.getValue());
        return out;
    }

    /**
     * The cert is HMAC-MD5 over "post" + path (or the path alone, for the reading uploads) + ak +
     * timestamp + nonce, keyed with the secret the app was given, in upper-case hex.
     */
    private boolean signed(String path, JsonObject body) {
        JsonElement c = body.get("cert");
        if (c == null || !c.isJsonObject()) return false;
        JsonObject cert = c.getAsJsonObject();
        String tail = Call.text(cert, "ak") + Call.text(cert, "timestamp") + Call.text(cert, "nonce");
        String sign = Call.text(cert, "sign");
        return hmacMd5("post" + path + tail).equalsIgnoreCase(sign) || hmacMd5(path + tail).equalsIgnoreCase(sign);
    }

    private String hmacMd5(String data) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(signKey.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            return Store.hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST /qiniu/upload?key=K with "Authorization: UpToken T" and the raw bytes; answers {key, hash}. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] data = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("UpToken ") ? auth.substring(8).trim() : "";
        String key = query(ex.getRequestURI().getRawQuery(), "key");
        String hash = Store.digest("SHA-1", data);
        JsonObject reply = new JsonObject();
        synchronized (store) {
            Store.UpToken t = store.upTokens.get(token);
            if (t == null || t.expires < System.currentTimeMillis() / 1000) {
                reply.addProperty("error", "upload not authorized");
                send(ex, 401, reply);
                return;
            }
            if (key.isEmpty()) key = hash;
            if (!key.matches("[A-Za-z0-9._/-]+") || key.contains("..") || key.startsWith("/")) {
                reply.addProperty("error", "bad key");
                send(ex, 400, reply);
                return;
            }
            Path file = uploads.resolve(key);
            Files.createDirectories(file.getParent());
            Files.write(file, data);
        }
        reply.addProperty("key", key);
        reply.addProperty("hash", hash);
        send(ex, 200, reply);
    }

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        rel = URLDecoder.decode(rel, StandardCharsets.UTF_8);
        Path file = null;
        for (Path root : new Path[]{uploads, seed.files}) {
            Path p = root.resolve(rel).normalize();
            if (p.startsWith(root) && Files.isRegularFile(p)) {
                file = p;
                break;
            }
        }
        if (file == null) {
            send(ex, 404, failure("No such file"));
            return;
        }
        byte[] data = Files.readAllBytes(file);
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".html") ? "text/html; charset=utf-8"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static String query(String raw, String name) {
        if (raw == null) return "";
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            if (URLDecoder.decode(k, StandardCharsets.UTF_8).equals(name)) {
                return i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(out);
        }
    }

    /** One request: its path, JSON body, signed-in user (or null) and the server's own address. */
    static final class Call {
        final Store store;
        final Seed seed;
        final String path;
        final JsonObject body;
        final Store.User user;
        final String base;

        Call(AppServer server, String path, JsonObject body, Store.User user, String base) {
            this.store = server.store;
            this.seed = server.seed;
            this.path = path;
            this.body = body;
            this.user = user;
            this.base = base;
        }

        /** A body field as text; "" when absent or null. */
        String str(String key) {
            return text(body, key);
        }

        boolean has(String key) {
            return body.has(key) && !body.get(key).isJsonNull();
        }

        /** The nested "data" object of the reading uploads. */
        JsonObject data() {
            JsonElement e = body.get("data");
            if (e == null || !e.isJsonObject()) throw new Fail("Missing data");
            return e.getAsJsonObject();
        }

        JsonArray array(String key) {
            JsonElement e = body.get(key);
            if (e == null || e.isJsonNull()) return new JsonArray();
            if (e.isJsonArray()) return e.getAsJsonArray();
            JsonArray a = new JsonArray();
            a.add(e);
            return a;
        }

        /** The watch's description sent as "device"; an empty object while no watch has reported. */
        JsonObject device() {
            JsonElement e = body.get("device");
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String pageInfo(String key) {
            JsonElement e = body.get("page_info");
            return e != null && e.isJsonObject() ? text(e.getAsJsonObject(), key) : "";
        }

        /** A URL on this server for a file it serves. */
        String url(String file) {
            return base + "/files/" + file;
        }

        static String text(JsonObject o, String key) {
            JsonElement e = o == null ? null : o.get(key);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }
}
