// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// that do not load here: the map's centre and zoom level.
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
