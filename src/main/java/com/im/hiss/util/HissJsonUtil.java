/*
 * Converts objects to and from JSON text with Gson. It tests for a top-level key by serializing
 * the object and parsing that text with org.json.
 */
package com.im.hiss.util;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class HissJsonUtil {

    /**
     * 将obj对象转换成json字符串数据
     * @param obj
     * @return
     */
    
    public static String obj2Json(Object obj){
        String ret = "";
        
        Gson gson = new Gson();
        ret = gson.toJson(obj);
        return ret;
    }
    
    /**
     * 将json字符串转换为obj对象
     * @param jsonString
     * @param cls
     * @return
     */
    
    public static Object json2obj(String jsonString , @SuppressWarnings("rawtypes") Class cls){
        Object obj = null;
        
        Gson gson = new Gson();
        obj = gson.fromJson(jsonString, cls);
        return obj;
    }
    
    /**
     * 判断 JsonObject中是否含有指定的 Key
     * @param obj
     * @param keyName
     * @return
     */
    
    public static boolean checkKeyExistence (Object obj, String keyName) {
        String jsonString = null;
        
        // An object whose JSON is not an object, such as an array, a string or null, makes
        // JSONObject throw. The trace is printed and false is returned.
        jsonString = obj2Json(obj);
        
        boolean ret = false;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            
            if(jsonObject.has(keyName)) {
                ret = true; 
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  ret ;
    }
    
}
