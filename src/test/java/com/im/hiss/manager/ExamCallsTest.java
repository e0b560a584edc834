package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;

import com.im.hiss.TestBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sports-test calls through HissNetworkInterface against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExamCallsTest {

    @Test
    public void historyDetailAndTestUnderWayOfTheLoggedInStudent() throws Exception {
        TestBackend.ensureStarted();
        HissNetworkInterface net = HissNetworkInterface.getInstance();
        String token = login("13800000001", "123456").getString("token");

        JSONArray all = call(net.getAllExam(map("studentId", "10001", "token", token))).getJSONArray("data");
        assertEquals(2, all.length());
        JSONObject first = all.getJSONObject(0);
        assertEquals("e101", first.getString("id"));
        assertEquals(83.5, first.getDouble("totalScore"), 0.01);
        assertEquals("2", first.getString("level"));
        assertEquals("error", call(net.getAllExam(map("studentId", "10001", "token", "bad"))).getString("type"));

        JSONObject detail = call(net.getExamDetail(map("examId", "e102", "studentId", "10001", "token", token)))
                .getJSONObject("data");
        JSONObject bmi = detail.getJSONObject("score_BMI");
        assertEquals(80, bmi.getDouble("score"), 0);  // 74.5 kg at 1.76 m: BMI 24.1, overweight
        assertEquals("1", bmi.getString("level"));
        assertEquals(6, detail.getJSONArray("simpleScoreItems").length());
        assertEquals("error", call(net.getExamDetail(map("examId", "e201", "studentId", "10001", "token", token)))
                .getString("type"));
        assertEquals("e102", call(net.examDetail(map("studentId", "10001", "totalScoreId", "e102", "token", token)))
                .getJSONArray("data").getJSONObject(0).getString("id"));

        JSONArray now = call(net.getTestScore(map("studentId", "10001", "token", token))).getJSONArray("data");
        assertEquals(4, now.length());
        assertEquals("01", now.getJSONObject(0).getString("code"));
    }
}
