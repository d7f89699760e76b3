/*
 * Opens OtaTestActivity after signing in and checks that it only shows its layout: one
 * LinearLayout under the content view, with the screen left open.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.TestApp;

/** The OTA test screen (nothing starts it): it only shows its own, empty layout. */
@RunWith(RobolectricTestRunner.class)
public class OtaTestActivityTest {

    @Test
    public void opensOnItsLayout() {
        TestApp.signIn();
        // Built with an explicit intent, since no other screen starts it.
        OtaTestActivity screen = Robolectric.buildActivity(OtaTestActivity.class,
                new Intent(TestApp.context(), OtaTestActivity.class)).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
        assertFalse(screen.isFinishing());
    }
}
