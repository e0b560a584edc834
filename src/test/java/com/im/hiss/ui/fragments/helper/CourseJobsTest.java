/*
 * Robolectric tests that drive the course table of the helper tab from the screen and check each
 * result both on screen and through direct server queries. openTable sets the shared field home,
 * which onServer, shows, waitForWeek and chooseTermAndWeek all read, so every test calls it first.
 * onServer reads the year, term and week shown on screen and fetches that week from the server.
 * chooseTermAndWeek and waitForWeek change the displayed term and week, then wait until the header
 * shows that week's Monday. The reminder test inspects the scheduled alarm and the posted
 * notification through Robolectric shadows.
 */
package com.im.hiss.ui.fragments.helper;

import static com.im.hiss.ui.JobSteps.*;
import static com.im.hiss.ui.UiDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.im.hiss.ui.HomeActivity;
import com.im.hiss.ui.R;
import com.im.hiss.util.TimeUtils;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The course table jobs of the helper tab, driven from the screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    /**
     * Assigned only in openTable; the helpers below read it, so they must run after it.
     */
    private HomeActivity home;

    private void openTable() {
        home = logIn("13800000001", "123456");
        openTab(home, 3);
        tap(home, R.id.id_helper_curriculum_schedule);
        // year_term stays empty until the table has loaded its current week, and onServer parses
        // this text.
        waitFor("the current week", () -> !text(home, R.id.year_term).isEmpty());
        waitForLoading(home);
    }

    /** The course of this name in the week the table shows, as the server holds it (null: none). */
    private JSONObject onServer(String name) throws Exception {
        // Splitting "2016-2017学年 第2学期" on "学年 第" gives "2016-2017" and "2学期"; removing 学期 below
        // leaves the term "2".
        String[] yearTerm = text(home, R.id.year_term).split("学年 第");
        // Stripping every non-digit from the weeks text turns "第3周" into "3".
        JSONArray week = server(net().getStudentCourse(asMe("courseYear", yearTerm[0], "term", yearTerm[1].replace("学期", ""),
                "weeksName", text(home, R.id.weeks).replaceAll("\\D", ""), "universityId", "1"))).getJSONArray("data");
        // Returns the first course whose name matches exactly, or null if there is none; the
        // delete test relies on that null.
        for (int i = 0; i < week.length(); i++) {
            if (name.equals(week.getJSONObject(i).getString("courseName"))) return week.getJSONObject(i);
        }
        return null;
    }

    /**
     * Works like the condition of the same name in the activity list tests, but reads the shared
     * home field.
     */
    private Callable<Boolean> shows(final String text, final boolean yes) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return texts(home).contains(text) == yes;
            }
        };
    }

    @Test
    public void theTableShowsTheChosenWeeksCoursesAndAClassCoursesClassmates() throws Exception {
        openTable();
        tap(home, R.id.iv_title);
        pick("第3周");
        waitForLoading(home);                 // a week picked while another loads may show the older answer
        waitForText(home, "体育@东区体育馆");
        assertEquals("第3周", text(home, R.id.weeks));
        // The row text for this class course ends with " | ", so the assertion needs the full
        // string.
        assertTrue(texts(home).contains("高等数学@教学楼A101 | "));
        tap(home, R.id.iv_title);
        pick("第4周");
        waitForLoading(home);
        waitFor("week 4 without 体育", shows("体育@", false));
        assertEquals("第4周", text(home, R.id.weeks));
        assertTrue(texts(home).contains("大学英语@教学楼B203"));

        // a class course shows its teacher and its class; 查看学生 lists the classmates
        tapText("高等数学@教学楼A101");
        // The course detail has loaded once it shows both the classmate count and the name.
        waitFor("the course", () -> texts(home).contains("同学(3)") && texts(home).contains("刘明"));
        tap(home, R.id.check_student);
        waitForText(home, "李娜");
    }

    @Test
    public void addCheckEditAndDeleteAnOwnCourse() throws Exception {
        openTable();
        tap(home, R.id.iv_right);
        tapText("添加课程");
        type(home, R.id.et_course_name, "书法");
        type(home, R.id.et_teacher_name, "周老师");
        type(home, R.id.et_class_name, "艺术楼");
        tap(home, R.id.ll_choose_week);
        // Selects every week from 1 to 20; the detail screen later shows this as "1-20周 (全选)".
        pick("全选", "1", "到20");
        tap(home, R.id.ll_choose_lesson);
        pick("周二", "7", "到8");
        // The lesson picker writes the chosen day and lesson range into tv_choose_pitch before
        // saving.
        assertEquals("周二 7-8节", text(home, R.id.tv_choose_pitch));
        tapText("保存");
        waitForText(home, "书法@艺术楼");
        // The server id is kept so the course can still be looked up by id after it leaves the
        // table.
        String id = onServer("书法").getString("studentTimeTableId");
        // The server stores the first chosen lesson, 7, as startSortNum.
        assertEquals("7", onServer("书法").getString("startSortNum"));

        tapText("书法@艺术楼");
        waitForText(home, "周二7-8节");
        assertEquals("1-20周 (全选)", text(home, R.id.tv_week));
        assertEquals("周老师", text(home, R.id.tv_teachername));

        tap(home, R.id.edit_course_info);
        type(home, R.id.et_class_location, "艺术楼201");
        tapText("保存");
        waitForToast("保存成功");
        // Reading the course back by id confirms that the edit reached the server and is not only
        // shown on screen.
        assertEquals("艺术楼201", server(net().searchCourseByDateOfDay(asMe("courseType", "1", "scheduleId", id)))
                .getJSONObject("data").getString("classLocation"));
        // The screen one step back must already show the new location.
        home.onBackPressed();
        waitForText(home, "艺术楼201");

        tap(home, R.id.delete_class);
        tapText("确定");
        waitForToast("删除课程成功");
        waitFor("the table without 书法", shows("书法@", false));
        assertNull(onServer("书法"));
        // After the delete, a lookup by the same id answers with type "error".
        assertEquals("error", server(net().searchCourseByDateOfDay(asMe("courseType", "1", "scheduleId", id))).getString("type"));
    }

    /** Waits until the table shows the days of this week, as the server dates them. */
    private void waitForWeek(String year, String term, int week) throws Exception {
        // The server's first weekDays entry is the Monday of that week, and its weekDate is read
        // as year-month-day.
        String monday = server(net().getWeeksDateByYearTerm(asMe("universityId", "1", "courseStatus", "1",
                "courseYear", year, "term", term, "weeksName", "" + week))).getJSONObject("data")
                .getJSONArray("weekDays").getJSONObject(0).getString("weekDate");
        // Characters 5 and 6 of weekDate give the month and the characters from 8 give the day,
        // which form the header "<month>月 | 星期一 | <day>号".
        waitForText(home, monday.substring(5, 7) + "月 | 星期一 | " + monday.substring(8) + "号");
    }

    /** Opens the table's settings and chooses a term (year, term) and a week. */
    private void chooseTermAndWeek(String year, String term, String week) {
        tap(home, R.id.iv_right);
        tapText("设置");
        // The settings screen loads before its term picker can be used.
        waitForLoading(home);
        tap(home, R.id.choose_term);
        pick(year, term);
        // Choosing a term reloads the weeks list, so the week picker waits for that load.
        waitForLoading(home);
        tap(home, R.id.choose_week);
        pick(week);
        tapText("保存");
    }

    @Test
    public void termAndWeekSettingsChangeTheTable() throws Exception {
        openTable();
        chooseTermAndWeek("2016-2017", "2", "3");
        waitForWeek("2016-2017", "2", 3);
        assertEquals("第3周", text(home, R.id.weeks));
        assertEquals("2016-2017学年 第2学期", text(home, R.id.year_term));
        assertTrue(texts(home).contains("体育@东区体育馆"));
    }

    @Test
    public void setACoursesTimeAndItsReminder() throws Exception {
        openTable();
        JSONArray years = server(net().getTermByUniversity("1")).getJSONArray("data");
        // the last year listed is the coming one: its term 2's week 20 lies ahead whatever the date
        String year = years.getJSONObject(years.length() - 1).getString("year");
        // Both courses are created on the server with weekDetail 7 across weeks 1-20 of term 2,
        // one at lessons 11-12 and one at lessons 1-2; each call must answer "success".
        assertEquals("success", server(net().setStudentCourse(asMe("courseName", "夜读", "teacherName", "自己",
                "classLocation", "图书馆", "year", year, "semesterMark", "2", "startWeek", "1", "endWeek", "20",
                "weekType", "0", "weekDetail", "7", "startLesson", "11", "endLesson", "12"))).getString("type"));
        assertEquals("success", server(net().setStudentCourse(asMe("courseName", "晨读", "teacherName", "自己",
                "classLocation", "图书馆", "year", year, "semesterMark", "2", "startWeek", "1", "endWeek", "20",
                "weekType", "0", "weekDetail", "7", "startLesson", "1", "endLesson", "2"))).getString("type"));
        chooseTermAndWeek(year, "2", "20");
        waitForWeek(year, "2", 20);
        String id = onServer("夜读").getString("studentTimeTableId");
        tapText("夜读@图书馆");
        waitForText(home, "未设定");
        tap(home, R.id.set_time);
        pick("21:00", "21:40");
        waitForToast("时间设定成功");
        JSONObject course = server(net().searchCourseByDateOfDay(asMe("courseType", "1", "scheduleId", id))).getJSONObject("data");
        assertEquals("21:00-21:40", course.getString("startTimeStr") + "-" + course.getString("endTimeStr"));
        assertEquals("21:00-21:40", text(home, R.id.tv_set_time_result));

        // The course's start on its class date at 21:00, which the alarm check below uses.
        long start = TimeUtils.timeStrToSecond(onServer("夜读").getString("classDate") + " 21:00:00");
        tapText("提醒");
        tap(home, R.id.switch_button);
        assertEquals("已开启", text(home, R.id.tv_state));
        tap(home, R.id.ll_set_time);
        pick("课前10分钟");
        assertEquals("课前10分钟", text(home, R.id.tv_set_time_result));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals("夜读   21:00", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
        // The alarm's delay from now is its trigger time minus elapsedRealtime. It must equal the
        // course start minus 10 minutes (600000 ms) minus the current time, within 60000 ms.
        assertEquals(start - 600000 - System.currentTimeMillis(), alarm.getTriggerAtMs() - SystemClock.elapsedRealtime(), 60000);
        alarm.operation.send();                                            // what the system does when the alarm goes off
        // Runs the queued work so the fired intent is handled and the notification is posted
        // before it is read.
        idle();
        Notification shown = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("课程提醒", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("夜读   21:00", shown.extras.getString(Notification.EXTRA_TEXT));

        // a reminder for another course: the alarm now tells of that one
        home.onBackPressed();
        home.onBackPressed();
        tapText("晨读@图书馆");
        waitForText(home, "未设定");
        tap(home, R.id.set_time);
        pick("07:00", "07:40");
        waitForToast("时间设定成功");
        tapText("提醒");
        tap(home, R.id.switch_button);
        tap(home, R.id.ll_set_time);
        pick("课前10分钟");
        // After the second reminder is set, the next scheduled alarm carries the 晨读 message
        // instead of the 夜读 one.
        alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals("晨读   07:00", shadowOf(alarm.operation).getSavedIntent().getStringExtra("message"));
    }
}
