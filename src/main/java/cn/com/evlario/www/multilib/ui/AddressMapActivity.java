/*
 * Keeps the map view's lifecycle in step with the activity. The location callback, map taps and
 * the geocoding reply share two fields: chosen, the current point, and chosenAddress, its resolved
 * text. Every selection goes through choose, which moves a single marker and starts a reverse
 * geocode. confirm returns a result only once both fields are set. A single location fix runs at
 * start and is ignored if the user has already tapped a point.
 */
package cn.com.evlario.www.multilib.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.im.hiss.ui.R;

import cn.com.evlario.www.multilib.HissAmapPosition;
import cn.com.evlario.www.multilib.hissviews.HissTitleBar;
import cn.com.evlario.www.multilib.utils.HissAmapUtil;

/**
 * 选位置：地图先定位到当前位置，点地图可改选；选定后查出地址显示在下方。
 * 右上“确定”把 HissAmapPosition 放在 POSITION_OBJECT_KEY 下返回（RESULT_OK），
 * 打开时带的 POSITION_PURPOSE_KEY 原样带回；返回键不带结果。
 */
public class AddressMapActivity extends Activity implements AMapLocationListener, AMap.OnMapClickListener {

    public static final String POSITION_OBJECT_KEY = "POSITION_OBJECT_KEY";

    public static final String POSITION_PURPOSE_KEY = "POSITION_PURPOSE_KEY";

    /**
     * Zoom level used when the camera jumps to the located position; taps do not move the camera.
     */
    private static final float ZOOM = 16;

    private MapView mapView;

    private AMap aMap;

    private Marker marker;

    private AMapLocationClient locationClient;

    private TextView addressView;

    /**
     * Null until the first location fix or tap.
     */
    private LatLng chosen;

    /** chosen 的地址；还没查到时为 null */
    private String chosenAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multilib_activity_address_map);
        HissTitleBar titleBar = (HissTitleBar) findViewById(R.id.multilib_map_title);
        titleBar.title.setText(R.string.multilib_map_title);
        titleBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setOptionAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        addressView = (TextView) findViewById(R.id.multilib_map_address);

        // The map view is created in code and added to a container. It must get onCreate with the
        // saved state before getMap, and every later lifecycle call below.
        mapView = new MapView(this);
        ((FrameLayout) findViewById(R.id.multilib_map_container)).addView(mapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMapClickListener(this);

        locationClient = new AMapLocationClient(this);
        // Asks for one fix only, so onLocationChanged is expected once rather than repeatedly.
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            // A failure changes the text only when nothing is chosen, so the address of an earlier
            // tap stays shown.
            if (chosen == null) {
                addressView.setText("定位失败，请在地图上点选位置");
            }
            return;
        }
        // If the user tapped before the fix arrived, that choice stands and the camera stays put.
        if (chosen == null) {
            LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(here, ZOOM));
            choose(here);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        choose(latLng);
    }

    private void choose(final LatLng latLng) {
        chosen = latLng;
        // Clears the old address first, so confirm cannot return a new point with the previous
        // place's text while the lookup runs.
        chosenAddress = null;
        if (marker == null) {
            marker = aMap.addMarker(new MarkerOptions().position(latLng));
        } else {
            marker.setPosition(latLng);
        }
        addressView.setText("正在获取地址...");
        HissAmapUtil.getAddress(this, new LatLonPoint(latLng.latitude, latLng.longitude),
                new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        // Reference check: a reply for a point that has since been replaced is
                        // dropped, so a slow earlier lookup cannot overwrite a newer choice.
                        if (chosen != latLng) {
                            return;
                        }
                        if (rCode == 1000 && result != null && result.getRegeocodeAddress() != null
                                && result.getRegeocodeAddress().getFormatAddress() != null) {
                            chosenAddress = result.getRegeocodeAddress().getFormatAddress();
                        } else {
                            // Any other code or an empty result still sets an address, so confirm
                            // works even when the lookup fails.
                            chosenAddress = "未知位置";
                        }
                        addressView.setText(chosenAddress);
                        marker.setTitle(chosenAddress);
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult result, int rCode) {
                    }
                });
    }

    private void confirm() {
        if (chosen == null || chosenAddress == null) {
            Toast.makeText(this, "位置尚未确定，请稍候", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(POSITION_OBJECT_KEY,
                new HissAmapPosition(chosenAddress, new LatLonPoint(chosen.latitude, chosen.longitude)));
        // The purpose code goes back unchanged, or 0 when the caller sent none, so a caller that
        // opens this screen for several purposes can tell the results apart.
        data.putExtra(POSITION_PURPOSE_KEY, getIntent().getIntExtra(POSITION_PURPOSE_KEY, 0));
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Stops the location client, so no late fix reaches a destroyed map.
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
