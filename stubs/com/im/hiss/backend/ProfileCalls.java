/*
 * Part of the backend stand-in (see Backend): editing one's own profile from the More tab
 * (PersonalProfileModifyFragment): signature, hometown, interest, self-introduction, avatar and background.
 */
package com.im.hiss.backend;

import com.google.gson.JsonObject;

final class ProfileCalls {

    private ProfileCalls() {
    }

    static void register() {
        // editStudentInfo{memberId, token, introduction, hometown, interest, aboutSelf, headUrl, backgroundUrl}
        Backend.register("editStudentInfo", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("memberId");
                s.addProperty("introduction", text(r, "introduction"));
                s.addProperty("hometown", text(r, "hometown"));
                s.addProperty("aboutSelf", text(r, "aboutSelf"));
                part(s, "stuInterest").addProperty("interest", text(r, "interest"));
                JsonObject img = part(s, "stuImage");
                img.addProperty("headUrl", text(r, "headUrl"));
                img.addProperty("backgroundUrl", text(r, "backgroundUrl"));
                // the friends and members lists show a student's picture from imgUrl
                s.addProperty("imgUrl", text(r, "headUrl"));
                r.message = "资料已保存";
                return null;
            }
        });
    }

    private static String text(Req r, String key) {
        return AccountCalls.orEmpty(r.opt(key));
    }

    private static JsonObject part(JsonObject s, String key) {
        JsonObject o = s.getAsJsonObject(key);
        if (o == null) {
            o = new JsonObject();
            o.addProperty("studentId", Req.text(s, "id"));
            s.add(key, o);
        }
        return o;
    }
}
