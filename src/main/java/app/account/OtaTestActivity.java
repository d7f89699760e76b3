/*
 * Shows a screen built from the activity_test_ota layout and attaches no behaviour to any of its
 * views.
 */
package app.account;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zallalin.watches.R;

public class OtaTestActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_ota);

    }
}
