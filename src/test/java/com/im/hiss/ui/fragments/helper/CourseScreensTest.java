package com.im.hiss.ui.fragments.helper;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.evlario.www.multilib.utils.HissSpManager;

import com.im.hiss.TestBackend;
import com.im.hiss.manager.HissNetworkInterface;
import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.ui.UiDriver;
import com.im.hiss.ui.base.BaseApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The course table as a user opens it from the helper menu: this week's class courses. */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static TextView find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void courseTableShowsTheWeeksClassCoursesAndTheirClassmates() throws Exception {
        TestBackend.ensureStarted();
        Map<String, Object> m = new HashMap<>();
        m.put("loginName", "13800000001");
        m.put("password", "123456");
        JSONObject d = HissNetworkInterface.getInstance().login(m).toBlocking().single().getJSONObject("data");
        for (String[] kv : new String[][]{{"KEY_MEMBER_ID", d.getString("id")}, {"KEY_TOKEN", d.getString("token")},
                {"UNIVERSITY_ID", d.getString("universityId")}}) {
            HissSpManager.setStringValue(BaseApplication.con, "HISS_SPORTS_TEST_SETTINGS", kv[0], kv[1]);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MomentsScreensTest.openHelperEntry(home, R.id.id_helper_curriculum_schedule);
        CourseTableFragment table = (CourseTableFragment) home.getSupportFragmentManager().findFragmentByTag("CourseTableFragment");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 200 && shown.indexOf("高等数学@教学楼A101") < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            shown.setLength(0);
            texts(table.getView(), shown);
        }
        assertTrue(shown.toString(), shown.indexOf("高等数学@教学楼A101") >= 0 && shown.indexOf("学年 第") >= 0);

        // a class course shows its teacher and classmates
        ((View) find(table.getView(), "高等数学@教学楼A101").getParent()).performClick();
        UiDriver.waitFor("the course", () -> UiDriver.texts(home).contains("同学(3)") && UiDriver.texts(home).contains("刘明"));
        UiDriver.tap(home, R.id.check_student);
        UiDriver.waitFor("classmates", () -> UiDriver.texts(home).contains("李娜"));
    }
}
