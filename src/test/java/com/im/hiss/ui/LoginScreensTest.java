/*
 * Covers the register, forgot-password and terms paths reached from LoginActivity. Register and
 * forgot password share one walk through the form steps in studentPhoneCodePassword. After it,
 * each test checks the success toast and the return to the login form, then tries the new password
 * against the backend with JobSteps.login. The SMS code is read back with JobSteps.sms after the
 * tap that requests it. The @After method stops the countdown thread that LoginReg3 keeps in a
 * static field, so it does not outlive the test.
 */
package com.im.hiss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.im.hiss.manager.HissPara;
import com.im.hiss.ui.fragments.login.LoginReg3;
import com.im.hiss.ui.fragments.login.LoginTerm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The login screen's other jobs: register, forgot password, the terms. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private LoginActivity start() {
        return UiDriver.launch();
    }

    /** Steps 2 to 4 of register and forgot password: student no. (and ID card), phone, the SMS code, the new password. */
    private void studentPhoneCodePassword(LoginActivity login, String studentNo, String card, String phone, String pw) {
        UiDriver.type(login, R.id.id_school_num, studentNo);
        // card is null for registration; forgot password also fills the ID card field.
        if (card != null) {
            UiDriver.type(login, R.id.id_ID, card);
        }
        UiDriver.type(login, R.id.id_phone, phone);
        // The property named after the phone is cleared before the tap, so a value left by an
        // earlier run cannot satisfy the wait for the code below.
        System.clearProperty("hiss.sms." + phone);
        UiDriver.tap(login, R.id.id_next);
        UiDriver.waitFor("the SMS code", () -> JobSteps.sms(phone) != null);
        UiDriver.pause(300);
        UiDriver.type(login, R.id.id_identifying_code, JobSteps.sms(phone));
        UiDriver.tap(login, R.id.id_next);
        // The new-password view only appears once the code step is accepted, so this wait gates
        // the last step.
        UiDriver.waitFor("the new password form", () -> login.findViewById(R.id.id_login4_new_pw) != null);
        UiDriver.type(login, R.id.id_login4_new_pw, pw);
        UiDriver.type(login, R.id.id_login4_new_pw_again, pw);
        UiDriver.tap(login, R.id.id_change_pw);
    }

    @After
    public void stopCodeCountdown() throws Exception {
        // LoginReg3 keeps its 60 s countdown thread in a static field; a fresh app would not have it
        Field f = LoginReg3.class.getDeclaredField("idcodeWaitThread");
        // The field is private and static, so it is read with setAccessible and get(null).
        f.setAccessible(true);
        Thread t = (Thread) f.get(null);
        // Null when no code was requested in this test, as in the terms test.
        if (t != null) {
            // Interrupt, then join, so the thread has ended before the next test starts.
            t.interrupt();
            t.join();
        }
    }

    @Test
    public void registerWithUniversityStudentNoPhoneAndSmsCode() throws Exception {
        LoginActivity login = start();
        JobSteps.tapText("注册账号");
        JobSteps.tapText("东海师范大学");
        assertEquals("东海师范大学", UiDriver.text(login, R.id.id_login_location_university_name));
        // No ID card for registration; this student number and phone are expected to become member
        // 10006, as checked below.
        studentPhoneCodePassword(login, "2016006", null, "13900000006", "abc12345");

        JobSteps.waitForToast("修改登录密码成功");
        assertTrue(UiDriver.view(login, R.id.id_login_btn).isShown());
        // A login through JobSteps with the new account shows the backend stored the password, not
        // just that the screen said so.
        JSONObject r = JobSteps.login("13900000006", "abc12345");
        assertEquals("success", r.getString("type"));
        assertEquals("10006", r.getJSONObject("data").getString("id"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginActivity login = start();
        JobSteps.tapText("忘记密码");
        JobSteps.tapText("北方理工大学");
        // The finally block puts the account's password back even when an assertion fails.
        try {
            studentPhoneCodePassword(login, "2015003", "15125X", "13800000003", "654321");
            JobSteps.waitForToast("更新密码成功");
            assertTrue(UiDriver.view(login, R.id.id_login_btn).isShown());
            assertEquals("success", JobSteps.login("13800000003", "654321").getString("type"));
            // The old password must now be refused.
            assertEquals("error", JobSteps.login("13800000003", "123456").getString("type"));
        } finally {
            JobSteps.restorePassword("654321");
        }
    }

    @Test
    public void termsShowTheTermsPage() {
        LoginActivity login = start();
        JobSteps.tapText("登录即表示同意《服务条款》");
        LoginTerm term = UiDriver.topFragment(login, LoginTerm.class);
        assertTrue(JobSteps.shows("服务条款"));
        WebView page = (WebView) term.getView().findViewById(R.id.id_login_term_webview);
        // The terms WebView must have loaded HissPara.TERM_URL, read from its shadow.
        assertEquals(HissPara.TERM_URL, shadowOf(page).getLastLoadedUrl());

        // Back leaves the terms page; UiDriver.idle is called before checking that the login
        // button shows again.
        login.onBackPressed();
        UiDriver.idle();
        assertTrue(UiDriver.view(login, R.id.id_login_btn).isShown());
    }
}
