// Stand-in for the AMap search SDK (com.amap.api.services), whose served jars need native
// libraries that do not load here: the address found for a point. With no address data here,
// the address is written from the point's own coordinates, e.g. "北纬39.9087° 东经116.3975°".
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.Locale;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(LatLonPoint point) {
        formatAddress = String.format(Locale.US, "%s%.4f° %s%.4f°",
                point.getLatitude() >= 0 ? "北纬" : "南纬", Math.abs(point.getLatitude()),
                point.getLongitude() >= 0 ? "东经" : "西经", Math.abs(point.getLongitude()));
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
