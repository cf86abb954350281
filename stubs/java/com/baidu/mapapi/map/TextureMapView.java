// Stand-in for the Baidu map SDK (com.baidu.mapapi): the map view, a plain FrameLayout that holds the
// markers of its BaiduMap (each standing with its bottom centre on its position) and draws the user's
// position as a dot.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Each layout places every marker view with its bottom centre on the point BaiduMap.toScreen gives
 * for its position; after the children are drawn, a 6 dp dot marks the user's position, only while
 * enabled and set.
 */
public class TextureMapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9));
        dotPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Marker marker : map.markers) {
            float[] p = map.toScreen(marker.position, getWidth(), getHeight());
            int w = marker.view.getMeasuredWidth();
            int h = marker.view.getMeasuredHeight();
            int x = Math.round(p[0]) - w / 2;
            int y = Math.round(p[1]) - h;
            marker.view.layout(x, y, x + w, y + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (map.myLocationEnabled && map.myLocationData != null) {
            float[] p = map.toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude),
                    getWidth(), getHeight());
            canvas.drawCircle(p[0], p[1], 6 * getResources().getDisplayMetrics().density, dotPaint);
        }
    }
}
