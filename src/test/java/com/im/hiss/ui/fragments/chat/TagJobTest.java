/*
 * Creates an album-permission tag from the phone book's tag management screen and then deletes it.
 * Saving with no name, and then with no member, must each raise its own toast; only after a friend
 * is ticked does the save go through. The server's tag list is then checked for exactly one
 * member. Finally, the row's delete button must remove the tag from both the screen and the
 * server.
 */
package com.im.hiss.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.base.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Album-permission tags in the phone book: make one with a friend in it, then delete it. */
@RunWith(RobolectricTestRunner.class)
public class TagJobTest {

    /**
     * Scans the logged-in student's tags for an exact name and returns the first match, or null
     * once the tag is deleted.
     */
    private static JSONObject serverTag(String name) throws Exception {
        JSONArray tags = JobSteps.server(JobSteps.net().searchAlbumAuthGroup(JobSteps.map("studentId", "10001",
                "token", BaseApplication.getToken()))).getJSONArray("data");
        for (int i = 0; i < tags.length(); i++) {
            if (name.equals(tags.getJSONObject(i).getString("snsAuthGroupName"))) {
                return tags.getJSONObject(i);
            }
        }
        return null;
    }

    @Test
    public void aTagIsMadeWithAFriendAndDeleted() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        JobSteps.openTab(home, 2);
        JobSteps.tapText("通讯录");
        UiDriver.tap(home, R.id.id_phone_book_tag_management_lo);
        UiDriver.settle();
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_image));
        UiDriver.settle();
        // The save runs before any name is typed, to raise the empty-name toast.
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_text));
        assertEquals("请输入标签名", ShadowToast.getTextOfLatestToast());
        UiDriver.type(home, R.id.id_chat_tag_management_name, "球友");
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_text));
        assertEquals("标签内至少包含一名成员", ShadowToast.getTextOfLatestToast());
        JobSteps.tapText("李娜");
        UiDriver.tap(UiDriver.view(home, R.id.multilib_title_option_text));

        PhoneBookTagManagementFragment tags = UiDriver.topFragment(home, PhoneBookTagManagementFragment.class);
        View row = JobSteps.row(tags.tagGroupsListView, "球友");
        JSONObject tag = serverTag("球友");
        assertEquals(1, tag.getJSONArray("members").length());
        assertEquals("李娜", tag.getJSONArray("members").getJSONObject(0).getString("realName"));

        UiDriver.tap(row.findViewById(R.id.id_tag_management_delete));
        // The row's removal is polled rather than expected at once after the tap, and only then is
        // the server checked.
        UiDriver.waitFor("the tag gone", () -> !UiDriver.texts(home).contains("球友"));
        assertNull(serverTag("球友"));
    }
}
