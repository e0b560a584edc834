// Stand-in for the Getui push SDK's GTIntentService (com.igexin.sdk), not served by Maven Central:
// the base of the app's push intent service. PushManager starts it once push is initialized;
// it hands the events to the subclass on the main thread: the push process id, this install's
// client id, and that push is online.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class GTIntentService extends Service {
    static final String EXTRA_PID = "gt_pid";
    static final String EXTRA_CLIENT_ID = "gt_client_id";

    public void onReceiveServicePid(Context context, int pid) {
    }

    public void onReceiveClientId(Context context, String clientid) {
    }

    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_CLIENT_ID)) {
            onReceiveServicePid(this, intent.getIntExtra(EXTRA_PID, 0));
            onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            onReceiveOnlineState(this, true);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
