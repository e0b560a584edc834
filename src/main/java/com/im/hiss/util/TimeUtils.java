/*
 * Filters out taps that come too soon after the last accepted tap, and parses local date-time
 * strings into epoch milliseconds.
 */
package com.im.hiss.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具：防止连续点击，时间字符串转毫秒
 */
public class TimeUtils {

    /** 两次点击间隔小于这个毫秒数时，后一次算作重复点击 */
    private static final long DOUBLE_CLICK_INTERVAL = 500;

    /**
     * Static and shared by all callers, so a tap on one button can cause a tap on another within
     * 500 ms to be rejected.
     */
    private static long lastClickTime = 0;

    /**
     * 距上一次被接受的点击不到 DOUBLE_CLICK_INTERVAL 毫秒时返回 true(这次点击应被忽略)；
     * 否则记下这次点击的时间并返回 false
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // Rejected taps do not move the mark. Taps at 1000, 1300 and 1600 ms: the second is
        // dropped and the third is accepted, being 600 ms after the first. abs also rejects a
        // clock that moved back by less than 500 ms.
        if (Math.abs(now - lastClickTime) < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"(本地时区)转成自1970年起的毫秒数，可与 System.currentTimeMillis() 比较；
     * 格式不对时返回 0
     */
    public static long timeStrToSecond(String timeStr) {
        if (timeStr == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            // Surrounding spaces are trimmed before parsing.
            return format.parse(timeStr.trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
