package app.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.watch.StandInWatch;
import testsupport.TestApp;

/** The face store as the Device tab opens it: its tabs list the server's faces and mark those on the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DialStoreActivityTest {
    /**
     * Set fresh in setUp for each test; the tabs test also writes a second face file into its
     * store partway through.
     */
    private StandInWatch watch;

    @Before
    public void setUp() {
        TestApp.signIn();
        watch = TestApp.pairWatch();
        // Roman (103) is on the watch and shown; Big Digits (105) is owned but not on the watch.
        watch.store.putFlashFile("/WATCH103", new byte[2048]);
        watch.store.setCurrentFace("/WATCH103");
        // Buying face 105 is what makes it appear under the fourth tab. The order id is taken from
        // the first entry of the "goods" array that the create call answers, and the pay call
        // needs that id.
        String order = TestApp.call(cb -> SZRequestManager.createOrder(List.of("105"), "0", cb))
                .getAsJsonArray("goods").get(0).getAsJsonObject().get("id").getAsString();
        TestApp.call(cb -> SZRequestManager.payOrderWith(List.of(order), "0", "4", cb));
    }

    /**
     * setup() drives create, start, resume and visible, so the screen starts loading before the
     * test reads anything.
     */
    private static DialStoreActivity openStore() {
        return Robolectric.buildActivity(DialStoreActivity.class,
                new Intent(TestApp.context(), DialStoreActivity.class)).setup().get();
    }

    @Test
    public void tabsListTheFacesAndMarkThoseOnTheWatch() {
        DialStoreActivity store = openStore();
        TabLayout tabs = store.findViewById(R.id.tabs_yablayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());

        // Waiting for Roman's label rather than for a row count makes sure the watch's answer has
        // been applied, not just the server's list.
        TestApp.runUntil("market marks", () -> "In use".equals(FaceScreens.rows(store).get("Roman")));
        Map<String, String> market = FaceScreens.rows(store);
        assertEquals(List.of("Runner", "Pulse", "Roman", "Gold Hands", "Big Digits", "Segment", "Forest", "Ocean"),
                List.copyOf(market.keySet()));
        assertEquals("Free", market.get("Runner"));
        assertEquals("2", market.get("Pulse"));

        tabs.getTabAt(1).select();
        TestApp.runUntil("custom tab", () -> Map.of("Roman", "In use").equals(FaceScreens.rows(store)));

        tabs.getTabAt(2).select();
        TestApp.runUntil("private tab", () -> FaceScreens.rows(store).keySet().equals(Set.of("Team Badge")));

        // Written before the fourth tab is selected, so that tab's load finds face 105 on the
        // watch and labels it Installed.
        watch.store.putFlashFile("/WATCH105", new byte[2048]);
        tabs.getTabAt(3).select();
        TestApp.runUntil("mine tab", () -> Map.of("Big Digits", "Installed").equals(FaceScreens.rows(store)));
    }

    @Test
    public void aTagLinkOpensThatTagsFaces() {
        DialStoreActivity store = openStore();
        TestApp.runUntil("market listed", () -> FaceScreens.rows(store).size() == 8);
        // Child 0 of the list is the first category header; its link text sits in adapter_text2,
        // and the tag screen it opens is expected to end with "-Sport".
        View sportHeader = ((RecyclerView) store.findViewById(R.id.dial_recycler)).getChildAt(0);
        sportHeader.findViewById(R.id.adapter_text2).performClick();

        DialTagsActivity tag = TestApp.next(store);
        TestApp.runUntil("tag listed", () -> !FaceScreens.rows(tag).isEmpty());
        assertEquals(List.of("Runner", "Pulse"), List.copyOf(FaceScreens.rows(tag).keySet()));
        assertTrue(((TextView) tag.findViewById(R.id.main_dropdown)).getText().toString().endsWith("-Sport"));
    }
}
