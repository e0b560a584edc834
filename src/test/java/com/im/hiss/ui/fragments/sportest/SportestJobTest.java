package com.im.hiss.ui.fragments.sportest;

import static com.im.hiss.ui.UiDriver.texts;
import static com.im.hiss.ui.UiDriver.view;
import static com.im.hiss.ui.UiDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.RadarChart;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.JobSteps;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The sports tab as a user opens it: the test history (pulled to reload), then one test's detail with
 * its items and its radar chart.
 */
@RunWith(RobolectricTestRunner.class)
public class SportestJobTest {

    @Test
    public void historyListsTheStudentsTestsAndATapShowsOnesDetail() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000001", "123456");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) view(home, R.id.id_tl_1)).getChildAt(0);
        UiDriver.tap(tabs.getChildAt(1));
        waitFor("the test history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home).contains("2016-10") && texts(home).contains("2017-10");
            }
        });
        ListView history = (ListView) view(home, R.id.id_total_score_list_view);
        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor("the test's detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(home).contains("83.5");
            }
        });
        // the BMI row first (68 kg at 1.76 m: normal), then the six items of the test
        ListView items = (ListView) view(home, R.id.id_total_score_list_view);
        assertTrue(texts(home), texts(home).contains("正常") && items.getAdapter().getCount() == 7);
    }

    /** A drag down the view, as a finger pulls it. */
    private static void pullDown(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 610; y += 50) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, x, 610, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullingTheHistoryReloadsItAndTheDetailDrawsItsRadarChart() throws Exception {
        final HomeActivity home = UiDriver.logIn("13800000002", "123456");
        JobSteps.openTab(home, 1);
        final ListView history = (ListView) view(home, R.id.id_total_score_list_view);
        waitFor("the test history", () -> history.getCount() == 2);
        final android.view.View pull = view(home, R.id.id_sport_pull_to_refresh);
        pullDown(pull);
        assertTrue("the spinner turns", ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        waitFor("the reloaded history", () -> !ReflectionHelpers.<Boolean>getField(pull, "mRefreshing"));
        assertEquals(JobSteps.server(JobSteps.net().getAllExam(JobSteps.asMe())).getJSONArray("data").length(), history.getCount());

        history.performItemClick(history.getChildAt(0), 0, 0);
        waitFor("the test's detail", () -> texts(home).contains("体重指数"));
        RadarChart chart = (RadarChart) view(home, R.id.id_main_radar_chart);
        UiDriver.pass(1500);                                               // the chart's opening animation
        Bitmap shot = BitmapFactory.decodeFile(UiDriver.screenshot(home, "sport-detail").getPath());
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int centre = shot.getPixel(at[0] + chart.getWidth() / 2, at[1] + chart.getHeight() / 2);
        assertNotEquals("the values' polygon covers the centre", Color.rgb(60, 65, 82), centre);
        long t = android.os.SystemClock.uptimeMillis();                    // a tap on the top spoke: its value
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, chart.getWidth() / 2f, 5, 0));
        chart.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, chart.getWidth() / 2f, 5, 0));
        UiDriver.screenshot(home, "sport-detail-marker");
        assertEquals(Math.round(chart.getData().getDataSets().get(0).getEntryForIndex(0).getY()) + "分",
                ((TextView) chart.getMarker().findViewById(R.id.tvContent)).getText().toString());
    }
}
