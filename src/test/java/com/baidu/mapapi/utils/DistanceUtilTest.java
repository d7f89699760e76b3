package com.baidu.mapapi.utils;

import static org.junit.Assert.assertEquals;

import com.baidu.mapapi.model.LatLng;

import org.junit.Test;

/** The workout track (MotionActivity) and the family distances (EastMainActivity) rest on DistanceUtil. */
public class DistanceUtilTest {

    @Test
    public void givesGreatCircleDistancesInMetres() {
        // One degree of latitude along a meridian.
        assertEquals(111195, DistanceUtil.getDistance(new LatLng(30, 120), new LatLng(31, 120)), 1);
        // A step of about 7 m, near the 5 m and 10 m thresholds of the workout track.
        assertEquals(7.0, DistanceUtil.getDistance(new LatLng(39.9, 116.4), new LatLng(39.9, 116.400082)), 0.1);
        // Beijing to Shanghai.
        assertEquals(1067, DistanceUtil.getDistance(new LatLng(39.9042, 116.4074), new LatLng(31.2304, 121.4737)) / 1000, 2);
    }
}
