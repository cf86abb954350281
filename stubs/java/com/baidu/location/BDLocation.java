// Stand-in for the Baidu location SDK (com.baidu.location): a fix, taken from an android.location.Location
// as it is (no conversion to Baidu coordinates, no address lookup).
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** No geocoder stands behind the stand-in, so there is no address. */
    public String getAddrStr() {
        return null;
    }
}
