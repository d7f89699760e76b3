/*
 * Drives the watch service end to end in Robolectric. Each test prepares or pairs a StandInWatch
 * through TestApp and has the watch's protocol object send a reading or a command. It then
 * advances the main looper, or polls, until the app's visible effect appears: a local broadcast,
 * step and sleep records read back from the server through SZRequestManager, a notification, a
 * MediaPlayer's playing state, a caller name sent back to the watch, or a started activity. The
 * two reconnect tests store the watch's address in PrefsHelper before starting the service, so the
 * service has a stored watch to reconnect to.
 */
package app.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.broadcast.Waterever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.register.CameraActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import standin.watch.StandInWatch;
import testsupport.ReadOnlyProvider;
import testsupport.TestApp;

/** The watch service as MainActivity starts it, against the stand-in watch and the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class WatchBleServiceTest {

    @Test
    public void reconnectsTheStoredWatchThenBroadcastsAndUploadsItsReading() {
        // The final check reads the day's steps back through SZRequestManager, so a signed-in
        // session is set up first.
        TestApp.signIn();
        StandInWatch watch = TestApp.prepareWatch();
        // The watch holds 1234 steps before any link exists, and exactly that value is expected
        // both in the broadcast and on the server.
        watch.protocol.walk(1234);
        // Storing the address and name before startWatchService is what makes this a reconnect to
        // a known watch rather than a fresh pairing.
        PrefsHelper.setblemac(TestApp.context(), watch.getAddress());
        PrefsHelper.setBleName(TestApp.context(), watch.getName());
        List<String> steps = new ArrayList<>();
        // Registered before the service starts, so the first step broadcast cannot be missed; each
        // broadcast appends its EXTRA_DATA string to steps.
        LocalBroadcastManager.getInstance(TestApp.context()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                steps.add(intent.getStringExtra(Waterever.EXTRA_DATA));
            }
        }, new IntentFilter("blestep"));

        TestApp.startWatchService();
        TestApp.waitForWatch();

        assertTrue(watch.isLinked());
        // Exactly one broadcast carrying 1234 is expected; a repeated reading would turn the
        // list's text into "[1234, 1234]" and fail.
        assertEquals("[1234]", steps.toString());
        // The upload is asynchronous, so the server is polled until the day record holds exactly
        // one entry whose steps field reads 1234; the day is asked for with the service's own
        // WatchBleService.gettime().
        TestApp.waitUntil("the day's steps on the server", () -> {
            JsonObject day = TestApp.call(cb -> SZRequestManager.getStepRecord(WatchBleService.gettime(), "day", cb));
            return day.has("records") && day.get("records").isJsonArray() && day.getAsJsonArray("records").size() == 1
                    && day.getAsJsonArray("records").get(0).getAsJsonObject().get("steps").getAsString().equals("1234");
        });
    }

    @Test
    public void aNightsSleepKeptOnTheWatchIsUploadedAfterConnecting() throws Exception {
        TestApp.signIn();
        StandInWatch watch = TestApp.prepareWatch();
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        // Five segments, each {type, start, end}; by the assertions below, type 1 counts as light,
        // 2 as deep, 3 as rem and 0 as awake.
        String[][] night = {{"1", "2026-03-01 23:00", "2026-03-02 01:00"}, {"2", "2026-03-02 01:00", "2026-03-02 03:00"},
                {"3", "2026-03-02 03:00", "2026-03-02 04:00"}, {"0", "2026-03-02 04:00", "2026-03-02 04:30"},
                {"1", "2026-03-02 04:30", "2026-03-02 07:00"}};
        // SimpleDateFormat has no zone set, so the times are read in the JVM's default zone and
        // handed to the watch store as epoch milliseconds.
        for (String[] s : night) {
            watch.store.recordSleep(Integer.parseInt(s[0]), time.parse(s[1]).getTime(), time.parse(s[2]).getTime());
        }
        // Only the address is stored here, unlike the steps test, which also stores the name.
        PrefsHelper.setblemac(TestApp.context(), watch.getAddress());
        TestApp.startWatchService();
        TestApp.waitForWatch();

        // A one-element array, so the polling lambda can keep the last reply for the checks after
        // the wait.
        JsonObject[] day = new JsonObject[1];
        TestApp.waitUntil("the night on the server", () -> {
            // The night is looked up under the day on which it ends, not the evening on which it
            // starts.
            day[0] = TestApp.call(cb -> SZRequestManager.getSleepRecord("day", "2026-03-02", cb));
            return day[0].has("records") && day[0].get("records").isJsonArray() && day[0].getAsJsonArray("records").size() == 1;
        });
        JsonObject record = day[0].getAsJsonArray("records").get(0).getAsJsonObject();
        // Total 450 = 120 + 120 + 60 + 150, the four sleeping segments; the 30 awake minutes are
        // left out, although the night spans 480 minutes.
        assertEquals("450", record.get("total_mins").getAsString());
        assertEquals("120", record.get("deep_mins").getAsString());
        // Light is the two type-1 segments: 120 + 150 = 270.
        assertEquals("270", record.get("light_mins").getAsString());
        assertEquals("60", record.get("rem_mins").getAsString());
        assertEquals("30", record.get("awake_mins").getAsString());
        // Every segment is kept as a detail, the awake one included, and the first detail starts
        // at the evening's 23:00 with seconds added.
        assertEquals(5, record.getAsJsonArray("details").size());
        assertEquals("2026-03-01 23:00:00", record.getAsJsonArray("details").get(0).getAsJsonObject().get("start_time").getAsString());
    }

    @Test
    public void losingTheWatchPostsTheDisconnectReminderThatOpensTheApp() {
        // The bluedist preference is set to "1" before pairWatch, so it is already in place when
        // the watch is first linked.
        PrefsHelper.setBluedist(TestApp.context(), "1");
        StandInWatch watch = TestApp.pairWatch();

        watch.leaveRange();
        // Half a second of main-looper time lets the service react to the lost link and post its
        // notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        NotificationManager manager = (NotificationManager) TestApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is picked out by its channel id, because other notifications may be posted
        // as well.
        Notification reminder = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "1010".equals(n.getChannelId())).findFirst().orElse(null);
        assertNotNull("the disconnect reminder", reminder);
        // Its text must open with the watch's name, and its content intent must start
        // MainActivity.
        assertTrue(shadowOf(reminder).getContentText().toString().startsWith(watch.getName()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void findPhoneFromTheWatchRingsAndStopsTheRingtone() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected, so the test can check the playing state
        // without knowing which player the app uses.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        StandInWatch watch = TestApp.pairWatch();

        watch.protocol.findPhone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the ringtone plays", players.stream().anyMatch(MediaPlayer::isPlaying));

        // Sent a second time, the same command acts as a toggle: every collected player must then
        // be stopped.
        watch.protocol.findPhone();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("the ringtone stops", players.stream().noneMatch(MediaPlayer::isPlaying));
    }

    @Test
    public void anIncomingCallOnTheWatchGetsTheCallersNameFromThePhonesContacts() {
        // PhoneContacts is registered under the contacts authority, so the app's number lookups
        // reach it.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        StandInWatch watch = TestApp.pairWatch();

        // A number with no contact: after a second of looper time, the watch has received no name.
        watch.protocol.incomingCall("5550199");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull("a number not in the contacts gets no name", watch.protocol.getCallerName());

        watch.protocol.incomingCall(PhoneContacts.NUMBER);
        // For the known number the reply may come later, so the app is run until a name reaches
        // the watch.
        TestApp.runUntil("the caller's name on the watch", () -> watch.protocol.getCallerName() != null);
        assertEquals(PhoneContacts.NAME, watch.protocol.getCallerName());
    }

    @Test
    public void theWatchsCameraCommandOpensTheCameraScreen() {
        StandInWatch watch = TestApp.pairWatch();

        watch.protocol.openCamera();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // getNextStartedActivity removes the intent it returns, so a later call would see the next
        // one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", started);
        assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
        // The service starts the screen from outside an activity, which Android only allows with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The phone's contacts: one person, found by number as the contacts app's phone lookup finds them. */
    public static class PhoneContacts extends ReadOnlyProvider {
        /**
         * Matched by exact string equality against the last path segment, so the same digits
         * without the leading + would find no one.
         */
        static final String NUMBER = "+15550100";
        static final String NAME = "Alice Example";

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // addRow needs exactly as many values as there are columns, so a matching query works
            // only with a one-column projection, which receives NAME.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only a phone-lookup URI whose last segment equals NUMBER gets the row; any other
            // query returns an empty cursor with the requested columns.
            if (uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())
                    && NUMBER.equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{NAME});
            }
            return cursor;
        }
    }
}
