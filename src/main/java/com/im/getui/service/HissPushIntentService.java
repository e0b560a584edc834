/*
 * Receives the push SDK's callbacks and only logs them: the push process id, this device's client
 * id, and online or offline changes. Nothing is stored or forwarded.
 */
package com.im.getui.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;

/**
 * 接收个推事件的服务(registerPushIntentService 注册)：推送进程号、本机 clientid、在线状态
 */
public class HissPushIntentService extends GTIntentService {

    private static final String TAG = "HissPushIntentService";

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.i(TAG, "推送进程 pid = " + pid);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.i(TAG, "个推 clientid = " + clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.i(TAG, "推送" + (online ? "在线" : "离线"));
    }
}
