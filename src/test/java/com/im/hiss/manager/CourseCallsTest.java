package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.im.hiss.TestBackend;
import com.im.hiss.httpbean.GetTeacherCourseRS;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course table calls through HissNetworkInterface against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CourseCallsTest {

    private HissNetworkInterface net;

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        net = HissNetworkInterface.getInstance();
    }

    private Map<String, String> week(String name) {
        Map<String, String> m = new HashMap<>();
        m.put("courseYear", "2017-2018");
        m.put("term", "1");
        m.put("weeksName", name);
        m.put("studentId", "10001");
        m.put("universityId", "1");
        return m;
    }

    private Map<String, GetTeacherCourseRS.DataBean> table(String weekName) {
        GetTeacherCourseRS rs = new Gson().fromJson(call(net.getStudentCourse(week(weekName))).toString(), GetTeacherCourseRS.class);
        Map<String, GetTeacherCourseRS.DataBean> byName = new HashMap<>();
        for (GetTeacherCourseRS.DataBean b : rs.getData()) byName.put(b.getCourseName(), b);
        return byName;
    }

    @Test
    public void calendarWeeksAndTheWeeksTable() throws Exception {
        assertEquals("2016-2017", call(net.getTermByUniversity("1")).getJSONArray("data").getJSONObject(0).getString("year"));
        assertEquals("error", call(net.getTermByUniversity("99")).getString("type"));
        Map<String, String> m = week("3");
        m.put("courseStatus", "1");
        JSONObject w = call(net.getWeeksDateByYearTerm(m)).getJSONObject("data");
        assertEquals("2017-09-18", w.getJSONArray("weekDays").getJSONObject(0).getString("weekDate"));
        assertEquals(20, w.getJSONArray("teachingWeeklist").length());

        Map<String, GetTeacherCourseRS.DataBean> odd = table("3");
        assertEquals(3, odd.size());
        assertEquals("1,2", odd.get("高等数学").getSortNum());
        assertEquals("2017-09-18", odd.get("高等数学").getClassDate());
        assertEquals("2017-09-22 14:00:00", odd.get("体育").getStartTime());
        assertEquals(2, table("4").size());
    }

    @Test
    public void ownCoursesAreCheckedForClashesAndBelongToTheirOwner() throws Exception {
        String token = login("13800000001", "123456").getString("token");
        Map<String, Object> add = map("studentId", "10001", "token", token, "teacherName", "周老师", "courseName", "书法",
                "startWeek", "1", "endWeek", "10", "startLesson", "1", "endLesson", "2", "weekDetail", "1",
                "classLocation", "艺术楼", "weekType", "1", "semesterMark", "1", "year", "2017-2018");
        assertEquals("与其他课程冲突", call(net.setStudentCourse(add)).getString("message"));
        add.put("weekDetail", "2");
        String id = call(net.setStudentCourse(add)).getString("data");
        add.put("startLesson", "2");
        add.put("endLesson", "3");
        assertEquals("error", call(net.setStudentCourse(add)).getString("type"));
        add.put("id", id);
        add.put("startLesson", "7");
        add.put("endLesson", "8");
        assertEquals("success", call(net.setStudentCourse(add)).getString("type"));
        assertEquals("7", table("3").get("书法").getStartSortNum());
        assertNull(table("3").get("书法").getSortNum());
        assertNull(table("4").get("书法"));

        assertEquals("success", call(net.setStudentCourse(map("id", id, "studentId", "10001", "token", token,
                "startTimeStr", "19:00", "endTimeStr", "20:30"))).getString("type"));
        JSONObject own = call(net.searchCourseByDateOfDay(map("courseType", "1", "scheduleId", id))).getJSONObject("data");
        assertEquals("19:00", own.getString("startTimeStr"));
        assertEquals("7", own.getString("startLesson"));
        JSONObject school = call(net.searchCourseByDateOfDay(map("courseType", "0", "scheduleId", "50001"))).getJSONObject("data");
        assertEquals("高等数学", school.getJSONArray("teacherCourseDetail").getJSONObject(0).getString("courseName"));
        assertEquals(school.getJSONArray("studentList").length(), school.getInt("studentListSize"));

        String li = login("13800000002", "123456").getString("token");
        assertEquals("error", call(net.deleteStudentCourse(map("id", id, "studentId", "10002", "token", li))).getString("type"));
        assertEquals("success", call(net.deleteStudentCourse(map("id", id, "studentId", "10001", "token", token))).getString("type"));
        assertNull(table("3").get("书法"));
    }
    private static boolean has(JSONArray items, String funId) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (funId.equals(items.getJSONObject(i).getString("funId"))) return true;
        }
        return false;
    }

    @Test
    public void helperMenuListsCollectedCreatedAndEnrolledActivities() throws Exception {
        String wang = login("13800000003", "123456").getString("token");   // 10003: created 40003, enrolled in 40001
        call(net.joinActCollection(map("studentId", "10003", "token", wang, "subjectId", "40002")));
        Map<String, Object> params = map("studentId", "10003");
        assertTrue(has(call(net.searchStoreActivity(map("page", 1, "rows", 10, "params", params))).getJSONArray("data"), "40002"));
        params.put("type", "1");
        assertFalse(has(call(net.searchStoreActivity(map("page", 1, "rows", 10, "params", params))).getJSONArray("data"), "40002"));
        JSONArray created = call(net.searchActivityWithMe(map("memberId", "10003", "type", "1"))).getJSONArray("data");
        JSONArray enrolled = call(net.searchActivityWithMe(map("memberId", "10003"))).getJSONArray("data");
        assertTrue(has(created, "40003") && !has(created, "40001"));
        assertTrue(has(enrolled, "40001") && !has(enrolled, "40003"));
    }
}
