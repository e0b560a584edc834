/*
 * Robolectric tests that log in as a seeded student, open the tab at index 3 and check its
 * activity lists: the collection list with its type filter, and the three pages of activities
 * about the user. Server data that a test depends on is posted through server(net()...) before the
 * tab opens, so each list shows it on first load. The Callables from shows and page are polled by
 * waitFor until the screen settles. rowsAfterPullUp counts the data rows a list holds once a
 * load-more request has answered.
 */
package com.im.hiss.ui.fragments.helper;

import static com.im.hiss.ui.JobSteps.*;
import static com.im.hiss.ui.UiDriver.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The helper tab's activity lists (collection, activities about me) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsJobsTest {

    /**
     * The condition turns true once the text's presence on screen matches yes, so passing false
     * waits for a row to disappear.
     */
    private Callable<Boolean> shows(final HomeActivity home, final String text, final boolean yes) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return texts(home).contains(text) == yes;
            }
        };
    }

    /**
     * Unlike shows, this searches only the texts that pageTexts reads from the pager R.id.vp.
     */
    private Callable<Boolean> page(final HomeActivity home, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return pageTexts(home, R.id.vp).contains(text);
            }
        };
    }

    /** Pulls the list up, as a user asking for the next page, and waits for its answer. */
    private static int rowsAfterPullUp(HomeActivity home, PullToRefreshListView list) {
        // Clears earlier toasts so that waitForToast can only see the one this pull produces.
        ShadowToast.reset();
        // PULL_FROM_END sets the load-more direction before setRefreshing starts the request.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setRefreshing();
        // The already-last-page toast shows the request has answered, so the rows are counted only
        // after it.
        waitForToast(home.getString(R.string.str_fun_already_last_page));
        ListView rows = list.getRefreshableView();
        // The adapter count includes the list's header and footer views; with 3 adapter items, one
        // header and one footer, this returns 1 data row.
        return rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount();
    }

    @Test
    public void collectedActivitiesByTypeOpenTheirDetail() throws Exception {
        final HomeActivity home = logIn("13800000003", "123456");
        for (String id : new String[]{"40002", "40003"}) {
            // Both activities are collected on the server before the tab opens, so the collection
            // list loads them on its first show.
            server(net().joinActCollection(asMe("subjectId", id)));
        }
        openTab(home, 3);
        tap(home, R.id.id_helper_activity_collection);
        waitForText(home, "晨跑打卡");
        assertTrue(texts(home).contains("找羽毛球搭档"));
        // This activity was not collected and must not be listed.
        assertFalse(texts(home).contains("足球联赛"));

        tap(home, R.id.id_spinner_activity_type);
        choose("好友招募");
        // The morning-run row leaving shows that choosing 好友招募 filtered out the other types.
        waitFor("only the friend recruit", shows(home, "晨跑打卡", false));
        tapText("找羽毛球搭档");
        waitForText(home, "周末一起打羽毛球");
    }

    @Test
    public void aTypeWithNothingCollectedClearsTheShownRows() throws Exception {
        final HomeActivity home = logIn("13800000002", "123456");       // 李娜 collected the 活动招募 周三篮球友谊赛
        openTab(home, 3);
        tap(home, R.id.id_helper_activity_collection);
        waitForText(home, "周三篮球友谊赛");

        tap(home, R.id.id_spinner_activity_type);
        choose("好友招募");                                               // none of these collected
        waitFor("the old row gone", shows(home, "周三篮球友谊赛", false));
        // Takes the fragment's own ListView so its row count can be checked directly.
        ListView list = topFragment(home, ActivityCollectionFragment.class).pullToRefreshListView.getRefreshableView();
        // A forced measure and layout makes the ListView lay out its rows against the adapter's
        // current count.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);                                     // lays out without an inconsistency error
        assertEquals(0, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void activitiesIStartedJoinedAndCommented() throws Exception {
        final HomeActivity home = logIn("13800000003", "123456");
        // Posts a feed entry from this student on activity 45001 whose content is what the 我评论的
        // page must later show.
        server(net().feed(asMe("fromId", asMe().get("studentId"), "albumId", "45001", "eventType", "2", "toId", "0",
                "dataContent", "赢得漂亮")));
        openTab(home, 3);
        tap(home, R.id.id_helper_about_me);
        waitFor("my own activity", page(home, "找羽毛球搭档"));
        assertFalse(pageTexts(home, R.id.vp).contains("周三篮球友谊赛"));
        // After paging past the end, the first page holds exactly one row, the activity this user
        // started.
        assertEquals(1, rowsAfterPullUp(home, topFragment(home, ActivityOfMinePart1Fragment.class).pullToRefreshListView));
        tapText("我参与的");
        waitFor("the one I joined", page(home, "周三篮球友谊赛"));
        assertEquals(1, rowsAfterPullUp(home, topFragment(home, ActivityOfMinePart2Fragment.class).pullToRefreshListView));
        assertFalse(pageTexts(home, R.id.vp).contains("找羽毛球搭档"));
        tapText("我评论的");
        waitFor("my comment", page(home, "赢得漂亮"));
    }
}
