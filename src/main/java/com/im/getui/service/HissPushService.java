/*
 * A long-running service with no work of its own. It logs creation and destruction, asks through
 * START_STICKY to be restarted after the system kills it, and refuses binding by returning null
 * from onBind.
 */
package com.im.getui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 交给个推 SDK 的推送服务(PushManager.initialize 启动它)：推送连接所在的常驻服务
 */
public class HissPushService extends Service {

    private static final String TAG = "HissPushService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "推送服务启动");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "推送服务停止");
        super.onDestroy();
    }
}
