// Stand-in for the AMap map SDK (com.amap.api.maps), whose served jars need native libraries
// (and map tiles from AMap's servers) that are not here: a map view with no tiles that draws a
// grid of latitude/longitude lines around its centre, the markers as pins and a centre cross.
// A tap reports the tapped position. The first centre is
// the position setting (system property "amap.location", else the app's string resource
// "amap_location", "lat,lon").
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.Locale;

public class MapView extends FrameLayout {
    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        map = new AMap(this, startCentre(context));
    }

    private static LatLng startCentre(Context context) {
        String value = System.getProperty("amap.location");
        if (value == null || value.trim().isEmpty()) {
            int id = context.getResources().getIdentifier("amap_location", "string", context.getPackageName());
            value = id == 0 ? null : context.getString(id);
        }
        try {
            String[] parts = value.split(",");
            return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        } catch (RuntimeException e) {
            return new LatLng(0, 0);
        }
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty in this stub, so no lifecycle call is needed before the map draws. AMap's MapView
     * builds its map only once onCreate is called, and it expects each lifecycle call to be passed
     * on.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Size of the whole world in pixels at the map's zoom (Web Mercator). */
    private double worldSize() {
        return 256d * density * Math.pow(2, map.zoom());
    }

    private double worldX(double lon) {
        return (lon + 180d) / 360d * worldSize();
    }

    private double worldY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85d, Math.min(85d, lat))));
        return (0.5d - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * worldSize();
    }

    private PointF toScreen(LatLng p) {
        LatLng c = map.target();
        return new PointF((float) (worldX(p.longitude) - worldX(c.longitude) + getWidth() / 2d),
                (float) (worldY(p.latitude) - worldY(c.latitude) + getHeight() / 2d));
    }

    private LatLng fromScreen(float x, float y, LatLng centre) {
        double wx = worldX(centre.longitude) + x - getWidth() / 2d;
        double wy = worldY(centre.latitude) + y - getHeight() / 2d;
        double lon = wx / worldSize() * 360d - 180d;
        double n = Math.PI - 2 * Math.PI * wy / worldSize();
        double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(lat, lon);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xf2, 0xef, 0xe9));
        // grid lines every step degrees, chosen so they are about 100dp apart
        LatLng topLeft = fromScreen(0, 0, map.target());
        LatLng bottomRight = fromScreen(getWidth(), getHeight(), map.target());
        double span = Math.max(1e-6, Math.abs(bottomRight.longitude - topLeft.longitude));
        double raw = span / Math.max(1, getWidth() / (100 * density));
        double step = Math.pow(10, Math.floor(Math.log10(raw)));
        if (step * 5 < raw) step *= 5;
        else if (step * 2 < raw) step *= 2;
        paint.setStrokeWidth(1);
        paint.setColor(Color.rgb(0xd0, 0xcc, 0xc4));
        paint.setTextSize(9 * density);
        for (double lon = Math.floor(topLeft.longitude / step) * step; lon <= bottomRight.longitude; lon += step) {
            float x = toScreen(new LatLng(map.target().latitude, lon)).x;
            canvas.drawLine(x, 0, x, getHeight(), paint);
            canvas.drawText(String.format(Locale.US, "%.4f", lon), x + 2, getHeight() - 4, paint);
        }
        for (double lat = Math.floor(bottomRight.latitude / step) * step; lat <= topLeft.latitude; lat += step) {
            float y = toScreen(new LatLng(lat, map.target().longitude)).y;
            canvas.drawLine(0, y, getWidth(), y, paint);
            canvas.drawText(String.format(Locale.US, "%.4f", lat), 2, y - 2, paint);
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f, d = 6 * density;
        paint.setColor(Color.GRAY);
        canvas.drawLine(cx - d, cy, cx + d, cy, paint);
        canvas.drawLine(cx, cy - d, cx, cy + d, paint);
        for (Marker m : map.markers()) {
            if (m.getPosition() == null) continue;
            PointF p = toScreen(m.getPosition());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x3b, 0x8c, 0xff));
            canvas.drawCircle(p.x, p.y - 12 * density, 8 * density, paint);
            canvas.drawLine(p.x, p.y - 12 * density, p.x, p.y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This stub handles only a tap, reported at the point where the finger lifts. A drag or
        // pinch neither pans nor zooms the map, unlike AMap's MapView, whose camera follows those
        // gestures.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                map.clickMap(fromScreen(event.getX(), event.getY(), map.target()));
                performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
