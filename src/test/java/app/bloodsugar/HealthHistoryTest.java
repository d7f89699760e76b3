/*
 * Checks how each health screen charts readings stored on the server. Each test uploads two
 * readings for today through the request manager, opens one screen, and compares the labels and
 * values of the drawn charts for each period tab against figures worked out from those readings.
 * upload() asserts that the server accepted a record, and open() runs an activity through setup.
 * select() and drawn() work as a pair, so that a tab change waits for a new chart rather than
 * reading the old one. A few tests cover other parts of the screens instead: summary texts, the
 * date arrows, the step goal and the sleep night.
 */
package app.bloodsugar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.object.details;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartModel;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.AAChartView;
import com.zallalin.watches.AAChartCoreLib.AAChartCreator.DrawnChart;
import com.zallalin.watches.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.function.Consumer;

import testsupport.TestApp;

/**
 * Each health screen as its home tile opens it, over two readings kept on the server today at
 * 08:30 and 13:05: the day tab charts both at their times of day, the week and month tabs the day's
 * average under its date, the year tab the month's average under the month's first day.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest {
    private static final LocalDate TODAY = LocalDate.now();
    private static final List<String> DAY = List.of("08:30", "13:05");
    /**
     * Week and month labels use the month-day pattern, so day 17 of month 3 gives "03-17"; MONTH
     * applies the same pattern to the first of the month.
     */
    private static final String DATE = TODAY.format(DateTimeFormatter.ofPattern("MM-dd"));
    private static final String MONTH = TODAY.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("MM-dd"));

    @Before
    public void signIn() {
        TestApp.signIn();
    }

    private static String at(String time) {
        // Builds the full timestamp that the record calls take: today's ISO date, a space, then
        // for example "08:30:00".
        return TODAY + " " + time + ":00";
    }

    private static void upload(Consumer<HttpRequest.onHttpRecurrence> request) {
        JsonObject reply = TestApp.call(request);
        // The whole reply is the failure message, so a refused upload shows what the server said.
        assertEquals(reply.toString(), "ok", reply.get("status").getAsString());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(TestApp.context(), screen)).setup().get();
    }

    /** Waits for the chart drawn after `before` and checks its labels and one series. */
    private static AAChartView drawn(Activity a, AAChartModel before, List<String> labels, int series, List<String> values) {
        AAChartView chart = a.findViewById(R.id.AAChartView);
        // A chart counts as new only when its model is a different object from `before`; passing
        // null accepts the first chart drawn.
        TestApp.waitUntil("a chart of " + labels, () -> DrawnChart.model(chart) != null && DrawnChart.model(chart) != before);
        assertEquals(labels, DrawnChart.labels(chart));
        assertEquals(values, DrawnChart.values(chart, series));
        return chart;
    }

    private static AAChartModel select(Activity a, int tabs, int position) {
        // Captured before the tab is selected, so drawn() can tell the tab's chart from the one
        // already shown.
        AAChartModel before = DrawnChart.model(a.findViewById(R.id.AAChartView));
        ((TabLayout) a.findViewById(tabs)).getTabAt(position).select();
        return before;
    }

    /** Day, then week, month and year, of the first series. */
    private static void everyPeriod(Activity a, List<String> day, String average) {
        // Both readings fall today, so the week and month tabs each show one point under today's
        // date, and the year tab one point under the first of this month, all with the same value.
        drawn(a, null, DAY, 0, day);
        drawn(a, select(a, R.id.tab_layout, 1), List.of(DATE), 0, List.of(average));
        drawn(a, select(a, R.id.tab_layout, 2), List.of(DATE), 0, List.of(average));
        drawn(a, select(a, R.id.tab_layout, 3), List.of(MONTH), 0, List.of(average));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void bloodSugarWithItsHighestAndLowest() {
        upload(cb -> SZRequestManager.addBsRecord("13.4", at("13:05"), cb));
        upload(cb -> SZRequestManager.addBsRecord("11.2", at("08:30"), cb));
        BloodSugarActivity a = open(BloodSugarActivity.class);
        // The day chart orders readings by time of day, not upload order: 11.2 was uploaded second
        // but is plotted first.
        drawn(a, null, DAY, 0, List.of("11.2", "13.4"));
        assertEquals("13.4mmol/L", text(a, R.id.star_max));
        assertEquals("13:05", text(a, R.id.star_time));
        assertEquals("11.2mmol/L", text(a, R.id.end_sleep));
        assertEquals("08:30", text(a, R.id.end_time));
        // (11.2 + 13.4) / 2 gives 12.3 on every longer period.
        drawn(a, select(a, R.id.tab_layout, 1), List.of(DATE), 0, List.of("12.3"));
        drawn(a, select(a, R.id.tab_layout, 2), List.of(DATE), 0, List.of("12.3"));
        drawn(a, select(a, R.id.tab_layout, 3), List.of(MONTH), 0, List.of("12.3"));
    }

    @Test
    public void temperature() {
        upload(cb -> SZRequestManager.addtempRecord("36.4", at("08:30"), cb));
        upload(cb -> SZRequestManager.addtempRecord("37.0", at("13:05"), cb));
        // (36.4 + 37.0) / 2 gives 36.7.
        everyPeriod(open(HeartChartActivity.class), List.of("36.4", "37.0"), "36.7");
    }

    @Test
    public void bloodPressureBothLines() {
        upload(cb -> SZRequestManager.addPressureRecord("76", "118", at("08:30"), cb));
        upload(cb -> SZRequestManager.addPressureRecord("82", "126", at("13:05"), cb));
        HeartRateActivity a = open(HeartRateActivity.class);
        // Series 0 takes the second figure of each record: 118 and 126 average to 122.
        everyPeriod(a, List.of("118", "126"), "122");
        // Series 1 takes the first figures, 76 and 82, which average to 79; this reads the last
        // chart drawn, the year tab's.
        assertEquals(List.of("79"), DrawnChart.values(a.findViewById(R.id.AAChartView), 1));
    }

    @Test
    public void heartRate() {
        upload(cb -> SZRequestManager.addHeartRateRecord(at("08:30"), "64", cb));
        upload(cb -> SZRequestManager.addHeartRateRecord(at("13:05"), "80", cb));
        everyPeriod(open(HeartRateActivity2.class), List.of("64", "80"), "72");
    }

    @Test
    public void bloodOxygen() {
        upload(cb -> SZRequestManager.addSP02Record("96", at("08:30"), cb));
        upload(cb -> SZRequestManager.addSP02Record("98", at("13:05"), cb));
        everyPeriod(open(Spo2ChartActivity.class), List.of("96", "98"), "97");
    }

    @Test
    public void stressColumnsWithAverageAndRange() {
        upload(cb -> SZRequestManager.addPressure("30", at("08:30"), cb));
        upload(cb -> SZRequestManager.addPressure("85", at("13:05"), cb));
        PressureActivity a = open(PressureActivity.class);
        AAChartView chart = drawn(a, null, DAY, 0, List.of("30", "85"));
        assertEquals("column", DrawnChart.type(chart));
        // The mean of 30 and 85 is 57.5: the summary text expects 57, while the week and year
        // columns expect 58.
        assertEquals("57", text(a, R.id.text_jz));
        assertEquals("30-85", text(a, R.id.minmax));
        drawn(a, select(a, R.id.tab_layout, 1), List.of(DATE), 0, List.of("58"));
        drawn(a, select(a, R.id.tab_layout, 3), List.of(MONTH), 0, List.of("58"));
    }

    @Test
    public void steps() {
        upload(cb -> SZRequestManager.addStepRecord(at("08:30"), "1200", "48", "0.84", cb));
        upload(cb -> SZRequestManager.addStepRecord(at("13:05"), "5400", "216", "3.78", cb));
        // For steps the longer periods expect 5400, the later and larger reading, not the mean of
        // 3300.
        everyPeriod(open(SportActivity.class), List.of("1200", "5400"), "5400");
    }

    /** Nothing in the app opens the weight screen; opened, it charts the weights kept on the
     * server by date, in whole kilograms. */
    @Test
    public void weight() {
        upload(cb -> SZRequestManager.addWeightRecord("70.4", at("08:30"), cb));
        upload(cb -> SZRequestManager.addWeightRecord("71.6", at("13:05"), cb));
        WeightActivity a = open(WeightActivity.class);
        // The day tab labels weights by date rather than time and rounds them to whole kilograms,
        // 70.4 to 70 and 71.6 to 72; the week tab's 71 is their mean.
        drawn(a, null, List.of(DATE, DATE), 0, List.of("70", "72"));
        drawn(a, select(a, R.id.tab_layout, 1), List.of(DATE), 0, List.of("71"));
    }

    /** On the month tab the forward arrow stops at the current month. */
    @Test
    public void monthTabDoesNotStepPastThisMonth() {
        Spo2ChartActivity a = open(Spo2ChartActivity.class);
        // Tab 2 is the month tab, so the label that the arrows change reads year-month.
        select(a, R.id.tab_layout, 2);
        a.findViewById(R.id.data_add).performClick();
        // One step forward from the current month leaves the label on the current month.
        assertEquals(TODAY.format(DateTimeFormatter.ofPattern("yyyy-MM")), text(a, R.id.item_data));
    }

    /** Stepping back to a day without readings shows "no data" in place of the day's chart. */
    @Test
    public void aDayWithoutReadingsHidesTheChart() {
        upload(cb -> SZRequestManager.addPressureRecord("76", "118", at("08:30"), cb));
        HeartRateActivity a = open(HeartRateActivity.class);
        AAChartView chart = drawn(a, null, List.of("08:30"), 0, List.of("118"));
        // Steps back one day, where nothing was uploaded.
        a.findViewById(R.id.data_less).performClick();
        TestApp.waitUntil("no data the day before", () -> a.findViewById(R.id.no_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, chart.getVisibility());
    }

    @Test
    public void stepGoalPickedFromTheStepsScreenShowsItsCalories() {
        SportActivity steps = open(SportActivity.class);
        steps.findViewById(R.id.sport_mb).performClick();
        StepSettingsActivity goal = TestApp.next(steps);
        ((SeekBar) goal.findViewById(R.id.settings_step_sbr)).setProgress(10000);
        // Setting the bar to 10000 shows the goal as the bare number.
        assertEquals("10000", text(goal, R.id.settings_step_tv));
        // The expected calorie text is s142 filled with 5.7498 at two decimals, for a 10000-step
        // goal.
        assertEquals(goal.getString(R.string.s142, String.format("%.2f", 5.7498f)), text(goal, R.id.corlu_num_tx));
    }

    @Test
    public void sleepNightAndTotals() {
        String yesterday = TODAY.minusDays(1) + " ";
        // Four stages, each given as from, to and a type string, cover the night from 23:00 the
        // day before to 07:00 today.
        List<details> stages = List.of(new details(yesterday + "23:00:00", at("01:30"), "1"),
                new details(at("01:30"), at("04:00"), "2"), new details(at("04:00"), at("06:30"), "3"),
                new details(at("06:30"), at("07:00"), "0"));
        // The request body takes the night as: date, fell asleep, woke up, total, awake, deep, light, REM.
        upload(cb -> SZRequestManager.addSleepRecord(TODAY.toString(), yesterday + "23:00:00", at("07:00"),
                "480", "30", "150", "210", "90", stages, cb));
        SleepActivity a = open(SleepActivity.class);
        // Waits on the deep-sleep figure, 150, as the sign that the night has loaded.
        TestApp.waitUntil("the night", () -> "150".equals(text(a, R.id.deep_sleep)));
        assertEquals("23:00", text(a, R.id.star_sleep));
        assertEquals("07:00", text(a, R.id.end_sleep));
        assertEquals("210", text(a, R.id.light_sleep));
        assertEquals("30", text(a, R.id.wake_sleep));
        // Eight hours score 80 of 100, which counts as well rested.
        assertEquals("80" + a.getString(R.string.star_minute), text(a, R.id.sleep_1));
        // The 480-minute total appears as 08h00min between the two fixed strings.
        assertEquals(a.getString(R.string.s47) + "08h00min," + a.getString(R.string.s48), text(a, R.id.sleep_2));
        // The second sleep tab charts the night's total, 480, as a column under today's date.
        AAChartView chart = drawn(a, select(a, R.id.sleep_tab_layout, 1), List.of(DATE), 0, List.of("480"));
        assertEquals("column", DrawnChart.type(chart));
    }
}
