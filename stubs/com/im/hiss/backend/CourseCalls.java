/*
 * Part of the backend stand-in (see Backend): the course table.
 * Calendar (the same rule for every university): academic year Y is written "Y-(Y+1)", from FIRST_YEAR
 * up to the next one; its term "1" starts on the first Monday from 1 September of Y, term "2" on the
 * first Monday from 20 February of Y+1; a term has WEEKS teaching weeks. The current week is the one
 * today falls in (before a term starts: its week 1; after it ends: its last week).
 * "schoolCourses" rows are a class's timetable, the same in every term: {scheduleId, courseId,
 *  teacherCourseId, facultyClassId, courseName, courseNo, itemNo, teacherId, teacherName, classLocations,
 *  weekDetail (1 Monday .. 7 Sunday), startLesson, endLesson, startWeek, endWeek, weekType (0 every,
 *  1 odd, 2 even week)}.
 * "studentCourses" rows are courses a student added himself: {id, studentId, year, semesterMark,
 *  courseName, teacherName, classLocation, weekDetail, startLesson, endLesson, startWeek, endWeek,
 *  weekType, startTimeStr, endTimeStr ("HH:mm", once set)}; one may not overlap another course.
 * Also the helper menu's activity lists (rows of ActivityCalls' "activities"): collected, created, enrolled.
 */
package com.im.hiss.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class CourseCalls {

    static final int FIRST_YEAR = 2016;
    static final int WEEKS = 20;
    private static final String[] WEEKDAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /** Start of each lesson (1..12); a lesson lasts 45 minutes. */
    private static final String[] LESSON_START = {"08:00", "08:55", "10:00", "10:55", "14:00", "14:55",
            "16:00", "16:55", "19:00", "19:55", "20:50", "21:45"};

    private CourseCalls() {
    }

    static void register() {
        Backend.register("getTermByUniversity", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                university(r);
                JsonArray years = new JsonArray();
                for (int y = FIRST_YEAR; y <= academicYear(today()) + 1; y++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", y + "-" + (y + 1));
                    JsonArray terms = new JsonArray();
                    for (String t : new String[]{"1", "2"}) {
                        JsonObject term = new JsonObject();
                        term.addProperty("term", t);
                        terms.add(term);
                    }
                    o.add("termlist", terms);
                    years.add(o);
                }
                return years;
            }
        });
        Backend.register("getWeekByUniversityTerm", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                university(r);
                termStart(r.str("courseYear"), r.str("term"));
                return teachingWeeks();
            }
        });
        // the dates of one week: the current one (courseStatus "0") or the one asked for ("1")
        Backend.register("getWeeksDateByYearTerm", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                university(r);
                String year;
                String term;
                int week;
                if ("1".equals(r.opt("courseStatus"))) {
                    year = r.str("courseYear");
                    term = r.str("term");
                    week = week(r.str("weeksName"));
                } else {
                    LocalDate today = today();
                    int y = academicYear(today);
                    year = y + "-" + (y + 1);
                    term = today.isBefore(termStart(year, "2")) ? "1" : "2";
                    long days = ChronoUnit.DAYS.between(termStart(year, term), today);
                    week = (int) Math.max(1, Math.min(WEEKS, days < 0 ? 1 : days / 7 + 1));
                }
                LocalDate monday = termStart(year, term).plusWeeks(week - 1);
                JsonArray days = new JsonArray();
                for (int i = 0; i < 7; i++) {
                    JsonObject d = new JsonObject();
                    d.addProperty("weekday", WEEKDAYS[i]);
                    d.addProperty("weekDate", monday.plusDays(i).toString());
                    days.add(d);
                }
                JsonObject o = new JsonObject();
                o.addProperty("year", year);
                o.addProperty("term", term);
                o.addProperty("weeksName", String.valueOf(week));
                o.addProperty("NowWeeksName", String.valueOf(week));
                o.add("weekDays", days);
                o.add("teachingWeeklist", teachingWeeks());
                return o;
            }
        });
        // the student's class timetable and own courses that meet in the given week
        Backend.register("getStudentCourse", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.member("studentId");
                String year = r.str("courseYear");
                String term = r.str("term");
                int week = week(r.str("weeksName"));
                LocalDate monday = termStart(year, term).plusWeeks(week - 1);
                JsonArray out = new JsonArray();
                for (JsonObject c : store().where("schoolCourses", "facultyClassId", Req.text(s, "facultyClassId"))) {
                    if (meets(c, week)) {
                        JsonObject o = entry(c, year, term, week, monday);
                        o.addProperty("courseType", "0");
                        for (String key : new String[]{"scheduleId", "courseId", "teacherCourseId", "teacherId"}) {
                            o.addProperty(key, Req.text(c, key));
                        }
                        o.addProperty("schTimeId", Req.text(c, "scheduleId"));
                        o.addProperty("teacherCourseNo", Req.text(c, "courseNo"));
                        o.addProperty("classLocations", Req.text(c, "classLocations"));
                        o.addProperty("sortNum", Req.text(c, "startLesson") + "," + Req.text(c, "endLesson"));
                        String date = o.get("classDate").getAsString();
                        o.addProperty("startTime", date + " " + LESSON_START[num(c, "startLesson") - 1] + ":00");
                        o.addProperty("endTime", date + " " + lessonEnd(num(c, "endLesson")) + ":00");
                        out.add(o);
                    }
                }
                for (JsonObject c : store().where("studentCourses", "studentId", Req.text(s, "id"))) {
                    if (year.equals(Req.text(c, "year")) && term.equals(Req.text(c, "semesterMark")) && meets(c, week)) {
                        JsonObject o = entry(c, year, term, week, monday);
                        o.addProperty("courseType", "1");
                        o.addProperty("studentTimeTableId", Req.text(c, "id"));
                        o.addProperty("classLocations", Req.text(c, "classLocation"));
                        o.addProperty("startSortNum", Req.text(c, "startLesson"));
                        o.addProperty("endSortNum", Req.text(c, "endLesson"));
                        String date = o.get("classDate").getAsString();
                        if (c.has("startTimeStr")) {
                            o.addProperty("startTime", date + " " + Req.text(c, "startTimeStr") + ":00");
                            o.addProperty("endTime", date + " " + Req.text(c, "endTimeStr") + ":00");
                        }
                        out.add(o);
                    }
                }
                return out;
            }
        });
        // one course: an own course by its id ("1"), or a class course with its teacher and classmates
        Backend.register("searchCourseByDateOfDay", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                if ("1".equals(r.opt("courseType"))) {
                    JsonObject c = store().find("studentCourses", "id", r.str("scheduleId"));
                    if (c == null) {
                        throw Backend.fail("课程不存在");
                    }
                    return Store.copy(c);
                }
                JsonObject c = store().find("schoolCourses", "scheduleId", r.str("scheduleId"));
                if (c == null) {
                    throw Backend.fail("课程不存在");
                }
                JsonObject o = new JsonObject();
                o.addProperty("weekDetail", WEEKDAYS[num(c, "weekDetail") - 1]);
                o.addProperty("sortName", Req.text(c, "startLesson") + "-" + Req.text(c, "endLesson"));
                o.addProperty("startWeek", Req.text(c, "startWeek"));
                o.addProperty("endWeek", Req.text(c, "endWeek"));
                JsonObject detail = new JsonObject();
                for (String key : new String[]{"courseId", "courseName", "itemNo", "courseNo", "classLocations", "teacherName"}) {
                    detail.addProperty(key, AccountCalls.orEmpty(Req.text(c, key)));
                }
                JsonArray details = new JsonArray();
                details.add(detail);
                o.add("teacherCourseDetail", details);
                JsonArray students = new JsonArray();
                for (JsonObject s : store().where("students", "facultyClassId", Req.text(c, "facultyClassId"))) {
                    JsonObject st = new JsonObject();
                    st.addProperty("realName", AccountCalls.orEmpty(Req.text(s, "realName")));
                    st.addProperty("studentNo", AccountCalls.orEmpty(Req.text(s, "studentNo")));
                    st.addProperty("sex", AccountCalls.orEmpty(Req.text(s, "sex")));
                    st.addProperty("healUrl", s.has("stuImage") && s.get("stuImage").isJsonObject()
                            ? AccountCalls.orEmpty(Req.text(s.getAsJsonObject("stuImage"), "headUrl")) : "");
                    st.addProperty("cName", Req.text(c, "courseName"));
                    students.add(st);
                }
                o.add("studentList", students);
                o.addProperty("studentListSize", students.size());
                return o;
            }
        });
        // add (no id) or edit an own course, or set its time (startTimeStr/endTimeStr); data = its id
        Backend.register("setStudentCourse", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject s = r.student("studentId");
                String me = Req.text(s, "id");
                JsonObject old = r.opt("id") == null ? null : ownCourse(r.opt("id"), me);
                if (r.opt("startTimeStr") != null) {
                    if (old == null) {
                        throw Backend.fail("课程不存在");
                    }
                    String start = time(r.str("startTimeStr"));
                    String end = time(r.str("endTimeStr"));
                    if (start.compareTo(end) > 0) {
                        throw Backend.fail("结束时间不能早于开始时间");
                    }
                    old.addProperty("startTimeStr", start);
                    old.addProperty("endTimeStr", end);
                    return Req.text(old, "id");
                }
                JsonObject c = new JsonObject();
                c.addProperty("id", old == null ? store().newId() : Req.text(old, "id"));
                c.addProperty("studentId", me);
                for (String key : new String[]{"year", "semesterMark", "courseName", "teacherName", "classLocation"}) {
                    c.addProperty(key, r.str(key));
                }
                termStart(Req.text(c, "year"), Req.text(c, "semesterMark"));
                c.addProperty("weekDetail", String.valueOf(range(r, "weekDetail", 1, 7)));
                c.addProperty("startLesson", String.valueOf(range(r, "startLesson", 1, 12)));
                c.addProperty("endLesson", String.valueOf(range(r, "endLesson", num(c, "startLesson"), 12)));
                c.addProperty("startWeek", String.valueOf(range(r, "startWeek", 1, WEEKS)));
                c.addProperty("endWeek", String.valueOf(range(r, "endWeek", num(c, "startWeek"), WEEKS)));
                c.addProperty("weekType", String.valueOf(range(r, "weekType", 0, 2)));
                for (JsonObject other : store().where("studentCourses", "studentId", me)) {
                    if (other != old && Req.text(c, "year").equals(Req.text(other, "year"))
                            && Req.text(c, "semesterMark").equals(Req.text(other, "semesterMark")) && overlap(c, other)) {
                        throw Backend.fail("与其他课程冲突");
                    }
                }
                for (JsonObject other : store().where("schoolCourses", "facultyClassId", Req.text(s, "facultyClassId"))) {
                    if (overlap(c, other)) {
                        throw Backend.fail("与其他课程冲突");
                    }
                }
                if (old != null) {
                    for (String key : new String[]{"startTimeStr", "endTimeStr"}) {
                        if (old.has(key)) {
                            c.add(key, old.get(key));
                        }
                    }
                    store().table("studentCourses").set(store().table("studentCourses").indexOf(old), c);
                } else {
                    store().table("studentCourses").add(c);
                }
                return Req.text(c, "id");
            }
        });
        Backend.register("deleteStudentCourse", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.student("studentId"), "id");
                JsonObject c = ownCourse(r.str("id"), me);
                if (c == null) {
                    throw Backend.fail("课程不存在");
                }
                store().table("studentCourses").remove(c);
                r.message = "删除成功";
                return Req.text(c, "id");
            }
        });
        // the activities the student collected, of one moduleType when params.type is given
        Backend.register("searchStoreActivity", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                JsonObject params = r.obj("params");
                String me = Req.text(params, "studentId");
                if (me == null || store().student(me) == null) {
                    throw Backend.fail("用户不存在");
                }
                String type = Req.text(params, "type");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : store().table("activities")) {
                    if (a.getAsJsonArray("collectors").contains(new JsonPrimitive(me))
                            && (type == null || type.equals(Req.text(a, "moduleType")))) {
                        found.add(a);
                    }
                }
                return activityPage(found, r.num("page", 1), r.num("rows", 10));
            }
        });
        // the activities the member created (type "1") or enrolled in (no type)
        Backend.register("searchActivityWithMe", new Backend.Call() {
            @Override
            public Object answer(Req r) {
                String me = Req.text(r.member("memberId"), "id");
                boolean created = "1".equals(r.opt("type"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject a : store().table("activities")) {
                    boolean mine = me.equals(Req.text(a, "createBy"));
                    JsonObject group = store().group(Req.text(a, "groupId"));
                    boolean joined = a.getAsJsonArray("enrolls").contains(new JsonPrimitive(me))
                            || group != null && store().isMember(group, me);
                    if (created ? mine : joined && !mine) {
                        found.add(a);
                    }
                }
                return activityPage(found, r.num("page", 1), r.num("rows", Integer.MAX_VALUE));
            }
        });
    }

    static Store store() {
        return Backend.store();
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    /** The academic year a date belongs to: from August on, that year's; before, the year before's. */
    static int academicYear(LocalDate d) {
        return d.getMonthValue() >= 8 ? d.getYear() : d.getYear() - 1;
    }

    /** The Monday a term starts on; fails for a year or term outside the calendar. */
    static LocalDate termStart(String year, String term) {
        int y;
        try {
            String[] parts = year.split("-");
            y = Integer.parseInt(parts[0]);
            if (parts.length != 2 || Integer.parseInt(parts[1]) != y + 1) {
                throw new NumberFormatException();
            }
        } catch (NumberFormatException e) {
            throw Backend.fail("学年不正确");
        }
        if (y < FIRST_YEAR || y > academicYear(today()) + 1) {
            throw Backend.fail("学年不正确");
        }
        LocalDate from;
        if ("1".equals(term)) {
            from = LocalDate.of(y, 9, 1);
        } else if ("2".equals(term)) {
            from = LocalDate.of(y + 1, 2, 20);
        } else {
            throw Backend.fail("学期不正确");
        }
        return from.with(TemporalAdjusters.nextOrSame(DayOfWeek.MONDAY));
    }

    /** One page of activities, the latest start first, as the main page lists them. */
    private static JsonArray activityPage(List<JsonObject> found, int page, int rows) {
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(ActivityCalls.millis(Req.text(y, "startTime")), ActivityCalls.millis(Req.text(x, "startTime")));
            }
        });
        int size = Math.max(1, rows);
        JsonArray out = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i >= 0 && i < found.size() && out.size() < size; i++) {
            out.add(ActivityCalls.feedItem(found.get(i)));
        }
        return out;
    }

    private static void university(Req r) {
        if (store().find("universities", "universityId", r.str("universityId")) == null) {
            throw Backend.fail("学校不存在");
        }
    }

    private static JsonArray teachingWeeks() {
        JsonArray weeks = new JsonArray();
        for (int w = 1; w <= WEEKS; w++) {
            JsonObject o = new JsonObject();
            o.addProperty("weeksName", String.valueOf(w));
            weeks.add(o);
        }
        return weeks;
    }

    private static int week(String weeksName) {
        try {
            int w = Integer.parseInt(weeksName);
            if (w >= 1 && w <= WEEKS) {
                return w;
            }
        } catch (NumberFormatException ignored) {
        }
        throw Backend.fail("教学周不正确");
    }

    /** What a course shows in a week's table, common to class and own courses. */
    private static JsonObject entry(JsonObject c, String year, String term, int week, LocalDate monday) {
        int day = num(c, "weekDetail");
        JsonObject o = new JsonObject();
        o.addProperty("classDate", monday.plusDays(day - 1).toString());
        o.addProperty("weekday", WEEKDAYS[day - 1]);
        o.addProperty("weekdayNum", String.valueOf(day));
        o.addProperty("weeksName", String.valueOf(week));
        o.addProperty("year", year);
        o.addProperty("term", term);
        for (String key : new String[]{"courseName", "teacherName", "startWeek", "endWeek", "weekType"}) {
            o.addProperty(key, AccountCalls.orEmpty(Req.text(c, key)));
        }
        return o;
    }

    private static boolean meets(JsonObject c, int week) {
        int type = num(c, "weekType");
        return week >= num(c, "startWeek") && week <= num(c, "endWeek")
                && (type == 0 || type == 1 && week % 2 == 1 || type == 2 && week % 2 == 0);
    }

    /** Same weekday, lessons overlapping, and a week in which both meet. */
    private static boolean overlap(JsonObject a, JsonObject b) {
        if (num(a, "weekDetail") != num(b, "weekDetail")
                || num(a, "startLesson") > num(b, "endLesson") || num(b, "startLesson") > num(a, "endLesson")) {
            return false;
        }
        for (int w = 1; w <= WEEKS; w++) {
            if (meets(a, w) && meets(b, w)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject ownCourse(String id, String studentId) {
        JsonObject c = store().find("studentCourses", "id", id);
        return c != null && studentId.equals(Req.text(c, "studentId")) ? c : null;
    }

    private static int range(Req r, String key, int min, int max) {
        int v = r.num(key, Integer.MIN_VALUE);
        if (v < min || v > max) {
            throw Backend.fail("课程信息不正确: " + key);
        }
        return v;
    }

    private static String time(String hhmm) {
        if (!hhmm.matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw Backend.fail("时间格式不正确");
        }
        return hhmm;
    }

    private static String lessonEnd(int lesson) {
        String[] hm = LESSON_START[lesson - 1].split(":");
        int minutes = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + 45;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int num(JsonObject o, String key) {
        return Integer.parseInt(Req.text(o, key));
    }
}
