// Stand-in for the Baidu map SDK (com.baidu.mapapi): a marker on the map, standing as a clickable child
// view of the TextureMapView, with a Bundle of extra information.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;

public class Marker {

    final LatLng position;
    final ImageView view;
    private Bundle extraInfo;

    Marker(LatLng position, ImageView view) {
        this.position = position;
        this.view = view;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setIcon(BitmapDescriptor icon) {
        view.setImageBitmap(icon.bitmap);
    }
}
