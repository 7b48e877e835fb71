// Stand-in for the AMap 3D map SDK's UiSettings: keeps the map's control switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean scaleControlsEnabled;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }
}
