package com.im.hiss.manager;

import static com.im.hiss.manager.HissNetworkInterfaceTest.call;
import static com.im.hiss.manager.HissNetworkInterfaceTest.login;
import static com.im.hiss.manager.HissNetworkInterfaceTest.map;
import static org.junit.Assert.assertEquals;

import com.im.hiss.TestBackend;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile edit of the More tab: what editStudentInfo saves comes back from getStudent. */
@RunWith(RobolectricTestRunner.class)
public class ProfileCallsTest {

    @Test
    public void editedProfileIsWhatGetStudentAnswers() throws Exception {
        TestBackend.ensureStarted();
        HissNetworkInterface net = HissNetworkInterface.getInstance();
        String token = login("13800000004", "123456").getString("token");

        JSONObject reply = call(net.editStudentInfo(map("memberId", "10004", "token", token, "introduction", "天天向上",
                "hometown", "杭州", "interest", "羽毛球", "aboutSelf", "", "headUrl", "http://h/1.jpg", "backgroundUrl", "")));
        assertEquals("success", reply.getString("type"));
        JSONObject s = call(net.getStudent(map("memberId", "10004", "token", token))).getJSONObject("data");
        assertEquals("天天向上", s.getString("introduction"));
        assertEquals("杭州", s.getString("hometown"));
        assertEquals("", s.getString("aboutSelf"));
        assertEquals("羽毛球", s.getJSONObject("stuInterest").getString("interest"));
        assertEquals("http://h/1.jpg", new JSONObject(s.getString("stuImage")).getString("headUrl"));

        assertEquals("error", call(net.editStudentInfo(map("memberId", "10004", "token", "bad", "hometown", "x")))
                .getString("type"));
    }
}
