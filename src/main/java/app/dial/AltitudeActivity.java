/*
 * Shows the phone's longitude, latitude, altitude, an estimated air pressure and the current city,
 * and passes altitude and pressure to getSedaltitude on szBleFunction. Each onResume drops any
 * earlier listener and runs getinto, which asks for location permissions. Once they are granted,
 * getinto fills the screen from the first last-known fix it finds among the enabled providers,
 * then registers locationListenerAl through GPSUtils and keeps the returned manager in
 * locationManager1. Later fixes arrive in that listener, which repeats the same display steps.
 * onPause and onDestroy unregister the listener through the saved manager, and dian2 formats every
 * number shown to two decimals.
 */
package app.dial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zallalin.watches.R;
import com.zallalin.watches.Tool.GPSUtils;
import com.zallalin.watches.Tool.MyContextWrapper;
import com.zallalin.watches.conclass.BaiDuGeocoder;
import com.lansanex.SZHttpSDK.api.HttpRequest;
import com.lansanex.SZHttpSDK.server.SZRequestManager;
import com.lansanex.szblesdk.Blefunction.szBleFunction;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class AltitudeActivity extends AppCompatActivity {
    TextView al_altitude;
    TextView al_jd;
    TextView al_wd;
    TextView al_kpa;
    TextView al_city;
    ImageView imgfanhui;
    /**
     * Manager returned by GPSUtils when the listener is registered, kept so the listener can be
     * removed in onPause, onResume and onDestroy; it stays null until permissions are granted
     * while GPS is on.
     */
    LocationManager locationManager1;
    /**
     * Shown both when GPS is off and when a fix reports altitude 0; only in the GPS-off case does
     * tapping it open the system location settings, otherwise its click listener does nothing.
     */
    LinearLayout al_init;
    TextView gps_onoff;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_altitude);
        initview();
    }
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(MyContextWrapper.wrap(context));
    }
    @Override
    protected void onDestroy() {
        if (locationManager1!=null){
            locationManager1.removeUpdates(locationListenerAl);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Removing the old listener and clearing the field before getinto keeps repeated resumes
        // from stacking registrations, because getinto registers a fresh listener each time it
        // succeeds; coming back from the location settings screen also lands here, so the GPS
        // check runs again.
        if (locationManager1!=null){
            locationManager1.removeUpdates(locationListenerAl);
        }
        locationManager1=null;
        getinto();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Updates stop while the activity is in the background; onResume registers again.
        if (locationManager1!=null){
            locationManager1.removeUpdates(locationListenerAl);
        }
        super.onPause();
    }

    /**
     * The permission request is asynchronous and all work happens in onGranted; if permission is
     * denied nothing is filled in and no listener is registered.
     */
    private void getinto() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                        // Hidden again first so that a resume after GPS was switched on clears the
                        // earlier prompt, and the empty click listener removes the settings
                        // shortcut.
                        al_init.setVisibility(View.GONE);
                        gps_onoff.setVisibility(View.GONE);
                        al_init.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        // With GPS disabled the callback stops here: no cached values are shown
                        // and no listener is registered, so updates start only after a later
                        // resume finds GPS on.
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            al_init.setVisibility(View.VISIBLE);
                            gps_onoff.setVisibility(View.VISIBLE);
                            al_init.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(callGPSSettingIntent);

                                }
                            });
                            return;
                        }
                        List<String> providers = locationManager.getProviders(true);
                        Location location = null;
                        int i = 0;
                        try {
                            // Walks the enabled providers in the order returned and stops at the
                            // first non-null last-known location, skipping a provider that throws;
                            // with an empty list get(0) throws, is caught, and the loop ends with
                            // location still null, so only the listener registration below runs.
                            do {
                                i++;
                                try {
                                    location = locationManager.getLastKnownLocation(providers.get(i - 1));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } while (location == null && i < providers.size() );
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (location != null) {
                            try {
                                // dian2 strips the degree sign it is given, so longitude and
                                // latitude are shown as bare numbers, e.g. "12.3456°" becomes
                                // "12.35".
                                al_jd.setText(dian2(location.getLongitude() + "°"));
                                al_wd.setText(dian2(location.getLatitude() + "°"));
                                try {
                                    Log.i("1123", "onGranted: " + location.getAltitude());
                                    Log.i("123", "onGranted: " + dian2(location.getAltitude() + ""));
                                    al_altitude.setText(dian2(location.getAltitude() + ""));
                                    // Pressure estimate in kPa: 101.325 minus 1 hPa (0.1 kPa) per 9 m
                                    // of altitude. For example, 90 m gives 101.325 - 1 = 100.325.
                                    double akp=101.325 - (location.getAltitude() / 90.0);
                                    // An altitude of exactly 0 is treated as no reading: pressure
                                    // shows "--", the hint panel appears and nothing is sent to
                                    // getSedaltitude; any other value, negative included, is shown
                                    // and sent together with the pressure estimate.
                                    if(location.getAltitude()==0){
                                        al_kpa.setText("--");
                                        al_init.setVisibility(View.VISIBLE);
                                    }else {
                                        al_init.setVisibility(View.GONE);
                                        al_kpa.setText(dian2(akp+""));
                                        new szBleFunction().getSedaltitude(location.getAltitude(),akp);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Starts at 1 rather than ConnectionResult.SUCCESS (0), so if the
                                // availability check throws, the else branch with only the
                                // Geocoder is taken.
                                int flag=1;
                                try {
                                    flag= GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AltitudeActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Only when the default locale string contains "CN" and Play
                                // services report SUCCESS is the city resolved twice: first by
                                // Geocoder, then by an HTTP lookup whose district, once it
                                // arrives, overwrites the Geocoder locality.
                                if(Locale.getDefault().toString().contains("CN")&&flag==ConnectionResult.SUCCESS){

                                    Locale locale1 = Locale.getDefault();
                                    Geocoder geocoder1 = new Geocoder(AltitudeActivity.this, locale1);
                                    try {
                                        // A lookup that throws or returns an empty list makes this
                                        // step fail inside the try, and the city text keeps its
                                        // previous value.
                                        List<Address> addresses = geocoder1.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        al_city.setText(addresses.get(0).getLocality());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        SZRequestManager.HideMyDial2(location.getLatitude() + "", location.getLongitude() + "", new HttpRequest.onHttpRecurrence() {
                                            @Override
                                            public void getParameters(String parameter) {
                                                try {
                                                    // A parse failure or a missing nested field throws
                                                    // here and is caught, leaving the Geocoder city on
                                                    // screen.
                                                    BaiDuGeocoder baiDuGeocoder= new Gson().fromJson(parameter,BaiDuGeocoder.class);
                                                    String district = baiDuGeocoder.getResult().getAddressComponent().getDistrict();
                                                    // Posted to the view so the text is set on the UI
                                                    // thread, whichever thread delivers the HTTP
                                                    // response.
                                                    al_city.post(() -> al_city.setText(district));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }else {
                                    Locale locale1 = Locale.getDefault();
                                    Geocoder geocoder1 = new Geocoder(AltitudeActivity.this, locale1);
                                    try {
                                        List<Address> addresses = geocoder1.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                                        al_city.setText(addresses.get(0).getLocality());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Registered after the one-off display even when no cached location was
                        // found, so the screen fills in once the first live fix arrives.
                        locationManager1 = GPSUtils.getGpsInfoAltitude(AltitudeActivity.this, locationListenerAl);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    private void initview() {
        al_altitude = findViewById(R.id.al_altitude);
        al_jd = findViewById(R.id.al_jd);
        al_wd = findViewById(R.id.al_wd);
        al_kpa = findViewById(R.id.al_kpa);
        al_city = findViewById(R.id.al_city);
        imgfanhui = findViewById(R.id.imgfanhui);
        al_init = findViewById(R.id.al_init);
        gps_onoff = findViewById(R.id.gps_onoff);

        imgfanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AltitudeActivity.this.finish();
            }
        });

        ImmersionBar.with(this)
                .autoDarkModeEnable(true, 0.2f)
                .init();
    }

    /**
     * Receives the live fixes registered in getinto and repeats its display steps: coordinates,
     * altitude, pressure with the same zero-altitude rule and getSedaltitude call, then a Geocoder
     * city lookup. It never makes the HTTP district lookup, so a later fix replaces a district
     * with the Geocoder locality.
     */
    public LocationListener locationListenerAl = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            //当GPS或网络定位结果发生变化时，会调用该方法，更新当前经纬度
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            al_jd.setText(dian2(longitude + "°"));
            al_wd.setText(dian2(latitude + "°"));
            try {
                al_altitude.setText(dian2(location.getAltitude() + ""));
                // Same estimate as in getinto; e.g. 100 m gives 101.325 - 1.111 = 100.214, shown
                // as "100.21".
                double akp=101.325 - (location.getAltitude() / 90.0);
                if(location.getAltitude()==0){
                    al_kpa.setText("--");
                    al_init.setVisibility(View.VISIBLE);
                }else {
                    al_init.setVisibility(View.GONE);
                    al_kpa.setText(dian2(akp+""));
                    new szBleFunction().getSedaltitude(location.getAltitude(),akp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("al_处理位置更新事件", "onLocationChanged: " + location.toString());
            Log.i("al_处理位置更新事件", "onLocationChanged: " + location.getAltitude());
            Geocoder g = new Geocoder(AltitudeActivity.this, Locale.getDefault());

            try {
                Log.i("longitudeTAG","latitude: " + latitude);
                Log.i("longitudeTAG","longitude: " + longitude);
                // As in getinto, a failed lookup or an empty list leaves the previous city text.
                List<Address> list = g.getFromLocation(latitude, longitude, 1);
                try {
                    al_city.setText(list.get(0).getLocality());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The three provider callbacks only log, so provider state changes neither update the
        // screen nor re-run the GPS check.
        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
            Log.i("处理位置更新事件1", "onLocationChanged: " + s);
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.i("处理位置更新事件2", "onLocationChanged: " + provider);
            //当GPS LocationProvider可用时，会调用该方法
        }

        @Override
        public void onProviderDisabled(String provider) {
            //当GPS LocationProvider不可用时，会调用该方法
            Log.i("处理位置更新事件3", "onLocationChanged: " + provider);
        }
    };

    /**
     * Removes any degree sign, parses the rest as a double and formats it with two decimals, e.g.
     * "35.6789°" gives "35.68" and "-12.0" gives "-12.00"; if parsing fails it falls back to the
     * first eight characters of the stripped text.
     */
    public String dian2(String number) {
        try {
            number = number.replace("°", "");
            double num = Double.parseDouble(number);
            DecimalFormat df = new DecimalFormat("0.00");
            return df.format(num);
        } catch (Exception e) {
            e.printStackTrace();
            return number.substring(0, 8);
        }
    }
}
