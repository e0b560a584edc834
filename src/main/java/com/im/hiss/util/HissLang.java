/*
 * Reads the default locale as raw language and country codes, as a two-value "CN"/"EN" tag, or as
 * log lines. updateLanguage tries to push a new locale into the system-wide configuration through
 * reflection on hidden activity-manager classes.
 */
package com.im.hiss.util;

import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

public class HissLang {

    private static final String TAG = "HissLang ----->>> ";

    public static String getLocalLanguage(){
        return Locale.getDefault().getLanguage();
    }
    public static String getLocalCountry(){
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns "CN" only when the default locale's country is exactly "CN". Any other country, an
     * empty one, or an exception gives "EN". So zh_TW yields "EN" and en_CN yields "CN".
     */
    public static String getHissMsLocalLang(){
        String ret = "EN";
        try {
            Locale locale = Locale.getDefault();
            if (locale.getCountry().equals("CN")) {
                Log.e(TAG, "getHissMsLocalLang : " + locale.getCountry());
                ret = "CN";
            } else {
                Log.e(TAG, "getHissMsLocalLang : " + locale.getCountry());
                ret = "EN";
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = "EN";
        }
        return ret;
    }

    /**
     * Each step looks up a hidden class or method by name and calls it on the previous result.
     * getDefault yields the manager, getConfiguration its current settings, and
     * updateConfiguration applies them once the locale is replaced. A missing member or refused
     * call throws, and the catch only prints it, so the caller gets no sign of failure.
     */
    public static void updateLanguage(Locale locale){
        try {
            // 获取IActivityManager的Class
            Class<?> clzIActMag = Class.forName("android.app.IActivityManager");

            // 获取ActivityManagerNative的Class
            Class clzActMagNative = Class.forName("android.app.ActivityManagerNative");

            // 获取调用Class中getDefault方法的实例
            Method mtdActMagNative$getDefault = clzActMagNative.getDeclaredMethod("getDefault");

            // 调用getDefault方法获取IActivityManager对象
            Object objIActMag = mtdActMagNative$getDefault.invoke(clzActMagNative);

            // 获取IActivityManager中的getConfiguration
            Method mtdIActMag$getConfiguration = clzIActMag.getDeclaredMethod("getConfiguration");

            // 调用调用getConfiguration方法，获取现有的Configuration对象
            Configuration config = (Configuration) mtdIActMag$getConfiguration.invoke(objIActMag);

            // 把获取到Configuration对象中的local值，修改为已经存在的对象中的locale即可。
            config.locale = locale;

            // 创建IActivityManager的参数类型，即Configuration参数的对象
            Class clzParams[] = {Configuration.class};

            // 获取到IActivityManager方法中的updateConfiguration方法
            Method mtdIActMag$updateConfiguration = clzIActMag.getDeclaredMethod(
                    "updateConfiguration", clzParams);

            // 调用IActivityManager的updateConfiguration方法
            mtdIActMag$updateConfiguration.invoke(objIActMag, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the default locale's fields through HissLogger.log under this class's tag, so every
     * line comes out at HissLogger's current level.
     */
    public static void printLocale(){
        HissLogger.log(TAG,"  = " + Locale.getDefault().getCountry());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getDisplayCountry());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getDisplayLanguage());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getDisplayName());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getDisplayVariant());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getISO3Country());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getLanguage());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getLanguage());
        HissLogger.log(TAG,"  = " + Locale.getDefault().getVariant());

        HissLogger.log(TAG,"  = " + Locale.getAvailableLocales());
        HissLogger.log(TAG,"  = " + Locale.getISOCountries());
        HissLogger.log(TAG,"  = " + Locale.getISOLanguages());
    }

}
