// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// that do not load here: the map controller of a MapView: its markers, its camera (centre and
// zoom) and its click listener. The MapView draws it.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;
    private float zoom = 15f;
    private OnMapClickListener mapClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    AMap(MapView view, LatLng target) {
        this.view = view;
        this.target = target;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
        redraw();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(3f, Math.min(19f, update.zoom));
        redraw();
    }

    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }

    /** For Marker: redraws the map after a marker changed. */
    public void redraw() {
        view.invalidate();
    }

    /** For Marker.remove(). */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        redraw();
    }

    List<Marker> markers() { return markers; }
    LatLng target() { return target; }
    float zoom() { return zoom; }

    void clickMap(LatLng latLng) {
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }
}
