// Stand-in for the Baidu map SDK (com.baidu.mapapi): no map is rendered. The map keeps a centre and a zoom;
// each marker stands on the TextureMapView as a clickable child showing its icon, placed by its position
// relative to the centre, and the user's position shows as a dot.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final TextureMapView mapView;
    final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private LatLng centre;
    private float zoom = 12;
    MyLocationData myLocationData;
    boolean myLocationEnabled;

    BaiduMap(TextureMapView mapView) {
        this.mapView = mapView;
    }

    public Marker addOverlay(OverlayOptions options) {
        MarkerOptions markerOptions = (MarkerOptions) options;
        ImageView view = new ImageView(mapView.getContext());
        view.setImageBitmap(markerOptions.icon.bitmap);
        final Marker marker = new Marker(markerOptions.position, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        markers.add(marker);
        mapView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    public void clear() {
        for (Marker marker : markers) {
            mapView.removeView(marker.view);
        }
        markers.clear();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMapStatus(MapStatusUpdate update) {
        zoom = Math.max(3, Math.min(21, zoom + update.zoomBy));
        if (update.target != null) {
            centre = update.target;
        }
        mapView.requestLayout();
        mapView.invalidate();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    /** Where a point stands on a map view of the given size: {x, y} in pixels. */
    float[] toScreen(LatLng point, int width, int height) {
        LatLng c = centre != null ? centre : markers.isEmpty() ? point : markers.get(0).position;
        double pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        return new float[]{(float) (width / 2 + (point.longitude - c.longitude) * pixelsPerDegree),
                (float) (height / 2 - (point.latitude - c.latitude) * pixelsPerDegree)};
    }
}
