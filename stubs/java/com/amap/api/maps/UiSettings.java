// Stand-in for the AMap 3D map SDK's UiSettings: the stand-in map draws no controls to switch.
package com.amap.api.maps;

public class UiSettings {
    public void setScaleControlsEnabled(boolean enabled) {
    }
}
