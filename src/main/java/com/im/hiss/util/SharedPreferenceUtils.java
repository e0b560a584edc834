/*
 * Reads and writes boolean and string values by key in one private preferences file. Each call
 * opens that file through the given Context.
 */
package com.im.hiss.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按键存取简单设置值(存在 HISS_SPORTS_TEST_SETTINGS 文件里)
 */
public class SharedPreferenceUtils {

    private static final String FILE_NAME = "HISS_SPORTS_TEST_SETTINGS";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, boolean value) {
        // commit writes to storage before returning.
        sp(context).edit().putBoolean(key, value).commit();
    }

    public static void putValue(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    /**
     * Returns defValue when the key has never been written.
     */
    public static boolean getValue(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static String getValue(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }
}
