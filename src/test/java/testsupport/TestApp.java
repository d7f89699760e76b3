package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blecmd.BleOperation;
import com.lansanex.szblesdk.Blecmd.SzBlecmd;
import com.lansanex.szblesdk.Blefunction.szBleFunction;
import com.zallalin.watches.R;
import com.zallalin.watches.bletool.administration.BleSzManager;
import com.zallalin.watches.bletool.bluetooth.BluetoothHelper;
import com.zallalin.watches.bletool.watch.WatchManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.notices.NotificationForwarder;
import app.notices.WatchBleService;
import app.register.SplashActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import standin.watch.StandInWatch;
import stubs.server.AppServer;

/**
 * What the app's tests share: the replacement server, a signed-in user, the launcher, waiting, and
 * a paired, connected stand-in watch (pairWatch).
 */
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

    /**
     * Runs send, which asks for a verification code, and returns the code: the server has no SMS or
     * mail service and prints it on its console ("... verification code for TARGET is CODE"), which
     * is read here for the while.
     */
    public static String codeSentTo(String target, Runnable send) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true));
        String line = "verification code for " + target + " is ";
        try {
            send.run();
            waitUntil("the code sent to " + target, () -> printed.toString().contains(line));
        } finally {
            System.setOut(console);
        }
        String text = printed.toString();
        int at = text.indexOf(line) + line.length();
        return text.substring(at, at + 6);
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

    /**
     * Gives the app the stand-in watch as it stands after pairing and a start of the app: paired,
     * connected and set up, with the watch service running. Returns the watch: raise a wearer's
     * events through {@code watch.protocol} (findPhone(), incomingCall(n), startWorkout(t)...), read
     * what it keeps through {@code watch.protocol} and {@code watch.store}. In order:
     * <ol>
     * <li>{@link #prepareWatch()}: Bluetooth on, permissions granted, the watch link as a new process
     * has it, a new stand-in watch;</li>
     * <li>the watch's address and name stored in PrefsHelper (setblemac, setBleName) as
     * AddDeviceActivity stores them when pairing succeeds;</li>
     * <li>{@link #startWatchService()}: WatchBleService started as MainActivity starts it;</li>
     * <li>{@link #waitForWatch()}: the service's reconnect loop (first run 10 s after its start)
     * connects the stored watch; returns once it is connected and set up.</li>
     * </ol>
     * The main looper's clock has then moved on by about 16 s. The running service is
     * {@code WatchBleService.getInstancec()}. Commands the app sends now reach the watch, and the
     * watch's replies reach the service, which broadcasts them (LocalBroadcastManager, Waterever
     * actions) and uploads readings to the server (call signIn() first for uploads to be kept).
     */
    public static StandInWatch pairWatch() {
        StandInWatch watch = prepareWatch();
        PrefsHelper.setblemac(context(), watch.getAddress());
        PrefsHelper.setBleName(context(), watch.getName());
        startWatchService();
        waitForWatch();
        return watch;
    }

    /**
     * The phone and the watch before pairing: Bluetooth on; BLUETOOTH_CONNECT, BLUETOOTH_SCAN,
     * location and notifications granted; the phone can play the app's sounds (ringtone); the app's
     * watch link as in a new process (Robolectric keeps static fields from one test to the next, so
     * the Bluetooth helper, the watch manager, the local broadcasts with their receivers, the frame
     * parser and the link's debounce clocks are dropped); a new stand-in watch in range, advertising
     * (StandInWatch.reset()). Nothing is stored or connected: use it to drive the pairing screens.
     */
    public static StandInWatch prepareWatch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        resetWatchLink();
        return StandInWatch.reset();
    }

    /**
     * Starts WatchBleService as MainActivity and AddDeviceOkActivity start it (Robolectric only
     * records their startForegroundService): created, then started.
     */
    public static WatchBleService startWatchService() {
        return Robolectric.buildService(WatchBleService.class, new Intent(context(), WatchBleService.class))
                .create().startCommand(0, 1).get();
    }

    /**
     * Runs the app until the watch stored in PrefsHelper is connected and set up: BLE link up and
     * authenticated, the watch's file system ready, its classic profiles linked, its device
     * information read (the after-connect setup, WatchBleService.DevDataProcessing, has run and its
     * health query been answered). Needs the service running for its reconnect loop, or a connect
     * started by the screen under test. The app asks for the device information at most once in 2 s
     * of real time; the app's clock runs faster here, so when a query sent while the link came up
     * (e.g. a screen's timer) has taken that turn, the setup is run again as the Device tab does when
     * no battery shows.
     */
    public static void waitForWatch() {
        BooleanSupplier linked = () -> BleSzManager.getInstance().GetConnectionStatus()
                && WatchManager.getInstance().isWatchSystemOk() && StandInWatch.get().isClassicLinked();
        try {
            runUntil("the watch connected", linked);
            if (!advanceUntil(() -> SzBlecmd.IS_GET_DEVICE_NUM, 4000)) {
                setStatic(szBleFunction.class, "lastClickTime110", 0L);
                WatchBleService.DevDataProcessing(context());
            }
            runUntil("the watch's device information", () -> SzBlecmd.IS_GET_DEVICE_NUM);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (link " + BleSzManager.getInstance().GetConnectionStatus()
                    + ", watch system " + WatchManager.getInstance().isWatchSystemOk() + ", classic "
                    + StandInWatch.get().isClassicLinked() + ", device information " + SzBlecmd.IS_GET_DEVICE_NUM + ")");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Moves the app's clock on in 100 ms steps, at most ms, until the condition holds; whether it did. */
    private static boolean advanceUntil(BooleanSupplier condition, long ms) {
        for (long t = 0; t <= ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /**
     * Lets the app's clock run (main-looper tasks, watch replies, the stand-in watch's timers such as
     * a measurement every 3 s) in 100 ms steps until the condition holds; fails after two minutes
     * of app time or 20 s of real time. Unlike waitUntil, it moves the clock on.
     */
    public static void runUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        for (int step = 0; ; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out waiting: " + what, step < 1200 && System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The watch link's static state as a new process starts with it. */
    private static void resetWatchLink() {
        try {
            if (getStatic(BluetoothHelper.class, "instance") != null) BluetoothHelper.getInstance().destroy();
            setStatic(BluetoothHelper.class, "isconnectble", false);
            setStatic(BluetoothHelper.class, "isclassics", false);
            setStatic(WatchManager.class, "instance", null);
            setStatic(BleSzManager.class, "instance", null);
            setStatic(LocalBroadcastManager.class, "mInstance", null);
            setStatic(WatchBleService.class, "instance", null);
            MainActivity.content = null;
            WatchBleService.bleOperation = new BleOperation();
            BleOperation.setBluetoothprocessing(null);
            setStatic(BleOperation.class, "mdata", "");
            setStatic(BleOperation.class, "datalen", 0);
            setStatic(BleOperation.class, "start", false);
            SzBlecmd.IS_GET_DEVICE_NUM = false;
            for (Class<?> type : new Class<?>[]{BleOperation.class, szBleFunction.class, WatchBleService.class,
                    NotificationForwarder.class}) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getName().startsWith("lastClickTime") && f.getType() == long.class
                            && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        setStatic(type, f.getName(), 0L);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the gallery the screen has just opened (ACTION_PICK, for a result) with a picture of a
     * QR code holding this text, as the user picks it.
     */
    public static void pickQrPicture(Activity screen, String text) throws Exception {
        ShadowActivity shadow = shadowOf(screen);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) pixels[y * 300 + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        File file = new File(screen.getCacheDir(), "code" + System.nanoTime() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /**
     * Android's FileProvider (shared files: recordings, photos) keeps the folders it serves in a
     * static cache; Robolectric keeps it from one test to the next, where it would point at an
     * earlier test's folders. Call before a screen shares or receives a file.
     */
    public static void freshFileProvider() {
        try {
            setStatic(androidx.core.content.FileProvider.class, "sCache", new java.util.HashMap<>());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The gates that screens keep in static fields against fast repeats (lastClickTime...), as a
     * new process has them: Robolectric keeps them from one test to the next, while each test's
     * clock starts afresh, so an earlier test's stamp would hold the gate shut.
     */
    public static void freshClickGates(Class<?>... types) {
        try {
            for (Class<?> type : types) {
                for (Field f : type.getDeclaredFields()) {
                    if (f.getName().startsWith("lastClickTime") && f.getType() == long.class
                            && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                        setStatic(type, f.getName(), 0L);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object getStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
