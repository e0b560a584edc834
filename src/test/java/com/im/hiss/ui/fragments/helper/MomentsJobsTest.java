/*
 * Drives the helper tab's moments feed and photo album from the screen, each test logged in as a
 * seeded student. Results are checked with direct server calls whose replies DatasUtil turns into
 * CircleItem lists. The tests like and comment on a friend's post, publish a post with a picture
 * hidden from one tag, and build a friend tag from the visibility picker. They also delete a
 * ticked tag and check that its neighbour stays unticked, and list, like and delete a post in the
 * user's own album. Tags and posts are set up on the server with asMe before the screens open, and
 * waitForText and waitFor poll while replies are handled.
 */
package com.im.hiss.ui.fragments.helper;

import static com.im.hiss.ui.JobSteps.*;
import static com.im.hiss.ui.UiDriver.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.com.evlario.www.sharephoto.util.Bimp;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import circledemo.bean.CircleItem;
import circledemo.utils.DatasUtil;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Moments and album jobs of the helper tab, driven from the screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MomentsJobsTest {

    /** Another student's feed as the server gives it (logs that student in over the network). */
    private static List<CircleItem> feedOf(String phone) throws Exception {
        // Logs the other student in over the network, so the feed is what the server gives that
        // student, capped at fifty posts.
        org.json.JSONObject me = login(phone, "123456").getJSONObject("data");
        return DatasUtil.createCircleDatas(server(net().getUnvieweAlbums(map("studentId", me.getString("id"),
                "token", me.getString("token"), "num", "50"))));
    }

    /**
     * Returns the first post whose text equals the words exactly, or null when the feed lacks it,
     * which the hidden-post check relies on.
     */
    private static CircleItem find(List<CircleItem> items, String words) {
        for (CircleItem i : items) {
            if (words.equals(i.getContent())) return i;
        }
        return null;
    }

    private static HomeActivity openMoments(String phone) {
        HomeActivity home = logIn(phone, "123456");
        openTab(home, 3);
        tap(home, R.id.id_helper_memory);
        return home;
    }

    @Test
    public void theFeedTakesALikeAndAComment() throws Exception {
        HomeActivity home = openMoments("13800000002");                  // 李娜 sees her friend 王芳's post
        android.view.ViewGroup feed = topFragment(home, MomentsFragment.class).recyclerView.getRecyclerView();
        waitForText(home, "图书馆的晚霞");
        tap(row(feed, "图书馆的晚霞").findViewById(R.id.favortBtn));
        // The like line is polled until it names the current user as "我".
        waitFor("the like", () -> ((android.widget.TextView) row(feed, "图书馆的晚霞").findViewById(R.id.favortTv))
                .getText().toString().contains("我"));
        tap(row(feed, "图书馆的晚霞").findViewById(R.id.commentBtn));
        type(home, R.id.circleEt, "真美");
        tap(home, R.id.sendIv);
        waitFor("the comment under the post", () -> ((ViewGroup) row(feed, "图书馆的晚霞")
                .findViewById(R.id.commentList)).getChildCount() > 0 && texts(home).contains("真美"));
        // Reads the post back by its id from the server, so the like and the comment are checked
        // where they were stored.
        CircleItem post = DatasUtil.createSingleCircleData(server(net().getAlbumsId(asMe("id", "45002")))).get(0);
        // A favort id for the student's own id shows that the like was saved.
        assertNotNull(post.getCurUserFavortId("10002"));
        assertEquals("真美", post.getComments().get(post.getComments().size() - 1).getContent());
    }

    @Test
    public void publishAMomentWithAPictureHiddenFromATag() throws Exception {
        HomeActivity home = openMoments("13800000002");                  // 李娜, friends 10001 and 10003
        server(net().createAlbumAuthGroup(asMe("name", "不给他看", "groupMembers", Arrays.asList("10001"))));
        tapText("发布");
        // A 4-by-4 PNG written to the app's files dir is the picture to upload; its bytes are
        // compared with the download at the end.
        File png = new File(home.getFilesDir(), "shoes.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem picked = new ImageItem();
        picked.setImagePath(png.getPath());
        Bimp.currentPurpose = Bimp.PURPOSE.SNS;
        Bimp.TEMP_PIC_STORAGE().add(picked);                              // as the picker does, then back on screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        settle();
        assertEquals(2, ((GridView) view(home, R.id.id_moments_publishment_Scrollgridview)).getAdapter().getCount());

        type(home, R.id.id_moments_publishment_text, "新球鞋到了");
        tap(home, R.id.id_form_activity_position_lo);
        choosePlace(home);

        tap(home, R.id.ll_visibility);
        waitForText(home, "不给谁看");
        tapText("不给谁看");
        waitForText(home, "不给他看");
        tapText("不给他看");
        tapText("完成");
        assertEquals("不给谁看", text(home, R.id.id_moments_publishment_visibility));
        tapText("发布");
        waitForToast("专辑创建成功！");
        waitForText(home, "新球鞋到了");

        // The tag made above holds 10001, so the first student's feed must lack the post while the
        // third's has it with its one photo.
        assertNull(find(feedOf("13800000001"), "新球鞋到了"));
        CircleItem post = find(feedOf("13800000003"), "新球鞋到了");
        assertEquals(1, post.getPhotos().size());
        // The photo URL is fetched, and its bytes must equal the file written before the upload.
        try (InputStream in = new URL(post.getPhotos().get(0).getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), readAll(in));
        }
    }

    /**
     * Copies the stream into a byte array in 4 KB reads; read returns -1 at the end, which stops
     * the loop.
     */
    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        return out.toByteArray();
    }

    @Test
    public void aFriendTagMadeForVisibility() throws Exception {
        HomeActivity home = openMoments("13800000002");                  // 李娜, friends 张伟 and 王芳
        tapText("发布");
        tap(home, R.id.ll_visibility);
        waitForText(home, "部分可见");
        tapText("部分可见");
        tapText("＋ 新建标签");
        waitForText(home, "添加成员");
        tapText("添加成员");
        tapText("王芳");
        tapText("保存");
        waitForText(home, "王芳");
        type(home, R.id.et_tab_name, "室友");                            // the list (and the name field) is new now
        tapText("保存");
        // texts joins every shown text with " | ", so the expected string asks for the tag name
        // shown right before its member.
        waitForText(home, "权限设置 | ");
        waitForText(home, "室友 | 王芳");
        JSONArray tags = server(net().searchAlbumAuthGroup(asMe())).getJSONArray("data");
        // The new tag is taken to be the last in the server's list, with the ticked friend as its
        // one member.
        assertEquals("室友", tags.getJSONObject(tags.length() - 1).getString("snsAuthGroupName"));
        assertEquals("10003", tags.getJSONObject(tags.length() - 1).getJSONArray("members").getJSONObject(0).getString("friendId"));
    }

    @Test
    public void aTickedTagDeletedLeavesTheNextTagUnticked() throws Exception {
        HomeActivity home = openMoments("13800000002");                  // 李娜, friends 张伟 and 王芳
        server(net().createAlbumAuthGroup(asMe("name", "跑友", "groupMembers", Arrays.asList("10001"))));
        server(net().createAlbumAuthGroup(asMe("name", "饭友", "groupMembers", Arrays.asList("10003"))));
        tapText("发布");
        tap(home, R.id.ll_visibility);
        waitForText(home, "部分可见");
        tapText("部分可见");
        tapText("跑友");
        assertTrue(ticked(home, "跑友"));
        // The tag row's swipe-layout delete button is tapped directly, without a swipe.
        tap(row((ViewGroup) view(home, R.id.recycler_view), "跑友").findViewById(R.id.id_sns_swipe_layout_delete));
        waitFor("the list without the tag", () -> !texts(home).contains("跑友") && texts(home).contains("饭友"));
        assertFalse("饭友, never ticked, shows ticked", ticked(home, "饭友"));
    }

    private static boolean ticked(HomeActivity home, String tag) {
        ImageView tick = (ImageView) row((ViewGroup) view(home, R.id.recycler_view), tag)
                .findViewById(R.id.iv_choose_tab);
        // Drawables from the same resource share one ConstantState, so equality here means the row
        // shows the checked image.
        return home.getDrawable(R.drawable.expand_checked).getConstantState() == tick.getDrawable().getConstantState();
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")                              // room for both posts
    public void theOwnAlbumListsNewestFirstAndOnePostIsLikedAndDeletedOnItsOwnScreen() throws Exception {
        HomeActivity home = logIn("13800000004", "123456");
        server(net().createAlbum(asMe("words", "昨天的晚饭", "hasAuth", 2)));
        // createAlbum returns the new post's id in data, which is used to fetch the post back
        // later.
        String id = server(net().createAlbum(asMe("words", "一个人的晨跑", "hasAuth", 2))).getString("data");
        openTab(home, 3);
        tap(home, R.id.id_helper_photo_album);
        waitForText(home, "昨天的晚饭");
        // (?s) lets the dot match line ends, so the regex only asks that the newer post's text
        // come before the older one's.
        assertTrue(texts(home), texts(home).matches("(?s).*一个人的晨跑.*昨天的晚饭.*"));     // the newest first
        tapText("一个人的晨跑");
        waitForText(home, "详情");
        tapText("赞");
        waitForText(home, "取消");
        Map<String, Object> one = asMe("id", id);
        assertEquals(1, DatasUtil.createSingleCircleData(server(net().getAlbumsId(one))).get(0).getFavorters().size());
        tapText("删除");
        waitFor("the album without the post", () -> texts(home).contains("相册") && !texts(home).contains("一个人的晨跑"));
        // Fetching a deleted post answers with type "error".
        assertEquals("error", server(net().getAlbumsId(one)).getString("type"));
    }
}
