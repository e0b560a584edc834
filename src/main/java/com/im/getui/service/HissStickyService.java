/*
 * Keeps a static flag in step with its own lifecycle, so other code can ask whether it is running.
 */
package com.im.getui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 常驻守护服务：以 START_STICKY 运行，被系统杀掉后会被重新拉起，让应用进程(推送、IM)留在后台。
 * HissBroadcast 在解锁、电量变化和登录时检查它，不在运行时启动它。
 */
public class HissStickyService extends Service {

    private static final String TAG = "HissStickyService";

    /**
     * The flag is volatile, so a read on another thread sees the latest onCreate or onDestroy
     * write. Because it is static, it starts false again in a fresh process.
     */
    private static volatile boolean alive = false;

    /** 本进程里服务是否正在运行 */
    public static boolean isStickServiceAlive(Context context) {
        return alive;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        alive = true;
        Log.i(TAG, "守护服务启动");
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
        // The flag is cleared before super.onDestroy, so it does not outlast the service.
        alive = false;
        Log.i(TAG, "守护服务停止");
        super.onDestroy();
    }
}
