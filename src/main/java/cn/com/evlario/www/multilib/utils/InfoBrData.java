/*
 * Carries a student id or a group id through a Parcel when opening a profile from the chat screen.
 * writeToParcel and the Parcel constructor must keep the same field order, studentId then groupId.
 * Otherwise the two values would swap on the receiving side.
 */
package cn.com.evlario.www.multilib.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从聊天页去看资料时带的参数：个人（studentId）或群（groupId），另一个为 null
 */
public class InfoBrData implements Parcelable {

    private String studentId;

    private String groupId;

    public InfoBrData(String studentId, String groupId) {
        this.studentId = studentId;
        this.groupId = groupId;
    }

    /**
     * Reads in the order writeToParcel writes; a null that was written comes back as null.
     */
    protected InfoBrData(Parcel in) {
        studentId = in.readString();
        groupId = in.readString();
    }

    public String getStudentId() {
        return studentId;
    }

    public String getGroupId() {
        return groupId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
        dest.writeString(groupId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this public static CREATOR field so the system can rebuild instances.
     */
    public static final Creator<InfoBrData> CREATOR = new Creator<InfoBrData>() {
        @Override
        public InfoBrData createFromParcel(Parcel in) {
            return new InfoBrData(in);
        }

        @Override
        public InfoBrData[] newArray(int size) {
            return new InfoBrData[size];
        }
    };
}
