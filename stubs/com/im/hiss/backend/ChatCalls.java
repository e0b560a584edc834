/*
 * Part of the backend stand-in (see Backend): the chat screens' calls: profiles and search, group chats
 * ("groups": create/edit, members, leave, dissolve, apply, notice, settings; their changes show in
 * getChatGroups/getChatGroupInfo), the group tags, and the album permission groups
 * ("albumAuthGroups": {snsAuthGroupId, snsAuthGroupName, studentId (owner), memberIds [friend ids]},
 * which the moments calls read for an album's visibility).
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ChatCalls {

    private ChatCalls() {
    }

    static void register() {
        Backend.register("getMemberInfo", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String self = Req.text(r.member("selfId"), "id");
                JsonObject s = r.member("otherId");
                String other = Req.text(s, "id");
                boolean friend = store().areFriends(self, other);
                JsonObject config = s.getAsJsonObject("config");
                // cinfo "0": only friends (and oneself) see the personal details
                boolean details = friend || self.equals(other) || !"0".equals(Req.text(config, "cinfo"));
                JsonObject d = AccountCalls.friendView(s);
                d.addProperty("studentId", other);
                d.addProperty("headUrl", ActivityCalls.headUrl(s));
                JsonObject img = s.getAsJsonObject("stuImage");
                d.addProperty("backgroundUrl", img == null ? "" : AccountCalls.orEmpty(Req.text(img, "backgroundUrl")));
                for (String key : new String[]{"star", "birthDay", "hometown"}) {
                    d.addProperty(key, details ? AccountCalls.orEmpty(Req.text(s, key)) : "");
                }
                d.addProperty("intro", details ? AccountCalls.orEmpty(Req.text(s, "introduction")) : "");
                d.addProperty("interest", details ? interest(s) : "");
                JsonObject globle = Store.copy(config);
                globle.addProperty("id", other);
                globle.addProperty("memberId", other);
                d.add("globleConfig", globle);
                d.addProperty("friend", friend);
                return d;
            }
        });
        Backend.register("searchMember", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                r.member("studentId");
                JsonArray a = new JsonArray();
                for (JsonObject s : store().where("students", "loginName", r.str("phoneNum"))) {
                    if ("1".equals(Req.text(s, "status")) && !"0".equals(Req.text(s.getAsJsonObject("config"), "csearch"))) {
                        JsonObject o = AccountCalls.friendView(s);
                        o.addProperty("studentId", Req.text(s, "id"));
                        o.addProperty("headUrl", ActivityCalls.headUrl(s));
                        for (String key : new String[]{"star", "birthDay", "aboutSelf"}) {
                            o.addProperty(key, AccountCalls.orEmpty(Req.text(s, key)));
                        }
                        o.addProperty("intro", AccountCalls.orEmpty(Req.text(s, "introduction")));
                        o.addProperty("interest", interest(s));
                        a.add(o);
                    }
                }
                return a;
            }
        });
        Backend.register("getChatGroupInfo", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                return AccountCalls.groupView(group(r.str("groupId")));
            }
        });
        Backend.register("getChatGroupMembers", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonArray a = new JsonArray();
                for (JsonElement id : group(r.str("groupId")).getAsJsonArray("memberIds")) {
                    JsonObject s = store().student(id.getAsString());
                    if (s != null) {
                        a.add(AccountCalls.friendView(s));
                    }
                }
                return a;
            }
        });
        Backend.register("outGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("memberId"), "id");
                JsonObject g = group(r.str("groupId"));
                if (!store().isMember(g, me)) {
                    throw Backend.fail("您不在该群中");
                }
                if (me.equals(Req.text(g, "adminId"))) {
                    throw Backend.fail("群主不能退群，请解散该群");
                }
                g.getAsJsonArray("memberIds").remove(new JsonPrimitive(me));
                return null;
            }
        });
        Backend.register("deleteGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("memberId"), "id");
                JsonObject g = group(r.str("groupId"));
                admin(g, me);
                store().table("groups").remove(g);
                return null;
            }
        });
        Backend.register("applyGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("memberId"), "id");
                JsonObject g = group(r.str("groupId"));
                JsonObject config = g.getAsJsonObject("config");
                if (store().isMember(g, me)) {
                    throw Backend.fail("您已在该群中");
                }
                if ("0".equals(Req.text(config, "capply"))) {
                    throw Backend.fail("该群不允许申请加入");
                }
                if ("0".equals(Req.text(config, "cexam"))) {
                    store().joinGroup(Req.text(g, "groupId"), me);
                    if (Backend.imPush != null) {
                        Backend.imPush.groupJoined(Req.text(g, "groupId"), me, Req.text(g, "adminId"));
                    }
                    r.message = "已加入该群";
                } else {
                    if (Backend.imPush != null) {
                        Backend.imPush.groupApplication(Req.text(g, "groupId"), me, Req.text(g, "adminId"));
                    }
                    r.message = "申请已发送，等待群主验证";
                }
                return null;
            }
        });
        Backend.register("addGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String admin = Req.text(r.student("adminId"), "id");
                String name = r.str("groupName");
                JsonArray tags = new JsonArray();
                for (JsonElement t : r.list("tags")) {
                    if (store().find("groupTags", "id", t.getAsString()) == null) {
                        throw Backend.fail("群标签不存在");
                    }
                    tags.add(new JsonPrimitive(t.getAsString()));
                }
                JsonArray members = r.list("memberIds");
                for (JsonElement m : members) {
                    if (!store().areFriends(admin, m.getAsString())) {
                        throw Backend.fail("只能邀请好友入群");
                    }
                }
                JsonObject g;
                if (r.opt("groupId") == null) {
                    g = store().newGroup(admin, name, r.opt("description"));
                } else {
                    g = group(r.opt("groupId"));
                    admin(g, admin);
                    g.addProperty("groupName", name);
                    g.addProperty("description", AccountCalls.orEmpty(r.opt("description")));
                }
                if (r.opt("picUrl") != null) {
                    g.addProperty("picUrl", r.opt("picUrl"));
                }
                g.add("tagIds", tags);
                for (JsonElement m : members) {
                    store().joinGroup(Req.text(g, "groupId"), m.getAsString());
                }
                return Req.text(g, "groupId");
            }
        });
        Backend.register("getTags", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonArray a = new JsonArray();
                for (JsonObject t : store().table("groupTags")) {
                    a.add(Store.copy(t));
                }
                return a;
            }
        });
        Backend.register("editChatGroupNotice", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("createBy"), "id");
                JsonObject g = group(r.str("groupId"));
                admin(g, me);
                g.addProperty("notice", AccountCalls.orEmpty(r.opt("content")));
                return null;
            }
        });
        Backend.register("editConfig", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("memberId"), "id");
                if (r.num("type", 0) != 1) {
                    throw Backend.fail("不支持的配置类型");
                }
                JsonObject g = group(r.str("groupId"));
                admin(g, me);
                JsonObject config = g.getAsJsonObject("config");
                for (String key : new String[]{"cmemberAdd", "capply", "cexam"}) {
                    String v = r.str(key);
                    if (!v.equals("0") && !v.equals("1")) {
                        throw Backend.fail("设置值无效: " + key);
                    }
                }
                for (String key : new String[]{"cmemberAdd", "capply", "cexam"}) {
                    config.addProperty(key, r.str(key));
                }
                return null;
            }
        });

        // ---- album permission groups ----
        Backend.register("searchAlbumAuthGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                JsonArray a = new JsonArray();
                for (JsonObject ag : store().where("albumAuthGroups", "studentId", me)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("snsAuthGroupId", Req.text(ag, "snsAuthGroupId"));
                    o.addProperty("snsAuthGroupName", Req.text(ag, "snsAuthGroupName"));
                    JsonArray members = new JsonArray();
                    for (JsonElement id : ag.getAsJsonArray("memberIds")) {
                        JsonObject s = store().student(id.getAsString());
                        if (s != null) {
                            members.add(AccountCalls.friendView(s));
                        }
                    }
                    o.add("members", members);
                    a.add(o);
                }
                return a;
            }
        });
        Backend.register("createAlbumAuthGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                String name = r.str("name");
                JsonObject ag = r.opt("id") == null ? null : ownAuthGroup(r.opt("id"), me);
                for (JsonObject other : store().where("albumAuthGroups", "studentId", me)) {
                    if (other != ag && name.equals(Req.text(other, "snsAuthGroupName"))) {
                        throw Backend.fail("标签名称重复");
                    }
                }
                JsonArray members = new JsonArray();
                for (JsonElement m : r.list("groupMembers")) {
                    if (!store().areFriends(me, m.getAsString())) {
                        throw Backend.fail("标签成员须是好友");
                    }
                    if (!members.contains(m)) {
                        members.add(new JsonPrimitive(m.getAsString()));
                    }
                }
                if (ag == null) {
                    ag = new JsonObject();
                    ag.addProperty("snsAuthGroupId", store().newId());
                    ag.addProperty("studentId", me);
                    store().table("albumAuthGroups").add(ag);
                }
                ag.addProperty("snsAuthGroupName", name);
                ag.add("memberIds", members);
                r.message = "保存成功";
                return Req.text(ag, "snsAuthGroupId");
            }
        });
        Backend.register("deleteAlbumAuthGroup", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                store().table("albumAuthGroups").remove(ownAuthGroup(r.str("id"), me));
                r.message = "删除成功";
                return null;
            }
        });
    }

    static Store store() {
        return Backend.store();
    }

    private static JsonObject group(String groupId) {
        JsonObject g = store().group(groupId);
        if (g == null) {
            throw Backend.fail("群不存在");
        }
        return g;
    }

    private static void admin(JsonObject group, String studentId) {
        if (!studentId.equals(Req.text(group, "adminId"))) {
            throw Backend.fail("只有群主可以操作");
        }
    }

    private static JsonObject ownAuthGroup(String id, String studentId) {
        JsonObject ag = store().find("albumAuthGroups", "snsAuthGroupId", id);
        if (ag == null || !studentId.equals(Req.text(ag, "studentId"))) {
            throw Backend.fail("标签不存在");
        }
        return ag;
    }

    private static String interest(JsonObject s) {
        JsonObject i = s.getAsJsonObject("stuInterest");
        return i == null ? "" : AccountCalls.orEmpty(Req.text(i, "interest"));
    }
}
