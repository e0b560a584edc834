package com.im.hiss.util;

/**
 * 数字与字母互转
 */
public class NumLetterConvert {

    /**
     * 1 到 26 转成大写字母 "A" 到 "Z"；超出范围返回 ""
     */
    public static String numToHighLetter(int num) {
        if (num < 1 || num > 26) {
            return "";
        }
        // For example, 3 gives 'A' + 2, which is "C".
        return String.valueOf((char) ('A' + num - 1));
    }
}
