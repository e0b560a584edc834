/*
 * Part of the backend stand-in (see Backend): the sports-test calls. Table "exams" of seed.json holds
 * each student's physical tests: {id, studentId, examTime (ms), finished, items: {code: {value, score,
 * exceptionalAchievement?, exceptionalScore?}}}; codes 01 height (m), 02 weight (kg), 04 vital capacity,
 * 05 50 m, 06 standing jump, 07 sit-and-reach, 10 800 m, 11 1000 m, 12 sit-ups, 14 pull-ups. A finished
 * test is in the history; an unfinished one is the test under way. The BMI score comes from height,
 * weight and sex; the total is the weighted sum of the item scores plus the extra points. A level is
 * "3" (>= 90, 优秀), "2" (>= 80, 良好), "1" (>= 60, 及格) or "0" (不及格); the BMI level is "3" normal,
 * "2" underweight, "1" overweight or "0" obese.
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Serves a student's physical-test results from the "exams" table by registering three calls with
 * Backend: totals of every finished test, the item-by-item detail of one finished test that
 * belongs to the student, and the scores of the unfinished tests, where height and weight rows
 * both carry the BMI score. Totals are kept in hundredths: 15 times the BMI score plus each
 * present item's percent weight times its score, divided by 100, plus all extra points, then
 * rounded to one decimal. For example, a BMI score of 100 alone adds 1500 hundredths, which is 15
 * points. Item codes not in the static tables are left out of both the detail rows and the total,
 * and the tables' insertion order sets the order of the detail rows.
 */
final class ExamCalls {

    /** Item names (as the app's detail list matches them) and their weights in the total. */
    private static final Map<String, String> NAMES = new LinkedHashMap<>();
    private static final Map<String, Integer> WEIGHTS = new LinkedHashMap<>();
    /** weights in percent */
    private static final int BMI_WEIGHT = 15;

    static {
        item("04", "肺活量(单位:毫升)", 15);
        item("05", "50米跑(单位:秒)", 20);
        item("06", "立定跳远(单位:厘米)", 10);
        item("07", "坐位体前屈(单位:厘米)", 10);
        item("10", "800米跑(单位:秒)", 20);
        item("11", "1000米跑(单位:秒)", 20);
        item("12", "一分钟仰卧起坐评分表(单位:次)", 10);
        item("14", "引体向上(单位:次)", 10);
    }

    private ExamCalls() {
    }

    private static void item(String code, String name, int weight) {
        NAMES.put(code, name);
        WEIGHTS.put(code, weight);
    }

    static void register() {
        Backend.register("getAllExam", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("studentId");
                JsonArray data = new JsonArray();
                for (JsonObject e : Backend.store().where("exams", "studentId", r.str("studentId"))) {
                    if (finished(e)) {
                        data.add(total(e, s));
                    }
                }
                return data;
            }
        });
        Backend.register("getExamDetail", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("studentId");
                JsonObject e = exam(r, "examId");
                JsonObject d = total(e, s);
                d.add("score_BMI", bmiItem(e, s));
                JsonArray items = new JsonArray();
                JsonObject all = e.getAsJsonObject("items");
                for (String code : NAMES.keySet()) {
                    if (all.has(code)) {
                        items.add(scoreItem(e, s, code, all.getAsJsonObject(code)));
                    }
                }
                d.add("simpleScoreItems", items);
                return d;
            }
        });
        Backend.register("getTestScore", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("studentId");
                JsonArray data = new JsonArray();
                for (JsonObject e : Backend.store().where("exams", "studentId", r.str("studentId"))) {
                    if (finished(e)) {
                        continue;
                    }
                    JsonObject all = e.getAsJsonObject("items");
                    for (Map.Entry<String, JsonElement> item : all.entrySet()) {
                        String code = item.getKey();
                        JsonObject it = item.getValue().getAsJsonObject();
                        JsonObject o = new JsonObject();
                        o.addProperty("code", code);
                        o.addProperty("value", Req.text(it, "value"));
                        double score = code.equals("01") || code.equals("02") ? bmiScore(e, s) : it.get("score").getAsDouble();
                        o.addProperty("score", String.valueOf(score));
                        o.addProperty("level", level(score));
                        data.add(o);
                    }
                }
                return data;
            }
        });
    }

    private static boolean finished(JsonObject e) {
        return e.get("finished").getAsBoolean();
    }

    /** The finished test named by key that belongs to the request's student. */
    private static JsonObject exam(Req r, String key) {
        JsonObject e = Backend.store().find("exams", "id", r.str(key));
        if (e == null || !r.str("studentId").equals(Req.text(e, "studentId")) || !finished(e)) {
            throw Backend.fail("没有这次测试");
        }
        return e;
    }

    static String level(double score) {
        return score >= 90 ? "3" : score >= 80 ? "2" : score >= 60 ? "1" : "0";
    }

    private static double round1(double v) {
        return Math.round(v * 10 + 1e-6) / 10.0;
    }

    private static double value(JsonObject e, String code) {
        JsonObject it = e.getAsJsonObject("items").getAsJsonObject(code);
        return it == null ? 0 : it.get("value").getAsDouble();
    }

    private static double bmi(JsonObject e) {
        double h = value(e, "01");
        return h <= 0 ? 0 : value(e, "02") / h / h;
    }

    /** The national standard's BMI bands: normal 100, under- or overweight 80, obese 60. */
    static double bmiScore(JsonObject e, JsonObject student) {
        double bmi = round1(bmi(e));
        double low = "1".equals(Req.text(student, "sex")) ? 17.9 : 17.2;
        if (bmi < low) {
            return 80;
        }
        return bmi < 24.0 ? 100 : bmi < 28.0 ? 80 : 60;
    }

    private static double extra(JsonObject it) {
        return it.has("exceptionalScore") ? it.get("exceptionalScore").getAsDouble() : 0;
    }

    /** The total row: {id, totalScore, examTime, level, studentId}. */
    private static JsonObject total(JsonObject e, JsonObject s) {
        // in hundredths, so that a total such as 83.45 rounds to 83.5
        double hundredths = BMI_WEIGHT * bmiScore(e, s);
        double extra = 0;
        JsonObject all = e.getAsJsonObject("items");
        for (String code : NAMES.keySet()) {
            if (all.has(code)) {
                JsonObject it = all.getAsJsonObject(code);
                hundredths += WEIGHTS.get(code) * it.get("score").getAsDouble();
                extra += extra(it);
            }
        }
        double total = round1(hundredths / 100 + extra);
        JsonObject o = new JsonObject();
        o.addProperty("id", Req.text(e, "id"));
        o.addProperty("totalScore", total);
        o.addProperty("examTime", e.get("examTime").getAsLong());
        o.addProperty("level", level(total));
        o.addProperty("studentId", Req.text(e, "studentId"));
        return o;
    }

    private static JsonObject common(JsonObject e, JsonObject s, String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("studentId", Req.text(e, "studentId"));
        o.addProperty("facultyClassId", Req.text(s, "facultyClassId"));
        o.addProperty("createTime", e.get("examTime").getAsLong());
        o.addProperty("sportName", name);
        o.addProperty("isNow", "0");
        o.addProperty("isExam", "1");
        return o;
    }

    private static JsonObject bmiItem(JsonObject e, JsonObject s) {
        double bmi = round1(bmi(e));
        double score = bmiScore(e, s);
        JsonObject o = common(e, s, Req.text(e, "id") + "-bmi", "体重指数(BMI)单项评分(单位:千克/米2)");
        o.addProperty("realAchievement", bmi);
        o.addProperty("realAchievement4show", String.format(Locale.US, "%.1f", bmi));
        o.addProperty("score", score);
        o.addProperty("level", score >= 100 ? "3" : score < 80 ? "0" : bmi >= 24 ? "1" : "2");
        o.addProperty("weight", value(e, "02"));
        o.addProperty("height", value(e, "01"));
        return o;
    }

    private static JsonObject scoreItem(JsonObject e, JsonObject s, String code, JsonObject it) {
        double score = it.get("score").getAsDouble();
        double extraValue = it.has("exceptionalAchievement") ? it.get("exceptionalAchievement").getAsDouble() : 0;
        JsonObject o = common(e, s, Req.text(e, "id") + "-" + code, NAMES.get(code));
        o.addProperty("realAchievement", it.get("value").getAsDouble());
        o.addProperty("realAchievement4show", Req.text(it, "value"));
        o.addProperty("exceptionalScore", extra(it));
        o.addProperty("exceptionalAchievement", extraValue);
        o.addProperty("exceptionalAchievement4show", String.valueOf(extraValue));
        o.addProperty("score", score);
        o.addProperty("level", level(score));
        o.addProperty("type", code);
        return o;
    }
}
