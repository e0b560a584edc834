/*
 * Pairs the two avatar display modes with the codes 0 and 1; getDisplayModuleByNum returns null
 * for any other number.
 */
package circledemo.bean;

/**
 * 描述：朋友圈头像展示方式
 */
public enum DisplayModule {
    NORMAL(0),//好友圈属性展示方式
    PHOTO(1);//头像展示属性

    private int num;

    DisplayModule(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static DisplayModule getDisplayModuleByNum(int num) {
        return num == NORMAL.getNum() ? NORMAL : num == PHOTO.getNum() ? PHOTO : null;
    }

}
