// Stand-in for the AMap location SDK (com.amap.api.location), whose served jars need native
// libraries that do not load here: receives each location the client makes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
