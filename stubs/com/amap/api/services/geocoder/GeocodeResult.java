// Stand-in for the AMap search SDK (com.amap.api.services), whose served jars need native
// libraries that do not load here: the answer to a forward (name to point) search, which the
// app only names in its listener; no forward searches are made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
