package app.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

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

import motion.GoogleTrackActivity;
import testsupport.TestApp;

/** The workouts of a day (the Home tab's workout tile), with their totals, each opening its route. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {

    @Test
    public void todaysWorkoutWithItsTotalsOpensItsRoute() {
        TestApp.signIn();
        String today = LocalDate.now().toString();
        List<tracks> route = List.of(new tracks("22.5431", "114.0579"), new tracks("22.5502", "114.0631"));
        // A workout as the app uploads it at its end: an hour's outdoor run.
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(today + " 07:00:00", today + " 08:00:00", "1", "1", "6000", "320",
                        "8.25", "01:00:00", route)), cb));

        SportRecordActivity day = Robolectric.buildActivity(SportRecordActivity.class,
                new Intent(TestApp.context(), SportRecordActivity.class)).setup().get();
        GridView workouts = day.findViewById(R.id.grivew);
        TestApp.waitUntil("the day's workout", () -> workouts.getAdapter() != null && workouts.getAdapter().getCount() == 1);
        assertEquals("1H", ((TextView) day.findViewById(R.id.record_time)).getText().toString());
        assertEquals("6000", ((TextView) day.findViewById(R.id.record_bs)).getText().toString());

        workouts.performItemClick(null, 0, 0);
        Intent opened = shadowOf(day).getNextStartedActivity();
        assertEquals(GoogleTrackActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("8.25", SportRecordActivity.records.getDistance());
        assertEquals(2, SportRecordActivity.records.getTracks().size());
    }
}
