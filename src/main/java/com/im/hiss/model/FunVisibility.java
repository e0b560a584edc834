/*
 * Visibility enum with two entries coded "0" and "1", plus static helpers mapping between codes,
 * entries and labels from string resources.
 */
package com.im.hiss.model;

import android.content.Context;

import com.im.hiss.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public enum FunVisibility implements Serializable{
    University("0"), Department("1");

    private String value;

    FunVisibility(String value){
        this.value=value;
    }

    public String getValue(){
        return value;
    }

    public static String getTextByValue(Context con, String value){
        // An unmatched value gives an empty string rather than a label.
        return value.equals(University.getValue())?con.getString(R.string.str_fun_visibility_1):value.equals(Department.getValue())?con.getString(R.string.str_fun_visibility_2):"";
    }

    public static String getValueByText(Context con,String text){
        // Inverse of getTextByValue; text matching neither label gives an empty string.
        return text.equals(con.getString(R.string.str_fun_visibility_1))?University.getValue():text.equals(con.getString(R.string.str_fun_visibility_2))?Department.getValue():"";
    }

    public static ArrayList<String> getTextArray(Context con){
        // Index 0 holds the label for code "0" and index 1 the label for code "1".
        ArrayList<String> arrayList=new ArrayList<>();
        arrayList.add(con.getString(R.string.str_fun_visibility_1));
        arrayList.add(con.getString(R.string.str_fun_visibility_2));
        return arrayList;
    }

    public static FunVisibility getTypeByValue(String value){
        // Unlike the other lookups, an unmatched value returns null, so callers must check before
        // use.
        return  value.equals(University.getValue())?University:value.equals(Department.getValue())?Department:null;
    }

}
