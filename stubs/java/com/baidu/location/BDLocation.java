// Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): one fix from Android's location
// service, with the address fields filled from android.location.Geocoder when asked for and available
// (empty otherwise).
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float direction;
    private String country = "";
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String addrStr = "";

    BDLocation(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        direction = location.getBearing();
    }

    void setAddress(Address address) {
        country = orEmpty(address.getCountryName());
        province = orEmpty(address.getAdminArea());
        city = orEmpty(address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
        district = orEmpty(address.getSubLocality());
        street = orEmpty(address.getThoroughfare());
        addrStr = orEmpty(address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Direction of travel in degrees clockwise from north. */
    public float getDirection() {
        return direction;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * Always empty in this stub, while the Baidu SDK fills the town along with the other address
     * fields when an address is asked for.
     */
    public String getTown() {
        return "";
    }

    public String getStreet() {
        return street;
    }

    public String getAdCode() {
        return "";
    }

    public String getAddrStr() {
        return addrStr;
    }
}
