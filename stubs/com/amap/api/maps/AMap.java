// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// that do not load here: the map controller of a MapView: its markers, its camera (centre and
// zoom) and its click/camera listeners. The MapView draws it.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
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
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;

    public interface OnMarkerClickListener {
        /** true: handled; false: the map also shows the marker's info window. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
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
        if (update.target != null) target = update.target;
        if (update.zoom != null) zoom = Math.max(3f, Math.min(19f, update.zoom));
        redraw();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
            cameraChangeListener.onCameraChangeFinish(getCameraPosition());
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
    public void setOnMapClickListener(OnMapClickListener listener) { mapClickListener = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraChangeListener = listener; }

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

    /** The map was dragged to a new centre (finished: the finger lifted). */
    void dragTo(LatLng newTarget, boolean finished) {
        target = newTarget;
        redraw();
        if (cameraChangeListener != null) {
            if (finished) cameraChangeListener.onCameraChangeFinish(getCameraPosition());
            else cameraChangeListener.onCameraChange(getCameraPosition());
        }
    }

    void clickMarker(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) marker.showInfoWindow();
    }

    void clickMap(LatLng latLng) {
        for (Marker m : markers) if (m.isInfoWindowShown()) m.hideInfoWindow();
        if (mapClickListener != null) mapClickListener.onMapClick(latLng);
    }
}
