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

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(String courseNo) {
        this.courseNo = courseNo;
    }

    public String getClassLocations() {
        return classLocations;
    }

    public void setClassLocations(String classLocations) {
        this.classLocations = classLocations;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
