/*
 * Models a course schedule response: type, code and message strings plus a list of DataBean
 * entries. Each entry holds 25 string fields about one scheduled class. The outer object is only
 * Serializable, while each entry is both Serializable and Parcelable, so single entries can also
 * go into a Parcel. Entries come from the Parcel constructor through CREATOR, from Gson, or as
 * copies from getNewInstance, which round-trips an entry through JSON.
 */
package com.im.hiss.httpbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object also writes data, so the list implementation and each DataBean
 * must be Serializable. DataBean declares it.
 */
public class GetTeacherCourseRS implements Serializable {

    private String type;
    private String code;
    private String message;
    /**
     * Stays null until set, and getData returns the stored list itself, not a copy.
     */
    private List<DataBean> data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The only constructor shown takes a Parcel and is protected. Code outside this package and
     * its subclasses therefore gets entries through CREATOR or through Gson, which can create
     * objects without a no-arg constructor.
     */
    public static class DataBean implements Parcelable, Serializable {

        /**
         * All fields are strings, including dates, times, weeks and sort numbers, so any numeric
         * comparison needs parsing by the caller.
         */
        private String classDate;
        private String courseType;
        private String weekday;
        private String weeksName;
        private String teacherName;
        private String year;
        private String schTimeId;
        private String classLocations;
        private String courseName;
        private String teacherId;
        private String scheduleId;
        private String courseId;
        private String endTime;
        private String term;
        private String teacherCourseNo;
        private String startTime;
        /**
         * sortNum, startSortNum and endSortNum are independent strings; nothing here keeps start
         * at or below end.
         */
        private String sortNum;
        private String teacherCourseId;
        /**
         * startWeek and endWeek are likewise unchecked against each other.
         */
        private String startWeek;
        private String studentTimeTableId;
        private String weekType;
        private String endSortNum;
        private String weekdayNum;
        private String startSortNum;
        private String endWeek;

        /**
         * Reads 25 strings in the order writeToParcel writes them. That order differs from the
         * declaration order; for example, teacherCourseNo follows teacherId here. When adding or
         * moving a field, change both methods together, or every later string lands in the wrong
         * field.
         */
        protected DataBean(Parcel in) {
            classDate = in.readString();
            courseType = in.readString();
            weekday = in.readString();
            weeksName = in.readString();
            teacherName = in.readString();
            year = in.readString();
            schTimeId = in.readString();
            classLocations = in.readString();
            courseName = in.readString();
            teacherId = in.readString();
            teacherCourseNo = in.readString();
            sortNum = in.readString();
            startTime = in.readString();
            term = in.readString();
            endTime = in.readString();
            courseId = in.readString();
            scheduleId = in.readString();
            teacherCourseId = in.readString();
            startWeek = in.readString();
            studentTimeTableId = in.readString();
            weekType = in.readString();
            startSortNum = in.readString();
            endSortNum = in.readString();
            weekdayNum = in.readString();
            endWeek = in.readString();
        }

        /**
         * This write order is the contract with the Parcel constructor. A null field is written as
         * null and read back as null by readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classDate);
            dest.writeString(courseType);
            dest.writeString(weekday);
            dest.writeString(weeksName);
            dest.writeString(teacherName);
            dest.writeString(year);
            dest.writeString(schTimeId);
            dest.writeString(classLocations);
            dest.writeString(courseName);
            dest.writeString(teacherId);
            dest.writeString(teacherCourseNo);
            dest.writeString(sortNum);
            dest.writeString(startTime);
            dest.writeString(term);
            dest.writeString(endTime);
            dest.writeString(courseId);
            dest.writeString(scheduleId);
            dest.writeString(teacherCourseId);
            dest.writeString(startWeek);
            dest.writeString(studentTimeTableId);
            dest.writeString(weekType);
            dest.writeString(startSortNum);
            dest.writeString(endSortNum);
            dest.writeString(weekdayNum);
            dest.writeString(endWeek);
        }

        @Override
        public int describeContents() {
            // Only strings are written and no file descriptors are involved, so no special content
            // flags apply.
            return 0;
        }

        /**
         * The platform looks up a public static final field with this exact name to rebuild
         * DataBean objects and typed arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                // Allocates an array of the requested size, filled with nulls, for the Parcel
                // machinery to fill.
                return new DataBean[size];
            }
        };

        public String getClassDate() {
            return classDate;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public String getCourseType() {
            return courseType;
        }

        public void setCourseType(String courseType) {
            this.courseType = courseType;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public String getWeeksName() {
            return weeksName;
        }

        public void setWeeksName(String weeksName) {
            this.weeksName = weeksName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getSchTimeId() {
            return schTimeId;
        }

        public void setSchTimeId(String schTimeId) {
            this.schTimeId = schTimeId;
        }

        public String getClassLocations() {
            return classLocations;
        }

        public void setClassLocations(String classLocations) {
            this.classLocations = classLocations;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(String teacherId) {
            this.teacherId = teacherId;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTeacherCourseNo() {
            return teacherCourseNo;
        }

        public void setTeacherCourseNo(String teacherCourseNo) {
            this.teacherCourseNo = teacherCourseNo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getSortNum() {
            return sortNum;
        }

        public void setSortNum(String sortNum) {
            this.sortNum = sortNum;
        }

        public String getTeacherCourseId() {
            return teacherCourseId;
        }

        public void setTeacherCourseId(String teacherCourseId) {
            this.teacherCourseId = teacherCourseId;
        }

        public String getStartWeek() {
            return startWeek;
        }

        public void setStartWeek(String startWeek) {
            this.startWeek = startWeek;
        }

        public String getStudentTimeTableId() {
            return studentTimeTableId;
        }

        public void setStudentTimeTableId(String studentTimeTableId) {
            this.studentTimeTableId = studentTimeTableId;
        }

        public String getWeekType() {
            return weekType;
        }

        public void setWeekType(String weekType) {
            this.weekType = weekType;
        }

        public String getEndSortNum() {
            return endSortNum;
        }

        public void setEndSortNum(String endSortNum) {
            this.endSortNum = endSortNum;
        }

        public String getWeekdayNum() {
            return weekdayNum;
        }

        public void setWeekdayNum(String weekdayNum) {
            this.weekdayNum = weekdayNum;
        }

        public String getStartSortNum() {
            return startSortNum;
        }

        public void setStartSortNum(String startSortNum) {
            this.startSortNum = startSortNum;
        }

        public String getEndWeek() {
            return endWeek;
        }

        public void setEndWeek(String endWeek) {
            this.endWeek = endWeek;
        }

        /**
         * Copies the argument by serializing it to JSON and parsing that text into a new DataBean,
         * so the result is a separate object with equal field values. It uses only the argument,
         * never this, so it can be called on any instance. For example, an entry with sortNum "3"
         * and term null comes back with sortNum "3" and term null, because Gson leaves null fields
         * out of the JSON. A null argument gives the text "null", which parses back to null.
         */
        public DataBean getNewInstance(DataBean dataBean) {
            Gson gson = new Gson();
            String beanStr = gson.toJson(dataBean);
            // Gson matches JSON keys to field names by reflection, so the copy stays complete
            // after a field is renamed, because both directions use the same class.
            DataBean ret = gson.fromJson(beanStr, DataBean.class);
            return ret;
        }
    }
}
