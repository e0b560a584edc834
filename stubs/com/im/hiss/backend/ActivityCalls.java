/*
 * Part of the backend stand-in (see Backend): the main page's calls. An "activities" row is an activity
 * recruit (moduleType "0", with its group chat groupId) or a friend recruit (moduleType "1"):
 * {funId, moduleType, createBy, title, brief, content, activityTypeId, maxNum, locationX, locationY,
 *  startTime, endTime ("yyyy-MM-dd HH:mm:ss"), rangeType ("0" same university, "1" same faculty),
 *  groupId, pics [url], enrolls [studentId], collectors [studentId], seeTimes}.
 * Status "1" runs until endTime, then "0". Enrolling in an activity joins its group at once when the group
 * needs no verification (config cexam "0"), else the group's admin gets a group application over IM and
 * the enrolment waits until the admin accepts; a friend-recruit enrolment sends a friend ask.
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class ActivityCalls {

    static final String ACTIVITY = "0";
    static final String FRIEND = "1";

    private ActivityCalls() {
    }

    static void register() {
        Backend.register("searchActivityType", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject t : store().table("activityTypes")) {
                    a.add(Store.copy(t));
                }
                return a;
            }
        });
        Backend.register("searchActivity", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject params = r.obj("params");
                JsonObject viewer = store().student(Req.text(params, "memberId"));
                if (viewer == null) {
                    throw Backend.fail("用户不存在");
                }
                String status = Req.text(params, "status");
                String type = Req.text(params, "type");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : store().table("activities")) {
                    if (visibleTo(a, viewer) && (status == null || status.equals(status(a)))
                            && (type == null || type.equals(Req.text(a, "moduleType")))) {
                        found.add(a);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject x, JsonObject y) {
                        return Long.compare(millis(Req.text(y, "startTime")), millis(Req.text(x, "startTime")));
                    }
                });
                int rows = Math.max(1, r.num("rows", 10));
                int from = (Math.max(1, r.num("page", 1)) - 1) * rows;
                JsonArray page = new JsonArray();
                for (int i = from; i < Math.min(found.size(), from + rows); i++) {
                    page.add(feedItem(found.get(i)));
                }
                JsonObject d = new JsonObject();
                d.add("aaData", page);
                d.addProperty("iTotalRecords", found.size());
                return d;
            }
        });
        Backend.register("showAcitivityDetail", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject a = activity(r.str("funActivityRecruitId"), ACTIVITY);
                return detail(a, viewer(r, a), "activityPic", activityStatus(a, r.str("studentId")));
            }
        });
        Backend.register("showFrientDetail", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject a = activity(r.str("frientId"), FRIEND);
                return detail(a, viewer(r, a), "friendPic", friendStatus(a, r.str("studentId")));
            }
        });
        Backend.register("joinActCollection", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject me = r.student("studentId");
                JsonObject a = activity(r.str("subjectId"), r.opt("fun"));
                if (!visibleTo(a, me)) {
                    throw Backend.fail("活动不存在");
                }
                JsonPrimitive id = new JsonPrimitive(Req.text(me, "id"));
                if (a.getAsJsonArray("collectors").contains(id)) {
                    throw Backend.fail("已收藏");
                }
                a.getAsJsonArray("collectors").add(id);
                return null;
            }
        });
        Backend.register("studentEventEnroll", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject me = r.student("studentId");
                String id = Req.text(me, "id");
                JsonObject a = activity(r.str("funActivityRecruitId"), ACTIVITY);
                if (!visibleTo(a, me)) {
                    throw Backend.fail("活动不存在");
                }
                int code = activityStatus(a, id);
                if (code != 50009) {
                    throw Backend.fail(code == 51000 ? "该活动已过期" : code == 50005 ? "人数已满"
                            : code == 50004 ? "该群禁止加入" : "您已报名");
                }
                a.getAsJsonArray("enrolls").add(new JsonPrimitive(id));
                JsonObject group = store().group(Req.text(a, "groupId"));
                if ("0".equals(Req.text(group.getAsJsonObject("config"), "cexam"))) {
                    store().joinGroup(Req.text(group, "groupId"), id);
                    if (Backend.imPush != null) {
                        Backend.imPush.groupJoined(Req.text(group, "groupId"), id, Req.text(group, "adminId"));
                    }
                } else if (Backend.imPush != null) {
                    Backend.imPush.groupApplication(Req.text(group, "groupId"), id, Req.text(group, "adminId"));
                }
                return null;
            }
        });
        Backend.register("studentFriendEventEnroll", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject me = r.student("studentId");
                String id = Req.text(me, "id");
                JsonObject a = activity(r.str("funFriendRecruitId"), FRIEND);
                if (!visibleTo(a, me)) {
                    throw Backend.fail("招募不存在");
                }
                int code = friendStatus(a, id);
                if (code != 60009 || id.equals(Req.text(a, "createBy"))) {
                    throw Backend.fail(code == 61000 ? "该招募已过期" : code == 60000 ? "你们已是好友"
                            : code == 60001 ? "好友申请已发出" : "您就是发起人");
                }
                a.getAsJsonArray("enrolls").add(new JsonPrimitive(id));
                if (Backend.imPush != null) {
                    Backend.imPush.friendAsk(id, Req.text(a, "createBy"), "来自好友招募：" + Req.text(a, "title"));
                }
                return null;
            }
        });
        Backend.register("createFunActivity", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject a = newActivity(r, ACTIVITY, "funActivityPicBeanlist");
                if (store().find("activityTypes", "id", r.str("activityTypeId")) == null) {
                    throw Backend.fail("活动类型不存在");
                }
                if (r.num("maxNum", 0) <= 0) {
                    throw Backend.fail("请选择人数上限");
                }
                Double.parseDouble(r.str("locationX"));
                Double.parseDouble(r.str("locationY"));
                for (String key : new String[]{"activityTypeId", "maxNum", "locationX", "locationY"}) {
                    a.addProperty(key, r.str(key));
                }
                JsonObject g = store().newGroup(Req.text(a, "createBy"), Req.text(a, "title"), Req.text(a, "brief"));
                a.addProperty("groupId", Req.text(g, "groupId"));
                store().table("activities").add(a);
                JsonObject d = new JsonObject();
                d.addProperty("funId", Req.text(a, "funId"));
                d.addProperty("groupId", Req.text(g, "groupId"));
                return d;
            }
        });
        Backend.register("createFriendRecruit", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject a = newActivity(r, FRIEND, "funFriendPicBeanlist");
                store().table("activities").add(a);
                JsonObject d = new JsonObject();
                d.addProperty("funId", Req.text(a, "funId"));
                return d;
            }
        });
    }

    static Store store() {
        return Backend.store();
    }

    private static JsonObject activity(String funId, String moduleType) {
        JsonObject a = store().find("activities", "funId", funId);
        if (a == null || (moduleType != null && !moduleType.equals(Req.text(a, "moduleType")))) {
            throw Backend.fail("活动不存在");
        }
        return a;
    }

    /** The viewing student of a detail call; the activity must be visible to him. */
    private static JsonObject viewer(Req r, JsonObject a) {
        JsonObject me = r.member("studentId");
        if (!visibleTo(a, me)) {
            throw Backend.fail("活动不存在");
        }
        a.addProperty("seeTimes", a.get("seeTimes").getAsInt() + 1);
        return me;
    }

    /** A new activity or friend recruit from the publish form (createBy, title, content, times, rangeType, pictures). */
    private static JsonObject newActivity(Req r, String moduleType, String picsKey) {
        JsonObject creator = r.member("createBy");
        String start = r.str("startTime");
        String end = r.str("endTime");
        if (millis(end) <= millis(start)) {
            throw Backend.fail("结束时间须晚于开始时间");
        }
        String range = r.str("rangeType");
        if (!range.equals("0") && !range.equals("1")) {
            throw Backend.fail("请选择可见范围");
        }
        JsonObject a = new JsonObject();
        a.addProperty("funId", store().newId());
        a.addProperty("moduleType", moduleType);
        a.addProperty("createBy", Req.text(creator, "id"));
        a.addProperty("title", r.str("title"));
        a.addProperty("brief", AccountCalls.orEmpty(r.opt("brief")));
        a.addProperty("content", r.str("content"));
        a.addProperty("startTime", start);
        a.addProperty("endTime", end);
        a.addProperty("rangeType", range);
        JsonArray pics = new JsonArray();
        for (JsonElement p : r.list(picsKey)) {
            String url = p.isJsonObject() ? Req.text(p.getAsJsonObject(), "picUrl") : null;
            if (url == null) {
                throw Backend.fail("图片地址无效");
            }
            pics.add(new JsonPrimitive(url));
        }
        a.add("pics", pics);
        a.add("enrolls", new JsonArray());
        a.add("collectors", new JsonArray());
        a.addProperty("seeTimes", 0);
        return a;
    }

    static boolean visibleTo(JsonObject a, JsonObject viewer) {
        JsonObject creator = store().student(Req.text(a, "createBy"));
        if (creator == null || !Req.text(creator, "universityId").equals(Req.text(viewer, "universityId"))) {
            return false;
        }
        return !"1".equals(Req.text(a, "rangeType"))
                || AccountCalls.orEmpty(Req.text(creator, "facultyName")).equals(Req.text(viewer, "facultyName"));
    }

    static String status(JsonObject a) {
        return System.currentTimeMillis() < millis(Req.text(a, "endTime")) ? "1" : "0";
    }

    /**
     * 50000 in the group (may chat), 50001 enrolled and waiting, 50009 may enrol, 50005 full,
     * 50004 the group takes no applications, 51000 over.
     */
    static int activityStatus(JsonObject a, String studentId) {
        JsonObject group = store().group(Req.text(a, "groupId"));
        if (group != null && store().isMember(group, studentId)) {
            return 50000;
        }
        if ("0".equals(status(a))) {
            return 51000;
        }
        if (a.getAsJsonArray("enrolls").contains(new JsonPrimitive(studentId))) {
            return 50001;
        }
        if (group == null || "0".equals(Req.text(group.getAsJsonObject("config"), "capply"))) {
            return 50004;
        }
        if (a.getAsJsonArray("enrolls").size() >= Integer.parseInt(Req.text(a, "maxNum"))) {
            return 50005;
        }
        return 50009;
    }

    /** 60000 friends (may chat), 60001 friend ask sent, 60009 may ask (and the recruiter himself), 61000 over. */
    static int friendStatus(JsonObject a, String studentId) {
        String creator = Req.text(a, "createBy");
        if (!creator.equals(studentId) && store().areFriends(creator, studentId)) {
            return 60000;
        }
        if ("0".equals(status(a))) {
            return 61000;
        }
        return a.getAsJsonArray("enrolls").contains(new JsonPrimitive(studentId)) ? 60001 : 60009;
    }

    /** A row of the feed (searchActivity's aaData). */
    static JsonObject feedItem(JsonObject a) {
        JsonObject creator = store().student(Req.text(a, "createBy"));
        JsonObject o = new JsonObject();
        o.addProperty("funId", Req.text(a, "funId"));
        o.addProperty("moduleType", Req.text(a, "moduleType"));
        o.addProperty("moduleId", Req.text(a, "funId"));
        o.addProperty("studentId", Req.text(a, "createBy"));
        o.addProperty("realName", Req.text(creator, "realName"));
        o.addProperty("sex", Req.text(creator, "sex"));
        o.addProperty("headUrl", headUrl(creator));
        JsonArray pics = a.getAsJsonArray("pics");
        o.addProperty("picUrl", pics.size() > 0 ? pics.get(0).getAsString() : "");
        o.addProperty("status", status(a));
        o.addProperty("title", Req.text(a, "title"));
        o.addProperty("startTime", millis(Req.text(a, "startTime")));
        o.addProperty("endTime", millis(Req.text(a, "endTime")));
        o.addProperty("seeTimes", a.get("seeTimes").getAsInt());
        o.addProperty("collectionTimes", a.getAsJsonArray("collectors").size());
        return o;
    }

    private static JsonObject detail(JsonObject a, JsonObject viewer, String picsKey, int statusCode) {
        String me = Req.text(viewer, "id");
        JsonObject d = new JsonObject();
        d.addProperty("statusCode", statusCode);
        d.addProperty("isCollect", a.getAsJsonArray("collectors").contains(new JsonPrimitive(me)) ? 1 : 0);
        JsonArray pics = new JsonArray();
        for (JsonElement url : a.getAsJsonArray("pics")) {
            JsonObject p = new JsonObject();
            p.addProperty("picUrl", url.getAsString());
            pics.add(p);
        }
        d.add(picsKey, pics);
        JsonArray enrolled = new JsonArray();
        for (JsonElement id : a.getAsJsonArray("enrolls")) {
            JsonObject s = store().student(id.getAsString());
            JsonObject e = new JsonObject();
            e.addProperty("studentId", id.getAsString());
            e.addProperty("realName", Req.text(s, "realName"));
            e.addProperty("sex", Req.text(s, "sex"));
            e.addProperty("healUrl", headUrl(s));
            enrolled.add(e);
        }
        d.add("enrollInfo", enrolled);
        JsonObject creator = store().student(Req.text(a, "createBy"));
        JsonObject item = feedItem(a);
        item.addProperty("createBy", Req.text(a, "createBy"));
        item.addProperty("content", Req.text(a, "content"));
        item.addProperty("brief", AccountCalls.orEmpty(Req.text(a, "brief")));
        item.addProperty("realName", Req.text(creator, "realName"));
        if (ActivityCalls.ACTIVITY.equals(Req.text(a, "moduleType"))) {
            item.addProperty("maxNum", Req.text(a, "maxNum"));
            item.addProperty("activityTypeId", Req.text(a, "activityTypeId"));
            item.addProperty("locationX", Double.parseDouble(Req.text(a, "locationX")));
            item.addProperty("locationY", Double.parseDouble(Req.text(a, "locationY")));
            item.addProperty("groupId", Req.text(a, "groupId"));
        }
        JsonArray list = new JsonArray();
        list.add(item);
        d.add("list", list);
        return d;
    }

    static String headUrl(JsonObject s) {
        JsonObject img = s.getAsJsonObject("stuImage");
        return img == null ? "" : AccountCalls.orEmpty(Req.text(img, "headUrl"));
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" time (or plain milliseconds). */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            try {
                return Long.parseLong(time);
            } catch (NumberFormatException n) {
                throw Backend.fail("时间格式不正确: " + time);
            }
        }
    }
}
