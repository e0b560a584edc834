/*
 * Checks rules of the shared utilities under Robolectric: birth dates and ages from ID-card
 * numbers, phone-number and empty-string checks, a round trip through the small AES helper,
 * shared-preference defaults and writes, and the cap and clearing of the static picture store.
 */
package cn.com.evlario.www.multilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.com.evlario.www.multilib.utils.HissAES;
import cn.com.evlario.www.multilib.utils.HissDate;
import cn.com.evlario.www.multilib.utils.HissSpManager;
import cn.com.evlario.www.multilib.utils.Schecker;
import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

/**
 * Robolectric supplies the application Context used by the shared-preference test.
 */
@RunWith(RobolectricTestRunner.class)
public class MultilibRulesTest {

    @Test
    public void birthDateAndAgeComeFromIdCardNumber() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // The 18-digit number carries 19900307 after its six-digit prefix and the 15-digit one
        // carries 900307, and both give the same date.
        assertEquals("1990-03-07", f.format(HissDate.getDateByCardNo("11010119900307451X")));
        assertEquals("1990-03-07", f.format(HissDate.getDateByCardNo("110101900307451")));
        assertNull(HissDate.getDateByCardNo(""));
        // Month 13 gives null and is not rolled over into the next year.
        assertNull(HissDate.getDateByCardNo("110101199013074514")); // month 13
        assertEquals(0, HissDate.getAge(null));
        // 20 years ago today: 20; birthday tomorrow: still 19
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -20);
        assertEquals(20, HissDate.getAge(c.getTime()));
        // Moving the birth date one day later puts the birthday tomorrow, so a full year has not
        // yet passed and the age drops to 19.
        c.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(19, HissDate.getAge(c.getTime()));
    }

    @Test
    public void scheckerRules() throws Exception {
        assertTrue(Schecker.isMobileNO("13812345678"));
        // A second digit of 2 is rejected, and so is a number one digit short.
        assertFalse(Schecker.isMobileNO("12812345678"));
        assertFalse(Schecker.isMobileNO("1381234567"));
        assertFalse(Schecker.isMobileNO(null));
        // Blank text and the literal text "null" count as empty, just like null.
        assertTrue(Schecker.isStringNull(null) && Schecker.isStringNull(" ") && Schecker.isStringNull("null"));
        assertFalse(Schecker.isStringNull("a"));
        assertEquals("", Schecker.validStr("null"));
        JSONObject o = new JSONObject("{\"a\":\"x\",\"b\":null}");
        assertEquals("x", Schecker.getStringByKey(o, "a"));
        // A JSON null and a missing key both come back as "".
        assertEquals("", Schecker.getStringByKey(o, "b"));
        assertEquals("", Schecker.getStringByKey(o, "c"));
    }

    @Test
    public void miniAesRoundTripNeedsTheSameKey() {
        String plain = "{\"offlinedata\":[\"动态\"]}";
        String secret = HissAES.MiniEncrypt(plain, "k1");
        assertNotEquals(plain, secret);
        assertEquals(plain, HissAES.MiniDecrypt(secret, "k1"));
        // Decrypting with another key must not give the plain text back.
        assertNotEquals(plain, HissAES.MiniDecrypt(secret, "k2"));
    }

    @Test
    public void spManagerDefaultsAndStores() {
        Context c = RuntimeEnvironment.getApplication();
        String f = "HISS_SPORTS_TEST_SETTINGS";
        // The file name is used only by this test, so the getters must return their defaults:
        // null, 0 and false.
        assertNull(HissSpManager.getStringValue(c, f, "KEY_PHONE_UUID"));
        assertEquals(0, HissSpManager.getIntValue(c, f, "KEY_LAST_PHOTO_ALBUM_PAGE"));
        assertFalse(HissSpManager.getBooleanValue(c, f, "KEY_AUTO_LOGIN"));
        HissSpManager.setStringValue(c, f, "KEY_TOKEN", "t");
        HissSpManager.setIntValue(c, f, "KEY_LAST_PHOTO_ALBUM_PAGE", 2);
        HissSpManager.setBooleanValue(c, f, "KEY_AUTO_LOGIN", true);
        assertEquals("t", HissSpManager.getStringValue(c, f, "KEY_TOKEN"));
        assertEquals(2, HissSpManager.getIntValue(c, f, "KEY_LAST_PHOTO_ALBUM_PAGE"));
        assertTrue(HissSpManager.getBooleanValue(c, f, "KEY_AUTO_LOGIN"));
    }

    @Test
    public void bimpStoreStopsAtMaxAndClears() {
        // The SNS purpose sets the cap to 9, so the tenth add is dropped.
        Bimp.currentPurpose = Bimp.PURPOSE.SNS;
        assertEquals(9, Bimp.GET_MAX_PIC_NUMBER());
        for (int i = 0; i < 10; i++) {
            Bimp.TEMP_PIC_STORAGE().add(new ImageItem());
        }
        assertEquals(9, Bimp.TEMP_PIC_STORAGE().size());
        // The store is static, so it is cleared before the next test runs.
        Bimp.clearAllTempStorages();
        assertEquals(0, Bimp.TEMP_PIC_STORAGE().size());
    }
}
