/*
 * Static checks for strings that come from user input and server JSON. isStringNull defines what
 * counts as an empty value, and validStr and getStringByKey build on it.
 */
package cn.com.evlario.www.multilib.utils;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class Schecker {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null、空白串，以及服务器 JSON 里的 null（getString 得到 "null"）都算空
     */
    public static boolean isStringNull(String str) {
        // Because the string is trimmed first, "  ", " NULL " and "Null" all count as empty.
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 空值换成 ""，否则原样返回
     */
    public static String validStr(String str) {
        return isStringNull(str) ? "" : str;
    }

    public static boolean isMobileNO(String mobile) {
        // Leading and trailing spaces are ignored, so a padded number still matches once trimmed.
        return mobile != null && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 取 JSON 字段的字符串值；字段缺失或为空时得 ""
     */
    public static String getStringByKey(JSONObject obj, String key) {
        if (obj == null || key == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return validStr(obj.optString(key));
    }
}
