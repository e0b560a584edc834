/*
 * Maps album content kinds to the integer codes 0 to 3 and back; getAlbumTypeByNum returns null
 * for any other code, such as 7.
 */
package circledemo.bean;

/**
 * 描述：某个相册内容的类型
 */
public enum AlbumType {
    TXT(0),
    PICTURES(1),
    LINK(2),
    VIDEO(3);

    private int num;

    AlbumType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
    public static AlbumType getAlbumTypeByNum(int num){
        return num==TXT.getNum()?TXT:num==PICTURES.getNum()?PICTURES:num==LINK.getNum()?LINK:num==VIDEO.getNum()?VIDEO:null;
    }
}
