/*
 * Checks that NotificationForwarder passes phone notifications to a paired watch according to the
 * message switches. MessageSettingsActivity is opened first so that the switch states the watch
 * reports are in place. The forwarder service is built by Robolectric and fed
 * StatusBarNotifications made by posted. After the main looper is idled, the test counts the
 * messages in the watch's store. One test turns one app's switch off and expects only the other
 * app through; the other posts one message repeatedly and checks that quick repeats are dropped.
 */
package app.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.hjq.widget.view.SwitchButton1;
import com.zallalin.watches.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import app.dial.MessageSettingsActivity;
import standin.watch.StandInWatch;
import standin.watch.WatchStore;
import testsupport.TestApp;

/** Phone notifications reach the watch as the user's message switches (MessageSettingsActivity) allow. */
@RunWith(RobolectricTestRunner.class)
public class NotificationForwarderTest {

    @Test
    public void forwardsTheAppsTheUserLeftOnAndNotTheOnesTurnedOff() {
        StandInWatch watch = TestApp.pairWatch();
        MessageSettingsActivity settings = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        // message_z1 becomes visible once the watch's switches are on screen, so no click happens
        // before they are loaded.
        TestApp.runUntil("the watch's switches shown", () -> settings.findViewById(R.id.message_z1).getVisibility() == View.VISIBLE);
        SwitchButton1 wechat = settings.findViewById(R.id.message_btn2);
        assertTrue(wechat.isChecked());
        // Two simulated seconds after the click the switch must read off, the state the watch
        // reports back.
        wechat.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse("the watch reports WeChat off", wechat.isChecked());

        NotificationForwarder forwarder = Robolectric.buildService(NotificationForwarder.class).create().get();
        // The WeChat notification meets the switch just turned off; the WhatsApp one meets a
        // switch left on.
        forwarder.onNotificationPosted(posted("com.tencent.mm", "Bo", "Lunch at one?"));
        forwarder.onNotificationPosted(posted("com.whatsapp", "Ann", "On my way"));
        // Idling runs the work the two posts queued, so the watch has received everything that
        // will be forwarded.
        shadowOf(Looper.getMainLooper()).idle();

        List<WatchStore.Message> shown = watch.store.messages();
        assertEquals(1, shown.size());
        assertEquals("com.whatsapp", shown.get(0).app);
        assertEquals("Ann", shown.get(0).title);
        assertEquals("On my way", shown.get(0).content);
    }

    @Test
    public void aMessagePostedAgainAtOnceBuzzesOnceAndAgainLaterReachesTheWatch() throws InterruptedException {
        StandInWatch watch = TestApp.pairWatch();
        // The settings screen keeps the switches the watch reports (all on).
        MessageSettingsActivity settings = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        TestApp.runUntil("the watch's switches shown", () -> settings.findViewById(R.id.message_z1).getVisibility() == View.VISIBLE);
        NotificationForwarder forwarder = Robolectric.buildService(NotificationForwarder.class).create().get();
        // The app posts the same message three times in a row (as it updates its notification).
        for (int i = 0; i < 3; i++) forwarder.onNotificationPosted(posted("com.whatsapp", "Ann", "On my way"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, watch.store.messages().size());

        // Ann sends the same words again a few seconds later (the forwarder goes by the wall clock).
        Thread.sleep(3_100);
        forwarder.onNotificationPosted(posted("com.whatsapp", "Ann", "On my way"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, watch.store.messages().size());
    }

    private static StatusBarNotification posted(String app, String title, String text) {
        // The notification uses channel "chat" with the given title and text; the package name
        // fills both package fields, and the post time is the current wall-clock time.
        Notification notification = new Notification.Builder(TestApp.context(), "chat")
                .setContentTitle(title).setContentText(text).setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        return new StatusBarNotification(app, app, 1, null, 10123, 0, notification, Process.myUserHandle(), null,
                System.currentTimeMillis());
    }
}
