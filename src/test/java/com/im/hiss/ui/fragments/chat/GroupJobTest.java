/*
 * Robolectric tests for groups: the group list and info screen, QR scans that lead to join
 * requests, joining and leaving, and group chat. Some tests open a Peer with a second seeded phone
 * number. Its next call waits for an IM packet of a given type, while say and send push messages
 * back to the app. Server state such as member counts is checked through JobSteps.server. Where a
 * test may leave the logged-in student in a group, a finally block leaves it again.
 */
package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import cn.com.evlario.www.multilib.db.ChatDbManager;
import cn.com.evlario.www.multilib.db.DbRecentlyUser;
import cn.com.evlario.www.multilib.db.HissDbManager;

import com.google.gson.JsonParser;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.fragments.more.HissQrcodeFragment;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import net.openmob.mobileimsdk.server.protocal.Protocal;
import net.openmob.mobileimsdk.server.protocal.ProtocalType;

import com.google.zxing.client.android.Intents;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The group list, a group's info (QR, pin, chat), and the group chat. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobTest {

    /** Chat tab, phone book, group list. */
    static PhoneBookGroupChatFragment groupList(HomeActivity home) {
        // Tab index 2 is the chat tab, where the phone book lives.
        JobSteps.openTab(home, 2);
        JobSteps.tapText("通讯录");
        UiDriver.tap(home, R.id.id_phone_book_group_chat_lo);
        UiDriver.settle();
        // Returns the group list fragment so callers can look at its rows.
        return UiDriver.topFragment(home, PhoneBookGroupChatFragment.class);
    }

    static GroupInfoFragment openGroup(HomeActivity home, String name) {
        groupList(home);
        JobSteps.tapText(name);
        return UiDriver.topFragment(home, GroupInfoFragment.class);
    }

    @Test
    public void groupInfoShowsQrAndPinsAndItsChatReachesTheMembers() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        // Try-with-resources closes the peer's connection when the test ends.
        try (Peer lina = new Peer("13800000002")) {
            openGroup(home, "篮球爱好者");
            UiDriver.waitFor("the group's notice", () -> UiDriver.texts(home).contains("本周三下午四点东区球场"));
            // The seeded group starts with three members.
            assertTrue(UiDriver.text(home, R.id.id_group_info_number).contains("3"));

            UiDriver.tap(home, R.id.id_group_info_qrcode);
            UiDriver.topFragment(home, HissQrcodeFragment.class);
            assertNotNull(((ImageView) UiDriver.view(home, R.id.id_hiss_qrcode)).getDrawable());
            home.onBackPressed();
            UiDriver.settle();

            // The title bar's option image opens the group settings sheet, whose first item pins
            // the chat.
            UiDriver.tap(UiDriver.topFragment(home, GroupInfoFragment.class).titleBar.findViewById(R.id.multilib_title_option_image));
            JobSteps.tapInDialog(R.id.id_bottom_group_setting1_up);
            assertEquals("置顶成功", ShadowToast.getTextOfLatestToast());
            // Pinning writes a recently-used entry for group 30001, with its top flag set, into
            // the local database.
            DbRecentlyUser pinned = HissDbManager.getDaoSession(home).getDbRecentlyUserDao().loadAll().get(0);
            assertEquals("30001", pinned.getId());
            assertTrue(pinned.getTopFlag());

            UiDriver.tap(home, R.id.id_group_info_chat);
            // This confirms that the next started activity is the chat screen before
            // UiDriver.started takes it over.
            assertEquals(RecyclerViewChatActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
            final RecyclerViewChatActivity chat = UiDriver.started(home, RecyclerViewChatActivity.class);
            assertTrue(UiDriver.texts(chat).contains("篮球爱好者"));
            UiDriver.type(chat, R.id.id_chat_input, "周三见");
            UiDriver.tap(chat, R.id.id_chat_send);
            // The member receives the message addressed to the group ID, and the text sits in the
            // "content" field of the JSON payload.
            Protocal got = lina.next(ProtocalType.COMMON_DATA);
            assertEquals("30001", got.getTo());
            assertEquals("周三见", new JsonParser().parse(got.getDataContent()).getAsJsonObject().get("content").getAsString());

            lina.say("30001", "1", "好的");
            final RecyclerView messages = (RecyclerView) UiDriver.view(chat, R.id.id_chat_recycler_view);
            // Two rows are expected: the message sent above and the member's reply.
            UiDriver.waitFor("the member's message", () -> messages.getAdapter().getItemCount() == 2);
            JobSteps.row(messages, "李娜");
            // Both messages must also be kept in the local chat log for this student and group.
            assertEquals(2, ChatDbManager.getInstance().getLogData("10001", "30001").size());
        }
    }

    /**
     * The member count as the server reports it, which is used to check joins and leaves.
     */
    private static int memberCount(String groupId) throws Exception {
        return JobSteps.server(JobSteps.net().getChatGroupInfo(groupId)).getJSONObject("data").getInt("memberCount");
    }

    /** The scanner's answer, handed to the screen that started the scan as the scan activity returns it. */
    static void scanReturns(HomeActivity home, String contents) {
        // Takes the intent the app started for a result and answers it with RESULT_OK and the scan
        // extras, the way the scanner activity does.
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra(Intents.Scan.RESULT, contents).putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE");
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
        UiDriver.settle();
    }

    @Test
    public void aScannedGroupIsAppliedToAndLeft() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000004", "123456");
        try (Peer admin = new Peer("13800000001")) {
            JobSteps.openTab(home, 2);
            UiDriver.tap(home, R.id.id_chat_options);
            JobSteps.tapInDialog(R.id.id_popup_chat_main_scanner);
            scanReturns(home, "30001,2");
            // A code ending in ",2" is rejected, and the toast repeats the scanned text.
            assertEquals("扫描结果：30001,2,不符合参数规则", ShadowToast.getTextOfLatestToast());
            UiDriver.tap(home, R.id.id_chat_options);
            JobSteps.tapInDialog(R.id.id_popup_chat_main_scanner);
            scanReturns(home, "10002,0");   // a person's code opens his profile
            UiDriver.topFragment(home, PersonalInfoFragment.class);
            UiDriver.waitFor("李娜's profile", () -> UiDriver.text(home, R.id.id_student_presenter_name).equals("李娜"));
            home.onBackPressed();
            UiDriver.settle();
            UiDriver.tap(home, R.id.id_chat_options);
            JobSteps.tapInDialog(R.id.id_popup_chat_main_scanner);
            scanReturns(home, "30001,1");
            UiDriver.topFragment(home, GroupInfoFragment.class);
            JobSteps.waitForText(home, "篮球爱好者 | 创建于");   // 申请加入 needs the group's info from the server
            UiDriver.tap(home, R.id.id_group_info_apply);
            JobSteps.waitForToast("申请入群请求已发送");
            // The admin peer receives the join request from student 10004 and accepts it over IM,
            // which brings the group to four members.
            assertEquals("10004", admin.next(ProtocalType.GROUP_APPLY).getFrom());
            admin.send(ProtocalType.GROUP_RESPONSE, "{\"groupId\":\"30001\",\"accepted\":true}", "10004");
            assertEquals(4, memberCount("30001"));

            // now a member, he leaves from the group's info
            home.onBackPressed();
            UiDriver.settle();
            GroupInfoFragment info = openGroup(home, "篮球爱好者");
            UiDriver.waitFor("the leave button", () -> UiDriver.view(home, R.id.id_group_info_leave).isShown());
            UiDriver.tap(home, R.id.id_group_info_leave);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            JobSteps.waitForToast("退出群成功");
            assertEquals(3, memberCount("30001"));
        } finally {
            // Leaves through the server only when the student is still a member, for example when
            // the leave step above failed.
            if (memberCount("30001") == 4) {
                JobSteps.server(JobSteps.net().outGroup(JobSteps.map("groupId", "30001", "memberId", "10004",
                        "token", com.im.hiss.ui.base.BaseApplication.getToken())));
            }
        }
    }

    @Test
    public void aGroupWithoutVerificationIsJoinedAtOnce() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000004", "123456");
        try {
            JobSteps.openTab(home, 2);
            UiDriver.tap(home, R.id.id_chat_options);
            JobSteps.tapInDialog(R.id.id_popup_chat_main_scanner);
            // Group 30002 is joined without the admin answering, so the count rises to two
            // straight away.
            scanReturns(home, "30002,1");
            JobSteps.waitForText(home, "晨跑打卡 | 创建于");
            UiDriver.tap(home, R.id.id_group_info_apply);
            JobSteps.waitForToast("申请入群请求已发送");
            assertEquals(2, memberCount("30002"));
            // The request saved locally is marked "11" once the group's answer arrives.
            UiDriver.waitFor("the group's answer", () -> "11".equals(HissDbManager.getDaoSession(home)
                    .getDbFriendRequestModelDao().loadAll().get(0).getAccepted()));
            JobSteps.row(groupList(home).rv, "晨跑打卡");
            home.onBackPressed();
            UiDriver.settle();
            UiDriver.tap(home, R.id.id_phone_book_new_friend_lo);
            UiDriver.settle();
            // The new-friends list shows the request as "已通过".
            JobSteps.row(UiDriver.topFragment(home, PhoneBookNewFriendsFragment.class).listView, "已通过");
        } finally {
            // Leaves unconditionally, so the next run starts with the seeded membership.
            JobSteps.server(JobSteps.net().outGroup(JobSteps.map("groupId", "30002", "memberId", "10004",
                    "token", com.im.hiss.ui.base.BaseApplication.getToken())));
        }
    }

    @Test
    public void theAdminRefusesAGroupApplication() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        try (Peer zhao = new Peer("13800000004")) {
            // The application is made straight through the server with the peer's own token, so
            // only the admin side runs in the UI.
            JobSteps.server(JobSteps.net().applyGroup(JobSteps.map("token", zhao.token, "groupId", "30001", "memberId", zhao.id)));
            JobSteps.openTab(home, 2);
            JobSteps.tapText("通讯录");
            UiDriver.tap(home, R.id.id_phone_book_new_friend_lo);
            UiDriver.settle();
            JobSteps.tapText("请求加入　篮球爱好者");
            UiDriver.waitFor("agree and refuse", () -> UiDriver.view(home, R.id.id_chat_personal_info_refuse).isShown());
            UiDriver.tap(home, R.id.id_chat_personal_info_refuse);
            // The refusal reaches the applicant as a GROUP_RESPONSE with "accepted" set to false.
            Protocal answer = zhao.next(ProtocalType.GROUP_RESPONSE);
            assertFalse(new JSONObject(answer.getDataContent()).getBoolean("accepted"));
            // A refused application leaves the member count at three.
            assertEquals(3, memberCount("30001"));
            // Locally the request is marked "12" after the refusal.
            UiDriver.waitFor("the application marked refused", () -> "12".equals(HissDbManager.getDaoSession(home)
                    .getDbFriendRequestModelDao().loadAll().get(0).getAccepted()));
        }
    }
}
