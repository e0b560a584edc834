/*
 * Tests the main page against the backend: the activity feed and its status filter, the detail of
 * an activity or friend recruit with its collect, enrol, join and add-friend buttons, and the two
 * publish forms. Fixtures are created directly on the server with publish through JobSteps.net and
 * server. The UI is then driven through UiDriver and JobSteps. Each result is checked on screen
 * and again by querying the server through serverFeed or detailFor10001. Titles end in
 * System.nanoTime(), so rows left by earlier tests or runs cannot match. The tall screen qualifier
 * gives the feed and forms more height to lay out in.
 */
package com.im.hiss.ui;

import static com.im.hiss.ui.JobSteps.server;
import static com.im.hiss.ui.JobSteps.map;
import static com.im.hiss.ui.JobSteps.net;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.im.hiss.backend.Backend;
import com.maxi.chatdemo.ui.RecyclerViewChatActivity;

import cn.com.evlario.www.multilib.db.DbGetChatGroupsDao;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.utils.CacheData;
import cn.com.evlario.www.sharephoto.util.Bimp;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The main page: the activity feed, an activity's detail and its actions, publishing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MainPageTest {

    @Before
    public void startBackend() {
        UiDriver.startBackend();
        Bimp.clearAllTempStorages(); // the picked pictures live in a static list; a fresh app starts without
    }

    /** The titles of the feed rows on screen, top down. */
    private static List<String> feedTitles(HomeActivity home) {
        // Searches the whole window's view tree, so title views in any fragment are collected.
        List<String> titles = new ArrayList<>();
        collectTitles(home.getWindow().getDecorView(), titles);
        return titles;
    }

    private static void collectTitles(View v, List<String> out) {
        // A visible id_fun_content view counts as one row's title and its children are not
        // searched; hidden title views add nothing. The depth-first walk in child order yields the
        // titles top down for a vertical list.
        if (v.getId() == R.id.id_fun_content && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectTitles(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The server's feed for student 10001 (titles, newest first). */
    private static List<String> serverFeed(Object... filters) throws Exception {
        // Builds the params key/value list from the caller's pairs with memberId 10001 appended;
        // for example serverFeed("status", "0") gives [status, 0, memberId, 10001].
        Object[] kv = new Object[filters.length + 2];
        System.arraycopy(filters, 0, kv, 0, filters.length);
        kv[filters.length] = "memberId";
        kv[filters.length + 1] = "10001";
        // Asks for page 1 with up to 10 rows and reads the titles from data.aaData in the server's
        // order.
        JSONArray rows = server(net().searchActivity(map("page", 1, "rows", 10, "params", map(kv))))
                .getJSONObject("data").getJSONArray("aaData");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            titles.add(rows.getJSONObject(i).getString("title"));
        }
        return titles;
    }

    private static void assertShowsTheStartOf(List<String> server, HomeActivity home) {
        List<String> shown = feedTitles(home);
        assertFalse(shown.isEmpty());
        // Only the rows on screen are compared, as a prefix of the server's list: if 3 titles
        // show, they must equal the server's first 3. subList throws if the screen shows more rows
        // than the server returned.
        assertEquals(server.subList(0, shown.size()), shown);
    }

    @Test
    public void theFeedShowsTheServersActivitiesAndFiltersThemByStatus() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        UiDriver.waitFor("the feed", () -> !feedTitles(home).isEmpty());
        assertShowsTheStartOf(serverFeed(), home);

        UiDriver.tap(home, R.id.id_spinner_activity_status);
        JobSteps.tapText("已结束");
        // The status entry must narrow the screen to exactly this one title, and the server with
        // status 0 must return the same list.
        UiDriver.waitFor("the ended ones", () -> feedTitles(home).equals(Arrays.asList("晨跑打卡")));
        assertEquals(serverFeed("status", "0"), feedTitles(home));
    }

    /** An activity (or a friend recruit) for the creator's faculty, starting now, with more fields if given; returns its id. */
    private static String publish(String creator, String title, boolean friendRecruit, Object... more) throws Exception {
        // startTime is the current time, so the activity has already started; endTime is fixed far
        // ahead.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Map<String, Object> form = map("createBy", creator, "title", title, "brief", "简介", "content", "内容",
                "startTime", now, "endTime", "2030-12-31 23:59:59", "rangeType", 1);
        // Pairs in more are put after the defaults, so they override them.
        form.putAll(map(more));
        // Friend recruits are created without the type, max number and location that activities
        // get below.
        if (friendRecruit) {
            return server(net().createFriendRecruit(form)).getJSONObject("data").getString("funId");
        }
        form.putAll(map("activityTypeId", "1", "maxNum", "10", "locationX", "116.4", "locationY", "39.9"));
        return server(net().createFunActivity(form)).getJSONObject("data").getString("funId");
    }

    private static JSONObject detailFor10001(String call, String id) throws Exception {
        // The id key depends on the call: frientId for showFrientDetail, funActivityRecruitId
        // otherwise. The query is always made as student 10001.
        Map<String, Object> q = map("studentId", "10001", call.equals("showFrientDetail") ? "frientId" : "funActivityRecruitId", id);
        return server(call.equals("showFrientDetail") ? net().showFrientDetail(q) : net().showAcitivityDetail(q))
                .getJSONObject("data");
    }

    /** Opens the row with this title; waits for the detail the server sent (its content). */
    private static void openDetail(HomeActivity home, String title) {
        JobSteps.tapText(title);
        // publish sets the content to 内容, so seeing it in the detail view means the server's
        // detail has arrived, not just that the row was tapped.
        UiDriver.waitFor("the detail of " + title, () -> "内容".equals(UiDriver.text(home, R.id.id_fun_detail_content)));
    }

    private static void waitForButton(HomeActivity home, int id, String text) {
        UiDriver.waitFor("the button " + text, () -> text.equals(UiDriver.text(home, id)));
    }

    @Test
    public void collectAndEnrolInAnActivity() throws Exception {
        String title = "三人篮球赛" + System.nanoTime();
        // The picture URL points at Backend.FILES_PATH on the loopback port read from
        // hiss.test.backend.port.
        String pic = "http://127.0.0.1:" + System.getProperty("hiss.test.backend.port") + Backend.FILES_PATH + "court.png";
        // Created by member 10002, so member 10001, who opens it, starts out outside it and sees
        // the enrol button.
        String id = publish("10002", title, false, "funActivityPicBeanlist", Arrays.asList(map("picUrl", pic)));
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        openDetail(home, title);
        assertEquals("报名", UiDriver.text(home, R.id.id_fun_detail_btn_right));

        UiDriver.tap(home, R.id.id_fun_detail_btn_left);
        JobSteps.waitForToast("活动收藏成功");
        waitForButton(home, R.id.id_fun_detail_btn_left, "已收藏");
        // After collecting reloads the detail, the picture container must hold one child for the
        // single picture.
        assertEquals("one view for the one picture after the reload", 1,
                ((android.view.ViewGroup) UiDriver.view(home, R.id.id_test_pics)).getChildCount());
        UiDriver.tap(home, R.id.id_fun_detail_btn_right);
        JobSteps.waitForToast("活动征集报名成功");
        waitForButton(home, R.id.id_fun_detail_btn_right, "进入群聊");
        assertEquals("报名人数(1人)", UiDriver.text(home, R.id.id_fun_detail_registed_people));
        // Taps until an activity is started; until the group's accept is stored, a tap starts
        // nothing.
        UiDriver.waitFor("the group chat, once the group's accept is stored", () -> {
            UiDriver.tap(home, R.id.id_fun_detail_btn_right);
            UiDriver.pause(100);
            return shadowOf(home).getNextStartedActivity() != null;
        });

        JSONObject detail = detailFor10001("showAcitivityDetail", id);
        assertEquals(1, detail.getInt("isCollect"));
        assertEquals(50000, detail.getInt("statusCode"));
    }

    @Test
    public void askToJoinAGroupThatVetsAndARecruitersFriends() throws Exception {
        String title = "读书会" + System.nanoTime();
        String id = publish("10002", title, false);
        // Logs in as the creator 10002 to get the token that editConfig needs.
        String token = JobSteps.login("13800000002", "123456").getJSONObject("data").getString("token");
        // The new activity's group id is read from the first entry of its detail's list.
        String group = detailFor10001("showAcitivityDetail", id).getJSONArray("list").getJSONObject(0).getString("groupId");
        // With these group flags set, the enrol below is expected to show 审核中 and status 50001
        // instead of the chat button.
        server(net().editConfig(1, map("memberId", "10002", "token", token, "groupId", group,
                "cmemberAdd", "1", "capply", "1", "cexam", "1")));
        String recruit = "找跑友" + System.nanoTime();
        // A friend recruit by member 10005, for the add-friend path on the second detail.
        String recruitId = publish("10005", recruit, true);
        HomeActivity home = UiDriver.logIn("13800000001", "123456");

        openDetail(home, title);
        assertEquals("报名", UiDriver.text(home, R.id.id_fun_detail_btn_right));
        UiDriver.tap(home, R.id.id_fun_detail_btn_right);
        waitForButton(home, R.id.id_fun_detail_btn_right, "审核中");
        assertEquals(50001, detailFor10001("showAcitivityDetail", id).getInt("statusCode"));

        // Back returns to the feed so the recruit's row can be tapped.
        home.onBackPressed();
        openDetail(home, recruit);
        assertEquals("加好友", UiDriver.text(home, R.id.id_fun_detail_btn_right));
        UiDriver.tap(home, R.id.id_fun_detail_btn_right);
        JobSteps.waitForToast("好友申请已发出");
        waitForButton(home, R.id.id_fun_detail_btn_right, "审核中");
        assertEquals(60001, detailFor10001("showFrientDetail", recruitId).getInt("statusCode"));
    }

    /** The publish form's common part: title, brief, a picture, details, end date next year, faculty only. */
    private static void fillIn(HomeActivity home, String title) throws Exception {
        UiDriver.type(home, R.id.id_form_activity_title, title);
        UiDriver.type(home, R.id.id_form_activity_brief_content, "周六下午");
        UiDriver.type(home, R.id.id_form_activity_detail_content, "在东区操场集合");
        UiDriver.tap(home, R.id.id_form_activity_end_time);
        // Next year is picked as the end date, so the end is in the future whatever today is.
        JobSteps.pick(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        UiDriver.tap(home, R.id.id_form_activity_visibility);
        JobSteps.pick("本院系可见");
        GridView pics = (GridView) UiDriver.view(home, R.id.noScrollgridview);
        // The add-picture cell is taken as the last grid item, at position count - 1.
        int add = pics.getAdapter().getCount() - 1;
        // Clicks the add cell through the adapter view, the way a tap on that cell would.
        pics.performItemClick(pics.getChildAt(add), add, 0);
        JobSteps.choosePicture(home);
    }

    @Test
    public void publishAnActivityWithItsGroupChat() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        JobSteps.tapText("发布");
        JobSteps.tapText("发布活动");
        String title = "羽毛球双打" + System.nanoTime();
        fillIn(home, title);
        UiDriver.tap(home, R.id.id_form_activity_type);
        JobSteps.pick("篮球");
        UiDriver.tap(home, R.id.id_form_activity_max_people);
        // The 11-50 entry is expected to be stored as maxNum 50, as checked below.
        JobSteps.pick("11-50人");
        UiDriver.tap(home, R.id.id_form_activity_position);
        JobSteps.choosePlace(home);
        JobSteps.tapText("发布");

        JobSteps.waitForToast("活动征集创建成功！");
        // The return to the page showing 首页 marks the end of publishing on the UI side.
        UiDriver.waitFor("the feed", () -> JobSteps.shows("首页"));
        // With rows 1, the newest row for 10001 is read, and it must be the title just published.
        JSONObject row = server(net().searchActivity(map("page", 1, "rows", 1, "params", map("memberId", "10001"))))
                .getJSONObject("data").getJSONArray("aaData").getJSONObject(0);
        assertEquals(title, row.getString("title"));
        JSONObject detail = detailFor10001("showAcitivityDetail", row.getString("funId"));
        JSONObject made = detail.getJSONArray("list").getJSONObject(0);
        assertEquals("1", made.getString("activityTypeId"));
        assertEquals("50", made.getString("maxNum"));
        assertEquals(1, detail.getJSONArray("activityPic").length());
        assertEquals(50000, detail.getInt("statusCode"));
        // The group made with the activity must reach the local chat-group table; the wait allows
        // it to arrive later than the toast.
        UiDriver.waitFor("the group stored", () -> HissDbManager.getDaoSession(home).getDbGetChatGroupsDao().queryBuilder()
                .where(DbGetChatGroupsDao.Properties.GroupId.eq(made.getString("groupId"))).unique() != null);
    }

    @Test
    public void publishAFriendRecruit() throws Exception {
        HomeActivity home = UiDriver.logIn("13800000002", "123456");
        JobSteps.tapText("发布");
        JobSteps.tapText("寻找好友");
        String title = "找个饭搭子" + System.nanoTime();
        fillIn(home, title);
        JobSteps.tapText("发布");

        JobSteps.waitForToast("好友招募创建成功！");
        // With rows 1 and the type filter set to 1, the newest row for 10002 must be the recruit
        // just published.
        JSONObject row = server(net().searchActivity(map("page", 1, "rows", 1, "params", map("memberId", "10002", "type", "1"))))
                .getJSONObject("data").getJSONArray("aaData").getJSONObject(0);
        assertEquals(title, row.getString("title"));
        assertEquals("10002", row.getString("studentId"));
        // for the faculty only: 王芳 of another faculty does not see it
        assertFalse(server(net().searchActivity(map("page", 1, "rows", 10, "params", map("memberId", "10003"))))
                .toString().contains(title));
    }

    @Test
    public void aMemberOpensTheActivitysGroupChat() throws Exception {
        String title = "夜跑团" + System.nanoTime();
        String id = publish("10001", title, false); // its creator is the group's first member
        HomeActivity home = UiDriver.logIn("13800000001", "123456");
        openDetail(home, title);
        assertEquals("进入群聊", UiDriver.text(home, R.id.id_fun_detail_btn_right));

        // A one-element array lets the lambda keep the started intent for the checks after the
        // wait.
        Intent[] chat = new Intent[1];
        UiDriver.waitFor("the group chat", () -> { // the group's info comes after the detail; till then a tap only says so
            UiDriver.tap(home, R.id.id_fun_detail_btn_right);
            UiDriver.pause(100);
            return (chat[0] = shadowOf(home).getNextStartedActivity()) != null;
        });
        // The tap must open RecyclerViewChatActivity, not some other screen.
        assertEquals(RecyclerViewChatActivity.class.getName(), chat[0].getComponent().getClassName());
        String group = detailFor10001("showAcitivityDetail", id).getJSONArray("list").getJSONObject(0).getString("groupId");
        // CacheData.getToGroup must hold the activity's group, the one the server lists for it.
        assertEquals(group, CacheData.getToGroup().getGroupId());
    }
}
