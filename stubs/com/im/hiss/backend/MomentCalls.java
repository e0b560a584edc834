/*
 * Part of the backend stand-in (see Backend): moments and photo albums. An "albums" row is one post:
 * {id, studentId, words, type ("0" text, "1" pictures), photos ("url1,url2"), locationX, locationY,
 *  hasAuth ("2" all friends, "1" limited), authType ("1" only, "2" all but the members of authGroupIds),
 *  authGroupIds [snsAuthGroupId of the author's "albumAuthGroups"], createTime}; newer rows come later.
 * An "albumFeeds" row is a like (eventType "1") or a comment ("2") on a post:
 * {id, albumId, eventType, fromId, toId, content, createTime}.
 * Who sees a post: its author, and the author's friends that its visibility lets in; a stranger sees the
 * author's unrestricted posts only through getThreeAlbum and only when the author's "calbum" is "1".
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves posts ("albums") and their likes and comments ("albumFeeds") from Backend.store() through
 * registered calls. Every read path first filters posts with canSee: the author always sees a post
 * and a non-friend never does, except in getThreeAlbum's stranger branch. A friend sees an
 * unrestricted post. For a limited post, authType "1" shows it only to members of the listed tag
 * groups that the author owns, and "2" hides it from those members. Rows are appended, so the
 * pagers walk lists from the end to give newest first. For example, posts [a, b, c, d] with
 * afterId c and num 2 give b, then a. albumView builds each returned post and attaches its feed
 * rows, split into likes and comments. createAlbum checks the content and the tag groups before it
 * appends a row. The feed call adds likes or comments, refusing a second like, and removes them:
 * the one who made an event may remove it, and the post's author may also remove comments.
 * deleteAlbum removes the post together with its feed rows.
 */
final class MomentCalls {

    private MomentCalls() {
    }

    static void register() {
        Backend.register("createAlbum", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                String words = AccountCalls.orEmpty(r.opt("words")).trim();
                String photos = photos(r.list("photos"));
                if (words.isEmpty() && photos.isEmpty()) {
                    throw Backend.fail("请输入内容或选择图片");
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", store().newId());
                a.addProperty("studentId", me);
                a.addProperty("words", words);
                a.addProperty("type", photos.isEmpty() ? "0" : "1");
                a.addProperty("photos", photos);
                a.addProperty("locationX", AccountCalls.orEmpty(r.opt("locationX")));
                a.addProperty("locationY", AccountCalls.orEmpty(r.opt("locationY")));
                boolean limited = "1".equals(r.opt("hasAuth"));
                a.addProperty("hasAuth", limited ? "1" : "2");
                JsonArray groups = new JsonArray();
                if (limited) {
                    String authType = r.str("authType");
                    if (!authType.equals("1") && !authType.equals("2")) {
                        throw Backend.fail("可见范围不正确");
                    }
                    for (JsonElement id : r.list("authGroupIds")) {
                        JsonObject g = store().find("albumAuthGroups", "snsAuthGroupId", id.getAsString());
                        if (g == null || !me.equals(Req.text(g, "studentId"))) {
                            throw Backend.fail("标签不存在");
                        }
                        groups.add(new JsonPrimitive(id.getAsString()));
                    }
                    if (groups.size() == 0) {
                        throw Backend.fail("请选择标签");
                    }
                    a.addProperty("authType", authType);
                }
                a.add("authGroupIds", groups);
                a.addProperty("createTime", AccountCalls.now());
                store().table("albums").add(a);
                r.message = "发布成功";
                return Req.text(a, "id");
            }
        });
        // newest page of the viewer's feed (own posts and friends' posts he may see)
        Backend.register("getUnvieweAlbums", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                return page(feedOf(me), null, r.num("num", 20), me);
            }
        });
        // the next page of the feed, older than albumId
        Backend.register("getViewedAlbums", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                return page(feedOf(me), r.opt("albumId"), r.num("num", 20), me);
            }
        });
        // the student's own posts, older than albumId when given
        Backend.register("getPicAndVideo", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                return page(store().where("albums", "studentId", me), r.opt("albumId"), r.num("num", 5), me);
            }
        });
        // another student's posts that selfId may see, by page (from 1)
        Backend.register("getAlbumsByStudentId", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String owner = Req.text(r.member("studentId"), "id");
                String viewer = Req.text(r.member("selfId"), "id");
                List<JsonObject> seen = new ArrayList<>();
                for (JsonObject a : store().where("albums", "studentId", owner)) {
                    if (canSee(a, viewer)) {
                        seen.add(a);
                    }
                }
                int size = Math.max(1, r.num("pageSize", 5));
                int from = (Math.max(1, r.num("page", 1)) - 1) * size;
                JsonArray out = new JsonArray();
                for (int i = seen.size() - 1 - from; i >= 0 && out.size() < size; i--) {
                    out.add(albumView(seen.get(i), viewer));
                }
                return out;
            }
        });
        // one post (the newest of the feed when no id is given)
        Backend.register("getAlbumsId", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.member("studentId"), "id");
                JsonObject a;
                if (r.opt("id") == null) {
                    List<JsonObject> feed = feedOf(me);
                    a = feed.isEmpty() ? null : feed.get(feed.size() - 1);
                } else {
                    a = store().find("albums", "id", r.opt("id"));
                }
                if (a == null || !canSee(a, me)) {
                    throw Backend.fail("相册不存在");
                }
                return albumView(a, me);
            }
        });
        // a profile's latest three posts
        Backend.register("getThreeAlbum", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String viewer = Req.text(r.member("selfId"), "id");
                JsonObject owner = r.member("otherId");
                String ownerId = Req.text(owner, "id");
                boolean stranger = !viewer.equals(ownerId) && !store().areFriends(ownerId, viewer);
                boolean open = owner.has("config") && "1".equals(Req.text(owner.getAsJsonObject("config"), "calbum"));
                List<JsonObject> mine = store().where("albums", "studentId", ownerId);
                JsonArray out = new JsonArray();
                for (int i = mine.size() - 1; i >= 0 && out.size() < 3; i--) {
                    JsonObject a = mine.get(i);
                    if (stranger ? open && !"1".equals(Req.text(a, "hasAuth")) : canSee(a, viewer)) {
                        out.add(albumView(a, viewer));
                    }
                }
                return out;
            }
        });
        Backend.register("deleteAlbum", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                JsonObject a = store().find("albums", "id", r.str("albumId"));
                if (a == null || !me.equals(Req.text(a, "studentId"))) {
                    throw Backend.fail("相册不存在");
                }
                store().table("albums").remove(a);
                store().table("albumFeeds").removeAll(store().where("albumFeeds", "albumId", Req.text(a, "id")));
                r.message = "删除成功";
                return Req.text(a, "id");
            }
        });
        // like (1), unlike (-1), comment (2), delete comment (-2); data = the feed event's id
        Backend.register("feed", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("fromId"), "id");
                JsonObject a = store().find("albums", "id", r.str("albumId"));
                if (a == null || !canSee(a, me)) {
                    throw Backend.fail("相册不存在");
                }
                String albumId = Req.text(a, "id");
                String eventType = r.str("eventType");
                if (eventType.equals("1")) {
                    for (JsonObject f : store().where("albumFeeds", "albumId", albumId)) {
                        if ("1".equals(Req.text(f, "eventType")) && me.equals(Req.text(f, "fromId"))) {
                            throw Backend.fail("已经赞过了");
                        }
                    }
                    return addFeed(albumId, "1", me, Req.text(a, "studentId"), "");
                } else if (eventType.equals("2")) {
                    String content = AccountCalls.orEmpty(r.opt("dataContent")).trim();
                    if (content.isEmpty()) {
                        throw Backend.fail("评论内容不能为空");
                    }
                    String toId = r.opt("toId");
                    if (toId == null || toId.equals("0")) {
                        toId = Req.text(a, "studentId");
                    }
                    return addFeed(albumId, "2", me, toId, content);
                } else if (eventType.equals("-1") || eventType.equals("-2")) {
                    JsonObject f = store().find("albumFeeds", "id", r.str("feedEventId"));
                    String kind = eventType.substring(1);
                    boolean mayDelete = f != null && (me.equals(Req.text(f, "fromId"))
                            || kind.equals("2") && me.equals(Req.text(a, "studentId")));
                    if (!mayDelete || !albumId.equals(Req.text(f, "albumId")) || !kind.equals(Req.text(f, "eventType"))) {
                        throw Backend.fail(kind.equals("1") ? "没有赞过" : "评论不存在");
                    }
                    store().table("albumFeeds").remove(f);
                    return Req.text(f, "id");
                }
                throw Backend.fail("操作类型不正确");
            }
        });
        // the latest likes and comments made by the student or on his posts, newest first
        Backend.register("feedContentRecent", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                List<JsonObject> feeds = store().table("albumFeeds");
                int rows = Math.max(1, r.num("rows", 10));
                int skip = (Math.max(1, r.num("page", 1)) - 1) * rows;
                JsonArray out = new JsonArray();
                for (int i = feeds.size() - 1; i >= 0 && out.size() < rows; i--) {
                    JsonObject f = feeds.get(i);
                    JsonObject a = store().find("albums", "id", Req.text(f, "albumId"));
                    if (a == null || !(me.equals(Req.text(f, "fromId")) || me.equals(Req.text(a, "studentId")))) {
                        continue;
                    }
                    if (skip-- > 0) {
                        continue;
                    }
                    JsonObject from = store().student(Req.text(f, "fromId"));
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Req.text(f, "id"));
                    o.addProperty("albumId", Req.text(a, "id"));
                    o.addProperty("eventType", Req.text(f, "eventType"));
                    o.addProperty("feedContent", AccountCalls.orEmpty(Req.text(f, "content")));
                    o.addProperty("fromId", Req.text(f, "fromId"));
                    o.addProperty("fromStudentName", name(from));
                    o.addProperty("headUrl", headUrl(from));
                    o.addProperty("fromCreateTime", Req.text(f, "createTime"));
                    String photos = AccountCalls.orEmpty(Req.text(a, "photos"));
                    o.addProperty("photos", photos.contains(",") ? photos.substring(0, photos.indexOf(',')) : photos);
                    o.addProperty("alWords", AccountCalls.orEmpty(Req.text(a, "words")));
                    out.add(o);
                }
                return out;
            }
        });
    }

    static Store store() {
        return Backend.store();
    }

    /** Whether viewer may see the post: its author, or a friend whom its visibility lets in. */
    static boolean canSee(JsonObject album, String viewer) {
        String author = Req.text(album, "studentId");
        if (author.equals(viewer)) {
            return true;
        }
        if (!store().areFriends(author, viewer)) {
            return false;
        }
        if (!"1".equals(Req.text(album, "hasAuth"))) {
            return true;
        }
        Set<String> members = new HashSet<>();
        for (JsonElement id : album.getAsJsonArray("authGroupIds")) {
            JsonObject g = store().find("albumAuthGroups", "snsAuthGroupId", id.getAsString());
            if (g != null && author.equals(Req.text(g, "studentId")) && g.has("memberIds")) {
                for (JsonElement m : g.getAsJsonArray("memberIds")) {
                    members.add(m.getAsString());
                }
            }
        }
        return "1".equals(Req.text(album, "authType")) == members.contains(viewer);
    }

    /** The viewer's posts and his friends' posts that he may see, oldest first. */
    private static List<JsonObject> feedOf(String viewer) {
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject a : store().table("albums")) {
            if (canSee(a, viewer)) {
                feed.add(a);
            }
        }
        return feed;
    }

    /** Up to num posts, newest first, older than the post afterId (all when afterId is null or gone). */
    private static JsonArray page(List<JsonObject> posts, String afterId, int num, String viewer) {
        int end = posts.size();
        for (int i = 0; afterId != null && i < posts.size(); i++) {
            if (afterId.equals(Req.text(posts.get(i), "id"))) {
                end = i;
            }
        }
        JsonArray out = new JsonArray();
        for (int i = end - 1; i >= 0 && out.size() < Math.max(1, num); i--) {
            out.add(albumView(posts.get(i), viewer));
        }
        return out;
    }

    /** A post as DatasUtil reads it, with its likes and comments. */
    private static JsonObject albumView(JsonObject a, String viewer) {
        JsonObject author = store().student(Req.text(a, "studentId"));
        JsonObject o = new JsonObject();
        for (String key : new String[]{"id", "studentId", "words", "type", "photos", "locationX", "locationY", "createTime"}) {
            o.addProperty(key, AccountCalls.orEmpty(Req.text(a, key)));
        }
        o.addProperty("realName", name(author));
        o.addProperty("headUrl", headUrl(author));
        JsonArray favorts = new JsonArray();
        JsonArray comments = new JsonArray();
        for (JsonObject f : store().where("albumFeeds", "albumId", Req.text(a, "id"))) {
            JsonObject from = store().student(Req.text(f, "fromId"));
            JsonObject e = new JsonObject();
            e.addProperty("id", Req.text(f, "id"));
            if ("1".equals(Req.text(f, "eventType"))) {
                e.addProperty("studentId", Req.text(f, "fromId"));
                e.addProperty("realName", name(from));
                e.addProperty("headUrl", headUrl(from));
                favorts.add(e);
            } else {
                e.addProperty("fromId", Req.text(f, "fromId"));
                e.addProperty("fromName", name(from));
                e.addProperty("fromHeadUrl", headUrl(from));
                e.addProperty("toId", AccountCalls.orEmpty(Req.text(f, "toId")));
                e.addProperty("toName", name(store().student(Req.text(f, "toId"))));
                e.addProperty("content", AccountCalls.orEmpty(Req.text(f, "content")));
                comments.add(e);
            }
        }
        o.add("favorts", favorts);
        o.add("comments", comments);
        return o;
    }

    private static String addFeed(String albumId, String eventType, String fromId, String toId, String content) {
        JsonObject f = new JsonObject();
        f.addProperty("id", store().newId());
        f.addProperty("albumId", albumId);
        f.addProperty("eventType", eventType);
        f.addProperty("fromId", fromId);
        f.addProperty("toId", toId);
        f.addProperty("content", content);
        f.addProperty("createTime", AccountCalls.now());
        store().table("albumFeeds").add(f);
        return Req.text(f, "id");
    }

    private static String photos(JsonArray list) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : list) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getAsString());
        }
        return sb.toString();
    }

    private static String name(JsonObject s) {
        return s == null ? "" : AccountCalls.orEmpty(Req.text(s, "realName"));
    }

    private static String headUrl(JsonObject s) {
        if (s == null || !s.has("stuImage") || !s.get("stuImage").isJsonObject()) {
            return "";
        }
        return AccountCalls.orEmpty(Req.text(s.getAsJsonObject("stuImage"), "headUrl"));
    }
}
