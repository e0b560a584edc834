/*
 * Writes each map entry as "key = value" at info level, or a single line when the map is null.
 */
package com.im.hiss.util;

import android.util.Log;

import java.util.Map;

/**
 * 把请求参数逐项打到日志里，便于排查
 */
public class HashmapPrinter {

    private static final String TAG = "HashmapPrinter";

    public static void print(Map<?, ?> map) {
        if (map == null) {
            Log.i(TAG, "map = null");
            return;
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            Log.i(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }
}
