package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;

import com.im.hiss.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;
import java.util.function.BiFunction;

/** The chat screens' calls: group rules, album permission groups, search and profile. */
@RunWith(RobolectricTestRunner.class)
public class ChatCallsTest {

    private HissNetworkInterface net;

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        net = HissNetworkInterface.getInstance();
    }

    private static String type(JSONObject reply) throws Exception {
        return reply.getString("type");
    }

    @Test
    public void groupsAreRunByTheirAdmin() throws Exception {
        String t1 = login("13800000001", "123456").getString("token");
        String t2 = login("13800000002", "123456").getString("token");
        String t3 = login("13800000003", "123456").getString("token");
        assertEquals("error", type(call(net.addGroup(map("token", t1, "groupId", "", "adminId", "10001",
                "memberIds", Arrays.asList("10004"), "groupName", "g", "tags", Arrays.asList())))));
        String id = call(net.addGroup(map("token", t1, "groupId", "", "adminId", "10001", "memberIds",
                Arrays.asList("10002"), "groupName", "自习小组", "description", "d", "tags", Arrays.asList("2"))))
                .getString("data");
        JSONArray groups = call(net.getChatGroups(map("studentId", "10002", "token", t2))).getJSONArray("data");
        JSONObject g = groups.getJSONObject(groups.length() - 1);
        assertEquals("自习小组", g.getString("groupName"));
        assertEquals("学习", g.getJSONArray("tags").getJSONObject(0).getString("tagName"));

        assertEquals("error", type(call(net.editChatGroupNotice(map("createBy", "10002", "groupId", id,
                "content", "x", "token", t2)))));
        call(net.editChatGroupNotice(map("createBy", "10001", "groupId", id, "content", "周五见", "token", t1)));
        assertEquals("周五见", call(net.getChatGroupInfo(id)).getJSONObject("data").getString("notice"));

        // {groupId, memberId, token} of outGroup, applyGroup, deleteGroup
        BiFunction<String, String, Map<String, Object>> m = (who, token) -> map("groupId", id, "memberId", who, "token", token);
        assertEquals("error", type(call(net.outGroup(m.apply("10001", t1)))));
        assertEquals("success", type(call(net.outGroup(m.apply("10002", t2)))));
        assertEquals("success", type(call(net.applyGroup(m.apply("10003", t3))))); // no verification: joins
        assertEquals(2, call(net.getChatGroupMembers(id)).getJSONArray("data").length());
        call(net.editConfig(1, map("memberId", "10001", "token", t1, "groupId", id, "cmemberAdd", 1,
                "capply", 0, "cexam", 1)));
        assertEquals("error", type(call(net.applyGroup(m.apply("10002", t2)))));

        assertEquals("error", type(call(net.deleteGroup(m.apply("10003", t3)))));
        assertEquals("success", type(call(net.deleteGroup(m.apply("10001", t1)))));
        assertEquals("error", type(call(net.getChatGroupInfo(id))));
    }

    @Test
    public void albumPermissionGroupsHoldFriendsUnderUniqueNames() throws Exception {
        String t = login("13800000003", "123456").getString("token");
        assertEquals("error", type(call(net.createAlbumAuthGroup(map("studentId", "10003", "token", t,
                "name", "同学", "groupMembers", Arrays.asList("10004"))))));
        String id = call(net.createAlbumAuthGroup(map("studentId", "10003", "token", t, "name", "同学",
                "groupMembers", Arrays.asList("10001", "10001")))).getString("data");
        assertEquals("error", type(call(net.createAlbumAuthGroup(map("studentId", "10003", "token", t,
                "name", "同学", "groupMembers", Arrays.asList("10002"))))));
        JSONArray list = call(net.searchAlbumAuthGroup(map("studentId", "10003", "token", t))).getJSONArray("data");
        assertEquals(1, list.getJSONObject(0).getJSONArray("members").length());
        call(net.deleteAlbumAuthGroup(map("studentId", "10003", "token", t, "id", id)));
        assertEquals(0, call(net.searchAlbumAuthGroup(map("studentId", "10003", "token", t))).getJSONArray("data").length());
    }

    @Test
    public void searchAndProfileFollowThePrivacySettings() throws Exception {
        assertEquals(1, call(net.searchMember(map("studentId", "10001", "phoneNum", "13800000004"))).getJSONArray("data").length());
        JSONObject info = call(net.getMemberInfo(map("selfId", "10001", "otherId", "10004"))).getJSONObject("data");
        assertEquals(false, info.getBoolean("friend"));
        String t = login("13800000004", "123456").getString("token");
        call(net.moreEditConfig(map("memberId", "10004", "token", t, "csearch", "0", "cinfo", "0")));
        assertEquals(0, call(net.searchMember(map("studentId", "10001", "phoneNum", "13800000004"))).getJSONArray("data").length());
        assertEquals("", call(net.getMemberInfo(map("selfId", "10001", "otherId", "10004"))).getJSONObject("data").getString("interest"));
        assertEquals(true, call(net.getMemberInfo(map("selfId", "10001", "otherId", "10002"))).getJSONObject("data").getBoolean("friend"));
    }
}
