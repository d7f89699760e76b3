package smoke;
import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Application;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void app() {
    Application a = org.robolectric.RuntimeEnvironment.getApplication();
    assertEquals("app.WatchApplication", a.getClass().getName());
    assertEquals("Watches", a.getString(com.zallalin.watches.R.string.app_name));
    androidx.appcompat.app.AppCompatActivity act = org.robolectric.Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    assertNotNull(act);
  }
}
