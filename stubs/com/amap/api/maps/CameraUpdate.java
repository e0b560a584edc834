// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// that do not load here: a move of the map's centre and zoom.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
