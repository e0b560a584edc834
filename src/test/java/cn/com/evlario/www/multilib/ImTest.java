package cn.com.evlario.www.multilib;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.im.hiss.TestBackend;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbChatMessageBean;
import cn.com.evlario.www.multilib.db.DbFriendRequestModel;
import cn.com.evlario.www.multilib.db.DbFriendRequestModelDao;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's IM client against the backend's relay; the other user is a bare UDP client. */
@RunWith(RobolectricTestRunner.class)
public class ImTest {
    private static final String SP = "HISS_SPORTS_TEST_SETTINGS";
    private Context con;

    private static JsonObject http(String call, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("hiss.server.url") + call).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** HTTP login; returns {id, token}. */
    private static String[] httpLogin(String loginName) throws Exception {
        JsonObject data = http("login", "{\"loginName\":\"" + loginName + "\",\"password\":\"123456\"}")
                .getAsJsonObject("data");
        return new String[]{data.get("id").getAsString(), data.get("token").getAsString()};
    }

    /** Sends p from a bare client socket and returns the relay's answer. */
    private static Protocal exchange(DatagramSocket s, Protocal p) throws Exception {
        byte[] b = p.toBytes();
        s.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), Integer.getInteger("hiss.im.port")));
        DatagramPacket in = new DatagramPacket(new byte[65507], 65507);
        s.receive(in);
        return Protocal.fromBytes(in.getData(), in.getLength());
    }

    private static DatagramSocket otherUser(String loginName) throws Exception {
        String[] login = httpLogin(loginName);
        DatagramSocket s = new DatagramSocket();
        s.setSoTimeout(5000);
        assertEquals("0", exchange(s, ProtocalFactory.createPLoginInfo(login[0], login[1])).getDataContent());
        return s;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        con = RuntimeEnvironment.getApplication();
        String[] login = httpLogin("13800000001");
        HissSpManager.setStringValue(con, SP, "KEY_MEMBER_ID", login[0]);
        HissSpManager.setStringValue(con, SP, "KEY_TOKEN", login[1]);
        IMClientManager.getInstance(con).initMobileIMSDK();
    }

    @Test
    public void imLoginTakesTheHttpLoginsToken() throws Exception {
        final String[] result = new String[1];
        IMLoginManager.OnSendResult callback = new IMLoginManager.OnSendResult() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed() {
                result[0] = "failed";
            }
        };
        IMLoginManager.getInstance(callback).doLogin(con, "13800000001", "123456");
        await(() -> result[0] != null);
        assertEquals("ok", result[0]);

        result[0] = null;
        HissSpManager.setStringValue(con, SP, "KEY_TOKEN", "stale");
        IMLoginManager.getInstance(callback).doLogin(con, "13800000001", "123456");
        await(() -> result[0] != null);
        assertEquals("failed", result[0]);
    }

    @Test
    public void chatMessageFriendAskAndGroupApplicationArriveAndAreStored() throws Exception {
        assertEquals(0, LocalUDPDataSender.getInstance(con).sendLogin("10001", HissSpManager.getStringValue(con, SP, "KEY_TOKEN")));
        DatagramSocket lina = otherUser("13800000002");

        DbChatMessageBean msg = new DbChatMessageBean();
        msg.setChatType("0");
        msg.setContentType("0");
        msg.setContent("你好");
        msg.setCreateTime(System.currentTimeMillis());
        Protocal chat = ProtocalFactory.createCommonData(new com.google.gson.Gson().toJson(msg), "10002", "10001", true, null);
        assertEquals(ProtocalType.RECEIVED, exchange(lina, chat).getType());
        Protocal ask = ProtocalFactory.createFriendAsk("10002", "我是李娜", "10001");
        assertEquals(ProtocalType.RECEIVED, exchange(lina, ask).getType());
        lina.close();
        String[] zhao = httpLogin("13800000004");
        http("applyGroup", "{\"groupId\":\"30001\",\"memberId\":\"" + zhao[0] + "\",\"token\":\"" + zhao[1] + "\"}");

        await(() -> HissDbManager.getDaoSession(con).getDbFriendRequestModelDao().count() == 2);
        List<DbChatMessageBean> log = ChatDbManager.getInstance().getLogData("10001", "10002");
        assertEquals(1, log.size());
        assertEquals("你好", log.get(0).getContent());
        DbRecentlyUser row = HissDbManager.getDaoSession(con).getDbRecentlyUserDao().loadAll().get(0);
        assertEquals("10002", row.getId());
        assertEquals("1", row.getUnreadCount());

        List<DbFriendRequestModel> requests = HissDbManager.getDaoSession(con).getDbFriendRequestModelDao().queryBuilder()
                .orderAsc(DbFriendRequestModelDao.Properties.Type).list();
        assertEquals("1", requests.get(0).getType());
        assertEquals("10", requests.get(0).getAccepted());
        assertEquals("10002", requests.get(0).getId());
        assertTrue(requests.get(0).getDbFriendStr().contains("李娜"));
        assertEquals("3", requests.get(1).getType());
        assertEquals("30001", requests.get(1).getGroupId());
        assertEquals(zhao[0], requests.get(1).getGroupApplyPersonId());
        assertTrue(HissSpManager.getBooleanValue(con, SP, "KEY_NEW_FRIEND_SIGN"));
    }

    @Test
    public void messageToAnUnknownUserFails() throws Exception {
        LocalUDPDataSender sender = LocalUDPDataSender.getInstance(con);
        sender.sendLogout();
        assertFalse(LocalUDPDataSender.isMessageSendSuccessfully(sender.sendCommonData("{}", "10002", true, null)));
        assertEquals(0, sender.sendLogin("10001", HissSpManager.getStringValue(con, SP, "KEY_TOKEN")));
        assertEquals(ProtocalType.CODE_UNKNOWN_USER, sender.sendCommonData("{}", "99999", true, null));
        assertEquals(ProtocalType.CODE_OK, sender.sendCommonData("{}", "10003", true, null));
    }
}
