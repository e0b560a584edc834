/*
 * Carries a picked map position (address text plus a LatLonPoint) between components as a
 * Parcelable.
 */
package cn.com.evlario.www.multilib;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;

/**
 * 地图上选定的位置：地址文字和经纬度
 */
public class HissAmapPosition implements Parcelable {

    private String address;

    private LatLonPoint latLonPoint;

    public HissAmapPosition(String address, LatLonPoint latLonPoint) {
        this.address = address;
        this.latLonPoint = latLonPoint;
    }

    protected HissAmapPosition(Parcel in) {
        address = in.readString();
        // Fields are read in the order writeToParcel writes them: address, latitude, longitude.
        // Java evaluates the two readDouble calls left to right, so the first becomes latitude;
        // changing either order swaps the values.
        latLonPoint = new LatLonPoint(in.readDouble(), in.readDouble());
    }

    public String getAddress() {
        return address;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeDouble(latLonPoint.getLatitude());
        dest.writeDouble(latLonPoint.getLongitude());
    }

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written to the parcel.
        return 0;
    }

    public static final Creator<HissAmapPosition> CREATOR = new Creator<HissAmapPosition>() {
        @Override
        public HissAmapPosition createFromParcel(Parcel in) {
            return new HissAmapPosition(in);
        }

        @Override
        public HissAmapPosition[] newArray(int size) {
            return new HissAmapPosition[size];
        }
    };
}
