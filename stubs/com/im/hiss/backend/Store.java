/*
 * Part of the backend stand-in (see Backend): the state it keeps in memory, seeded from seed.json.
 * Each top-level array of seed.json becomes a table of JsonObjects; an area adds its own tables there.
 * Accounts ("students"), friendships ("friends", kept both ways), groups ("groups", with "memberIds")
 * and the login tokens have helpers here, used by the calls and by the IM relay.
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> replacedTokens = new HashMap<>();
    private int nextId = 20000;

    static Store fromSeed() {
        Store s = new Store();
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            if (in == null) {
                throw new IllegalStateException("seed.json is not on the classpath");
            }
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        s.table(e.getKey()).add(row.getAsJsonObject());
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonObject f : new ArrayList<>(s.table("friends"))) {
            s.makeFriends(Req.text(f, "studentId"), Req.text(f, "friendId"));
        }
        return s;
    }

    /** A deep copy (Gson 2.8.0 keeps deepCopy to itself). */
    public static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    public synchronized List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(Req.text(o, field))) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(Req.text(o, field))) {
                found.add(o);
            }
        }
        return found;
    }

    /** A new id, unique in this store. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    // ---- accounts and tokens ----

    public JsonObject student(String id) {
        return find("students", "id", id);
    }

    /** Issues a new token for the student; the previous one stops working (code 1001). */
    public synchronized String login(String studentId) {
        String old = tokens.get(studentId);
        if (old != null) {
            replacedTokens.put(old, studentId);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(studentId, token);
        return token;
    }

    public synchronized void logout(String studentId) {
        tokens.remove(studentId);
    }

    /** IM relay hook: whether token is the current login token of the user. */
    public synchronized boolean tokenValid(String studentId, String token) {
        return token != null && token.equals(tokens.get(studentId));
    }

    synchronized boolean wasReplaced(String studentId, String token) {
        return studentId.equals(replacedTokens.get(token));
    }

    // ---- friends ----

    public synchronized boolean areFriends(String a, String b) {
        for (JsonObject f : table("friends")) {
            if (a.equals(Req.text(f, "studentId")) && b.equals(Req.text(f, "friendId"))) {
                return true;
            }
        }
        return false;
    }

    /** IM relay hook: makes a and b friends of each other (an accepted friend request). */
    public synchronized void makeFriends(String a, String b) {
        if (a == null || b == null || a.equals(b) || student(a) == null || student(b) == null) {
            return;
        }
        addFriendRow(a, b);
        addFriendRow(b, a);
    }

    private void addFriendRow(String a, String b) {
        if (!areFriends(a, b)) {
            JsonObject f = new JsonObject();
            f.addProperty("studentId", a);
            f.addProperty("friendId", b);
            table("friends").add(f);
        }
    }

    /** IM relay hook: a and b are no longer friends (a deleted friend). */
    public synchronized void removeFriends(String a, String b) {
        List<JsonObject> rows = table("friends");
        for (JsonObject f : new ArrayList<>(rows)) {
            String x = Req.text(f, "studentId");
            String y = Req.text(f, "friendId");
            if ((a.equals(x) && b.equals(y)) || (a.equals(y) && b.equals(x))) {
                rows.remove(f);
            }
        }
    }

    // ---- groups ----

    public JsonObject group(String groupId) {
        return find("groups", "groupId", groupId);
    }

    public synchronized boolean isMember(JsonObject group, String memberId) {
        return group.getAsJsonArray("memberIds").contains(new JsonPrimitive(memberId));
    }

    /** IM relay hook: adds the member to the group (an accepted group application). */
    public synchronized void joinGroup(String groupId, String memberId) {
        JsonObject g = group(groupId);
        if (g != null && student(memberId) != null && !isMember(g, memberId)) {
            g.getAsJsonArray("memberIds").add(new JsonPrimitive(memberId));
        }
    }

    public synchronized List<JsonObject> groupsOf(String memberId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject g : table("groups")) {
            if (isMember(g, memberId)) {
                found.add(g);
            }
        }
        return found;
    }

    /** A new group chat with the admin as its first member; returns it. */
    public synchronized JsonObject newGroup(String adminId, String name, String description) {
        JsonObject g = new JsonObject();
        String id = newId();
        g.addProperty("groupId", id);
        g.addProperty("groupName", name);
        g.addProperty("description", description == null ? "" : description);
        g.addProperty("createTime", AccountCalls.now());
        g.addProperty("picUrl", "");
        g.addProperty("adminId", adminId);
        g.addProperty("notice", "");
        g.add("tagIds", new JsonArray());
        JsonArray members = new JsonArray();
        members.add(new JsonPrimitive(adminId));
        g.add("memberIds", members);
        JsonObject config = new JsonObject();
        config.addProperty("cmemberAdd", "1");
        config.addProperty("capply", "1");
        config.addProperty("cnickname", "1");
        config.addProperty("cexam", "0");
        g.add("config", config);
        table("groups").add(g);
        return g;
    }
}
