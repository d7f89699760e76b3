// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): what LocationClient asks for.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;
    boolean onceLocation;
    boolean needAddress;
    LocationMode locationMode;

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between fixes; below 1000 only one fix is delivered. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Ignored: the stand-in works in plain GPS coordinates throughout. */
    public void setCoorType(String coorType) {
    }

    /** Ignored: the altitude comes with every fix. */
    public void setIsNeedAltitude(boolean needAltitude) {
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
    }
}
