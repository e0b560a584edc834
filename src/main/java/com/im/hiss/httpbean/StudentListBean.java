/*
 * A read-only record of one student, made of five strings, that can travel in an Intent or Bundle
 * as a Parcelable.
 */
package com.im.hiss.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程学生名单里的一个学生(data.studentList)，由 Gson 读入；cName 为所在班级
 */
public class StudentListBean implements Parcelable {
    private String realName;
    private String studentNo;
    private String sex;
    private String healUrl;
    private String cName;

    public StudentListBean() {
    }

    /**
     * Field order must mirror writeToParcel: realName, studentNo, sex, healUrl, cName. A mismatch
     * puts each later value in the wrong field.
     */
    protected StudentListBean(Parcel in) {
        realName = in.readString();
        studentNo = in.readString();
        sex = in.readString();
        healUrl = in.readString();
        cName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realName);
        dest.writeString(studentNo);
        dest.writeString(sex);
        dest.writeString(healUrl);
        dest.writeString(cName);
    }

    @Override
    public int describeContents() {
        // Only strings are written, so no special contents are flagged.
        return 0;
    }

    /**
     * The framework reads this static CREATOR to rebuild single instances and arrays.
     */
    public static final Creator<StudentListBean> CREATOR = new Creator<StudentListBean>() {
        @Override
        public StudentListBean createFromParcel(Parcel in) {
            return new StudentListBean(in);
        }

        @Override
        public StudentListBean[] newArray(int size) {
            return new StudentListBean[size];
        }
    };

    public String getRealName() {
        return realName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getSex() {
        return sex;
    }

    public String getHealUrl() {
        return healUrl;
    }

    public String getcName() {
        return cName;
    }
}
