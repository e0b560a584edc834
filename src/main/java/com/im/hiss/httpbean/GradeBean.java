/*
 * Pairs a grade string with a StudentInfoBean. The only constructor takes both values, so there is
 * no no-arg constructor.
 */
package com.im.hiss.httpbean;

public class GradeBean {
    private String grade;

    private StudentInfoBean studentInfoBean;

    /**
     * Neither argument is checked; either may be null.
     */
    public GradeBean(String grade, StudentInfoBean studentInfoBean) {
        this.grade = grade;
        this.studentInfoBean = studentInfoBean;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public StudentInfoBean getStudentInfoBean() {
        return studentInfoBean;
    }

    public void setStudentInfoBean(StudentInfoBean studentInfoBean) {
        this.studentInfoBean = studentInfoBean;
    }
}
