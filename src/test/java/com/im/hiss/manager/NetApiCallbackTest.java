/*
 * Checks how replies reach a screen's NetApiCallback. An HTTP failure arrives as an ApiException
 * with the network message. A reply sent with a token that a later login has replaced reaches
 * neither callback method; it shows the logged-elsewhere toast instead.
 */
package com.im.hiss.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.im.hiss.TestBackend;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.base.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** How replies reach the screens: HTTP errors as the network message, a replaced login's replies not at all. */
@RunWith(RobolectricTestRunner.class)
public class NetApiCallbackTest {

    /** Subscribes in place and records what reaches the callback. */
    private static Object[] deliver(rx.Observable<JSONObject> call) {
        // Slot 0 keeps the success value and slot 1 the error, so two nulls mean the callback
        // heard nothing.
        final Object[] got = new Object[2];
        call.subscribe(new NetApiCallback<JSONObject>() {
            @Override
            public void onHttpNext(JSONObject o) {
                got[0] = o;
            }

            @Override
            protected void onError(ApiException e) {
                got[1] = e;
            }
        });
        return got;
    }

    @Test
    public void anHttpErrorBecomesTheNetworkMessage() {
        TestBackend.ensureStarted();
        String url = System.getProperty(HissNetworkInterface.SERVER_URL_KEY);
        // The server URL is a JVM-wide property, so the bad path is put back in finally for the
        // other tests.
        System.setProperty(HissNetworkInterface.SERVER_URL_KEY, url + "nosuch/");   // the server answers 404
        try {
            Object[] got = deliver(HissNetworkInterface.getInstance().getTags());
            assertNull(got[0]);
            assertTrue(((ApiException) got[1]).getDisplayMessage().startsWith("网络错误"));
        } finally {
            System.setProperty(HissNetworkInterface.SERVER_URL_KEY, url);
        }
    }

    @Test
    public void aReplyToAReplacedLoginDoesNotReachTheScreen() {
        UiDriver.logIn("13800000001", "123456");
        String stale = BaseApplication.getToken();
        // The second login makes the server issue a new token, so the stale one is no longer
        // accepted.
        HissNetworkInterface.getInstance().login(loginOf()).toBlocking().single();   // logged in elsewhere

        Map<String, Object> m = new HashMap<>();
        m.put("studentId", "10001");
        m.put("token", stale);
        Object[] got = deliver(HissNetworkInterface.getInstance().getChatGroups(m));
        assertNull(got[0]);
        // Neither method runs; the toast is the only sign the reply came.
        assertNull(got[1]);
        assertEquals("您的账号在其他设备登录，如果非您本人操作，请修改密码...", ShadowToast.getTextOfLatestToast());

        // with a fresh token the reply gets through
        m.put("token", HissNetworkInterface.getInstance().login(loginOf()).toBlocking().single().optJSONObject("data").optString("token"));
        assertNotNull(deliver(HissNetworkInterface.getInstance().getChatGroups(m))[0]);
    }

    private static Map<String, Object> loginOf() {
        Map<String, Object> m = new HashMap<>();
        m.put("loginName", "13800000001");
        m.put("password", "123456");
        return m;
    }
}
