// Stand-in for the AMap 3D map SDK's MapView (com.amap.api.maps.MapView; the served SDK needs
// native libraries): a plain view that owns one AMap and draws its markers' icons around the
// camera target (Web Mercator at the camera zoom). The lifecycle calls have nothing to do here.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CameraPosition camera = map.getCameraPosition();
        if (camera == null) return;
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        for (Marker marker : map.getMapScreenMarkers()) {
            Bitmap icon = marker.getIcon();
            if (icon == null) continue;
            float x = (float) ((x(marker.getPosition()) - x(camera.target)) * scale) + getWidth() / 2f;
            float y = (float) ((y(marker.getPosition()) - y(camera.target)) * scale) + getHeight() / 2f;
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
        }
    }

    private static double x(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double y(LatLng latLng) {
        double lat = Math.toRadians(latLng.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }
}
