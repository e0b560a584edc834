/*
 * Parcelable holder pairing an index string with a DbGetChatGroups record so it can travel in
 * Android bundles and intents. writeToParcel writes the index and then the record, and the Parcel
 * constructor reads them in that same order, so the two must stay in step.
 */
package com.im.hiss.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.evlario.www.multilib.db.DbGetChatGroups;

public class ChatGroups implements Parcelable{
    private String index;
    private DbGetChatGroups dbGetChatGroups;

    public ChatGroups(){

    }

    protected ChatGroups(Parcel in) {
        index = in.readString();
        // The class loader lets readParcelable find the DbGetChatGroups type when unmarshalling.
        dbGetChatGroups = in.readParcelable(DbGetChatGroups.class.getClassLoader());
    }

    public static final Creator<ChatGroups> CREATOR = new Creator<ChatGroups>() {
        @Override
        public ChatGroups createFromParcel(Parcel in) {
            return new ChatGroups(in);
        }

        @Override
        public ChatGroups[] newArray(int size) {
            return new ChatGroups[size];
        }
    };

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public DbGetChatGroups getDbGetChatGroups() {
        return dbGetChatGroups;
    }

    public void setDbGetChatGroups(DbGetChatGroups dbGetChatGroups) {
        this.dbGetChatGroups = dbGetChatGroups;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(index);
        // flags is passed through so the nested record is written with the same options.
        dest.writeParcelable(dbGetChatGroups, flags);
    }
}
