// Stand-in for the Baidu map SDK's BitmapDescriptorFactory (com.baidu.mapapi.map): marker images from resources.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
