/*
 * Shows a toast and passes the same text to a new HissFileService, but only after
 * setShowingPermitted(true). The flag is static and starts false, so one call enables or disables
 * it for every caller.
 */
package com.im.hiss.util;

import android.util.Log;

import cn.com.evlario.www.multilib.utils.HissFileService;

import com.im.hiss.ui.base.BaseApplication;

public class HissTestToast {
	
	private static final String TAG = HissTestToast.class.getSimpleName();
	
	private static boolean isShowingPermitted = false;
	
	public static void show(String s){
		if(isShowingPermitted){
			// Any exception from the toast or from HissFileService is printed and dropped, so a
			// failed show never reaches the caller.
			try {
				BaseApplication.showToast(s);
				Log.e(TAG, "");
				new HissFileService(BaseApplication.con, s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void showLong(String s){
		if(isShowingPermitted){
			try {
				BaseApplication.showLongToast(s);
				new HissFileService(BaseApplication.con, s);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean getShowingPermitted() {
		return isShowingPermitted;
	}

	public static void setShowingPermitted(boolean isShowingPermitted) {
		HissTestToast.isShowingPermitted = isShowingPermitted;
	}
}
