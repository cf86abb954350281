// Stand-in for the Baidu map SDK (com.baidu.mapapi): a change of the map's zoom or centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {

    final float zoomBy;
    final LatLng target;

    MapStatusUpdate(float zoomBy, LatLng target) {
        this.zoomBy = zoomBy;
        this.target = target;
    }
}
