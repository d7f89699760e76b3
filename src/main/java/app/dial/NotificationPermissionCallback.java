/*
 * Receives the result of the notification-listener request started from MessageSettingsActivity's
 * dialog, warning with a toast over that activity on denial.
 */
package app.dial;

import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.zallalin.watches.R;

import es.dmoral.toasty.Toasty;

import java.util.List;

class NotificationPermissionCallback implements OnPermissionCallback {
    NotificationPermissionCallback(MessageSettingsActivity activity) {
        this.activity = activity;
    }

    final MessageSettingsActivity activity;


    /**
     * Empty: a grant leaves the screen unchanged.
     */
    @Override
    public void onGranted(List<String> permissions, boolean all) {

    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        Toasty.warning(activity, R.string.star_fail_3, Toast.LENGTH_SHORT, true).show();
    }
}
