/*
 * Mutable bean for one score record: sport name, type and level, ids of the record, student and
 * faculty class, achievement values with text forms for display, an exceptional score and
 * achievement, a creation time, and isNow and isExam flags held as strings. Fields are filled only
 * through setters, since the sole constructor takes no arguments.
 */
package com.im.hiss.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class SimpleScoreBean implements Parcelable {

    private String type;
    private String level;
    private String id;
    /**
     * Boxed Double, like the other numeric fields, so it is null until set, and unboxing it to
     * double then throws NullPointerException.
     */
    private Double realAchievement;
    /**
     * Text kept beside realAchievement; the setters never keep the two in step, so both must be
     * set.
     */
    private String realAchievement4show;
    private String studentId;
    private Double exceptionalScore;
    private Double exceptionalAchievement;
    private String exceptionalAchievement4show;
    private String facultyClassId;
    /**
     * Date is mutable and the getter hands back this same reference, so a caller changing it
     * changes the bean.
     */
    private Date createTime;
    private String sportName;
    /**
     * Stored as a string, not a boolean; no value is checked here, as with isExam.
     */
    private String isNow;
    private String isExam;
    private Double score;

    /**
     * Every field starts null, numeric ones included, since all are object types.
     */
    public SimpleScoreBean() {
    }



    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getRealAchievement() {
        return realAchievement;
    }

    public void setRealAchievement(Double realAchievement) {
        this.realAchievement = realAchievement;
    }

    public String getRealAchievement4show() {
        return realAchievement4show;
    }

    public void setRealAchievement4show(String realAchievement4show) {
        this.realAchievement4show = realAchievement4show;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public Double getExceptionalScore() {
        return exceptionalScore;
    }

    public void setExceptionalScore(Double exceptionalScore) {
        this.exceptionalScore = exceptionalScore;
    }

    public Double getExceptionalAchievement() {
        return exceptionalAchievement;
    }

    public void setExceptionalAchievement(Double exceptionalAchievement) {
        this.exceptionalAchievement = exceptionalAchievement;
    }

    public String getFacultyClassId() {
        return facultyClassId;
    }

    public void setFacultyClassId(String facultyClassId) {
        this.facultyClassId = facultyClassId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getIsNow() {
        return isNow;
    }

    public void setIsNow(String isNow) {
        this.isNow = isNow;
    }

    public String getIsExam() {
        return isExam;
    }

    public void setIsExam(String isExam) {
        this.isExam = isExam;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public String getExceptionalAchievement4show() {
        return exceptionalAchievement4show;
    }

    public void setExceptionalAchievement4show(String exceptionalAchievement4show) {
        this.exceptionalAchievement4show = exceptionalAchievement4show;
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
