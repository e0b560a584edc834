package com.im.hiss.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.im.hiss.TestBackend;

import cn.com.evlario.www.multilib.oss.manager.OssPicsUploadThread;
import cn.com.evlario.www.sharephoto.util.ImageItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Account and registration calls and the upload, through HissNetworkInterface against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HissNetworkInterfaceTest {

    private HissNetworkInterface net;

    @Before
    public void setUp() {
        TestBackend.ensureStarted();
        net = HissNetworkInterface.getInstance();
    }

    static JSONObject call(rx.Observable<JSONObject> o) {
        return o.toBlocking().single();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Logs a seeded student in; returns {id, token}. */
    static JSONObject login(String phone, String password) throws Exception {
        JSONObject r = call(HissNetworkInterface.getInstance().login(map("loginName", phone, "password", password,
                "phoneUuid", "u", "ipAddress", "WIFI", "sourceType", "android", "language", "zh")));
        assertEquals(r.toString(), "success", r.getString("type"));
        return r.getJSONObject("data");
    }

    @Test
    public void loginChecksPasswordAndALaterLoginKicksTheFirstOut() throws Exception {
        JSONObject bad = call(net.login(map("loginName", "13800000001", "password", "wrong")));
        assertEquals("error", bad.getString("type"));
        assertEquals("账号或密码错误", bad.getString("message"));

        JSONObject first = login("13800000001", "123456");
        assertEquals("10001", first.getString("id"));
        JSONObject me = call(net.getStudent(map("memberId", "10001", "token", first.getString("token"))));
        assertEquals("张伟", me.getJSONObject("data").getString("realName"));
        assertEquals("10001", new JSONObject(me.getJSONObject("data").getString("stuImage")).getString("studentId"));

        String second = login("13800000001", "123456").getString("token");
        JSONObject kicked = call(net.getFriends(map("studentId", "10001", "token", first.getString("token"))));
        assertEquals("1001", kicked.getString("code"));
        JSONObject friends = call(net.getFriends(map("studentId", "10001", "token", second)));
        assertEquals(2, friends.getJSONArray("data").length());
    }

    @Test
    public void registrationNeedsTheCardAndTheSmsCode() throws Exception {
        Map<String, Object> check = map("studentNo", "2015005", "universityId", "1", "tempPassword", "000000",
                "phoneNum", "13900000005");
        assertEquals("身份证后六位不正确", call(net.checkStudentAccount(check)).getString("message"));
        check.put("tempPassword", "051234");
        assertEquals("success", call(net.checkStudentAccount(check)).getString("type"));

        Map<String, Object> activate = map("studentNo", "2015005", "universityId", "1", "loginName", "13900000005");
        assertEquals("error", call(net.activate(activate)).getString("type"));
        String md5 = call(net.getActivateCode("13900000005")).getString("data");
        String code = System.getProperty("hiss.sms.13900000005");
        assertEquals(String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest(code.getBytes("UTF-8")))), md5);
        String id = call(net.activate(activate)).getString("data");

        assertEquals("success", call(net.editStudentPassword(map("studentId", id, "password", "abcdef"))).getString("type"));
        assertEquals("error", call(net.editStudentPassword(map("studentId", id, "password", "hacked"))).getString("type"));
        assertEquals(id, login("13900000005", "abcdef").getString("id"));
    }

    @Test
    public void anUploadedPictureIsServedBack() throws Exception {
        File f = File.createTempFile("pic", ".jpg");
        byte[] bytes = {1, 2, 3, (byte) 0xff, 42};
        Files.write(f.toPath(), bytes);
        ImageItem item = new ImageItem();
        item.setImagePath(f.getPath());
        final ArrayList<ImageItem> done = new ArrayList<>();
        OssPicsUploadThread t = new OssPicsUploadThread(null, new ArrayList<>(Arrays.asList(item)),
                new OssPicsUploadThread.OnUploadImageFinished() {
                    @Override
                    public void onSuccess(ArrayList<ImageItem> images) {
                        done.addAll(images);
                    }

                    @Override
                    public void onFailed(ArrayList<ImageItem> images) {
                    }
                });
        t.start();
        t.join();
        assertEquals(1, done.size());
        try (InputStream in = new URL(item.getOssUrl()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) >= 0) {
                out.write(b);
            }
            assertArrayEquals(bytes, out.toByteArray());
        }
        assertTrue(f.delete());
    }
}
