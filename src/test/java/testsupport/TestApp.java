package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.register.SplashActivity;
import app.util.PrefsHelper;
import stubs.server.AppServer;

/** What the app's tests share: the replacement server, a signed-in user, the launcher, and waiting. */
public final class TestApp {
    private static final AtomicInteger USERS = new AtomicInteger();

    private TestApp() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the replacement server on the port the app's settings name, and points the HTTP layer
     * at it as the launcher does. Each Robolectric sandbox loads its own copy of the server class,
     * so a port already bound in this JVM is one of ours and serves as well.
     */
    public static void startServer() {
        String host = context().getString(R.string.server_host);
        try {
            AppServer.start(Uri.parse(host).getPort());
        } catch (BindException alreadyServed) {
            // another sandbox's copy serves this port
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        SZRequestManager.SZhttpTool(context(), context().getString(R.string.server_ak),
                context().getString(R.string.server_sign), host);
    }

    /** Sends one request through the app's HTTP layer and waits for the reply its listener gets. */
    public static JsonObject call(Consumer<HttpRequest.onHttpRecurrence> request) {
        BlockingQueue<String> reply = new ArrayBlockingQueue<>(1);
        request.accept(reply::add);
        try {
            String text = reply.poll(10, TimeUnit.SECONDS);
            assertNotNull("no reply", text);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Registers a new e-mail account on the server and keeps its token as a login does, so that the
     * launcher opens the main screen. Returns the login reply.
     */
    public static JsonObject signIn() {
        startServer();
        String name = "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@example.org";
        call(cb -> SZRequestManager.emailRegister(name, "secret1", cb));
        JsonObject login = call(cb -> SZRequestManager.normalLogin(name, "secret1", cb));
        String token = login.get("token").getAsString();
        PrefsHelper.setToken(context(), token);
        SZRequestManager.setToken(token);
        return login;
    }

    /** Runs the launcher as Android would and returns the screen it opens. */
    public static Activity launch() {
        startServer();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash);
    }

    /** Builds and shows the screen that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds, letting replies from other threads in. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
