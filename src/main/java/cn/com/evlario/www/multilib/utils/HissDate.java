/*
 * Formats and parses dates with a new SimpleDateFormat on every call. It also derives a birth date
 * and an age in whole years from an identity card number. getDateByCardNo's result can feed getAge
 * directly, since both treat null as no date.
 */
package cn.com.evlario.www.multilib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具
 */
public class HissDate {

    /**
     * 当前时间，按 format 格式化（本地时区）
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 毫秒时间戳按 format 在 timeZone 下格式化
     */
    public static String getFormatedDateByLong(long time, String format, TimeZone timeZone) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(time));
    }

    /**
     * 按 format 解析日期串，得毫秒时间戳；解析不了得 0
     */
    public static long getLongByFormatedDate(String date, String format, Locale locale) {
        try {
            // A parse failure returns 0, which is the same value as 1970-01-01T00:00Z.
            return new SimpleDateFormat(format, locale).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 从身份证号取出生日期：18 位取第 7-14 位 yyyyMMdd，15 位取第 7-12 位 yyMMdd（19xx 年）。
     * 号码不合格或日期不存在时得 null。
     */
    public static Date getDateByCardNo(String cardNo) {
        if (cardNo == null) {
            return null;
        }
        String no = cardNo.trim();
        String birth;
        // Only the first 17 characters must be digits, so a trailing check letter X is accepted.
        // For example, 110105199003071234 gives the birth string 19900307.
        if (no.length() == 18 && no.substring(0, 17).matches("\\d{17}")) {
            birth = no.substring(6, 14);
        } else if (no.length() == 15 && no.matches("\\d{15}")) {
            // A 15-digit number carries a two-digit year: the digits 900307 become 19900307.
            birth = "19" + no.substring(6, 12);
        } else {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Non-lenient parsing rejects dates like 19900230 instead of rolling them into March.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(birth);
            // A birth date in the future is treated as invalid.
            return date.after(new Date()) ? null : date;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 周岁：今年的生日还没到就少算一岁。birthDay 为 null 得 0。
     */
    public static int getAge(Date birthDay) {
        if (birthDay == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthDay);
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Compares month, then day. For someone born 2000-06-15, the age is 24-1=23 on 2024-06-14
        // and 24 on 2024-06-15.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // Clamping to 0 keeps a future birth date from giving a negative age.
        return Math.max(age, 0);
    }
}
