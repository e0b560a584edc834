/*
 * Holds a named group, its id and a list of DbGetFriends entries, and lets it cross Android
 * component boundaries as a Parcelable. The Parcel constructor and writeToParcel must handle the
 * same fields in the same order: name, id, then the typed list. CREATOR ties the two together so
 * the platform can rebuild instances.
 */
package com.im.hiss.beansI;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.evlario.www.multilib.db.DbGetFriends;

import java.util.ArrayList;

public class BeanAlbumAuth implements Parcelable {
    private String snsAuthGroupName;
    private String snsAuthGroupId;
    private ArrayList<DbGetFriends> members;

    public BeanAlbumAuth() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one side without the
     * other shifts values into the wrong fields.
     */
    protected BeanAlbumAuth(Parcel in) {
        snsAuthGroupName = in.readString();
        snsAuthGroupId = in.readString();
        // A null list written by writeTypedList comes back as null here, not as an empty list.
        members = in.createTypedArrayList(DbGetFriends.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(snsAuthGroupName);
        dest.writeString(snsAuthGroupId);
        dest.writeTypedList(members);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeanAlbumAuth> CREATOR = new Creator<BeanAlbumAuth>() {
        @Override
        public BeanAlbumAuth createFromParcel(Parcel in) {
            return new BeanAlbumAuth(in);
        }

        @Override
        public BeanAlbumAuth[] newArray(int size) {
            return new BeanAlbumAuth[size];
        }
    };

    public String getSnsAuthGroupName() {
        return snsAuthGroupName;
    }

    public void setSnsAuthGroupName(String snsAuthGroupName) {
        this.snsAuthGroupName = snsAuthGroupName;
    }

    public String getSnsAuthGroupId() {
        return snsAuthGroupId;
    }

    public void setSnsAuthGroupId(String snsAuthGroupId) {
        this.snsAuthGroupId = snsAuthGroupId;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it also change this bean.
     */
    public ArrayList<DbGetFriends> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<DbGetFriends> members) {
        this.members = members;
    }
}
