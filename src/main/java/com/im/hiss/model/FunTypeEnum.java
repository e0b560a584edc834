/*
 * Type enum whose entries carry the codes "-1", "0" and "1", with static helpers mapping codes to
 * entries and to labels from string resources.
 */
package com.im.hiss.model;

import android.content.Context;

import com.im.hiss.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public enum FunTypeEnum implements Serializable{
    Default("-1"),ActivityRecruit("0"), FriendRecruit("1");

    private String value;

    FunTypeEnum(String value){
        this.value=value;
    }

    public String getValue(){
        return value;
    }

    public static String getTextByNum(Context con, String num){
        // A code outside "-1", "0" and "1" returns this str_fun_status1 label; num must not be
        // null.
        String ret=con.getString(R.string.str_fun_status1);
        if(num.equals("-1")){
            ret=con.getString(R.string.str_fun_type1);
        }else if(num.equals("0")){
            ret=con.getString(R.string.str_fun_type2);
        }else  if(num.equals("1")){
            ret=con.getString(R.string.str_fun_type3);
        }
        return ret;
    }

    public static ArrayList<String> getTextArray(Context con){
        // Order matches the codes, so index i holds the label for code i - 1.
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add(con.getString(R.string.str_fun_type1));
        arrayList.add(con.getString(R.string.str_fun_type2));
        arrayList.add(con.getString(R.string.str_fun_type3));
        return arrayList;
    }

    public static FunTypeEnum getTypeByValue(String value){
        // Any value other than "0" or "1" maps to Default.
        return  value.equals(ActivityRecruit.getValue())?ActivityRecruit:value.equals(FriendRecruit.getValue())?FriendRecruit:Default;
    }

}
