package app.sound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The watch's voice recordings, from the Device tab's recordings entry. */
@RunWith(RobolectricTestRunner.class)
public class RecordingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;

    @Before
    public void pairTheWatch() {
        TestApp.freshClickGates(SoundListActivity.class);
        watch = TestApp.pairWatch();
        TestApp.freshFileProvider();
    }

    @Test
    public void recordingsAreListedDownloadedPlayedSharedAndDeleted() throws Exception {
        byte[] first = "RIFF first recording".getBytes();
        // Both files go into the JL_REC folder the screen lists; the assertions below expect
        // REC0001 in row 0 and REC0002 in row 1.
        watch.store.putSdFile("JL_REC", "REC0001.WAV", first);
        watch.store.putSdFile("JL_REC", "REC0002.WAV", "RIFF second".getBytes());
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the play step can be checked by asking
        // each one whether it is playing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<SoundListActivity> controller = Robolectric.buildActivity(SoundListActivity.class,
                new Intent(app, SoundListActivity.class)).setup();
        SoundListActivity screen = controller.get();
        RecyclerView rows = screen.findViewById(R.id.sound_recycler);
        // The list is polled until the adapter exists and holds both rows.
        TestApp.runUntil("the recordings listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("REC0001.WAV", name(rows, 0));
        assertEquals("REC0002.WAV", name(rows, 1));

        row(rows, 0).findViewById(R.id.sound_download).performClick();
        // The download lands in the app's external Pictures directory under sound/, keeping the
        // watch's file name.
        File local = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sound/REC0001.WAV");
        TestApp.runUntil("the recording downloaded", local::exists);
        // A byte-for-byte comparison shows the whole file came across, not just that a file was
        // created.
        assertArrayEquals(first, Files.readAllBytes(local.toPath()));

        // Playing, sharing and deleting all act on row 0, the file downloaded above.
        row(rows, 0).findViewById(R.id.sound_item_img1).performClick();
        assertTrue("playing", players.stream().anyMatch(MediaPlayer::isPlaying));

        row(rows, 0).findViewById(R.id.sound_item_img0).performClick();
        // Sharing goes through a chooser; the ACTION_SEND intent itself is nested in the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's provider authority, and its path ends with
        // the downloaded file's name.
        assertEquals("com.zallalin.watches.provider", shared.getAuthority());
        assertTrue(shared.getPath().endsWith("REC0001.WAV"));

        row(rows, 0).findViewById(R.id.sound_item_img2).performClick();
        // The test waits until JL_REC holds one name, then checks it is the other file; the local
        // copy must be gone too.
        TestApp.runUntil("the recording deleted on the watch", () -> watch.store.sdFileNames("JL_REC").size() == 1);
        assertEquals(List.of("REC0002.WAV"), watch.store.sdFileNames("JL_REC"));
        assertFalse(local.exists());
        TestApp.runUntil("the list read again", () -> rows.getAdapter().getItemCount() == 1);
        assertEquals("REC0002.WAV", name(rows, 0));
        // Leaving the screen stops it following the watch's file list.
        controller.pause().stop().destroy();
    }

    @Test
    public void playingARecordingThePhoneCannotOpenDoesNotCrash() {
        // Non-audio bytes under a WAV name, downloaded first so the play button has a local file
        // to hand the player.
        watch.store.putSdFile("JL_REC", "REC0001.WAV", "not audio".getBytes());
        ActivityController<SoundListActivity> controller = Robolectric.buildActivity(SoundListActivity.class,
                new Intent(app, SoundListActivity.class)).setup();
        RecyclerView rows = controller.get().findViewById(R.id.sound_recycler);
        TestApp.runUntil("the recording listed", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.sound_download).performClick();
        File local = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "sound/REC0001.WAV");
        TestApp.runUntil("the recording downloaded", local::exists);

        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> null); // the phone's player cannot open the file
        // As on a phone, a player started before it is prepared fails loudly.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        });
        row(rows, 0).findViewById(R.id.sound_item_img1).performClick();
        // Passing means the click neither threw under the ASSERT behaviour nor left any player
        // playing.
        assertFalse("playing", players.stream().anyMatch(MediaPlayer::isPlaying));
        controller.pause().stop().destroy();
    }

    /**
     * Idling first lets pending list updates lay out; findViewHolderForAdapterPosition returns
     * null for a row not laid out, which would fail here with a NullPointerException.
     */
    private static View row(RecyclerView rows, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the file name shown in the row's sound_item_name text view.
     */
    private static String name(RecyclerView rows, int position) {
        return ((TextView) row(rows, position).findViewById(R.id.sound_item_name)).getText().toString();
    }
}
