package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbChatMessageBean;

import com.google.gson.JsonParser;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import java.util.List;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The conversation list and the chat screen, with a friend and with a group. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    /** Taps the bottom tab (0-based) of the home screen. */
    static void tab(HomeActivity home, int position) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) UiDriver.view(home, R.id.id_tl_1)).getChildAt(0);
        UiDriver.tap(tabs.getChildAt(position));
        UiDriver.settle();
    }

    /** The row of a list that shows this text. */
    static View row(final ViewGroup list, final String text) {
        final View[] found = new View[1];
        UiDriver.waitFor("a row with " + text, () -> {
            UiDriver.idle();
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder sb = new StringBuilder();
                collect(list.getChildAt(i), sb);
                if (sb.toString().contains(text)) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof android.widget.TextView) {
            sb.append(((android.widget.TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Brings up the activity that the given one has just started. */
    static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, next).setup().get();
        UiDriver.settle();
        return a;
    }

    private static String lastMessage(Peer peer) throws Exception {
        Protocal p = peer.next(ProtocalType.COMMON_DATA);
        return new JsonParser().parse(p.getDataContent()).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void friendsMessageShowsInTheListAndTheChatSendsAndReceives() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer lina = new Peer("13800000002")) {
            lina.say("10001", "0", "你好");
            tab(home, 2);
            ListView list = UiDriver.topFragment(home, MessageFragment.class).pullToRefreshListView.getRefreshableView();
            View r = row(list, "李娜");
            assertTrue(UiDriver.texts(home).contains("你好"));
            assertEquals("1", ((android.widget.TextView) r.findViewById(R.id.id_chat_recent_unread)).getText().toString());
            UiDriver.tap(r);

            final RecyclerViewChatActivity chat = started(home, RecyclerViewChatActivity.class);
            assertTrue(UiDriver.texts(chat).contains("你好"));
            UiDriver.type(chat, R.id.id_chat_input, "在吗");
            UiDriver.tap(chat, R.id.id_chat_send);
            assertEquals("在吗", lastMessage(lina));
            UiDriver.waitFor("the message stored as sent", () -> {
                List<DbChatMessageBean> log = ChatDbManager.getInstance().getLogData("10001", "10002");
                return log.size() == 2 && "在吗".equals(log.get(1).getContent()) && "1".equals(log.get(1).getSendState());
            });

            lina.say("10001", "0", "来了");
            final RecyclerView messages = (RecyclerView) UiDriver.view(chat, R.id.id_chat_recycler_view);
            UiDriver.waitFor("the arrival on screen", () -> messages.getAdapter().getItemCount() == 3);
            row(messages, "来了");
            chat.finish();
            assertTrue(UiDriver.texts(home).contains("来了"));
        }
    }
}
