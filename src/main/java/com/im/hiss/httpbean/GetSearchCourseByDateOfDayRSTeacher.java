/*
 * Holds one course slot as fourteen strings, and can pass between Android components as a
 * Parcelable. Instances come either from the no-argument constructor plus field filling, or from a
 * Parcel through CREATOR. Once built they can only be read through getters, since there are no
 * setters.
 */
package com.im.hiss.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 某天的一节课(searchCourseByDateOfDay 接口的 data)，由 Gson 读入；编辑课程时作为参数传递
 */
public class GetSearchCourseByDateOfDayRSTeacher implements Parcelable {
    private String id;
    private String courseName;
    private String classLocation;
    private String teacherName;
    private String weekDetail;
    private String startLesson;
    private String endLesson;
    private String weekType;
    private String startWeek;
    private String endWeek;
    private String startTimeStr;
    private String endTimeStr;
    private String semesterMark;
    private String year;

    public GetSearchCourseByDateOfDayRSTeacher() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel strings carry no names,
     * so swapping or adding a field on one side only shifts every later value into the wrong
     * field.
     */
    protected GetSearchCourseByDateOfDayRSTeacher(Parcel in) {
        id = in.readString();
        courseName = in.readString();
        classLocation = in.readString();
        teacherName = in.readString();
        weekDetail = in.readString();
        startLesson = in.readString();
        endLesson = in.readString();
        weekType = in.readString();
        startWeek = in.readString();
        endWeek = in.readString();
        startTimeStr = in.readString();
        endTimeStr = in.readString();
        semesterMark = in.readString();
        year = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor; keep both lists identical
        // when adding a field.
        dest.writeString(id);
        dest.writeString(courseName);
        dest.writeString(classLocation);
        dest.writeString(teacherName);
        dest.writeString(weekDetail);
        dest.writeString(startLesson);
        dest.writeString(endLesson);
        dest.writeString(weekType);
        dest.writeString(startWeek);
        dest.writeString(endWeek);
        dest.writeString(startTimeStr);
        dest.writeString(endTimeStr);
        dest.writeString(semesterMark);
        dest.writeString(year);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The Parcelable contract requires this field under exactly this name; the framework looks it
     * up to rebuild instances.
     */
    public static final Creator<GetSearchCourseByDateOfDayRSTeacher> CREATOR = new Creator<GetSearchCourseByDateOfDayRSTeacher>() {
        @Override
        public GetSearchCourseByDateOfDayRSTeacher createFromParcel(Parcel in) {
            return new GetSearchCourseByDateOfDayRSTeacher(in);
        }

        @Override
        public GetSearchCourseByDateOfDayRSTeacher[] newArray(int size) {
            // Only allocates the array; its elements stay null until filled.
            return new GetSearchCourseByDateOfDayRSTeacher[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getClassLocation() {
        return classLocation;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getWeekDetail() {
        return weekDetail;
    }

    public String getStartLesson() {
        return startLesson;
    }

    public String getEndLesson() {
        return endLesson;
    }

    public String getWeekType() {
        return weekType;
    }

    public String getStartWeek() {
        return startWeek;
    }

    public String getEndWeek() {
        return endWeek;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public String getSemesterMark() {
        return semesterMark;
    }

    public String getYear() {
        return year;
    }
}
