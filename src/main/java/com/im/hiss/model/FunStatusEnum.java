/*
 * Status enum whose entries carry the codes "-1", "0" and "1", with static helpers that map
 * between codes, entries and labels read from string resources.
 */
package com.im.hiss.model;

import android.content.Context;

import com.im.hiss.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public enum FunStatusEnum implements Serializable {
    Default("-1"), OutOfDate("0"), ING("1");

    private String value;

    FunStatusEnum(String value){
        this.value=value;
    }

    public String getValue(){
        return value;
    }

    public static String getTextByStr(Context con,String str){
        // Codes other than the three listed keep this first label, the same one "-1" gets; str
        // must not be null.
        String ret=con.getString(R.string.str_fun_status1);
        if(str.equals("-1")){
            ret=con.getString(R.string.str_fun_status1);
        }else if(str.equals("0")){
            ret=con.getString(R.string.str_fun_status2);
        }else  if(str.equals("1")){
            ret=con.getString(R.string.str_fun_status3);
        }
        return ret;
    }

    public static String getNumByText(Context con,String text){
        // Only the label of code "1" yields "1"; every other text, including the label of "-1",
        // yields "0".
        String ret="0";
        if(text.equals(con.getString(R.string.str_fun_status2))){
            ret="0";
        }else if(text.equals(con.getString(R.string.str_fun_status3))){
            ret="1";
        }

        return ret;
    }

    public static ArrayList<String> getTextArray(Context con){
        // Labels are added in code order, so index i holds the label for code i - 1.
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add(con.getString(R.string.str_fun_status1));
        arrayList.add(con.getString(R.string.str_fun_status2));
        arrayList.add(con.getString(R.string.str_fun_status3));
        return arrayList;
    }

    public static FunStatusEnum getStatusByeValue(String value){
        return  value.equals(OutOfDate.getValue())?OutOfDate:value.equals(ING.getValue())?ING:Default;
    }

}
