// Stand-in for the AMap 3D map SDK's Marker: a marker added to the map, from its options.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public Bitmap getIcon() {
        return options.icon == null ? null : options.icon.bitmap;
    }

    public String getTitle() {
        return options.title;
    }

    /** MarkerOptions takes no snippet. */
    public String getSnippet() {
        return null;
    }
}
