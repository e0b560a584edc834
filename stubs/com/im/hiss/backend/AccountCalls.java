/*
 * Part of the backend stand-in (see Backend): account, registration and settings calls (login, the
 * student's profile, friends and groups at login, registration and password reset with the SMS code,
 * phone change, privacy settings, feedback, delivery addresses and the area tree).
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

final class AccountCalls {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountCalls() {
    }

    static void register() {
        Backend.register("login", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = store().find("students", "loginName", r.str("loginName"));
                if (s == null || !"1".equals(Req.text(s, "status"))
                        || !r.str("password").equals(Req.text(s, "password"))) {
                    throw Backend.fail("账号或密码错误");
                }
                String id = Req.text(s, "id");
                JsonObject d = new JsonObject();
                d.addProperty("id", id);
                d.addProperty("token", store().login(id));
                d.addProperty("universityId", Req.text(s, "universityId"));
                d.addProperty("facultyClassId", Req.text(s, "facultyClassId"));
                r.message = "登录成功";
                return d;
            }
        });
        Backend.register("logout", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                r.student("memberId");
                store().logout(r.str("memberId"));
                return null;
            }
        });
        Backend.register("getStudent", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("memberId");
                JsonObject d = Store.copy(s);
                d.remove("password");
                d.remove("config");
                d.addProperty("universityName", universityName(Req.text(s, "universityId")));
                d.addProperty("age", age(Req.text(s, "birthDay")));
                d.addProperty("token", r.str("token"));
                d.addProperty("stuImage", s.has("stuImage") ? s.get("stuImage").toString() : "");
                return d;
            }
        });
        Backend.register("getFriends", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject me = r.student("studentId");
                JsonArray a = new JsonArray();
                for (JsonObject f : store().where("friends", "studentId", Req.text(me, "id"))) {
                    JsonObject o = friendView(store().student(Req.text(f, "friendId")));
                    o.addProperty("friendRemark", orEmpty(Req.text(f, "friendRemark")));
                    a.add(o);
                }
                return a;
            }
        });
        Backend.register("getChatGroups", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject me = r.student("studentId");
                JsonArray a = new JsonArray();
                for (JsonObject g : store().groupsOf(Req.text(me, "id"))) {
                    a.add(groupView(g));
                }
                return a;
            }
        });
        Backend.register("getGlobleConfig", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("memberId");
                if (r.num("type", 0) != 1) {
                    throw Backend.fail("不支持的配置类型");
                }
                return Store.copy(s.getAsJsonObject("config"));
            }
        });
        Backend.register("moreEditConfig", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject config = r.student("memberId").getAsJsonObject("config");
                for (String key : new String[]{"cexam", "csearch", "calbum", "cinfo"}) {
                    String v = r.opt(key);
                    if (v != null && !v.equals("0") && !v.equals("1")) {
                        throw Backend.fail("设置值无效: " + key);
                    }
                }
                for (String key : new String[]{"cexam", "csearch", "calbum", "cinfo"}) {
                    if (r.opt(key) != null) {
                        config.addProperty(key, r.opt(key));
                    }
                }
                return Store.copy(config);
            }
        });

        // ---- registration and password reset ----
        Backend.register("getUniversityList", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject u : store().table("universities")) {
                    a.add(Store.copy(u));
                }
                return a;
            }
        });
        Backend.register("checkStudentAccount", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = rosterStudent(r);
                if ("1".equals(Req.text(s, "status"))) {
                    throw Backend.fail("该学号已注册，请直接登录");
                }
                String phone = phone(r.str("phoneNum"));
                if (store().find("students", "loginName", phone) != null) {
                    throw Backend.fail("该手机号已被注册");
                }
                s.addProperty("pendingPhone", phone);
                return null;
            }
        });
        Backend.register("forgetPassword_android", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = rosterStudent(r);
                if (!"1".equals(Req.text(s, "status"))) {
                    throw Backend.fail("该学号尚未注册");
                }
                if (!r.str("phoneNum").equals(Req.text(s, "loginName"))) {
                    throw Backend.fail("手机号与该账号绑定的手机号不一致");
                }
                s.addProperty("resetAllowed", true);
                return null;
            }
        });
        Backend.register("getActivateCode", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String phone = phone(r.str("phoneNum"));
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                Backend.LOG.info("[SMS] to " + phone + ": 验证码 " + code);
                System.setProperty("hiss.sms." + phone, code);
                JsonObject sms = new JsonObject();
                sms.addProperty("phone", phone);
                sms.addProperty("time", System.currentTimeMillis());
                store().table("sms").add(sms);
                r.message = "验证码已发送";
                return md5(code);
            }
        });
        Backend.register("activate", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = rosterStudent(r);
                String phone = r.str("loginName");
                if ("1".equals(Req.text(s, "status"))) {
                    throw Backend.fail("该学号已注册，请直接登录");
                }
                if (!phone.equals(Req.text(s, "pendingPhone"))) {
                    throw Backend.fail("请先验证学号与手机号");
                }
                if (!codeSentTo(phone)) {
                    throw Backend.fail("请先获取验证码");
                }
                s.remove("pendingPhone");
                s.addProperty("loginName", phone);
                s.addProperty("phone", phone);
                s.addProperty("status", "1");
                s.addProperty("password", "");
                s.addProperty("createTime", now());
                return Req.text(s, "id");
            }
        });
        Backend.register("editStudentPassword", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                // with the login token; or the first password right after activation; or after an SMS
                // code went to the account's phone (changing the password from the More tab)
                JsonObject s;
                if (r.opt("token") != null) {
                    s = r.student("studentId");
                } else {
                    s = r.member("studentId");
                    boolean first = "1".equals(Req.text(s, "status")) && Req.text(s, "password") == null;
                    if (!first && !codeSentTo(Req.text(s, "loginName"))) {
                        throw Backend.fail("请先获取验证码");
                    }
                }
                s.addProperty("password", password(r.str("password")));
                r.message = "密码设置成功";
                return null;
            }
        });
        Backend.register("updatePassword", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = rosterStudent(r);
                if (!s.has("resetAllowed")) {
                    throw Backend.fail("请先验证学号与手机号");
                }
                if (!codeSentTo(Req.text(s, "loginName"))) {
                    throw Backend.fail("请先获取验证码");
                }
                s.remove("resetAllowed");
                s.addProperty("password", password(r.str("password")));
                store().logout(Req.text(s, "id"));
                r.message = "密码已重置";
                return null;
            }
        });

        // ---- phone, feedback ----
        Backend.register("checkPhone", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                if (store().find("students", "loginName", phone(r.str("phoneNum"))) != null) {
                    throw Backend.fail("该手机号已被注册");
                }
                return null;
            }
        });
        Backend.register("updatePhoneNo", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("studentId");
                if (!r.str("studentNo").equals(Req.text(s, "studentNo"))
                        || !r.str("universityId").equals(Req.text(s, "universityId"))) {
                    throw Backend.fail("学号与账号不符");
                }
                String phone = phone(r.str("phoneNum"));
                if (store().find("students", "loginName", phone) != null) {
                    throw Backend.fail("该手机号已被注册");
                }
                if (!codeSentTo(phone)) {
                    throw Backend.fail("请先获取验证码");
                }
                s.addProperty("loginName", phone);
                s.addProperty("phone", phone);
                store().logout(Req.text(s, "id"));
                return null;
            }
        });
        Backend.register("editFeedback", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                r.member("customerId");
                JsonObject f = new JsonObject();
                f.addProperty("id", store().newId());
                for (String key : new String[]{"customerId", "content", "title", "universityId", "type"}) {
                    f.addProperty(key, key.equals("content") ? r.str(key) : r.opt(key));
                }
                f.addProperty("createTime", now());
                store().table("feedback").add(f);
                r.message = "感谢您的反馈";
                return Req.text(f, "id");
            }
        });

        // ---- addresses ----
        Backend.register("getAreaByParentId", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject area : store().where("areas", "parentId", r.str("parentId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Req.text(area, "id"));
                    o.addProperty("name", Req.text(area, "name"));
                    a.add(o);
                }
                return a;
            }
        });
        Backend.register("listAddress", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String id = Req.text(r.student("studentId"), "id");
                JsonArray a = new JsonArray();
                for (JsonObject ad : store().where("addresses", "studentId", id)) {
                    if (!"1".equals(Req.text(ad, "isDel"))) {
                        a.add(addressView(ad));
                    }
                }
                return a;
            }
        });
        Backend.register("createOrUpdateAddress", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                JsonObject city = store().find("areas", "id", r.opt("sysAreaId"));
                if (city == null || store().find("areas", "id", Req.text(city, "parentId")) == null) {
                    throw Backend.fail("请选择所在地区");
                }
                JsonObject ad;
                if (r.opt("id") != null) {
                    ad = ownAddress(r.opt("id"), me);
                } else {
                    ad = new JsonObject();
                    ad.addProperty("id", store().newId());
                    ad.addProperty("studentId", me);
                    ad.addProperty("isDel", "0");
                    store().table("addresses").add(ad);
                }
                for (String key : new String[]{"sysAreaId", "address", "receiveName", "phoneNum", "postalcode"}) {
                    ad.addProperty(key, r.str(key));
                }
                for (String key : new String[]{"longitude", "latitude", "isDefault"}) {
                    ad.addProperty(key, r.opt(key) == null ? "0" : r.opt(key));
                }
                r.message = "保存成功";
                return Req.text(ad, "id");
            }
        });
        Backend.register("deleteAddress", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                ownAddress(r.str("id"), me).addProperty("isDel", "1");
                return null;
            }
        });
    }

    static Store store() {
        return Backend.store();
    }

    /** The roster entry for {studentNo, universityId, tempPassword}; tempPassword is the ID card's last 6. */
    private static JsonObject rosterStudent(Req r) {
        String uni = r.str("universityId");
        JsonObject university = store().find("universities", "universityId", uni);
        if (university == null) {
            throw Backend.fail("学校不存在");
        }
        JsonObject found = null;
        for (JsonObject s : store().where("students", "universityId", uni)) {
            if (r.str("studentNo").equals(Req.text(s, "studentNo"))) {
                found = s;
            }
        }
        if (found == null) {
            throw Backend.fail("学号不存在");
        }
        String temp = r.opt("tempPassword");
        if (temp != null && "true".equals(Req.text(university, "needCardId"))) {
            String card = orEmpty(Req.text(found, "cardNo"));
            if (temp.length() != 6 || !card.toUpperCase().endsWith(temp.toUpperCase())) {
                throw Backend.fail("身份证后六位不正确");
            }
        }
        return found;
    }

    /** Whether an SMS code went to the phone in the last 10 minutes; the code is used up. */
    private static boolean codeSentTo(String phone) {
        for (JsonObject sms : store().where("sms", "phone", phone)) {
            if (System.currentTimeMillis() - sms.get("time").getAsLong() < 10 * 60 * 1000) {
                store().table("sms").remove(sms);
                return true;
            }
        }
        return false;
    }

    private static JsonObject ownAddress(String id, String studentId) {
        JsonObject ad = store().find("addresses", "id", id);
        if (ad == null || !studentId.equals(Req.text(ad, "studentId")) || "1".equals(Req.text(ad, "isDel"))) {
            throw Backend.fail("地址不存在");
        }
        return ad;
    }

    private static JsonObject addressView(JsonObject ad) {
        JsonObject o = Store.copy(ad);
        o.addProperty("addressId", Req.text(ad, "id"));
        JsonObject city = store().find("areas", "id", Req.text(ad, "sysAreaId"));
        JsonObject province = city == null ? null : store().find("areas", "id", Req.text(city, "parentId"));
        o.addProperty("cityName", city == null ? "" : Req.text(city, "name"));
        o.addProperty("provinceName", province == null ? "" : Req.text(province, "name"));
        return o;
    }

    /** A student as a friend/member entry: friendId, realName, firstLetter, universityName, sex, className, age, imgUrl. */
    static JsonObject friendView(JsonObject s) {
        JsonObject o = new JsonObject();
        o.addProperty("friendId", Req.text(s, "id"));
        o.addProperty("realName", orEmpty(Req.text(s, "realName")));
        o.addProperty("firstLetter", orEmpty(Req.text(s, "firstLetter")));
        o.addProperty("friendRemark", "");
        o.addProperty("universityName", universityName(Req.text(s, "universityId")));
        o.addProperty("sex", orEmpty(Req.text(s, "sex")));
        o.addProperty("className", orEmpty(Req.text(s, "className")));
        o.addProperty("age", age(Req.text(s, "birthDay")));
        o.addProperty("imgUrl", orEmpty(Req.text(s, "imgUrl")));
        return o;
    }

    /** A group as getChatGroups/getChatGroupInfo answer it. */
    static JsonObject groupView(JsonObject g) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"groupId", "groupName", "description", "createTime", "picUrl", "adminId", "notice"}) {
            o.addProperty(key, orEmpty(Req.text(g, key)));
        }
        // the group screens read createTime as epoch milliseconds
        try {
            o.addProperty("createTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .parse(Req.text(g, "createTime")).getTime()));
        } catch (Exception e) {
            o.addProperty("createTime", "0");
        }
        JsonArray tags = new JsonArray();
        for (JsonElement id : g.getAsJsonArray("tagIds")) {
            JsonObject tag = store().find("groupTags", "id", id.getAsString());
            if (tag != null) {
                tags.add(Store.copy(tag));
            }
        }
        o.add("tags", tags);
        JsonObject config = Store.copy(g.getAsJsonObject("config"));
        config.addProperty("id", Req.text(g, "groupId"));
        config.addProperty("groupId", Req.text(g, "groupId"));
        o.add("chatGroupConfig", config);
        o.addProperty("memberCount", g.getAsJsonArray("memberIds").size());
        return o;
    }

    static String universityName(String universityId) {
        JsonObject u = store().find("universities", "universityId", universityId);
        return u == null ? "" : Req.text(u, "universityName");
    }

    /** Age in whole years from a "yyyy-MM-dd" birthday, "" when unknown. */
    static String age(String birthDay) {
        try {
            Calendar b = Calendar.getInstance();
            b.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthDay));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
                age--;
            }
            return String.valueOf(age);
        } catch (Exception e) {
            return "";
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw Backend.fail("手机号格式不正确");
        }
        return phone;
    }

    private static String password(String pw) {
        if (pw.length() < 6) {
            throw Backend.fail("密码至少6位");
        }
        return pw;
    }

    /** Lower-case hex MD5 of the text (what the app compares the typed SMS code with). */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
