/*
 * Pins small utility rules that the screens rely on. SMS codes are compared as MD5 hex, and the
 * saved login round-trips through AES and hex, failing softly. Timestamp strings parse to local
 * epoch millis, and a half-second double-tap guard applies.
 */
package com.im.hiss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.im.hiss.util.cryption.HissAES;
import com.im.hiss.util.cryption.MD5;

import org.junit.Test;

import java.util.Calendar;

public class CoreUtilRulesTest {

    @Test
    public void smsCodeIsComparedAsLowercaseMd5() {
        // the server sends MD5(code); the screens compare it with MD5 of what the user typed
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.GetMD5Code("123456"));
        assertEquals("81dc9bdb52d04dc20036dbd8313ed055", MD5.GetMD5Code("1234"));
    }

    @Test
    public void savedLoginRoundTripsThroughHexAndFailsSoftly() {
        // Encrypting, hex-encoding, decoding and decrypting must give back the same number, with
        // the hex in uppercase digits only.
        String hex = HissAES.parseByte2HexStr(HissAES.encrypt("13800000000", "AES_KEY_PLACEHOLDER"));
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("13800000000", new String(HissAES.decrypt(HissAES.parseHexStr2Byte(hex), "AES_KEY_PLACEHOLDER")));
        // nothing saved yet, or a damaged value: empty text instead of a crash
        assertEquals("", new String(HissAES.decrypt(HissAES.parseHexStr2Byte(null), "AES_KEY_PLACEHOLDER")));
        assertEquals("", new String(HissAES.decrypt(HissAES.parseHexStr2Byte("XYZ1"), "AES_KEY_PLACEHOLDER")));
    }

    @Test
    public void classTimeIsLocalMillisLikeCurrentTimeMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2017, Calendar.SEPTEMBER, 1, 8, 0, 0);
        assertEquals(c.getTimeInMillis(), TimeUtils.timeStrToSecond("2017-09-01 08:00:00"));
        // A string without seconds gives 0 rather than an exception.
        assertEquals(0, TimeUtils.timeStrToSecond("2017-09-01 08:00"));
    }

    @Test
    public void secondTapWithinHalfASecondIsIgnored() throws InterruptedException {
        // The tap guard is static state, so sleeping past 500 ms first keeps an earlier tap in the
        // same JVM from affecting the first call.
        Thread.sleep(510);
        assertFalse(TimeUtils.isDoubleClick());
        assertTrue(TimeUtils.isDoubleClick());
        Thread.sleep(510);
        assertFalse(TimeUtils.isDoubleClick());
    }
}
