/*
 * Part of the backend stand-in (see Backend): one request to a call, with typed access to its JSON body
 * and the token check.
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

public final class Req {

    public final String call;
    public final JsonObject body;
    /** The reply's message; a handler may change it. */
    public String message = "操作成功";

    Req(String call, JsonObject body) {
        this.call = call;
        this.body = body;
    }

    /** A value as text, or null when missing, null or empty. */
    public String opt(String key) {
        return text(body, key);
    }

    /** A value that must be there (else the request fails). */
    public String str(String key) {
        String v = opt(key);
        if (v == null) {
            throw Backend.fail("缺少参数 " + key);
        }
        return v;
    }

    public int num(String key, int def) {
        String v = opt(key);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Backend.fail("参数 " + key + " 不是数字");
        }
    }

    /** A nested object, sent as an object or as its JSON text; empty when missing. */
    public JsonObject obj(String key) {
        JsonElement e = body.get(key);
        if (e != null && e.isJsonPrimitive()) {
            e = new JsonParser().parse(e.getAsString());
        }
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** A list, sent as an array, as its JSON text or as comma-separated text; empty when missing. */
    public JsonArray list(String key) {
        JsonElement e = body.get(key);
        if (e != null && e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.startsWith("[")) {
                e = new JsonParser().parse(s);
            } else {
                JsonArray a = new JsonArray();
                for (String part : s.split(",")) {
                    if (!part.trim().isEmpty()) {
                        a.add(new JsonPrimitive(part.trim()));
                    }
                }
                e = a;
            }
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /**
     * The logged-in student named by idKey, whose "token" must be his current one. A token that a later
     * login replaced answers code 1001 (logged in elsewhere).
     */
    public JsonObject student(String idKey) {
        String id = str(idKey);
        String token = str("token");
        Store store = Backend.store();
        JsonObject s = store.student(id);
        if (s == null) {
            throw Backend.fail("用户不存在");
        }
        if (!store.tokenValid(id, token)) {
            if (store.wasReplaced(id, token)) {
                throw new Backend.Fail("您的账号在其他设备登录", 1001);
            }
            throw Backend.fail("登录已失效，请重新登录");
        }
        return s;
    }

    /** The existing student named by idKey (no token check). */
    public JsonObject member(String idKey) {
        JsonObject s = Backend.store().student(str(idKey));
        if (s == null) {
            throw Backend.fail("用户不存在");
        }
        return s;
    }

    /** A field of a JSON object as text, or null when missing, null or empty. */
    public static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        String v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
        return v.isEmpty() ? null : v;
    }
}
