/*
 * Starts an asynchronous reverse-geocode lookup with the AMap search SDK. The method returns at
 * once, and the address arrives later through the supplied listener.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

/**
 * 高德地图工具
 */
public class HissAmapUtil {

    /** 逆地理编码的搜索半径（米） */
    private static final float SEARCH_RADIUS = 200;

    /**
     * 由经纬度查地址（高德坐标），结果经 listener 的 onRegeocodeSearched 回来，成功码为 1000
     */
    public static void getAddress(Context context, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(listener);
        // GeocodeSearch.AMAP declares the point to be in AMap's own coordinate system. The search
        // covers 200 metres around it.
        search.getFromLocationAsyn(new RegeocodeQuery(point, SEARCH_RADIUS, GeocodeSearch.AMAP));
    }
}
