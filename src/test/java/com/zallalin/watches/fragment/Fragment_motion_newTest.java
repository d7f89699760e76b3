package com.zallalin.watches.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lansanex.SZHttpSDK.object.sportdata;
import com.lansanex.SZHttpSDK.object.tracks;
import com.lansanex.SZHttpSDK.server.HttpServer;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import helper.MotionPrefs;
import motion.CountdownActivity;
import motion.MotionActivity2;
import standin.watch.StandInWatch;
import standin.watch.WatchProtocol;
import testsupport.TestApp;

/** The newer Sport tab (nothing starts it), hosted as the main screen hosts a tab. */
@RunWith(RobolectricTestRunner.class)
public class Fragment_motion_newTest {

    @Test
    public void showsTheRunDistancePicksAGoalAndStartsAnOutdoorRunOnTheWatch() {
        TestApp.signIn();
        StandInWatch watch = TestApp.pairWatch();
        // Two type "1" workouts of 5.00 and 3.25 km and one type "3" of 2.00 km; the expected 8.25
        // is 5.00 + 3.25, so only type 1 counts.
        upload("1", "5.00");
        upload("1", "3.25");
        upload("3", "2.00");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_motion_new tab = new Fragment_motion_new();
        // commitNow adds the fragment at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView total = tab.requireView().findViewById(R.id.title_km);
        TestApp.waitUntil("the outdoor runs' distance", () -> "8.25".equals(total.getText().toString()));

        // Goal: duration, 20 minutes.
        TextView goal = tab.requireView().findViewById(R.id.dial_23_btn);
        // The goal button opens the time dialog, fetched below as the latest dialog.
        goal.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle(100);
        ((RecyclerView) dialog.findViewById(R.id.rv_time_hour)).scrollToPosition(2);
        idle(100);
        ((RecyclerView) dialog.findViewById(R.id.rv_time_minute)).scrollToPosition(1);
        idle(100);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The goal is kept in MotionPrefs as two strings and written on the button as
        // Duration:20min.
        assertEquals("2", MotionPrefs.getMotion(host));
        assertEquals("1", MotionPrefs.getMotionT(host));
        assertEquals("Duration:20min", goal.getText().toString());

        tab.requireView().findViewById(R.id.runing_walk_start).performClick();
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(CountdownActivity.class.getName(), start.getComponent().getClassName());
        // The countdown receives the sport type and state as strings, plus a start time of two,
        // two and four digits followed by a time of day.
        assertEquals("1", start.getStringExtra("motiontype"));
        assertEquals("1", start.getStringExtra("motionstat"));
        assertTrue(start.getStringExtra("starttime").matches("\\d{2}-\\d{2}-\\d{4} \\d{2}:\\d{2}:\\d{2}"));
        ActivityController<CountdownActivity> screen = Robolectric.buildActivity(CountdownActivity.class, start).setup();
        CountdownActivity countdown = screen.get();
        // The countdown finishes once it hands over; by then the watch runs a workout of type 1.
        TestApp.runUntil("the countdown handing over", countdown::isFinishing);
        assertEquals(WatchProtocol.WORKOUT_RUNNING, watch.protocol.getWorkoutState());
        assertEquals(1, watch.protocol.getWorkoutType());
        Intent workout = shadowOf(countdown).getNextStartedActivity();
        assertEquals(MotionActivity2.class.getName(), workout.getComponent().getClassName());
        assertEquals("1", workout.getStringExtra("motiontype"));
        // The system destroys the finished countdown: it stops following the watch.
        screen.destroy();
    }

    /** A finished workout of that sport type and distance, as the app uploads it. */
    private static void upload(String type, String km) {
        // Today's ISO date, so each record falls inside the tab's current day.
        String day = LocalDate.now().toString();
        TestApp.call(cb -> HttpServer.SZParamsUtils("/sport/create", HttpServer.HttpJsondataSport(new HashMap<>(), "post",
                "/sport/create", new sportdata(day + " 07:00:00", day + " 07:30:00", type, "1", "4000", "200",
                        km, "00:30:00", List.of(new tracks("31.2304", "121.4737")))), cb));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
