// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// that do not load here: a pin on the map. The stand-in draws no info window, so the title
// and the window are not shown.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private LatLng position;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; map.redraw(); }
    public void setTitle(String title) { }

    public void showInfoWindow() {
    }

    public void remove() {
        map.removeMarker(this);
    }
}
