/*
 * Tests the friend flows with a Peer standing in for the other user. In the first test, the user
 * finds the peer by phone search, opens his profile and sends an add-friend ask with a greeting.
 * That ask must reach the peer's socket as a FRIEND_ASK while the server still reports no
 * friendship. In the second test, the peer sends the ask and the user accepts it from the
 * new-friends list. The acceptance must show on the peer's socket, the server and the local
 * request table, and the new friend's profile then clears the stored history and deletes him.
 */
package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.HissDbManager;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding and adding a friend, answering friend asks, a friend's profile with clear-history and delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobTest {

    private static boolean friends(String a, String b) throws Exception {
        return JobSteps.server(JobSteps.net().getMemberInfo(JobSteps.map("selfId", a, "otherId", b)))
                .getJSONObject("data").getBoolean("friend");
    }

    /** Opens the profile of whoever the search finds for this phone number. */
    private static void searchAndOpen(HomeActivity home, String phone, String name) {
        JobSteps.openTab(home, 2);
        UiDriver.tap(home, R.id.id_chat_options);
        JobSteps.tapInDialog(R.id.id_popup_chat_main_new_friend);
        MessageSearchFragment search = UiDriver.topFragment(home, MessageSearchFragment.class);
        search.searchBar.getEditText().setText(phone);
        UiDriver.tap(search.searchBar.findViewById(R.id.multilib_search_go));
        JobSteps.tapText(name);
        // topFragment throws an AssertionError when no PersonalInfoFragment is added, so this line
        // doubles as the check that the profile opened.
        UiDriver.topFragment(home, PersonalInfoFragment.class);
    }

    @Test
    public void searchFindsAUserAndTheAddFriendAskReachesHim() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer zhao = new Peer("13800000004")) {
            // Sets the peer's own config with his token before the search, so the search and
            // profile run against csearch and cinfo set to "1".
            JobSteps.server(JobSteps.net().moreEditConfig(JobSteps.map("token", zhao.token, "memberId", zhao.id, "csearch", "1", "cinfo", "1")));
            searchAndOpen(home, "13800000004", "赵强");
            // The button's label is filled in once the profile loads, so this polls; waitFor
            // treats any exception from the read as not yet.
            UiDriver.waitFor("the add button", () -> "添加好友".equals(UiDriver.text(home, R.id.id_chat_personal_info_send)));
            UiDriver.tap(home, R.id.id_chat_personal_info_send);
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.id_dialog_add_new_user_et)).setText("我是张伟");
            JobSteps.tapInDialog(R.id.tv_confirm);
            assertEquals("添加好友请求已发出", ShadowToast.getTextOfLatestToast());
            // next skips and acknowledges other packets; a null after five seconds makes the
            // following line fail.
            Protocal ask = zhao.next(ProtocalType.FRIEND_ASK);
            assertTrue(ask.getDataContent().contains("我是张伟"));
            assertEquals("10001", ask.getFrom());
            // An ask alone leaves the server's friendship flag false.
            assertFalse(friends("10001", "10004"));
        }
    }

    @Test
    public void anAcceptedAskMakesAFriendWhoseProfileClearsHistoryAndDeletes() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer zhao = new Peer("13800000004")) {
            zhao.send(ProtocalType.FRIEND_ASK, "我是赵强", "10001");
            JobSteps.openTab(home, 2);
            JobSteps.tapText("通讯录");
            PhoneBookFragment book = UiDriver.topFragment(home, PhoneBookFragment.class);
            // with the new-friend badge up, the phone book as the app lays it out lists the friends
            UiDriver.waitFor("the friends' rows in the contacts list", () -> {
                StringBuilder rows = new StringBuilder();
                JobSteps.textsOf(book.rvContacts, rows);
                // A zero height means the list has not been laid out yet, so the rows' texts alone
                // are not enough.
                return book.rvContacts.getHeight() > 0 && rows.toString().contains("李娜") && rows.toString().contains("王芳");
            });
            UiDriver.tap(home, R.id.id_phone_book_new_friend_lo);
            UiDriver.topFragment(home, PhoneBookNewFriendsFragment.class);
            JobSteps.tapText("赵强");
            UiDriver.waitFor("agree and refuse", () -> UiDriver.view(home, R.id.id_chat_personal_info_agree).isShown());
            UiDriver.tap(home, R.id.id_chat_personal_info_agree);
            Protocal answer = zhao.next(ProtocalType.FRIEND_RESPONSE);
            assertTrue(new JSONObject(answer.getDataContent()).getBoolean("accepted"));
            assertTrue(friends("10001", "10004"));
            // Reads only the first stored request row; "11" is the value the test takes as
            // accepted.
            UiDriver.waitFor("the ask marked accepted", () -> "11".equals(HissDbManager.getDaoSession(home)
                    .getDbFriendRequestModelDao().loadAll().get(0).getAccepted()));

            // the new friend is in the phone book; his profile clears the history, then deletes him
            zhao.say("10001", "0", "以后一起打球");
            // Waits for one stored message, so that the clear-history step below has a row to
            // remove and its zero count means something.
            UiDriver.waitFor("the message stored", () -> ChatDbManager.getInstance().getLogData("10001", "10004").size() == 1);
            home.onBackPressed();
            UiDriver.settle();
            UiDriver.tap(JobSteps.row(book.rvContacts, "赵强"));
            PersonalInfoFragment profile = UiDriver.topFragment(home, PersonalInfoFragment.class);
            // A friend's profile shows the send-message label where the first test's stranger had
            // the add-friend label.
            UiDriver.waitFor("the profile", () -> "发信息".equals(UiDriver.text(home, R.id.id_chat_personal_info_send)));
            UiDriver.tap(profile.titleBar.findViewById(R.id.multilib_title_option_image));
            JobSteps.tapInDialog(R.id.id_bottom_personal_setting3_clean_history);
            assertEquals("清空聊天记录成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ChatDbManager.getInstance().getLogData("10001", "10004").size());
            UiDriver.tap(profile.titleBar.findViewById(R.id.multilib_title_option_image));
            JobSteps.tapInDialog(R.id.id_bottom_personal_setting5_delete_friend);
            // Reads the peer's socket until the FRIEND_DELETE packet, for up to five seconds; its
            // content is not checked.
            zhao.next(ProtocalType.FRIEND_DELETE);
            assertFalse(friends("10001", "10004"));
            UiDriver.waitFor("the friend gone from the phone book", () -> !UiDriver.texts(home).contains("赵强"));
        }
    }
}
