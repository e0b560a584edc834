/*
 * Drives the login screen under Robolectric through UiDriver and JobSteps, and checks what a
 * successful or refused login leaves behind. The successful case reads the stored member id, the
 * application's student bean, the IM client's current user id and the local friend and group
 * tables. It then relaunches the app and expects HomeActivity without typing anything. The refused
 * cases check the toast for each missing field and for a wrong password, and that no HomeActivity
 * intent is started.
 */
package com.im.hiss.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.im.hiss.ui.base.BaseApplication;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import com.im.hiss.ui.fragments.GeneralFragment;
import com.im.hiss.ui.fragments.mainpage.MainFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Before
    public void backend() {
        // Runs before each test, so every login below has a backend to answer it.
        UiDriver.startBackend();
    }

    @Test
    public void logInStoresTheAccountOpensHomeAndLogsInAgainByItself() {
        // logIn enters this phone and password and returns the HomeActivity reached; the backend
        // is expected to answer with member id 10001.
        HomeActivity home = UiDriver.logIn("13800000001", "123456");

        assertEquals("10001", HissSpManager.getStringValue(home, "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID"));
        assertEquals("张伟", BaseApplication.getBeanStudent().getRealName());
        assertEquals("10001", ClientCoreSDK.getInstance().getCurrentUserId());  // logged in to the IM relay too
        // Counts above zero show the friend and group lists were fetched and written to the local
        // DAO tables as part of logging in.
        assertTrue(HissDbManager.getDaoSession(home).getDbGetFriendsDao().count() > 0);
        assertTrue(HissDbManager.getDaoSession(home).getDbGetChatGroupsDao().count() > 0);
        UiDriver.topFragment(home, GeneralFragment.class);
        UiDriver.topFragment(home, MainFragment.class);

        // the next start logs straight in with the stored account
        HomeActivity second = UiDriver.started(UiDriver.launch(), HomeActivity.class);
        // This launch types nothing, so reaching MainFragment depends on what the first login
        // stored in preferences.
        UiDriver.topFragment(second, MainFragment.class);
    }

    @Test
    public void wrongPasswordStaysOnLoginAndEmptyFieldsAreRefused() {
        LoginActivity login = UiDriver.launch();
        // Tapping with both fields empty must give the empty-name toast, so the name is checked
        // before the password.
        UiDriver.tap(login, R.id.id_login_btn);
        assertEquals(login.getString(R.string.str_login_login_name_notnull), ShadowToast.getTextOfLatestToast());
        UiDriver.type(login, R.id.id_login_name, "13800000001");
        UiDriver.tap(login, R.id.id_login_btn);
        assertEquals(login.getString(R.string.str_login_login_pw_notnull), ShadowToast.getTextOfLatestToast());
        // A form refused locally stores no token.
        assertNull(HissSpManager.getStringValue(login, "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN"));

        UiDriver.type(login, R.id.id_login_pw, "wrong-password");
        UiDriver.tap(login, R.id.id_login_btn);
        JobSteps.waitForToast(login.getString(R.string.str_login_failed));
        Intent started;
        // Drains every intent the login activity started and fails if any targets HomeActivity;
        // intents with no component pass.
        while ((started = shadowOf(login).getNextStartedActivity()) != null) {  // stays on the login screen
            assertTrue(started.getComponent() == null
                    || !HomeActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertNotNull(UiDriver.view(login, R.id.id_login_btn));
        // The activity must still be running after the failed attempt, not finishing.
        assertTrue(!login.isFinishing());
    }
}
