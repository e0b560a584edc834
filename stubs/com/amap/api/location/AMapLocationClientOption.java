// Stand-in for the AMap location SDK (com.amap.api.location), whose served jars need native
// libraries that do not load here: how the client locates. The client here always locates
// once per startLocation(), so the option changes nothing.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Ignores the flag; AMap's option keeps it.
     */
    public AMapLocationClientOption setOnceLocation(boolean once) { return this; }
}
