// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location): takes fixes from Android's
// LocationManager (GPS and network providers) and hands them to the registered listeners on the main thread.
// The last known fix is handed on first; with a scan span under 1000 ms, or once-location set, only one fix.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Does nothing here, and the constructor never checks it; in the Baidu SDK, privacy must be
     * agreed before a LocationClient is constructed, or the constructor throws.
     */
    public static void setAgreePrivacy(boolean agree) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (option.openGps || option.locationMode == LocationClientOption.LocationMode.Hight_Accuracy) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        providers.retainAll(manager.getAllProviders());
        try {
            Location last = null;
            for (String provider : providers) {
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
            if (last != null) {
                deliver(last);
            }
            if (last == null || !isOnce()) {
                for (String provider : providers) {
                    manager.requestLocationUpdates(provider, Math.max(0, option.scanSpan), 0, systemListener,
                            Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            // No location permission: no fixes.
            stop();
        }
    }

    public void stop() {
        started = false;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.removeUpdates(systemListener);
    }

    private boolean isOnce() {
        return option.onceLocation || option.scanSpan < 1000;
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        if (isOnce()) {
            stop();
            started = true;
        }
        BDLocation bdLocation = new BDLocation(location);
        if (!option.needAddress || !Geocoder.isPresent()) {
            mainHandler.post(() -> hand(bdLocation));
            return;
        }
        new Thread(() -> {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    bdLocation.setAddress(found.get(0));
                }
            } catch (Exception e) {
                // No address service: the address fields stay empty.
            }
            mainHandler.post(() -> hand(bdLocation));
        }, "LocationClient-geocode").start();
    }

    private void hand(BDLocation location) {
        if (!started) {
            return;
        }
        if (isOnce()) {
            started = false;
        }
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
