/*
 * Sends messages to Android's Log at one level held in a static field, starting at info. Each log
 * call picks its Log method from that level rather than from the call itself. setLogLevel and
 * showCurrentLogLevel report to standard output, while print and logI ignore the level.
 */
package com.im.hiss.util;

import android.util.Log;

/**
 * Log日志
 * 
 * 
 */
public class HissLogger {
	
	public static void print(String s){
	    System.out.println(s);
	}

	private static final String DEFAULT_LOG_TAG = "HissLogger --->>> ";
	
	public static final int HisslogVerboseLevel = 0;
    public static final int HisslogDebugLevel = 1;
    public static final int HisslogInfoLevel = 2;
    public static final int HisslogWarnLevel = 3;
    public static final int HisslogErrorLevel = 4;
    
    /**
     * Shared by every caller, this level only selects which Log method writes each message; no
     * message is dropped at any level. Changing it affects all later log calls everywhere.
     */
    private static int logLevel = HisslogInfoLevel;
	
	public static void logI(String content) {
		Log.i(DEFAULT_LOG_TAG, content);
	}

	// default i log level
	public static void log(String content) {
		HissLogger.log(DEFAULT_LOG_TAG, content);
	}

	public static void log(String tag, String content) {
		switch (logLevel) {
        case HisslogVerboseLevel:
            Log.v(tag, content);
            break;
        case HisslogDebugLevel:
            Log.d(tag, content);
            break;
        case HisslogInfoLevel:
            Log.i(tag, content);
            break;
        case HisslogWarnLevel:
            Log.w(tag, content);
            break;
        case HisslogErrorLevel:
            Log.e(tag, content);
            break;

        // Reached only if logLevel is outside 0 to 4, which setLogLevel prevents by rejecting such
        // values.
        default:
            Log.i(tag, content);
            break;
        }
	}
	
	public static void setLogLevel(int level){
        // Out-of-range values print a console message and leave the level unchanged. For example,
        // setLogLevel(5) keeps the current level, info by default.
        if(level<HisslogVerboseLevel || level > HisslogErrorLevel){
            System.out.println("LogLevel设置失败，正确范围为0~4");
            return;
        }
        logLevel = level;
        System.out.println("LogLevel设置成功!");
        showCurrentLogLevel();
    }
	
    public static int showCurrentLogLevel(){
        switch (logLevel) {
        case HisslogVerboseLevel:
            System.out.println("LogLevel = "+logLevel+",HisslogVerboseLevel");
            break;
        case HisslogDebugLevel:
            System.out.println("LogLevel = "+logLevel+",HisslogDebugLevel");
            break;
        case HisslogInfoLevel:
            System.out.println("LogLevel = "+logLevel+",HisslogInfoLevel");
            break;
        case HisslogWarnLevel:
            System.out.println("LogLevel = "+logLevel+",HisslogWarnLevel");
            break;
        case HisslogErrorLevel:
            System.out.println("LogLevel = "+logLevel+",HisslogErrorLevel");
            break;
        default:
            break;
        }
        return logLevel;
    }

}
