/*
 * Wraps SharedPreferences so that each read or write names both the preferences file and the key.
 * Every call fetches the private preferences file anew. Setters commit synchronously, so a written
 * value is visible to the next getter.
 */
package cn.com.evlario.www.multilib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写，按 (文件名, 键) 存取。
 * 没存过的键：字符串得 null，整数得 0，布尔得 false。
 */
public class HissSpManager {

    private static SharedPreferences sp(Context context, String fileName) {
        // MODE_PRIVATE keeps the file accessible only to this app.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String fileName, String key) {
        return sp(context, fileName).getString(key, null);
    }

    public static void setStringValue(Context context, String fileName, String key, String value) {
        // commit writes to disk on the calling thread and blocks until done; its boolean result is
        // not used.
        sp(context, fileName).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String fileName, String key) {
        // Returns 0 both for a missing key and for a stored 0. A key stored with another type
        // throws ClassCastException.
        return sp(context, fileName).getInt(key, 0);
    }

    public static void setIntValue(Context context, String fileName, String key, int value) {
        sp(context, fileName).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String fileName, String key) {
        return sp(context, fileName).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String fileName, String key, boolean value) {
        sp(context, fileName).edit().putBoolean(key, value).commit();
    }
}
