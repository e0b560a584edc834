/*
 * Robolectric tests that drive the More tab through the real screens against the test backend, and
 * then check both what the app shows or stores and what the server now holds. Each test logs in as
 * one of the seeded phone numbers and taps through a screen. Most tests that change server data
 * put it back in a finally block, so that other tests still find the seeded state.
 */
package com.im.hiss.ui;

import static com.im.hiss.ui.JobSteps.server;
import static com.im.hiss.ui.JobSteps.map;
import static com.im.hiss.ui.JobSteps.net;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.im.hiss.TestBackend;
import com.im.hiss.ui.base.BaseApplication;
import com.kyleduo.switchbutton.SwitchButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The More tab: log out, profile, password, phone, privacy switches, feedback, about, QR code, addresses. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * The shared-preferences file in which the app keeps the auto-login flag and the "csearch"
     * setting that these tests read.
     */
    private static final String SETTINGS = "HISS_SPORTS_TEST_SETTINGS";

    /** Logs in (password 123456) and opens the More tab. */
    private static HomeActivity more(String phone) {
        // Every seeded account here uses the password 123456.
        HomeActivity home = UiDriver.logIn(phone, "123456");
        JobSteps.tapText("更多");
        // The "退出登录" entry appearing is taken as the sign that the More tab has loaded.
        UiDriver.waitFor("the More tab", () -> JobSteps.shows("退出登录"));
        return home;
    }

    /** The logged-in student's own record on the server, asked with the app's token. */
    private static JSONObject me() throws Exception {
        // The server's answer is unwrapped by JobSteps.server and its "data" object is returned,
        // asked for with the ID and token the app currently holds.
        return server(net().getStudent(map("memberId", BaseApplication.getID(), "token", BaseApplication.getToken())))
                .getJSONObject("data");
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        HomeActivity home = more("13800000002");
        // The token is read before logging out, so that afterwards it can be sent to the server to
        // prove the session was ended there too.
        String token = BaseApplication.getToken();
        JobSteps.tapText("退出登录");
        UiDriver.started(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        // Logging out must also clear the stored auto-login flag, or the next launch would log
        // straight back in.
        assertFalse(HissSpManager.getBooleanValue(home, SETTINGS, "KEY_AUTO_LOGIN"));
        assertEquals("登录已失效，请重新登录",
                server(net().getFriends(map("studentId", "10002", "token", token))).getString("message"));
    }

    @Test
    public void editTheProfileWithANewAvatar() throws Exception {
        HomeActivity home = more("13800000002");
        // This snapshot is what the finally block writes back, so the seeded profile is restored
        // even when an assertion fails.
        JSONObject before = me();
        try {
            // Tapping the student's name in the header opens the profile editor.
            UiDriver.tap(home, R.id.id_student_presenter_name);
            UiDriver.type(home, R.id.id_user_info_modify_sign, "周末一起跑步");
            UiDriver.type(home, R.id.id_user_info_modify_hometown, "杭州");
            UiDriver.tap(home, R.id.id_student_presenter_mypic);
            JobSteps.choosePicture(home);
            String uploading = home.getString(R.string.str_uia_profile_uploading);
            // Save is refused with the "uploading" toast while the avatar upload is still running.
            // Toasts are reset before each tap so that only the toast from this tap is compared,
            // and the loop stops at the first other outcome.
            do {
                ShadowToast.reset();
                JobSteps.tapText("保存");
                UiDriver.pause(200);
            } while (uploading.equals(ShadowToast.getTextOfLatestToast()));
            JobSteps.waitForToast("资料保存成功");
            UiDriver.waitFor("the More tab", () -> JobSteps.shows("退出登录"));
            // Back on the More tab, the header must already show the new signature, which proves
            // that the parent page was redrawn.
            assertEquals("周末一起跑步", UiDriver.text(home, R.id.id_student_presenter_personalized_signature));

            JSONObject after = me();
            assertEquals("周末一起跑步", after.getString("introduction"));
            assertEquals("杭州", after.getString("hometown"));
            String head = new JSONObject(after.getString("stuImage")).getString("headUrl");
            // The new head URL must point into the server's file store, which shows that the
            // uploaded URL was sent rather than the old one.
            assertTrue(head, head.contains("/health-webservice/files/"));

            UiDriver.pause(600);                                        // past the double-tap guard
            // Second round: the save answer is held back until the editor has already closed.
            UiDriver.tap(home, R.id.id_student_presenter_name);         // saves, then leaves before the answer comes
            UiDriver.type(home, R.id.id_user_info_modify_sign, "周末一起游泳");
            ShadowToast.reset();
            // Every server answer waits for the store's lock, which this block holds. So the click
            // sends the save, the back press closes the editor, and only then does the answer
            // arrive.
            TestBackend.whileServerBusy(() -> {
                UiDriver.view(home, R.id.multilib_title_option_text).performClick();   // 保存
                home.onBackPressed();
                UiDriver.pass(1000);                                                   // the screen has gone
            });
            // The success toast and the server-side change must both still happen even though the
            // screen has gone.
            JobSteps.waitForToast("资料保存成功");
            assertEquals("周末一起游泳", me().getString("introduction"));
        } finally {
            // Restores the introduction, hometown, about-self text and both picture URLs taken
            // from the snapshot.
            JSONObject image = new JSONObject(before.getString("stuImage"));
            server(net().editStudentInfo(map("memberId", "10002", "token", BaseApplication.getToken(),
                    "introduction", before.optString("introduction"), "hometown", before.optString("hometown"),
                    "aboutSelf", before.optString("aboutSelf"), "headUrl", image.optString("headUrl"),
                    "backgroundUrl", image.optString("backgroundUrl"))));
        }
    }

    @Test
    public void changeThePasswordWithAnSmsCode() throws Exception {
        HomeActivity home = more("13800000003");
        try {
            JobSteps.tapText("修改密码");
            UiDriver.type(home, R.id.et_phone_number, "13800000003");
            JobSteps.tapText("下一步");
            UiDriver.waitFor("the code form", () -> home.findViewById(R.id.et_activate_code) != null);
            // The code is read from the SMS that the test backend recorded for this number.
            UiDriver.type(home, R.id.et_activate_code, JobSteps.sms("13800000003"));
            JobSteps.tapText("下一步");
            UiDriver.waitFor("the password form", () -> home.findViewById(R.id.et_password) != null);
            UiDriver.type(home, R.id.et_password, "abc12345");
            UiDriver.type(home, R.id.et_password_confirm, "abc12345");
            JobSteps.tapText("完成");
            JobSteps.waitForToast("请使用新密码登陆");
            UiDriver.started(home, LoginActivity.class);
            // Only the new password may log in from now on; the old one must be rejected.
            assertEquals("success", JobSteps.login("13800000003", "abc12345").getString("type"));
            assertEquals("error", JobSteps.login("13800000003", "123456").getString("type"));
        } finally {
            // Puts the seeded password back, starting from the new one.
            JobSteps.restorePassword("abc12345");
        }
    }

    @Test
    public void changeThePhoneNumber() throws Exception {
        HomeActivity home = more("13800000004");
        String phone = "13900000014";
        assertEquals("13800000004", UiDriver.text(home, R.id.tv_phone_number)); // the stored login name, decrypted
        try {
            JobSteps.tapText("手机号");
            assertEquals("13800000004", UiDriver.text(home, R.id.phonenumber));
            JobSteps.tapText("更换手机号");
            JobSteps.tapText("更换号码");
            UiDriver.type(home, R.id.et_phone_number, phone);
            // Clearing any earlier code for the new number means the wait below can only succeed
            // on a code sent in this run.
            System.clearProperty("hiss.sms." + phone);
            JobSteps.tapText("下一步");
            UiDriver.waitFor("the SMS code", () -> JobSteps.sms(phone) != null);
            UiDriver.pause(300);
            UiDriver.type(home, R.id.et_activate_code, JobSteps.sms(phone));
            JobSteps.tapText("完成");
            JobSteps.waitForToast("号码更换成功，请使用新的手机号登陆");
            UiDriver.started(home, LoginActivity.class);
            // The new number must log in as the same student, 10004, and the old number must no
            // longer work.
            assertEquals("10004", JobSteps.login(phone, "123456").getJSONObject("data").getString("id"));
            assertEquals("error", JobSteps.login("13800000004", "123456").getString("type"));
        } finally {
            // Switches back only if the change really happened, using a fresh token for the new
            // number. An activation code is requested for the old number before the switch back.
            JSONObject r = JobSteps.login(phone, "123456");
            if ("success".equals(r.getString("type"))) {
                server(net().getActivateCode("13800000004"));
                server(net().updatePhoneNo(map("studentNo", "2016001", "universityId", "2", "studentId", "10004",
                        "token", r.getJSONObject("data").getString("token"), "phoneNum", "13800000004")));
            }
        }
    }

    @Test
    public void privacySwitchesAreKeptOnTheServer() throws Exception {
        HomeActivity home = more("13800000001");
        String token = BaseApplication.getToken();
        // The privacy settings held on the server before the test, which are restored in finally.
        JSONObject before = server(net().getGlobleConfig(1, map("memberId", "10001", "token", token))).getJSONObject("data");
        try {
            JobSteps.tapText("聊天设置");
            SwitchButton searchable = (SwitchButton) UiDriver.view(home, R.id.switch_button_2);
            boolean was = searchable.isChecked();
            // The switch must start in the state the server reports, where "1" means on.
            assertEquals("1".equals(before.getString("csearch")), was);
            searchable.performClick();
            JobSteps.tapText("确定");
            JobSteps.waitForToast("设置成功");
            // One tap flips the value, so "1" becomes "0" and "0" becomes "1".
            String now = was ? "0" : "1";
            // The new value must be stored both in local preferences and on the server.
            assertEquals(now, HissSpManager.getStringValue(home, SETTINGS, "csearch"));
            assertEquals(now, server(net().getGlobleConfig(1, map("memberId", "10001", "token", token)))
                    .getJSONObject("data").getString("csearch"));
        } finally {
            server(net().moreEditConfig(map("memberId", "10001", "token", token, "csearch", before.getString("csearch"))));
        }
    }

    @Test
    public void sendFeedback() throws Exception {
        HomeActivity home = more("13800000001");
        JobSteps.tapText("意见反馈");
        // The nanosecond suffix makes the text unique, so the row found on the server is the one
        // from this run.
        String text = "希望增加夜间模式 " + System.nanoTime();
        UiDriver.type(home, R.id.id_more_setting_feedback_et, text);
        JobSteps.tapText("确定");
        JobSteps.waitForToast("提交成功");
        UiDriver.waitFor("the More tab", () -> JobSteps.shows("退出登录"));
        // The feedback rows are read straight from the server's table.
        assertTrue(TestBackend.rows("feedback").toString().contains(text));
    }

    @Test
    public void aboutShowsTheVersion() {
        HomeActivity home = more("13800000001");
        JobSteps.tapText("关于我们");
        assertEquals("1.0", UiDriver.text(home, R.id.id_about_us_version));
    }

    @Test
    public void myQrCodeCarriesMyId() throws Exception {
        HomeActivity home = more("13800000001");
        JobSteps.tapText("我的二维码");
        // Reads the pixels of the bitmap shown on screen and decodes them with ZXing's QR reader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) UiDriver.view(home, R.id.id_hiss_qrcode)).getDrawable()).getBitmap();
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        // The code holds the student ID followed by ",0". In GroupJobTest, scanning a code of this
        // form opens a person's profile.
        assertEquals("10001,0", new QRCodeReader().decode(image).getText());
    }

    /**
     * Searches the student's addresses that are not deleted (isDel "0") for one whose street text
     * matches exactly; returns null when there is none.
     */
    private static JSONObject address(String text) throws Exception {
        JSONArray all = server(net().listAddress(map("studentId", BaseApplication.getID(),
                "token", BaseApplication.getToken(), "isDel", "0"))).getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("address").equals(text)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void addEditAndDeleteAnAddress() throws Exception {
        HomeActivity home = more("13800000003");
        JobSteps.tapText("收货地址");
        JobSteps.waitForLoading(home);
        JobSteps.tapText("＋ 新增收货地址");
        JobSteps.waitForLoading(home);
        UiDriver.tap(home, R.id.ll_choose_address);
        JobSteps.pick("广东省", "深圳市");
        assertEquals("广东省深圳市", UiDriver.text(home, R.id.tv_choose_address));
        // A unique street name lets address() find this exact record among earlier runs' rows.
        String street = "科技园" + System.nanoTime() + "号";
        UiDriver.type(home, R.id.et_receiver_name, "王芳");
        UiDriver.type(home, R.id.et_phone_number, "13800000003");
        UiDriver.type(home, R.id.et_address, street);
        UiDriver.type(home, R.id.et_post_code, "518000");
        JobSteps.tapText("保存");
        JobSteps.waitForToast("保存成功");
        // The list row joins province, city and street into one line.
        UiDriver.waitFor("the new address", () -> JobSteps.shows("广东省深圳市" + street));
        JSONObject saved = address(street);
        assertEquals("深圳市", saved.getString("cityName"));
        assertEquals("王芳", saved.getString("receiveName"));

        UiDriver.tap(home, R.id.iv_edit_address);
        JobSteps.waitForLoading(home);
        UiDriver.type(home, R.id.et_address, street + "B座");
        UiDriver.type(home, R.id.et_receiver_name, "王小芳");
        UiDriver.tap(home, R.id.ll_choose_address);
        JobSteps.pick("江苏省", "苏州市");
        JobSteps.tapText("保存");
        JobSteps.waitForToast("保存成功");
        UiDriver.waitFor("the changed address", () -> JobSteps.shows("江苏省苏州市" + street + "B座"));
        JSONObject changed = address(street + "B座");
        // Editing must keep the same record ID rather than create a new address.
        assertEquals(saved.getString("id"), changed.getString("id"));
        assertEquals("江苏省", changed.getString("provinceName"));
        assertEquals("苏州市", changed.getString("cityName"));
        assertEquals("王小芳", changed.getString("receiveName"));

        UiDriver.tap(home, R.id.id_sns_swipe_layout_delete);
        UiDriver.waitFor("the address gone", () -> !JobSteps.shows("江苏省苏州市" + street + "B座"));
        // Once deleted, the address no longer appears in the server's list of undeleted addresses.
        assertEquals(null, address(street + "B座"));
    }
}
