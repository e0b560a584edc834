// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), not served by Maven Central and
// needing Getui's servers: initialize() starts the app's push service and gives this install a
// client id; the intent service registered with registerPushIntentService() is then started
// and told the process id, the client id and that push is online (see GTIntentService).
// No messages arrive: there is no push server here.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Process;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentServiceClass;
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts userServiceClass (the app's push service) and reports to the intent service. */
    public synchronized void initialize(Context context, Class userServiceClass) {
        if (userServiceClass != null) {
            context.startService(new Intent(context, userServiceClass));
        }
        initialized = true;
        deliver(context);
    }

    /** The service (a GTIntentService) that receives the push events. */
    public synchronized void registerPushIntentService(Context context, Class userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
        deliver(context);
    }

    private void deliver(Context context) {
        if (!initialized || intentServiceClass == null) return;
        Intent intent = new Intent(context, intentServiceClass);
        intent.putExtra(GTIntentService.EXTRA_PID, Process.myPid());
        intent.putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context));
        context.startService(intent);
    }

    /** This install's client id: made once, then kept in the app's preferences. */
    public String getClientid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = sp.getString("cid", null);
        if (cid == null) {
            // Made on the device here, while the SDK's client id comes from Getui's servers and
            // can be null before registration.
            cid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", cid).apply();
        }
        return cid;
    }
}
