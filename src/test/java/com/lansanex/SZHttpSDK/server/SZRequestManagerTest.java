/*
 * Tests SZRequestManager against a local JDK HttpServer: each request's path, X-W-Token header and
 * body are queued for the test, and every request gets the same JSON reply. One test configures
 * the client with a key, secret and the server's base URL, then checks the signed login body and
 * the reply handed to the listener. The other points the client at a stopped server and checks the
 * error reply.
 */
package com.lansanex.SZHttpSDK.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The HTTP layer: what SZhttpTool configures reaches the host, and the reply reaches the listener. */
@RunWith(RobolectricTestRunner.class)
public class SZRequestManagerTest {
    private HttpServer host;
    /**
     * Capacity 4: the handler's add throws IllegalStateException if more than four requests arrive
     * unread.
     */
    private final BlockingQueue<String[]> received = new ArrayBlockingQueue<>(4);
    private final BlockingQueue<String> replies = new ArrayBlockingQueue<>(4);

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the system pick a free port; the tests read it back through getAddress().
        host = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        host.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Each entry holds path, token header and body, in that order.
            received.add(new String[]{exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("X-W-Token"), body});
            byte[] reply = "{\"message\":\"OK\",\"token\":\"t1\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        host.start();
    }

    @After
    public void stopHost() {
        host.stop(0);
    }

    @Test
    public void loginPostsSignedJsonWithTokenAndHandsReplyToListener() throws Exception {
        SZRequestManager.SZhttpTool(RuntimeEnvironment.getApplication(), "ak1", "secret", "http://localhost:" + host.getAddress().getPort());
        SZRequestManager.setToken("tok-9");

        SZRequestManager.normalLogin("ann@example.org", "pass123", replies::add);

        // A screen of an earlier test in this JVM may still post to the host now set; skip those.
        String[] request;
        // Each round waits up to ten seconds; the loop ends on a timeout (null) or on the login
        // path.
        do {
            request = received.poll(10, TimeUnit.SECONDS);
        } while (request != null && !request[0].equals("/user/login/password"));
        assertNotNull("the login reached the host", request);
        assertEquals("tok-9", request[1]);
        JsonObject body = JsonParser.parseString(request[2]).getAsJsonObject();
        assertEquals("ann@example.org", body.get("user_name").getAsString());
        assertEquals("pass123", body.get("password").getAsString());
        JsonObject cert = body.getAsJsonObject("cert");
        assertEquals("ak1", cert.get("ak").getAsString());
        // Rebuilds the signing string as method, path, ak, then the timestamp and nonce the client
        // put in cert; its HMAC-MD5 with the secret, upper-cased, must equal sign.
        String signed = "post" + "/user/login/password" + "ak1" + cert.get("timestamp").getAsString() + cert.get("nonce").getAsString();
        assertEquals(HmacUtil.encrypt(signed, "secret", "HmacMD5").toUpperCase(), cert.get("sign").getAsString());
        assertTrue(body.has("phone"));
        // The listener gets the server's body unchanged.
        assertEquals("{\"message\":\"OK\",\"token\":\"t1\"}", replies.poll(10, TimeUnit.SECONDS));
    }

    /** An empty secret (before any configuration) must still sign, or no request would go out. */
    @Test
    public void unreachableHostGivesTheNetworkErrorMarker() throws Exception {
        int port = host.getAddress().getPort();
        // Stopping the server leaves nothing listening on the port, so the request cannot connect.
        host.stop(0);
        SZRequestManager.SZhttpTool(RuntimeEnvironment.getApplication(), "", "", "http://localhost:" + port);

        SZRequestManager.getbanner(replies::add);

        // If no reply comes within ten seconds, poll returns null and the test fails with a
        // NullPointerException.
        assertTrue(replies.poll(10, TimeUnit.SECONDS).contains("740200"));
    }
}
