/*
 * Drives the music screens against a paired watch whose store the test fills and reads directly.
 * Each test starts from the @Before method, which signs in, pairs a new watch and grants media
 * permissions. A test then opens MusicListActivity, AddMusicActivity or LocalMusicActivity, clicks
 * rows found by their shown name, and polls with TestApp.runUntil until the list or the watch's
 * DOWNLOAD folder shows the expected result. Bought songs come from server orders that buy places
 * before the screen opens, and phone songs come from a MatrixCursor served as the media store. Two
 * tests hold work back on purpose: one stalls whichever thread logs the second song's path, and
 * the other steps the simulated and wall clocks together so the screen's 5 s transfer spacing can
 * pass.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.util.PrefsHelper;
import standin.watch.StandInWatch;
import standin.watch.WatchStore;
import testsupport.ReadOnlyProvider;
import testsupport.TestApp;

/** Music on the watch, from the device tab: listed and deleted, bought songs and phone songs sent to it. */
@RunWith(RobolectricTestRunner.class)
public class WatchMusicTest {
    /**
     * Cast to Application so that Robolectric's shadowOf can grant permissions on it.
     */
    private final Application app = (Application) TestApp.context();
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        TestApp.signIn();
        watch = TestApp.pairWatch();
        TestApp.freshClickGates(MusicListActivity.class, LocalMusicActivity.class);
        // Grants the audio, video, image and storage permissions before any screen opens, so the
        // screens can read media without a request appearing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void songsOnTheWatchAreListedAndDeleted() {
        // Two songs of 2,000 bytes and 3 MiB (3 × 1024 × 1024 = 3,145,728 bytes) go into DOWNLOAD
        // before the screen opens, and the list must show them in that order.
        watch.store.putSdFile("DOWNLOAD", "Morning Run.mp3", new byte[2000]);
        watch.store.putSdFile("DOWNLOAD", "Cool Down.mp3", new byte[3 * 1024 * 1024]);
        MusicListActivity music = open(MusicListActivity.class);
        RecyclerView list = music.findViewById(R.id.mymusic_list);
        TestApp.runUntil("the watch's songs", () -> names(list).equals(List.of("Morning Run.mp3", "Cool Down.mp3")));
        // The expected label is the screen's own prefix string followed by its getPrintSize of the
        // watch's free space in kilobytes (sdFree() / 1024), so the test checks the shown value
        // without fixing its format.
        String free = music.getString(R.string.d109) + music.getPrintSize(watch.store.sdFree() / 1024);
        TestApp.runUntil("the watch's free space", () -> free.equals(((TextView) music.findViewById(R.id.text_size)).getText().toString()));

        // Only the larger song is ticked before delete, so both the list and the watch's folder
        // must end with just the small song.
        row(list, "Cool Down.mp3").findViewById(R.id.music_CheckBox).performClick();
        music.findViewById(R.id.contacts_dele).performClick();
        TestApp.runUntil("the song gone from the list", () -> names(list).equals(List.of("Morning Run.mp3")));
        assertEquals(List.of("Morning Run.mp3"), watch.store.sdFileNames("DOWNLOAD"));
    }

    @Test
    public void boughtSongsAreDownloadedAndSentToTheWatch() {
        // Orders songs 201 and 207 before any screen opens, so the add screen can list them as
        // bought.
        buy("201", "207");
        // A file named after one bought song's title is already on the watch, and the add screen
        // must treat that song as present.
        watch.store.putSdFile("DOWNLOAD", "Steady Steps.mp3", new byte[100]);
        MusicListActivity music = open(MusicListActivity.class);
        RecyclerView onWatch = music.findViewById(R.id.mymusic_list);
        TestApp.runUntil("the watch's songs", () -> names(onWatch).equals(List.of("Steady Steps.mp3")));
        // right_text starts AddMusicActivity; TestApp.next turns the started intent into a running
        // activity.
        music.findViewById(R.id.right_text).performClick();
        AddMusicActivity add = TestApp.next(music);

        RecyclerView bought = add.findViewById(R.id.mymusic_list);
        TestApp.runUntil("the bought songs", () -> names(bought).equals(List.of("Morning Run", "Steady Steps")));
        // "Steady Steps" matches the file already on the watch, so its row shows but_user and
        // hides its checkbox, which leaves it unpickable.
        View already = row(bought, "Steady Steps");
        assertEquals(View.VISIBLE, already.findViewById(R.id.but_user).getVisibility());
        assertEquals(View.GONE, already.findViewById(R.id.music_addCheckBox).getVisibility());
        // Only "Morning Run" is picked; after the add button it lands on the watch as 201.mp3,
        // named by its song id rather than its title.
        row(bought, "Morning Run").findViewById(R.id.music_addCheckBox).performClick();
        add.findViewById(R.id.add_music_button).performClick();
        TestApp.runUntil("the song on the watch", () -> watch.store.sdFileNames("DOWNLOAD").contains("201.mp3"));
        TestApp.runUntil("the screen closed", add::isFinishing);
        // The watch's copy must be exactly as long as the server's file for song 201, so a
        // transfer that stops early fails here.
        assertEquals(new File("stubs/server/data/files/music/201.mp3").length(), watch.store.read(find("DOWNLOAD", "201.mp3")).length);
    }

    @Test
    public void theScreenStaysOpenWhileAPickedSongStillDownloads() {
        PrefsHelper.setMusic(app, "1"); // the watch takes several songs at once
        buy("201", "207");
        AddMusicActivity add = open(AddMusicActivity.class);
        RecyclerView bought = add.findViewById(R.id.mymusic_list);
        TestApp.runUntil("the bought songs", () -> names(bought).equals(List.of("Morning Run", "Steady Steps")));
        // Each tick must show before the next click, so the second row is looked up after the
        // first click has been redrawn.
        row(bought, "Morning Run").findViewById(R.id.music_addCheckBox).performClick();
        TestApp.runUntil("the first song ticked", () -> ticked(bought, "Morning Run"));
        row(bought, "Steady Steps").findViewById(R.id.music_addCheckBox).performClick();
        TestApp.runUntil("both songs ticked", () -> ticked(bought, "Morning Run") && ticked(bought, "Steady Steps"));
        // A slow network: the second song is still downloading when the first one is on the watch.
        AtomicBoolean firstSent = new AtomicBoolean();
        // Robolectric's log output goes to a stream that drops everything; any thread printing a
        // line that names 207.mp3's server path spins here until firstSent is set, which holds
        // that download back while 201 goes through.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                while (line.contains("/files/music/207.mp3") && !firstSent.get()) Thread.onSpinWait();
            }
        };
        // The finally block releases any held thread and restores ShadowLog.stream, so a failed
        // assertion leaves no thread spinning and no hook active for later tests.
        try {
            add.findViewById(R.id.add_music_button).performClick();
            TestApp.runUntil("the first song on the watch", () -> watch.store.sdFileNames("DOWNLOAD").contains("201.mp3"));
            // 201.mp3 is on the watch while 207 is still held, so the screen must still be open at
            // this point.
            assertFalse("the screen closed with a song still downloading", add.isFinishing());
        } finally {
            firstSent.set(true);
            ShadowLog.stream = null;
        }
        // Once released, 207 completes and the screen finishes; the folder then holds both songs
        // in the order they were sent.
        TestApp.runUntil("the screen closed", add::isFinishing);
        assertEquals(List.of("201.mp3", "207.mp3"), watch.store.sdFileNames("DOWNLOAD"));
    }

    @Test
    public void phoneSongsAreSentToTheWatch() throws Exception {
        PrefsHelper.setMusic(app, "1"); // the watch takes several songs at once
        // The media store's answer has one row per song with name, artist, file path, duration
        // 3000 and size 4096, matching the 4096-byte files written below.
        MatrixCursor songs = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
        for (String name : new String[]{"Evening Walk", "Night Owl"}) {
            // The files sit in the app's external files directory so that the screen can open each
            // one by the path in the DATA column.
            File song = new File(app.getExternalFilesDir(null), name + ".mp3");
            Files.write(song.toPath(), new byte[4096]);
            songs.addRow(new Object[]{song.getName(), "Me", song.getPath(), 3000, 4096L});
        }
        // Registers MediaStoreWith under the media authority, so the screen's audio query returns
        // these two rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreWith(songs));

        Intent intent = new Intent(app, LocalMusicActivity.class).putExtra("music", "bd");
        LocalMusicActivity local = Robolectric.buildActivity(LocalMusicActivity.class, intent).setup().get();
        RecyclerView list = local.findViewById(R.id.mymusic_list);
        TestApp.runUntil("the phone's songs", () -> names(list).equals(List.of("Evening Walk", "Night Owl")));
        row(list, "Evening Walk").findViewById(R.id.music_addCheckBox).performClick();
        TestApp.runUntil("the first song ticked", () -> ticked(list, "Evening Walk"));
        row(list, "Night Owl").findViewById(R.id.music_addCheckBox).performClick();
        TestApp.runUntil("both songs ticked", () -> ticked(list, "Evening Walk") && ticked(list, "Night Owl"));
        local.findViewById(R.id.add_music_button).performClick();
        // Both songs come due before the first transfer begins: the second is refused inside the 5 s
        // spacing and waits, and the first transfer ends a second later, finding it still waiting.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1300));
        while (local.Queuepath.isEmpty()) shadowOf(Looper.getMainLooper()).runOneTask();
        // One real second of sleep followed by one simulated second keeps the wall clock and the
        // looper clock in step, both a second past the queueing.
        Thread.sleep(1000);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // The screen spaces transfers 5 s apart by the wall clock, which Robolectric does not move.
        runInRealTime("the songs on the watch", () ->
                watch.store.sdFileNames("DOWNLOAD").containsAll(List.of("Evening Walk.mp3", "Night Owl.mp3")));
        // Night Owl is the song that waited, so finding all 4096 of its bytes shows that the
        // queued transfer was sent whole.
        assertEquals(4096, watch.store.read(find("DOWNLOAD", "Night Owl.mp3")).length);
        // Each row shows but_user once the screen marks its song as on the watch; unlike the
        // bought-song screen, this one stays open afterwards.
        TestApp.runUntil("the songs marked as on the watch", () ->
                row(list, "Evening Walk").findViewById(R.id.but_user).getVisibility() == View.VISIBLE
                        && row(list, "Night Owl").findViewById(R.id.but_user).getVisibility() == View.VISIBLE);
        assertFalse(local.isFinishing());
    }

    /** Lets the app's clock run along with the wall clock until the condition holds (30 s at most). */
    private static void runInRealTime(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock; at about 100 ms of real sleep per round, it allows
        // about 300 rounds before the assertion fails with the given description.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
            // Each round sleeps 100 ms of real time and then idles the main looper for 100 ms of
            // simulated time, so code timed by the wall clock and code scheduled on the looper
            // both see time pass.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The phone's media store holding these songs. */
    private static final class MediaStoreWith extends ReadOnlyProvider {
        /**
         * The same cursor object answers every matching query.
         */
        private final Cursor songs;

        MediaStoreWith(Cursor songs) {
            this.songs = songs;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and order are ignored; the external audio URI gets
            // the songs and any other URI gets null.
            return uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) ? songs : null;
        }
    }

    /** Orders these songs and pays for them (free songs: the balance is 0). */
    private static void buy(String... songs) {
        List<String> orders = new ArrayList<>();
        // createOrder's reply carries a "goods" array, and each element's "id" is one of the order
        // ids that payOrderWith takes.
        for (JsonElement g : TestApp.call(cb -> SZRequestManager.createOrder(List.of(songs), "1", cb)).getAsJsonArray("goods")) {
            orders.add(g.getAsJsonObject().get("id").getAsString());
        }
        // A reply with a "balance" field counts as paid; a reply without it fails the test here.
        assertTrue(TestApp.call(cb -> SZRequestManager.payOrderWith(orders, "1", "4", cb)).has("balance"));
    }

    private WatchStore.Entry find(String folder, String name) {
        // Finds the folder by name among the SD root's entries, then the file among that folder's
        // entries; a missing folder or file ends in AssertionError rather than null.
        for (WatchStore.Entry f : watch.store.children(watch.store.sdRoot())) {
            if (f.name.equals(folder)) {
                for (WatchStore.Entry e : watch.store.children(f)) if (e.name.equals(name)) return e;
            }
        }
        throw new AssertionError(name + " is not on the watch");
    }

    /** The song names a music list shows. */
    private static List<String> names(RecyclerView list) {
        // Only rows attached to the RecyclerView are read, in child order and trimmed, so rows the
        // list has not laid out are not counted.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.sound_item_name)).getText().toString().trim());
        }
        return names;
    }

    private static boolean ticked(RecyclerView list, String name) {
        // Reads the checkbox in the named row; a name that isn't listed fails through row.
        return ((CheckBox) row(list, name).findViewById(R.id.music_addCheckBox)).isChecked();
    }

    private static View row(RecyclerView list, String name) {
        // Returns the first attached row whose trimmed name matches exactly, so a later row with
        // the same name is never reached.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.sound_item_name)).getText().toString().trim().equals(name)) return row;
        }
        throw new AssertionError(name + " is not listed");
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume, so it has loaded once before
        // the test touches it.
        return Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup().get();
    }
}
