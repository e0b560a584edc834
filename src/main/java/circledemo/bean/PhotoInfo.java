/*
 * Carries a shared picture's url, read through getUrl and set through setUrl, next to two public
 * int fields.
 */
package circledemo.bean;

/**
 * 描述：分享图片信息类
 */


public class PhotoInfo {
    public int h;
    public String url;
    public int w;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
