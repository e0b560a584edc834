/*
 * A mutable holder for one student row: name, number, sex and healUrl, each a string with a getter
 * and setter. It has a no-argument constructor and no checks.
 */
package com.im.hiss.httpbean;

/**
 * 学生名单页上按班级分组显示的一个学生
 */
public class StudentInfoBean {
    private String name;
    private String no;
    private String sex;
    private String healUrl;

    public StudentInfoBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHealUrl() {
        return healUrl;
    }

    public void setHealUrl(String healUrl) {
        this.healUrl = healUrl;
    }
}
