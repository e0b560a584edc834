/*
 * Reads the app's versionName from the package manager. Both a missing package and an unset
 * versionName map to an empty string.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class HissVersion {

    /**
     * 清单里的 versionName；取不到时为 ""
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 requests only basic package information.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
