// Stand-in for the AMap location SDK (com.amap.api.location), whose served jars need native
// libraries (and a device) that are not here. The position comes from a setting: the system
// property "amap.location", else the app's string resource "amap_location", each "lat,lon"
// (the resource holds the default). startLocation() reports it once to the listener on the main
// thread; without a valid setting it reports a location with error code 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) listener.onLocationChanged(locateNow());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The option is ignored here, so each startLocation() reports only once. AMap's client applies
     * the option and by default keeps locating until it is stopped.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position setting as "lat,lon": the system property, else the app's resource. */
    private String positionSetting() {
        String value = System.getProperty("amap.location");
        if (value != null && !value.trim().isEmpty()) return value;
        int id = context.getResources().getIdentifier("amap_location", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    private AMapLocation locateNow() {
        AMapLocation location = new AMapLocation("lbs");
        location.setTime(System.currentTimeMillis());
        String setting = positionSetting();
        try {
            String[] parts = setting.split(",");
            double lat = Double.parseDouble(parts[0].trim());
            double lon = Double.parseDouble(parts[1].trim());
            if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new IllegalArgumentException(setting);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setAccuracy(30f);
        } catch (RuntimeException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
        }
        return location;
    }
}
