/*
 * Splits a long string into 3000-character pieces and logs each at error level, since logcat
 * truncates long single entries.
 */
package cn.com.evlario.www.multilib.utils;

import android.util.Log;

/**
 * logcat 单条长度有限，长文本（如格式化后的 JSON）分段输出
 */
public class LongLog {

    private static final String TAG = "LongLog";

    private static final int SEGMENT = 3000;

    public static void Logout(String msg) {
        if (msg == null) {
            Log.e(TAG, "null");
            return;
        }
        // For 7000 characters the pieces are 0-2999, 3000-5999 and 6000-6999. An empty string logs
        // nothing.
        for (int start = 0; start < msg.length(); start += SEGMENT) {
            Log.e(TAG, msg.substring(start, Math.min(msg.length(), start + SEGMENT)));
        }
    }
}
