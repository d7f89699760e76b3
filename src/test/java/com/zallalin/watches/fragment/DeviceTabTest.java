package com.zallalin.watches.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import alarm.AlarmClockListActivity;
import app.breathe.BreatheSetupActivity;
import app.contacts.ContactsActivity;
import app.dial.AltitudeActivity;
import app.dial.CardPickerActivity;
import app.dial.CloudMusicActivity;
import app.dial.DialStoreActivity;
import app.dial.FirmwareUpdateActivity;
import app.dial.MessageSettingsActivity;
import app.dial.OtherSettingsActivity;
import app.dial.SitReminderActivity;
import app.dial.WalletPickerActivity;
import app.dial.WeatherActivity;
import app.download.LocalMusicActivity;
import app.download.MusicListActivity;
import app.menstruation.MenstruationHomeActivity;
import app.register.CameraActivity;
import app.sound.SoundListActivity;
import app.util.PrefsHelper;
import main.MainActivity;
import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The device tab, opened as the user opens it, with the stand-in watch bound and in range. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInWatch watch;
    private MainActivity main;
    private View tab;

    @Before
    public void openTheTabWithTheWatchBound() throws IllegalAccessException {
        // The tab's throttle clocks are static: as a new process has them (the app's clock restarts
        // with each test).
        for (Field f : Fragment_dev.class.getDeclaredFields()) {
            // Every static long field whose name starts with lastClickTime is zeroed, so an
            // earlier test's clicks do not throttle this one.
            if (f.getName().startsWith("lastClickTime")) {
                f.setAccessible(true);
                f.setLong(null, 0L);
            }
        }
        Fragment_dev.isinformation = false;
        TestApp.signIn();
        watch = TestApp.prepareWatch();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // 1234 steps, which the steps test expects to see on the tab.
        watch.protocol.walk(1234);
        // Three faces of 1 KB each; only their paths are checked, never the contents.
        byte[] face = new byte[1024];
        watch.store.putFlashFile("/WATCH101", face);
        watch.store.putFlashFile("/WATCH103", face);
        watch.store.putFlashFile("/WATCH105", face);
        // /WATCH103 is current, so the strip test expects it in the first slot.
        watch.store.setCurrentFace("/WATCH103");
        // /WATCH1 is removed here; the reset test expects it back as the only file.
        watch.store.deleteFlashFile("/WATCH1");
        // A watch paired earlier: the main screen starts the watch service and connects it.
        PrefsHelper.setblemac(app, watch.getAddress());
        PrefsHelper.setBleName(app, watch.getName());
        main = (MainActivity) TestApp.launch();
        TestApp.startWatchService();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        tab = main.fragment3.requireView();
        TestApp.waitForWatch();
        // Waiting for the battery value 86 ensures the watch's status has reached the tab before
        // any test starts.
        TestApp.runUntil("the watch's battery on the tab", () -> "86".equals(text(R.id.battry)));
    }

    @Test
    public void showsTheWatchStatusBatteryAndSteps() {
        TestApp.runUntil("the steps", () -> "1234".equals(text(R.id.step_num)));
        // s4 is the status text while linked and s3 after the link is lost; devMask is hidden
        // while linked and shown once the link is lost.
        assertEquals(main.getString(R.string.s4), text(R.id.blestate));
        assertEquals(watch.getName(), text(R.id.blename));
        assertEquals(watch.getAddress(), text(R.id.macto));
        assertEquals(View.GONE, tab.findViewById(R.id.devMask).getVisibility());

        watch.leaveRange();
        TestApp.runUntil("the lost link on the tab", () -> main.getString(R.string.s3).equals(text(R.id.blestate)));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.devMask).getVisibility());
    }

    @Test
    public void findsTheWatch() {
        tab.findViewById(R.id.Finddevice).performClick();
        // One click must send exactly one find command to the watch.
        TestApp.runUntil("the find command on the watch", () -> watch.protocol.getFindWatchCount() == 1);
    }

    @Test
    public void unbindsTheWatch() {
        tab.findViewById(R.id.delect_dev).performClick();
        confirm();
        TestApp.runUntil("the watch told", () -> !watch.protocol.isBoundToPhone());
        // Four seconds of looper time let the steps that follow the watch's answer run before the
        // stored address is checked.
        idle(4000);
        // "0" is the stored address once no watch is paired.
        assertEquals("0", PrefsHelper.getblemac(app));
        assertFalse(watch.isLinked());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.Notconnected).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.OKconnected).getVisibility());
    }

    @Test
    public void resetsTheWatchToFactorySettings() {
        tab.findViewById(R.id.Restorefactorysettings).performClick();
        confirm();
        // Setup removed /WATCH1 and added three faces, so a flash listing of only /WATCH1 shows
        // the store was reset.
        TestApp.runUntil("the watch reset", () -> watch.store.flashPaths().equals(List.of("/WATCH1")));
        idle(2000);
        assertEquals("0", PrefsHelper.getblemac(app));
        assertFalse(watch.isLinked());
    }

    @Test
    public void theMenuAndRowsOpenEveryWatchScreen() {
        // Insertion order is the expected menu order; a null screen means the entry opens nothing,
        // as the find-watch entry only sends a command.
        Map<String, Class<? extends Activity>> grid = new LinkedHashMap<>();
        grid.put(main.getString(R.string.dev_menu_contacts), ContactsActivity.class);
        grid.put(main.getString(R.string.dev_menu_find_watch), null);
        grid.put(main.getString(R.string.dev_menu_weather), WeatherActivity.class);
        grid.put(main.getString(R.string.dev_menu_camera), CameraActivity.class);
        grid.put(main.getString(R.string.dev_menu_messages), MessageSettingsActivity.class);
        grid.put(main.getString(R.string.dev_menu_reminders), SitReminderActivity.class);
        grid.put(main.getString(R.string.dev_menu_alarms), AlarmClockListActivity.class);
        grid.put(main.getString(R.string.dev_menu_more_settings), OtherSettingsActivity.class);
        grid.put(main.getString(R.string.dev_menu_menstruation), MenstruationHomeActivity.class);
        grid.put(main.getString(R.string.dev_menu_recordings), SoundListActivity.class);
        grid.put(main.getString(R.string.dev_menu_cards), CardPickerActivity.class);
        grid.put(main.getString(R.string.dev_menu_wallet), WalletPickerActivity.class);
        grid.put(main.getString(R.string.dev_menu_breathing), BreatheSetupActivity.class);
        grid.put(main.getString(R.string.dev_menu_altitude), AltitudeActivity.class);
        RecyclerView menu = tab.findViewById(R.id.dev_menu);
        // Drains the intents queued before any click, so each assertOpened sees only the screen
        // the latest click started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens asked for at the start (permission requests)
        }
        // Waits until the menu holds all 14 entries.
        TestApp.runUntil("the watch's features in the menu", () -> menu.getAdapter().getItemCount() == grid.size());
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.size(); i++) {
            // Scrolling and idling lay out row i, so its view holder exists before it is looked
            // up.
            menu.scrollToPosition(i);
            idle(0);
            View item = menu.findViewHolderForAdapterPosition(i).itemView;
            String label = ((TextView) item.findViewById(R.id.item_menu_text)).getText().toString();
            labels.add(label);
            item.findViewById(R.id.item_menu_click).performClick();
            idle(0);
            assertOpened(label, grid.get(label));
        }
        // Comparing lists checks the order of the labels as well as their set.
        assertEquals(new ArrayList<>(grid.keySet()), labels);
        // The find-watch entry must have sent exactly one find command.
        TestApp.runUntil("the find command from the menu", () -> watch.protocol.getFindWatchCount() == 1);

        Object[][] rows = {
                {R.id.dev_remind, SitReminderActivity.class}, {R.id.dev_Weather, WeatherActivity.class},
                {R.id.dev_sound, SoundListActivity.class}, {R.id.Remote_camera, CameraActivity.class},
                {R.id.qt_seet, OtherSettingsActivity.class}, {R.id.xiaoxi, MessageSettingsActivity.class},
                {R.id.dev_contact, ContactsActivity.class}, {R.id.dev_wallet, WalletPickerActivity.class},
                {R.id.dev_crad, CardPickerActivity.class}, {R.id.dev_clock, AlarmClockListActivity.class},
                {R.id.dial_dev, DialStoreActivity.class}, {R.id.menstruationhome, MenstruationHomeActivity.class},
                {R.id.dev_bmusic, LocalMusicActivity.class}, {R.id.me_music_dev, MusicListActivity.class},
                {R.id.dev_cloumusic, CloudMusicActivity.class}, {R.id.dev_FirmwareupdateActivity, FirmwareUpdateActivity.class},
                {R.id.dev_bmusic_wallet, WalletPickerActivity.class}, {R.id.dev_altityde_wallet, AltitudeActivity.class}};
        for (Object[] row : rows) {
            View view = tab.findViewById((Integer) row[0]);
            view.performClick();
            idle(0);
            @SuppressWarnings("unchecked")
            Intent opened = assertOpened(main.getResources().getResourceEntryName(view.getId()), (Class<? extends Activity>) row[1]);
            // The local-music row also passes "bd" in the music extra.
            if (row[1] == LocalMusicActivity.class) assertEquals("bd", opened.getStringExtra("music"));
        }
    }

    @Test
    public void theFaceStripShowsTheFacesOnTheWatchCurrentFirst() {
        // Waits until the third slot has a Glide request.
        TestApp.runUntil("three faces in the strip", () -> preview(R.id.dev_Dial3) != null);
        String host = main.getString(R.string.server_host);
        // Current face first, then the others in ascending path order; /WATCH103 becomes
        // watch103.png under server_host plus /files/previews/.
        assertEquals(List.of(host + "/files/previews/watch103.png", host + "/files/previews/watch101.png",
                        host + "/files/previews/watch105.png"),
                List.of(preview(R.id.dev_Dial1), preview(R.id.dev_Dial2), preview(R.id.dev_Dial3)));
    }

    // ---- helpers ----

    private String text(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next started intent; with a null screen it expects none, otherwise the intent's
     * component must be that activity. The intent is returned so callers can check its extras.
     */
    private Intent assertOpened(String entry, Class<? extends Activity> screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (screen == null) {
            assertEquals(entry + " opens no screen", null, intent);
            return null;
        }
        assertNotNull(entry + " opens a screen", intent);
        assertEquals(entry, screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void confirm() {
        // The first idle lets the dialog appear; the second lets the confirm click's work run.
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ui_confirm).performClick();
        idle(0);
    }

    /** The address of the picture Glide was asked to show in a face slot, or null. */
    private String preview(int id) {
        // Glide keeps its request on the view under this tag; null means no picture was requested
        // for the slot.
        Object request = tab.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        if (request == null) return null;
        try {
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            // The model is the address Glide was asked to load; a null model comes back as the
            // text "null".
            return String.valueOf(model.get(request));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Advances the main looper's clock by millis, running each task that falls due; idle(0) runs
     * only tasks already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
