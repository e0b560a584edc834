package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import circledemo.bean.CircleItem;
import circledemo.utils.DatasUtil;

import com.im.hiss.TestBackend;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moments and albums through HissNetworkInterface against the stand-in, read back with DatasUtil. */
@RunWith(RobolectricTestRunner.class)
public class MomentCallsTest {

    private HissNetworkInterface net;

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        net = HissNetworkInterface.getInstance();
    }

    private static CircleItem find(List<CircleItem> items, String id) {
        for (CircleItem i : items) {
            if (i.getId().equals(id)) return i;
        }
        return null;
    }

    @Test
    public void postLikeCommentAndDeleteReachOnlyThoseWhoMaySee() throws Exception {
        String zhang = login("13800000001", "123456").getString("token");   // 10001, friend of 10002
        String li = login("13800000002", "123456").getString("token");      // 10002
        String zhao = login("13800000004", "123456").getString("token");    // 10004, a stranger

        assertEquals("error", call(net.createAlbum(map("studentId", "10002", "token", li, "words", " "))).getString("type"));
        String id = call(net.createAlbum(map("studentId", "10002", "token", li, "words", "新球鞋", "type", 1,
                "hasAuth", 2, "photos", "http://127.0.0.1/a.jpg,http://127.0.0.1/b.jpg"))).getString("data");

        List<CircleItem> feed = DatasUtil.createCircleDatas(call(net.getUnvieweAlbums(map("studentId", "10001", "token", zhang, "num", "20"))));
        assertEquals(id, feed.get(0).getId());
        assertEquals(2, feed.get(0).getPhotos().size());
        assertEquals("李娜", feed.get(0).getUser().getName());
        List<CircleItem> older = DatasUtil.createCircleDatas(call(net.getViewedAlbums(map("studentId", "10001", "token", zhang, "albumId", id, "num", "20"))));
        assertTrue(find(older, id) == null && find(older, "45001") != null);
        assertTrue(DatasUtil.createCircleDatas(call(net.getUnvieweAlbums(map("studentId", "10004", "token", zhao)))).isEmpty());
        assertEquals(id, DatasUtil.createCircleDatas(call(net.getThreeAlbum(map("selfId", "10004", "otherId", "10002")))).get(0).getId());

        Map like = map("fromId", "10001", "token", zhang, "albumId", id, "eventType", "1");
        String likeId = call(net.feed(like)).getString("data");
        assertEquals("error", call(net.feed(like)).getString("type"));
        assertEquals("error", call(net.feed(map("fromId", "10004", "token", zhao, "albumId", id, "eventType", "1"))).getString("type"));
        String commentId = call(net.feed(map("fromId", "10001", "token", zhang, "albumId", id, "eventType", "2",
                "toId", "0", "dataContent", "好看"))).getString("data");
        CircleItem mine = find(DatasUtil.createCircleDatas(call(net.getPicAndVideo(map("studentId", "10002", "token", li, "num", "5")))), id);
        assertEquals(likeId, mine.getCurUserFavortId("10001"));
        assertEquals("好看", mine.getComments().get(0).getContent());
        JSONObject recent = call(net.feedContentRecent(map("studentId", "10002", "token", li, "rows", 2, "page", 1)));
        assertEquals("好看", recent.getJSONArray("data").getJSONObject(0).getString("feedContent"));

        call(net.feed(map("fromId", "10001", "token", zhang, "albumId", id, "eventType", "-1", "feedEventId", likeId)));
        assertEquals("error", call(net.feed(map("fromId", "10002", "token", li, "albumId", id, "eventType", "-1", "feedEventId", commentId))).getString("type"));
        call(net.feed(map("fromId", "10002", "token", li, "albumId", id, "eventType", "-2", "feedEventId", commentId)));
        mine = DatasUtil.createSingleCircleData(call(net.getAlbumsId(map("studentId", "10001", "id", id)))).get(0);
        assertTrue(mine.getFavorters().isEmpty() && mine.getComments().isEmpty());

        assertEquals("error", call(net.deleteAlbum(map("studentId", "10001", "token", zhang, "albumId", id, "type", "1"))).getString("type"));
        assertEquals("success", call(net.deleteAlbum(map("studentId", "10002", "token", li, "albumId", id, "type", "1"))).getString("type"));
        assertFalse(call(net.getAlbumsId(map("studentId", "10002", "id", id))).getString("type").equals("success"));
    }
    private List<CircleItem> feedOf(String id, String token) {
        return DatasUtil.createCircleDatas(call(net.getUnvieweAlbums(map("studentId", id, "token", token, "num", "50"))));
    }

    @Test
    public void aPostLimitedByATagReachesOnlyItsMembersOrOnlyTheOthers() throws Exception {
        String zhang = login("13800000001", "123456").getString("token");   // friends: 10002, 10003
        String li = login("13800000002", "123456").getString("token");
        String wang = login("13800000003", "123456").getString("token");
        String tag = call(net.createAlbumAuthGroup(map("studentId", "10001", "token", zhang, "name", "室友",
                "groupMembers", Arrays.asList("10003")))).getString("data");
        String only = call(net.createAlbum(map("studentId", "10001", "token", zhang, "words", "只给室友看",
                "hasAuth", 1, "authType", 1, "authGroupIds", Arrays.asList(tag)))).getString("data");
        String notFor = call(net.createAlbum(map("studentId", "10001", "token", zhang, "words", "不给室友看",
                "hasAuth", 1, "authType", 2, "authGroupIds", Arrays.asList(tag)))).getString("data");
        assertTrue(find(feedOf("10003", wang), only) != null && find(feedOf("10003", wang), notFor) == null);
        assertTrue(find(feedOf("10002", li), only) == null && find(feedOf("10002", li), notFor) != null);
        assertEquals("error", call(net.createAlbum(map("studentId", "10002", "token", li, "words", "x",
                "hasAuth", 1, "authType", 1, "authGroupIds", Arrays.asList(tag)))).getString("type"));
    }
}
