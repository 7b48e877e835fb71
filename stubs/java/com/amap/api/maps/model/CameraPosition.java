// Stand-in for the AMap 3D map SDK's CameraPosition: target and zoom level (the flat stand-in map
// has no tilt or bearing to keep).
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
    }
}
