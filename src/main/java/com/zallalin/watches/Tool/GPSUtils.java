/*
 * Reads the device's last cached location from LocationManager and turns coordinates into address
 * text with Geocoder, all through static helpers that share no state with one another. Two helpers
 * register a caller-supplied LocationListener and may leave updates running, so the caller owns
 * removing it. The cached-fix readers each look at a best-provider or GPS fix and a network fix,
 * prefer the first, and differ in criteria, range checks and exception handling. Each geocoding
 * helper asks for at most one Address and formats it differently, returning "", null or "unknown"
 * when lookup fails.
 */
package com.zallalin.watches.Tool;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import app.register.SplashActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GPSUtils {

    private LocationManager locationManager;
    private String locationProvider;

    //注册监听
    public static void getGpsInfo6(Context context,final LocationListener locationListener1){

                // Since the loop starts at index 1, only the network provider is read and
                // registered. If it has a cached fix, the listener gets that fix at once and is
                // removed. Otherwise the listener stays registered for network updates.
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Order matters: index 0 is GPS and index 1 is network, and the loop below indexes this
        // list directly.
        List<String> locationProviders = new ArrayList<String>();
        locationProviders.add(LocationManager.GPS_PROVIDER);
        locationProviders.add(LocationManager.NETWORK_PROVIDER);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
        criteria.setAltitudeRequired(false);//不需要海拔
        criteria.setBearingRequired(false);//不需要方向
        criteria.setCostAllowed(true);//允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

        Location location=null;

        //从下标1开始；越界的异常被捕获后结束循环
        for (int i = 1; ; i++) {
            try {
                // Minimum interval 1 ms and minimum distance 1 m, so updates come as often as the
                // provider delivers them. A SecurityException here is only printed, and the loop
                // goes on as if no fix was found.
                location = locationManager.getLastKnownLocation(locationProviders.get(i)) ;
                locationManager.requestLocationUpdates(locationProviders.get(i),1,1,locationListener1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Trace with no cached fix: i=1 gives null and 1<2, so the loop continues. At i=2,
            // get(2) throws and is caught, location stays null, and 2<2 is false, so control falls
            // through to the size check below.
            if (location == null&&i<locationProviders.size()) {
                continue;
            }
            // i is below size only when a cached fix was found at i=1. In that case the listener
            // registered just above is given the cached fix and then removed, so updates keep
            // arriving only when no cached fix existed.
            if (i != locationProviders.size()){
                locationListener1.onLocationChanged(location);
                locationManager.removeUpdates(locationListener1);
            }
            break;
        }


    }
    /**
     * Registers the listener for GPS updates, scans the enabled providers' cached fixes from index
     * 1, and returns the LocationManager that holds the registration. The caller can pass the same
     * listener to removeUpdates on it to stop the updates.
     */
    public static LocationManager getGpsInfoAltitude(Context context,final LocationListener locationListener1){

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, in the order the system gives, so index 1 is
        // whichever enabled provider comes second.
        List<String> locationProviders = locationManager .getProviders(true);

        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);// 高精度
        criteria.setAltitudeRequired(false);//不需要海拔
        criteria.setBearingRequired(false);//不需要方向
        criteria.setCostAllowed(true);//允许有花费
        criteria.setPowerRequirement(Criteria.POWER_LOW);//低功耗

        // GPS updates at most every 10 000 ms with no distance threshold. This call is outside any
        // try, so a missing permission or an absent GPS provider throws straight to the caller.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, locationListener1);




        Location location=null;

        //从下标1开始；越界的异常被捕获后结束循环
        for (int i = 1; ; i++) {
            try {
                location = locationManager.getLastKnownLocation(locationProviders.get(i)) ;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The loop stops at the first non-null cached fix or once the index passes the end.
            // With one enabled provider, i=1 throws, is caught, and 1<1 is false, so it breaks
            // after a single pass.
            if (location == null&&i<locationProviders.size()) {
               continue;
            }
            break;
        }
        return   locationManager ;


    }

    /**
     * Returns a cached fix from the best matching provider when GPS is on, otherwise the cached
     * network fix. Either one is returned only if it passes the coordinate range check, else null.
     */
    public static Location getGpsInfo(Context  context) {
        Location location=null;
        Location location1=null;
        try {
            Criteria criteria = new Criteria();
            // These criteria (coarse, altitude required, low power) feed getBestProvider below, so
            // the preferred fix may come from any enabled provider that best matches them, not
            // necessarily GPS.
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(true);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            LocationManager locationRequest = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // The enabled providers are only logged here. The choice below does not use this list.
            List<String> providerList = locationRequest.getProviders(true);
            for (int i = 0; i < providerList.size(); i++) {
                Log.i(i+" providerList", "getGpsInfo: "+providerList.get(i));
            }
            String provider;
            if (locationRequest == null) {
                return null;
            } else {
                Log.e("Robin","GPS是否打开 "+locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER));
                // The best-provider fix is read only while GPS is enabled. Otherwise location
                // stays null and only the network fix can be returned.
                if (locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = locationRequest.getBestProvider(criteria, true);
                    try {

                        // getBestProvider can return null, and getLastKnownLocation then throws.
                        // The broad catch turns that, or any other failure, into a null fix.
                        location = locationRequest.getLastKnownLocation(provider);
                        Log.i("缓存位置1", "getGpsInfo: "+location);

                    } catch (Exception e) {
                        location = null;
                    }
                }
                try {
                    // Read whether or not GPS is on. Only SecurityException is caught here and in
                    // the outer try, so other exceptions from this call reach the caller.
                    location1 = locationRequest.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Log.i("缓存位置2", "getGpsInfo: "+location1);

                }catch (SecurityException e){
                    e.printStackTrace();
                }

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            // A non-null preferred fix always wins. The network fix is considered only when the
            // preferred one is null.
            if (location==null) {
                if (location1 != null) {
                    Log.i("网络定位经纬度", "getLatitude: " + location1.getLatitude() + "|getLongitude" + location1.getLongitude());
                    // The bounds are strict: latitude 90.0 is rejected, while longitude 180.0
                    // passes because the limit is 181. A fix at 0.0, 0.0 passes.
                    if ((location1.getLatitude() > -90 && location1.getLatitude() < 90) && (location1.getLongitude() > -181 && location1.getLongitude() < 181)) {
                        return location1;
                    }
                }
                return null;
            }else {
                Log.i("gps定位经纬度", "getLatitude: " + location.getLatitude() + "|getLongitude" + location.getLongitude());
                // A preferred fix that fails the range check yields null here, without falling
                // back to the network fix.
                if ((location.getLatitude() > -90 && location.getLatitude() < 90) && (location.getLongitude() > -181 && location.getLongitude() < 181)) {
                    Log.i("gps定位经纬度1", "getLatitude: " + location.getLatitude() + "|getLongitude" + location.getLongitude());

                    return location;
                } else return  null;
            }
        }catch (Exception e){
            Log.i("定位发生了错误", "getGpsInfo: "+e);
            return null;
        }
    }
    /**
     * Same selection and range check as getGpsInfo, but the best provider is chosen with high
     * power allowed and altitude not required, and the enabled providers are not logged.
     */
    public static Location getGpsInfohigh(Context  context) {
        Location location=null;
        Location location1=null;
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            LocationManager locationRequest = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);

            String provider;
            if (locationRequest == null) {
                return null;
            } else {
                Log.e("Robin","GPS是否打开 "+locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER));
                if (locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = locationRequest.getBestProvider(criteria, true);
                    try {

                        location = locationRequest.getLastKnownLocation(provider);

                    } catch (Exception e) {
                        location = null;
                    }
                }
                    try {
                        location1 = locationRequest.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        Log.i("国家获取失败asdasdasd", "getGpsInfo: "+location1);

                    }catch (SecurityException e){
                        e.printStackTrace();
                    }

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        try {
            if (location==null) {
                if (location1 != null) {
                    Log.i("网络定位经纬度", "getLatitude: " + location1.getLatitude() + "|getLongitude" + location1.getLongitude());
                    if ((location1.getLatitude() > -90 && location1.getLatitude() < 90) && (location1.getLongitude() > -181 && location1.getLongitude() < 181)) {
                        return location1;
                    }
                }
                return null;
            }else {
                Log.i("gps定位经纬度", "getLatitude: " + location.getLatitude() + "|getLongitude" + location.getLongitude());
                if ((location.getLatitude() > -90 && location.getLatitude() < 90) && (location.getLongitude() > -181 && location.getLongitude() < 181)) {
                    Log.i("gps定位经纬度1", "getLatitude: " + location.getLatitude() + "|getLongitude" + location.getLongitude());

                    return location;
                } else return  null;
            }
        }catch (Exception e){
            Log.i("定位发生了错误", "getGpsInfo: "+e);
            return null;
        }
    }






        /**
         * Returns the best-provider fix when GPS is enabled and it exists, else the cached network
         * fix, else null. No range check is applied.
         */
        public static Location getGpsInfo1(Context  context) {
        Location location=null;
        Location location1=null;
        try {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            criteria.setCostAllowed(true);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            LocationManager locationRequest = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            String provider;
            if (locationRequest != null) {
                Log.e("Robin","GPS是否打开 "+locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER));
                if (locationRequest.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    provider = locationRequest.getBestProvider(criteria, true);
                    // Unlike the other readers, this read has no inner try. A SecurityException
                    // jumps to the outer catch, skipping the network read so location1 stays null.
                    // A null provider's IllegalArgumentException is uncaught and reaches the
                    // caller.
                    location = locationRequest.getLastKnownLocation(provider);
                }
                try {
                    location1 = locationRequest.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    Log.i("国家获取失败asdasdasd", "getGpsInfo: "+location1);

                }catch (SecurityException e){
                    e.printStackTrace();
                }

            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Both null gives null. Only location null gives the network fix. A non-null location is
        // returned as is, even when a network fix also exists.
        if (location==null){
            Log.i("国家获取失败", "getGpsInfo: "+location);
if (location1 == null)
            return  location;
else {
    return  location1;
}
        }

        return location;
    }

    /**
     * Builds "country;locality" for at most one reverse-geocoded Address, returning "" when the
     * lookup fails or finds nothing.
     */
    public static String getAddress(double lat, double lon, Context mContext) {
        Log.i("当前系统语言", Locale.getDefault().toString());
        List<Address> addList = null;
        String addStr = "";
        // Locale.CHINA fixes the language of the returned names, whatever the system locale logged
        // just above.
        Geocoder ge = new Geocoder(mContext,Locale.CHINA);
        try {
            // An IOException leaves addList null, which the size check turns into an empty result.
            // An out-of-range latitude or longitude throws IllegalArgumentException, which is not
            // caught.
            addList = ge.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(i);
                // String concatenation prints a missing field as "null", e.g. country X with no
                // locality gives "X;null". Addresses would be joined with no separator, but
                // maxResults 1 allows only one.
                addStr += ad.getCountryName()+";"+ad.getLocality();
            }
        }
        Log.i("-----Gps获取的国家---", "getAddress: "+addStr);
        return  addStr;
    }
    /**
     * Same lookup as getAddress, but it returns the last Address found, or null when there is
     * none. The "country;locality" text is built only for the log line.
     */
    public static Address getAddressmain(double lat, double lon, Context mContext) {
        Log.i("当前系统语言", Locale.getDefault().toString());
        Address addStr = null;
        List<Address> addList = null;
        String addLine = "";
        Geocoder ge = new Geocoder(mContext,Locale.CHINA);
        try {
            addList = ge.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                addStr = addList.get(i);
                addLine += addStr.getCountryName()+";"+addStr.getLocality();
            }
        }
        Log.i("-----Gps获取的国家---", "getAddress: "+addLine);
        return  addStr;
    }
    /**
     * Same as getAddress except the Geocoder uses the default locale, so names follow the system
     * language.
     */
    public static String getAddress1(double lat, double lon, Context mContext) {
        List<Address> addList = null;
        String addStr = "";
        Geocoder ge = new Geocoder(mContext);
        try {
            addList = ge.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addList != null && addList.size() > 0) {
            for (int i = 0; i < addList.size(); i++) {
                Address ad = addList.get(i);
                addStr += ad.getCountryName()+";"+ad.getLocality();
            }
        }
        Log.i("-----Gps获取的国家--0-", "getAddress: "+addStr);
        return  addStr;
    }

    /**
     * Returns locality, sub-locality, thoroughfare and sub-thoroughfare joined with no separator,
     * or "unknown" on any failure.
     */
    public static String getAddressplusEast(double latitude, double longitude, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            Log.i("longitudeTAG","latitude: " + latitude);
            Log.i("longitudeTAG","longitude: " + longitude);
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // Logging sits in its own try, so a failure while building the log text does not stop
            // the result being returned below.
            try {
                Log.i("位置信息","得到位置当前" + addresses
                        + "'\n经度：" + String.valueOf(addresses.get(0).getLongitude())
                        + "\n纬度：" + String.valueOf(addresses.get(0).getLatitude()) //经度和纬度
                        + "\n纬度：国家：" + addresses.get(0).getCountryName() //国家
                        + "\ncode" + addresses.get(0).getCountryCode()
                        + "\n城市：" + addresses.get(0).getLocality() //城市
                        + "\n名称：" + addresses.get(0).getAddressLine(1) //名称
                        + "\n省：" + addresses.get(0).getAdminArea()//省
                        + "\n次干道：" + addresses.get(0).getSubThoroughfare()
                        + "\n大街：" + addresses.get(0).getThoroughfare()
                        + "\nLocality：" + addresses.get(0).getSubLocality()
                        + "\n街道：" + addresses.get(0).getAddressLine(0)); //街道
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Missing parts appear as "null" in the text. For example, locality L with only
            // thoroughfare T gives "LnullTnull". An empty list throws here and is caught, giving
            // "unknown".
            return addresses.get(0).getLocality()
                            +addresses.get(0).getSubLocality()
                            +addresses.get(0).getThoroughfare()
                            +addresses.get(0).getSubThoroughfare();

        } catch (Exception e) {
            e.printStackTrace();
            // Covers IOException, a null or empty result list, and out-of-range coordinates alike.
            return "unknown";
        }
    }

    /**
     * Same lookup and logging as getAddressplusEast, but it returns only the Address's feature
     * name, which may be null, or "unknown" on failure.
     */
    public static String getAddressplus(double latitude, double longitude, Context context) {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        try {
            Log.i("longitudeTAG","latitude: " + latitude);
            Log.i("longitudeTAG","longitude: " + longitude);
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            try {
                Log.i("位置信息","得到位置当前" + addresses
                        + "'\n经度：" + String.valueOf(addresses.get(0).getLongitude())
                        + "\n纬度：" + String.valueOf(addresses.get(0).getLatitude()) //经度和纬度
                        + "\n纬度：国家：" + addresses.get(0).getCountryName() //国家
                        + "\ncode" + addresses.get(0).getCountryCode()
                        + "\n城市：" + addresses.get(0).getLocality() //城市
                        + "\n名称：" + addresses.get(0).getAddressLine(1) //名称
                        + "\n省：" + addresses.get(0).getAdminArea()//省
                        + "\n次干道：" + addresses.get(0).getSubThoroughfare()
                        + "\n大街：" + addresses.get(0).getThoroughfare()
                        + "\nLocality：" + addresses.get(0).getSubLocality()
                        + "\n街道：" + addresses.get(0).getAddressLine(0)); //街道
            } catch (Exception e) {
                e.printStackTrace();
            }
            return addresses.get(0).getFeatureName();

        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }



    /**
     * Returns country, admin area and a city name joined with no separator, or null on any
     * failure. The Geocoder's context comes from SplashActivity.getSplashActivity().
     */
    public static String getAddressplusweater(double latitude, double longitude, Context context) {
        Geocoder geocoder;
        Log.i("位置信息us", "getAddressplusweater: "+Locale.getDefault());
        List<Address> addresses;
        try {
            // Default locales whose text contains "zh", e.g. zh_CN or zh_TW, keep the default. Any
            // other locale, e.g. en_GB, gets Locale.US names.
            if (Locale.getDefault().toString().contains("zh")) {
                geocoder = new Geocoder(SplashActivity.getSplashActivity(), Locale.getDefault());

            }else {
                geocoder = new Geocoder(SplashActivity.getSplashActivity(), Locale.US);


            }

            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            // This logging is not in its own try, so an empty or null result list throws here and
            // the method returns null.
            Log.i("位置信息", "得到位置当前" + addresses
                    + "'\n经度：" + String.valueOf(addresses.get(0).getLongitude())
                    + "\n纬度：" + String.valueOf(addresses.get(0).getLatitude()) //经度和纬度
                    + "\n纬度：国家：" + addresses.get(0).getCountryName() //国家
                    + "\ncode" + addresses.get(0).getCountryCode()
                    + "\n城市：" + addresses.get(0).getLocality() //城市
                    + "\n名称：" + addresses.get(0).getAddressLine(1) //名称
                    + "\n省：" + addresses.get(0).getAdminArea()//省
                    + "\n次干道：" + addresses.get(0).getSubThoroughfare()
                    + "\n大街：" + addresses.get(0).getThoroughfare()
                    + "\nLocality：" + addresses.get(0).getSubLocality()
                    + "\n街道：" + addresses.get(0).getAddressLine(0)); //街道
            // The whole list is logged once per element. With maxResults 1 that is a single line.
            for (int i = 0; i < addresses.size(); i++) {
                Log.i("TAG1123", "getAddressplusweater: "+ addresses.toString());
            }
            // The city falls back from locality to sub-locality to sub-admin area. If all three
            // are null, the text ends in "null".
            String city = addresses.get(0).getLocality();
            if (city == null) {
                city = addresses.get(0).getSubLocality();
            }
            if (city == null) {
                city = addresses.get(0).getSubAdminArea();
            }
            return addresses.get(0).getCountryName() //国家

                    + addresses.get(0).getAdminArea()
                    +city;

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Returns country, admin area and locality with Chinese names, joined with no separator, or
     * null on failure. The Geocoder is created outside the try, so only lookup and formatting
     * errors become null.
     */
    public static String getAddressplusweaterch(double latitude, double longitude, Context context) {
        Geocoder geocoder;
        Log.i("位置信息ch", "getAddressplusweater: "+Locale.getDefault());
            geocoder = new Geocoder(context, Locale.CHINESE);



        List<Address> addresses;
        try {
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
            Log.i("位置信息", "得到位置当前" + addresses
                    + "'\n经度：" + String.valueOf(addresses.get(0).getLongitude())
                    + "\n纬度：" + String.valueOf(addresses.get(0).getLatitude()) //经度和纬度
                    + "\n纬度：国家：" + addresses.get(0).getCountryName() //国家
                    + "\ncode" + addresses.get(0).getCountryCode()
                    + "\n城市：" + addresses.get(0).getLocality() //城市
                    + "\n名称：" + addresses.get(0).getAddressLine(1) //名称
                    + "\n省：" + addresses.get(0).getAdminArea()//省
                    + "\n次干道：" + addresses.get(0).getSubThoroughfare()
                    + "\n大街：" + addresses.get(0).getThoroughfare()
                    + "\nLocality：" + addresses.get(0).getSubLocality()
                    + "\n街道：" + addresses.get(0).getAddressLine(0)); //街道

            // Any missing field appears as "null" in the concatenation. An empty list throws on
            // the get(0) in the log statement above and is caught, giving null.
            return addresses.get(0).getCountryName() //国家

                    + addresses.get(0).getAdminArea()
                    +addresses.get(0).getLocality();

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }




}
