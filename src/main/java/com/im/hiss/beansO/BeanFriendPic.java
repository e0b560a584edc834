/*
 * Holds one picture record as three strings (an id, a URL and isCover) with plain accessors and no
 * logic.
 */
package com.im.hiss.beansO;

public class BeanFriendPic {

    /**
     * Package-private fields, so same-package code can bypass the accessors.
     */
    String funFriendPicId;
    String picUrl;
    String isCover;

    public String getFunFriendPicId() {
        return funFriendPicId;
    }

    public void setFunFriendPicId(String funFriendPicId) {
        this.funFriendPicId = funFriendPicId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }
}
