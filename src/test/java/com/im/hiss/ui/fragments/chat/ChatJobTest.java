package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.im.hiss.ui.JobSteps;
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

    /**
     * Blocks on the peer's socket for the next chat-data packet, acknowledging QoS packets met on
     * the way, and reads the content field from its JSON body; when none comes within five
     * seconds, next returns null and this throws a NullPointerException.
     */
    private static String lastMessage(Peer peer) throws Exception {
        Protocal p = peer.next(ProtocalType.COMMON_DATA);
        return new JsonParser().parse(p.getDataContent()).getAsJsonObject().get("content").getAsString();
    }

    @Test
    public void friendsMessageShowsInTheListAndTheChatSendsAndReceives() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer lina = new Peer("13800000002")) {
            // Returns only after the relay answers with RECEIVED, so the message is already sent
            // before the tab is opened.
            lina.say("10001", "0", "你好");
            JobSteps.openTab(home, 2);
            ListView list = UiDriver.topFragment(home, MessageFragment.class).pullToRefreshListView.getRefreshableView();
            View r = JobSteps.row(list, "李娜");
            assertTrue(UiDriver.texts(home).contains("你好"));
            assertEquals("1", ((android.widget.TextView) r.findViewById(R.id.id_chat_recent_unread)).getText().toString());
            UiDriver.tap(r);

            // Peeking leaves the intent queued, so started() on the next line can still take it
            // with getNextStartedActivity.
            assertEquals(RecyclerViewChatActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
            final RecyclerViewChatActivity chat = UiDriver.started(home, RecyclerViewChatActivity.class);
            assertTrue(UiDriver.texts(chat).contains("你好"));
            UiDriver.type(chat, R.id.id_chat_input, "在吗");
            UiDriver.tap(chat, R.id.id_chat_send);
            assertEquals("在吗", lastMessage(lina));
            // The log for this pair holds the received message first and the sent one second; the
            // check waits for send state "1", the value the test takes as sent.
            UiDriver.waitFor("the message stored as sent", () -> {
                List<DbChatMessageBean> log = ChatDbManager.getInstance().getLogData("10001", "10002");
                return log.size() == 2 && "在吗".equals(log.get(1).getContent()) && "1".equals(log.get(1).getSendState());
            });

            lina.say("10001", "0", "来了");
            final RecyclerView messages = (RecyclerView) UiDriver.view(chat, R.id.id_chat_recycler_view);
            // Three items are expected: the first message, the reply and this arrival. waitFor
            // keeps pumping the main looper until the arrival has been handled.
            UiDriver.waitFor("the arrival on screen", () -> messages.getAdapter().getItemCount() == 3);
            JobSteps.row(messages, "来了");
            chat.finish();
            assertTrue(UiDriver.texts(home).contains("来了"));

            // the list's search keeps the conversations whose name matches
            MessageFragment messageList = UiDriver.topFragment(home, MessageFragment.class);
            messageList.searchBar.getEditText().setText("王");
            UiDriver.tap(messageList.searchBar.findViewById(R.id.multilib_search_go));
            assertFalse(UiDriver.texts(home).contains("李娜"));
            UiDriver.tap(messageList.searchBar.findViewById(R.id.multilib_search_cancel));
            assertTrue(UiDriver.texts(home).contains("李娜"));
        }
    }
}
