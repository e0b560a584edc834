/*
 * Walks one group from creation to dissolution through the group screens. Each step is checked
 * against the server's group list and, for the rename, against the locally stored group row. Each
 * section starts on the screen the one before it left, so the steps must run in order: create,
 * edit, notice, settings, then dissolve. The settle calls give popups, fragment changes and
 * replies time to run before the next tap.
 */
package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;
import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.rey.material.widget.Switch;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Creating a group, editing it, its notice and settings, and dissolving it. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditJobTest {

    /** The server's view of 10001's group of this name, or null. */
    private static JSONObject serverGroup(String name) throws Exception {
        // Lists the seeded student's groups with the app's current token, so it reflects the
        // session the test logged in; the first group with this exact name wins.
        JSONArray groups = JobSteps.server(JobSteps.net().getChatGroups(JobSteps.map("studentId", "10001",
                "token", BaseApplication.getToken()))).getJSONArray("data");
        for (int i = 0; i < groups.length(); i++) {
            if (name.equals(groups.getJSONObject(i).getString("groupName"))) {
                return groups.getJSONObject(i);
            }
        }
        // A null result is how the dissolve check at the end tells that the group is gone.
        return null;
    }

    /**
     * The title bar's option image opens a popup or sheet, and settle gives it time to show before
     * its entry is tapped.
     */
    private static void option(HomeActivity home) {
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_image));
        UiDriver.settle();
    }

    @Test
    public void createEditNoticeSettingsAndDissolve() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        // Reaches the group list through the sibling test's helper.
        GroupJobTest.groupList(home);
        option(home);
        JobSteps.tapInDialog(R.id.id_popup_create_group);
        UiDriver.type(home, R.id.id_group_name, "周末羽毛球");
        UiDriver.type(home, R.id.id_group_introduction, "周六上午");
        UiDriver.tap(home, R.id.id_group_tag);
        UiDriver.settle();
        JobSteps.tapText("学习");
        home.onBackPressed();
        UiDriver.tap(home, R.id.id_group_member_tag);
        UiDriver.settle();
        JobSteps.tapText("李娜");
        home.onBackPressed();
        UiDriver.settle();
        UiDriver.tap(home, R.id.id_group_info_create_btn);
        JobSteps.waitForToast("群创建成功");
        JSONObject created = serverGroup("周末羽毛球");
        assertEquals("学习", created.getJSONArray("tags").getJSONObject(0).getString("tagName"));
        // The server counts two members after one friend was ticked in the member picker.
        assertEquals(2, created.getInt("memberCount"));
        // The id is kept so the rename can be checked as the same group, not a new one.
        final String id = created.getString("groupId");

        // edit: the new name reaches the server and the stored group row
        UiDriver.waitFor("back on the group list", () -> home.getSupportFragmentManager().findFragmentByTag("GroupCreateFragment") == null
                && UiDriver.texts(home).contains("周末羽毛球"));
        JobSteps.tapText("周末羽毛球");
        UiDriver.waitFor("the group's info", () -> UiDriver.texts(home).contains("周六上午"));
        option(home);
        JobSteps.tapInDialog(R.id.id_bottom_group_setting3_info_modify);
        UiDriver.type(home, R.id.id_group_name, "周末羽毛球赛");
        UiDriver.tap(home, R.id.id_group_info_create_btn);
        JobSteps.waitForToast("资料编辑成功");
        UiDriver.waitFor("back on the group's info", () -> home.getSupportFragmentManager().findFragmentByTag("GroupCreateFragment") == null);
        assertEquals(id, serverGroup("周末羽毛球赛").getString("groupId"));
        // An empty query makes unique() return null and the getter throw, which waitFor treats as
        // not yet and retries.
        UiDriver.waitFor("the stored row renamed", () -> "周末羽毛球赛".equals(HissDbManager.getDaoSession(home)
                .getDbGetChatGroupsDao().queryBuilder().where(DbGetChatGroupsDao.Properties.GroupId.eq(id)).unique().getGroupName()));

        // notice
        UiDriver.tap(home, R.id.id_group_info_notice_modification);
        UiDriver.settle();
        UiDriver.type(home, R.id.id_chat_group_notice_et, "周六八点集合");
        // The title bar's text option saves the notice.
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_text));
        JobSteps.waitForToast("群公告修改成功！");
        assertEquals("周六八点集合", serverGroup("周末羽毛球赛").getString("notice"));

        // settings: applicants are verified from now on
        UiDriver.settle();
        option(home);
        JobSteps.tapInDialog(R.id.id_bottom_group_setting4_setting);
        Switch verify = (Switch) UiDriver.view(home, R.id.switch_verify);
        assertFalse(verify.isChecked());   // a new group takes applicants without verifying
        verify.setChecked(true);
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_text));
        JobSteps.waitForToast("群设置修改成功");
        // The ticked switch shows on the server as cexam "1" in the group's config.
        assertEquals("1", serverGroup("周末羽毛球赛").getJSONObject("chatGroupConfig").getString("cexam"));

        // dissolve
        UiDriver.settle();
        // For the group's creator the leave button carries the dismiss label, so this tap
        // dissolves the group rather than leaving it.
        assertEquals(home.getString(R.string.str_sns_group_info_dismiss), UiDriver.text(home, R.id.id_group_info_leave));
        UiDriver.tap(home, R.id.id_group_info_leave);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JobSteps.waitForToast("退出并解散群成功");
        // Dissolving removes the group from the server's list, so serverGroup returns null.
        assertNull(serverGroup("周末羽毛球赛"));
    }
}
