package cn.com.evlario.www.multilib.db;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.evlario.www.multilib.db.upgrade.HissSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HissDbTest {
    private Context con;
    private DaoSession session;

    @Before
    public void setUp() {
        con = RuntimeEnvironment.getApplication();
        HissSQLiteOpenHelper.hissDbUpdate(con);
        session = HissDbManager.getDaoSession(con);
    }

    private DbGetChatGroups group(String user, String groupId) {
        DbGetChatGroups g = new DbGetChatGroups();
        g.setLoginUserId(user);
        g.setGroupId(groupId);
        g.setAdminId(user);
        ArrayList<BeanGroupTags> tags = new ArrayList<>();
        BeanGroupTags tag = new BeanGroupTags();
        tag.setTagName("篮球");
        tags.add(tag);
        g.setTags(tags);
        session.getDbGetChatGroupsDao().insert(g);
        return g;
    }

    private DbRecentlyUser log(String user, String id, boolean top) {
        DbRecentlyUser log = new DbRecentlyUser();
        log.setLoginUserId(user);
        log.setId(id);
        log.setTopFlag(top);
        session.getDbRecentlyUserDao().insert(log);
        return log;
    }

    private void message(String user, String target, String text) {
        DbChatMessageBean m = new DbChatMessageBean();
        m.setLoginUserId(user);
        m.setTargetId(target);
        m.setContent(text);
        ChatDbManager.getInstance().insertLog(m);
    }

    @Test
    public void groupsByUserAndTheirDeletion() {
        group("u1", "g1");
        group("u1", "g2");
        group("u2", "g1");
        session.getDbGetChatGroupMembersDao().insert(DbGetFriends.getMemberByFriend(new DbGetFriends(), "g1"));
        log("u1", "g1", false);
        message("u1", "g1", "你好");
        session.clear();

        List<DbGetChatGroups> mine = DbGetChatGroups.getAllGroupsByUserId(con, "u1");
        assertEquals(2, mine.size());
        assertEquals("篮球", mine.get(0).getTags().get(0).getTagName());

        DbGetChatGroups.deleteGroupInfo(con, "u1", "g1");
        assertEquals(1, DbGetChatGroups.getAllGroupsByUserId(con, "u1").size());
        assertEquals("g1", DbGetChatGroups.getAllGroupsByUserId(con, "u2").get(0).getGroupId());
        assertEquals(0, session.getDbGetChatGroupMembersDao().count());
        assertEquals(0, session.getDbRecentlyUserDao().count());
        assertTrue(ChatDbManager.getInstance().getLogData("u1", "g1").isEmpty());
    }

    @Test
    public void topLogPinsOneRowOfTheUser() {
        DbRecentlyUser old = log("u1", "a", true);
        DbRecentlyUser other = log("u2", "x", true);
        DbRecentlyUser fresh = new DbRecentlyUser();
        fresh.setLoginUserId("u1");
        fresh.setId("g9");

        DbRecentlyUser.topLog(con, "u1", fresh);
        session.clear();
        DbRecentlyUserDao dao = session.getDbRecentlyUserDao();
        assertFalse(dao.load(old.getDbId()).getTopFlag());
        assertTrue(dao.load(other.getDbId()).getTopFlag());
        assertTrue(dao.load(fresh.getDbId()).getTopFlag());
        assertEquals(3, dao.count());
    }

    @Test
    public void friendFoundByUserAndFriendIdAndStudentSavedTwiceIsOneRow() {
        for (String user : new String[]{"u1", "u2"}) {
            DbGetFriends f = new DbGetFriends();
            f.setLoginUserId(user);
            f.setFriendId("f1");
            f.setRealName(user + "的朋友");
            session.getDbGetFriendsDao().insert(f);
        }
        DbGetFriends found = session.getDbGetFriendsDao().queryBuilder()
                .where(DbGetFriendsDao.Properties.LoginUserId.eq("u2"), DbGetFriendsDao.Properties.FriendId.eq("f1"))
                .unique();
        assertEquals("u2的朋友", found.getRealName());

        // LoginMain inserts the profile on the first login and updateInTx's a new object later.
        DbGetStudent s = new DbGetStudent();
        s.setMemberId("u1");
        s.setStuImage(new StuImage());
        session.getDbGetStudentDao().insert(s);
        DbGetStudent again = new DbGetStudent();
        again.setMemberId("u1");
        again.setRealName("张三");
        session.getDbGetStudentDao().updateInTx(again);
        session.clear();
        assertEquals(1, session.getDbGetStudentDao().count());
        assertEquals("张三", session.getDbGetStudentDao().load("u1").getRealName());
    }

    @Test
    public void deleteAllDataKeepsLocalLogsAndClearLogDataOnlyOneConversation() {
        DbGetStudent s = new DbGetStudent();
        s.setMemberId("u1");
        session.getDbGetStudentDao().insert(s);
        group("u1", "g1");
        log("u1", "f1", false);
        message("u1", "f1", "一");
        message("u1", "f2", "二");

        HissDbManager.deleteAllData(con);
        assertEquals(0, session.getDbGetStudentDao().count());
        assertEquals(0, session.getDbGetChatGroupsDao().count());
        assertEquals(1, session.getDbRecentlyUserDao().count());

        ChatDbManager.getInstance().clearLogData("u1", "f1");
        assertTrue(ChatDbManager.getInstance().getLogData("u1", "f1").isEmpty());
        assertEquals("二", ChatDbManager.getInstance().getLogData("u1", "f2").get(0).getContent());
        assertNull(ChatDbManager.getInstance().getLogByFingerPrint("u1", "nope"));
    }
}
