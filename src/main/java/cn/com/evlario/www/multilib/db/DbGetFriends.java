/*
 * Holds one friend row per logged-in user for greenDAO and travels between Android components as a
 * Parcelable. Besides the stored columns it carries checkFlag, which greenDAO ignores and the
 * Parcel code leaves out. getMemberByFriend turns a friend into a DbGetChatGroupMembers row for a
 * given group by copying the profile fields the two share.
 */
package cn.com.evlario.www.multilib.db;

import android.os.Parcel;
import android.os.Parcelable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * One friend of the logged-in user (loginUserId), as getFriends returns it.
 */
@Entity
public class DbGetFriends implements Parcelable {

    /**
     * Row id; it stays null until the entity is inserted and greenDAO writes back the id SQLite
     * assigned.
     */
    @Id(autoincrement = true)
    private Long dbId;
    private String loginUserId;
    private String friendId;
    private String realName;
    private String firstLetter;
    private String friendRemark;
    private String universityName;
    private String sex;
    private String className;
    private String age;
    private String imgUrl;

    /** Set while the friend is picked in a list; a flag of the screens only, not a column. */
    @Transient
    private boolean checkFlag;

    /**
     * Takes every stored column; checkFlag is not a parameter and starts false.
     */
    public DbGetFriends(Long dbId, String loginUserId, String friendId, String realName,
            String firstLetter, String friendRemark, String universityName, String sex,
            String className, String age, String imgUrl) {
        this.dbId = dbId;
        this.loginUserId = loginUserId;
        this.friendId = friendId;
        this.realName = realName;
        this.firstLetter = firstLetter;
        this.friendRemark = friendRemark;
        this.universityName = universityName;
        this.sex = sex;
        this.className = className;
        this.age = age;
        this.imgUrl = imgUrl;
    }

    public DbGetFriends() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getLoginUserId() {
        return this.loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getFriendId() {
        return this.friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getFirstLetter() {
        return this.firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getFriendRemark() {
        return this.friendRemark;
    }

    public void setFriendRemark(String friendRemark) {
        this.friendRemark = friendRemark;
    }

    public String getUniversityName() {
        return this.universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getSex() {
        return this.sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAge() {
        return this.age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean getCheckFlag() {
        return this.checkFlag;
    }

    public void setCheckFlag(boolean checkFlag) {
        this.checkFlag = checkFlag;
    }

    /**
     * Makes the member row of the group groupId for this friend, with the friend's name, picture
     * and school data.
     */
    public static DbGetChatGroupMembers getMemberByFriend(DbGetFriends friend, String groupId) {
        // The member's dbId is left null, so inserting it creates a new row id rather than reusing
        // the friend's; loginUserId is not copied because the member table has no column for it.
        DbGetChatGroupMembers member = new DbGetChatGroupMembers();
        member.setGroupId(groupId);
        member.setFriendId(friend.getFriendId());
        member.setRealName(friend.getRealName());
        member.setFirstLetter(friend.getFirstLetter());
        member.setFriendRemark(friend.getFriendRemark());
        member.setUniversityName(friend.getUniversityName());
        member.setSex(friend.getSex());
        member.setClassName(friend.getClassName());
        member.setAge(friend.getAge());
        member.setImgUrl(friend.getImgUrl());
        // The member is only built here, not saved, so inserting it is up to the caller.
        return member;
    }

    protected DbGetFriends(Parcel in) {
        // Fields are read in the order writeToParcel writes them, and readValue lets a null dbId
        // come back as null.
        dbId = (Long) in.readValue(Long.class.getClassLoader());
        loginUserId = in.readString();
        friendId = in.readString();
        realName = in.readString();
        firstLetter = in.readString();
        friendRemark = in.readString();
        universityName = in.readString();
        sex = in.readString();
        className = in.readString();
        age = in.readString();
        // checkFlag is not read, so a friend rebuilt from a Parcel always starts unpicked.
        imgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because dbId may be null before insert; checkFlag is left out of the
        // Parcel.
        dest.writeValue(dbId);
        dest.writeString(loginUserId);
        dest.writeString(friendId);
        dest.writeString(realName);
        dest.writeString(firstLetter);
        dest.writeString(friendRemark);
        dest.writeString(universityName);
        dest.writeString(sex);
        dest.writeString(className);
        dest.writeString(age);
        dest.writeString(imgUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DbGetFriends> CREATOR = new Creator<DbGetFriends>() {
        @Override
        public DbGetFriends createFromParcel(Parcel in) {
            return new DbGetFriends(in);
        }

        @Override
        public DbGetFriends[] newArray(int size) {
            return new DbGetFriends[size];
        }
    };

}
