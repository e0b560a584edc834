package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;

import com.im.hiss.TestBackend;
import com.im.hiss.beansO.BeanActivityPic;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Map;

/** The main page's calls: the feed's filters and pages, publishing, detail, collecting and enrolling. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCallsTest {

    private HissNetworkInterface net;

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        net = HissNetworkInterface.getInstance();
    }

    private JSONArray feed(int page, int rows, Object... filters) throws Exception {
        Map<String, Object> params = map(filters);
        params.put("memberId", "10003");
        return call(net.searchActivity(map("page", page, "rows", rows, "params", params)))
                .getJSONObject("data").getJSONArray("aaData");
    }

    @Test
    public void theFeedShowsWhatTheStudentMaySeeFilteredAndPaged() throws Exception {
        // 40004 belongs to another university, the one published below to another faculty
        assertEquals(3, feed(1, 10).length());
        JSONArray running = feed(1, 10, "status", "1");
        assertEquals(2, running.length());
        assertEquals("1", running.getJSONObject(0).getString("status"));
        JSONArray friendRecruits = feed(1, 10, "type", "1");
        assertEquals(1, friendRecruits.length());
        assertEquals("40003", friendRecruits.getJSONObject(0).getString("moduleId"));
        assertEquals(1, feed(2, 2).length());
    }

    @Test
    public void aPublishedActivityHasAGroupThatEnrollingJoins() throws Exception {
        String token1 = login("13800000001", "123456").getString("token");
        ArrayList<BeanActivityPic> pics = new ArrayList<>();
        BeanActivityPic pic = new BeanActivityPic();
        pic.setPicUrl("http://127.0.0.1/p.jpg");
        pic.setIsCover("1");
        pics.add(pic);
        Map<String, Object> form = map("funActivityRecruitId", "", "isDissolution", "0", "locationX", "116.3",
                "locationY", "39.9", "maxNum", "10", "brief", "b", "content", "一起跑步", "title", "夜跑",
                "activityTypeId", "3", "createBy", "10001", "startTime", "2020-01-01 10:00:00",
                "endTime", "2035-01-01 23:59:59", "isDel", "0", "rangeType", 1, "funActivityPicBeanlist", pics);
        JSONObject created = call(net.createFunActivity(form)).getJSONObject("data");
        String groupId = created.getString("groupId");
        assertEquals("10001", call(net.getChatGroupInfo(groupId)).getJSONObject("data").getString("adminId"));

        String token2 = login("13800000002", "123456").getString("token");
        Map<String, Object> show = map("moduleType", "0", "funActivityRecruitId", created.getString("funId"),
                "studentId", "10002");
        JSONObject detail = call(net.showAcitivityDetail(show)).getJSONObject("data");
        assertEquals(50009, detail.getInt("statusCode"));
        assertEquals("http://127.0.0.1/p.jpg", detail.getJSONArray("activityPic").getJSONObject(0).getString("picUrl"));
        assertEquals(groupId, detail.getJSONArray("list").getJSONObject(0).getString("groupId"));

        Map<String, Object> enroll = map("funActivityRecruitId", created.getString("funId"), "moduleType", 0,
                "studentId", "10002", "token", token2);
        assertEquals("success", call(net.studentEventEnroll(enroll)).getString("type"));
        assertEquals("error", call(net.studentEventEnroll(enroll)).getString("type"));
        detail = call(net.showAcitivityDetail(show)).getJSONObject("data");
        assertEquals(50000, detail.getInt("statusCode"));
        assertEquals(1, detail.getJSONArray("enrollInfo").length());
        JSONArray groups = call(net.getChatGroups(map("studentId", "10002", "token", token2))).getJSONArray("data");
        assertEquals(groupId, groups.getJSONObject(groups.length() - 1).getString("groupId"));

        Map<String, Object> collect = map("subjectId", created.getString("funId"), "studentId", "10001",
                "fun", "0", "token", token1);
        assertEquals("success", call(net.joinActCollection(collect)).getString("type"));
        assertEquals("error", call(net.joinActCollection(collect)).getString("type"));
    }
}
