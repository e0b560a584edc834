/*
 * Drives the sports tab under Robolectric. Each test logs in, opens tab 1, waits for the history
 * list, taps its first row and waits for that test's detail. Both tests use pullDown, a synthetic
 * finger drag on the pull-to-refresh view. They then read that view's private mRefreshing flag
 * through reflection, to see that a reload starts during the drag and later ends. The second test
 * also checks the reloaded row count against the server's own exam list for the same account.
 */
package com.im.hiss.ui.fragments.sportest;

import static com.im.hiss.ui.UiDriver.texts;
import static com.im.hiss.ui.UiDriver.view;
import static com.im.hiss.ui.UiDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sports tab as a user opens it: the test history (pulled to reload), then one test's detail with
 * its items.
 */
@RunWith(RobolectricTestRunner.class)
public class SportestJobTest {

    @Test
    public void historyListsTheStudentsTestsAndATapShowsOnesDetail() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        JobSteps.openTab(home, 1);
        waitFor("the test history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // texts(home) is read again on each poll, so the wait ends only once both test
                // months are on screen together.
                return texts(home).contains("2016-10") && texts(home).contains("2017-10");
            }
        });
        ListView history = (ListView) view(home, R.id.id_total_score_list_view);
        // performItemClick runs the list's item-click path for position 0, as a tap on the first
        // row would.
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor("the test's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home).contains("83.5");
            }
        });
        // the BMI row first (68 kg at 1.76 m: normal), then the six items of the test
        ListView items = (ListView) view(home, R.id.id_total_score_list_view);
        // The detail is looked up under the same list id as the history, and it must hold seven
        // rows: the BMI row (68 / 1.76² ≈ 21.9) plus six items.
        assertTrue(texts(home), texts(home).contains("正常") && items.getAdapter().getCount() == 7);

        // pulling the detail down reloads the same test's items
        final android.view.View pull = view(home, R.id.id_sport_pull_to_refresh);
        pullDown(pull);
        // This is checked straight after the drag, before any waiting, so the touch events
        // themselves must set the refresh flag.
        assertTrue("the spinner turns", ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        // The flag clearing marks the end of the reload, after which the detail must still show
        // seven rows.
        waitFor("the reloaded detail", () -> !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        assertEquals(texts(home), 7, items.getAdapter().getCount());
    }

    /** A drag down the view, as a finger pulls it. */
    private static void pullDown(android.view.View v) {
        // All events share the down time t, and each move's event time is t + y. The finger goes
        // down at y = 10 and moves in twelve 50-pixel steps from 60 to 610. It lifts at 610 after
        // 700 ms, at the view's horizontal centre.
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 610, 0));
    }

    @Test
    public void pullingTheHistoryReloadsItAndATapOpensTheDetail() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000002", "123456");
        JobSteps.openTab(home, 1);
        final ListView history = (ListView) view(home, R.id.id_total_score_list_view);
        // This account's history is expected to hold exactly two tests before the pull.
        waitFor("the test history", () -> history.getCount() == 2);
        final android.view.View pull = view(home, R.id.id_sport_pull_to_refresh);
        pullDown(pull);
        assertTrue("the spinner turns", ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        waitFor("the reloaded history", () -> !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        // After the reload, the row count must equal the length of the "data" array that the
        // server returns when getAllExam is called directly.
        assertEquals(JobSteps.server(JobSteps.net().getAllExam(JobSteps.asMe())).getJSONArray("data").length(), history.getCount());

        history.performItemClick(history.getChildAt(0), 0, 0);
        // The detail is recognised by its BMI label rather than by a score.
        waitFor("the test's detail", () -> texts(home).contains("体重指数"));
    }
}
