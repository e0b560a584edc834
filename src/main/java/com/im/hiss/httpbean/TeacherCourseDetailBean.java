/*
 * A getter-only holder of six course strings. With no setters and a no-argument constructor,
 * values reach the private fields by reflection-based filling, and this class cannot change them
 * afterwards.
 */
package com.im.hiss.httpbean;

/**
 * 课程详情(data.teacherCourseDetail 的一项)，由 Gson 读入
 */
public class TeacherCourseDetailBean {
    private String courseId;
    private String courseName;
    private String itemNo;
    private String courseNo;
    private String classLocations;
    private String teacherName;

    public TeacherCourseDetailBean() {
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public String getClassLocations() {
        return classLocations;
    }

    public String getTeacherName() {
        return teacherName;
    }
}
