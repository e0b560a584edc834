package com.maxi.chatdemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import cn.com.evlario.www.multilib.IMClientManager;
import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbChatMessageBean;
import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.google.gson.Gson;
import com.im.hiss.TestBackend;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.ui.R;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;
import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalFactory;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The chat screen with a friend: a typed message is stored and reaches him; his answer shows at once, read. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewChatActivityTest {
    private static final String SP = "HISS_SPORTS_TEST_SETTINGS";

    private static String[] login(String phone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("loginName", phone);
        map.put("password", "123456");
        JSONObject data = HissNetworkInterface.getInstance().login(map).toBlocking().first().optJSONObject("data");
        return new String[]{data.optString("id"), data.optString("token")};
    }

    private static Protocal receive(DatagramSocket s) throws Exception {
        DatagramPacket in = new DatagramPacket(new byte[65507], 65507);
        s.receive(in);
        return Protocal.fromBytes(in.getData(), in.getLength());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    @Test
    public void sentMessageIsStoredAndDeliveredAndTheAnswerShowsRead() throws Exception {
        TestBackend.ensureStarted();
        Context con = RuntimeEnvironment.getApplication();
        String[] me = login("13800000001");
        HissSpManager.setStringValue(con, SP, "KEY_MEMBER_ID", me[0]);
        HissSpManager.setStringValue(con, SP, "KEY_TOKEN", me[1]);
        IMClientManager.getInstance(con).initMobileIMSDK();
        assertEquals(0, LocalUDPDataSender.getInstance(con).sendLogin(me[0], me[1]));
        String[] lina = login("13800000002");
        DatagramSocket linaSocket = new DatagramSocket();
        linaSocket.setSoTimeout(5000);
        byte[] b = ProtocalFactory.createPLoginInfo(lina[0], lina[1]).toBytes();
        linaSocket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), Integer.getInteger("hiss.im.port")));
        receive(linaSocket);

        final int[] logChanges = {0};
        RecyclerViewChatActivity.setListener(new RecyclerViewChatActivity.OnLogChangedListener() {
            @Override
            public void onLogChanged() {
                logChanges[0]++;
            }
        });
        DbGetStudent friend = new DbGetStudent();
        friend.setMemberId(lina[0]);
        friend.setRealName("李娜");
        CacheData.setAllData("0", null, friend, null);
        ActivityController<RecyclerViewChatActivity> controller = Robolectric.buildActivity(RecyclerViewChatActivity.class).setup();
        final RecyclerViewChatActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.id_chat_input)).setText("  ");
        activity.findViewById(R.id.id_chat_send).performClick();
        assertEquals(0, ChatDbManager.getInstance().getLogData(me[0], lina[0]).size());

        ((EditText) activity.findViewById(R.id.id_chat_input)).setText("晚上打球吗");
        activity.findViewById(R.id.id_chat_send).performClick();
        final String myId = me[0];
        final String linaId = lina[0];
        await(() -> "1".equals(ChatDbManager.getInstance().getLogData(myId, linaId).get(0).getSendState()));
        DbChatMessageBean sent = ChatDbManager.getInstance().getLogData(me[0], lina[0]).get(0);
        assertEquals("晚上打球吗", sent.getContent());
        assertEquals(me[0], sent.getFromUserId());
        Protocal got = receive(linaSocket);
        assertEquals(ProtocalType.COMMON_DATA, got.getType());
        assertEquals("晚上打球吗", new Gson().fromJson(got.getDataContent(), DbChatMessageBean.class).getContent());
        assertTrue(logChanges[0] > 0);

        DbChatMessageBean answer = new DbChatMessageBean();
        answer.setChatType("0");
        answer.setContentType("0");
        answer.setContent("好的");
        answer.setCreateTime(System.currentTimeMillis());
        b = ProtocalFactory.createCommonData(new Gson().toJson(answer), lina[0], me[0], true, null).toBytes();
        linaSocket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), Integer.getInteger("hiss.im.port")));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.id_chat_recycler_view);
        await(() -> list.getAdapter().getItemCount() == 2);
        List<DbRecentlyUser> rows = HissDbManager.getDaoSession(con).getDbRecentlyUserDao().loadAll();
        assertEquals(1, rows.size());
        assertEquals("好的", rows.get(0).getContentData());
        assertEquals("0", rows.get(0).getUnreadCount());
        linaSocket.close();
        controller.pause().stop().destroy();
    }
}
