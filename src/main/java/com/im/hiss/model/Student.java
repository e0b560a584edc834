/*
 * Plain mutable holder for a student's registration details. Every field starts null and is filled
 * only through setters. The id is set separately from the number, card and phone fields, so a
 * Student can exist with the latter filled and id still null.
 */
package com.im.hiss.model;

/**
 * 注册流程中填写的学生信息：学号、身份证号、手机号，激活后得到学生ID
 */
public class Student {
    private String id;
    private String studentNo;
    private String cardNo;
    private String phone;

    public Student() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
