/*
 * Holds one picture record as three strings (an id, a URL and isCover) with plain accessors and no
 * logic.
 */
package com.im.hiss.beansO;

public class BeanActivityPic {

    /**
     * Fields are package-private, so classes in this package can use them without the accessors.
     */
    String funActivityPicId;
    String picUrl;
    String isCover;

    public String getFunActivityPicId() {
        return funActivityPicId;
    }

    public void setFunActivityPicId(String funActivityPicId) {
        this.funActivityPicId = funActivityPicId;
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
