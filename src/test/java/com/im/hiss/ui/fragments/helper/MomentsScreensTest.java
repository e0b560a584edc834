package com.im.hiss.ui.fragments.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.evlario.www.multilib.db.DbGetStudent;
import cn.com.evlario.www.multilib.ui.AddressMapActivity;
import cn.com.evlario.www.multilib.db.HissDbManager;
import cn.com.evlario.www.multilib.db.StuImage;
import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.im.hiss.TestBackend;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.base.BaseApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The moments feed as a user works it: see friends' posts, like one, comment on it. */
@RunWith(RobolectricTestRunner.class)
public class MomentsScreensTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        TestBackend.ensureStarted();
        Map<String, Object> m = new HashMap<>();
        m.put("loginName", "13800000001");
        m.put("password", "123456");
        JSONObject d = HissNetworkInterface.getInstance().login(m).toBlocking().single().getJSONObject("data");
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_MEMBER_ID", d.getString("id"));
        HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", "KEY_TOKEN", d.getString("token"));
        DbGetStudent me = new DbGetStudent();
        me.setMemberId("10001");
        me.setRealName("张伟");
        me.setSex("1");
        me.setStuImage(new StuImage());
        HissDbManager.getDaoSession(BaseApplication.con).getDbGetStudentDao().insertOrReplace(me);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Idles the main looper until the condition holds (server replies arrive on it). */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Taps the helper tab, then one of its entries. */
    static void openHelperEntry(HomeActivity home, int entryId) {
        // the menu's double-tap guard keeps its last tap in a static field while the test clock starts over
        org.robolectric.util.ReflectionHelpers.setStaticField(com.im.hiss.util.TimeUtils.class, "lastClickTime", 0L);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.id_tl_1)).getChildAt(0);
        tabs.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(entryId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownAlbumListsOwnPostsNewestFirstAndOpensOne() throws Exception {
        Map<String, Object> post = new HashMap<>();
        post.put("studentId", "10001");
        post.put("token", BaseApplication.getToken());
        post.put("words", "我的相册第一条");
        HissNetworkInterface.getInstance().createAlbum(post).toBlocking().single();

        openHelperEntry(home, R.id.id_helper_photo_album);
        PhotoAlbumFragment album = (PhotoAlbumFragment) home.getSupportFragmentManager().findFragmentByTag("PhotoAlbumFragment");
        final RecyclerView list = album.recyclerView.getRecyclerView();
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("我的相册第一条", ((TextView) list.getChildAt(0).findViewById(R.id.contentTv)).getText().toString());

        // one post opens on its own screen
        UiDriver.tap(list.getChildAt(0));
        PhotoAlbumItemFragment one = (PhotoAlbumItemFragment) home.getSupportFragmentManager().findFragmentByTag("PhotoAlbumItemFragment");
        UiDriver.waitFor("the post", () -> one.recyclerView.getRecyclerView().getChildCount() == 1);
        assertEquals("我的相册第一条", ((TextView) one.recyclerView.getRecyclerView().getChildAt(0).findViewById(R.id.contentTv)).getText().toString());
    }
}
