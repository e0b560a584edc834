// Stand-in for the AMap search SDK (com.amap.api.services), whose served jars need native
// libraries that do not load here: reverse geocoding. getFromLocationAsyn answers on the main
// thread through the listener with code 1000 (success) and an address written from the query's
// coordinates (see RegeocodeAddress).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final String GPS = "gps";
    static final int CODE_SUCCESS = 1000;
    /** AMap's code for a bad query */
    static final int CODE_INVALID_PARAMS = 1101;

    private OnGeocodeSearchListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The address of the query's point, at once. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        if (query == null || query.getPoint() == null) return null;
        return new RegeocodeAddress(query.getPoint());
    }

    /** Looks the query's point up and answers through the listener. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                RegeocodeAddress address = getFromLocation(query);
                if (address == null) listener.onRegeocodeSearched(null, CODE_INVALID_PARAMS);
                else listener.onRegeocodeSearched(new RegeocodeResult(address), CODE_SUCCESS);
            }
        });
    }
}
