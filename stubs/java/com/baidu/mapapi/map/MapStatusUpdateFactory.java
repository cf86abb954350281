// Stand-in for the Baidu map SDK (com.baidu.mapapi): makes the map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(amount, null);
    }

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(0, latLng);
    }
}
