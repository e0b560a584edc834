/*
 * Goods category enum, each entry holding a display label; getGoodTypeByStr maps a label back to
 * its entry and returns null when none matches.
 */
package com.im.hiss.model;

import android.os.Parcel;

public enum GoodsType{
    FOOD("美食"),  SPECIAL_PRODUCT("特产"),OLD_PRODUCT("二手产品");

    private String str;

    GoodsType(String str) {
        this.str = str;
    }

    GoodsType(Parcel in) {
        str=in.readString();
    }

    public String getStr() {
        return str;
    }

    public static GoodsType getGoodTypeByStr(String str){
        return str.equals(FOOD.getStr())?FOOD:str.equals(SPECIAL_PRODUCT.getStr())?SPECIAL_PRODUCT:str.equals(OLD_PRODUCT.getStr())?OLD_PRODUCT:null;
    }
}
