/*
 * Shows a splash layout for about one second, then starts this package's own launch intent and
 * closes itself.
 */
package com.im.hiss.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * 安装包更新后由 HissBroadcast 拉起：显示启动画面，稍后进入应用的启动页面(登录页)
 */
public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before goOn runs.
     */
    private static final long SPLASH_DELAY = 1000;

    private final Handler handler = new Handler();

    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            // getLaunchIntentForPackage returns null when the package declares no launcher entry;
            // in that case the splash still finishes.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            if (intent != null) {
                startActivity(intent);
            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_splash);
        handler.postDelayed(goOn, SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending callback keeps goOn from starting the launcher after this activity
        // is gone, for example when the user backs out within the second.
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }
}
