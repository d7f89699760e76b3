package app.bloodsugar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartView;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.DrawnChart;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.watch.StandInWatch;
import standin.watch.WatchProtocol;
import testsupport.TestApp;

/**
 * A measurement from each health screen, with the paired watch connected: the button starts it on
 * the watch and stops it; started again, the watch's reading comes back, the button is reset and
 * the day chart, reloaded from the server, holds the reading.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchMeasurementTest {
    private StandInWatch watch;

    @Before
    public void pairedWatch() {
        TestApp.signIn();
        watch = TestApp.pairWatch();
    }

    private void measures(Class<? extends Activity> screen, int reading, String value) {
        Activity a = Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup().get();
        TextView button = a.findViewById(R.id.btn_password_reset_commit);
        AAChartView chart = a.findViewById(R.id.AAChartView);
        TestApp.runUntil("the measure button", () -> a.findViewById(R.id.bsjcapp).getVisibility() == View.VISIBLE);

        button.performClick();
        TestApp.runUntil("the watch measuring", () -> watch.protocol.isMeasuring(reading));
        assertEquals(a.getString(R.string.home_bs_54), button.getText().toString());
        button.performClick();
        TestApp.runUntil("the watch stopped", () -> !watch.protocol.isMeasuring(reading));
        assertEquals(a.getString(R.string.home_bs_53), button.getText().toString());

        button.performClick();
        live("the reading on the chart", () -> DrawnChart.model(chart) != null
                && DrawnChart.values(chart, 0).contains(value));
        assertEquals(a.getString(R.string.home_bs_53), button.getText().toString());
        assertTrue(button.isEnabled());
    }

    /**
     * Like TestApp.runUntil, but the app's clock runs at most five times as fast as the wall clock:
     * the link drops health frames that come within 500 ms (wall clock) of the previous one, so a
     * reading every 3 s must also be 600 ms apart in real time.
     */
    private static void live(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting: " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void heartRate() {
        measures(HeartRateActivity2.class, WatchProtocol.HEART_RATE, "72");
    }

    @Test
    public void bloodPressure() {
        measures(HeartRateActivity.class, WatchProtocol.BLOOD_PRESSURE, "118");
    }

    @Test
    public void bloodOxygen() {
        measures(Spo2ChartActivity.class, WatchProtocol.SPO2, "98");
    }

    @Test
    public void bloodSugar() {
        measures(BloodSugarActivity.class, WatchProtocol.BLOOD_SUGAR, "5.6");
    }

    @Test
    public void temperature() {
        measures(HeartChartActivity.class, WatchProtocol.TEMPERATURE, "36.5");
    }

    @Test
    public void stress() {
        measures(PressureActivity.class, WatchProtocol.STRESS, "32");
    }
}
