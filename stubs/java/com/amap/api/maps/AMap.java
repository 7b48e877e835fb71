// Stand-in for the AMap 3D map SDK's AMap (com.amap.api.maps.AMap): keeps the camera, the markers
// and the info window adapter, gives them back, and has its MapView redraw on changes.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * getMapScreenMarkers returns every added marker as the live list, where the real AMap gives only
 * the markers on screen. The stored info window adapter is never used, so no info window appears.
 */
public class AMap {
    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private InfoWindowAdapter infoWindowAdapter;

    AMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        mapView.invalidate();
        return marker;
    }

    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    public void clear() {
        markers.clear();
        mapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
        mapView.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
