package app.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.zallalin.watches.R;

import app.WatchApplication;
import app.util.PrefsHelper;
import main.MainActivity;

/**
 * The launcher: points the HTTP layer at the server named in the settings (R.string.server_host),
 * uploaded pictures at its files, and hands it the stored token; then opens the main screen when a
 * user is signed in, else the login.
 */
public class SplashActivity extends AppCompatActivity {
    /** App-store review switches; both off. */
    public static boolean ishuawei = false;
    public static boolean isoff = false;

    /** The application's context, there for the life of the process whatever starts first. */
    public static Context getSplashActivity() {
        return WatchApplication.getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SZRequestManager.SZhttpTool(getApplicationContext(), getString(R.string.server_ak),
                getString(R.string.server_sign), getString(R.string.server_host));
        SZRequestManager.imgurl = getString(R.string.server_host) + "/files/";
        String token = PrefsHelper.getToken(this);
        SZRequestManager.setToken(token);
        startActivity(new Intent(this, token.equals("0") ? LoginActivity.class : MainActivity.class));
        finish();
    }
}
