package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.HissDbManager;

import com.google.gson.JsonParser;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.fragments.more.HissQrcodeFragment;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The group list, a group's info (QR, pin, chat), and the group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    /** Chat tab, phone book, group list. */
    static PhoneBookGroupChatFragment groupList(HomeActivity home) {
        ChatUi.tab(home, 2);
        ChatUi.chatTitleTab(home, 1);
        UiDriver.tap(home, R.id.id_phone_book_group_chat_lo);
        UiDriver.settle();
        return UiDriver.topFragment(home, PhoneBookGroupChatFragment.class);
    }

    static GroupInfoFragment openGroup(HomeActivity home, String name) {
        ChatUi.tapRow(groupList(home).rv, name);
        return UiDriver.topFragment(home, GroupInfoFragment.class);
    }

    @Test
    public void groupInfoShowsQrAndPinsAndItsChatReachesTheMembers() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer lina = new Peer("13800000002")) {
            openGroup(home, "篮球爱好者");
            UiDriver.waitFor("the group's notice", () -> UiDriver.texts(home).contains("本周三下午四点东区球场"));
            assertTrue(UiDriver.text(home, R.id.id_group_info_number).contains("3"));

            UiDriver.tap(home, R.id.id_group_info_qrcode);
            UiDriver.topFragment(home, HissQrcodeFragment.class);
            assertNotNull(((ImageView) UiDriver.view(home, R.id.id_hiss_qrcode)).getDrawable());
            home.onBackPressed();
            UiDriver.settle();

            UiDriver.tap(UiDriver.topFragment(home, GroupInfoFragment.class).titleBar.findViewById(R.id.multilib_title_option_image));
            ChatUi.tapInDialog(R.id.id_bottom_group_setting1_up);
            assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
            DbRecentlyUser pinned = HissDbManager.getDaoSession(home).getDbRecentlyUserDao().loadAll().get(0);
            assertEquals("30001", pinned.getId());
            assertTrue(pinned.getTopFlag());

            UiDriver.tap(home, R.id.id_group_info_chat);
            final RecyclerViewChatActivity chat = ChatUi.started(home, RecyclerViewChatActivity.class);
            assertTrue(UiDriver.texts(chat).contains("篮球爱好者"));
            UiDriver.type(chat, R.id.id_chat_input, "周三见");
            UiDriver.tap(chat, R.id.id_chat_send);
            Protocal got = lina.next(ProtocalType.COMMON_DATA);
            assertEquals("30001", got.getTo());
            assertEquals("周三见", new JsonParser().parse(got.getDataContent()).getAsJsonObject().get("content").getAsString());

            lina.say("30001", "1", "好的");
            final RecyclerView messages = (RecyclerView) UiDriver.view(chat, R.id.id_chat_recycler_view);
            UiDriver.waitFor("the member's message", () -> messages.getAdapter().getItemCount() == 2);
            ChatUi.row(messages, "李娜");
            assertEquals(2, ChatDbManager.getInstance().getLogData("10001", "30001").size());
        }
    }
}
