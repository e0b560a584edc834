/*
 * Holds one member of a chat group as a greenDAO entity: a local auto-increment key plus text
 * fields describing the member. Every field except dbId is a String, age included. Nothing here
 * checks or converts values, so whatever text arrives is stored as is.
 */
package cn.com.evlario.www.multilib.db;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One member of a chat group, as getChatGroupMembers returns it.
 */
@Entity
public class DbGetChatGroupMembers {

    /**
     * Key assigned by SQLite on insert, independent of the member's own identifiers.
     */
    @Id(autoincrement = true)
    private Long dbId;
    /**
     * Together, groupId and friendId say which person is listed under which group. Neither is a
     * key in this class.
     */
    private String groupId;
    private String friendId;
    private String realName;
    private String firstLetter;
    private String friendRemark;
    private String universityName;
    private String sex;
    private String className;
    private String age;
    private String imgUrl;

    /**
     * Takes every field positionally in declaration order. Two adjacent String arguments swapped
     * would still compile and silently store the wrong data.
     */
    public DbGetChatGroupMembers(Long dbId, String groupId, String friendId, String realName,
            String firstLetter, String friendRemark, String universityName, String sex,
            String className, String age, String imgUrl) {
        this.dbId = dbId;
        this.groupId = groupId;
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

    /**
     * Leaves every field null, for filling through setters.
     */
    public DbGetChatGroupMembers() {
    }

    public Long getDbId() {
        return this.dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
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

}
