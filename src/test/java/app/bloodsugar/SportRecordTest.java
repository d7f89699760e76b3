/*
 * Checks the list of a day's workouts. A workout is posted through the raw /sport/create request,
 * then the list screen is opened and its totals and items are read. Picking an item stores the
 * workout in the static SportRecordActivity.records, which the route screens then read. For that
 * reason the tests check that field and the started screen rather than an intent extra. dayWith()
 * does the shared setup of a one-workout day for the shorter tests.
 */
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
import motion.MotionTrackActivity;
import testsupport.TestApp;

/** The workouts of a day (the Home tab's workout tile), with their totals, each opening its route. */
@RunWith(RobolectricTestRunner.class)
public class SportRecordTest {

    @Test
    public void todaysWorkoutWithItsTotalsOpensItsRoute() {
        TestApp.signIn();
        String today = LocalDate.now().toString();
        // Two points make a route, and the test later checks that both arrive.
        List<tracks> route = List.of(new tracks("22.5431", "114.0579"), new tracks("22.5502", "114.0631"));
        // A workout as the app uploads it at its end: an hour's outdoor run.
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(today + " 07:00:00", today + " 08:00:00", "1", "1", "6000", "320",
                        "8.25", "01:00:00", route)), cb));

        SportRecordActivity day = Robolectric.buildActivity(SportRecordActivity.class,
                new Intent(TestApp.context(), SportRecordActivity.class)).setup().get();
        GridView workouts = day.findViewById(R.id.grivew);
        // The list fills after the server replies; exactly one item means today's workout was
        // listed and nothing else.
        TestApp.waitUntil("the day's workout", () -> workouts.getAdapter() != null && workouts.getAdapter().getCount() == 1);
        // An hour's total time reads "1H", and the uploaded 6000 shows as the day's record_bs
        // figure.
        assertEquals("1H", ((TextView) day.findViewById(R.id.record_time)).getText().toString());
        assertEquals("6000", ((TextView) day.findViewById(R.id.record_bs)).getText().toString());

        // A null view is enough to trigger the click listener here; the picked item then starts
        // the Google route screen.
        workouts.performItemClick(null, 0, 0);
        Intent opened = shadowOf(day).getNextStartedActivity();
        assertEquals(GoogleTrackActivity.class.getName(), opened.getComponent().getClassName());
        // The picked workout is kept in a static field, so its distance and both route points can
        // be read straight from it.
        assertEquals("8.25", SportRecordActivity.records.getDistance());
        assertEquals(2, SportRecordActivity.records.getTracks().size());
    }

    /** A workout shorter than a minute counts its seconds in the day's total time. */
    @Test
    public void aWorkoutUnderAMinuteShowsItsSeconds() {
        SportRecordActivity day = dayWith("07:00:00", "07:00:45", "00:00:45");
        // The 45 seconds between start and end are expected to show as "45s" rather than as a
        // zero-minute figure.
        assertEquals("45s", ((TextView) day.findViewById(R.id.record_time)).getText().toString());
    }

    /** The Baidu record screen, reading the workout picked in the list, shows its length as hh:mm:ss. */
    @Test
    public void theRecordScreenShowsAWorkoutsLengthInTwoDigitParts() {
        SportRecordActivity day = dayWith("10:00:00", "11:05:03", "01:05:03");
        GridView workouts = day.findViewById(R.id.grivew);
        // Here the click passes a real item view from the adapter, and only then is the record
        // screen built.
        workouts.performItemClick(workouts.getAdapter().getView(0, null, workouts), 0, 0);
        // Built directly rather than started by the click, the record screen still finds the
        // workout through the static field that the click set.
        MotionTrackActivity track = Robolectric.buildActivity(MotionTrackActivity.class,
                new Intent(TestApp.context(), MotionTrackActivity.class)).setup().get();
        // One hour, five minutes and three seconds show zero-padded as 01:05:03.
        assertEquals("01:05:03", ((TextView) track.findViewById(R.id.mo_baidu_ys)).getText().toString());
    }

    /** Today's list after one outdoor run of today from start to end (times of day) is uploaded. */
    private static SportRecordActivity dayWith(String start, String end, String duration) {
        TestApp.signIn();
        String today = LocalDate.now() + " ";
        List<tracks> route = List.of(new tracks("22.5431", "114.0579"), new tracks("22.5502", "114.0631"));
        // Only the times and the duration differ between callers; the distance "1.20" and the
        // other figures are fixed.
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(today + start, today + end, "1", "1", "900", "60", "1.20", duration, route)), cb));
        SportRecordActivity day = Robolectric.buildActivity(SportRecordActivity.class,
                new Intent(TestApp.context(), SportRecordActivity.class)).setup().get();
        GridView workouts = day.findViewById(R.id.grivew);
        TestApp.waitUntil("the day's workout", () -> workouts.getAdapter() != null && workouts.getAdapter().getCount() == 1);
        return day;
    }
}
