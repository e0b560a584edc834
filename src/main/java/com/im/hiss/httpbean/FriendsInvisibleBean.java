/*
 * A plain mutable holder for one friend entry: a string id, a display name, an image URL and a
 * first letter. It has a no-argument constructor and a getter and setter for each field, with no
 * validation and no derived values.
 */
package com.im.hiss.httpbean;

/**
 * 相册权限分组里的一个好友：好友ID、姓名、头像和姓名首字母
 */
public class FriendsInvisibleBean {
    private String friendId;
    private String realName;
    private String imgUrl;
    private String firstLetter;

    public FriendsInvisibleBean() {
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }
}
