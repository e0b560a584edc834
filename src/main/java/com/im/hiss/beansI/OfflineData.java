/*
 * Wraps a list of CircleItem and converts it to and from JSON with Gson. toString serializes the
 * whole object, and getOfflineDataByStr parses that text back.
 */
package com.im.hiss.beansI;

import android.util.Log;

import circledemo.bean.CircleItem;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OfflineData {

    private static final String TAG = OfflineData.class.getSimpleName();
    private List<CircleItem> offlinedata;

    public OfflineData(List<CircleItem> offlinedata) {
        this.offlinedata = offlinedata;
    }

    public List<CircleItem> getOfflinedata() {
        return offlinedata;
    }

    public void setOfflinedata(List<CircleItem> offlinedata) {
        this.offlinedata = offlinedata;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        // Gson skips static fields, so TAG is left out and the JSON holds only the offlinedata
        // list.
        String ret = gson.toJson(this);
        return ret;
    }

    public static OfflineData getOfflineDataByStr(String data) {
        // Returned only when parsing throws: an instance with an empty list.
        OfflineData ret = new OfflineData(new ArrayList<>());
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty input without throwing, so callers can still
            // receive null.
            ret = gson.fromJson(data, OfflineData.class);
            Log.e(TAG, "解析离线文件成功！");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "解析离线文件失败...");
        }
        return ret;
    }

}
