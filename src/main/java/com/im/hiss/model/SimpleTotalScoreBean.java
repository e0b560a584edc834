/*
 * Holds one exam's total score record and flattens it into an Android Parcel so it can be passed
 * through an Intent or Bundle. writeToParcel and the Parcel constructor must handle the five
 * fields in the same order: id, totalScore, examTime as a long, level, then studentId. Changing
 * the order on one side but not the other shifts every later field. CREATOR is the hook the
 * platform calls to rebuild instances from a Parcel.
 */
package com.im.hiss.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 一次体测的总成绩：ID、总分、测试时间、等级和学生ID；作为参数在页面之间传递
 */
public class SimpleTotalScoreBean implements Parcelable {

    private String id;
    private double totalScore;
    private Date examTime;
    private String level;
    private String studentId;

    public SimpleTotalScoreBean() {
    }

    protected SimpleTotalScoreBean(Parcel in) {
        id = in.readString();
        totalScore = in.readDouble();
        // A Date cannot be written directly, so it travels as epoch milliseconds, with -1 standing
        // for a null examTime.
        long time = in.readLong();
        examTime = time == -1 ? null : new Date(time);
        level = in.readString();
        studentId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeDouble(totalScore);
        dest.writeLong(examTime == null ? -1 : examTime.getTime());
        dest.writeString(level);
        dest.writeString(studentId);
    }

    @Override
    public int describeContents() {
        // Returning 0 means no file descriptors are among the written contents.
        return 0;
    }

    public static final Creator<SimpleTotalScoreBean> CREATOR = new Creator<SimpleTotalScoreBean>() {
        @Override
        public SimpleTotalScoreBean createFromParcel(Parcel in) {
            return new SimpleTotalScoreBean(in);
        }

        @Override
        public SimpleTotalScoreBean[] newArray(int size) {
            // Used by the platform to size arrays when it unpacks several records at once.
            return new SimpleTotalScoreBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public Date getExamTime() {
        return examTime;
    }

    public void setExamTime(Date examTime) {
        this.examTime = examTime;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }
}
