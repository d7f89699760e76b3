package motion;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.lansanex.SZHttpSDK.object.sportdata;
import com.lansanex.SZHttpSDK.object.tracks;
import com.lansanex.SZHttpSDK.server.HttpServer;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import app.bloodsugar.SportRecordActivity;
import app.util.PrefsHelper;
import testsupport.TestApp;

/**
 * A workout record on the Baidu record screen that nothing starts: it reads the record the day's
 * list keeps for its map screens (SportRecordActivity.records), as MotionMapActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionTrackActivityTest {

    @Test
    public void showsTheRecordPickedInTheDaysListOnItsMap() {
        TestApp.signIn();
        PrefsHelper.setusername(TestApp.context(), "Ann");
        String day = LocalDate.now().toString();
        List<tracks> route = List.of(new tracks("31.2304", "121.4737"), new tracks("31.2313", "121.4737"),
                new tracks("31.2322", "121.4745"));
        MotionTrackActivity track = openTrack(day, route);
        assertEquals("5.00", text(track, R.id.play_km));
        assertEquals("06'00\"", text(track, R.id.mo_baidu_ps));
        assertEquals("00:30:00", text(track, R.id.mo_baidu_ys));
        assertEquals("260", text(track, R.id.mo_baidu_kal));
        assertEquals(day + " 13:20:00", text(track, R.id.mo_baidu_data));
        assertEquals("Ann", text(track, R.id.user_name));
        MapStatus map = ((MapView) track.findViewById(R.id.bmapView)).getMap().getMapStatus();
        assertEquals(31.2313, map.target.latitude, 1e-9);
        assertEquals(13f, map.zoom, 0f);
    }

    @Test
    public void showsARecordWithoutARouteWithItsFigures() {
        TestApp.signIn();
        String day = LocalDate.now().toString();
        // A workout recorded without a location fix: no route points.
        MotionTrackActivity track = openTrack(day, List.of());
        assertEquals("5.00", text(track, R.id.play_km));
        assertEquals("06'00\"", text(track, R.id.mo_baidu_ps));
    }

    /**
     * Uploads a workout of the day, half an hour across one o'clock over 5 km, as the app does at
     * its end, picks it in the day's list and opens the record screen.
     */
    private static MotionTrackActivity openTrack(String day, List<tracks> route) {
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(day + " 12:50:00", day + " 13:20:00", "1", "1", "4200", "260",
                        "5.00", "30min00s", route)), cb));
        SportRecordActivity records = Robolectric.buildActivity(SportRecordActivity.class,
                new Intent(TestApp.context(), SportRecordActivity.class)).setup().get();
        GridView grid = records.findViewById(R.id.grivew);
        TestApp.waitUntil("the day's workout", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        return Robolectric.buildActivity(MotionTrackActivity.class,
                new Intent(TestApp.context(), MotionTrackActivity.class)).setup().get();
    }

    private static String text(MotionTrackActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
